/*
 * Shows a screen where the user makes one-time credit card payments across a list of accounts, or
 * deletes one. On creation it starts a background service task that fetches the payment details.
 * When that task finishes, the decrypted response is parsed into maps, the views are looked up,
 * and the account list and email are filled in, while the saved card profile is requested
 * separately and written into the card fields. Submit runs ordered field checks and builds an XML
 * request from the card form and each list row. It may ask for confirmation when an account
 * already has an automatic draft, then updates the card profile, and runs the payment service only
 * after that update succeeds. Delete checks the email, builds the same request with a delete
 * method and asks for confirmation first; the request map intntValues and the StringBuffer input
 * are shared state rewritten on every submit or delete.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.OneTimePayListAdapter;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.services.OneTimePayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.OneTimePayValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Most view fields and parsed lists are set only after setDataForUI.onPostExecute has run, so the
 * click handlers and listeners assume the first load has completed.
 */
public class OneTimePay_CreditCard extends Fragment {
	private final static int SHOW_DATE_PICK = 1;
	/**
	 * Card type codes compared against CreditCardProfile.getCardType() in setCardType; they also
	 * match the positions of VISA, Mastercard, Discover and AMEX in the default card type list.
	 */
	public final static int VISA = 1;
	public final static int MASTER = 2;
	public final static int DISCOVER = 3;
	public final static int AMERICAN = 4;

	public View layout_view;
	String mbrsep;
	int pos;

	HashMap<String, Object> intntValues;

	/**
	 * One flag per list row from the last getAutoPayListData run; genrtInputForUpdtAndDel uses it
	 * to require at least one selected account on submit.
	 */
	boolean[] checkedBals;

	Button delete, submit;

	EditText nameOnCCrd, CCNo, securityCode, zip1, zip2, emailVal;
	Spinner expMonth, expYear, cardType;
	ArrayList<String> months, years, cardsList;
	/**
	 * Static gate read in onCreateView and onResume; the payment details are loaded only while it
	 * is true.
	 */
	public static Boolean isinOneTimePayCreditcard = true;

	String expDate = "";
	private UtilMethods utils;
	/**
	 * XML request body, rebuilt by genrtInputForUpdtAndDel on each submit or delete;
	 * getAutoPayListData appends the per-row blocks into it.
	 */
	StringBuffer input;
	SpinnerAdapter cardsAdptr;
	/**
	 * Static so the static dateListener can show alerts; activity_ref is set in onAttach and
	 * alertUtil in onCreateView.
	 */
	static Activity activity_ref;
	static AlertBoxes alertUtil;
	/**
	 * Progress dialog shown by setDataForUI while loading, dismissed when loading ends or in
	 * onResume.
	 */
	ProgressDialog dialog;

	String oneTimePayData;
	/**
	 * Tag values from the loaded details, each trimmed, or empty when the tag could not be read.
	 */
	HashMap<String, String> oneTimePayMap;
	ArrayList<HashMap<String, String>> oneTimePayListParsedVals;
	/**
	 * Rows that were checked on submit and passed validation; CCValidations hands them to
	 * OneTimePayValidator.checkAutoPayDraftExist to decide whether a confirmation is needed.
	 */
	private ArrayList<HashMap<String, String>> otp_autoPayExistListItems;
	ArrayList<String[]> oneTimePayListItmes;
	/**
	 * Pay-date spinner values: a blank first entry followed by days 01 to 28.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	private String[] yearArray;

	ListView oneTimePayList;

	/**
	 * Set once the first load completes, so onResume reloads only after that and not on the first
	 * resume.
	 */
	boolean onCreateCalled = false;
	/**
	 * Set by getAutoPayListData when a row fails validation; CCValidations then skips the profile
	 * update.
	 */
	boolean dontUPdate = false;
	/**
	 * Keeps checkAndShowEdit from showing its alert more than once.
	 */
	boolean singleEditShown = false;
	String viewL = null;
	String account = null;
	String amount = null;

	private CreditCardValidator ccValidator;

	private AppSettingsPOJO appSettings;

	private OneTimePayValidator oneTimePayValidator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings supply the card type labels and the maximum number of days ahead a payment
		// may be dated.
		appSettings = AppSettingsPOJO.getAppSetings();
		oneTimePayValidator = new OneTimePayValidator();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Any failure while hiding the action bar is ignored.
		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSt) {
		layout_view = inflater.inflate(R.layout.onetimepay_creditcard, container, false);
		try {
			// Arguments are optional; without them mbrsep, pos and oneTimePayData keep their
			// defaults.
			Bundle b = getArguments();
			if (b != null) {
				mbrsep = b.getString("mbrsep");
				pos = b.getInt("position");
				oneTimePayData = b.getString("oneTimePayData");
			}
			Data.Account.currentActivity = 9;

			// The list adapter reads this static fragment manager, so it is set before the adapter
			// is created in setDataForUiComps.
			OneTimePayListAdapter.fragmgr = getFragmentManager();

			ccValidator = new CreditCardValidator();

			try {
				// Uncaught exceptions on this thread are passed on to the thread group. A
				// SecurityException from installing it is ignored.
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread arg0, Throwable arg1) {
						arg0.getThreadGroup().uncaughtException(arg0, arg1);
					}
				});
			} catch (SecurityException e) {

			}
			// Request map shared with every service call; later steps overwrite method and add
			// inputData, so it always holds the state of the most recent request.
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			utils = new UtilMethods(getActivity());

			months = new ArrayList<String>();
			years = new ArrayList<String>();
			alertUtil = new AlertBoxes();

			// The first request fetches the existing one-time payment details for credit cards.
			intntValues.put("transType", "Creditcard");
			intntValues.put("method", "GetOneTimePaymentDetails");
			createPrefObj();
			// Runs asynchronously, so the layout returned below has no listeners or data until the
			// task's onPostExecute.
			if (isinOneTimePayCreditcard)
				new setDataForUI(getActivity(), intntValues).execute(0);
		} catch (Exception e) {
		}

		return layout_view;
	}

	@Override
	public void onAttach(Activity activity) {
		activity_ref = activity;
		super.onAttach(activity);
	}

	/**
	 * Returns the layout inflated in onCreateView whenever Fragment.getView() gives null, so the
	 * view lookups in this class still find their widgets in that case.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null) {
			view = layout_view;
		}
		return view;
	}

	/**
	 * Parses oneTimePayData: each of the 13 tags becomes a trimmed string in oneTimePayMap, or an
	 * empty string when the lookup throws, and the listitem elements become one map per account
	 * row.
	 */
	public void setTheDatainArrayListsForEasyAccsng() {
		try {
			oneTimePayMap = new HashMap<String, String>();
			oneTimePayListItmes = new ArrayList<String[]>();
			oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
			otp_autoPayExistListItems = new ArrayList<HashMap<String, String>>();

			String[] tags = { "haveAutoPayCC", "haveAutoPayEC", "CreditCardType", "CreditCardNumber", "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2", "EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress" };
			for (String tag : tags) {
				try {
					oneTimePayMap.put(tag, utils.getTheNodeValue(oneTimePayData, tag).trim());
				} catch (Exception e) {
					oneTimePayMap.put(tag, "");
				}
			}

			try {
				oneTimePayListParsedVals = utils.parseListofTagsToArryLst("listitem", "listitems", oneTimePayData);
			} catch (Exception e) {
				oneTimePayListParsedVals = null;
			}
			oneTimePayListItmes = null;

			// orignlChecks records each row's starting state, true when autochargecd is 1;
			// getAutoPayListData compares against it to list added and removed accounts and to
			// send blocks for rows that were unchecked.
			OneTimePayListAdapter.orignlChecks = new boolean[oneTimePayListParsedVals.size()];

			for (int i = 0; i < oneTimePayListParsedVals.size(); i++) {
				if (Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd")) == 1)
					OneTimePayListAdapter.orignlChecks[i] = true;
				else
					OneTimePayListAdapter.orignlChecks[i] = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Must run after the layout is available through getView(); submit goes to the full validation
	 * and delete to the email-only path.
	 */
	public void initializeUICompnants() {

		nameOnCCrd = (EditText) (getView().findViewById(R.id.nameoncredit1));
		CCNo = (EditText) (getView().findViewById(R.id.cardno1));
		securityCode = (EditText) (getView().findViewById(R.id.security1));
		zip1 = (EditText) (getView().findViewById(R.id.zipcode1));
		zip2 = (EditText) (getView().findViewById(R.id.zipcode2));
		emailVal = (EditText) (getView().findViewById(R.id.emailval));
		expMonth = (Spinner) (getView().findViewById(R.id.expiredate1));
		expYear = (Spinner) (getView().findViewById(R.id.expiredate2));
		cardType = (Spinner) (getView().findViewById(R.id.cardTypeSpinner));
		submit = (Button) (getView().findViewById(R.id.submit));
		delete = (Button) (getView().findViewById(R.id.delete));
		oneTimePayList = (ListView) (getView().findViewById(R.id.accountinfoview));

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CCValidations(true, false);
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCValidations(false, true);
			}
		});

	}

	/**
	 * OK continues with the card profile update; Cancel only closes the dialog and nothing is
	 * sent.
	 */
	private void showAutoPayDraftExistAlert(String alertMessage) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setMessage(alertMessage);
		alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateProfile();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog showAlert = alert.create();
		showAlert.setCanceledOnTouchOutside(false);
		showAlert.show();
	}

	public void setDataForUiComps() {
		ArrayAdapter<String> aa;
		if (Data.Account.xlargeScreen) {
			aa = utils.creatSpinAdapterXlarge(autopaydate, getActivity());
		} else {
			aa = utils.creatSpinAdapterAutoPay(autopaydate, getActivity());
		}
		LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list adapter receives the parsed rows, the CC transaction tag and the pay-date
		// spinner adapter built above.
		oneTimePayList.setAdapter(new OneTimePayListAdapter(oneTimePayListParsedVals, getActivity(), "CC", aa, inflator));
		// Sizes the ListView to its rows; getAutoPayListData later reads each row's views through
		// getChildAt.
		UtilMethods.setListViewHeightBasedOnChildren(oneTimePayList);
		PaymentCalls paymentCall = new PaymentCalls();

		// The saved card profile is fetched separately; its result fills the card fields through
		// profileRespListner.setData.
		paymentCall.getCCProfile(getContext(), false, intntValues, profileRespListner, false);

		emailVal.setText(oneTimePayMap.get("EMailAddress"));
		// Delete starts hidden and is shown when at least one row has autochargecd 1.
		delete.setVisibility(View.GONE);
		for (HashMap<String, String> item : oneTimePayListParsedVals) {
			if (Integer.parseInt(item.get("autochargecd")) == 1) {
				delete.setVisibility(View.VISIBLE);
				continue;
			}

		}
	}

	/**
	 * Receives both the fetched card profile in setData and the result of updateProfile in
	 * onProfileUpdated.
	 */
	PaymentCalls.PaymentResponse profileRespListner = new PaymentCalls.PaymentResponse() {
		public void setData(CreditCardProfile profile) {
			if (profile.getCardName() != null) {
				nameOnCCrd.setText(profile.getCardName());
			}
			// Without a card number the token is shown, and a token with no '*' is masked to its
			// last four characters. Example: for a 16-character token ending in 1234, those four
			// are right-aligned in a width of 12, giving eight spaces then 1234, and the spaces
			// become '*', so ********1234 is shown.
			if (profile.getCardNumber() == null) {
				String token = profile.getToken();
				if (!token.contains("*")) {
					String formatted = String.format("%" + (token.length() - 4) + "s", token.substring(token.length() - 4, token.length())).replace(' ', '*');
					CCNo.setText(formatted);
				} else {
					CCNo.setText(token);
				}
			} else if (profile.getCardNumber() != null) {
				CCNo.setText(profile.getCardNumber());
			} else {
				CCNo.setText("");
			}

			// The security code is never prefilled, so the user must type it again.
			securityCode.setText("");
			String ZIP = profile.getCardZIP();
			if (ZIP != null && !ZIP.isEmpty()){
				// A dashed ZIP is split into its two parts; otherwise the first five characters go
				// to zip1 and characters five to nine go to zip2. Example: 123456789 gives 12345
				// and 6789, while for a five-digit ZIP zip1 is set, the second substring throws
				// and zip2 is left unchanged.
				if (ZIP.contains("-")) {
					String[] zipSplits = ZIP.split("-");
					if (zipSplits.length > 0) {
						zip1.setText(zipSplits[0]);
					}
					if (zipSplits.length > 1) {
						zip2.setText(zipSplits[1]);
					}
				} else {
					try {
						zip1.setText(ZIP.trim().substring(0, 5));
						zip2.setText(ZIP.trim().substring(5, 9));
					} catch (Exception e) {
					}
				}
			}
			

			setValsForSpinners(profile);
		}

		@Override
		public void onProfileUpdated(boolean isUpdateSuccess) {
			if (isUpdateSuccess) {
				// The payment service runs only after a successful card profile update, using the
				// method and inputData left in intntValues by genrtInputForUpdtAndDel.
				new OneTimePayServices(getActivity(), intntValues).execute();
			}
		}
	};

	/**
	 * Builds the year spinner values: a blank entry, the current year and the next ten years,
	 * twelve entries in all.
	 */
	String[] getTheYrsForCC() {
		yearArray = new String[12];
		try {
			Calendar c = new GregorianCalendar();

			int month = c.get(Calendar.MONTH); // 0 - 11
			int year = c.get(Calendar.YEAR);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int nxtintval = 0;

			for (int a = 0; a < 12; a++) {
				if (a == 0) {
					yearArray[a] = "";
				} else if (a == 1) {
					nxtintval = year;
					yearArray[a] = Integer.toString(nxtintval);
				} else {
					nxtintval = nxtintval + 1;
					yearArray[a] = Integer.toString(nxtintval);
				}
			}

		} catch (Exception e) {
		}
		return yearArray;
	}

	/**
	 * Fills the month, year and card type spinners and selects the profile's values; each step has
	 * its own try, so one failure does not stop the others.
	 */
	public void setValsForSpinners(CreditCardProfile profile) {

		String[] monthArray = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

		try {
			// months and years are appended to on every call and never cleared; the indexOf lookup
			// below returns the first match.
			Collections.addAll(months, monthArray);
			ArrayAdapter<String> monthsAdptr;
			if (Data.Account.xlargeScreen)
				monthsAdptr = utils.creatSpinAdapterXlarge(monthArray, getActivity());
			else
				monthsAdptr = utils.creatSpinAdapter(monthArray, getActivity());
			expMonth.setAdapter(monthsAdptr);
			// Position equals the month number because position 0 is blank, so month 3 selects 03.
			expMonth.setSelection(profile.getCardExpMonth());

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String[] yearArray = getTheYrsForCC();
			Collections.addAll(years, yearArray);
			ArrayAdapter<String> yearsAdptr;
			if (Data.Account.xlargeScreen)
				yearsAdptr = utils.creatSpinAdapterXlarge(yearArray, getActivity());
			else
				yearsAdptr = utils.creatSpinAdapter(yearArray, getActivity());
			expYear.setAdapter(yearsAdptr);
			// The profile year is prefixed with 20 to find its four-digit entry; when no entry
			// matches, indexOf gives -1.
			expYear.setSelection(years.indexOf("20" + profile.getCardExpYear()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] cardTypesList = { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
		try {
			// Card types from the app settings are renamed to the labels setCardType searches for;
			// without settings, or on an error, the default list starting with Select is used.
			if (appSettings.getCardTypes() != null) {
				String cardTypes[] = new String[appSettings.getCardTypes().size()];
				cardTypesList = appSettings.getCardTypes().toArray(cardTypes);
				for (int i = 0; i < cardTypesList.length; i++) {
					if (cardTypesList[i].equals("American Express"))
						cardTypesList[i] = "AMEX";
					if (cardTypesList[i].equals("Visa"))
						cardTypesList[i] = "VISA";
					if (cardTypesList[i].equals("Master"))
						cardTypesList[i] = "Mastercard";
				}
				cardsList = new ArrayList<String>(Arrays.asList(cardTypesList));
			} else {
				cardTypesList = new String[] { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
				cardsList = new ArrayList<String>(Arrays.asList(cardTypesList));
			}
		} catch (Exception e) {
			try {
				cardTypesList = new String[] { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
				cardsList = new ArrayList<String>(Arrays.asList(cardTypesList));

			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			if (Data.Account.xlargeScreen)
				cardsAdptr = utils.creatSpinAdapterXlarge(cardTypesList, getActivity());
			else
				cardsAdptr = utils.creatSpinAdapter(cardTypesList, getActivity());
			cardType.setAdapter(cardsAdptr);
			// Must follow setAdapter, because setCardType searches cardsAdptr for the matching
			// label.
			setCardType(profile);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submit runs its checks in order and stops at the first failure, showing an alert and
	 * focusing that field; the request and profile update start only when all checks pass. Delete
	 * checks only the email before asking for confirmation.
	 */
	public void CCValidations(boolean isSubmit, boolean isDelete) {
		try {
			if (isSubmit) {
				if (nameOnCCrd.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Please enter the name as shown on the card.");
					nameOnCCrd.requestFocus();

				} else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString())) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Invalid credit card name.");
					nameOnCCrd.requestFocus();
				} else if (CCNo.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Card Number: The required field is empty.");
					CCNo.requestFocus();
				} else if (expMonth.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Please select the expiration month.");
					expMonth.requestFocus();
				} else if (expYear.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date:Please select the expiration year.");
					expYear.requestFocus();
				} else if (!isValidDate(expMonth.getSelectedItem().toString(), expYear.getSelectedItem().toString())) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Invalid expiration date.");
					expMonth.requestFocus();
				} else if (zip1.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Billing Zip: The required field is empty.");
					zip1.requestFocus();
				} else if ((zip1.getText().toString() != null && !zip1.getText().toString().trim().equals("")) || (zip2.getText().toString() != null && !zip2.getText().toString().trim().equals(""))) {
					// zip1 must be exactly five characters, must not be 00000 and must not start
					// with 000, and a non-empty zip2 must bring the total to nine. Example: 12345
					// with 6789 passes, 12345 with 67 fails at length 7, and 00012 fails on its
					// leading zeros.
					if ((zip1.getText().toString() != null && !zip1.getText().equals("")) && ((zip1.getText().toString().length() > 0 && zip1.getText().toString().length() != 5) || zip1.getText().toString().trim().equals("00000") || (zip1.getText().toString().length() > 0 && zip1.getText().toString().trim().charAt(0) == '0' && zip1.getText().toString().trim().charAt(1) == '0' && zip1.getText().toString().trim().charAt(2) == '0') || (zip2.getText().toString().length() > 0 && (zip1.getText().toString() + zip2.getText().toString()).length() != 9))) {
						alertUtil.alertUtil(getActivity(), "Billing Zip: Invalid zip format.");
						zip1.requestFocus();

					} else if (cardType.getSelectedItemPosition() <= 0) {
						alertUtil.alertUtil(getActivity(), "Card Type: Select Card Type.");
						cardType.requestFocus();
					} else if (!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() > 0 && cardType.getSelectedItemPosition() < 4 && securityCode.getText().toString().trim().length() != 3) {
						alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 3 digits.");
						securityCode.requestFocus();
					} else if (!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() == 4 && securityCode.getText().toString().trim().length() != 4) {
						alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 4 digits.");
						securityCode.requestFocus();
					} else if (CCNo.getText().toString().contains("*")) {
						alertUtil.alertUtil(getActivity(), "Card Number: Please enter the full credit card number.");
						CCNo.requestFocus();
					} else if (!CCNo.getText().toString().contains("*") && !ccValidator.validateCreditCard(CCNo.getText().toString().trim(), cardType.getSelectedItemPosition())) {
						alertUtil.alertUtil(getActivity(), "Card Type: Invalid credit card type.");
						CCNo.requestFocus();
					} else if (emailVal.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
						emailVal.requestFocus();
					} else if (!emailVal.getText().toString().trim().equals("") && !utils.isValidEmail(emailVal.getText().toString().trim())) {
						alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();
					} else {
						// Cleared before each build because getAutoPayListData appends the rows
						// that pass.
						otp_autoPayExistListItems.clear();
						// The request is built first; dontUPdate is read afterwards because
						// getAutoPayListData sets it when a row fails.
						if (genrtInputForUpdtAndDel(isSubmit, isDelete) && !dontUPdate) {
							// When some selected account already has an automatic draft, the user
							// must confirm before the card profile is updated and the service call
							// runs.
							String hasAutoPay = oneTimePayValidator.checkAutoPayDraftExist(otp_autoPayExistListItems);
							if (hasAutoPay != null) {
								showAutoPayDraftExistAlert(hasAutoPay);
							} else {
								updateProfile();
							}
						}
					}

				} else {
					alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
					zip1.requestFocus();
					return;
				}
			} else if (emailVal.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
				emailVal.requestFocus();
			} else if (!emailVal.getText().toString().trim().equals("") && !utils.isValidEmail(emailVal.getText().toString().trim())) {
				alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
				emailVal.requestFocus();
			} else {
				// For delete, the builder sets the DeleteOneTimePayment method and returns true,
				// and the service runs only after the user confirms.
				if (genrtInputForUpdtAndDel(isSubmit, isDelete)) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setCancelable(false);
					alert.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");
					alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new OneTimePayServices(getActivity(), intntValues).execute();
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.show();
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Returns false only when the year equals the current year and the month is before the current
	 * one, or when either value fails to parse. Calendar.MONTH is 0-based, hence the +1: with the
	 * current month index 5, selecting 05 in the current year is rejected and 06 is accepted.
	 * Earlier years are not checked here; the year spinner starts at the current year.
	 */
	public boolean isValidDate(String month, String year) {
		try {
			Calendar c = new GregorianCalendar();

			int cmonth = c.get(Calendar.MONTH); // 0 - 11
			int cyear = c.get(Calendar.YEAR);

			int xmonth = Integer.parseInt(month);
			int xyear = Integer.parseInt(year);

			if (xmonth < cmonth + 1) {
				if (xyear == cyear) {
					return false;
				}
			}

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	@SuppressWarnings("unused")
	private boolean isValidCCNo(String ccNo, int ccType2) {
		switch (ccType2) {
			case VISA:
				// Visa Prefix: 4 ; Length: 13 to 16
				if (ccNo.length() >= 13 && ccNo.length() <= 16 && Integer.parseInt(ccNo.substring(0, 1)) == 4) {
					return true;
				}
				break;
			case MASTER:
				// MC Prefix: 51 to 55; Length: 16
				if (ccNo.length() == 16 && (Integer.parseInt(ccNo.substring(0, 2)) >= 51 && Integer.parseInt(ccNo.substring(0, 2)) <= 55)) {
					return true;

				}
				break;
			case DISCOVER:
				// Discover Prefix: 6011 ; Length: 16
				if (ccNo.length() == 16 && Integer.parseInt(ccNo.substring(0, 4)) == 6011) {
					return true;

				}
				break;
			case AMERICAN:
				// AMEX Prefix: 34, 37 ; Length: 15
				if (ccNo.length() == 15 && ((Integer.parseInt(ccNo.substring(0, 2)) == 34 || Integer.parseInt(ccNo.substring(0, 2)) == 37))) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Walks every list row. On submit it validates checked rows, and it appends one mbrseps block
	 * per checked row and per row that was checked originally but is unchecked now; rows that stay
	 * unchecked add nothing. A failing row shows an alert, sets dontUPdate and returns at once,
	 * leaving input partly built.
	 */
	public void getAutoPayListData(boolean isSubmit) {
		HashMap<String, String> item;
		String dateVal;
		// Static lists read by OneTimePayServices; they are reset here so each request starts
		// empty.
		OneTimePayServices.addedActs = new ArrayList<String>();
		OneTimePayServices.rmvdActs = new ArrayList<String>();

		dontUPdate = false;
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
		for (int i = 0; i < oneTimePayList.getAdapter().getCount(); i++) {
			// Row views are read by index through getChildAt, so every row i needs a child view at
			// position i.
			View v1 = oneTimePayList.getChildAt(i);
			EditText maxamtToPay = (EditText) (v1.findViewById(R.id.maxamounttopay));
			CheckBox checkBox = (CheckBox) (v1.findViewById(R.id.bcheck));
			EditText payDate = (EditText) (v1.findViewById(R.id.onetimedateval));
			item = oneTimePayListParsedVals.get(i);

			if (checkBox.isChecked()) {
				checkedBals[i] = true;
				if (isSubmit) {
					Calendar c = Calendar.getInstance();
					int curryear = c.get(Calendar.YEAR);
					int curmonth = c.get(Calendar.MONTH) + 1;
					int day = c.get(Calendar.DAY_OF_MONTH);
					// currday is yesterday, so a date equal to today does not count as past.
					day = day - 1;
					int currday = day;
					// The upper limit can roll into the next month or year, and Calendar adjusts
					// the fields read below.
					c.add(Calendar.DATE, appSettings.getMaxOneTimePaymentDays()); // number
																					// of
																					// days
																					// to
																					// add
					int cyear = c.get(Calendar.YEAR);
					int cmonth = c.get(Calendar.MONTH) + 1;
					int cday = c.get(Calendar.DAY_OF_MONTH);

					String dateval = "";
					String[] dateSplit;
					int yearVal = 0;
					int monthVal = 0;
					int dayVal = 0;

					try {
						// Dates are entered as MM/dd/yyyy; text that does not split or parse
						// leaves year, month and day at 0, which the past-date check then rejects.
						dateval = payDate.getText().toString().trim();
						if (dateval.length() > 0) {
							dateSplit = dateval.split("/");

							yearVal = Integer.parseInt(dateSplit[2]);
							monthVal = Integer.parseInt(dateSplit[0]);
							dayVal = Integer.parseInt(dateSplit[1]);

						}
					} catch (Exception e) {

					}
					String getAccout = (String) item.get("mbrsep");
					AccountMember accountMember = null;
					if (getAccout != null && !getAccout.toString().trim().isEmpty()) {
						accountMember = UtilMethods.getAccountMemberOfSep(getAccout.toString().trim());
					}

					// Rows are rejected in this order: a status containing active ppm, an account
					// whose ccallow is 1, an empty date, a past date, a date beyond the limit, an
					// empty amount, 0.00, and an amount above 999,999,999.99.
					if ((item.get("status").toLowerCase(Locale.US).contains("active ppm"))) {
						alertUtil.alertUtil(getActivity(), "One-time payment is not allowed on this account. ");
						dontUPdate = true;
						return;
					}
					if (accountMember != null) {
						if (accountMember.getCcallow() == 1) {
							alertUtil.alertUtil(getActivity(), "You cannot make Credit Card payment for account " + item.get("mbrsep") + ".");
							dontUPdate = true;
							return;
						}
					}
					if (checkBox.isChecked() && dateval.equals("")) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be empty.");
						dontUPdate = true;
						return;
					}
					// Past means an earlier year, an earlier month of this year, or an earlier day
					// of this month; because currday is yesterday, today passes.
					if ((checkBox.isChecked() && (yearVal <= curryear && (yearVal != curryear || monthVal <= curmonth) && (yearVal != curryear || curmonth != monthVal || dayVal <= currday)))) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be in the past.");
						dontUPdate = true;
						return;
					}
					// Rejects any date after the limit cyear/cmonth/cday, comparing year first,
					// then month, then day.
					if (checkBox.isChecked() && (yearVal > cyear || (yearVal == cyear && monthVal > cmonth) || (yearVal == cyear && cmonth == monthVal && dayVal > cday))) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be more then " + appSettings.getMaxOneTimePaymentDays() + " days from today.");
						dontUPdate = true;
						return;
					}
					if (checkBox.isChecked() && maxamtToPay.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be empty. ");
						dontUPdate = true;
						return;
					}
					if (checkBox.isChecked() && maxamtToPay.getText().toString().trim().equals("0.00")) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be equal to zero.");
						dontUPdate = true;
						return;
					}
					// Commas are removed before parsing, so 1,000.50 is read as 1000.50.
					if (checkBox.isChecked() && (Double.parseDouble(maxamtToPay.getText().toString().replaceAll(",", "").trim()) > 999999999.99)) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
						dontUPdate = true;
						return;
					}

					// The row is kept for the automatic-draft check in CCValidations.
					otp_autoPayExistListItems.add(item);
					input.append("<mbrseps><mbrsep>" + (String) item.get("mbrsep")
							+ "</mbrsep>");
					input.append("<otpaymentamt>"
							+ maxamtToPay.getText().toString()
									.replace(",", "") + "</otpaymentamt>");
					if (payDate.getText().toString().trim().equals("")) {
						input.append("<otpaymentdate></otpaymentdate>");
					} else {
						// The date is reformatted from MM/dd/yyyy to MM/dd/yy and the slashes are
						// dropped, giving six digits in MMddyy order; if parsing fails, formatting
						// null throws and dateVal ends up empty.
						try {
							dateVal = "";
							String xpryDte = payDate.getText().toString();
							Locale locale = Locale.US;
							Date parsed = null;
							DateFormat togtDate = new SimpleDateFormat("MM/dd/yyyy", locale);
							try {
								parsed = togtDate.parse(xpryDte);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							DateFormat dateO = new SimpleDateFormat("MM/dd/yy", locale);
							xpryDte = dateO.format(parsed);
							dateVal = xpryDte;
							try {
								if (dateVal != "") {
									dateVal = dateVal.replaceAll("/", "");
								}
							} catch (Exception e) {

							}
						} catch (Exception e) {
							dateVal = "";
						}
						input.append("<otpaymentdate>" + dateVal
								+ "</otpaymentdate>");
						// checkcode 1 marks a row being paid; cleared rows send 0 with an empty
						// amount and date.
						input.append("<checkcode>1</checkcode>");
					}
					input.append("</mbrseps>");

				} else {
					input.append("<mbrseps><mbrsep>" + (String) item.get("mbrsep")
							+ "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
			} else {
				// A row that is unchecked now but was checked originally is sent with checkcode 0
				// and empty values.
				if (OneTimePayListAdapter.orignlChecks[i] == true) {
					input.append("<mbrseps><mbrsep>" + (String) item.get("mbrsep") + "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
				checkedBals[i] = false;
			}
			// On submit, rows whose state changed from the original are listed: unchecked ones in
			// rmvdActs, newly checked ones in addedActs.
			if (isSubmit) {
				// Changing checkbox status from original
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i]
						&& OneTimePayListAdapter.orignlChecks[i] == true
						&& checkedBals[i] == false) {
					OneTimePayServices.rmvdActs.add(((String) item.get("mbrsep"))
							.toString());
				}
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i]
						&& OneTimePayListAdapter.orignlChecks[i] == false
						&& checkedBals[i] == true) {
					OneTimePayServices.addedActs.add(((String) item.get("mbrsep"))
							.toString());
				}
			}

		}
	}

	/**
	 * For year, returns the last two digits of a four-digit selection or otherwise the selection
	 * as it is; any other type returns the month text.
	 */
	String getExpDate(String type) {
		if (type.equals("year")) {
			if (expYear.getSelectedItem().toString().length() == 4) {
				return expYear.getSelectedItem().toString().substring(2, 4);
			}
		} else {
			return expMonth.getSelectedItem().toString();
		}
		return expYear.getSelectedItem().toString();
	}

	/**
	 * Date picker dialog that opens on today's date; picks are handled by the static dateListener,
	 * not by this class's own onDateSet.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		Activity activity_ref;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			// Today's date is stored in the static fields shared with the outer class before the
			// dialog is built.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog d;
			// On API level 24 the dialog gets an explicit Material light alert theme; other levels
			// use the default theme.
			if (android.os.Build.VERSION.SDK_INT == 24)
				d = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day);
			else d = new DatePickerDialog(getActivity(), dateListener, year, month, day);
			return d;
		}

		@Override
		public void onAttach(Activity activity) {
			activity_ref = activity;
			super.onAttach(activity);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar c = Calendar.getInstance();

		}

	}

	/**
	 * endDate switches on the ending-date handling in dateListener and is reset after each pick;
	 * year, month and day hold the picker's starting date.
	 */
	static boolean endDate = false;
	static int year, month, day;
	/**
	 * Static listener, so it reaches the screen only through the static activity_ref and
	 * alertUtil.
	 */
	private static DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int syear, int mmonth, int dday) {
			Calendar c = new GregorianCalendar();
			int cyear = c.get(Calendar.YEAR);
			int cmonth = c.get(Calendar.MONTH);
			int cday = c.get(Calendar.DAY_OF_MONTH);

			if (endDate) {
				// The chosen date must be after today; mmonth and cmonth are both 0-based and are
				// compared directly, while the padded strings add 1 to get a calendar month.
				// Example: month index 2 and day 5 give 03 and 05.
				if (syear > cyear || (syear == cyear && mmonth > cmonth) || (syear == cyear && cmonth == mmonth && dday > cday)) {
					String sdat;
					if ((mmonth + 1) <= 9) {
						sdat = "0" + String.valueOf(mmonth + 1);
					} else {
						sdat = String.valueOf(mmonth + 1);
					}
					String ddat;
					if (dday <= 9) {
						ddat = "0" + String.valueOf(dday);
					} else {
						ddat = String.valueOf(dday);
					}

				} else {
					alertUtil.alertUtil(activity_ref, "Ending Date: The ending date cannot be in the past.");
				}
				endDate = false;
			}
		}
	};

	/**
	 * Returns the selected label's index in cardsList, which equals its spinner position because
	 * both come from the same array, or 0 when Select or nothing is chosen; getCCData turns it
	 * into text through PaymentCalls.getCardTypeInString.
	 */
	int getCardType() {
		if (cardType.getSelectedItemPosition() > 0) {
			return cardsList.indexOf(cardType.getSelectedItem());
		}
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (onCreateCalled) {
			try {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			} catch (Exception e) {

			}
			if (isinOneTimePayCreditcard) {
				intntValues.put("transType", "Creditcard");
				intntValues.put("method", "GetOneTimePaymentDetails");

				oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
				new setDataForUI(getActivity(), intntValues).execute(0);
			}
		}
	}

	/**
	 * Selects the spinner entry whose label matches the profile's card type code, ignoring case;
	 * the loops do not stop early, so if several entries match the last one wins, and unknown
	 * codes leave the selection unchanged.
	 */
	void setCardType(CreditCardProfile profile) {
		try {
			if (profile.getCardType() == VISA) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("VISA".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			} else if (profile.getCardType() == MASTER) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Mastercard".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			} else if (profile.getCardType() == DISCOVER) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			} else if (profile.getCardType() == AMERICAN) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("AMEX".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Builds the XML request in input: the member number from mbrsep up to its first dash, then on
	 * submit placeholder card fields with type 99 plus the email, then the rows, then the closing
	 * data tag. It also sets method and inputData in intntValues and returns false only on submit
	 * when no row is checked. Example: mbrsep 100-2 gives mbrno 100.
	 */
	boolean genrtInputForUpdtAndDel(boolean isSubmit, boolean isDelete) {
		String[] v = mbrsep.split("-");

		input = new StringBuffer();
		input.append("<data><mbrno>" + v[0] + "</mbrno>");
		if (isSubmit) {

			// Card details stay empty in this request; the card itself is sent through
			// updateProfile.
			input.append("<ccardnum></ccardnum>");
			input.append("<ccardtype>99</ccardtype>");
			input.append("<ccholdername><![CDATA[]]></ccholdername>");
			try {

				input.append("<ccardexpdte></ccardexpdte>");
			} catch (Exception e) {
				input.append("<ccardexpdte></ccardexpdte>");
			}
			input.append("<zip></zip>");
			input.append("<cvv2code></cvv2code>");
			input.append("<emailaddr>" + emailVal.getText().toString() + "</emailaddr>");
		}

		getAutoPayListData(isSubmit);

		input.append("</data>");

		if (isSubmit) {
			intntValues.put("method", "UpdateOneTimePaymentDetails");
		} else {
			if (isDelete) {
				intntValues.put("method", "DeleteOneTimePayment");
				// Delete also passes the haveAutoPayCC and haveAutoPayEC values read from the
				// loaded details.
				intntValues.put("isAutoPayCC", oneTimePayMap.get("haveAutoPayCC"));
				intntValues.put("isAutoPayEC", oneTimePayMap.get("haveAutoPayEC"));
			}
		}
		intntValues.put("transType", "Creditcard");
		intntValues.put("inputData", input.toString());
		// Ends up true when any entry of checkedBals is true: with one row its flag is used
		// directly, and with several, each neighbouring pair is inspected and the result stays
		// true once set. Example: flags false, false, true give nothing at i=0 and true at i=1;
		// with no rows it stays false.
		boolean isAnyAcctSelected = false;
		if (checkedBals.length == 1) {
			isAnyAcctSelected = checkedBals[0];
		} else
			for (int i = 0; i < checkedBals.length - 1; i++) {
				if ((i == 0) ? (checkedBals[i] == false && checkedBals[i + 1] == false) : (!isAnyAcctSelected && checkedBals[i + 1] == false)) {

				} else {
					isAnyAcctSelected = true;
				}

			}

		if (!isAnyAcctSelected && isSubmit) {
			alertUtil.alertUtil(getActivity(), "You must select at least one account for One-time Payment.");
			return false;
		}
		return true;

	}

	/**
	 * For a single account whose status is 3, shows an alert once and hides both buttons; a status
	 * that is not a number throws and is ignored.
	 */
	void checkAndShowEdit() {
		try {
			if (oneTimePayListParsedVals.size() == 1) {
				HashMap<String, String> item = oneTimePayListParsedVals.get(0);
				if (Integer.parseInt(item.get("status")) == 3 && !singleEditShown) {
					alertUtil.alertUtil(getActivity(), "Account " + item.get("account") + " is paid by draft. One-time Pay is not allowed.");
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the form's card data; the outcome comes back through
	 * profileRespListner.onProfileUpdated, which starts the payment only on success.
	 */
	void updateProfile() {
		new PaymentCalls().updateProfile(getContext(), getCCData(), profileRespListner, "One Time Pay");
	}

	/**
	 * Maps the form to the update input. Example: member number 1234 is sent as 00001234, and ZIP
	 * parts 12345 and 6789 are sent as 123456789. A blank month or year selection is skipped
	 * rather than parsed.
	 */
	CCInputForUpdate getCCData() {
		CCInputForUpdate ccInput = new CCInputForUpdate();
		ccInput.setCardAccountNumber(CCNo.getText().toString());
		ccInput.setNameOnCard(nameOnCCrd.getText().toString());
		ccInput.setCustomerAccountNumber(String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber())));
		if (expMonth != null && expMonth.getSelectedItem() != null) {
			String selectedMonth = (String) expMonth.getSelectedItem();
			if (selectedMonth != null && !selectedMonth.isEmpty()) {
				ccInput.setExpiryMonth(Long.parseLong(expMonth.getSelectedItem().toString()));
			}
		}
		if (expYear != null && expYear.getSelectedItem() != null) {
			String selectedYear = (String) expYear.getSelectedItem();
			if (selectedYear != null && !selectedYear.isEmpty()) {
				// only the last two digits of the year are sent
				ccInput.setExpiryYear(Long.parseLong(expYear.getSelectedItem().toString().trim().substring(2, 4)));
			}
		}
		ccInput.setCardType(PaymentCalls.getCardTypeInString(getCardType()));
		ccInput.setStreet("");
		ccInput.setState("");
		ccInput.setCity("");
		ccInput.setZip(zip1.getText().toString() + zip2.getText().toString());
		return ccInput;
	}

	void createPrefObj() {
	}

	/**
	 * Load task: shows a progress dialog that cannot be cancelled, runs the inherited service call
	 * with intntValues, then decrypts the result and builds the screen.
	 */
	class setDataForUI extends OneTimePayServices {

		public setDataForUI(Context xcontext, HashMap<String, Object> vals) {
			super(xcontext, vals);

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle(getString(R.string.oneTimePayment));
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * The Integer argument given to execute is ignored; the parent's request uses the values
		 * passed to the constructor.
		 */
		protected String doInBackground(Integer... params) {

			return super.doInBackground();
		};

		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				try {
					// If decryption fails, the previous oneTimePayData is kept and parsed again.
					oneTimePayData = CryptingUtil.decrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// An edit element in the response hides the whole button row.
				if (oneTimePayData.contains("<edit>")) {
					((LinearLayout) getView().findViewById(R.id.allbuttons)).setVisibility(View.GONE);
				}
				// Order matters: the data must be parsed before the views are looked up, and the
				// views must exist before they are filled.
				setTheDatainArrayListsForEasyAccsng();
				initializeUICompnants();
				setDataForUiComps();
				// From here on, onResume reloads the data.
				onCreateCalled = true;
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

			} catch (Exception e) {
				// A failure while building the screen still removes the progress dialog.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		}
	}
}
