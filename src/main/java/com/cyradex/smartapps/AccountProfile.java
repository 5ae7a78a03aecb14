package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.AccountProfileInfo;
import com.cyradex.smartapps.pojo.AccProfile;
import com.cyradex.smartapps.services.AccountProfileServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;

import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * Account profile: shows the profile read by GetAccountProfile (the "actPrflData" reply) and
 * sends the changes with UpdateAccountProfile, whose AccountProfileInfo carries the old and the
 * new values.
 */
public class AccountProfile extends AppFragmentManager {

	private View layout_view;
	String acctPrflData;
	ProfileForm form;
	Button submit, BillingAdrsEdit, spouceEdit;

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
		try {
			Bundle extras = getActivity().getIntent().getExtras();
			if (extras != null) {
				if (acctPrflData == null) {
					acctPrflData = extras.getString("actPrflData");
				}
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
		if (mbrsep == null) {
			mbrsep = Data.Account.membersep;
		}
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("actPrflData", acctPrflData);

		// The side menu is MainActivity's on the phone
		layout_view.findViewById(R.id.options).setVisibility(View.GONE);
		((TextView) layout_view.findViewById(R.id.accountname)).setText("Account Profile");
		((TextView) layout_view.findViewById(R.id.accountno)).setText(mbrsep);

		View v = layout_view;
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

		BillingAdrsEdit = (Button) v.findViewById(R.id.BillingAdrsEdit);
		spouceEdit = (Button) v.findViewById(R.id.spouceEdit);
		submit = (Button) v.findViewById(R.id.EPSubmit);
		BillingAdrsEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				form.setBillingEditable(true);
			}
		});
		spouceEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				form.setSpouseEditable(true);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String error = form.validate(new UtilMethods(getActivity()));
				if (error != null) {
					new AlertBoxes().alertUtil(getActivity(), error);
				} else {
					new taskUpdateProfile().execute(0L);
				}
			}
		});
		return layout_view;
	}

	@Override
	public View getView() {
		View v = super.getView();
		if (v == null) {
			return layout_view;
		}
		return v;
	}

	private static EditText[] phone(View v, int id1, int id2, int id3) {
		return new EditText[] { (EditText) v.findViewById(id1), (EditText) v.findViewById(id2),
				(EditText) v.findViewById(id3) };
	}

	/**
	 * Sends UpdateAccountProfile with the given AccountProfileInfo; the reply is read from the
	 * returned connection.
	 */
	public static ServiceConnection sendUpdate(Context context, String host, AccountProfileInfo info)
			throws Exception {
		ServiceConnection client = new ServiceConnection(context, host, "UpdateAccountProfile",
				"http://tempuri.org/UpdateAccountProfile");
		ArrayList<PropertyInfo> pins = new ArrayList<PropertyInfo>();
		PropertyInfo pin = new PropertyInfo();
		pin.setName("accountProfileInfo");
		pin.setValue(info);
		pin.setType(info.getClass());
		pins.add(pin);
		client.executeComplexRequest(pins, "AccountProfileInfo", new AccountProfileInfo().getClass());
		return client;
	}

	/**
	 * Returns the message of an UpdateAccountProfile reply that reports a failure, or null when
	 * the update went through.
	 */
	public static String getUpdateError(String response, UtilMethods utils) {
		if (response == null) {
			return "Communication failure with Server. Please try later.";
		}
		if (response.contains("<error>") || response.contains("<edit>")
				|| response.contains("<ErrorMessage>")) {
			if (response.contains("<ErrorMessage>")) {
				try {
					return utils.getTheNodeValue(response, "ErrorMessage");
				} catch (Exception e) {
				}
			}
			return utils.handleEditMsgs(response);
		}
		return null;
	}

	/**
	 * Returns the text to show after a successful update: the reply's message when it has one.
	 */
	public static String getUpdateMessage(String response, UtilMethods utils) {
		String[] tags = { "result", "message" };
		for (int i = 0; i < tags.length; i++) {
			try {
				String msg = utils.getTheNodeValue(response, tags[i]);
				if (msg != null && msg.length() > 0) {
					return msg;
				}
			} catch (Exception e) {
			}
		}
		return "Account Profile updated successfully.";
	}

	private class taskUpdateProfile extends AsyncTask<Long, Integer, Integer> {
		ServiceConnection client = null;
		boolean errHandling = false;
		String errMessage, response;
		ProgressDialog dialog = new ProgressDialog(getActivity());
		AccountProfileInfo info;

		@Override
		protected void onPreExecute() {
			info = form.buildUpdate();
			dialog.setTitle("Account Profile");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... args) {
			try {
				client = sendUpdate(getActivity(), sharedPreferences.getHost(), info);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
			}
			if (!errHandling && client != null && !client.getErrorStatus()) {
				response = client.getResponse();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (getActivity() == null) {
				return;
			}
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(getActivity());
				return;
			}
			String msg;
			UtilMethods utils = new UtilMethods(getActivity());
			if (errHandling || client == null || client.getErrorStatus()) {
				msg = (errMessage != null) ? errMessage : "Communication failure with Server. Please try later.";
			} else {
				msg = getUpdateError(response, utils);
				if (msg == null) {
					// What was sent is now the profile on record
					form.updated();
					msg = getUpdateMessage(response, utils);
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setMessage(msg);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	/**
	 * The profile views of the account_profile layout, filled from the profile that
	 * AccountProfileServices read (its accountProfileInfo, else the GetAccountProfile reply) and
	 * read back into the AccountProfileInfo to send; the phone and the tablet screens share it.
	 * Values the screen has no view for are sent back as they came.
	 */
	public static class ProfileForm {

		public static final String INFO_TEXT = "Change your details and press Submit. Use Edit to change the billing address or the spouse.";

		/** The "new value" properties the views edit, in the order of newValues(). */
		static final int[] NEW_PROPS = { AccountProfileInfo.IN_CARE_OF, AccountProfileInfo.ADDRESS1,
				AccountProfileInfo.ADDRESS2, AccountProfileInfo.ADDRESS3,
				AccountProfileInfo.ZIP_CODE, AccountProfileInfo.SMALL_BUSINESS_NO,
				AccountProfileInfo.DDL_NO, AccountProfileInfo.SPOUSE_NAME,
				AccountProfileInfo.EMAIL_ADDR, AccountProfileInfo.EMAIL_ADDR2,
				AccountProfileInfo.HOME_PHONE, AccountProfileInfo.BUSINESS_PHONE,
				AccountProfileInfo.OTHER_PHONE_NUMBER, AccountProfileInfo.CELL_PHONE_NUMBER,
				AccountProfileInfo.PAGER_NUMBER, AccountProfileInfo.FAX_NUMBER };
		/** The "old value" property of each of NEW_PROPS; the second e-mail address has none. */
		static final int[] OLD_PROPS = { AccountProfileInfo.OLD_INCARE_OF, AccountProfileInfo.OLD_ADDR1,
				AccountProfileInfo.OLD_ADDR2, AccountProfileInfo.OLD_ADDR3,
				AccountProfileInfo.OLD_ZIP_CODE, AccountProfileInfo.OLD_SMALL_BUSINESS_NO,
				AccountProfileInfo.OLD_DLNO, AccountProfileInfo.OLD_SPOUSE_NAME,
				AccountProfileInfo.OLD_EMAIL_ADDR, -1, AccountProfileInfo.OLD_HOME_PHONE,
				AccountProfileInfo.OLD_BUSINESS_PHONE, AccountProfileInfo.OLD_OTHER_PHONE,
				AccountProfileInfo.OLD_CELL_PHONE, AccountProfileInfo.OLD_PAGER_NUMBER,
				AccountProfileInfo.OLD_FAX_NUMBER };

		/**
		 * GetAccountProfile reply elements and the properties each fills (old and new value), as
		 * AccountProfileServices reads them; used when its accountProfileInfo is not there.
		 */
		private static final Object[][] REPLY_TAGS = {
				{ "AcctProfileSSN", AccountProfileInfo.ACC_PROFILE_SSN },
				{ "accountName", AccountProfileInfo.ACC_NAME },
				{ "accountNumber", AccountProfileInfo.ACC_NUMBER },
				{ "inCareOf", AccountProfileInfo.OLD_INCARE_OF, AccountProfileInfo.IN_CARE_OF },
				{ "address1", AccountProfileInfo.OLD_ADDR1, AccountProfileInfo.ADDRESS1 },
				{ "address2", AccountProfileInfo.OLD_ADDR2, AccountProfileInfo.ADDRESS2 },
				{ "address3", AccountProfileInfo.OLD_ADDR3, AccountProfileInfo.ADDRESS3 },
				{ "zipCode", AccountProfileInfo.OLD_ZIP_CODE, AccountProfileInfo.ZIP_CODE },
				{ "smallBusinessNo", AccountProfileInfo.OLD_SMALL_BUSINESS_NO, AccountProfileInfo.SMALL_BUSINESS_NO },
				{ "DLNO", AccountProfileInfo.OLD_DLNO, AccountProfileInfo.DDL_NO },
				{ "spouseName", AccountProfileInfo.OLD_SPOUSE_NAME, AccountProfileInfo.SPOUSE_NAME },
				{ "EMailAddress", AccountProfileInfo.OLD_EMAIL_ADDR, AccountProfileInfo.EMAIL_ADDR },
				{ "EMailAddress2", AccountProfileInfo.EMAIL_ADDR2 },
				{ "homePhone", AccountProfileInfo.OLD_HOME_PHONE, AccountProfileInfo.HOME_PHONE },
				{ "businessPhone", AccountProfileInfo.OLD_BUSINESS_PHONE, AccountProfileInfo.BUSINESS_PHONE },
				{ "otherPhoneNumber", AccountProfileInfo.OLD_OTHER_PHONE, AccountProfileInfo.OTHER_PHONE_NUMBER },
				{ "cellPhoneNumber", AccountProfileInfo.OLD_CELL_PHONE, AccountProfileInfo.CELL_PHONE_NUMBER },
				{ "pagerNumber", AccountProfileInfo.OLD_PAGER_NUMBER, AccountProfileInfo.PAGER_NUMBER },
				{ "faxNumber", AccountProfileInfo.OLD_FAX_NUMBER, AccountProfileInfo.FAX_NUMBER },
				{ "lastname", AccountProfileInfo.LAST_NAME },
				{ "firstname", AccountProfileInfo.FIRST_NAME },
				{ "midname", AccountProfileInfo.MIDDLE_NAME },
				{ "namesuf", AccountProfileInfo.NAME_SUFFIX },
				{ "parsedflag", AccountProfileInfo.PARSED_FLAG },
				{ "zip", AccountProfileInfo.BILL_ZIP },
				{ "state", AccountProfileInfo.BILL_STATE },
				{ "city", AccountProfileInfo.BILL_CITY },
				{ "addr2", AccountProfileInfo.BILL_ADDR2 },
				{ "dirsuf", AccountProfileInfo.BILL_DIR_SUFFIX },
				{ "dirpref", AccountProfileInfo.BILL_DIR_PREFIX },
				{ "streetsuf", AccountProfileInfo.BILL_STREET_SUFFIX },
				{ "street", AccountProfileInfo.BILL_STREET },
				{ "streetnbr", AccountProfileInfo.BILL_STREET_NO },
				{ "spenamesuf", AccountProfileInfo.SPOUSE_SUFFIX },
				{ "spemidname", AccountProfileInfo.SPOUSE_MID_NAME },
				{ "spelastname", AccountProfileInfo.SPOUSE_LAST_NAME },
				{ "spefirstname", AccountProfileInfo.SPOUSE_FIRST_NAME } };

		EditText acctVal, nameVal, incareofVal, email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val,
				spouceVal, drvrLcnceVal, smalBsnsVal;
		EditText[] billing, home, business, other, cell, pager, fax;
		/** The profile on record: its old and new values are those last read or sent. */
		AccountProfileInfo record;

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
		 * Reads the GetAccountProfile reply as AccountProfileServices does; a missing element
		 * leaves "".
		 */
		static AccountProfileInfo fromReply(String reply) {
			AccountProfileInfo info = new AccountProfileInfo();
			UtilMethods utils = new UtilMethods();
			for (int t = 0; t < REPLY_TAGS.length; t++) {
				String value = null;
				if (reply != null && reply.contains("<" + REPLY_TAGS[t][0])) {
					try {
						value = utils.getTheNodeValue(reply, (String) REPLY_TAGS[t][0]);
					} catch (Exception e) {
					}
				}
				for (int i = 1; i < REPLY_TAGS[t].length; i++) {
					info.setProperty((Integer) REPLY_TAGS[t][i], value == null ? "" : value);
				}
			}
			return info;
		}

		private String get(int property) {
			Object value = record.getProperty(property);
			return value == null ? "" : value.toString();
		}

		/**
		 * Fills the views from the profile read by AccountProfileServices, else from the reply;
		 * the account number falls back to mbrsep. The account and the name are not editable, nor
		 * are the billing address and the spouse until their Edit buttons are pressed. The fifth
		 * billing line is not used.
		 */
		public void show(String reply, String mbrsep) {
			AccountProfileInfo source = AccountProfileServices.accountProfileInfo;
			if (source == null) {
				source = fromReply(reply);
			}
			// A copy, so that what this screen changes stays its own until it is sent
			record = new AccountProfileInfo();
			for (int i = 0; i < record.getPropertyCount(); i++) {
				Object value = source.getProperty(i);
				record.setProperty(i, value == null ? "" : value);
			}
			if (get(AccountProfileInfo.ACC_NUMBER).length() == 0 && mbrsep != null) {
				record.setProperty(AccountProfileInfo.ACC_NUMBER, mbrsep);
			}
			if (get(AccountProfileInfo.ACC_PROFILE_SSN).length() == 0
					&& AccProfile.getInstance().getAcctProfileSSN() != null) {
				record.setProperty(AccountProfileInfo.ACC_PROFILE_SSN,
						AccProfile.getInstance().getAcctProfileSSN());
			}

			acctVal.setText(get(AccountProfileInfo.ACC_NUMBER));
			nameVal.setText(get(AccountProfileInfo.ACC_NAME));
			acctVal.setEnabled(false);
			nameVal.setEnabled(false);
			putValues();
			billing[4].setVisibility(View.GONE);
			setBillingEditable(false);
			setSpouseEditable(false);
		}

		private void putValues() {
			incareofVal.setText(get(AccountProfileInfo.IN_CARE_OF));
			billing[0].setText(get(AccountProfileInfo.ADDRESS1));
			billing[1].setText(get(AccountProfileInfo.ADDRESS2));
			billing[2].setText(get(AccountProfileInfo.ADDRESS3));
			billing[3].setText(get(AccountProfileInfo.ZIP_CODE));
			smalBsnsVal.setText(get(AccountProfileInfo.SMALL_BUSINESS_NO));
			drvrLcnceVal.setText(get(AccountProfileInfo.DDL_NO));
			spouceVal.setText(get(AccountProfileInfo.SPOUSE_NAME));
			email1Val.setText(get(AccountProfileInfo.EMAIL_ADDR));
			cnfmEmail1Val.setText(get(AccountProfileInfo.EMAIL_ADDR));
			email2Val.setText(get(AccountProfileInfo.EMAIL_ADDR2));
			cnfmEmail2Val.setText(get(AccountProfileInfo.EMAIL_ADDR2));
			setPhone(home, get(AccountProfileInfo.HOME_PHONE));
			setPhone(business, get(AccountProfileInfo.BUSINESS_PHONE));
			setPhone(other, get(AccountProfileInfo.OTHER_PHONE_NUMBER));
			setPhone(cell, get(AccountProfileInfo.CELL_PHONE_NUMBER));
			setPhone(pager, get(AccountProfileInfo.PAGER_NUMBER));
			setPhone(fax, get(AccountProfileInfo.FAX_NUMBER));
		}

		public void setBillingEditable(boolean editable) {
			for (int i = 0; i < 4; i++) {
				billing[i].setEnabled(editable);
			}
			if (editable) {
				billing[0].requestFocus();
			}
		}

		public void setSpouseEditable(boolean editable) {
			spouceVal.setEnabled(editable);
			if (editable) {
				spouceVal.requestFocus();
			}
		}

		/** A 10-digit number goes into the 3-3-4 fields, a 7-digit one into the last two. */
		private static void setPhone(EditText[] parts, String number) {
			String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
			if (digits.length() == 10) {
				parts[0].setText(digits.substring(0, 3));
				parts[1].setText(digits.substring(3, 6));
				parts[2].setText(digits.substring(6));
			} else if (digits.length() == 7) {
				parts[0].setText("");
				parts[1].setText(digits.substring(0, 3));
				parts[2].setText(digits.substring(3));
			} else {
				parts[0].setText("");
				parts[1].setText("");
				parts[2].setText(digits);
			}
		}

		private static String getPhone(EditText[] parts) {
			return (text(parts[0]) + text(parts[1]) + text(parts[2])).trim();
		}

		private static String text(EditText e) {
			return e.getText().toString().trim();
		}

		/**
		 * Returns the first problem found, or null: an e-mail address must be well formed and
		 * match its confirmation, and a telephone number entered must be a valid one.
		 */
		public String validate(UtilMethods utils) {
			String email1 = text(email1Val), email2 = text(email2Val);
			if (email1.length() > 0 && !utils.isValidEmail(email1)) {
				email1Val.requestFocus();
				return "Email: Invalid e-mail address format.";
			}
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
			EditText[][] phones = { home, business, other, cell, pager, fax };
			String[] labels = { "Telephone", "Business Phone", "Other Phone", "Cellular", "Pager", "Fax" };
			for (int i = 0; i < phones.length; i++) {
				if (getPhone(phones[i]).length() > 0
						&& !utils.validateNo(text(phones[i][0]), text(phones[i][1]), text(phones[i][2]))) {
					phones[i][0].requestFocus();
					return labels[i] + ": Invalid number.";
				}
			}
			return null;
		}

		private String[] newValues() {
			return new String[] { text(incareofVal), text(billing[0]), text(billing[1]),
					text(billing[2]), text(billing[3]), text(smalBsnsVal), text(drvrLcnceVal),
					text(spouceVal), text(email1Val), text(email2Val), getPhone(home),
					getPhone(business), getPhone(other), getPhone(cell), getPhone(pager),
					getPhone(fax) };
		}

		/**
		 * The update parameter: the profile on record, with the views' values as the new ones.
		 */
		public AccountProfileInfo buildUpdate() {
			AccountProfileInfo info = new AccountProfileInfo();
			for (int i = 0; i < info.getPropertyCount(); i++) {
				info.setProperty(i, get(i));
			}
			String[] values = newValues();
			for (int i = 0; i < NEW_PROPS.length; i++) {
				info.setProperty(NEW_PROPS[i], values[i]);
			}
			return info;
		}

		/** After a successful update the values sent are the ones on record. */
		public void updated() {
			String[] values = newValues();
			for (int i = 0; i < NEW_PROPS.length; i++) {
				record.setProperty(NEW_PROPS[i], values[i]);
				if (OLD_PROPS[i] >= 0) {
					record.setProperty(OLD_PROPS[i], values[i]);
				}
			}
			putValues();
			setBillingEditable(false);
			setSpouseEditable(false);
		}
	}
}
