package com.cyradex.smartapps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.params.AccountProfileInfo;
import com.cyradex.smartapps.services.AccountProfileServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;

/**
 * Account profile: shows the profile read by GetAccountProfile (the "actPrflData" reply) and
 * sends the changes with UpdateAccountProfile, whose AccountProfileInfo carries the old and the
 * new values.
 */
public class AccountProfile extends AppFragmentManager {

	private View layout_view;
	String acctPrflData;
	ProfileForm form;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "ACCOUNT-PROFILE";
		super.onCreateView(inflater, container, savedInstanceState);

		layout_view = inflater.inflate(R.layout.account_profile, container, false);

		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		Data.Account.currentActivity = 3;

		// The reply comes in the arguments, else in the extras MainActivity was started with,
		// else from the screen that fetched it last.
		Bundle bundle = getArguments();
		if (bundle != null) {
			acctPrflData = bundle.getString("actPrflData");
		}
		// Any failure reading the extras is ignored; the fallbacks below then fill whatever is
		// still null.
		try {
			Bundle extras = getActivity().getIntent().getExtras();
			if (extras != null) {
				if (acctPrflData == null) {
					acctPrflData = extras.getString("actPrflData");
				}
				// The member and its position are taken together, and only when no mbrsep is held
				// yet, so a held mbrsep keeps its position.
				if (mbrsep == null) {
					mbrsep = extras.getString("mbrsep");
					pos = extras.getInt("position");
				}
			}
		} catch (Exception e) {
		}
		if (acctPrflData == null) {
			acctPrflData = CountTimer.acctPrflData;
		}
		// This is the last fallback for the member, and pos is left as it was. acctPrflData may
		// still be null after these fallbacks.
		if (mbrsep == null) {
			mbrsep = Data.Account.membersep;
		}
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("actPrflData", acctPrflData);

		((TextView) layout_view.findViewById(R.id.accountname)).setText("Account Profile");
		((TextView) layout_view.findViewById(R.id.accountno)).setText(mbrsep);

		View v = layout_view;
		// The phone groups follow the constructor's order: home, business, other, cell, pager,
		// fax. Swapping two calls swaps which profile values they show and send.
		form = new ProfileForm(
				(EditText) v.findViewById(R.id.acctVal),
				(EditText) v.findViewById(R.id.nameVal),
				(EditText) v.findViewById(R.id.incaseofVl),
				new EditText[] { (EditText) v.findViewById(R.id.bilngAdrsVal1),
						(EditText) v.findViewById(R.id.bilngAdrsVal2),
						(EditText) v.findViewById(R.id.bilngAdrsVal3),
						(EditText) v.findViewById(R.id.bilngAdrsVal4),
						(EditText) v.findViewById(R.id.bilngAdrsVal5) },
				(EditText) v.findViewById(R.id.emailVal),
				(EditText) v.findViewById(R.id.cnfmEmail1Val),
				(EditText) v.findViewById(R.id.email2Val),
				(EditText) v.findViewById(R.id.cnfmEmail2Val),
				(EditText) v.findViewById(R.id.spouceVal),
				(EditText) v.findViewById(R.id.licenceVal),
				(EditText) v.findViewById(R.id.smalBsnsVal),
				phone(v, R.id.telphnVal1, R.id.telphnVal2, R.id.telphnVal3),
				phone(v, R.id.busnsPhn1, R.id.busnsPhn2, R.id.busnsPhn3),
				phone(v, R.id.otherPhn1, R.id.otherPhn2, R.id.otherPhn3),
				phone(v, R.id.cellular1, R.id.cellular2, R.id.cellular3),
				phone(v, R.id.pager1, R.id.pager2, R.id.pager3),
				phone(v, R.id.fax1, R.id.fax2, R.id.fax3));
		form.show(acctPrflData, mbrsep);
		((TextView) v.findViewById(R.id.infoTxt)).setText(ProfileForm.INFO_TEXT);

		form.listen((Button) v.findViewById(R.id.BillingAdrsEdit), (Button) v.findViewById(R.id.spouceEdit),
				(Button) v.findViewById(R.id.EPSubmit));
		return layout_view;
	}

	/**
	 * super.getView() is null until onCreateView has returned, so callers during creation still
	 * get the inflated layout.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v == null) {
			return layout_view;
		}
		return v;
	}

	/**
	 * The three parts are the first, middle and last pieces of the 3-3-4 split that setPhone uses.
	 */
	private static EditText[] phone(View v, int id1, int id2, int id3) {
		return new EditText[] { (EditText) v.findViewById(id1), (EditText) v.findViewById(id2),
				(EditText) v.findViewById(id3) };
	}

	/**
	 * The profile views of the account_profile layout, filled from the GetAccountProfile reply and
	 * read back into the AccountProfileInfo that UpdateAccountProfile sends; the phone and the
	 * tablet screens share it. Values the screen has no view for are sent back as they came.
	 */
	public static class ProfileForm {

		public static final String INFO_TEXT = "Change your details and press Submit. Use Edit to change the billing address or the spouse.";

		EditText acctVal, nameVal, incareofVal, email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val,
				spouceVal, drvrLcnceVal, smalBsnsVal;
		/**
		 * billing holds five views, of which only the first four are used; each phone array holds
		 * three parts.
		 */
		EditText[] billing, home, business, other, cell, pager, fax;
		/** The profile on record: its old and new values are those last read or sent. */
		AccountProfileInfo record;
		/** Whether the profile on record was read from a reply. */
		boolean loaded;

		public ProfileForm(EditText acctVal, EditText nameVal, EditText incareofVal,
				EditText[] billing, EditText email1Val, EditText cnfmEmail1Val, EditText email2Val,
				EditText cnfmEmail2Val, EditText spouceVal, EditText drvrLcnceVal,
				EditText smalBsnsVal, EditText[] home, EditText[] business, EditText[] other,
				EditText[] cell, EditText[] pager, EditText[] fax) {
			this.acctVal = acctVal;
			this.nameVal = nameVal;
			this.incareofVal = incareofVal;
			this.billing = billing;
			this.email1Val = email1Val;
			this.cnfmEmail1Val = cnfmEmail1Val;
			this.email2Val = email2Val;
			this.cnfmEmail2Val = cnfmEmail2Val;
			this.spouceVal = spouceVal;
			this.drvrLcnceVal = drvrLcnceVal;
			this.smalBsnsVal = smalBsnsVal;
			this.home = home;
			this.business = business;
			this.other = other;
			this.cell = cell;
			this.pager = pager;
			this.fax = fax;
		}

		/**
		 * The property must be non-null, as toString is called on it.
		 */
		private String get(int property) {
			return record.getProperty(property).toString();
		}

		/**
		 * Fills the views from the GetAccountProfile reply; the account number falls back to
		 * mbrsep. The account and the name are not editable, nor are the billing address and the
		 * spouse until their Edit buttons are pressed. The fifth billing line is not used.
		 */
		public void show(String reply, String mbrsep) {
			// A reply that fails to parse leaves an empty record and loaded false, which makes
			// submit refuse to send.
			try {
				record = AccountProfileServices.parseProfile(reply);
				loaded = true;
			} catch (Exception e) {
				record = new AccountProfileInfo();
				loaded = false;
			}
			// An account number missing from the reply is taken from mbrsep; with mbrsep null it
			// stays empty.
			if (get(AccountProfileInfo.ACC_NUMBER).length() == 0 && mbrsep != null) {
				record.setProperty(AccountProfileInfo.ACC_NUMBER, mbrsep);
			}
			acctVal.setText(get(AccountProfileInfo.ACC_NUMBER));
			nameVal.setText(get(AccountProfileInfo.ACC_NAME));
			acctVal.setEnabled(false);
			nameVal.setEnabled(false);
			putValues();
			// The fifth line is hidden, and nothing here reads or writes it.
			billing[4].setVisibility(View.GONE);
		}

		private void putValues() {
			incareofVal.setText(get(AccountProfileInfo.IN_CARE_OF));
			billing[0].setText(get(AccountProfileInfo.ADDRESS1));
			billing[1].setText(get(AccountProfileInfo.ADDRESS2));
			billing[2].setText(get(AccountProfileInfo.ADDRESS3));
			// The fourth billing view holds the zip code.
			billing[3].setText(get(AccountProfileInfo.ZIP_CODE));
			smalBsnsVal.setText(get(AccountProfileInfo.SMALL_BUSINESS_NO));
			drvrLcnceVal.setText(get(AccountProfileInfo.DDL_NO));
			spouceVal.setText(get(AccountProfileInfo.SPOUSE_NAME));
			email1Val.setText(get(AccountProfileInfo.EMAIL_ADDR));
			// Each confirmation starts equal to its address, so validate passes while the user
			// leaves both untouched.
			cnfmEmail1Val.setText(get(AccountProfileInfo.EMAIL_ADDR));
			email2Val.setText(get(AccountProfileInfo.EMAIL_ADDR2));
			cnfmEmail2Val.setText(get(AccountProfileInfo.EMAIL_ADDR2));
			setPhone(home, get(AccountProfileInfo.HOME_PHONE));
			setPhone(business, get(AccountProfileInfo.BUSINESS_PHONE));
			setPhone(other, get(AccountProfileInfo.OTHER_PHONE_NUMBER));
			setPhone(cell, get(AccountProfileInfo.CELL_PHONE_NUMBER));
			setPhone(pager, get(AccountProfileInfo.PAGER_NUMBER));
			setPhone(fax, get(AccountProfileInfo.FAX_NUMBER));
			// Every fill, including the one after a successful update, locks the billing address
			// and the spouse again until Edit is pressed.
			setEditable(false);
		}

		private void setEditable(boolean editable) {
			// Only the four used billing views change; the hidden fifth is left as show set it.
			for (int i = 0; i < 4; i++) {
				billing[i].setEnabled(editable);
			}
			spouceVal.setEnabled(editable);
		}

		/** Edit opens the billing address (or the spouse) for changes; submit sends them. */
		public void listen(Button billingEdit, Button spouseEdit, Button submit) {
			billingEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < 4; i++) {
						billing[i].setEnabled(true);
					}
					billing[0].requestFocus();
				}
			});
			spouseEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					spouceVal.setEnabled(true);
					spouceVal.requestFocus();
				}
			});
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submit(v.getContext());
				}
			});
		}

		/** A 10-digit number goes into the 3-3-4 fields, a 7-digit one into the last two. */
		private static void setPhone(EditText[] parts, String number) {
			// Non-digits are dropped first: "(555) 123-4567" becomes "5551234567" and fills "555",
			// "123", "4567", while "123-4567" fills "", "123", "4567".
			String digits = number.replaceAll("[^0-9]", "");
			if (digits.length() == 10) {
				parts[0].setText(digits.substring(0, 3));
				parts[1].setText(digits.substring(3, 6));
				parts[2].setText(digits.substring(6));
			} else if (digits.length() == 7) {
				parts[0].setText("");
				parts[1].setText(digits.substring(0, 3));
				parts[2].setText(digits.substring(3));
			} else {
				// Any other digit count, including none, puts all the digits in the last part and
				// clears the other two.
				parts[0].setText("");
				parts[1].setText("");
				parts[2].setText(digits);
			}
		}

		private static String getPhone(EditText[] parts) {
			// The trimmed parts are joined without separators, so "555", "123", "4567" gives
			// "5551234567" and three empty parts give "".
			return text(parts[0]) + text(parts[1]) + text(parts[2]);
		}

		private static String text(EditText e) {
			return e.getText().toString().trim();
		}

		/**
		 * Returns the first problem found, or null: an e-mail address must be well formed and
		 * match its confirmation, and a telephone number entered must be a valid one.
		 */
		public String validate(UtilMethods utils) {
			// Checks run in order and stop at the first failure, whose field gets the focus.
			String email1 = text(email1Val), email2 = text(email2Val);
			if (email1.length() > 0 && !utils.isValidEmail(email1)) {
				email1Val.requestFocus();
				return "Email: Invalid e-mail address format.";
			}
			// An empty address passes the format check, but its confirmation must then be empty
			// too; the match ignores case.
			if (!email1.equalsIgnoreCase(text(cnfmEmail1Val))) {
				cnfmEmail1Val.requestFocus();
				return "Confirm Email: The e-mail addresses do not match.";
			}
			if (email2.length() > 0 && !utils.isValidEmail(email2)) {
				email2Val.requestFocus();
				return "Second Email: Invalid e-mail address format.";
			}
			if (!email2.equalsIgnoreCase(text(cnfmEmail2Val))) {
				cnfmEmail2Val.requestFocus();
				return "Confirm Second Email: The e-mail addresses do not match.";
			}
			// phones and labels must stay in the same order and length, since the label is picked
			// by the same index.
			EditText[][] phones = { home, business, other, cell, pager, fax };
			String[] labels = { "Telephone", "Business Phone", "Other Phone", "Cellular", "Pager", "Fax" };
			for (int i = 0; i < phones.length; i++) {
				// Empty numbers are allowed; a number typed in any part is checked with all three
				// parts.
				if (getPhone(phones[i]).length() > 0
						&& !utils.validateNo(text(phones[i][0]), text(phones[i][1]), text(phones[i][2]))) {
					phones[i][0].requestFocus();
					return labels[i] + ": Invalid number.";
				}
			}
			return null;
		}

		/** The profile on record with the views' values as the new ones. */
		private AccountProfileInfo buildUpdate() {
			AccountProfileInfo info = new AccountProfileInfo();
			// Every property is copied from the record first, so values without a view, such as
			// the account number and name, go back as they were read.
			for (int i = 0; i < info.getPropertyCount(); i++) {
				info.setProperty(i, record.getProperty(i));
			}
			info.setProperty(AccountProfileInfo.IN_CARE_OF, text(incareofVal));
			info.setProperty(AccountProfileInfo.ADDRESS1, text(billing[0]));
			info.setProperty(AccountProfileInfo.ADDRESS2, text(billing[1]));
			info.setProperty(AccountProfileInfo.ADDRESS3, text(billing[2]));
			info.setProperty(AccountProfileInfo.ZIP_CODE, text(billing[3]));
			info.setProperty(AccountProfileInfo.SMALL_BUSINESS_NO, text(smalBsnsVal));
			info.setProperty(AccountProfileInfo.DDL_NO, text(drvrLcnceVal));
			info.setProperty(AccountProfileInfo.SPOUSE_NAME, text(spouceVal));
			info.setProperty(AccountProfileInfo.EMAIL_ADDR, text(email1Val));
			info.setProperty(AccountProfileInfo.EMAIL_ADDR2, text(email2Val));
			info.setProperty(AccountProfileInfo.HOME_PHONE, getPhone(home));
			info.setProperty(AccountProfileInfo.BUSINESS_PHONE, getPhone(business));
			info.setProperty(AccountProfileInfo.OTHER_PHONE_NUMBER, getPhone(other));
			info.setProperty(AccountProfileInfo.CELL_PHONE_NUMBER, getPhone(cell));
			info.setProperty(AccountProfileInfo.PAGER_NUMBER, getPhone(pager));
			info.setProperty(AccountProfileInfo.FAX_NUMBER, getPhone(fax));
			return info;
		}

		/**
		 * Sends the views' values with UpdateAccountProfile once they pass validate; after a
		 * successful update what was sent is the profile on record.
		 */
		void submit(Context context) {
			// Without a profile read from a reply, nothing is sent.
			if (!loaded) {
				new AlertBoxes().alertUtil(context, "Communication failure with Server. Please try later.");
				return;
			}
			String error = validate(new UtilMethods(context));
			if (error != null) {
				new AlertBoxes().alertUtil(context, error);
				return;
			}
			// The update is built only after validation, from the trimmed view texts.
			final AccountProfileInfo info = buildUpdate();
			HashMap<String, Object> input = new HashMap<String, Object>();
			input.put("method", "UpdateAccountProfile");
			new AccountProfileServices(context, input, info) {
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Only when editShn is false after the service handled the result do the sent
					// values become the record; putValues then refills the views and locks them
					// again. Otherwise record and views stay as they were.
					if (!editShn) {
						AccountProfileServices.keepAsOld(info);
						record = info;
						putValues();
					}
				}
			}.execute();
		}
	}
}
