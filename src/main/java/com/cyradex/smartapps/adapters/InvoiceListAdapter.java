/*
 * Shows the invoices from InvoiceListData as rows with number, bill date, formatted amount and a
 * checkbox, and requests invoice details when a number is tapped. Check state lives in a boolean
 * array sized to the invoice list at construction, with every entry starting true. Each toggle
 * updates the array and is passed to the listener. Tapping the underlined number sends
 * GetInvoiceDetailsByInvoiceNumber through RequestService, with an InvoiceDtlsServiceListener
 * receiving the reply.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.ServiceListeners.InvoiceDtlsServiceListener;
import com.cyradex.smartapps.pojo.InvoiceItem;
import com.cyradex.smartapps.pojo.InvoiceListData;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class InvoiceListAdapter extends BaseAdapter {

	public interface InvoiceCheckListChangeListener {
		public void onInvoiceCheckListChange(int position, boolean isChecked);
	}

	private Context context;

	private InvoiceListData invoiceListData;
	private DecimalFormat formatter;

	/**
	 * One flag per invoice position; it is never resized, so the invoice list must keep the size
	 * it had when the adapter was built.
	 */
	private boolean[] invoiceCheckList;
	private InvoiceCheckListChangeListener invoiceListener;

	public InvoiceListAdapter(Context context, InvoiceCheckListChangeListener invoiceListener) {
		this.context = context;
		this.invoiceListener = invoiceListener;

		this.invoiceListData = InvoiceListData.getInvoiceListData(context);
		this.formatter = UtilMethods.getFormatter();

		// All entries start true, so every invoice counts as selected until the user unticks it.
		int size = this.invoiceListData.getInvoiceList().size();
		invoiceCheckList = new boolean[size];
		for (int i = 0; i < size; i++) {
			invoiceCheckList[i] = true;
		}
	}

	@Override
	public int getCount() {
		return this.invoiceListData.getInvoiceList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated each time and convertView is unused, so no recycled listener or
		// check state carries over.
		View myView = inflater.inflate(R.layout.invoice_list_item, parent, false);
		TextView invoiceNumberView = (TextView) myView.findViewById(R.id.invoiceNumber);
		TextView billDateView = (TextView) myView.findViewById(R.id.billDate);
		TextView amountView = (TextView) myView.findViewById(R.id.amount);
		CheckBox invoiceCheck = (CheckBox) myView.findViewById(R.id.invoiceCheck);

		InvoiceItem invoiceItem = this.invoiceListData.getInvoiceList().get(position);
		// The number becomes plain text here; the click handler later reads it back from this
		// view.
		invoiceNumberView.setText(""+invoiceItem.getInvoiceNumber());
		billDateView.setText(invoiceItem.getBillDate());
		amountView.setText(this.formatter.format(invoiceItem.getInvoiceAmt()));
		// The stored flag is applied before the listener is attached, so restoring it does not
		// report a change.
		invoiceCheck.setChecked(invoiceCheckList[position]);
		invoiceCheck.setTag(position);
		invoiceNumberView.setOnClickListener(this.invoiceNumberListener);
		invoiceCheck.setOnCheckedChangeListener(this.invoiceCheckListener);

		// The underline spans the whole number. Since getText().toString() drops spans, the click
		// handler still gets the bare digits.
		SpannableString spanString = new SpannableString(invoiceNumberView.getText().toString());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		invoiceNumberView.setText(spanString);
		return myView;
	}


	private CompoundButton.OnCheckedChangeListener invoiceCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int index = Integer.parseInt(buttonView.getTag().toString());
			invoiceCheckList[index] = isChecked;
			invoiceListener.onInvoiceCheckListChange(index, isChecked);
		}
	};

	private View.OnClickListener invoiceNumberListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView view = (TextView) v;
			String invoiceNumber = view.getText().toString().trim();

			Map<String, String> params = new HashMap<String, String>();
			// trim plus parseLong normalise the text, for example "00123" becomes "123". Text with
			// anything other than digits and an optional sign makes parseLong throw.
			params.put("invoiceNumber", ""+Long.parseLong(invoiceNumber));

			// Starts the named request with the number as its only parameter and passes "Please
			// wait..." as the message text; InvoiceDtlsServiceListener gets the result.
			RequestService service = new RequestService(context,
					new InvoiceDtlsServiceListener(context),
					"GetInvoiceDetailsByInvoiceNumber", params, null, "Please wait...", true);
			service.execute();
		}
	};
}
