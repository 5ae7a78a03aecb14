/*
 * Shows the shared ArrangementsPojo items as a list, reusing rows through a ViewHolder tag. Only
 * arrangements whose idle code is "open" in any case and whose application type is "00" get an
 * underlined, clickable number. Tapping that number passes the row position to the
 * ArrangementsDtlsListener supplied by the host. Amount strings are stripped of commas, parsed,
 * and formatted with the shared DecimalFormat.
 */
package com.cyradex.smartapps.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.ArrangementItem;
import com.cyradex.smartapps.pojo.ArrangementsPojo;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;

public class ArrangementsListAdapter extends BaseAdapter{

	private Context context;
	private ArrangementsDtlsListener arrangementsDtlsListener;
	private ArrangementsPojo arrangementsPojo;
	DecimalFormat formatter;
	
	public ArrangementsListAdapter(Context context, ArrangementsDtlsListener listener) {
		this.context = context;
		formatter = UtilMethods.getFormatter();
		arrangementsPojo = ArrangementsPojo.getArrangementsPojo(context);
		arrangementsDtlsListener = listener;
	}
	
	@Override
	public int getCount() {
		return arrangementsPojo.getArrangementItems().size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getApplicationContext()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.view_arrangement_list_item,
					arg2, false);

			viewHolder = new ViewHolder();
			viewHolder.numberVal = (TextView) convertView.findViewById(R.id.numberVal);
			viewHolder.createdVal = (TextView) convertView.findViewById(R.id.createdVal);
			viewHolder.statusVal = (TextView) convertView.findViewById(R.id.statusVal);
			viewHolder.originalAmtVal  = (TextView) convertView.findViewById(R.id.originalAmtVal);
			viewHolder.paymentAmtVal  = (TextView) convertView.findViewById(R.id.paymentAmtVal);
			viewHolder.balanceVal  = (TextView) convertView.findViewById(R.id.balanceVal);
			viewHolder.installmentVal = (TextView) convertView.findViewById(R.id.installmentVal);
			viewHolder.dueDateVal  = (TextView) convertView.findViewById(R.id.dueDateVal);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArrangementItem arrangementItem = arrangementsPojo.getArrangementItems().get(position);

		// For example, "OPEN" with type "00" becomes clickable, while "Open" with "01" does not.
		// Because rows are reused, this branch clears the listener and clickable state that a
		// reused view may still carry.
		if(!arrangementItem.getIdleCode().equalsIgnoreCase("open") || !arrangementItem.getApplType().equals("00")){
			viewHolder.numberVal.setTextColor(Color.parseColor("#1A5884"));
			viewHolder.numberVal.setOnClickListener(null);
			viewHolder.numberVal.setClickable(false);
			viewHolder.numberVal.setText(""+arrangementItem.getArrangeNbr());
		}
		else
		{

			String unddLnk = ""+arrangementItem.getArrangeNbr();
			SpannableString content = new SpannableString(unddLnk);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			
			viewHolder.numberVal.setText(content);
			viewHolder.numberVal.setClickable(true);
			viewHolder.numberVal.setOnClickListener(arrangeNbrListener);
			
		}
		// The position tag is set on every bind, so the shared listener reads the current row even
		// after the view is reused.
		viewHolder.numberVal.setTag(position);
		viewHolder.createdVal.setText(arrangementItem.getContinueDate());
		viewHolder.statusVal.setText(arrangementItem.getIdleCode());
		// Commas are removed before parsing, so "1,250.00" becomes 1250.0 before formatting; a
		// non-numeric value throws here, since these lines are outside any try.
		viewHolder.originalAmtVal.setText(formatter.format(Double.parseDouble(arrangementItem.getOriginalAmt().replace(",", ""))));
		viewHolder.paymentAmtVal.setText(formatter.format(Double.parseDouble(arrangementItem.getPayAmt().replace(",", ""))));
		try
		{
			// The balance is shown as the raw string, without the formatter used for the other
			// amounts.
			viewHolder.balanceVal.setText(arrangementItem.getArrangeBalance());
		}
		catch(Exception ee){ee.printStackTrace();}
		viewHolder.installmentVal.setText(formatter.format(Double.parseDouble(arrangementItem.getInstallment().replace(",", ""))));
		viewHolder.dueDateVal.setText(arrangementItem.getDueDate());
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView  numberVal;
		TextView  createdVal;
		TextView  statusVal;
		TextView  originalAmtVal;
		TextView  paymentAmtVal;
		TextView  balanceVal;
		TextView  installmentVal;
		TextView  dueDateVal;
	}
	
	/**
	 * A single listener serves all rows; it rebuilds the row position from the Integer tag set in
	 * getView.
	 */
	private View.OnClickListener arrangeNbrListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			int item = Integer.parseInt(""+v.getTag());
			arrangementsDtlsListener.onArrangementsDtls(item);
		}
	};
	
	/**
	 * Implemented by the host to react when an open arrangement number is tapped, receiving that
	 * row's position.
	 */
	public interface ArrangementsDtlsListener{
		public void onArrangementsDtls(int item);
	}

}
