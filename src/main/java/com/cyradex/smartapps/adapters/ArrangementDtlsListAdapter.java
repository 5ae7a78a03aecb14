/*
 * Shows the rows of the shared ArrangementDetailsPojo as a list, reusing row views through a
 * ViewHolder stored in each view's tag. Amount columns are formatted with the shared DecimalFormat
 * from UtilMethods.getFormatter, and the other columns are shown as received.
 */
package com.cyradex.smartapps.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.ArrangementDetailsItem;
import com.cyradex.smartapps.pojo.ArrangementDetailsPojo;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;

public class ArrangementDtlsListAdapter extends BaseAdapter{

	private Context context;
	private ArrangementDetailsPojo arrangementsDtlsPojo;
	DecimalFormat formatter;
	
	/**
	 * The pojo singleton is fetched once, so the list shows whatever items it holds each time
	 * getView runs.
	 */
	public ArrangementDtlsListAdapter(Context context) {
		this.context = context;
		formatter = UtilMethods.getFormatter();
		arrangementsDtlsPojo = ArrangementDetailsPojo.getArrangementsDtlsPojo(context);
	}
	
	@Override
	public int getCount() {
		// The item list must be non-null, because size() is called on it directly.
		return arrangementsDtlsPojo.getArrangementDtlsItems().size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return null and 0, so callers cannot use them to look up rows.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder viewHolder;
		// Views are inflated and looked up only for new rows. Recycled rows reuse the holder from
		// their tag, so every field is set again below on each call.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getApplicationContext()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.view_arrangement_details_listitem,
					arg2, false);

			viewHolder = new ViewHolder();
			viewHolder.dueDateVal = (TextView) convertView.findViewById(R.id.dueDateVal);
			viewHolder.typeVal = (TextView) convertView.findViewById(R.id.typeVal);
			viewHolder.amountDueVal = (TextView) convertView.findViewById(R.id.amountDueVal);
			viewHolder.amountPaidVal = (TextView) convertView.findViewById(R.id.amountPaidVal);
			viewHolder.balanceVal = (TextView) convertView.findViewById(R.id.balanceVal);
			viewHolder.paidDateVal  = (TextView) convertView.findViewById(R.id.paidDateVal);
			viewHolder.nbrValVal = (TextView) convertView.findViewById(R.id.nbrValVal);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArrangementDetailsItem arrangementDetailsItem = arrangementsDtlsPojo.getArrangementDtlsItems().get(position);
		
		viewHolder.dueDateVal.setText(arrangementDetailsItem.getDueDateDetails());
		viewHolder.typeVal.setText(arrangementDetailsItem.getTypeDetails());
		// The amounts are passed straight to the formatter, so each amount getter must return a
		// number that DecimalFormat accepts.
		viewHolder.amountDueVal.setText(formatter.format(arrangementDetailsItem.getAmountDue()));
		viewHolder.amountPaidVal.setText(formatter.format(arrangementDetailsItem.getAmountPaid()));
		viewHolder.balanceVal.setText(formatter.format(arrangementDetailsItem.getBalDetails()));
		viewHolder.paidDateVal.setText(arrangementDetailsItem.getPaidDate());
		viewHolder.nbrValVal.setText(arrangementDetailsItem.getNbrPay());
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView  dueDateVal;
		TextView  typeVal;
		TextView  amountDueVal;
		TextView  amountPaidVal;
		TextView  balanceVal;
		TextView  paidDateVal;
		TextView  nbrValVal;
	}

}
