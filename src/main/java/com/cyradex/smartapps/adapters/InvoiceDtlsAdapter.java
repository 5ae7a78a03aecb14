package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyradex.smartapps.pojo.InvoiceDtlsData;
import com.cyradex.smartapps.pojo.InvoiceMbrsep;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;

/**
 * Adapter for the invoice details dialog: one row per member separator of the invoice, with its
 * amount. Rows come from the shared InvoiceDtlsData.
 */
public class InvoiceDtlsAdapter extends BaseAdapter {

	private Context context;
	private InvoiceDtlsData invoiceDtlsData;
	private DecimalFormat formatter;

	public InvoiceDtlsAdapter(Context context) {
		this.context = context;
		// The count and the rows are read from this shared data on every call, so changes show
		// after notifyDataSetChanged.
		this.invoiceDtlsData = InvoiceDtlsData.getInvoiceDtlsData(context);
		this.formatter = UtilMethods.getFormatter();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than failing.
		if (invoiceDtlsData.getInvoiceMbrseps() != null)
			return invoiceDtlsData.getInvoiceMbrseps().size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from InvoiceDtlsData by position, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are inflated fresh each time, so convertView is never reused. The platform's two-line
	 * row shows the member separator above its amount.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		TextView mbrsepView = (TextView) myView.findViewById(android.R.id.text1);
		TextView amountView = (TextView) myView.findViewById(android.R.id.text2);

		// This is reached only for positions below getCount, so a null list never gets here.
		InvoiceMbrsep invoiceMbrsep = invoiceDtlsData.getInvoiceMbrseps().get(position);
		mbrsepView.setText(invoiceMbrsep.getMbrsep());
		amountView.setText(formatter.format(invoiceMbrsep.getAmount()));
		return myView;
	}
}
