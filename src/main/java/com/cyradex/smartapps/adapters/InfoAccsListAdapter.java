/*
 * Fills a list with one row per member account read from AccountDtls. Each row shows the member
 * identifier, balance and due date, plus a pay checkbox whose starting state comes from a Boolean
 * list owned by the caller. When past-due display is on, a row also shows its past-due amount
 * unless that amount is negative or zero, or the account status contains "PPM". Each row's status
 * code and balance go through PaymentValidator. A non-null result locks the checkbox and reports
 * the row as unchecked; otherwise checkbox changes are written into the caller's list and
 * forwarded to the listener.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.util.PaymentValidator;

import java.util.ArrayList;

public class InfoAccsListAdapter extends BaseAdapter {

	public interface AccListCheckChangeListener {
		public void onAccListCheckChange(int position, boolean isChecked);
	}

	protected AccountDtls accountDtls;

	private AccListCheckChangeListener accListListener;

	private Context context;
	/**
	 * Held by reference, so check changes written here are visible to the caller; it needs an
	 * entry for every member row, or get(position) in getView throws.
	 */
	private ArrayList<Boolean> mbrsepCheckList;

	private boolean enablePastdue;

	public PaymentValidator payValidator;

	public InfoAccsListAdapter(Context context, boolean enablePastdue, AccListCheckChangeListener accListListener,
							   ArrayList<Boolean> mbrsepCheckList) {
		this.context = context;
		this.enablePastdue = enablePastdue;
		this.accListListener = accListListener;
		this.mbrsepCheckList = mbrsepCheckList;

		// Read once at construction; getCount and getView query its member list on every call, so
		// the row count follows that list.
		this.accountDtls = AccountDtls.getAccountDtls();
		this.payValidator = new PaymentValidator();
	}

	@Override
	public int getCount() {
		return accountDtls.getMemberList().size();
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
		// A fresh row is inflated on every call and convertView is ignored, so no view arrives
		// with an earlier row's listener or state.
		View myView = inflater.inflate(R.layout.info_accs_list_item, parent, false);
		CheckBox payCheck = (CheckBox) myView.findViewById(R.id.payCheck);
		TextView memernum = (TextView) myView.findViewById(R.id.mbrsep);
		TextView dueDate = (TextView) myView.findViewById(R.id.dueDate);
		TextView balance = (TextView) myView.findViewById(R.id.balance);

		// The stored state is applied before any listener is attached, so restoring it does not
		// echo back through mbrsepCheckListener.
		payCheck.setChecked(this.mbrsepCheckList.get(position));
		String memberSep = accountDtls.getMemberList().get(position).getMemberSep();
		memernum.setText(memberSep);
		balance.setText(accountDtls.getMemberList().get(position).getBalance());
		dueDate.setText(accountDtls.getMemberList().get(position).getDueDate());

		if (enablePastdue) {
			LinearLayout pastdueEnableLayout = (LinearLayout) myView.findViewById(R.id.pastdue_enable_lay);
			LinearLayout pastdueLayout = (LinearLayout) myView.findViewById(R.id.pastdue_lay);
			TextView pastdueBalView = (TextView) myView.findViewById(R.id.pastdue_bal);

			pastdueEnableLayout.setVisibility(View.VISIBLE);
			// The minus check short-circuits before parsing, so negatives are never parsed.
			// Examples: "-5.00" hides the row, "0.00" parses to 0 and hides, and "1,250.00"
			// becomes 1250.0 and is shown. Text that is not numeric once commas are removed makes
			// parseDouble throw.
			if (accountDtls.getMemberList().get(position).getPastDue().contains("-") ||
					Double.parseDouble(accountDtls.getMemberList().get(position).getPastDue().replace(",", "")) <= 0 ||
					accountDtls.getMemberList().get(position).getAccStatus().contains("PPM"))
			{
				pastdueLayout.setVisibility(View.GONE);
			}
			else {
				pastdueBalView.setText(accountDtls.getMemberList().get(position).getPastDue());
			}
		}
		// Tints every second row counted from one: position 1 gives (1+1)%2 == 0, so positions 1,
		// 3, 5 are shaded.
		if ((position+1)%2 == 0)
			myView.setBackgroundColor(Color.parseColor("#DBE5F1"));

		// Accounts that fail payment validation cannot be selected.
		if (this.payValidator.validatePayment(accountDtls.getMemberList().get(position).getStatusCode(),
				accountDtls.getMemberList().get(position).getBalance()) != null)
		{
			payCheck.setChecked(false);
			payCheck.setEnabled(false);
			// Runs on every redraw of such a row, so the caller learns it is unselected even when
			// its stored flag is true; that flag itself is left unchanged here.
			this.accListListener.onAccListCheckChange(position, false);
		}
		else {
			// The position tag lets the one shared listener find which list entry to update.
			payCheck.setTag(position);
			payCheck.setOnCheckedChangeListener(mbrsepCheckListener);
		}

		return myView;
	}

	private CompoundButton.OnCheckedChangeListener mbrsepCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int index = Integer.parseInt(buttonView.getTag().toString());
			mbrsepCheckList.set(index, isChecked);
			accListListener.onAccListCheckChange(index, isChecked);
		}
	};

}
