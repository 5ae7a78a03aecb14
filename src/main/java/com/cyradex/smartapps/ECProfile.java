/*
 * Shows and edits a member's E-Check payment profile form, filling it either from a
 * GetPaymentProfile server request or, when opened from the payment flow, from the PayInputEC
 * singleton. onCreateView runs initReferences, initDataUI, loadData, setListeners and arrangeUI in
 * that order, because each later step reads the views, adapters and flags set by the earlier ones.
 * Loaded data is held in eCheckProfile and written to the widgets by setData, which masks the SSN
 * and, when configured, the account number. On submit, readInputFromUI copies the widgets into the
 * *_val fields, the validate methods check and partly rewrite those fields, and the result either
 * goes back into PayInputEC for payment confirmation or is sent encrypted as an
 * UpdatePaymentProfile request. Update and delete replies go to deleteUpdateECProfileListener, and
 * its success path sets navigateAccInfo so that the alert's OK button moves on to account info.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.ECheckProfile;
import com.cyradex.smartapps.pojo.PayInputEC;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.pojo.ProfileEC;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.ECheckValidator;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.PaymentConfirmation_xlarge;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECProfile extends AppFragmentManager {

	/**
	 * Inflated root view, kept so that getView can return it while onCreateView is still running
	 * and the fragment's own view is not yet set.
	 */
	private View layout_view;
	/**
	 * Static so that the static DatePickerFragment and updateDisplay can read and write the date
	 * field; it holds the field of the most recently created instance.
	 */
	private static EditText dob;
	private EditText firstName, lastName, midName, cmpName, email, driverLic,
			ssn1, ssn2, ssn3, addr1, addr2, city, zip1, zip2, routingNumber,
			routingNumberConfirm, accNumber, accNumberConfirm, tel1, tel2, tel3;
	private Button datePicker, submit, back, reset,delete;
	private RadioButton checking, savings;
	/**
	 * Filled by readInputFromUI on each submit; some are then rewritten by the validators: dob_val
	 * becomes yyyyMMdd in validateDOB, tel_val is built in validateTelephone and ssn_val is
	 * rebuilt in validateSSN.
	 */
	private String firstName_val, lastName_val, midName_val, cmpName_val,
			email_val, driverLic_val, ssn1_val, ssn2_val, ssn3_val, addr1_val,
			addr2_val, city_val, zip1_val, zip2_val, routingNumber_val,
			routingNumberConfirm_val, accNumber_val, accNumberConfirm_val,
			tel1_val, tel2_val, tel3_val, ssn_val, zip_val, dob_val, tel_val,
			accType_val, suffix_val, driverLicState_val, state_val, countryCode_val;
	/**
	 * Index matches the suffix spinner position; entry 0 is a single space meaning no suffix,
	 * which trim turns into an empty string in readInputFromUI.
	 */
	private String[] suffixList = { " ", "Jr", "Sr", "I", "II", "III", "IV",
			"V", "VI", "VII", "VIII", "IX" };

	/**
	 * Shared by the driver's licence state and address state spinners; the blank entry at index 0
	 * trims to empty, so the required-field checks in submit reject it.
	 */
	private String[] stateCodesList = { " ", "AA", "AB", "AE", "AK", "AL",
			"AP", "AR", "AS", "AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL",
			"GA", "GU", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA",
			"MB", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND",
			"NE", "NF", "NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK",
			"ON", "OR", "PA", "PE", "PQ", "PR", "RI", "SC", "SD", "SK", "TN",
			"TX", "UT", "VA", "VI", "VT", "WA", "WI", "WV", "WY" };

	/**
	 * Display names shown in the country spinner; countryCodesList holds the code sent for the
	 * same index, so the two arrays must stay parallel.
	 */
	private String[] countryNameList = { " ", "USA", "Canada", "Mexico" };
	String[] countryCodesList = { " ", "US", "CN", "MX" };

	private Spinner suffix, driverLicState, state, countryCode;
	/**
	 * personalInfoRequired is cleared in initDataUI when getParam24 is 0. fromPayment comes from
	 * the arguments. reEnterAccNumber is set by validateTelephone and validateSSN when the phone
	 * or SSN differs from the loaded profile and is not reset in this class. navigateAccInfo is
	 * set only after a successful update or delete.
	 */
	private boolean personalInfoRequired = true, fromPayment, reEnterAccNumber = false, navigateAccInfo = false;
	private ECheckValidator ecValidator;
	private ECheckProfile eCheckProfile;
	private ProfileEC profileEC;
	private UtilMethods utilMethods;
	/**
	 * Set from app settings in initDataUI; when false, arrangeUI hides the confirmation fields and
	 * submit skips their checks.
	 */
	private boolean routingConfirmRequired = false,
			accNumberConfirmRequired = false;
	/**
	 * True when getInt_coopParm_26 is 1; setData then shows only the last four digits of the
	 * stored account number.
	 */
	private boolean maskAccountNumber = false;
	private CheckBox createprofile;
	/**
	 * Read from the arguments; when true, setData shows the full account number even if masking is
	 * enabled.
	 */
	public boolean dataSaveMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings are read here because initDataUI and arrangeUI depend on them.
		appSettings = AppSettingsPOJO.getAppSetings();

		// Pan the window when the soft keyboard is shown
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Any exception while hiding the action bar, such as getActionBar returning null, is
		// swallowed so the screen still opens.
		try {
			if (Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Chooses the large-layout variant only when both deviceConfig flags hold; the two layouts
		// must share the view ids used in initReferences.
		if (deviceConfig.getIsArchosRes() && deviceConfig.getIsXlargeScreen())
            layout_view = inflater.inflate(R.layout.archose_payment_profile_ec, container, false);
        else
            layout_view = inflater.inflate(R.layout.payment_profile_ec, container, false);
	    // Without arguments the defaults remain: fromPayment stays false, so loadData requests the
	    // profile from the server.
	    try {
			Bundle bundle = this.getArguments();

			if (bundle != null) {
				pos = bundle.getInt("position");
				mbrsep = bundle.getString("mbrsep");
				fromPayment = bundle.getBoolean("payment");
				dataSaveMode=bundle.getBoolean("dataSaveMode");
			}
		} catch (Exception e) {
		}
		try {
			// The handler prints the stack trace and then passes the throwable to the thread
			// group, so default uncaught handling still runs; a SecurityException while installing
			// it is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable e) {
							e.printStackTrace();
							thread.getThreadGroup().uncaughtException(thread, e);
                        }
                    });
		} catch (SecurityException e) {
        }
        // These calls must keep this order: references before adapters, settings flags before
        // loadData and arrangeUI, and widgets ready before setData fills them.
        initReferences();

        initDataUI();

        loadData();

        setListeners();

		arrangeUI();

		return layout_view;
    }

    @Override
	public View getView() {
		// During onCreateView the fragment has no view yet, so the inflated layout_view is
		// returned, which lets initReferences and arrangeUI call getView().findViewById before the
		// view is attached.
		View view = super.getView();
		if (view != null)
			return view;
		else
			return layout_view;
	}

	/**
	 * This method initializes the all the references
	 */
	private void initReferences() {
		// Every lookup relies on the getView fallback to layout_view; utilMethods is created here
		// because initDataUI uses it next.
		ecValidator = new ECheckValidator();
		firstName = (EditText) getView().findViewById(R.id.firstname1);
		lastName = (EditText) getView().findViewById(R.id.lastname1);
		midName = (EditText) getView().findViewById(R.id.middlename1);
		suffix = (Spinner) getView().findViewById(R.id.suffix1);
		dob = (EditText) getView().findViewById(R.id.dob1);
		datePicker = (Button) getView().findViewById(R.id.datepicker);
		tel1 = (EditText) getView().findViewById(R.id.telephone1);
		tel2 = (EditText) getView().findViewById(R.id.telephone2);
		tel3 = (EditText) getView().findViewById(R.id.telephone3);
		cmpName = (EditText) getView().findViewById(R.id.comapanyname1);
		email = (EditText) getView().findViewById(R.id.email1);
		driverLic = (EditText) getView().findViewById(R.id.driverlic1);
		driverLicState = (Spinner) getView().findViewById(R.id.driverlicstate1);
		ssn1 = (EditText) getView().findViewById(R.id.ssn1);
		ssn2 = (EditText) getView().findViewById(R.id.ssn2);
		ssn3 = (EditText) getView().findViewById(R.id.ssn3);
		addr1 = (EditText) getView().findViewById(R.id.address1);
		addr2 = (EditText) getView().findViewById(R.id.address2);
		city = (EditText) getView().findViewById(R.id.city1);
		state = (Spinner) getView().findViewById(R.id.state1);
		zip1 = (EditText) getView().findViewById(R.id.zip1);
		zip2 = (EditText) getView().findViewById(R.id.zip2);
		countryCode = (Spinner) getView().findViewById(R.id.countrycode1);
		routingNumber = (EditText) getView().findViewById(R.id.bankrno1);
		routingNumberConfirm = (EditText) getView().findViewById(
				R.id.bankrnoconfirm1);
		accNumber = (EditText) getView().findViewById(R.id.bankaccno1);
		accNumberConfirm = (EditText) getView().findViewById(
				R.id.bankaccnoconfirm1);
		checking = (RadioButton) getView().findViewById(R.id.checking);
		savings = (RadioButton) getView().findViewById(R.id.savings);
		submit = (Button) getView().findViewById(R.id.submit);
		reset = (Button) getView().findViewById(R.id.reset);
		delete = (Button) getView().findViewById(R.id.delete);
		back = (Button) getView().findViewById(R.id.back);
		createprofile = (CheckBox) getView().findViewById(R.id.createprofile);
		utilMethods = new UtilMethods(getActivity());
	}

	/**
	 * This method initializes the UI with the data. Creates spinner adapters
	 * and other UI bindings which needs to be laid one time to do it individual
	 * once
	 */
	private void initDataUI() {

        ArrayAdapter<String> suffixAdapter = null, driverLicStateAdapter = null, stateCodeAdapter = null, countryCodeAdapter = null;
        // Large screens get adapters from creatSpinAdapterXlarge and others from creatSpinAdapter,
        // both built over the same arrays, so spinner positions still index suffixList,
        // stateCodesList and countryCodesList.
        if (deviceConfig.getIsXlargeScreen()) {
            suffixAdapter = utilMethods.creatSpinAdapterXlarge(suffixList, getActivity());
            driverLicStateAdapter = utilMethods.creatSpinAdapterXlarge(stateCodesList, getActivity());
            stateCodeAdapter = utilMethods.creatSpinAdapterXlarge(stateCodesList, getActivity());
            countryCodeAdapter = utilMethods.creatSpinAdapterXlarge(countryNameList, getActivity());
        } else {
            suffixAdapter = utilMethods.creatSpinAdapter(suffixList, getActivity());
            driverLicStateAdapter = utilMethods.creatSpinAdapter(stateCodesList, getActivity());
            stateCodeAdapter = utilMethods.creatSpinAdapter(stateCodesList, getActivity());
            countryCodeAdapter = utilMethods.creatSpinAdapter(countryNameList, getActivity());
        }

		suffix.setAdapter(suffixAdapter);
		driverLicState.setAdapter(driverLicStateAdapter);
		state.setAdapter(stateCodeAdapter);
		countryCode.setAdapter(countryCodeAdapter);
		// The date field cannot be typed into; its text is set only by setData, reset and the date
		// picker through updateDisplay.
		dob.setEnabled(false);
		// Each flag leaves its default only when its setting has the exact value tested here.
		if (appSettings.getParam24() == 0)
			personalInfoRequired = false;
		if (appSettings.getINT_COOPPARM_42() == 1)
			routingConfirmRequired = true;
		if (appSettings.getINT_COOPPARM_43() == 1)
			accNumberConfirmRequired = true;
		if (appSettings.getInt_coopParm_26() == 1)
			maskAccountNumber = true;
    }

    /**
     * This method loads the E-Check profile data, from the server or from the
     * payment input
     */
    private void loadData() {
        // Outside the payment flow the profile is fetched asynchronously; ecProfileListener parses
        // the reply and its onRequestComplete calls setData.
        if (!fromPayment) {

            Map<String, String> inputArgs = new HashMap<String, String>();
            inputArgs.put("memberNumber", accountDtls.getMemberNumber());
            inputArgs.put("paymentType", "EC");

            new RequestService(getActivity(), ecProfileListener, "GetPaymentProfile", inputArgs, "E-check Profile",
                    "Please wait...", true).execute();
        } else {
            // In the payment flow the profile entered earlier is read from the PayInputEC
            // singleton and shown immediately.
            eCheckProfile = PayInputEC.getPayInputEC().getECheckProfile();
			setData();
		}
	}

	/**
	 * This method sets the listeners to the UI
	 */
	private void setListeners() {
		// Each button gets one of the listener fields declared further down.
		datePicker.setOnClickListener(datePickerListener);
		submit.setOnClickListener(submitListener);
		reset.setOnClickListener(resetListener);
		delete.setOnClickListener(deleteListener);
		back.setOnClickListener(backListener);

		// For auto shifting
		try {
			tel1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(
					tel1, tel2));
			tel2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(
					tel2, tel3));
		} catch (Exception e) {
		}
    }

    /**
     * This method re arranges the UI depending up on the condition
     */
    private void arrangeUI() {
        // When personal info is not required, the SSN and driver's licence rows are hidden; the
        // birth date and licence-state widgets are hidden differently per layout because the large
        // layout has no dob_lay row.
        if (!personalInfoRequired) {
			TableRow ssnLayout = (TableRow) getView().findViewById(
					R.id.ssn_lay);
			TableRow driverLicLayout = (TableRow) getView().findViewById(
					R.id.driverlic_lay);

			ssnLayout.setVisibility(View.GONE);
			driverLicLayout.setVisibility(View.GONE);

            if (deviceConfig.getIsXlargeScreen()) {
                TextView dob_txt = (TextView) getView().findViewById(R.id.dob);
                LinearLayout dob_val_layout = (LinearLayout) getView().findViewById(R.id.dob_val_lay);

                dob_txt.setVisibility(View.GONE);
                dob_val_layout.setVisibility(View.GONE);
            } else {
                TableRow dobLayout = (TableRow) getView().findViewById(R.id.dob_lay);
                TableRow driverLicLayState = (TableRow) getView().findViewById(R.id.driverlicstate_lay);

                dobLayout.setVisibility(View.GONE);
                driverLicLayState.setVisibility(View.GONE);
            }
		}
		// Payment mode shows Continue, Back and the create-profile checkbox (unless getParam403 is
		// 0) and hides Reset and Delete; otherwise Submit, Reset and Delete are shown.
		if (fromPayment) {
			submit.setText(getString(R.string.str_continue));
			back.setVisibility(View.VISIBLE);
			createprofile.setVisibility(View.VISIBLE);
			reset.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			if (appSettings.getParam403() == 0)
				createprofile.setVisibility(View.GONE);
		} else {
			submit.setText(getString(R.string.submit));
			reset.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			createprofile.setVisibility(View.GONE);
		}
		// Unrequired confirmation fields are hidden: on large screens the label and the field
		// separately, elsewhere the whole table row.
		try {
			if (!routingConfirmRequired)
				if (deviceConfig.getIsXlargeScreen()) {
                    TextView routingNumberConfirmLbl = (TextView) getView().findViewById(R.id.bankrnoconfirm);
                    routingNumberConfirmLbl.setVisibility(View.GONE);
                    routingNumberConfirm.setVisibility(View.GONE);
                } else {
                    TableRow bankrnoConfirmLay = (TableRow) getView().findViewById(R.id.bankrconfirm_lay);
                    bankrnoConfirmLay.setVisibility(View.GONE);
                }
			if (!accNumberConfirmRequired)
				if (deviceConfig.getIsXlargeScreen()) {
                    TextView bankAccNoCofirmLbl = (TextView) getView().findViewById(R.id.bankaccnoconfirm);
                    bankAccNoCofirmLbl.setVisibility(View.GONE);
                    accNumberConfirm.setVisibility(View.GONE);
                } else {
                    TableRow bankaccnoConfirm = (TableRow) getView().findViewById(R.id.bankaccconfirm_lay);
                    bankaccnoConfirm.setVisibility(View.GONE);
                }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method sets the Data for UI
	 */
	private void setData() {
		try {
				// Fields are filled only for a profile with a non-empty first name; otherwise
				// Delete is hidden, since there is no stored profile to remove.
				if (eCheckProfile != null && eCheckProfile.getFirstName() != null
						&& !eCheckProfile.getFirstName().isEmpty()) {
					// Each spinner position is found by matching the stored value against its
					// array; no match, an empty value or a null getter (NullPointerException
					// caught) leaves position 0, the blank entry. For example, suffix "Jr" selects
					// index 1.
					int tempPos = 0;
					try {
						String str = eCheckProfile.getSuffix();
						int arrayLen = suffixList.length;
						if (str.length() > 0) {
							for (int i = 0; i < arrayLen; i++) {
								if (suffixList[i].equals(str) && suffixList[i].length() == str.length()) {
									tempPos = i;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
					} // for suffix
					int tempPos_driverLicState = 0;
					try {
						String str = eCheckProfile.getDriverLicState();
						int arrayLen = stateCodesList.length;
						if (str.length() > 0) {
							for (int i = 0; i < arrayLen; i++) {
								if (stateCodesList[i].equals(str)) {
									tempPos_driverLicState = i;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
					} // for driverLicState
					int tempPos_State = 0;
					try {
						String str = eCheckProfile.getState();
						int arrayLen = stateCodesList.length;
						if (str.length() > 0) {
							for (int i = 0; i < arrayLen; i++) {
								if (stateCodesList[i].equals(str)) {
									tempPos_State = i;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
					} // for state
					int tempPos_ContryCode = 0;
					try {
						String str = eCheckProfile.getCountryCode();
						int arrayLen = countryCodesList.length;
						if (str.length() > 0) {
							for (int i = 0; i < arrayLen; i++) {
								if (countryCodesList[i].equals(str)) {
									tempPos_ContryCode = i;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
					} // for Countrycode
					String tempSSN = null, tempAccNo = null, tempZip = null;
					// parseTelephone splits the stored phone into area code, prefix and line
					// number for the three phone fields.
					String[] autoPay_telString = parseTelephone(eCheckProfile.getTelephone());

					String[] split = { "", "", "" };

					// Getting the SSN
					tempSSN = eCheckProfile.getProfileSSN();
					try {

						// The SSN is shown only for an 11-character value other than the all-zeros
						// form, split by dash, by space or by fixed positions. The first two
						// groups are then replaced by asterisks, so "123-45-6789" shows as "***",
						// "**", "6789". Any exception leaves all three fields empty.
						if (tempSSN != null && tempSSN.length() > 0) {
							if (tempSSN.length() == 11
									&& !tempSSN.equals("000-00-0000")) {
								if (tempSSN.contains("-"))
									split = tempSSN.split("-");
								else if (tempSSN.contains(" "))
									split = tempSSN.split(" ");
								else {
									if (tempSSN.length() == 11) {
										split[0] = tempSSN.substring(0, 3);
										split[1] = tempSSN.substring(4, 6);
										split[2] = tempSSN.substring(7, 11);
									}
								}

								// Only the last four digits stay visible
								split[0] = "***";
								split[1] = "**";

							}
						}
					} catch (Exception e) {
						split = new String[] { "", "", "" };
						e.printStackTrace();
					}

					// To mask the account number
					tempAccNo = "" + eCheckProfile.getBankAcctNumber();
					try {
						if (maskAccountNumber && !dataSaveMode) {
							if (tempAccNo.length() > 0) {
								int len = tempAccNo.length();
								if (len > 4)
									tempAccNo = "**********"
											+ tempAccNo.substring(len - 4, len);
								else
									tempAccNo = "**********" + tempAccNo;
							} else
								tempAccNo = "";
						}
					} catch (Exception e) {
						tempAccNo = "";
						e.printStackTrace();
					}

					tempZip = eCheckProfile.getZip();

					// Split the zip code
					String zipzip_zip[] = { "", "" };
					try {
						if (tempZip != null && tempZip.length() > 0) {
							if (tempZip.contains("-"))
								zipzip_zip = tempZip.split("-");
							else if (tempZip.contains(" "))
								zipzip_zip = tempZip.split(" ");
						}
						if (!tempZip.contains("-") && !tempZip.contains(" ")) {
							if (tempZip.length() == 10) {
								zipzip_zip[0] = "" + tempZip.substring(0, 5);
								zipzip_zip[1] = ""
										+ tempZip.substring(6, tempZip.length());
							} else if (tempZip.trim().length() <= 9
									&& tempZip.trim().length() > 6) {
								zipzip_zip[0] = "" + tempZip.substring(0, 5);
								zipzip_zip[1] = ""
										+ tempZip.substring(5, tempZip.trim().length());
							} else
								zipzip_zip[0] = "" + tempZip;
						}

					} catch (Exception e) {
						zipzip_zip = new String[] { "", "" };
						e.printStackTrace();
					}

					try {

						firstName.setText(eCheckProfile.getFirstName());
						lastName.setText(eCheckProfile.getLastName());
						midName.setText(eCheckProfile.getMiddleName());
						dob.setText(eCheckProfile.getBirthDate());
						tel1.setText(autoPay_telString[0].trim());
						tel2.setText(autoPay_telString[1].trim());
						tel3.setText(autoPay_telString[2].trim());
						cmpName.setText(eCheckProfile.getCompanyName());
						email.setText(eCheckProfile.getEmailAddress());
						driverLic.setText(eCheckProfile.getDriverLicNumber());
						ssn1.setText(split[0].trim());
						ssn2.setText(split[1].trim());
						ssn3.setText(split[2].trim());
						addr1.setText(eCheckProfile.getAddress1());
						addr2.setText(eCheckProfile.getAddress2());
						city.setText(eCheckProfile.getCity());
						zip1.setText(zipzip_zip[0]);
						zip2.setText(zipzip_zip[1]);

						routingNumber.setText(eCheckProfile.getBankRouting());
						accNumber.setText(tempAccNo);
						// "C" checks Checking and "S" checks Savings, ignoring case; any other
						// value leaves both unchecked, which readInputFromUI later treats as
						// checking.
						if (eCheckProfile.getAccountType().equalsIgnoreCase("C"))
							checking.setChecked(true);
						else if (eCheckProfile.getAccountType().equalsIgnoreCase("S"))
							savings.setChecked(true);

						suffix.setSelection(tempPos);
						driverLicState.setSelection(tempPos_driverLicState);
						state.setSelection(tempPos_State);
						countryCode.setSelection(tempPos_ContryCode);
						// In payment mode the checkbox mirrors the PayInputEC update flag, checked
						// only when it equals 1.
						if (fromPayment)
							if (PayInputEC.getPayInputEC().getUpdateProfile() == 1)
								createprofile.setChecked(true);
							else
								createprofile.setChecked(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					delete.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method reads the data from the UI and stored into the global
	 * variables
	 */
	private void readInputFromUI() {

		// Every value is trimmed, so fields holding only spaces count as empty in the required
		// checks.
		firstName_val = firstName.getText().toString().trim();
		lastName_val = lastName.getText().toString().trim();
		midName_val = midName.getText().toString().trim();
		dob_val = dob.getText().toString().trim();
		tel1_val = tel1.getText().toString().trim();
		tel2_val = tel2.getText().toString().trim();
		tel3_val = tel3.getText().toString().trim();
		cmpName_val = cmpName.getText().toString().trim();
		email_val = email.getText().toString().trim();
		driverLic_val = driverLic.getText().toString().trim();
		ssn1_val = ssn1.getText().toString().trim();
		ssn2_val = ssn2.getText().toString().trim();
		ssn3_val = ssn3.getText().toString().trim();
		addr1_val = addr1.getText().toString().trim();
		addr2_val = addr2.getText().toString().trim();
		city_val = city.getText().toString().trim();
		zip1_val = zip1.getText().toString().trim();
		zip2_val = zip2.getText().toString().trim();
		routingNumber_val = routingNumber.getText().toString().trim();
		routingNumberConfirm_val = routingNumberConfirm.getText().toString()
				.trim();
		accNumber_val = accNumber.getText().toString().trim();
		accNumberConfirm_val = accNumberConfirm.getText().toString().trim();
		// Parts are joined without separators, so zip "12345" plus "6789" becomes "123456789" and
		// the three SSN groups become one nine-character string.
		zip_val = zip1_val + zip2_val;
		ssn_val = ssn1_val + ssn2_val + ssn3_val;
		// Spinner positions index straight into the arrays, so adapter order must match array
		// order.
		suffix_val = suffixList[suffix.getSelectedItemPosition()].trim();
		driverLicState_val = stateCodesList[driverLicState
				.getSelectedItemPosition()].trim();
		state_val = stateCodesList[state.getSelectedItemPosition()].trim();
		countryCode_val = countryCodesList[countryCode.getSelectedItemPosition()]
				.trim();
		// With neither radio button checked, for example after Reset, the type falls back to "C".
		if (checking.isChecked())
			accType_val = "C";
		else if (savings.isChecked())
			accType_val = "S";
		else
			accType_val = "C";// default checking

	}

	/**
	 * This method generate the request needs to be sent to the server
	 * 
	 * @return input. E-Check profile input string
	 */
	private String generateInput() {
		// Builds the update request from the *_val fields, including tel_val, dob_val and ssn_val
		// as rewritten by the validators, so it must run only after validation, as submitListener
		// does.
		StringBuffer buffer = new StringBuffer();
		buffer.append(

		"<data>" + "<mbrno>" + accountDtls.getMemberNumber() + "</mbrno>"
				+ "<fname>" + firstName_val + "</fname>" + "<lname>"
				+ lastName_val + "</lname>" + "<mname>" + midName_val
				+ "</mname>" + "<suffix>" + suffix_val + "</suffix>"
				+ "<companyname>" + cmpName_val + "</companyname>"
				+ "<profilephone>" + tel_val + "</profilephone>"
				+ "<profileemail>" + email_val + "</profileemail>"
				+ "<profileaddr1>" + addr1_val + "</profileaddr1>"
				+ "<profileaddr2>" + addr2_val + "</profileaddr2>"
				+ "<profilecity>" + city_val + "</profilecity>"
				+ "<profilestate>" + state_val + "</profilestate>"
				+ "<profilezip>" + zip_val + "</profilezip>" + "<countrycode>"
				+ countryCode_val + "</countrycode>" + "<banktransit>"
				+ routingNumber_val + "</banktransit>" + "<bankacctnbr>"
				+ accNumber_val + "</bankacctnbr>");
		// When personal info is not required, the identity tags are still sent, but empty.
		if (personalInfoRequired)
			buffer.append("<idnumber>" + driverLic_val + "</idnumber>"
					+ "<idstate>" + driverLicState_val + "</idstate>"
					+ "<birthdate>" + dob_val + "</birthdate>" + "<profilessn>"
					+ ssn_val + "</profilessn>");
		else
			buffer.append("<idnumber>" + "</idnumber>" + "<idstate>"
					+ "</idstate>" + "<birthdate>" + "</birthdate>"
					+ "<profilessn>" + "</profilessn>");
		buffer.append(
				"<accttype>" + accType_val + "</accttype></data>");
		String input=buffer.toString();
		try{
			// The request body is passed through CryptingUtil.encrypt before being put in the
			// inputData argument.
			input=CryptingUtil.encrypt(input);
		}catch (Exception e) {
		}
		return input;
	}

	/**
	 * DOB: Validates the Date of Birth.
	 * 
	 * @return - If valid returns null. If invalid returns Error message.
	 */
	private String validateDOB() {
		String errorMsg = null;
		boolean isNullOrEmptyDOB = false, invalidFormat = false, invaldAge = false;
		GregorianCalendar nowGC = new GregorianCalendar();

		// Only validated when personal info is required; otherwise null is returned and dob_val
		// keeps the widget text.
		if (personalInfoRequired) {
			if (dob_val != null && !dob_val.isEmpty()) {
				if (!UtilMethods.dateValidator(dob_val))
					invalidFormat = true;
				else {
					// The text is MM/dd/yyyy, so part 0 is the month, part 1 the day and part 2
					// the year.
					String[] dobSplit = dob_val.split("/");
					int day = Integer.parseInt(dobSplit[1]), month = Integer
							.parseInt(dobSplit[0]), year = Integer
							.parseInt(dobSplit[2]);

					Calendar dbateOfBirth = Calendar.getInstance();
					Calendar dbateOfBirthNow = Calendar.getInstance();

					// Calendar months are zero-based, so month 1 is stored as 0.
					dbateOfBirth.set(year, month - 1, day);

					dbateOfBirthNow.set(year, month - 1, day);
					// The copy is moved sixteen years ahead; if that is still after now, the
					// person is under sixteen. A birth date in the future is reported as an
					// invalid format instead.
					dbateOfBirthNow.add(Calendar.YEAR, 16);
					if (dbateOfBirth.after(nowGC))
						invalidFormat = true;
					else if (dbateOfBirthNow.after(nowGC))
						invaldAge = true;
				}

			} else
				isNullOrEmptyDOB = true;

			// Construction of Error Messages
			if (isNullOrEmptyDOB)
				errorMsg = "Date of Birth: The required field is empty.";
			else if (invalidFormat)
				errorMsg = "Date of Birth: Invalid date format.";
			else if (invaldAge)
				errorMsg = "DOB: The customer must be at least "
						+ 16 + " years of age.";
			// A valid date is reordered to year, month and day with no separators, because that is
			// the form generateInput sends.
			if (errorMsg == null) {
				// To have the dob in YYYYMMDD Format
				String[] dobSplit = dob_val.split("/");
				dob_val = dobSplit[2] + dobSplit[0] + dobSplit[1];
			}
		}
		return errorMsg;

	}

	/**
	 * Telephone No: Validates the telephone number
	 * 
	 * @return - If valid returns null. If invalid returns Error message.
	 */
	private String validateTelephone() {
		// Telephone No : area code, prefix and the last four digits of the
		// telephone number
		String error = null;
		// The three parts are joined; an empty result gives the required-field error, and anything
		// else must pass utilMethods.validateNo.
		String telephone_telPhone = tel1_val + tel2_val + tel3_val;
		if (telephone_telPhone.toString().length() <= 0) {
			error = "Telephone: The required field is empty.";
		} else if (telephone_telPhone.length() > 0) {
			if (!utilMethods.validateNo(tel1_val, tel2_val, tel3_val))
				error = "Telephone: Invalid Telephone Number.";
		}
		try {
			// Compares the entered digits with the stored phone without spaces and dashes; any
			// difference sets reEnterAccNumber, which makes validateAccNumber demand the full
			// account number. With no loaded profile, the NullPointerException is caught and the
			// flag is untouched.
			String[] split = parseTelephone(eCheckProfile.getTelephone());
			String tempString = split[0] + split[1] + split[2];
			tempString = tempString.replace(" ", "").replace("-", "");
			if (!telephone_telPhone.equals(tempString)) {
				reEnterAccNumber = true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// An empty area code is sent as "000", the same marker parseTelephone clears when a
		// profile is loaded.
		if (tel1_val.isEmpty())
			tel_val = "000-" + tel2_val + "-" + tel3_val;
		else
			tel_val = tel1_val + "-" + tel2_val + "-" + tel3_val;

		return error;

	}

	/**
	 * This method validates the email entered
	 * 
	 * @return a String containing errors, null otherwise
	 */
	private String validateEmail() {
		// validates the email address is valid format or not
		final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
		// Case-insensitive matching accepts letters, digits, underscore, dot and dash before the
		// @, dotted domain labels and a final label of 2 to 10 letters.
		Pattern pattern = Pattern.compile(EMAIL_PATTERN,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email_val);
		boolean validEmail = matcher.matches();
		boolean invalid = false;
		String errorMsg = null;
		try{
		// An empty address is allowed; only a non-empty one that fails the pattern produces an
		// error.
		if (email_val.trim().length() > 0) {
			if (!validEmail) {
				invalid = true;
			}
		}}catch (Exception e) {
		}
		// Construction of Error Messages
		if (invalid) {
			errorMsg = "E-Mail: Invalid E-mail format.";
		}

		return errorMsg;
	}

	/**
	 * SSN: Validates the SSN depending upon the condition
	 * 
	 * @return - If valid returns null. If invalid returns Error message.
	 */
	private String validateSSN() {

		String errorMsg = null;

		try {

			boolean invalidFormat = false, speialChars = false, reEnter = false;

			if (personalInfoRequired) {

				int tempCountEnable = 0;
				String[] split2 = new String[3];
				// split2 is filled from the stored SSN so that groups the user left masked can be
				// replaced with the stored digits when ssn_val is rebuilt.
				String tempSSN = eCheckProfile.getProfileSSN();

				try {
					if (tempSSN != null && tempSSN.length() > 0) {
						// The split is done only when the stored SSN, with spaces and dashes
						// removed, is 11 characters long.
						if (tempSSN.replace(" ", "").replace("-", "").length() == 11) {

							if (tempSSN.contains("-"))
								split2 = tempSSN.split("-");
							else if (tempSSN.contains(" "))
								split2 = tempSSN.split(" ");
							else {
								if (tempSSN.trim().length() == 11) {
									split2[0] = tempSSN.substring(0, 3);
									split2[1] = tempSSN.substring(4, 6);
									split2[2] = tempSSN.substring(7, 11);
								}
							}
							// tempCountEnable stays 0 only when this compound test over the masked
							// first two groups and the unchanged last group holds; otherwise it
							// becomes 1 and leads to the re-enter error.
							if ((!ssn1_val.contains("*")
									&& !ssn2_val.contains("*") && ssn3_val
										.equals(split2[2]))
									|| (ssn3_val.equals(split2[2])
											|| !ssn1_val.contains("*") && !ssn2_val
												.contains("*"))
									&& (ssn3_val.equals(split2[2]) || !ssn1_val
											.contains("*"))
									&& (ssn3_val.equals(split2[2]) || !ssn2_val
											.contains("*"))
									&& (ssn1_val.equals("***") && ssn2_val
											.equals("**") || !ssn3_val
											.equals(split2[2])))
								tempCountEnable = 0;
							else
								tempCountEnable = 1;

							// The joined input still containing an asterisk marks it as having
							// special characters, which is reported only if no earlier SSN error
							// applies.
							if (ssn_val.contains("*"))
								speialChars = true;
							else
								speialChars = false;
						}
					}
				} catch (Exception e) {
					speialChars = false;
					e.printStackTrace();

				}
				// A masked part of the SSN has to be re-entered
				if (ssn1_val.contains("*") || ssn2_val.contains("*")) {
					tempCountEnable = 1;
				}

				// ssn_val is rebuilt group by group, taking stored digits for masked groups and
				// typed digits otherwise, then appending the last group.
				if (ssn1_val.contains("*"))
					ssn_val = split2[0];
				else
					ssn_val = ssn1_val;

				if (ssn2_val.contains("*"))
					ssn_val += split2[1];
				else
					ssn_val += ssn2_val;

				ssn_val += ssn3_val;

				// Only a partly filled SSN is a format error: 8 characters such as "12345678"
				// fail, while an empty SSN passes this check.
				if (ssn_val.length() > 0
						&& ssn_val.length() < 9)
					invalidFormat = true;

				if (tempCountEnable != 0)
					reEnter = true;

				// Construction of Error Messages
				if (invalidFormat)
					errorMsg = "SSN: Invalid SSN format -a nine digit number is required.";
				else if (reEnter)
					errorMsg = "SSN: Re-enter complete SSN.";
				else if (speialChars)
					errorMsg = "SSN: The field cannot contain special characters.";

				try {
					// A rebuilt SSN that differs from the stored one, ignoring spaces and dashes,
					// sets reEnterAccNumber so a masked account number is rejected later.
					String tempString = eCheckProfile.getProfileSSN();
					tempString = tempString.replace(" ", "").replace("-", "");
					if (!ssn_val.equals(tempString))
						reEnterAccNumber = true;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return errorMsg;
	}

	/**
	 * This method validates the acc no
	 * 
	 * @return a String containing errors, null otherwise
	 */
	private String validateAccNumber() {
		String maskedAccNo = "";
		String error = null;

		try {
			// Recreates the masked form that setData shows, so it can be compared with what the
			// user left in the field.
			maskedAccNo = "" + eCheckProfile.getBankAcctNumber();
			try {
				if (maskedAccNo.length() > 0) {
					int len = maskedAccNo.length();
					if (len > 4)
						maskedAccNo = "**********"
								+ maskedAccNo.substring(len - 4, len);
					else
						maskedAccNo = "**********" + maskedAccNo;
				} else
					maskedAccNo = "";
			} catch (NullPointerException e) {
				maskedAccNo = "";
			}

		} catch (NullPointerException e) {
			maskedAccNo = null;
		}
		// A masked entry is accepted only if it is the unchanged masked form, neither phone nor
		// SSN changed, no name, address, routing or account-type field changed (plus birth date
		// and licence fields when personal info is required), and confirmation is not required; in
		// every other case the full number is requested. An unmasked non-empty entry passes, and
		// an empty one is a required-field error.
		if (accNumber_val != null && !accNumber_val.isEmpty()) {
			if (accNumber_val.contains("*")) {
				if (!maskedAccNo.equals(accNumber_val)
						&& accNumberConfirmRequired)
					error = "Account Number: Please enter full Account Number.";
				else if (reEnterAccNumber)
					error = "Account Number: Please enter full Account Number.";
				else if (!firstName_val.equals(eCheckProfile.getFirstName())
						|| !lastName_val.equals(eCheckProfile.getLastName())
						|| !addr1_val.equals(eCheckProfile.getAddress1())
						|| !city_val.equals(eCheckProfile.getCity())
						|| !state_val.equals(eCheckProfile.getState())
						|| !countryCode_val.equals(eCheckProfile
								.getCountryCode())
						|| !routingNumber_val.equals(eCheckProfile
								.getBankRouting())
						|| !accType_val.equals(eCheckProfile.getAccountType()))
					error = "Account Number: Please enter full Account Number.";
				else if (personalInfoRequired
						&& (!firstName_val.equals(eCheckProfile.getFirstName())
								|| !lastName_val.equals(eCheckProfile
										.getLastName())
								|| !dob.getText().toString().trim()
										.equals(eCheckProfile.getBirthDate())
								|| !driverLic_val.equals(eCheckProfile
										.getDriverLicNumber())
								|| !driverLicState_val.equals(eCheckProfile
										.getDriverLicState())
								|| !addr1_val.equals(eCheckProfile.getAddress1())
								|| !city_val.equals(eCheckProfile.getCity())
								|| !state_val
										.equals(eCheckProfile.getState())
								|| !countryCode_val.equals(eCheckProfile
										.getCountryCode())
								|| !routingNumber_val.equals(eCheckProfile
										.getBankRouting()) || !accType_val
								.equals(eCheckProfile.getAccountType())))
					error = "Account Number: Please enter full Account Number.";
				else if (accNumberConfirmRequired)
					error = "Account Number: Please enter full Account Number.";
			}
		} else
			error = "Account Number: The required field is empty.";
		return error;
	}

	/**
	 * This method validates the acc confirm no
	 * 
	 * @return a String containing errors, null otherwise
	 */
	private String validateAccNumberConfirm() {
		String error = null;
		// submitListener uses this result only when account-number confirmation is required.
		if (accNumberConfirm_val != null && !accNumberConfirm_val.isEmpty()) {
			if (!accNumber_val.equals(accNumberConfirm_val))
				error = "Confirm Account Number: Bank account numbers must match.";
		} else
			error = "Confirm Account Number: The required field is empty.";
		return error;
	}

	/**
	 * This method validates the routing confirm no
	 * 
	 * @return a String containing errors, null otherwise
	 */
	private String validateRoutingNumberConfirm() {
		String error = null;
		// submitListener uses this result only when routing-number confirmation is required.
		if (routingNumberConfirm_val != null
				&& !routingNumberConfirm_val.isEmpty()) {
			if (!routingNumber_val.equals(routingNumberConfirm_val))
				error = "Confirm Routing Number: Bank routing numbers must match.";
		} else
			error = "Confirm Routing Number: The required field is empty.";
		return error;
	}

	/**
	 * Parses the telephone No
	 * 
	 * @param telString
	 *            Telephone String
	 * @return a String Array containing valid Telephone, area code and prefix
	 */
	private String[] parseTelephone(String telString) {
		String[] str = { "", "", "" };
		try {

			// With both separators and the dash after the space, "555 123-4567" gives "555", "123"
			// and "4567"; with only dashes or only spaces the string is split on that separator.
			if (telString != null && telString.length() > 0) {
				if (telString.contains("-") && telString.contains(" ")) {
					if (telString.indexOf("-") > telString.indexOf(" ")) {
						str[0] = telString.split(" ")[0];
						String temp = telString.split(" ")[1];
						str[1] = temp.split("-")[0];
						str[2] = temp.split("-")[1];
					} else {
						str[0] = telString.split("-")[0];
						String temp = telString.split(" ")[1];
						if (temp.split(" ").length >= 1)
							str[1] = temp.split(" ")[0];
						if (temp.split(" ").length >= 2) {
							str[1] = temp.split(" ")[0];
							str[2] = temp.split(" ")[1];
						}
					}
				} else if (telString.contains("-"))
					str = telString.split("-");
				else if (telString.contains(" "))
					str = telString.split(" ");

				// An area code containing "000" is cleared, matching the "000" that
				// validateTelephone writes for an empty one; a two-character first group shifts
				// right as prefix and line, with the area code left empty.
				if (str[0].contains("000")) {
					str[0] = "";
				} else if (str[0].length() == 2) {
					str = new String[] { "", str[0], str[1] };
				}

			}

		} catch (NullPointerException e) {
			str = new String[] { "", "", "" };
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Shows the Dialog with Date Picker Widget.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker opens on the date already in the field, parsed as MM/dd/yyyy, or on today
			// if the field is empty or cannot be parsed.
			Calendar c = Calendar.getInstance();
			final String dob_date = dob.getText().toString();
			if (dob_date != null && dob_date.length() > 0)
				try {
					SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

					Date date = format.parse(dob_date);
					c.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// API level 24 alone gets the explicit Material light alert theme; other levels use
			// the default dialog style.
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
				return new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, this, year, month, day);
			} else {
				return new DatePickerDialog(getActivity(), this, year, month, day);
			}

		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based and updateDisplay adds one.
			updateDisplay(month, day, year);
		}

	}

	/**
	 * This method update the Date of selection
	 * 
	 * @param monthOfYear
	 *            day and year
	 */
	private static void updateDisplay(int monthOfYear, int dayOfMonth, int year) {

		StringBuilder month, day;
		month = new StringBuilder();
		day = new StringBuilder();
		// Month and day are zero-padded to two digits, so month index 0 with day 5 is shown as
		// "01/05/" followed by the year, the MM/dd/yyyy form that validateDOB and the picker
		// expect.
		if (monthOfYear + 1 <= 9) {
			month.append("0");
			month.append(monthOfYear + 1);
		} else
			month.append(monthOfYear + 1);

		if (dayOfMonth <= 9) {
			day.append("0");
			day.append(dayOfMonth);
		} else
			day.append(dayOfMonth);
		dob.setText(new StringBuilder().append(month).append("/").append(day)
				.append("/").append(year));
	}

	private View.OnClickListener datePickerListener = new View.OnClickListener() {
		// The last fragment is kept so a second tap dismisses it before a new picker is shown.
		DatePickerFragment newFragment = null;

		@Override
		public void onClick(View view) {
			if (newFragment != null)
				newFragment.dismiss();
			newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "datePicker");
		}
	};
	/**
	 * Held as a field so the buttons built in confimDelete can dismiss the dialog they belong to.
	 */
	@SuppressWarnings("deprecation")
	AlertDialog alertDialog;
	/**
	 * This method resets the data in UI
	 */
	private View.OnClickListener resetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears every input and sets each spinner to its blank entry; the create-profile
			// checkbox is left as it is.
			firstName.setText("");
			lastName.setText("");
			midName.setText("");
			dob.setText("");
			tel1.setText("");
			tel2.setText("");
			tel3.setText("");
			cmpName.setText("");
			email.setText("");
			driverLic.setText("");
			ssn1.setText("");
			ssn2.setText("");
			ssn3.setText("");
			addr1.setText("");
			addr2.setText("");
			city.setText("");
			zip1.setText("");
			zip2.setText("");
			routingNumber.setText("");
			accNumber.setText("");
			accNumberConfirm.setText("");
			routingNumberConfirm.setText("");
			checking.setChecked(false);
			savings.setChecked(false);
			suffix.setSelection(0);
			driverLicState.setSelection(0);
			state.setSelection(0);
			countryCode.setSelection(0);

		}
	};

	/**
	 * This method deletes the e-check profile from the server
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// profileEC is set only by ecProfileListener, and Delete is visible only outside
			// payment mode, where that load runs. A profile still used by auto-pay or one-time
			// payment is not deleted; the user is told where to remove it first.
			if (profileEC.isHaveAutoPay() && profileEC.isHaveOnetimePay()) {
				alertMessage("The account has Auto-pay and One-time payment by E-Check. Please select "
						+ "Auto-pay & One-time payment, E-Check to delete the profile and remove the "
						+ "Accounts from Auto-pay and One-time payment respectively.");
			} else
				if (profileEC.isHaveAutoPay())
				alertMessage("The Account has an E-Check Auto-pay record. "
						+ "Please select Auto-pay, E-Check to delete the profile and remove the "
						+ "accounts from Auto-pay.");
			else if (profileEC.isHaveOnetimePay())
				alertMessage("The account has a One-time payment by E-Check. "
						+ "Please select One-time payment, E-Check to delete the profile and remove the "
						+ "Accounts from One-time payment.");
			else {
				confimDelete("You are about to delete your E-Check Profile. Do you want to do this?");
			}
		}
	};

	/**
	 * This method allows you to go back to the payment screen
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns to the payment screen with the same position and member separator and the
			// payment type set to "Other": large screens start an activity, others swap
			// MainActivity.fragment.
			Bundle args = new Bundle();
			args.putInt("position", pos);
			args.putString("mbrsep", mbrsep);
			args.putBoolean("profile", true);
			PayMembersList.getPayMembersList().setPaymentType("Other");
            if (deviceConfig.getIsXlargeScreen()) {
                Intent intent = new Intent(getActivity(), PaymentRedesign_xlarge.class);
                intent.putExtras(args);
                startActivity(intent);
            } else {
                MainActivity.fragment = new PaymentRedesign();
                MainActivity.fragment.setArguments(args);
                MainActivity.arrangeMenu2();
            }

        }
    };

    /**
     * This method submits the data to server to update in the e check profile
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// All validators run before any check is reported. validateTelephone and validateSSN
			// must run before validateAccNumber because they set reEnterAccNumber, and validateDOB
			// rewrites dob_val for generateInput.
			readInputFromUI();

			String dobErrorMsg = validateDOB();
			String telephoneErrorMsg = validateTelephone();
			String emailErrorMsg = validateEmail();
			String ssnErrorMsg = validateSSN();
			String zipErrorMsg = ecValidator.validateZip(zip1_val, zip2_val);
			String routingConfirmErrorMsg = validateRoutingNumberConfirm();
			String accNOErrorMsg = validateAccNumber();
			String accNOConfirmErrorMsg = validateAccNumberConfirm();
			// The nested checks report only the first failing field, in form order, and move focus
			// to that field where one is named.
			if (firstName_val != null && !firstName_val.isEmpty()) {
				if (lastName_val != null && !lastName_val.isEmpty()) {
					if (dobErrorMsg != null) {
						alertMessage(dobErrorMsg);
						dob.requestFocus();
					} else if (telephoneErrorMsg != null) {
						alertMessage(telephoneErrorMsg);
						tel1.requestFocus();
					} else if (emailErrorMsg != null) {
						alertMessage(emailErrorMsg);
						email.requestFocus();
					} else if ((driverLic_val != null && !driverLic_val
							.isEmpty()) || !personalInfoRequired) {
						if ((driverLicState_val != null && !driverLicState_val
								.isEmpty()) || !personalInfoRequired) {
							if (ssnErrorMsg != null) {
								alertMessage(ssnErrorMsg);
								ssn1.requestFocus();
							} else if (addr1_val != null && !addr1_val.isEmpty()) {
								if (city_val != null && !city_val.isEmpty()) {
									if (state_val != null && !state_val.isEmpty()) {
										if (zipErrorMsg != null) {
											alertMessage(zipErrorMsg);
											zip1.requestFocus();
										} else
										if (countryCode_val != null
												&& !countryCode_val.isEmpty()) {
											if (routingNumber_val != null
													&& !routingNumber_val
															.isEmpty()) {
												// Routing confirmation is checked only when
												// required: first for emptiness, then for a
												// mismatch.
												if (((routingNumberConfirm_val == null) && routingConfirmRequired)
														|| (routingNumberConfirm_val
																.isEmpty() && routingConfirmRequired)) {
													alertMessage("Confirm Routing Number: The required field is empty.");
													routingNumberConfirm
															.requestFocus();
												} else if (routingConfirmErrorMsg != null
														&& routingConfirmRequired) {
													alertMessage(routingConfirmErrorMsg);
													routingNumberConfirm
															.requestFocus();
												} else if (accNOErrorMsg != null) {
													alertMessage(accNOErrorMsg);
													accNumber.requestFocus();
												} else if (accNOConfirmErrorMsg != null
														&& accNumberConfirmRequired) {
													alertMessage(accNOConfirmErrorMsg);
													accNumberConfirm
															.requestFocus();
												} else if (accType_val != null
														&& !accType_val
																.isEmpty()) {
													// In payment mode nothing is sent to the server; the
													// entered profile replaces the PayInputEC contents
													// and the confirmation screen reads it from there.
													if (fromPayment) {
														PayInputEC.getPayInputEC()
																.clear();

														PayInputEC payInput = PayInputEC
																.getPayInputEC();

														ECheckProfile ePPo = new ECheckProfile();
														ePPo.setFirstName(firstName_val);
														ePPo.setLastName(lastName_val);
														ePPo.setMiddleName(midName_val);
														ePPo.setSuffix(suffix_val);
														ePPo.setCompanyName(cmpName_val);
														ePPo.setTelephone(tel_val);
														ePPo.setEmailAddress(email_val);
														ePPo.setAddress1(addr1_val);
														ePPo.setAddress2(addr2_val);
														ePPo.setCity(city_val);
														ePPo.setState(state_val);
														ePPo.setZip(zip_val);
														ePPo.setCountryCode(countryCode_val);
														ePPo.setBankRouting(routingNumber_val);
														// A still-masked account number is swapped for the
														// stored full number so the payment does not carry
														// asterisks.
														if (accNumber_val
																.contains("*")) {
															try {
																ePPo.setBankAcctNumber(eCheckProfile
																		.getBankAcctNumber());
															} catch (Exception e) {
																ePPo.setBankAcctNumber(accNumber_val);
															}
														} else {
															ePPo.setBankAcctNumber(accNumber_val);
														}

														ePPo.setDriverLicNumber(driverLic_val);
														ePPo.setDriverLicState(driverLicState_val);
														// The birth date is taken from the widget in
														// MM/dd/yyyy form, not the yyyyMMdd dob_val produced
														// for the server request.
														ePPo.setBirthDate(dob
																.getText()
																.toString()
																.trim());
														if (ssn_val
																.contains("*")) {
															String tempSSN = eCheckProfile
																	.getProfileSSN();
															ePPo.setProfileSSN(tempSSN
																	.replace(
																			"-",
																			""));
														} else
															ePPo.setProfileSSN(ssn_val);
														ePPo.setAccountType(accType_val);

														// The checkbox decides whether the payment flow also
														// updates the stored profile: 1 when checked, 0
														// otherwise.
														if (createprofile
																.isChecked()) {
															payInput.setUpdateProfile(1);
														} else {
															payInput.setUpdateProfile(0);
														}

														payInput.setECheckProfile(ePPo);
														PayMembersList
																.getPayMembersList()
																.setPaymentType(
																		"EC");
                                                        Bundle args = new Bundle();
                                                        args.putInt("position", pos);
                                                        args.putString("mbrsep", mbrsep);
                                                        args.putBoolean("profile", true);

                                                        if (deviceConfig.getIsXlargeScreen()) {
                                                            Intent confirmationIntent = new Intent(getActivity(), PaymentConfirmation_xlarge.class);
                                                            confirmationIntent.putExtras(args);
                                                            startActivity(confirmationIntent);
                                                        } else {
                                                            MainActivity.fragment = new PaymentConfirmation();
                                                            MainActivity.fragment.setArguments(args);
                                                            MainActivity.arrangeMenu2();
                                                        }
                                                    } else {
                                                        // Outside payment mode the encrypted XML is sent as
                                                        // UpdatePaymentProfile, and the reply is handled by
                                                        // deleteUpdateECProfileListener.
                                                        String inputData = generateInput();
                                                        Map<String, String> inputArgs = new HashMap<String, String>();
                                                        inputArgs.put("inputData", inputData);
                                                        inputArgs.put("paymentType", "EC");

														new RequestService(
																getActivity(),
																deleteUpdateECProfileListener,
																"UpdatePaymentProfile",
																inputArgs,
																"E-Check Profile",
																"Updating please wait...").execute();
													}
												} else
													alertMessage("Account Type: Select Account Type.");
											} else {
												alertMessage("Routing Number: The required field is empty.");
												routingNumber.requestFocus();
											}
										} else
											alertMessage("Country Code: The required field is empty.");
									} else
										alertMessage("State: The required field is empty.");
								} else {
									alertMessage("City: The required field is empty.");
									city.requestFocus();
								}
							} else {
								alertMessage("Address1: The required field is empty.");
								addr1.requestFocus();
							}
						} else {
							alertMessage("Driver's License State: The required field is empty.");
						}
					} else {
						alertMessage("Driver's License Number: The required field is empty.");
						driverLic.requestFocus();
					}
				} else {
					alertMessage("Last Name: The required field is empty.");
					lastName.requestFocus();
				}
			} else {
				alertMessage("First Name: The required field is empty.");
				firstName.requestFocus();
			}
		}
	};

	/**
	 * This method displays the confirm alert for deleting the ACH profile
	 * 
	 * @param msg
	 *            message
	 */
	private void confimDelete(String msg) {
		// The dialog cannot be dismissed by back or an outside touch; only OK, which sends
		// DeletePaymentProfile for the member, or Cancel closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				alertDialog.dismiss();

				Map<String, String> inputArgs = new HashMap<String, String>();
				inputArgs.put("memberNumber", accountDtls.getMemberNumber());
				inputArgs.put("paymentType", "EC");

                new RequestService(getActivity(), deleteUpdateECProfileListener,
                        "DeletePaymentProfile", inputArgs, "E-Check Profile", "Deleting please wait...").execute();
            }
        });
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						alertDialog.dismiss();

					}
				});
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * This method displays the alert message
	 * 
	 * @param msg
	 *            message
	 */
	private void alertMessage(String msg) {
		// Every message goes through this dialog; its OK button leaves the screen for account info
		// only when navigateAccInfo is set, so validation errors just close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (navigateAccInfo) {
                    if (deviceConfig.getIsXlargeScreen()) {
                        Intent intent = new Intent(getActivity(), AccountInfo_xlarge.class);
                        intent.putExtra("mbrsep", mbrsep);
                        intent.putExtra("position", pos);
                        startActivity(intent);
                    } else {
                        MainActivity.fragment = new AccountInfo();
                        Bundle obj = new Bundle();
                        obj.putString("mbrsep", mbrsep);
                        obj.putInt("position", pos);
                        MainActivity.fragment.setArguments(obj);
                        MainActivity.arrangeMenu2();
                    }
                }
			}
		});
		builder.show();
	}

	/**
	 * Response Listener for Ajax request to check e-check profile
	 */
	private RequestService.ResponseListener ecProfileListener = new RequestService.ResponseListener() {

		String alertMsg;

		@Override
		public void parseResponse(String result) {
		try {
				// If decryption throws, the reply is parsed as it was received.
				result = CryptingUtil.decrypt(result);
			} catch (Exception e) {

			}
			alertMsg = null;

			try {
				// A reply without an edit node is taken as profile data. The ProfileEC singleton
				// is cleared and fetched again, and each node is read in its own try so a missing
				// node becomes an empty string (or false) without dropping the others.
				if (!result.contains("<edit>")) {
					profileEC = ProfileEC.getProfileEC();
					profileEC.clear();
					profileEC = ProfileEC.getProfileEC();
					eCheckProfile = new ECheckProfile();
					try {
						profileEC.setHaveAutoPay(Boolean.parseBoolean(utilMethods.getTheNodeValue(result, "HaveAutoPay").trim()));
					} catch (Exception e) {
						profileEC.setHaveAutoPay(false);
					}
					try {
						profileEC.setHaveOnetimePay(Boolean.parseBoolean(utilMethods.getTheNodeValue(result,"HaveOnetimePay").trim()));
					} catch (Exception e) {
						profileEC.setHaveOnetimePay(false);
					}
					try {
						eCheckProfile.setFirstName(utilMethods.getTheNodeValue(result, "firstName").trim());
					} catch (Exception e) {
						eCheckProfile.setFirstName("");
					}
					try {
						eCheckProfile.setLastName(utilMethods.getTheNodeValue(result, "lastName").trim());
					} catch (Exception e) {
						eCheckProfile.setLastName("");
					}
					try {
						eCheckProfile.setMiddleName(utilMethods.getTheNodeValue(result, "middleName").trim());
					} catch (Exception e) {
						eCheckProfile.setMiddleName("");
					}
					try {
						eCheckProfile.setSuffix(utilMethods.getTheNodeValue(result, "suffix").trim());
					} catch (Exception e) {
						eCheckProfile.setSuffix("");
					}
					try {
						eCheckProfile.setCompanyName(utilMethods.getTheNodeValue(result, "companyName").trim());
					} catch (Exception e) {
						eCheckProfile.setCompanyName("");
					}
					try {
						eCheckProfile.setTelephone(utilMethods.getTheNodeValue(result, "telephone").trim());
					} catch (Exception e) {
						eCheckProfile.setTelephone("");
					}
					try {
						eCheckProfile.setEmailAddress(utilMethods.getTheNodeValue(result, "emailAddress").trim());
					} catch (Exception e) {
						eCheckProfile.setEmailAddress("");
					}
					try {
						eCheckProfile.setAddress1(utilMethods.getTheNodeValue(
								result, "address1").trim());
					} catch (Exception e) {
						eCheckProfile.setAddress1("");
					}
					try {
						eCheckProfile.setAddress2(utilMethods.getTheNodeValue(
								result, "address2").trim());
					} catch (Exception e) {
						eCheckProfile.setAddress2("");
					}
					try {
						eCheckProfile.setCity(utilMethods.getTheNodeValue(result, "city").trim());
					} catch (Exception e) {
						eCheckProfile.setCity("");
					}
					try {
						eCheckProfile.setState(utilMethods.getTheNodeValue(
								result, "state").trim());
					} catch (Exception e) {
						eCheckProfile.setState("");
					}
					try {
						eCheckProfile.setZip(utilMethods.getTheNodeValue(result, "zip").trim());
					} catch (Exception e) {
						eCheckProfile.setZip("");
					}

					try {
						eCheckProfile.setCountryCode(utilMethods.getTheNodeValue(result, "countryCode").trim());
					} catch (Exception e) {
						eCheckProfile.setCountryCode("");
					}
					try {
						String tempString = utilMethods.getTheNodeValue(result, "bankRouting").trim();
						// A 10-character routing value loses its first character, keeping the last
						// nine.
						if (tempString.length() == 10) {
							tempString = tempString.substring(1);
						}
						eCheckProfile.setBankRouting(tempString);
					} catch (Exception e) {
						eCheckProfile.setBankRouting("");
					}
					try {
						eCheckProfile.setBankAcctNumber(utilMethods.getTheNodeValue(result, "bankAcctNumber").trim());
					} catch (Exception e) {
						eCheckProfile.setBankAcctNumber("");
					}
					try {
						eCheckProfile.setDriverLicNumber(utilMethods.getTheNodeValue(result, "DriverLicenceNumber").trim());
					} catch (Exception e) {
						eCheckProfile.setDriverLicNumber("");
					}
					try {
						eCheckProfile.setDriverLicState(utilMethods.getTheNodeValue(result, "DriverLicenceState").trim());
					} catch (Exception e) {
						eCheckProfile.setDriverLicState("");
					}
					try {
						eCheckProfile.setBirthDate(utilMethods.getTheNodeValue(result, "BirthDate").trim());
						// The all-zero date is treated as no birth date so the field shows empty.
						if (eCheckProfile.getBirthDate().equals("00/00/0000"))
							eCheckProfile.setBirthDate("");
					} catch (Exception e) {
						eCheckProfile.setBirthDate("");
					}
					try {
						eCheckProfile.setProfileSSN(utilMethods.getTheNodeValue(result, "ProfileSSN").trim());
					} catch (Exception e) {
						eCheckProfile.setProfileSSN("");
					}
					try {
						eCheckProfile.setAccountType(utilMethods.getTheNodeValue(result, "AccountType").trim());
					} catch (Exception e) {
						eCheckProfile.setAccountType("");
					}

					profileEC.setECheckProfile(eCheckProfile);
					// Returning here leaves alertMsg null, so onRequestComplete calls setData to
					// show the profile.
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failure while handling the profile reply is shown as a communication failure.
				alertMsg = "Communication failure with Server. Please try later.";
				return;
			}

			try {
				// The server's edit text becomes the message shown after the request completes.
				alertMsg = utilMethods.getTheNodeValue(result, "edit");
			} catch (Exception e) {
			}
        }

        @Override
        public void onCommunicationFailure() {

            alertMessage("Communication failure with Server. Please try later.");
        }

        @Override
        public void onRequestComplete() {
            // Runs after parseResponse: an error message is shown, otherwise the parsed profile is
            // written to the form.
            if (alertMsg != null)
                alertMessage(alertMsg);
            else
                setData();
        }

    };

    /**
     * Response Listener for Ajax request to update or delete the E-Check profile
     */
    RequestService.ResponseListener deleteUpdateECProfileListener = new RequestService.ResponseListener() {
        String alertMsg, succesMsg;

        @Override
        public void parseResponse(String result) {
            alertMsg = null;

            try {
                // An edit node is treated as an error message and a result node as a success
                // message.
                if (result.contains("<edit>"))
                    alertMsg = utilMethods.getTheNodeValue(result, "edit");
                else if (result.contains("<result>"))
                    succesMsg = utilMethods.getTheNodeValue(result, "result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onCommunicationFailure() {
            alertMessage("Communication failure with Server. Please try later.");
        }

        @Override
        public void onRequestComplete() {
            // navigateAccInfo is set after the dialog is shown but before the user taps OK, so its
            // OK button goes to account info.
            if (alertMsg != null)
                alertMessage(alertMsg);
            else if (succesMsg != null) {
                alertMessage(succesMsg);
                navigateAccInfo = true;
            }
        }
    };

}
