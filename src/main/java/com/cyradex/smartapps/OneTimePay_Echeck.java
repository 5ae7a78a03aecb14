/*
 * Shows and edits a member's one-time e-check payment profile and the list of accounts it can pay.
 * When the view is created, a setUI task fetches the details through OneTimePayServices. Its
 * onPostExecute decrypts the reply, binds the widgets, parses profile tags into oneTimePayMap and
 * account rows into oneTimePayListParsedVals, then fills the form and spinners. Submit runs
 * ECValidations, which checks fields in a fixed order; genrtInputForUpdtAndDel and
 * getAutoPayListData then build one XML request in the shared input buffer and store it in
 * intntValues before a new OneTimePayServices task sends it. Delete takes the same path after only
 * the e-mail checks and a confirmation, and date of birth comes from a static picker writing into
 * the static dateOfBirth field.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.OneTimePayListAdapter;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.services.OneTimePayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.OneTimePayValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds widget references bound in initalizeUIComponants, the parsed profile and the request being
 * built. The widgets stay null until the first fetch completes, so methods that touch them run
 * only from onPostExecute onward or from button handlers.
 */
public class OneTimePay_Echeck extends Fragment {
	EditText firstName, lastName, middleName, telPhn1, telPhn2, telPhn3,
			compName, email, DrivLicenc, SSN1, SSN2, SSN3, adress, address2, city,
			zip1, zip2, bankRoutingNo, bankRoutingNoConfirm, bankAccNo, bankAccNoConfirm;
	Spinner suffix, drivLicState, state, countryCode;
	RadioButton savings, checking;
	Button datePicker, process, delete;
	TableRow driverlicstate_lay, driverlic_lay, dob_lay, ssn_lay;
	private AppSettingsPOJO appSettings;
	public String oneTimePayData;
	TableLayout headings, headingsForParam36;
	RelativeLayout headingsXlarge, headingsForParam36Xlarge;
	ProgressDialog dialog;
	/**
	 * Reused by isValidAge for the birth date and today; both are set with a month one higher than
	 * Calendar expects, so the two stay comparable.
	 */
	Calendar calendar1 = Calendar.getInstance(), calendar2 = Calendar.getInstance();
	ListView oneTimePayList;
	/**
	 * Parameters passed to every OneTimePayServices task; method, transType, payType and inputData
	 * are overwritten before each call, so the map always reflects the last request built.
	 */
	HashMap<String, Object> intntValues;
	/**
	 * Static so the static date listener can raise alerts; each onCreateView replaces it.
	 */
	static AlertBoxes alertUtil;
	/**
	 * Static flag read in onCreateView and onResume; while it is false neither starts the details
	 * fetch.
	 */
	public static Boolean isinOneTimePayEcheck = true;
	/**
	 * Stored profile values keyed by tag name. A tag that cannot be read maps to an empty string,
	 * and isNeedBankNoReEntr relies on every listed key being present.
	 */
	HashMap<String, String> oneTimePayMap;
	ArrayList<String[]> oneTimePayListItmes;
	ArrayList<HashMap<String, String>> oneTimePayListParsedVals;
	/**
	 * Rows that passed the per-account checks in getAutoPayListData; cleared before each submit
	 * and handed to checkAutoPayDraftExist.
	 */
	private ArrayList<HashMap<String, String>> otp_autoPayExistListItems;
	UtilMethods utils;
	/**
	 * Per-row flags filled by getAutoPayListData: true only for a checked row during an update;
	 * genrtInputForUpdtAndDel needs at least one true value.
	 */
	boolean[] checkedBals;
	/**
	 * Request XML being built; genrtInputForUpdtAndDel replaces it and getAutoPayListData appends
	 * the account rows to the same buffer.
	 */
	StringBuffer input;
	/**
	 * Raw lists mirroring stateCodes, shortCountryCodes and array_spinner, used with indexOf to
	 * turn stored codes into spinner positions.
	 */
	ArrayList countyCodeList, suffixList, drivLicStatesList;
	/**
	 * Only the text of mbrsep before its first dash is sent as mbrno. actType is C or S and is set
	 * at the start of ECValidations.
	 */
	String mbrsep, actType = "";
	int pos;
	/**
	 * bnkActNo is the account value as shown (only the last four characters when partly hidden),
	 * bankRtngNo is the routing value shown, and ssnVal is the full dashed SSN kept while its
	 * first boxes show asterisks.
	 */
	String bnkActNo, bankRtngNo = "", ssnVal = "";
	public View layout_view;
	/**
	 * A state's spinner position equals its index here. The blank first entry sits at position 0,
	 * which the validations treat as no selection.
	 */
	String[] stateCodes = { " ", "AA", "AB", "AE", "AK", "AL", "AP",
			"AR", "AS", "AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL",
			"GA", "GU", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA",
			"MA", "MB", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NB",
			"NC", "ND", "NE", "NF", "NH", "NJ", "NM", "NS", "NT", "NV",
			"NY", "OH", "OK", "ON", "OR", "PA", "PE", "PQ", "PR", "RI",
			"SC", "SD", "SK", "TN", "TX", "UT", "VA", "VI", "VT", "WA",
			"WI", "WV", "WY" };
	/**
	 * countryCodes is displayed and shortCountryCodes is stored; the two arrays match by position,
	 * so position 2 shows Canada and maps to CN.
	 */
	String[] countryCodes = { " ", "USA", "Canada", "Mexico" };
	String[] shortCountryCodes = { " ", "US", "CN", "MX" };
	String[] array_spinner = { " ", "Jr", "Sr", "I", "II", "III",
			"IV", "V", "VI", "VII", "VIII", "IX" };
	/**
	 * Day choices for each account row's spinner, blank first and capped at 28.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28" };
	/**
	 * Static date parts and field so the static picker fragment and listener can reach them; they
	 * belong to the most recently bound fragment.
	 */
	static int day;
	static int month;
	static int year;
	static EditText dateOfBirth;
	private final static int SHOW_DATE_PICK = 1;
	static Activity activity_ref;
	/**
	 * Set only after the first fetch has filled the form, so onResume refetches on later resumes
	 * but not right after creation.
	 */
	boolean onCreateCalledECh = false; 
	/**
	 * Set by getAutoPayListData when a row check fails; ECValidations sends an update only while
	 * it stays false.
	 */
	boolean dontUPdate = false; 
	/**
	 * Copied from settings 42 and 43 in arrangeUI; when true, the confirm routing or confirm
	 * account row is shown and must match.
	 */
	private boolean param42 = false, param43 = false;
	private String setProfile;
	String viewL = null, account = null, amount = null;
	/**
	 * Lets checkAndShowEdit raise its draft alert at most once per fragment.
	 */
	boolean singleEditShown = false;
	private OneTimePayValidator oneTimePayValidator;
	/**
	 * Loads settings, creates the validator, makes the keyboard pan the window, and hides the
	 * action bar when Data.Account.osVersion is above 3.0, ignoring any failure.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = AppSettingsPOJO.getAppSetings();
		oneTimePayValidator = new OneTimePayValidator();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Inflates the layout, reads mbrsep, position and autoPayData from the arguments, seeds
	 * intntValues for the GetOneTimePaymentDetails request and starts the setUI fetch; widgets are
	 * bound later, in setUI.onPostExecute.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = null;
		layout_view = inflater.inflate(R.layout.onetimepay_echeck, container,
				false);
		try {
			// The handler only forwards to the thread group, so uncaught errors keep their default
			// handling; a SecurityException while installing it is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable e) {
							thread.getThreadGroup().uncaughtException(thread, e);
						}
					});
		} catch (SecurityException e) {
		}

		// Without arguments mbrsep stays null, yet it is split whenever a request is built, so the
		// arguments must be present before any submit or delete.
		Bundle argus = this.getArguments();
		if (argus != null) {
			mbrsep = argus.getString("mbrsep");
			pos = argus.getInt("position");
			oneTimePayData = argus.getString("autoPayData");
		}
		// Static field that the list adapter reads to get a fragment manager.
		OneTimePayListAdapter.fragmgr = getFragmentManager();

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		// payType starts as EC for the details fetch and becomes Echeck once a request is built.
		intntValues.put("payType", "EC");
		oneTimePayMap = new HashMap<String, String>();

		oneTimePayListItmes = new ArrayList<String[]>();
		oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
		otp_autoPayExistListItems = new ArrayList<HashMap<String, String>>();

		utils = new UtilMethods(getActivity());
		alertUtil = new AlertBoxes();

		intntValues.put("transType", "Echeck");
		intntValues.put("method", "GetOneTimePaymentDetails");

		input = new StringBuffer();

		createPrefObj();
		if (isinOneTimePayEcheck)
			new setUI(getActivity(), intntValues).execute();		
		return layout_view;
	}

	/**
	 * Keeps the activity in a static field so the static date listener can show alerts.
	 */
	@Override
	public void onAttach(Activity activity) {
		activity_ref = activity;
		super.onAttach(activity);
	}

	/**
	 * Falls back to the inflated layout while the framework has not yet set a view, so lookups
	 * work from the first fetch onward.
	 */
	@Override
	public View getView() {
		View vid = super.getView();
		if (vid == null) {
			return layout_view;
		} else {
			return vid;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Binds every widget from the view, chains the phone boxes, wires the submit, date and delete
	 * buttons, then applies the confirm-row settings. It must run before any method that fills or
	 * reads the form.
	 */
	public void initalizeUIComponants() {
		firstName = (EditText) getView().findViewById(R.id.firstname1);
		lastName = (EditText) getView().findViewById(R.id.lastname1);
		middleName = (EditText) getView().findViewById(R.id.middlename1);
		suffix = (Spinner) getView().findViewById(R.id.suffix1);
		dateOfBirth = (EditText) getView().findViewById(R.id.dob1);
		telPhn1 = (EditText) getView().findViewById(R.id.telephone1);
		telPhn2 = (EditText) getView().findViewById(R.id.telephone2);
		telPhn3 = (EditText) getView().findViewById(R.id.telephone3);
		compName = (EditText) getView().findViewById(R.id.comapanyname1);
		email = (EditText) getView().findViewById(R.id.email1);
		DrivLicenc = (EditText) getView().findViewById(R.id.driverlic1);
		drivLicState = (Spinner) getView().findViewById(R.id.driverlicstate1);
		SSN1 = (EditText) getView().findViewById(R.id.ssn1);
		SSN2 = (EditText) getView().findViewById(R.id.ssn2);
		SSN3 = (EditText) getView().findViewById(R.id.ssn3);
		adress = (EditText) getView().findViewById(R.id.address1);
		address2 = (EditText) getView().findViewById(R.id.address2Val);
		city = (EditText) getView().findViewById(R.id.city1);
		state = (Spinner) getView().findViewById(R.id.state1);
		zip1 = (EditText) getView().findViewById(R.id.zip1);
		zip2 = (EditText) getView().findViewById(R.id.zip2);
		countryCode = (Spinner) getView().findViewById(R.id.countrycode1);
		bankRoutingNo = (EditText) getView().findViewById(R.id.bankrno1);
		bankRoutingNoConfirm = (EditText) getView().findViewById(R.id.bankrnoconfirm1);
		bankAccNo = (EditText) getView().findViewById(R.id.bankaccno1);
		bankAccNoConfirm = (EditText) getView().findViewById(R.id.bankaccnoconfirm1);		
		process = (Button) getView().findViewById(R.id.submit);
		datePicker = (Button) getView().findViewById(R.id.datepicker);
		delete = (Button) getView().findViewById(R.id.delete);
		checking = (RadioButton) getView().findViewById(R.id.checking);
		savings = (RadioButton) getView().findViewById(R.id.savings);
		dob_lay = (TableRow) getView().findViewById(R.id.dob_lay);
		driverlic_lay = (TableRow) getView().findViewById(R.id.driverlic_lay);
		driverlicstate_lay = (TableRow) getView().findViewById(R.id.driverlicstate_lay);
		ssn_lay = (TableRow) getView().findViewById(R.id.ssn_lay);
		try {
			// Each watcher gets the current phone box and the next one.
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn1, telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn2, telPhn3));
		} catch (Exception ex) {}
		oneTimePayList = (ListView) getView().findViewById(R.id.accountinfoview);
		// Large screens use heading views that are RelativeLayouts; other screens use a
		// TableLayout under the same id.
		if (Data.Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout) getView().findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) getView().findViewById(R.id.headingsForParam36);
		} else {
			headings = (TableLayout) getView().findViewById(R.id.headings);
		}
		// The date of birth box stays disabled, so it changes only through the picker.
		dateOfBirth.setEnabled(false);
		process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {				
				ECValidations(true, false);
			}
		});
		datePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the DOB flag is raised, so dateListener writes into dateOfBirth; any picker
				// still open is dismissed first.
				dobDate = true;
				endDate = false;
				if (picker != null)
					picker.dismiss();
				picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
			}				
		});
		
		delete.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg) {
				ECValidations(false, true);
			}
		});
		arrangeUI();
	}

	/**
	 * Turns settings 42 and 43 into flags. When either is not 1, its confirm row is hidden and
	 * ECValidations skips the matching confirm checks.
	 */
	public void arrangeUI() {
		if (appSettings.getINT_COOPPARM_42() == 1) {
			param42 = true;
		}
		if (appSettings.getINT_COOPPARM_43() == 1) {
			param43 = true;
		}
		if (!param42) {
			TableRow g = (TableRow) getView().findViewById(R.id.bankrconfirm_lay);
			g.setVisibility(View.GONE);
		}
		if (!param43) {
			TableRow g1 = (TableRow) getView().findViewById(R.id.bankaccconfirm_lay);
			g1.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the validator's draft message and sends the already built request only on OK; Cancel
	 * sends nothing.
	 */
	private void showAutoPayDraftExistAlert(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setMessage(msg);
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
		AlertDialog decAlert = alert.create();
		decAlert.setCanceledOnTouchOutside(false);
		decAlert.show();
	}

	/**
	 * Splits the stored telephone into area, prefix and line boxes. Twelve characters are read as
	 * a dashed form (positions 0-2, 4-6, 8-11) and ten as plain digits (0-2, 3-5, 6-9); anything
	 * else is split on dashes or, failing that, on spaces. An area code of 000 is left blank,
	 * matching the 000 that genrtInputForUpdtAndDel sends for an empty area box. Values of seven
	 * characters or fewer are ignored.
	 */
	public void setTelePhnNO() {
		String teltxt = oneTimePayMap.get("telephone");
		if (teltxt != null && !teltxt.trim().equals("") && teltxt.length() > 7) {
			try {
				if (teltxt.trim().length() == 12) {
					if (!teltxt.substring(0, 3).equals("000")) {
						telPhn1.setText(teltxt.substring(0, 3));
					}
					telPhn2.setText(teltxt.substring(4, 7));
					telPhn3.setText(teltxt.substring(8, 12));
				} else if (teltxt.trim().length() == 10) {
					if (!teltxt.substring(0, 3).equals("000")) {
						telPhn1.setText(teltxt.substring(0, 3));
					}
					telPhn2.setText(teltxt.substring(3, 6));
					telPhn3.setText(teltxt.substring(6, 10));
				} else {
					String phnNo[] = null;
					if (teltxt.contains("-")) {
						phnNo = teltxt.split("-");
					} else if (teltxt.contains(" ")) {
						phnNo = teltxt.split(" ");
					}
					if (phnNo.length > 2) {
						if (phnNo[0].trim().equals("000")) {
							telPhn1.setText("");
						} else {
							telPhn1.setText(phnNo[0]);
						}
						telPhn2.setText(phnNo[1]);
						telPhn3.setText(phnNo[2]);
					} else if (phnNo.length > 1) {
						telPhn2.setText(phnNo[0]);
						telPhn3.setText(phnNo[1]);
					}
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Fills the two zip boxes after stripping spaces and dashes from the stored zip. Six to nine
	 * characters split after the fifth, so 123456789 gives 12345 and 6789. Exactly five go wholly
	 * into the first box, and stored values shorter than five are ignored.
	 */
	public void setZipVal() {
		try {
			String zipCd = oneTimePayMap.get("zip");
			if (zipCd != null && !zipCd.trim().equals("")
					&& zipCd.length() >= 5) {
				String a = zipCd.replace(" ", "").replace("-", "");
				if (a.trim().length() == 10) {
					zip1.setText(a.substring(0, 5));
					zip2.setText(a.substring(6, 10));
				} else if (a.trim().length() <= 9 && a.trim().length() > 5) {
					zip1.setText(a.substring(0, 5));
					zip2.setText(a.substring(5, a.trim().length()));
				} else {
					zip1.setText(a);
				}
			}
		} catch (Exception eee) {
		}
	}

	/**
	 * Spreads the stored SSN over three boxes. A nine-character value splits 3-2-4, and a longer
	 * one splits on dashes. In both cases the full dashed value is kept in ssnVal and the first
	 * two boxes are replaced with *** and **, so only the last four digits show. Any other value
	 * is copied to ssnVal as it is, and genrtInputForUpdtAndDel sends ssnVal while the boxes still
	 * hold asterisks.
	 */
	public void setSSN() {
		try {
			String ssn = oneTimePayMap.get("ProfileSSN");
			// A stored SSN made up only of zeros clears all three boxes.
			if (ssn != null && !ssn.replace(" ", "").trim().equals("")
					&& ssn.replaceAll("[0\\s-]", "").equals("")) {
				SSN1.setText("");
				SSN2.setText("");
				SSN3.setText("");
			} else if (ssn != null && !ssn.replace(" ", "").trim().equals("")
					&& ssn.length() == 9) {
				SSN1.setText(ssn.substring(0, 3));
				SSN2.setText(ssn.substring(3, 5));
				SSN3.setText(ssn.substring(5, 9));
				ssnVal = ssn.substring(0, 3);
				ssnVal = ssnVal + "-" + ssn.substring(3, 5);
				ssnVal = ssnVal + "-" + ssn.substring(5, 9);
				SSN1.setText("***");
				SSN2.setText("**");
			} else if (ssn != null && !ssn.trim().equals("") 
					&& ssn.length() >= 10) {
				String[] ssnArr = ssn.split("-");
				SSN1.setText(ssnArr[0]);
				SSN2.setText(ssnArr[1]);
				SSN3.setText(ssnArr[2]);
				ssnVal = ssnArr[0];
				ssnVal = ssnVal + "-" + ssnArr[1];
				ssnVal = ssnVal + "-" + ssnArr[2];
				SSN1.setText("***");
				SSN2.setText("**");
			} else {
				ssnVal = oneTimePayMap.get("ProfileSSN");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Attaches adapters to the four spinners, then selects each stored code by its index in the
	 * raw lists; a code not in a list gives an index of -1. The state and licence-state spinners
	 * share one adapter. An exception, such as a missing map entry, silently skips the remaining
	 * selections.
	 */
	public void setSpinnerVals() {
		try {
			countyCodeList = new ArrayList();
			suffixList = new ArrayList();
			drivLicStatesList = new ArrayList();
			Collections.addAll(drivLicStatesList, stateCodes);
			Collections.addAll(countyCodeList, shortCountryCodes);
			Collections.addAll(suffixList, array_spinner);
			ArrayAdapter<String> countryAdptr = null;
			if (Data.Account.xlargeScreen) {
				countryAdptr = utils.creatSpinAdapterXlarge(countryCodes,
						getActivity());
			} else {
				countryAdptr = utils.creatSpinAdapter(countryCodes,
						getActivity());					
			}
			countryCode.setAdapter(countryAdptr);
			ArrayAdapter<String> prefixAdptr = null;
			if (Data.Account.xlargeScreen) {
				prefixAdptr = utils.creatSpinAdapterXlarge(array_spinner,
						getActivity());
			} else {
				prefixAdptr = utils.creatSpinAdapter(array_spinner,
						getActivity());
			}
			suffix.setAdapter(prefixAdptr);
			ArrayAdapter<String> stateAdptr = null;
			if (Data.Account.xlargeScreen) {
				stateAdptr = utils.creatSpinAdapterXlarge(stateCodes,
						getActivity());
			} else {
				stateAdptr = utils.creatSpinAdapter(stateCodes, getActivity());
			}
			drivLicState.setAdapter(stateAdptr);
			state.setAdapter(stateAdptr);
			drivLicState.setSelection(drivLicStatesList.indexOf((String) oneTimePayMap.get(
					"DriverLicenceState").trim()));
			suffix.setSelection(suffixList.indexOf((String) oneTimePayMap
					.get("suffix").trim()));
			countryCode.setSelection(countyCodeList.indexOf((String) oneTimePayMap.get(
					"countryCode").trim()));
			state.setSelection(drivLicStatesList.indexOf((String) oneTimePayMap.get("state").trim()));
		} catch (Exception e) {}
	}

	/**
	 * Reads each listed tag from the decrypted reply into oneTimePayMap, trimming values and
	 * storing an empty string when a read fails. The repeated listitem elements become
	 * oneTimePayListParsedVals, one map per account. OneTimePayListAdapter.orignlChecks records
	 * for each row whether autochargecd is 2; getAutoPayListData later compares the checkboxes
	 * against it to find added and removed accounts.
	 */
	public void setTheDatainArrayListsForEasyAccsng() {
		try {
			String theNodes[] = { "haveAutoPayCC", "haveAutoPayEC",
					"firstName", "lastName", "middleName", "suffix",
					"companyName", "telephone", "emailAddress", "address1",
					"address2", "city", "state", "zip", "countryCode",
					"bankRouting", "bankAcctNumber", "bankAcctNumber",
					"DriverLicenceNumber", "DriverLicenceState", "BirthDate",
					"ProfileSSN", "AccountType" };
			for (String theNode : theNodes) {
				try {
					oneTimePayMap.put(theNode, utils.getTheNodeValue(
							oneTimePayData, theNode).trim());
				} catch (Exception ee) {
					oneTimePayMap.put(theNode, "");
				}
			}
			try {
				oneTimePayListParsedVals = utils
						.parseListofTagsToArryLst("listitem", "listitems",
								oneTimePayData);
			} catch (Exception ex) {
				oneTimePayListParsedVals = null;
			}
			OneTimePayListAdapter.orignlChecks = new boolean[oneTimePayListParsedVals
					.size()];
			for (int i = 0; i < oneTimePayListParsedVals.size(); i++) {
				if (Integer.parseInt(oneTimePayListParsedVals.get(i).get(
						"autochargecd")) == 2) {
					OneTimePayListAdapter.orignlChecks[i] = true;
				} else
					OneTimePayListAdapter.orignlChecks[i] = false;
			}
		} catch (Exception ee) {
		}
	}

	/**
	 * Copies oneTimePayMap into the form and builds the account list. A birth date of 00/00/0000
	 * is treated as none. The telephone, zip and SSN helpers share one inner try block with three
	 * text fields, so a failure there skips only the rest of that block.
	 */
	void setDataForUIComps() {
		try {
			firstName.setText((String) oneTimePayMap.get("firstName"));
			lastName.setText((String) oneTimePayMap.get("lastName"));
			middleName.setText((String) oneTimePayMap.get("middleName"));
			try {
				if (oneTimePayMap.get("BirthDate") != null
						&& !oneTimePayMap.get("BirthDate").trim().equals("00/00/0000")) {
					dateOfBirth.setText((String) oneTimePayMap.get("BirthDate"));
				}
			} catch (Exception ex) {
			}
			try {
				setTelePhnNO();
				setZipVal();
				setSSN();
				compName.setText((String) oneTimePayMap.get("companyName"));
				email.setText((String) oneTimePayMap.get("emailAddress"));
				DrivLicenc.setText((String) oneTimePayMap.get("DriverLicenceNumber"));				
			} catch (Exception ww) {
			}
			adress.setText((String) oneTimePayMap.get("address1"));
			address2.setText((String) oneTimePayMap.get("address2"));
			city.setText((String) oneTimePayMap.get("city"));
			// When setting 26 is 1, the account number is shown as ten asterisks plus its last
			// four characters, so 123456789012 becomes **********9012 and bnkActNo keeps 9012;
			// otherwise the full number is shown and kept.
			if (appSettings.getInt_coopParm_26() == 1) {
				if (oneTimePayMap.get("bankAcctNumber") != null
								&& !oneTimePayMap.get("bankAcctNumber").trim().equals("")) {
					bnkActNo = oneTimePayMap.get("bankAcctNumber").trim().substring(oneTimePayMap.get("bankAcctNumber").trim().length() - 4,oneTimePayMap.get("bankAcctNumber").trim().length());
					bankAccNo.setText("**********" + bnkActNo);
				} else {
					bankAccNo.setText("");
					bnkActNo = "";
				}
			} else if (oneTimePayMap.get("bankAcctNumber") != null && !oneTimePayMap.get("bankAcctNumber").trim().equals("")) {
				bankAccNo.setText((String) oneTimePayMap.get("bankAcctNumber"));
				bnkActNo = oneTimePayMap.get("bankAcctNumber").trim();
			}
			try {
				// A ten-character stored routing value drops its first character to give the nine
				// shown; any other length is shown as stored.
				if (oneTimePayMap.get("bankRouting") != null && !oneTimePayMap.get("bankRouting").trim().equals("")
								&& oneTimePayMap.get("bankRouting").trim().length() == 10) {
					bankRtngNo = oneTimePayMap.get("bankRouting").trim().substring(1, 10);
				} else {
					bankRtngNo = oneTimePayMap.get("bankRouting").trim();
				}
			} catch (Exception ex) {
			}
			bankRoutingNo.setText(bankRtngNo);
			
			// Any AccountType containing S selects savings; everything else, including empty,
			// selects checking.
			if (oneTimePayMap.get("AccountType").contains("S")) {
				savings.setChecked(true);
			} else {
				checking.setChecked(true);
			}
			if (appSettings.getInt_coopParm_26() != 1) {}
			// Large screens use the xlarge spinner adapter; other screens use the auto-pay adapter
			// for the day list handed to each row.
			ArrayAdapter<String> ddAdptr = null;
			if (Data.Account.xlargeScreen) {
				ddAdptr = utils.creatSpinAdapterXlarge(autopaydate,
						getActivity());
			} else {
				ddAdptr = utils.creatSpinAdapterAutoPay(autopaydate,
						getActivity());
			}
			LayoutInflater factory_obj;
			factory_obj = (LayoutInflater) getActivity().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);

			oneTimePayList.setAdapter(
					new OneTimePayListAdapter(oneTimePayListParsedVals,
							getActivity(), "EC", ddAdptr, factory_obj));
			// Called after the adapter is set, so the helper works on the new rows.
			UtilMethods.setListViewHeightBasedOnChildren(oneTimePayList);
			// Delete starts hidden and shows when at least one account has autochargecd 2, the
			// same test that marks orignlChecks.
			delete.setVisibility(View.GONE);
			for (HashMap<String, String> val : oneTimePayListParsedVals) {
				if (Integer.parseInt(val.get("autochargecd")) == 2) {
					delete.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * When setting 24 is 0, hides the birth date, driver's licence, licence state and SSN rows;
	 * ECValidations then skips their required checks, but still checks SSN format if the boxes
	 * hold text.
	 */
	void setFieldsOnParam24() {		
		if (appSettings.getParam24() == 0) {
			dob_lay.setVisibility(View.GONE);
			driverlic_lay.setVisibility(View.GONE);
			driverlicstate_lay.setVisibility(View.GONE);
			ssn_lay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on submit (update true) or on delete (delete true). An update checks fields top to
	 * bottom and stops at the first failure with an alert and focus on that field. Only when every
	 * check passes does it build the request and, unless a row check set dontUPdate, ask the
	 * validator about existing drafts before sending. A delete needs only a valid e-mail and a
	 * confirmation. Any exception during the checks ends the method without a message.
	 */
	void ECValidations(boolean update, boolean delete) {
		try {
			// actType is set first because isNeedBankNoReEntr compares it with the stored account
			// type.
			if (checking.isChecked()) {
				actType = "C";
			} else {
				actType = "S";
			}
			if (update) {
				if (firstName.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "First Name: The required field is empty."); 
					firstName.requestFocus();
					return;
				} else if (lastName.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "Last Name: The required field is empty."); 
					lastName.requestFocus();
					return;
				} else if (appSettings.getParam24() != 0 
						&& dateOfBirth.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "Date of Birth: The required field is empty."); 
					dateOfBirth.requestFocus();
					return;					
				} else if (appSettings.getParam24() != 0 && !isValidAge()) {
					alertUtil.alertUtil(getActivity(), "Date of Birth: The customer must be at least 16 years of age."); 
					dateOfBirth.requestFocus();
					return;
				} else if ((telPhn1.getText().toString()
									+ telPhn2.getText().toString()
									+ telPhn3.getText().toString()).toString().trim().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Telephone: The required field is empty."); 
					telPhn1.requestFocus();
					return;
				} else if (!utils.validateNo(telPhn1.getText().toString(),
						telPhn2.getText().toString(),
						telPhn3.getText().toString())) {
					alertUtil.alertUtil(getActivity(), "Telephone: Invalid Telephone Number."); 
					telPhn1.requestFocus();
					return;
				} else if (email.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty."); 
					email.requestFocus();
					return;
				} else if (!utils.isValidEmail(email.getText().toString().trim())) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format."); 
					email.requestFocus();
					return;
				} else if (appSettings.getParam24() != 0 
						&& DrivLicenc.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "Driver's License: The required field is empty."); 
					DrivLicenc.requestFocus();
					return;
				} else if (appSettings.getParam24() != 0 
						&& drivLicState.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Driver's License State: The required field is empty."); 
					drivLicState.requestFocus();
					return;
				} else if ((SSN1.getText().toString()
									+ SSN2.getText().toString()
									+ SSN3.getText().toString()).length() > 0
								&& (SSN1.getText().toString()
											+ SSN2.getText().toString()
											+ SSN3.getText().toString()).trim().length() != 9) {
					alertUtil.alertUtil(getActivity(), "SSN: Invalid SSN format, a nine digit number is required."); 
					SSN1.requestFocus();
					return;
				} else if (shouldReEntrSSN()) {
					alertUtil.alertUtil(getActivity(), "SSN: Re-enter complete SSN."); 
					SSN1.requestFocus();
					return;
				} else if (adress.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "Address: The required field is empty."); 
					adress.requestFocus();
					return;
				} else if ( city.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "City: The required field is empty."); 
					city.requestFocus();
					return;
				} else if (state.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "State: The required field is empty."); 
					state.requestFocus();
					return; 
				} else if ((zip1.getText().toString() != null && 
						!zip1.getText().toString().trim().equals("")) ||
								(zip2.getText().toString() != null &&
								!zip2.getText().toString().trim().equals(""))) {	
					// Rejects a first box that is not five characters, any value starting 000
					// (00000 included), or a filled second box that makes a total other than nine.
					// For example, 12345 with 678 totals eight and fails.
					if ((zip1.getText().toString() != null && !zip1.getText().equals(""))
						&&((zip1.getText().toString().length() > 0 && zip1.getText().toString().length() != 5) || 
							(zip1.getText().toString().trim().equals("00000")) ||
							(zip1.getText().toString().length() > 0 && zip1.getText().toString().trim().charAt(0) == '0' 
							&& zip1.getText().toString().trim().charAt(1) == '0'
							&& zip1.getText().toString().trim().charAt(2) == '0') ||
							(zip2.getText().toString().length() > 0
							&& (zip1.getText().toString() + zip2.getText().toString()).length() != 9))) {
							alertUtil.alertUtil(
								getActivity(),
								"Zip: Invalid zip format.");
							zip1.requestFocus();
							return;
					} else if (countryCode.getSelectedItemPosition() <= 0) {
						alertUtil.alertUtil(getActivity(), "Country Code: The required field is empty."); 
						countryCode.requestFocus();
						return;
					} else if (bankRoutingNo.getText().toString()
							.trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "Routing Number: The required field is empty."); 
						bankRoutingNo.requestFocus();
						return;
					} else if (bankRoutingNo.getText()
							.toString().trim().length() < 9) {
						alertUtil.alertUtil(getActivity(), "Routing Number: You must enter a 9 digit numeric value."); 
						bankRoutingNo.requestFocus();
						return;
					} else if (bankRoutingNoConfirm.getText()
							.toString().trim().equals("") && param42) {
						alertUtil.alertUtil(getActivity(), "Confirm Routing Number: The required field is empty."); 
						bankRoutingNoConfirm.requestFocus();
						return;
					} else if (bankRoutingNoConfirm.getText()
							.toString().trim().length() < 9 && param42) {
						alertUtil.alertUtil(getActivity(), "Confirm Routing Number: You must enter a 9 digit numeric value."); 
						bankRoutingNoConfirm.requestFocus();
						return;
					} else if (!(bankRoutingNoConfirm.getText()
							.toString().trim().equals(bankRoutingNo.getText().toString().trim())) 
							&& param42) {
						alertUtil.alertUtil(getActivity(), "Confirm Routing Number: Bank routing numbers must match."); 
						bankRoutingNoConfirm.requestFocus();
						return;
					} else if (bankAccNo.getText().toString()
							.trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "Account Number: The required field is empty."); 
						bankAccNo.requestFocus();
						return;
					} else if (bankAccNo.getText().toString().trim().contains("*")
							&& isNeedBankNoReEntr()) {
						alertUtil.alertUtil(getActivity(), "Account Number: Please enter full Account Number."); 
						bankAccNo.requestFocus();
						return;
					} else if (bankAccNoConfirm.getText()
							.toString().trim().equals("") && param43) {
						alertUtil.alertUtil(getActivity(), "Confirm Account Number: The required field is empty."); 
						bankAccNoConfirm.requestFocus();
						return;
					} else if (!(bankAccNoConfirm.getText()
							.toString().trim().equals(bankAccNo.getText().toString().trim()))
							&& param43) {
						alertUtil.alertUtil(getActivity(), "Confirm Account Number: Bank account numbers must match."); 
						bankAccNoConfirm.requestFocus();
						return;
					}
					// Cleared before genrtInputForUpdtAndDel, whose call to getAutoPayListData
					// refills it with the rows that passed.
					otp_autoPayExistListItems.clear();
					if (genrtInputForUpdtAndDel(update, delete)) {
						if (dontUPdate == false) {
							// A non-null message reports an existing draft; the request then goes
							// out only after the user confirms.
							String val = oneTimePayValidator.checkAutoPayDraftExist(otp_autoPayExistListItems); 							
							if (val != null) {
								showAutoPayDraftExistAlert(val);
							} else {
								new OneTimePayServices(getActivity(), intntValues).execute();
							}
						}
					}
				} else {					
					alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
					zip1.requestFocus();
					return;
				}
			} else {
				if (email.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty."); 
					email.requestFocus();
					return;
				} else if (!utils.isValidEmail(email.getText().toString().trim())) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format."); 
					email.requestFocus();
					return;
				} else {
					// For a delete, the builder writes only mbrno and the account rows, and
					// returns true even when no account is selected.
					if (genrtInputForUpdtAndDel(update, delete)) { 						
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setCancelable(false);
						alert.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");
						alert.setNeutralButton("OK", new DialogInterface.OnClickListener() { 							
							@Override
							public void onClick(DialogInterface dialog, int which) { 								
								new OneTimePayServices(getActivity(),intntValues).execute();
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
			}
		} catch (Exception ees) {}
	}
	
	/**
	 * Computes whole years between the date of birth, typed as MM/dd/yyyy, and today. The birth
	 * month is set as typed and today's month as zero-based plus one, so both are one higher than
	 * Calendar expects and still compare consistently. The year difference drops by one when the
	 * birth month, or in the same month the birth day, is later than today's. It returns true only
	 * for an age greater than 16, so exactly 16 gives false, and a future date also gives false.
	 * Text that does not split into three numbers throws to the caller.
	 */
	public boolean isValidAge() {
		Calendar currentTime = new GregorianCalendar(); 
		int theMonth = currentTime.get(Calendar.MONTH);
		int theYear = currentTime.get(Calendar.YEAR);
		int theday = currentTime.get(Calendar.DAY_OF_MONTH);
		String val = dateOfBirth.getText().toString(); 
		String[] nDate = val.split("/");
		int mo = Integer.parseInt(nDate[0]);
		int da = Integer.parseInt(nDate[1]);
		int ye = Integer.parseInt(nDate[2]);
		calendar1.set(ye, mo, da);
		calendar2.set(theYear, (theMonth + 1), theday);
		long diff = 0;
		if (calendar1.after(calendar2)) {
			return false;
		} else {
			int diffYear = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
			int curMonth = calendar2.get(Calendar.MONTH);
			int birthMonth = calendar1.get(Calendar.MONTH);
			if (birthMonth > curMonth) {
				diffYear--;
			} else if (curMonth == birthMonth) {
				int curDay = calendar2.get(Calendar.DAY_OF_MONTH);
				if (calendar1.get(Calendar.DAY_OF_MONTH) > curDay) {
					diffYear--;
				}
			}
			diff = diffYear;
		}
		
		return diff > 16 ? true : false;
	}

	/**
	 * Checks only a stored SSN longer than ten characters, which is split on dashes; any other
	 * stored value returns false. With no asterisk in the first two boxes it returns false, so
	 * freshly typed digits pass. With asterisks it returns true when only one of the two boxes is
	 * starred, when a starred box is not exactly *** or **, or when the last four digits differ
	 * from the stored ones. So changing any part of a starred SSN requires retyping the whole
	 * number.
	 */
	boolean shouldReEntrSSN() {
		String s1val = SSN1.getText().toString();
		String s2val = SSN2.getText().toString();
		String s3val = SSN3.getText().toString();
		String pssn = oneTimePayMap.get("ProfileSSN");
		if (pssn != null && !pssn.trim().equals("") && pssn.length() > 10) {
			String pssnsplt[] = pssn.split("-");
			String ps1 = pssnsplt[0];
			String ps2 = pssnsplt[1];
			String ps3 = pssnsplt[2];		
			if ((s1val.contains("*") || s2val.contains("*") || !s3val.equals(ps3))
					&& ((!s3val.equals(ps3) && (s1val.contains("*") || s2val.contains("*")))
					|| (!s3val.equals(ps3) && s1val.contains("*")) || (!s3val.equals(ps3) && s2val.contains("*")) 
					|| (!s1val.contains("*") && s2val.contains("*")) || (s1val.contains("*") && !s2val.contains("*"))
					|| (s1val.contains("*") && !s1val.equals("***")) || (s2val.contains("*") && !s2val.equals("**"))
					|| (s1val.contains("*") && !s2val.contains("*")))) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Appends one mbrseps element per account to input, after resetting the static added and
	 * removed lists. In an update each checked row is tested: status active ppm, checkcd 1, empty
	 * or past date, date beyond the allowed days, and empty, 0.00 or oversized amount. The first
	 * failure alerts, sets dontUPdate and returns with the buffer part-built. A passing row is
	 * added to otp_autoPayExistListItems and sent with its amount, date and checkcode 1. Rows
	 * being turned off are sent with empty values and checkcode 0.
	 */
	public void getAutoPayListData(boolean update) {
		OneTimePayServices.addedActs = new ArrayList<String>();
		OneTimePayServices.rmvdActs = new ArrayList<String>();
		dontUPdate = false;
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
		for (int i = 0; i < oneTimePayList.getAdapter().getCount(); i++) {
			// Reads row i's widgets from child view i, so each adapter row needs a laid-out child
			// at the same index.
			View listItem = oneTimePayList.getChildAt(i);
			EditText maxamtToPay = (EditText) listItem.findViewById(R.id.maxamounttopay);
			CheckBox batpChkBox = (CheckBox) listItem.findViewById(R.id.bcheck);
			EditText payDate = (EditText) listItem.findViewById(R.id.onetimedateval);
			HashMap<String, String> map = oneTimePayListParsedVals.get(i);
			if (batpChkBox.isChecked()) {
				if (update) {					
					checkedBals[i] = true;
					Calendar theCalendar = Calendar.getInstance();
					int cYea = theCalendar.get(Calendar.YEAR);
					int cMont = theCalendar.get(Calendar.MONTH) + 1;
					// Yesterday's day of month, so a pay date equal to today passes the past-date
					// check.
					int cDate = theCalendar.get(Calendar.DAY_OF_MONTH) - 1;
					// latest allowed payment date
					theCalendar.add(Calendar.DATE, appSettings.getMaxOneTimePaymentDays());
					int nYea = theCalendar.get(Calendar.YEAR);
					int nMont = theCalendar.get(Calendar.MONTH) + 1;
					int nDate = theCalendar.get(Calendar.DAY_OF_MONTH);
					int entDatYea = 0, entDatMont = 0, entDatDate = 0;
					try {
						String entDtee = payDate.getText().toString().trim();
						if (entDtee.length() > 0) {
							String spDate[] = entDtee.split("/");
							entDatYea = Integer.parseInt(spDate[2]);
							entDatMont = Integer.parseInt(spDate[0]);
							entDatDate = Integer.parseInt(spDate[1]);
						}
					} catch (Exception ee) {
					}
					if (map.get("status").toLowerCase(Locale.US).contains("active ppm")) {
						alertUtil.alertUtil(getActivity(), "One-time payment is not allowed on this account. ");
						dontUPdate = true; 
						return;
					} else if (Integer.parseInt(map.get("checkcd")) == 1) {
						alertUtil.alertUtil(getActivity(), "You cannot make E-Check payment for account " + map.get("mbrsep") + "."); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && payDate.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be empty."); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && (entDatYea <= cYea && ((entDatYea != cYea) || entDatMont <= cMont)
												&& ((entDatYea != cYea || cMont != entDatMont) || entDatDate <= cDate))) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be in the past."); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && (entDatYea > nYea || ((entDatYea == nYea) && entDatMont > nMont)
												|| (entDatYea == nYea && nMont == entDatMont && entDatDate > nDate))) {
						alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be more then " + appSettings.getMaxOneTimePaymentDays() +" days from today."); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && maxamtToPay.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be empty. "); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && (maxamtToPay.getText().toString().trim().equals("0.00"))) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be equal to zero."); 
						dontUPdate = true; 
						return;
					} else if (batpChkBox.isChecked() && (Double.parseDouble(maxamtToPay.getText().toString().replaceAll(",", "").trim()) > 999999999.99)) {
						alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be greater than 999,999,999.99. "); 
						dontUPdate = true; 
						return;
					} else {
						otp_autoPayExistListItems.add(map);
					}
					input.append("<mbrseps><mbrsep>" + map.get("mbrsep") + "</mbrsep>");
					// Commas are stripped; otherwise the amount is sent as typed.
					input.append("<otpaymentamt>" + maxamtToPay.getText().toString().replace(",", "" ) + "</otpaymentamt>");
					if (payDate.getText().toString().trim().equals("")) {
						input.append("<otpaymentdate></otpaymentdate>");
					} else {
						// The typed MM/dd/yyyy date is reformatted with a two-digit year and its
						// slashes removed, giving six digits in month, day, year order; if parsing
						// fails, an empty date is sent.
						String showDate2DGetDate = "";
						try {
							String str1 = payDate.getText().toString();
							DateFormat formatter;
							Date date = null;
							formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
							try {
								date = (Date) formatter.parse(str1);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							formatter = new SimpleDateFormat("MM/dd/yy", Locale.US);
							showDate2DGetDate = formatter.format(date);
						} catch (Exception eee) {
						}
						try {
							if (showDate2DGetDate != "") {
								showDate2DGetDate = showDate2DGetDate
										.replaceAll("/", "");
							}
						} catch (Exception eeee) {
						}
						input.append("<otpaymentdate>" + showDate2DGetDate + "</otpaymentdate>");
						// checkcode 1 is written only when a date is present; the empty-date
						// branch leaves it out.
						input.append("<checkcode>1</checkcode>");
					}
					input.append("</mbrseps>");
				} else {
					input.append("<mbrseps><mbrsep>" + map.get("mbrsep") + "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>" + 0 + "</checkcode>");
					input.append("</mbrseps>");
				}
			} else {
				// An unchecked row is sent only if it was originally on, so it is turned off; rows
				// that were never on are left out of the request.
				if (OneTimePayListAdapter.orignlChecks[i]) {
					input.append("<mbrseps><mbrsep>" + (String) map.get("mbrsep") + "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>" + 0 + "</checkcode>");
					input.append("</mbrseps>");
				}
				checkedBals[i] = false;
			}
			// Compares each row's original state with its new one, recording accounts turned off
			// in rmvdActs and accounts turned on in addedActs; a delete skips this, so both lists
			// stay empty.
			if (update) {				
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i]
						&& OneTimePayListAdapter.orignlChecks[i] == true
						&& checkedBals[i] == false) {
					OneTimePayServices.rmvdActs.add(map.get("mbrsep").
							toString());
				}
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i]
						&& OneTimePayListAdapter.orignlChecks[i] == false
						&& checkedBals[i] == true) {
					OneTimePayServices.addedActs.add(map.get("mbrsep").
							toString());
				}
			}
		}
	}

	/**
	 * After the first load, dismisses any progress dialog still showing and fetches the details
	 * again. method is reset to GetOneTimePaymentDetails first, because a submit or delete may
	 * have replaced it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (onCreateCalledECh) {
			try {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
			}
			if (isinOneTimePayEcheck) {
				intntValues.put("transType", "Echeck");
				intntValues.put("method", "GetOneTimePaymentDetails");
				oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
				new setUI(getActivity(), intntValues).execute(0);
			}
		}
	}

	/**
	 * Decides whether a starred account number must be typed in full. The answer is always true
	 * when setting 43 is on. Otherwise it is true when any non-empty stored value differs from the
	 * form: names, address, city, state, zip, country, routing, account number, telephone or
	 * account type, plus birth date and driver's licence details when setting 24 is not 0. Empty
	 * stored values never count as a change, and comparisons use the raw widget text, dropping
	 * dashes or slashes only where shown.
	 */
	boolean isNeedBankNoReEntr() {
		if (param43) {
			return true;
		}
		if (appSettings.getParam24() != 0) {			
			if ((!(oneTimePayMap.get("firstName").trim().equals("")) && !(oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString())))
					|| (!(oneTimePayMap.get("lastName").trim().equals("")) && !(oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString())))
					|| (!oneTimePayMap.get("BirthDate").trim().equals("") && !(oneTimePayMap.get("BirthDate").replace("/", "").trim().equals(dateOfBirth.getText().toString().replace("/", ""))))
					|| (!oneTimePayMap.get("DriverLicenceNumber").trim().equals("") && !(oneTimePayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString())))
					|| (!oneTimePayMap.get("DriverLicenceState").trim().equals("") && !(oneTimePayMap.get("DriverLicenceState").trim().replace("-", "").equals(drivLicState.getSelectedItem().toString())))
					|| (!(oneTimePayMap.get("address1").trim().equals("")) && !(oneTimePayMap.get("address1").trim().equals(adress.getText().toString())))
					|| (!oneTimePayMap.get("city").trim().equals("") && !(oneTimePayMap.get("city").trim().equals(city.getText().toString())))
					|| (!oneTimePayMap.get("state").trim().equals("") && !(oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString())))
					|| (!oneTimePayMap.get("zip").trim().equals("") && !(oneTimePayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString() + zip2.getText().toString())))
					|| (!(oneTimePayMap.get("countryCode").trim().equals("")) && countyCodeList.indexOf((String) countryCode.getSelectedItem().toString()) >= 0 && !(oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()])))
					|| (!(oneTimePayMap.get("bankRouting").trim().equals("")) && !bankRtngNo.equals(bankRoutingNo.getText().toString()))
					|| (!(oneTimePayMap.get("bankAcctNumber").trim().equals("")) && ((bankAccNo.getText().toString().contains("*") 
								&& ((!bnkActNo.equals(bankAccNo.getText().toString().replace("*", ""))))) 
								|| (!bankAccNo.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", "")))))
					|| (!oneTimePayMap.get("telephone").trim().equals("") && !(oneTimePayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString() + telPhn2.getText().toString() + telPhn3.getText().toString())))
					|| (!oneTimePayMap.get("AccountType").trim().equals("") && !(oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType)))
					) {
				return true;
			}
		} else if (appSettings.getParam24() == 0) {
			if ((!(oneTimePayMap.get("firstName").trim().equals(""))
					&& !(oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString())))
					|| 
				(!(oneTimePayMap.get("lastName").trim().equals("")) && !(oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString())))
					||
				(!(oneTimePayMap.get("address1").trim().equals("")) && !(oneTimePayMap.get("address1").trim().equals(adress.getText().toString())))
					|| 
				(!oneTimePayMap.get("city").trim().equals("") && !(oneTimePayMap.get("city").trim().equals(city.getText().toString())))
					||
				(!oneTimePayMap.get("state").trim().equals("") && !(oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString())))
					|| 
				(!oneTimePayMap.get("zip").trim().equals("") && !(oneTimePayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString() + zip2.getText().toString())))
					|| 
				(!(oneTimePayMap.get("countryCode").trim().equals("")) && countyCodeList.indexOf((String) countryCode.getSelectedItem().toString()) >= 0 && !(oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()])))
					||
				(!(oneTimePayMap.get("bankRouting").trim().equals("")) && !bankRtngNo.equals(bankRoutingNo.getText().toString()))
					|| 
				(!(oneTimePayMap.get("bankAcctNumber").trim().equals("")) && ((bankAccNo.getText().toString().contains("*") && ((!bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))))
					|| (!bankAccNo.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", "")))))
					|| 
				(!oneTimePayMap.get("telephone").trim().equals("") && !(oneTimePayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString() + telPhn2.getText().toString() + telPhn3.getText().toString())))
					|| 
				(!oneTimePayMap.get("AccountType").trim().equals("") && !(oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType)))
					) {
				return true;
			}
		}
		return false;
	}

	/* builds the XML input for the update or delete request */
	boolean genrtInputForUpdtAndDel(boolean update, boolean delete) {		
		String[] grpmbrsep = mbrsep.split("-");
		input = new StringBuffer();
		input.append("<data>");
		input.append("<mbrno>" + grpmbrsep[0] + "</mbrno>");
		if (update) {
			input.append("<fname><![CDATA["
					+ firstName.getText().toString()
					+ "]]></fname>");
			input.append("<lname><![CDATA["
					+ lastName.getText().toString() + "]]></lname>");
			input.append("<mname><![CDATA["
					+ middleName.getText().toString()
					+ "]]></mname>");
			input.append("<suffix>"
					+ suffix.getSelectedItem().toString()
					+ "</suffix>");
			input.append("<companyname><![CDATA["
					+ compName.getText().toString()
					+ "]]></companyname>");
			// An empty area code is sent as 000, matching setTelePhnNO, which leaves 000 blank
			// when loading.
			if (telPhn1.getText().toString().equals("")) {
				input.append("<profilephone>");
				input.append("000-" + telPhn2.getText().toString() + "-"
						+ telPhn3.getText().toString());
				input.append("</profilephone>");
			} else {
				input.append("<profilephone>");
				input.append(telPhn1.getText().toString() + "-"
						+ telPhn2.getText().toString() + "-"
						+ telPhn3.getText().toString());
				input.append("</profilephone>");
			}
			input.append("<profileemail>" + email.getText().toString()
					+ "</profileemail>");
			input.append("<profileaddr1><![CDATA["
					+ adress.getText().toString()
					+ "]]></profileaddr1>");
			input.append("<profileaddr2><![CDATA["
					+ address2.getText().toString()
					+ "]]></profileaddr2>");
			input.append("<profilecity><![CDATA["
					+ city.getText().toString()
					+ "]]></profilecity>");
			input.append("<profilestate>"
					+ state.getSelectedItem().toString()
					+ "</profilestate>");
			// A missing plus-four is padded with 0000, so 12345 is sent as 123450000.
			if (zip2.getText().toString() != null
					&& !zip2.getText().toString()
							.equals("")) {
				input.append("<profilezip>"
						+ zip1.getText().toString()
						+ zip2.getText().toString()
						+ "</profilezip>");
			} else {
				input.append("<profilezip>"
						+ zip1.getText().toString()
						+ "0000</profilezip>");
			}
			// Maps the shown names USA, Canada and Mexico to US, CN and MX.
			if (countryCode.getSelectedItem().toString()
					.equals("")) {
				input.append("<countrycode> </countrycode>");
			} else if (countryCode.getSelectedItem()
					.toString().equals("USA")) {
				input.append("<countrycode>US</countrycode>");
			}
			if (countryCode.getSelectedItem().toString()
					.equals("Canada")) {
				input.append("<countrycode>CN</countrycode>");
			}
			if (countryCode.getSelectedItem().toString()
					.equals("Mexico")) {
				input.append("<countrycode>MX</countrycode>");
			}
			input.append("<banktransit>"
					+ bankRoutingNo.getText().toString()
					+ "</banktransit>");
			// A starred account box sends the full stored number in its place.
			if (bankAccNo.getText().toString().contains("*")) {
				input.append("<bankacctnbr>"
						+ oneTimePayMap.get("bankAcctNumber").toString()
						+ "</bankacctnbr>");
			} else {
				input.append("<bankacctnbr>"
						+ bankAccNo.getText().toString()
						+ "</bankacctnbr>");
			}
			input.append("<idnumber><![CDATA["
					+ DrivLicenc.getText().toString()
					+ "]]></idnumber>");
			// With setting 24 at 0 the licence-state row is hidden, so the stored value is sent
			// instead of the spinner's.
			if (appSettings.getParam24() == 0) {
				input.append("<idstate>"
						+ oneTimePayMap.get("DriverLicenceState")
						+ "</idstate>");				
			} else {
				input.append("<idstate>"
						+ drivLicState.getSelectedItem().toString()
						+ "</idstate>");
			}
			// The birth date goes out as yyyyMMdd; an empty or unparsable date is sent empty.
			String finalDate = "";
			try {
				String str1 = dateOfBirth.getText().toString();
				SimpleDateFormat formatter;
				Date date = null;
				formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				date = (Date) formatter.parse(str1);
				String pattern = "yyyy/MM/dd";
				formatter.applyPattern(pattern);
				finalDate = formatter.format(date);
				finalDate = finalDate.replaceAll("/", "");
			} catch (Exception eeee) {}
			input.append("<birthdate>" + finalDate + "</birthdate>");
			// While the boxes still hold asterisks, the dashed ssnVal is sent; typed digits go
			// without dashes, and empty boxes send an empty value.
			if (delete) {
				input.append("<profilessn></profilessn>");
			} else if (!(SSN1.getText().toString().contains("*")) && !(SSN2.getText().toString().contains("*"))) {
				if (!SSN1.getText().toString().equals("")) {
					input.append("<profilessn>");
					input.append(SSN1.getText().toString()
							+ SSN2.getText().toString()
							+ SSN3.getText().toString());
					input.append("</profilessn>");
				} else {
					input.append("<profilessn>" + "</profilessn>");
				}
			} else {
				input.append("<profilessn>" + ssnVal + "</profilessn>");
			}
			if (checking.isChecked()) {
				input.append("<accttype>C</accttype>");
			} else {
				input.append("<accttype>S</accttype>");
			}
		}
		// Must follow the profile fields: it appends the account rows to this same buffer and
		// fills checkedBals, which the check below reads.
		getAutoPayListData(update);
		input.append("</data>");
		if (update) {
			intntValues.put("method", "UpdateOneTimePaymentDetails");
		} else if (delete) {
			intntValues.put("method", "DeleteOneTimePayment");
			intntValues.put("isAutoPayCC", oneTimePayMap.get("haveAutoPayCC"));
			intntValues.put("isAutoPayEC", oneTimePayMap.get("haveAutoPayEC"));
		}
		intntValues.put("payType", "Echeck");
		intntValues.put("inputData", input.toString());
		// Sets selectedAct when any flag is true. The first pass checks entries 0 and 1, and each
		// later pass carries the result forward and checks the next entry; for example, false,
		// false, true turns true on the second pass. An empty array leaves it false.
		boolean selectedAct = false;
		if (checkedBals.length == 1) {
			selectedAct = checkedBals[0];
		} else {
			int count = 0;
			do {
				if (count < checkedBals.length - 1) {
					if (count == 0) {
						if (checkedBals[count] || checkedBals[count + 1]) {
							selectedAct = true;
						}
					} else if (selectedAct || checkedBals[count + 1]) {
						selectedAct = true;
					}
				} else {
					break;
				}
				count++;
			} while (true);
		}
		if (!selectedAct && update) {
			alertUtil.alertUtil(getActivity(), "You must select at least one account for One-time Payment.");
			return false;
		}
		return true;
	}

	/**
	 * When there is exactly one account and its autochargecd is 3, alerts once that it is paid by
	 * draft and hides the submit and delete buttons.
	 */
	void checkAndShowEdit() {
		try {
			if (oneTimePayListParsedVals.size() == 1) {
				HashMap<String, String> vals = (HashMap<String, String>) oneTimePayListParsedVals
						.get(0);
				if (Integer.parseInt(vals.get("autochargecd")) == 3
						&& !singleEditShown) {
					alertUtil.alertUtil(getActivity(), "Account "
							+ vals.get("account") + " is paid by draft. AutoPay is not allowed.");
					process.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		} catch (Exception ee) {
		}
	}

	void createPrefObj() {
	}

	/**
	 * Runs the details request through OneTimePayServices behind a non-cancelable progress dialog,
	 * then builds the form from the reply.
	 */
	class setUI extends OneTimePayServices {
		public setUI(Context ctx, HashMap<String, Object> intntValues) {
			super(ctx, intntValues);		
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.setTitle(getString(R.string.oneTimePayment));
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... foo) {
			return super.doInBackground(foo);
		}

		/**
		 * Decrypts the reply into oneTimePayData; if decryption fails, the previous value remains.
		 * A reply containing an edit tag hides all buttons. The order below matters: widgets must
		 * be bound before the reply is parsed and shown, and parsing must fill oneTimePayMap
		 * before the form and spinners read it. onCreateCalledECh is set last, so a failure
		 * anywhere keeps onResume from refetching.
		 */
		@Override
		protected void onPostExecute(String data) {
			try {
				super.onPostExecute(data);
				try {
					oneTimePayData = CryptingUtil.decrypt(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (oneTimePayData.contains("<edit>")) {
					LinearLayout ga = (LinearLayout) getView().findViewById(R.id.allbuttons);
					ga.setVisibility(View.GONE);
				}
				initalizeUIComponants();
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}
				setTheDatainArrayListsForEasyAccsng();
				setDataForUIComps();
				setSpinnerVals();
				setFieldsOnParam24();
				onCreateCalledECh = true;
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Static flags naming which field the open picker serves; only dobDate is raised in this
	 * class, and dateListener clears the flag it handled.
	 */
	static boolean endDate = false; 
	static boolean dobDate = false;
 	/**
 	 * Opens a date picker starting at the date in dateOfBirth when that parses as MM/dd/yyyy, and
 	 * at today otherwise. The starting parts are stored in the static day, month and year fields.
 	 * On SDK 24 the dialog uses the Material light alert theme. In both cases dateListener
 	 * receives the chosen date.
 	 */
 	public static class DatePickerFragment extends DialogFragment 
 		implements DatePickerDialog.OnDateSetListener {
 		@Override
 		public Dialog onCreateDialog(Bundle savedInstanceState) {
 			final Calendar c = Calendar.getInstance();
 			String getTxt = "";
 			if (dobDate) {
 				getTxt = OneTimePay_Echeck.dateOfBirth.getText().toString();
 			} else if (endDate) {
 				getTxt = OneTimePay_Echeck.dateOfBirth.getText().toString();
 			}
			if (getTxt != null && getTxt.length() > 0) {
				try { 
					c.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(getTxt));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
 			year = c.get(Calendar.YEAR);
 			month = c.get(Calendar.MONTH);
 			day = c.get(Calendar.DAY_OF_MONTH);
 			if (Build.VERSION.SDK_INT == 24) {
	            return new DatePickerDialog(getActivity(),
	                    android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day);            
	        }
 			return new DatePickerDialog(getActivity(),dateListener,
				year, month, day);
 		}

 		@Override
 		public void onDateSet(DatePicker view, int year, int month, int day) {
 			final Calendar c = Calendar.getInstance();
 		}
 	}
 	
 	/**
 	 * Handles the chosen date. For the DOB flag it writes a zero-padded MM/dd/yyyy into
 	 * dateOfBirth, adding one to the zero-based picker month, so month 2 and day 5 give 03/05. The
 	 * box is enabled around the update and disabled again, so typing stays off. For the end-date
 	 * flag, a date not after today raises an alert. Each branch clears its own flag.
 	 */
 	private static DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar c = new GregorianCalendar();
			int ye = c.get(Calendar.YEAR);
			int mo = c.get(Calendar.MONTH);
			int da = c.get(Calendar.DAY_OF_MONTH);
			if (endDate) {
				if (year > ye || (year == ye && month > mo)
						|| (year == ye && mo == month && day > da)) {					
					String aMonth = new String();
					if (month + 1 <= 9) {
						aMonth = "0" + String.valueOf(month + 1);
					} else {
						aMonth = String.valueOf(month + 1);
					}
					String aDate = new String();
					if (day <= 9) {
						aDate = "0" + String.valueOf(day);
					} else {
						aDate = String.valueOf(day);
					}
				} else {
					alertUtil.alertUtil(activity_ref,
							"Ending Date: The ending date cannot be in the past.");
				}
				endDate = false;
			} else if (dobDate) {
				dateOfBirth.setEnabled(true);
				String aMonth = new String();
				if (month + 1 <= 9) {
					aMonth = "0" + String.valueOf(month + 1);
				} else {
					aMonth = String.valueOf(month + 1);
				}
				String aDate = new String();
				if (day <= 9) {
					aDate = "0" + String.valueOf(day);
				} else {
					aDate = String.valueOf(day);
				}
				dateOfBirth.setText(aMonth + "/" + aDate + "/" + year);
				dateOfBirth.setEnabled(false);
				dobDate = false;
			}
		}		
	};
	/**
	 * Last picker shown; dismissed before a new one opens.
	 */
	private DatePickerFragment picker = null;
}
