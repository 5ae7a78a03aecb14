/*
 * Loads, edits and submits an e-check auto-pay profile together with the accounts enrolled in it.
 * onCreate stores the intent's account values in intntValues and starts setUI. Its onPostExecute
 * decrypts the reply and then runs setTheDatainArrayListsForEasyAccsng, initalizeUIComponants,
 * setDataForUIComps, setSpinnerVals and setFieldsOnParam24 in that order, because layout and form
 * filling read the map, lists and flags that the parse step sets. The submit and delete buttons
 * call ECValidations, which checks fields in a fixed order; genrtInputForUpdtAndDel, using
 * getAutoPayListData for the per-account rows, then writes an XML request into intntValues. After
 * the user confirms a dialog, an AutoPayServices task sends that request.
 */
package com.cyradex.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.AutoPayListAdapter;
import com.cyradex.smartapps.adapters.AutoPayPPMListAdptr;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.services.AutoPayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class AutoPayECheckUI extends CountTimer {

	/**
	 * Form fields of the profile. They are bound in initalizeUIComponants, which runs only after
	 * the first setUI reply, so they are null until then.
	 */
	EditText firstName,middleName,dateOfBirth,telPhn1,telPhn2,telPhn3,compName,email
	,DrivLicenc,SSN1,SSN2,SSN3,adress,address2,city,zip1,zip2
	,bankAccNo,bankAccNoConfirm,lastName,bankRoutingNo,bankRoutingNoConfirm,endngDate;
	/**
	 * process submits an update and delete submits a deletion. datePicker and endDatePickr both
	 * open the shared date dialog, which fills the birth date or the ending date.
	 */
	Button process,delete,datePicker,endDatePickr;
	Spinner suffix,drivLicState,countryCode,state;
	LinearLayout dob_val_lay;
	TableRow driverlic_lay,ssn_lay;
	TextView dobLbl,drivLicLbl,ssnLbl,ssnHiphn1,ssnHiphn2,drivStateLbl;
	RadioButton checking,savings;
	/**
	 * One list feeds both the driver's licence state spinner and the address state spinner. Index
	 * 0 is a blank entry, and the validations treat a selected position of 0 or less as nothing
	 * chosen.
	 */
	String [] stateCodes=new String[]{" ","AA","AB","AE","AK","AL","AP","AR","AS","AZ",
									  "BC","CA","CO","CT","DC","DE","FL","GA"
					                  ,"GU","HI","IA","ID","IL","IN","KS","KY"
						              ,"LA","MA","MB","MD","ME","MI","MN","MO"
                                      ,"MS","MT","NB","NC","ND","NE","NF","NH","NJ","NM"
						              ,"NS","NT","NV","NY","OH","OK","ON","OR"
                                      ,"PA","PE","PQ","PR","RI","SC","SD"
						              ,"SK","TN","TX","UT","VA","VI","VT"
                                      ,"WA","WI","WV","WY"};
	/**
	 * Display names for the country spinner. shortCountryCodes holds the code at the same index,
	 * so a spinner position indexes it directly; position 2 shows "Canada" and maps to "CN".
	 */
	String [] countryCodes = new String[]{" ","USA","Canada","Mexico"};
	String [] shortCountryCodes = new String[]{" ","US","CN","MX"};
	/**
	 * Suffix choices. The blank first entry lets the field be left unset.
	 */
	String [] array_spinner = new String[]{" ","Jr","Sr","I","II","III","IV","V","VI","VII","VIII","IX"};

	/**
	 * Day-of-month choices 01 to 28, with an empty entry at position 0. setDataForUIComps turns
	 * them into an adapter for the account rows; a row left at position 0 sends an empty
	 * AutoPayDate.
	 */
	String[] autopaydate = new String[]{"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15"
    									,"16","17","18","19","20","21","22","23","24","25","26","27","28"};
	/**
	 * Set true at the end of a successful setUI result. Because the first onResume runs before the
	 * reply arrives, the flag is still false then, so only later resumes start a reload.
	 */
	boolean onCreateCalledECh=false;
	/**
	 * Tells the shared dateListener which field receives the picked date. Each picker button sets
	 * one flag true and the other false, and the listener clears its flag after use.
	 */
	boolean endDate = false;
	boolean dobDate = false;
	/**
	 * param42 and param43 are read from app settings in arrangUI. They decide whether the
	 * routing-number and account-number confirm fields are shown and checked.
	 */
	boolean param42=false;
	boolean param43=false;
	/**
	 * Set by getAutoPayListData when a row check fails or an exception occurs. ECValidations then
	 * skips the update confirmation dialog, so nothing is sent.
	 */
	boolean dontUPdate=false;
	ListView autoPayList,autoPayPPMLst;
	/**
	 * PPMAtoPayListVals gets the parsed rows whose status contains "PPM", but only when
	 * ECPrePayFlag is true; activeAutoPayList gets the rest. autoPayListParsedVals holds every
	 * parsed row.
	 */
	ArrayList<HashMap<String, String>> PPMAtoPayListVals;
	ArrayList<HashMap<String, String>> activeAutoPayList;
	ArrayList<HashMap<String, String>> autoPayListParsedVals;
	ArrayList<String[]> autoPayListItmes;
	/**
	 * Holds the intent extra at first and is replaced by the decrypted service reply in
	 * onPostExecute. Every tag lookup reads from this string.
	 */
	public String autoPayData;
	RelativeLayout accLayout,ppmListLayout;
	/**
	 * Holds the negated DiscThreshold value; "25" is stored as -25.0. A prepay threshold entered
	 * on a checked row must be strictly greater than it.
	 */
	Double minThrsAmount;
	/**
	 * Parsed from MinAutoPayAmt. It is the lower bound for the prepay amount on checked rows.
	 */
	Double minPrePayAmount;
	private static final int SHOW_DATE_PICK=1;
	/**
	 * Flat map from tag name to trimmed tag text, filled by setTheDatainArrayListsForEasyAccsng. A
	 * tag whose lookup fails is stored as "", so later code can call trim on any listed key.
	 */
	HashMap<String, String> autoPayMap;
	UtilMethods utils;
	/**
	 * Request XML under construction. genrtInputForUpdtAndDel replaces it with a new buffer, and
	 * getAutoPayListData appends the account rows into that same buffer.
	 */
	StringBuffer input;
	/**
	 * List copies of the arrays, so that indexOf can turn a stored code into a spinner position. A
	 * value not in the list gives -1.
	 */
	ArrayList countyCodeList,suffixList,drivLicStatesList;
	/**
	 * Reused by isValidAge: calendar1 takes the birth date and calendar2 takes the reference date.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();
	/**
	 * Routing number as placed in the form: a stored 10-character value loses its first character.
	 * isNeedBankNoReEntr compares the field with this value to detect an edit.
	 */
	String bankRtngNo="";
    /**
     * Full SSN in NNN-NN-NNNN form, kept while the first two SSN fields show masks.
     * genrtInputForUpdtAndDel sends it whenever those masks are still present.
     */
    String ssnVal="";
    /**
     * "C" or "S", set from the radio buttons at the start of ECValidations. isNeedBankNoReEntr
     * compares it with the stored AccountType.
     */
    String actType="";
	/**
	 * Last four characters, or fewer, of the stored account number when masking is on; otherwise
	 * the whole trimmed number. isNeedBankNoReEntr uses it to tell whether a masked field was
	 * edited.
	 */
	String bnkActNo;
	/**
	 * Checkbox state per row of the active list and the PPM list, recorded by getAutoPayListData.
	 * An update needs at least one true entry across the two arrays.
	 */
	boolean[] checkedBals;
	boolean[] checkedBals2;
	/**
	 * Static, so its value is shared by every instance of this screen and survives until it is
	 * parsed again.
	 */
	static Boolean ECPrePayFlag = false;
	boolean ECDueDateFlag = false;
	/**
	 * True when any parsed row has OneTimeFlag "true". It is sent as the OneTimeFlag element of
	 * the request.
	 */
	boolean oneTimeFlag = false;
	/**
	 * Lets the draft-paid alert in checkAndShowEdit appear once per instance, even though setUI
	 * runs again on each resume.
	 */
	boolean singleEditShown = false;
	AlertBoxes alertUtil;
	/**
	 * Day choices 01 to 31 with an empty first entry. They back the second day adapter passed to
	 * AutoPayListAdapter.
	 */
	String[] dueDateAsAutopaydate = new String[]{"","01","02","03","04","05","06","07","08","09","10","11","12","13"
												,"14","15","16","17","18","19","20","21","22","23","24","25","26"
												,"27","28","29","30","31"};
    private String setProfile;

	/**
	 * The TableLayout pair is bound on normal screens and the RelativeLayout set on xlarge
	 * screens. The _DD layouts are looked up only on xlarge screens and stay null otherwise, hence
	 * the null checks on the non-xlarge paths.
	 */
	TableLayout headings,headingsForParam36;
	RelativeLayout headingsXlarge,headingsForParam36Xlarge,headingsForParam36_DD,headings_DD;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // Called first, as Android requires for an Activity lifecycle override.
        super.onCreate(savedInstanceState);

		// Hides the title bar when Data.Account.osVersion is below 3.0.
		if (Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Sends uncaught exceptions on this thread to its thread group's handler. A
		// SecurityException from installing the handler is ignored.
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					thread.getThreadGroup().uncaughtException(thread, ex);
				}
			});
		} catch (SecurityException se) {
		}

		// If there are no extras, mbrsep and pos keep whatever values they already held.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			mbrsep=extras.getString("mbrsep");
			pos=extras.getInt("position");
			autoPayData = extras.getString("autoPayData");
		}
		// Copies the account values into CountTimer's static fields.
		CountTimer.mbrsep=mbrsep;
		CountTimer.pos=pos;
		// Request parameters for AutoPayServices. method starts as GetAutoPayDataByType and is
		// later switched to UpdateAutoPayByType or DeleteAutoPayByType by genrtInputForUpdtAndDel.
		intntValues = new HashMap<String,Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("payType", "EC");
		autoPayMap = new HashMap<String, String>();
		autoPayListItmes = new ArrayList<String[]>();
		autoPayListParsedVals=new ArrayList<HashMap<String,String>>();
		utils=new UtilMethods(getApplicationContext());
		alertUtil = new AlertBoxes();
		intntValues.put("payType", "EC");
		intntValues.put("method", "GetAutoPayDataByType");
		input = new StringBuffer();
		// createPrefObj publishes intntValues to CountTimer, so it runs after the map is filled.
		createPrefObj();		
		// Loading is asynchronous. Views are looked up only when the reply arrives, so no view
		// field is touched before then.
		new setUI(this,intntValues).execute();

	}
	/**
	 * Binds the form views, chooses which heading row is visible, anchors the account list under
	 * it and wires the buttons. It runs on every setUI result, so listeners are set again on each
	 * reload.
	 */
	public void initalizeUIComponants()
	{
		firstName=(EditText)findViewById(R.id.firstname1);
		lastName=(EditText)findViewById(R.id.lastname1);
		middleName=(EditText)findViewById(R.id.middlename1);
		dateOfBirth=(EditText)findViewById(R.id.dob1);
		telPhn1=(EditText)findViewById(R.id.telephone1);
		telPhn2=(EditText)findViewById(R.id.telephone2);
		telPhn3=(EditText)findViewById(R.id.telephone3);
		compName=(EditText)findViewById(R.id.comapanyname1);
		email=(EditText)findViewById(R.id.email1);
		DrivLicenc=(EditText)findViewById(R.id.driverlic1);
		SSN1=(EditText)findViewById(R.id.ssn1);
		SSN2=(EditText)findViewById(R.id.ssn2);
		SSN3=(EditText)findViewById(R.id.ssn3);
		adress=(EditText)findViewById(R.id.address1);
		city=(EditText)findViewById(R.id.city1);
		zip1=(EditText)findViewById(R.id.zip1);
		zip2=(EditText)findViewById(R.id.zip2);
		bankAccNo=(EditText)findViewById(R.id.bankaccno1);
		bankAccNoConfirm=(EditText)findViewById(R.id.bankaccnoconfirm1);
		bankRoutingNo=(EditText)findViewById(R.id.bankrno1);
		bankRoutingNoConfirm=(EditText)findViewById(R.id.bankrconfirm1);
		endngDate=(EditText)findViewById(R.id.endingdateval);
		address2=(EditText)findViewById(R.id.address2Val);
		delete = (Button)findViewById(R.id.delete);
		dobLbl = (TextView)findViewById(R.id.dob);
		ssn_lay = (TableRow)findViewById(R.id.ssn_lay);
		driverlic_lay = (TableRow)findViewById(R.id.driverlic_lay);
		dob_val_lay = (LinearLayout)findViewById(R.id.dob_val_lay);
		suffix=(Spinner)findViewById(R.id.suffix1);
		drivLicState=(Spinner)findViewById(R.id.driverlicstate1);
		countryCode=(Spinner)findViewById(R.id.countrycode1);
		state=(Spinner)findViewById(R.id.state1);
		datePicker=(Button)findViewById(R.id.datepicker);
		endDatePickr=(Button)findViewById(R.id.endingdatePicker);
		checking=(RadioButton)findViewById(R.id.checking);
		savings=(RadioButton)findViewById(R.id.savings);
		// Each watcher receives a phone field and the field that follows it: telPhn1 with telPhn2,
		// and telPhn2 with telPhn3.
		try{
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn1,telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn2,telPhn3));
		}catch(Exception ex)
		{
			
		}
		// ppmListLayout and accLayout wrap the two lists; setDataForUIComps hides a wrapper when
		// its list is empty.
		ppmListLayout=(RelativeLayout)findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout)findViewById(R.id.rellayout);
		autoPayList=(ListView)findViewById(R.id.accountinfoview);
		autoPayPPMLst=(ListView)findViewById(R.id.ppmList);

		// The same R.id.headings id resolves to a RelativeLayout on xlarge layouts and to a
		// TableLayout otherwise, so the cast target depends on the screen flag.
		if(Data.Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout)findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
			headings_DD = (RelativeLayout) findViewById(R.id.headings_DD);
		}else{
		headings = (TableLayout)findViewById(R.id.headings);
		headingsForParam36 = (TableLayout)findViewById(R.id.headingsForParam36);
	}

		// The two date fields are disabled so that they change only through the date dialog.
		dateOfBirth.setEnabled(false);
		endngDate.setEnabled(false);
		// Chooses one of four heading rows from coop parameter 36 and ECDueDateFlag. For example,
		// parameter 36 equal to 1 with the flag true shows headingsForParam36_DD. ECDueDateFlag
		// must already be parsed, which is why this runs after
		// setTheDatainArrayListsForEasyAccsng.
		if(appSettings.getInt_coopParm_36()==1) {
			if (Data.Account.xlargeScreen) {
				if(ECDueDateFlag)
				{
					headings_DD.setVisibility(View.GONE);
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE);
				}else {
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}else{
				if(ECDueDateFlag)
				{
					if(headings_DD!=null) headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					if(headingsForParam36_DD!=null) headingsForParam36_DD.setVisibility(View.VISIBLE);
				}else {
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.VISIBLE);
					if(headings_DD!=null) headings_DD.setVisibility(View.GONE);
					if(headingsForParam36_DD!=null) headingsForParam36_DD.setVisibility(View.GONE);
				}
			}
			// Adds a RelativeLayout BELOW rule so the account list sits under whichever heading id
			// was made visible.
			if(ECDueDateFlag) {
				RelativeLayout.LayoutParams layoutParams =
						(RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
				autoPayList.setLayoutParams(layoutParams);
			}else{
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(layoutParams);
			}
		}else {

			if (Data.Account.xlargeScreen) {
				if (ECDueDateFlag)
				{
					headings_DD.setVisibility(View.VISIBLE);
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}else {
					headings_DD.setVisibility(View.GONE);
					headingsXlarge.setVisibility(View.VISIBLE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}else{
			if (ECDueDateFlag)
			{
				if(headings_DD!=null) headings_DD.setVisibility(View.VISIBLE);
				headings.setVisibility(View.GONE);
				headingsForParam36.setVisibility(View.GONE);
				if(headingsForParam36_DD!=null) headingsForParam36_DD.setVisibility(View.GONE);
			}else {
				if(headings_DD!=null) headings_DD.setVisibility(View.GONE);
				headings.setVisibility(View.VISIBLE);
				headingsForParam36.setVisibility(View.GONE);
				if(headingsForParam36_DD!=null) headingsForParam36_DD.setVisibility(View.GONE);
			}
			}
			if(ECDueDateFlag) {
				RelativeLayout.LayoutParams layoutParams =
						(RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headings_DD);
				autoPayList.setLayoutParams(layoutParams);
			}else{
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(layoutParams);
			}
		}

		// Submit validates as an update, delete validates as a deletion.
		process=(Button)findViewById(R.id.submit);
		process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					ECValidations(true, false);
			}
		});
		// Opens the dialog preset to the current ending date, or to today when the field is empty.
		endDatePickr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDate = true;
				dobDate = false;
				showPicker(endngDate.getText().toString());
			}
		});

		// Opens the dialog preset to the current birth date, or to today.
		datePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dobDate = true;
				endDate = false;
				showPicker(dateOfBirth.getText().toString());
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					ECValidations(false, true);
			}
		});
		// Applied after binding, because it hides the confirm fields that were just looked up.
		arrangUI();
	}

	/**
	 * Turns the coop settings 42 and 43 into param42 and param43. When a flag is off, its confirm
	 * label and field are hidden, and ECValidations skips their checks. An exception is printed
	 * and leaves the flags as they were.
	 */
	private void arrangUI(){
		try{
			// The flags are only ever set to true here, so a value of true from an earlier load is
			// kept.
			if(appSettings.getINT_COOPPARM_42()==1)
			{
				param42=true;
			}
			if(appSettings.getINT_COOPPARM_43()==1)
			{
				param43=true;
			}

			if(!param42)
			{
				TextView bankRoutinNoConfirmLbl = (TextView)findViewById(R.id.bankrconfirm);
				bankRoutinNoConfirmLbl.setVisibility(View.GONE);
				bankRoutingNoConfirm.setVisibility(View.GONE);
			}
			if(!param43)
			{
				TextView bankRoutinNoConfirmLbl = (TextView)findViewById(R.id.bankaccnoconfirm);
				bankRoutinNoConfirmLbl.setVisibility(View.GONE);
				bankAccNoConfirm.setVisibility(View.GONE);
			}


		}catch(Exception coopPrm42Ex)
		{
			coopPrm42Ex.printStackTrace();
		}
	}

	/**
	 * Splits the stored telephone into the three phone fields. Values of 7 characters or fewer are
	 * ignored. An area code of "000" leaves the first field empty.
	 */
	public void setTelePhnNO()
	{
		String telPhnNO= autoPayMap.get("telephone");
        int len;
		// Stored phone text must be non-empty and longer than 7 characters before any splitting is
		// tried.
		if(telPhnNO!=null&&!telPhnNO.trim().equals("")&&telPhnNO.length()>7)
		{
			try
			{



				// A 12-character value is read with separators at index 3 and 7: "555-123-4567"
				// gives "555", "123" and "4567". len always equals the fixed slice width, so each
				// end index works out to the fixed end.
				if(telPhnNO.trim().length()==12)
				{
                    len=telPhnNO.substring(0,3).length();
					if(!telPhnNO.substring(0, 3).equals("000"))
					{
						telPhn1.setText(telPhnNO.substring(0, len));
					}
					len=telPhnNO.substring(4, 7).length();
					telPhn2.setText(telPhnNO.substring(4, 7+(len-3)));

                    len=telPhnNO.substring(8, 12).length();
                    telPhn3.setText(telPhnNO.substring(8, 12+(len-4)));


				}
				else if(telPhnNO.trim().length()==10)
				{
                    // A 10-character value is read as digits only: "5551234567" gives "555", "123"
                    // and "4567".
                    len=telPhnNO.substring(0, 3).length();
					if(!telPhnNO.substring(0, 3).equals("000"))
					{
						telPhn1.setText(telPhnNO.substring(0, len));
					}
                    len=telPhnNO.substring(3, 6).length();

                    telPhn2.setText(telPhnNO.substring(3, 6+(len-3)));

                    len=telPhnNO.substring(6, 10).length();

                    telPhn3.setText(telPhnNO.substring(6, 10+(len-4)));
				}
				else
				{
					// Other lengths are split on "-" first, or else on a space. With neither
					// separator the array stays null, and the exception that follows is caught,
					// leaving the fields unchanged.
					String[] phnNoAray = null;
					if (telPhnNO.contains("-")) {
						phnNoAray = telPhnNO.split("-");
					} else if (telPhnNO.contains(" ")) {
						phnNoAray = telPhnNO.split(" ");
					}
					// Three parts are area code, exchange and line. Two parts have no area code
					// and fill only the last two fields.
					if(phnNoAray.length>2)
					{
                        if (phnNoAray[0].trim().equals("000"))
							telPhn1.setText("");
						else
							telPhn1.setText(phnNoAray[0]);

                        len=phnNoAray[1].length();
                        telPhn2.setText(phnNoAray[1].substring(0, len));

                        len=phnNoAray[2].length();
                        telPhn3.setText(phnNoAray[2].substring(0, len));
					}else if(phnNoAray.length>1){ 
						// Two phone parts without area code.
						telPhn2.setText(phnNoAray[0]);
						telPhn3.setText(phnNoAray[1]);
					}

				}
			}
			catch(Exception ex)
			{

			}
		}
	}

	/**
	 * Splits the stored zip into zip1 and zip2 after removing spaces and dashes. For example
	 * "12345-6789" becomes "123456789", which has 9 characters and splits into "12345" and "6789".
	 * Values under 5 characters are not shown, and any exception is ignored.
	 */
	public void setZipVal()
	{
		try
		{
		String zipNumber=autoPayMap.get("zip");
		if(zipNumber!=null&&!zipNumber.trim().equals("")&&zipNumber.length()>=5)
		{
			zipNumber=zipNumber.replace(" ", "");
			zipNumber=zipNumber.replace("-", "");
			// A 10-character value puts characters 0 to 4 in zip1 and characters 6 to 9 in zip2;
			// character 5 is not placed in either field.
			if(zipNumber.trim().length()==10)
			{
				zip1.setText(zipNumber.substring(0,5));
				zip2.setText(zipNumber.substring(6,10));
			}
			else if(zipNumber.trim().length()<=9 && zipNumber.trim().length()>5)
			{
				zip1.setText(zipNumber.substring(0,5));
				zip2.setText(zipNumber.substring(5, zipNumber.trim().length()));
			}
			else
			{
				zip1.setText(zipNumber);
			}
		}
		}catch(Exception e)
		{
			
		}
	}

    /**
     * Fills the SSN fields from ProfileSSN and keeps the full number in ssnVal. The first two
     * fields are then masked, so only the last four digits stay visible.
     */
    public void setSSN()
    {
        try
        {
            // ProfileSSN is read from autoPayMap, where an absent tag is stored as "".
            String ssnNumber=autoPayMap.get("ProfileSSN");

            // A stored SSN made up only of zeros is treated as empty, so the fields are cleared.
            if(ssnNumber!=null&&!ssnNumber.replace(" ", "").trim().equals("")&&ssnNumber.replaceAll("[0\\s-]", "").equals(""))
            {
                SSN1.setText("");
                SSN2.setText("");
                SSN3.setText("");
            }
            else if(ssnNumber!=null&&!ssnNumber.replace(" ", "").trim().equals("")&&ssnNumber.length()==9)
            {
                // A 9-digit value "123456789" gives ssnVal "123-45-6789" and shows "***", "**" and
                // "6789".
                SSN1.setText(ssnNumber.substring(0,3));
                SSN2.setText(ssnNumber.substring(3,5));
                SSN3.setText(ssnNumber.substring(5,9));
				// ssnVal is rebuilt in dashed form here. shouldReEntrSSN only checks stored values
				// longer than 10 characters, so it does not compare against this 9-digit form.
				ssnVal = ssnNumber.substring(0,3);
				ssnVal = ssnVal + "-" + ssnNumber.substring(3,5);
				ssnVal = ssnVal + "-" + ssnNumber.substring(5,9);

				SSN1.setText("***");
				SSN2.setText("**");
            }
            else if(ssnNumber!=null&&!ssnNumber.trim().equals("")&&ssnNumber.length()>=10)
            {
                // Values of 10 or more characters are split on "-", so "123-45-6789" fills the
                // same way as the 9-digit case.
                String[] splitSSN = ssnNumber.split("-");
                SSN1.setText(splitSSN[0]);
                SSN2.setText(splitSSN[1]);
                SSN3.setText(splitSSN[2]);
				ssnVal = splitSSN[0];
				ssnVal = ssnVal + "-" + splitSSN[1];
				ssnVal = ssnVal + "-" + splitSSN[2];
				SSN1.setText("***");
				SSN2.setText("**");
            }
            else
            {

				// Any other value, including "", is kept as it is in ssnVal, and the fields are
				// left untouched.
				ssnVal=autoPayMap.get("ProfileSSN");
            }
        }catch(Exception e)
        {

        }
    }

	/**
	 * Builds the suffix, country and two state spinners, then selects the stored values. The
	 * country spinner shows long names, but the stored code is looked up in countyCodeList, which
	 * holds the short codes. For example, "CN" is index 2, which shows "Canada".
	 */
	public void setSpinnerVals()
	{

		try
		{
            // Raw ArrayLists holding the short codes, rebuilt on every load.
            countyCodeList=new ArrayList();
            suffixList=new ArrayList();
            drivLicStatesList=new ArrayList();

            Collections.addAll(drivLicStatesList, stateCodes);
            Collections.addAll(countyCodeList, shortCountryCodes);
            Collections.addAll(suffixList, array_spinner);



            // Xlarge screens use a different adapter factory; the contents are the same.
            ArrayAdapter<String> countyCodesAdp = Data.Account.xlargeScreen ?
					utils.creatSpinAdapterXlarge(countryCodes, AutoPayECheckUI.this) :
					utils.creatSpinAdapter(countryCodes, AutoPayECheckUI.this);
			countryCode.setAdapter(countyCodesAdp);
			ArrayAdapter<String> dueDateAdapUI = Data.Account.xlargeScreen ?
					utils.creatSpinAdapterXlarge(array_spinner, AutoPayECheckUI.this) :
					utils.creatSpinAdapter(array_spinner, AutoPayECheckUI.this);

			suffix.setAdapter(dueDateAdapUI);
			ArrayAdapter<String> drivLicStaesAdp = Data.Account.xlargeScreen ?
					utils.creatSpinAdapterXlarge(stateCodes, AutoPayECheckUI.this) :
					utils.creatSpinAdapter(stateCodes, AutoPayECheckUI.this);
			drivLicState.setAdapter(drivLicStaesAdp);
			state.setAdapter(drivLicStaesAdp);

            // Each lookup trims the stored value and finds its index in the list. If one line
            // throws, the remaining selections are skipped.
            drivLicState.setSelection(drivLicStatesList.indexOf((autoPayMap.get("DriverLicenceState")).trim()));
            suffix.setSelection(suffixList.indexOf((autoPayMap.get("suffix")).trim()));
            countryCode.setSelection(countyCodeList.indexOf((autoPayMap.get("countryCode")).trim()));
            state.setSelection(drivLicStatesList.indexOf((autoPayMap.get("state")).trim()));



		}catch(Exception ex)
		{

		}
	}

	/**
	 * Parses the decrypted reply into autoPayMap and the row lists, splits PPM rows from active
	 * rows, and records each row's state at load time in the adapters' static orignlChecks arrays.
	 * Parse failures are caught step by step, so later steps still run with what was set.
	 */
	public void setTheDatainArrayListsForEasyAccsng()
	{
			PPMAtoPayListVals=new ArrayList<HashMap<String,String>>();
			activeAutoPayList=new ArrayList<HashMap<String,String>>();
			try
			{
				// Every tag in this list gets an entry in autoPayMap, so other methods can read
				// these keys without a null check.
				String[] nodeVals= new String[]{"ECDueDateFlag"
					,"ECPrePayFlag"
					,"MinAutoPayAmt"
					,"DiscThreshold"
					,"AutoPayECMessage"
					,"CoopParamMD24","SErrorCode","HPErrorCode"
					,"mbrSep","firstName","lastName"
					,"middleName","suffix","companyName"
					,"telephone","emailAddress","address1"
					,"address2","city","state"
					,"zip","countryCode","bankRouting"
					,"bankAcctNumber","DriverLicenceNumber"
					,"DriverLicenceState","BirthDate","ProfileSSN"
					,"AccountType","endDateMM","endDateDD"
					,"endDateYY","receiptEmail"};

				for(String s:nodeVals)
					{
						try{
							// Each tag is looked up separately in the raw reply. A failed lookup,
							// or a null returned and then trimmed, stores "".
							autoPayMap.put(s, utils.getTheNodeValue(autoPayData, s).trim());
						}catch(Exception ex)
						{
							autoPayMap.put(s, "");
						}
					}

			try
			{
				// parseBoolean is true only for "true" in any case, so "" or a missing tag gives
				// false.
				ECDueDateFlag = Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag"));
				ECPrePayFlag = Boolean.parseBoolean(autoPayMap.get("ECPrePayFlag"));
			}catch(Exception boolEx)
			{

			}

			try{
				// The threshold is negated as it is stored; DiscThreshold "25" becomes -25.0. A
				// parse failure leaves the earlier value in place.
				minThrsAmount = Double.parseDouble(autoPayMap.get("DiscThreshold"));
				minThrsAmount=-minThrsAmount;
			}catch(Exception minThrsAmEx)
			{

			}

			try{
				minPrePayAmount = Double.parseDouble(autoPayMap.get("MinAutoPayAmt"));
			}catch(Exception minPrePayAmEx)
			{

			}

				try
				{
					// Rows come from listItem elements under listItems. If this throws, both lists
					// become null, the loop below throws, and the outer catch skips the rest of
					// this block.
					autoPayListParsedVals = utils.parseListofTagsToArryLst("listItem","listItems",autoPayData);
				}catch(Exception autoPayParceAEx)
				{
					autoPayListItmes=null;
					autoPayListParsedVals=null;
				}
				// The scan stops at the first row whose OneTimeFlag is true.
				oneTimeFlag=false;
				for(int i=0;i<autoPayListParsedVals.size();i++)
				{
					oneTimeFlag=Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
					if(oneTimeFlag)
					{
						break;
					}
				}
			}catch(Exception parcExcp)
			{
			}

		try{
			// The split happens only when ECPrePayFlag is true. Otherwise activeAutoPayList is the
			// same list object as autoPayListParsedVals, not a copy.
			if(ECPrePayFlag){
				for(int i=0;i<autoPayListParsedVals.size();i++){
						HashMap<String, String> map = autoPayListParsedVals.get(i);
						// A row without a "status" value throws here. That aborts the split, so
						// later rows are left out of both lists.
						if(map.get("status").trim().contains("PPM"))
						 try
						{
							PPMAtoPayListVals.add(map);
						}catch(Exception ex)
						{
							
						}
						else
						{
							activeAutoPayList.add(map);
						}
				}
			}
			else
			{
				activeAutoPayList=autoPayListParsedVals;
			}
		}catch(Exception ex)
		{

		}
	

			try
			{
				if(activeAutoPayList.size()>0){
                    // Load-time state for the active rows: a statusFlag of 2 counts as enrolled.
                    // getAutoPayListData compares the current checkboxes against this array to
                    // fill addedActs and rmvdActs.
                    AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList.size()];
					for(int i=0;i<activeAutoPayList.size();i++){
						
						if(Integer.parseInt(activeAutoPayList.get(i).get("statusFlag"))==2){
							
							AutoPayListAdapter.orignlChecks[i] = true;
						}else{
							AutoPayListAdapter.orignlChecks[i] = false;
						}
					
					}
				}
			}catch(Exception ex){
				
			}
			
			try
			{
				if(PPMAtoPayListVals.size()>0){
                    // Load-time state for the PPM rows: a row counts as on when its PrepayAmt is
                    // greater than 0.
                    AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals.size()];
					for(int i=0;i<PPMAtoPayListVals.size();i++){
						
						if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0){
							
							AutoPayPPMListAdptr.orignlChecks[i] = true;
						}else{
							AutoPayPPMListAdptr.orignlChecks[i] = false;
						}
					
					}
				}
			}catch(Exception ex){
				
			}
		

	}

	/**
	 * Copies autoPayMap into the form, masks the account number when required, attaches the row
	 * adapters and decides whether delete is shown. Each group of fields has its own try, so one
	 * failure does not stop the next group.
	 */
	void setDataForUIComps()
	{
		try
		{
		firstName.setText(autoPayMap.get("firstName"));

		lastName.setText(autoPayMap.get("lastName"));
		middleName.setText(autoPayMap.get("middleName"));

			try
			{
				// "00/00/0000" is treated as no birth date, and the field is left as it was.
				if(autoPayMap.get("BirthDate")!=null&& !autoPayMap.get("BirthDate").trim().equals("00/00/0000"))
				{
					dateOfBirth.setText(autoPayMap.get("BirthDate"));
				}
			}catch(Exception brthDTE)
			{
				brthDTE.printStackTrace();
			}
			try
			{
				setTelePhnNO();
				setZipVal();
                setSSN();
			}catch(Exception tlePhnSetEx)
			{
				tlePhnSetEx.printStackTrace();

			}
			try
			{
					compName.setText(autoPayMap.get("companyName"));
					email.setText(autoPayMap.get("emailAddress"));
					DrivLicenc.setText(autoPayMap.get("DriverLicenceNumber"));
			}catch(Exception strSSNPhnnoExc)
			{

				strSSNPhnnoExc.printStackTrace();
			}

			try
			{

					// The ending date is shown only when all three parts are non-empty; they are
					// joined as MM/DD/YY parts separated by "/".
					if(autoPayMap.get("endDateMM")!=null && !autoPayMap.get("endDateMM").trim().equals("")
						&& autoPayMap.get("endDateDD")!=null && !autoPayMap.get("endDateDD").trim().equals("")
						&& autoPayMap.get("endDateYY")!=null && !autoPayMap.get("endDateYY").trim().equals(""))
					{
						endngDate.setText(autoPayMap.get("endDateMM")+"/"+autoPayMap.get("endDateDD")+"/"+autoPayMap.get("endDateYY"));
				}


			}catch(Exception endngDateExc)
			{
				endngDate.setText("");
			}


			try
			{
				adress.setText(autoPayMap.get("address1"));
				address2.setText(autoPayMap.get("address2"));
				city.setText(autoPayMap.get("city"));
			}catch(Exception strAddrAndCityExc)
			{
				strAddrAndCityExc.printStackTrace();

			}

			try
			{
				// With coop parameter 26 equal to 1, only the last digits stay visible. A stored
				// "12345678" gives bnkActNo "5678" and shows "**********5678". Stars are removed
				// only to measure length, so "****12" keeps 2 characters, "12".
				if(appSettings.getInt_coopParm_26()==1)
				{
					if(autoPayMap.get("bankAcctNumber") != null
							&& !autoPayMap.get("bankAcctNumber").trim().equals(""))
					{
						String str=autoPayMap.get("bankAcctNumber").trim();
						str = str.replace("*", "");
						int strlenthToDsply=4;
						if(str.length()<4)
						{
							strlenthToDsply=str.length();
						}

						// Takes the last strlenthToDsply characters of the trimmed stored number.
						bnkActNo = autoPayMap.get("bankAcctNumber").trim().substring(autoPayMap.get("bankAcctNumber").trim().length()-strlenthToDsply, autoPayMap.get("bankAcctNumber").trim().length());
						bankAccNo.setText("**********"+bnkActNo);

					}
					else{
						bankAccNo.setText("");
						bnkActNo = "";
					}
				}
				else
				{
					if(autoPayMap.get("bankAcctNumber") != null
							&& !autoPayMap.get("bankAcctNumber").trim().equals(""))
					{
						bankAccNo.setText(autoPayMap.get("bankAcctNumber"));
						bnkActNo =autoPayMap.get("bankAcctNumber").trim();
					}
				}

			}catch(Exception bnkAccNoExc)
			{
				bnkAccNoExc.printStackTrace();

			}

			try
			{
				// A 10-character routing value drops its first character: "0123456789" shows as
				// "123456789". If bankRouting is null, the else branch throws and bankRtngNo keeps
				// its earlier value.
				if(autoPayMap.get("bankRouting")!=null && !autoPayMap.get("bankRouting").trim().equals("")
					&& autoPayMap.get("bankRouting").trim().length() == 10)
				{
					bankRtngNo=autoPayMap.get("bankRouting").trim().substring(1,10);
				}
				else
				{
					bankRtngNo=autoPayMap.get("bankRouting").trim();
				}

			}catch (Exception bnkRtngExc)
			{
				bnkRtngExc.printStackTrace();
			}

			try
			{

				bankRoutingNo.setText(bankRtngNo);
				// Any "S" in AccountType selects savings. Everything else, including "", selects
				// checking.
				if(autoPayMap.get("AccountType").contains("S"))
				{

					savings.setChecked(true);
				}
				else
				{
					checking.setChecked(true);
				}
			}catch (Exception sonsRadBtnExc)
			{
				sonsRadBtnExc.printStackTrace();
			}
			// The first day adapter offers days 1 to 28 for the rows.
			ArrayAdapter<String> dueDateAdapUI = Data.Account.xlargeScreen ?
					utils.creatSpinAdapterXlarge(autopaydate, AutoPayECheckUI.this) :
					utils.creatSpinAdapterAutoPay(autopaydate, AutoPayECheckUI.this);

			// The second day adapter offers days 1 to 31. It also uses the xlarge adapter when
			// AutoPayListAdapter.isOs23 is set.
			ArrayAdapter<String> dueDateAdapDD = (Data.Account.xlargeScreen || AutoPayListAdapter.isOs23) ?
					utils.creatSpinAdapterXlarge(dueDateAsAutopaydate,AutoPayECheckUI.this) :
					utils.creatSpinAdapterAutoPay(dueDateAsAutopaydate, AutoPayECheckUI.this);


			LayoutInflater layInf = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

			// An empty active list hides its whole layout, and an empty PPM list does the same
			// just below.
			if(activeAutoPayList.size()>0)
			{
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList, AutoPayECheckUI.this, "EC", dueDateAdapUI, layInf, Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag")), dueDateAdapDD));
			}
			else{
				accLayout.setVisibility(View.GONE);
			}
				if(PPMAtoPayListVals.size()>0)
					autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals, AutoPayECheckUI.this, "EC",layInf));
					else
					ppmListLayout.setVisibility(View.GONE);
			// getAutoPayListData reads row views with getChildAt by adapter position, which relies
			// on every row having a child view in the list.
			UtilMethods.setListViewHeightBasedOnChildren(autoPayList);
			UtilMethods.setListViewHeightBasedOnChildren(autoPayPPMLst);

			// Delete is hidden first. It is shown if any active row has statusFlag 1 or 2, any PPM
			// row has PrepayAmt above 0, or a bank account number is stored.
			delete.setVisibility(View.GONE);
				if(activeAutoPayList.size()>0)
					for(HashMap<String,String> map:activeAutoPayList)
					{
						if((Integer.parseInt(map.get("statusFlag"))==1)||(Integer.parseInt(map.get("statusFlag"))==2))
							delete.setVisibility(View.VISIBLE);
					}
				if(PPMAtoPayListVals.size()>0)
					
					for(int i=0;i<PPMAtoPayListVals.size();i++)
					{
				
						
						if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0)
							delete.setVisibility(View.VISIBLE);
					}
				if(autoPayMap!=null && autoPayMap.get("bankAcctNumber")!= null
						&& autoPayMap.get("bankAcctNumber").trim().length()>0)
				{
					delete.setVisibility(View.VISIBLE);
				}


		}catch(Exception val)
		{
			val.printStackTrace();
		}
	}

	/**
	 * When parameter 24 is 0, hides the SSN, driver's licence and birth date rows. ECValidations
	 * skips the birth date and licence checks in that case, and genrtInputForUpdtAndDel sends the
	 * stored licence state.
	 */
	void setFieldsOnParam24()
	{
		
		if(appSettings.getParam24()==0)
		{

			ssn_lay.setVisibility(View.GONE);
			driverlic_lay.setVisibility(View.GONE);
			dobLbl.setVisibility(View.GONE);
			dob_val_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * This Function for validations.
	 * 
	 * */
	void ECValidations(boolean update,boolean delete){
		// Validates the form before building a request. An update checks every field in a fixed
		// order; the first failure shows an alert, focuses that field and stops. A delete checks
		// only the e-mail. Any exception is swallowed without a message.
		try
		{
                // actType is set before either path because isNeedBankNoReEntr reads it.
                if (checking.isChecked())
				{
					actType="C";
				}else {
					actType="S";
				}

	 
			if(update){

					// Names, birth date, age, phone, e-mail, licence, SSN, address, city, state
					// and zip are checked in this order, then country and bank details.
					if(firstName.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "First Name: The required field is empty.");
						firstName.requestFocus();
					}
					else if(lastName.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "Last Name: The required field is empty.");
						lastName.requestFocus();
					}

					else if(appSettings.getParam24()!=0  && dateOfBirth.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "Date of Birth: The required field is empty.");
						dateOfBirth.requestFocus();
					}
					else if(appSettings.getParam24()!=0 && isValidAge()==false)
					{
						alertUtil.alertUtil(this, "Date of Birth: The customer must be at least 16 years of age.");
						dateOfBirth.requestFocus();
					}
					else if((telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()).toString().trim().length()<=0)
					{
						alertUtil.alertUtil(this, "Telephone: The required field is empty.");
						telPhn1.requestFocus();
					}
					else if(!(utils.validateNo(telPhn1.getText().toString(),telPhn2.getText().toString(),telPhn3.getText().toString())))
					{
						alertUtil.alertUtil(this, "Telephone: Invalid Telephone Number.");
						telPhn1.requestFocus();
					}	
					else if(email.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "E-Mail ID: The required field is empty.");
						email.requestFocus();
					}
					else if(!utils.isValidEmail(email.getText().toString().trim()))
					{
						alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format.");
						email.requestFocus();
					}

					else if(appSettings.getParam24()!=0 && DrivLicenc.getText().toString().trim().equals("")){
						alertUtil.alertUtil(this, "Driver's License: The required field is empty.");
						DrivLicenc.requestFocus();
					}
					else if(appSettings.getParam24()!=0 && drivLicState.getSelectedItemPosition()<=0)
					{
						alertUtil.alertUtil(this, "Driver's License State: The required field is empty.");
						drivLicState.requestFocus();
					}
					else if((SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).length()> 0 &&(SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).trim().length() != 9)
					{
						alertUtil.alertUtil(this, "SSN: Invalid SSN format, a nine digit number is required.");
						SSN1.requestFocus();
					}
					else if(shouldReEntrSSN())
					{
						alertUtil.alertUtil(this, "SSN: Re-enter complete SSN.");
						SSN1.requestFocus();
					}
					else if(adress.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "Address: The required field is empty.");
						adress.requestFocus();
					}


					else if(city.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "City: The required field is empty.");
						city.requestFocus();
					}

					else if(state.getSelectedItemPosition()<=0){
						alertUtil.alertUtil(this, "State: The required field is empty.");
						state.requestFocus();
					}
					else if((zip1.getText().toString() != null && !zip1.getText().toString().trim().equals(""))||
							(zip2.getText().toString() != null && !zip2.getText().toString().trim().equals("")))
					{
						// A zip is valid when zip1 has exactly 5 characters, is not "00000", does
						// not start with "000", and zip1 + zip2 has 9 characters whenever zip2 is
						// filled. For example, "12345" + "678" has 8 characters and is rejected.
						if(zip1.getText().toString() != null && !zip1.getText().equals("")&&
							((zip1.getText().toString().length()>0 && zip1.getText().toString().length() != 5) ||
							zip1.getText().toString().trim().equals("00000") ||
							(zip1.getText().toString().length()>0 && (zip1.getText().toString().trim().charAt(0)=='0'&&zip1.getText().toString().trim().charAt(1)=='0'&&zip1.getText().toString().trim().charAt(2)=='0')) ||
							(zip2.getText().toString().length()>0 && (zip1.getText().toString()+zip2.getText().toString()).length() != 9)))
						{
							alertUtil.alertUtil(this, "Zip: Invalid zip format.");
							zip1.requestFocus();
						}
						else
						{

							// The remaining checks run only after the zip passes, and the
							// empty-zip alert sits in the matching else below.
							if(countryCode.getSelectedItemPosition()<=0)
							{
								alertUtil.alertUtil(this, "Country Code: The required field is empty.");
								countryCode.requestFocus();
							}

							else if(bankRoutingNo.getText().toString().trim().equals(""))
							{
								alertUtil.alertUtil(this, "Routing Number: The required field is empty.");
								bankRoutingNo.requestFocus();
							}
							else if(bankRoutingNo.getText().toString().trim().length()<9)
							{
								// Routing numbers shorter than 9 characters are rejected; longer
								// ones are not checked here.
								alertUtil.alertUtil(this, "Routing Number: You must enter a 9 digit numeric value.");
								bankRoutingNo.requestFocus();
							}
							else if(bankRoutingNoConfirm.getText().toString().trim().equals("") && param42 == true)
							{
								// The confirm checks for the routing number and the account number
								// run only when param42 or param43 is on.
								alertUtil.alertUtil(this, "Confirm Routing Number: The required field is empty.");
								bankRoutingNoConfirm.requestFocus();
							}
							else if(bankRoutingNoConfirm.getText().toString().trim().length()<9 && param42 == true)
							{
								alertUtil.alertUtil(this, "Confirm Routing Number: You must enter a 9 digit numeric value.");
								bankRoutingNoConfirm.requestFocus();
							}
							else if (!bankRoutingNoConfirm.getText().toString().trim().equals(bankRoutingNo.getText().toString().trim()) && param42 == true)
							{
								alertUtil.alertUtil(this, "Confirm Routing Number: Bank routing numbers must match.");
								bankRoutingNoConfirm.requestFocus();
							}
							else if(bankAccNo.getText().toString().trim().equals(""))
							{
								alertUtil.alertUtil(this, "Account Number: The required field is empty.");
								bankAccNo.requestFocus();
							}

							else if(bankAccNoConfirm.getText().toString().trim().equals("") && param43 == true)
							{
								alertUtil.alertUtil(this, "Confirm Account Number: The required field is empty.");
								bankAccNoConfirm.requestFocus();
							}

							else if (!bankAccNoConfirm.getText().toString().trim().equals(bankAccNo.getText().toString().trim()) && param43 == true)
							{
								alertUtil.alertUtil(this, "Confirm Account Number: Bank account numbers must match.");
								bankAccNoConfirm.requestFocus();
							}
							else if(bankAccNo.getText().toString().trim().contains("*") && isNeedBankNoReEntr())
							{
								// A masked account number is accepted only when isNeedBankNoReEntr
								// returns false. With param43 on, that method returns true, so a
								// masked value is always rejected.
								alertUtil.alertUtil(this, "Account Number: Please enter full Account Number.");
								bankAccNo.requestFocus();
							}
							else
							{
								// The update dialog appears only if the request was built, no row
								// check set dontUPdate, and the method is not a delete. Its text
								// comes from AutoPayECMessage. Cancel sends nothing, but the built
								// request stays in intntValues.
								if(genrtInputForUpdtAndDel(update,delete)  && dontUPdate==false &&  !intntValues.get("method").equals("DeleteAutoPayByType")){
												AlertDialog.Builder alert = new AlertDialog.Builder(this);
												alert.setCancelable(false);
												alert.setMessage(autoPayMap.get("AutoPayECMessage"));
												alert.setNeutralButton("OK",new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Sends the request in intntValues, which now holds
														// UpdateAutoPayByType and inputData.
														new AutoPayServices(AutoPayECheckUI.this,intntValues).execute();
													}
												});
												alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {

													}
												});
												alert.show();		
								}
							}
						}
					}
					else
					{
						alertUtil.alertUtil(this, "Zip: The required field is empty.");
						zip1.requestFocus();
					}
				}
			else
			{
					// A delete requires only a valid e-mail before the confirmation.
					if(email.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(this, "E-Mail ID: The required field is empty.");
						email.requestFocus();
					}
					else if(!utils.isValidEmail(email.getText().toString().trim()))
					{
						alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format.");
						email.requestFocus();
					}
					else
					{
							// For a delete this returns true, because the at-least-one-account
							// check in genrtInputForUpdtAndDel applies only to updates.
							if(genrtInputForUpdtAndDel(update,delete)){
											AlertDialog.Builder alert = new AlertDialog.Builder(this);
											alert.setCancelable(false);
											alert.setMessage("You are about to delete your Auto-Pay by E-check Profile. Do you want to do this?");
											alert.setNeutralButton("OK",new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													new AutoPayServices(AutoPayECheckUI.this,intntValues).execute();
												}
											});
											alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {

												}
											});
											alert.show();	
											
						}
					}
				}
             

		}catch(Exception ex)
		{

		}
	}
	
	/**
	 * Computes whole years from the birth date text (MM/DD/YYYY) to today and returns true only
	 * when the result is above 16. A birth date after today gives 0. A text that does not split
	 * into three numeric parts throws to the caller's catch.
	 */
	public boolean isValidAge()
	   {
		
		   // y, m and d first hold today's year, zero-based month and day; later y and m are
		   // reused for the age.
		   int y,m,d;
		   long age=0;    
		   Calendar cal= new GregorianCalendar();
		   m=cal.get(Calendar.MONTH);
		   y=cal.get(Calendar.YEAR);
		   d=cal.get(Calendar.DATE);
		   // Extract substrings and parse to ints
		 String[] date = dateOfBirth.getText().toString().split("/");  
	     int month   = Integer.parseInt(date[0]);
	     int day     = Integer.parseInt(date[1]);
	     int year    = Integer.parseInt(date[2]);
		   // The birth month is passed as written and today's month as its zero-based index plus
		   // 1, so both are one above Calendar's zero-based value and compare consistently.
		   calendar1.set(year, month, day);  
		   calendar2.set(y,m+1,d);
		   // Age is the year difference, reduced by one if the birthday has not come yet this
		   // year. For example, a birth on day 20 of this month 17 years ago, with today on day
		   // 15, gives 17 - 1 = 16, which fails the above-16 test.
		   if (calendar1.after(calendar2))
		   {
		       age = 0;
		    } else
		    {
		        y = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
		        m = calendar2.get(Calendar.MONTH);
		        int monthBirth = calendar1.get(Calendar.MONTH);
		        if (monthBirth > m)
		        {
		             y--;
		        } else if (m == monthBirth)
		        {
		            int day1 = calendar2.get(Calendar.DAY_OF_MONTH);
		            int dayBirth = calendar1.get(Calendar.DAY_OF_MONTH);
		            if (dayBirth > day1)
		            {
		                 y--;
		            }
		        }
		        age = y;
		    }
		   // Exactly 16 years is not enough; the age must be greater than 16.
		   if(age > 16)
		   {
			   return true;
		   }else
		   {
			   return false;
		   }
		   
	   }

	/**
	 * Decides whether the user must type the whole SSN again. It applies only when the stored
	 * ProfileSSN is longer than 10 characters, which is the dashed form.
	 */
	boolean shouldReEntrSSN()
	{
		boolean isReEntSSN = false;
		String  cSSN1=SSN1.getText().toString();
		String  cSSN2=SSN2.getText().toString();
		String  cSSN3=SSN3.getText().toString();
		String profileSSN=autoPayMap.get("ProfileSSN");
		// A stored 9-digit value without dashes never asks for re-entry.
		if(profileSSN!=null && !profileSSN.trim().equals("") && profileSSN.length()>10 )
		{

			String[] ssnArray=profileSSN.split("-");
			String pSSN1=ssnArray[0];
			String pSSN2=ssnArray[1];
			String pSSN3=ssnArray[2];

			// Unchanged masks "***", "**" with the same last four give false. "***", "**", "6780"
			// gives true, because the last part changed while masks remain. "12*" gives true,
			// because a partly edited mask no longer equals "***".
			if(
					((cSSN1.contains("*")) || (cSSN2.contains("*")) || (!cSSN3.equals(pSSN3))) &&
					(((!cSSN3.equals(pSSN3)) && ((cSSN1.contains("*"))|| (cSSN2.contains("*")))) ||
					((!cSSN3.equals(pSSN3)) && (  cSSN1.contains("*"))) ||
					((!cSSN3.equals(pSSN3)) && (  cSSN2.contains("*"))) ||
							((!cSSN1.contains("*" )) &&  cSSN2.contains("*")) ||
							((  cSSN1.contains("*" )) && (!cSSN2.contains("*"))) ||
							((cSSN1.contains("*" )) && (!cSSN1.equals("***")) ) ||
							((cSSN2.contains("*" )) && (!cSSN2.equals("**")) )||
							(( cSSN1.contains("*" ) && !cSSN2.contains("*")  ))))
			{
				isReEntSSN = true;
			}

		}
		return isReEntSSN;

	}

	
	/**
	 * Appends one Account element per sendable row to input and records checkbox states. On update
	 * it also checks rows and fills the static addedActs and rmvdActs lists. It must run between
	 * the <Accounts> tags that genrtInputForUpdtAndDel writes.
	 */
	public void getAutoPayListData(boolean update){
		
		try{
			
			// The added and removed lists are reset on each call, so they describe only this
			// submission.
			AutoPayServices.addedActs=new ArrayList<String>();
			AutoPayServices.rmvdActs=new ArrayList<String>();
		dontUPdate=false;
		
			
		try
		{
			// Arrays are sized from the adapters. Empty lists give length 0, which makes an update
			// fail the at-least-one-account check.
			if(activeAutoPayList.size()>0){
				checkedBals = new boolean[autoPayList.getAdapter().getCount()];
			}
			else
				checkedBals = new boolean[0];


			if(PPMAtoPayListVals.size()>0){
				checkedBals2 = new boolean[autoPayPPMLst.getAdapter().getCount()];
			}
			else
				checkedBals2 = new boolean[0];
		}catch(Exception flsExc)
		{
			
		}					
			
			if(activeAutoPayList.size()>0){
				for(int i=0; i<autoPayList.getAdapter().getCount();i++){						
					// The row view comes from getChildAt at the adapter position.
					View v=		autoPayList.getChildAt(i);
					EditText payAmount=null;
					// The amount field is read only when coop parameter 36 is not 1; otherwise the
					// row's stored payAmt is sent.
					if(appSettings.getInt_coopParm_36()!=1)
					payAmount=(EditText)v.findViewById(R.id.maxamounttopay);
					CheckBox checkbox =(CheckBox)v.findViewById(R.id.bcheck);
					Spinner payDate=(Spinner)v.findViewById(R.id.autopaydate);
					CheckBox checkboxDueDate=null;
					if(ECDueDateFlag)
						checkboxDueDate =(CheckBox)v.findViewById(R.id.Datecheck);
					HashMap<String, String> m = activeAutoPayList.get(i);
					// Rows with statusFlag 3 or more, or none at all, are not sent, but their
					// checkbox state is still recorded below.
					if(m.get("statusFlag") != null && Integer.parseInt(m.get("statusFlag"))<3){
						input.append("<Account>"+"<MbrSep>"+m.get("account")+"</MbrSep>");
						
						// Position 0 is the empty entry and sends an empty AutoPayDate.
						if(payDate.getSelectedItemPosition()<=0)
						{
							input.append("<AutoPayDate></AutoPayDate>");
						}
						else
						{
							input.append("<AutoPayDate>"+payDate.getSelectedItem().toString()+"</AutoPayDate>");	
						}
						
						// The amount is taken from the row's field or from its stored payAmt, as
						// chosen above.
						if(appSettings.getInt_coopParm_36()!=1)
							input.append("<AmountToPay>"+payAmount.getText().toString()+"</AmountToPay>");	
						else
							input.append("<AmountToPay>"+m.get("payAmt")+"</AmountToPay>");
						
						input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						input.append("<StatusFlag>"+m.get("statusFlag")+"</StatusFlag>");

						if(checkbox.isChecked())
						{
							input.append("<isChecked>1</isChecked>");
							checkedBals[i]=true;
						}
						else
						{
							input.append("<isChecked>0</isChecked>");
							checkedBals[i]=false;
						}

						if (ECDueDateFlag)
						{
							if(checkboxDueDate!=null && checkboxDueDate.isChecked())
							{
								input.append("<DueDateFlag>1</DueDateFlag>");
							}else
							{
								input.append("<DueDateFlag>0</DueDateFlag>");
							}
						}
						else
						{
							input.append("<DueDateFlag>0</DueDateFlag>");
						}
				
						input.append("</Account>");
					}
					// Recorded for every row, sent or not, so the at-least-one check counts rows
					// that were not sent as well.
					if(checkbox.isChecked())
					{
						checkedBals[i]=true;
					}else
					{
						checkedBals[i]=false;
					}
					// On update, the first failing row shows an alert, sets dontUPdate and breaks.
					// Later rows are then neither appended nor recorded, and their checkedBals
					// entries stay false.
					if(update){
						
						try{

						// A row that is enrolled (statusFlag 2) and whose status contains "ppm",
						// compared in lower case, blocks the update.
						if((Integer.parseInt(m.get("statusFlag"))==2)&&(m.get("status").toLowerCase(Locale.US).contains("ppm"))){
							
							alertUtil.alertUtil(AutoPayECheckUI.this, "AutoPay not allowed on this account. ");
							dontUPdate=true;
							break;
						}
						if(checkbox.isChecked() && payDate.getSelectedItemPosition()<=0 && !ECDueDateFlag)
						{
							
							alertUtil.alertUtil(AutoPayECheckUI.this, "You must select a pay date. ");
							dontUPdate=true;
							break;
							
						}
						// With the due-date flag on, a checked row with no day chosen is accepted
						// only if its due-date checkbox is checked.
						if(checkbox.isChecked() && payDate.getSelectedItemPosition()<=0 && ECDueDateFlag)
							{
								if(checkboxDueDate != null && !checkboxDueDate.isChecked())
								{
								alertUtil.alertUtil(AutoPayECheckUI.this, "You must select a pay date. ");
								dontUPdate=true;
								break;
								}
						}
						// A CheckCode of 1 means e-check payment is refused for that account.
						if(checkbox.isChecked() && m.containsKey("CheckCode") && Integer.parseInt(m.get("CheckCode")) == 1){
							
							alertUtil.alertUtil(AutoPayECheckUI.this, "You cannot make E-Check payment for account "+m.get("account")+".");
							dontUPdate=true;
							break;
							
						}

								// Compares with the load-time state: enrolled and now unchecked
								// adds the account to rmvdActs; not enrolled and now checked adds
								// it to addedActs.
								if(AutoPayListAdapter.orignlChecks[i] != checkedBals[i]) {

									if (AutoPayListAdapter.orignlChecks[i] && !checkedBals[i]) {
										AutoPayServices.rmvdActs.add(m.get("account").toString());
									}

									if (!AutoPayListAdapter.orignlChecks[i] && checkedBals[i]) {
										AutoPayServices.addedActs.add(m.get("account").toString());
									}
								}
				         }catch(Exception ex){
				         
				         }
					
					}
					
				}
			}
			
			
			
			// PPM rows are checked in order whether or not this is an update. The first failure
			// shows an alert, sets dontUPdate and returns from the whole method, leaving input
			// partly built and checkedBals2 partly filled.
			if(PPMAtoPayListVals.size()>0){
				for(int i=0; i<autoPayPPMLst.getAdapter().getCount();i++){						
					View v=		autoPayPPMLst.getChildAt(i);
					CheckBox checkbox =(CheckBox) v.findViewById(R.id.bcheck);
					TextView accno=(TextView)v.findViewById(R.id.accountno);
					EditText threshAmt=(EditText)v.findViewById(R.id.onetimedateval);
					EditText PrepayAmt=(EditText)v.findViewById(R.id.maxamounttopay);
					String prepayAmt;
					DecimalFormat df = UtilMethods.getFormatter();
					HashMap<String, String> m = PPMAtoPayListVals.get(i);

					// Amounts are read after removing commas, so "1,250.00" is parsed as 1250.0.
					if(checkbox.isChecked()&& threshAmt.getText().toString().trim().equals(""))
					{
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Threshold: The value cannot be empty.");
						dontUPdate=true;
						return;
					}
					else if(checkbox.isChecked()&& Double.parseDouble(threshAmt.getText().toString().replaceAll(",", "").trim())<=minThrsAmount){
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "+df.format(minThrsAmount)+").");
						dontUPdate=true;
						return;
					}
					else if(checkbox.isChecked()&& Double.parseDouble(threshAmt.getText().toString().replaceAll(",", "").trim())> 9999999.99){
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
						dontUPdate=true;
						return;
					}
					else if(checkbox.isChecked()&& PrepayAmt.getText().toString().trim().equals("")){
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Amount: The value cannot be empty.");
						dontUPdate=true;
						return;
					}

					else if(checkbox.isChecked() && PrepayAmt.getText().toString().trim().equals("0.00"))
					{

						// Only the exact text "0.00" is caught here. "0" goes on to the
						// minimum-amount check.
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Amount: The Prepay amount cannot be zero.");
						dontUPdate=true;
						return;
					}
					else if(checkbox.isChecked()&& Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim())<minPrePayAmount){
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "+df.format(minPrePayAmount)+").");
						dontUPdate=true;
						return;
					}

					else if (checkbox.isChecked() && m.containsKey("PpmAvgBal") && Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim()) < Double.parseDouble(m.get("PpmAvgBal"))) {
						// When the row carries PpmAvgBal, it sets a further floor for the prepay
						// amount.
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Amount: The Prepay amount should be a minimum of $ " + df.format(Double.parseDouble(m.get("PpmAvgBal"))) + ".");
						dontUPdate = true;
						return;

					}
					else if(checkbox.isChecked()&& Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim())> 9999999.99){
						alertUtil.alertUtil(AutoPayECheckUI.this, "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
						dontUPdate=true;
						return;
					}
					else if(checkbox.isChecked() && m.containsKey("CheckCode") && Integer.parseInt(m.get("CheckCode")) == 1){
						
						alertUtil.alertUtil(AutoPayECheckUI.this, "You cannot make E-Check payment for account "+m.get("account")+".");
						dontUPdate=true;
						return;
						
					}
					else if(checkbox.isChecked()){
			
						// A checked row is sent with isChecked 1 and its threshold negated by
						// getThresholdValue.
						input.append("<Account>"+"<MbrSep>"+m.get("account")+"</MbrSep>");
						input.append("<AutoPayDate></AutoPayDate>");
						input.append("<AmountToPay>"+(PrepayAmt.getText().toString()).replaceAll(",", "")+"</AmountToPay>");
						input.append("<StatusFlag>"+m.get("statusFlag")+"</StatusFlag>");
						input.append("<isChecked>1</isChecked>");
						prepayAmt = getThresholdValue(threshAmt.getText().toString().replaceAll(",", ""));

						input.append("<PrepayThresholdAmt>"+prepayAmt+"</PrepayThresholdAmt>");
						input.append("<DueDateFlag>0</DueDateFlag>");
						input.append("</Account>");
	
					}
					
				 else if(AutoPayPPMListAdptr.orignlChecks[i]){

						// A row that was on at load and is now unchecked is still sent, with
						// isChecked 0 and an empty threshold. A row that was off and stays
						// unchecked sends nothing.
						input.append("<Account>"+"<MbrSep>"+m.get("account")+"</MbrSep>");
						input.append("<AutoPayDate></AutoPayDate>");
						input.append("<AmountToPay>"+(PrepayAmt.getText().toString()).replaceAll(",", "")+"</AmountToPay>");
						input.append("<StatusFlag>"+m.get("statusFlag")+"</StatusFlag>");
						input.append("<isChecked>0</isChecked>");
						input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						input.append("<DueDateFlag>0</DueDateFlag>");
						input.append("</Account>");
				}
				
				if(checkbox.isChecked())
				{
					checkedBals2[i]=true;
				} else
				{
					checkedBals2[i]=false;
				}
				// Same added and removed bookkeeping as for the active rows.
				if (update) {


							if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]) {

								if (AutoPayPPMListAdptr.orignlChecks[i] && !checkedBals2[i]) {
									AutoPayServices.rmvdActs.add(m.get("account").toString());
								}

								if (!AutoPayPPMListAdptr.orignlChecks[i] && checkedBals2[i]) {
									AutoPayServices.addedActs.add(m.get("account").toString());
								}
							}


				}

					
				}
				
			}
		}catch(Exception getData)
		{
			// Any exception, such as a non-numeric amount or a missing row view, blocks the
			// update. Only a NumberFormatException also shows a message.
			dontUPdate=true;
			if(getData instanceof NumberFormatException)
				alertUtil.alertUtil(AutoPayECheckUI.this, "Please enter a valid amount.");
			
		}
		
	}
	
	/**
	 * After the first load, each resume fetches the profile again with the read method and
	 * rebuilds the form.
	 */
	@Override
    public void onResume() {
        super.onResume();
        // Resets the method because a cancelled or finished update or delete may have left another
        // one in intntValues.
        if(onCreateCalledECh)
        {
			intntValues.put("method", "GetAutoPayDataByType");
			intntValues.put("payType", "EC");
			autoPayListParsedVals=new ArrayList<HashMap<String,String>>();
			new setUI(AutoPayECheckUI.this,intntValues).execute(0);

        }
	}
	/**
	 * AutoPayServices task that shows a progress dialog while loading and builds the whole screen
	 * from the reply.
	 */
	class setUI extends AutoPayServices
	{
		ProgressDialog pd;
		public setUI(Context context, HashMap<String, Object> intntValues) {
			super(context, intntValues);
		}
		@Override
		protected void onPreExecute()
		{
			// The superclass's own pre-execute step runs before the dialog is shown.
			super.onPreExecute();
			pd = new ProgressDialog(AutoPayECheckUI.this);
			pd.setTitle("Auto Pay");
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			return super.doInBackground(params);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				super.onPostExecute(result);
				try {
					// If decryption throws, autoPayData keeps its earlier value (the intent extra
					// or an earlier reply), and building continues with that value.
					autoPayData = CryptingUtil.decrypt(result);
				}catch(Exception e)
				{
					e.printStackTrace();
				}

				if(autoPayData.contains("<edit>")){
			
					((LinearLayout)findViewById(R.id.allbuttons)).setVisibility(View.GONE);
				}
				
				// Order matters: the parse sets autoPayMap, the lists and ECDueDateFlag; binding
				// then reads ECDueDateFlag for the headings; filling and spinner selection need
				// both. If any call throws, onCreateCalledECh stays false and the catch below
				// closes the dialog.
				setTheDatainArrayListsForEasyAccsng();
				initalizeUIComponants();
				setDataForUIComps();
				setSpinnerVals();
				setFieldsOnParam24();
				onCreateCalledECh=true;
			try
			{
				if (pd!=null && pd.isShowing())
				{
				pd.dismiss();
			}
			}catch(Exception pde){
				
			}

					// Runs after the dialog closes, so its alert is not hidden behind the dialog.
					checkAndShowEdit();

			}catch(Exception ex)
			{
				ex.printStackTrace();
				try
				{
					if (pd!=null && pd.isShowing())
						pd.dismiss();
				}catch(Exception pde){
				}
			}
		}
	}
	
	/**
	 * Writes the picked date into whichever field the active flag names, in MM/DD/YYYY form.
	 */
	private DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,int day) 
		{

			Calendar calendar = new GregorianCalendar();
			int currentYear=calendar.get(Calendar.YEAR);
			int currentMonth=calendar.get(Calendar.MONTH);
			int currentDay=calendar.get(Calendar.DAY_OF_MONTH);

			// An ending date is rejected unless it falls after today; today's own date is rejected
			// too, because no part of it is greater. A later year is always accepted.
			if(endDate)
			{
				if(year<=currentYear&&!(year==currentYear&&month>currentMonth)&&!(year==currentYear&&currentMonth==month&&day>currentDay))
				{
					alertUtil.alertUtil(AutoPayECheckUI.this, "Ending Date: The ending date cannot be in the past.");
					
					endngDate.requestFocus();
				}

				else
				{
						// The picker's month is zero-based, so 1 is added before padding. Month
						// index 2 and day 5 give "03/05/".
						String monthCol = "0";
						if (month+1 <=9)
							monthCol = monthCol+(String.valueOf(month+1));
						else
							monthCol = String.valueOf(month+1);
						String dayCol = "0";
						if (day<=9)
							dayCol = dayCol+(String.valueOf(day));
						else
							dayCol = String.valueOf(day);

						endngDate.setText(monthCol+ "/"+dayCol+"/"+year);

				}
				endDate = false;
			}
			else if(dobDate)
			{
				// The birth date field is enabled only for the text update and then disabled
				// again, so typing stays blocked.
				dateOfBirth.setEnabled(true);

				String monthCol = "0";
				if (month+1<=9)
					monthCol = monthCol+(String.valueOf(month+1));
				else
					monthCol = String.valueOf(month+1);
				String dayCol = "0";
				if (day<=9)
					dayCol = dayCol+(String.valueOf(day));
				else
					dayCol = String.valueOf(day);

				dateOfBirth.setText(monthCol+ "/"+dayCol+"/"+year);
				dateOfBirth.setEnabled(false);

				dobDate = false;
			}
		}
	};

	/**
	 * Kept so that a dialog still open is dismissed before a new one is shown.
	 */
	private DatePickerDialog pickerDialog = null;
	int year;
	int month;
	int day;
	/**
	 * Opens the date dialog at the date in the field, read as MM/dd/yyyy, or at today. A parse
	 * failure falls back to today.
	 */
	private void showPicker(String dateAvlble)
	{
		try
		{
			Calendar now = Calendar.getInstance();
			// Empty or null text skips parsing and keeps today's date.
			if (dateAvlble != null && dateAvlble.length() > 0)
			{
				try
				{
					SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
					Date date = formatter.parse(dateAvlble);
					now.setTime(date);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			day = now.get(Calendar.DAY_OF_MONTH);
			if (pickerDialog != null)
				pickerDialog.dismiss();
			// On SDK level 24 the dialog is created with an explicit Material light alert theme;
			// other levels use the default theme.
			if(android.os.Build.VERSION.SDK_INT==24)
				pickerDialog=new DatePickerDialog(this,android.R.style.Theme_Material_Light_Dialog_Alert,dateListener,year,month,day);
			else
				pickerDialog=new DatePickerDialog(this,dateListener, year, month, day);
			pickerDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns true when a masked account number must be typed in full. That is the case when
	 * param43 is on, or when any stored non-empty value differs from the form. Stored values are
	 * trimmed and have dashes or slashes removed before comparing; form values are not trimmed.
	 */
	boolean isNeedBankNoReEntr()
	{
		boolean reEntrBnkNo = false;

		// With param43 on, the confirm field is in use, so the full number is always required.
		if (param43==true)
		{
			reEntrBnkNo = true;
		}

		else if(appSettings.getParam24()!=0
				&& ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))
				||(!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()) )
				|| (!autoPayMap.get("BirthDate").trim().equals("") &&  !autoPayMap.get("BirthDate").replace("/", "").trim().equals(dateOfBirth.getText().toString().replace("/", "")))
				||(!autoPayMap.get("DriverLicenceNumber").trim().equals("") &&  !autoPayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString()))
				||(!autoPayMap.get("DriverLicenceState").trim().equals("") &&  !autoPayMap.get("DriverLicenceState").trim().replace("-", "").equals(drivLicState.getSelectedItem().toString()))
				|| (!autoPayMap.get("address1").trim().equals("") &&  !autoPayMap.get("address1").trim().equals(adress.getText().toString()))
				|| (!autoPayMap.get("city").trim().equals("") &&  !autoPayMap.get("city").trim().equals(city.getText().toString()))
				|| (!autoPayMap.get("state").trim().equals("") &&  !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))
				|| (!autoPayMap.get("zip").trim().equals("") &&  !autoPayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString()+zip2.getText().toString()))
				|| (!autoPayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(countryCode.getSelectedItem().toString()) >= 0  &&  !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
				|| (!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()) )
				|| (!autoPayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))
				|| (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", ""))))  )
				|| (!autoPayMap.get("telephone").trim().equals("")  &&!autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()))
				|| (!autoPayMap.get("AccountType").trim().equals("")  &&!autoPayMap.get("AccountType").replace("-","").trim().equals(actType)))
				)

		{
			// This branch, for parameter 24 not 0, also compares birth date and driver's licence
			// number and state. For example, a stored zip "12345-6789" matches zip1 "12345" + zip2
			// "6789". A masked "**********5678" matches bnkActNo "5678" and so counts as
			// unchanged.
			reEntrBnkNo = true;
		}

		else if(appSettings.getParam24()==0
				&& ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))
				||(!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()) )
				|| (!autoPayMap.get("address1").trim().equals("") &&  !autoPayMap.get("address1").trim().equals(adress.getText().toString()))
				|| (!autoPayMap.get("city").trim().equals("") &&  !autoPayMap.get("city").trim().equals(city.getText().toString()))
				|| (!autoPayMap.get("state").trim().equals("") &&  !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))
				|| (!autoPayMap.get("zip").trim().equals("") &&  !autoPayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString()+zip2.getText().toString()))
				|| (!autoPayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(countryCode.getSelectedItem().toString()) >= 0  &&  !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
				|| (!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()) )
				|| (!autoPayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))
				|| (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", ""))))  )
				|| (!autoPayMap.get("telephone").trim().equals("")  &&!autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()))
				|| (!autoPayMap.get("AccountType").trim().equals("")  &&!autoPayMap.get("AccountType").replace("-","").trim().equals(actType)))
				)
		{
			// Same comparisons as above but without the birth date and licence fields, which are
			// hidden when parameter 24 is 0.
			reEntrBnkNo = true;
		}

	return reEntrBnkNo;
	}
	
	/**
	 * Builds the request <data><Accounts>...</Accounts><ECDetls>...</ECDetls></data> into a new
	 * input buffer and stores it, with the method name, in intntValues. It returns false only for
	 * an update with no checked row when no row check has failed.
	 */
	boolean genrtInputForUpdtAndDel(boolean update,boolean delete)
	{
		// MemberNumber is the part of mbrsep before the first "-". Free-text fields go inside
		// CDATA sections, while codes and numbers are written as they are.
		String []  memInfoArry=mbrsep.split("-");		
		input=new StringBuffer();
		input.append("<data>");
		input.append("<Accounts>");		
		// getAutoPayListData appends into the buffer just created, so it must run after the reset
		// and between these tags.
		getAutoPayListData(update);		
		input.append("</Accounts>");
		input.append("<ECDetls>");
		
		
		input.append("<MemberNumber>"+memInfoArry[0]+"</MemberNumber>");			
		input.append("<FirstName><![CDATA["+firstName.getText().toString()+"]]></FirstName>");
		input.append("<LastName><![CDATA["+lastName.getText().toString()+"]]></LastName>");
		input.append("<MiddleName><![CDATA["+middleName.getText().toString()+"]]></MiddleName>");
		input.append("<Suffix>"+suffix.getSelectedItem().toString()+"</Suffix>");
		input.append("<CompanyName><![CDATA["+compName.getText().toString()+"]]></CompanyName>");
		
		// An empty area code sends "NNN-NNNN"; otherwise the three parts are joined with dashes.
		if(telPhn1.getText().toString().equals(""))
			input.append("<TelePhone>"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</TelePhone>");
		else				
			input.append("<TelePhone>"+telPhn1.getText().toString()+"-"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</TelePhone>");
		
		
		input.append("<Email>"+email.getText().toString()+"</Email>");
		input.append("<Addr1><![CDATA["+adress.getText().toString()+"]]></Addr1>");
		input.append("<Addr2><![CDATA["+address2.getText().toString()+"]]></Addr2>");
		input.append("<City><![CDATA["+city.getText().toString()+"]]></City>");
		input.append("<State>"+state.getSelectedItem().toString()+"</State>");
		input.append("<zip>"+zip1.getText().toString()+zip2.getText().toString()+"</zip>");
		// The displayed country name is sent as its short code. The blank first entry matches none
		// of these branches.
		if(countryCode.getSelectedItem().toString().equals(""))
			input.append("<CountryCode> </CountryCode>");
		else if(countryCode.getSelectedItem().toString().equals("USA"))
			input.append("<CountryCode>US</CountryCode>");		
		if(countryCode.getSelectedItem().toString().equals("Canada"))
			input.append("<CountryCode>CN</CountryCode>");	
		if(countryCode.getSelectedItem().toString().equals("Mexico"))
			input.append("<CountryCode>MX</CountryCode>");

		input.append("<BankRouting>"+bankRoutingNo.getText().toString()+"</BankRouting>");

		// A masked account field sends the stored full number; an edited field sends what was
		// typed.
		if(bankAccNo.getText().toString().contains("*"))
			input.append("<BankAcctNbr>"+autoPayMap.get("bankAcctNumber").toString()+"</BankAcctNbr>");
		else
			input.append("<BankAcctNbr>"+bankAccNo.getText().toString()+"</BankAcctNbr>");
		input.append("<IDNumber><![CDATA["+DrivLicenc.getText().toString()+"]]></IDNumber>");
		// When parameter 24 is 0 the licence spinner is hidden, so the stored state is sent
		// instead.
		if(appSettings.getParam24()==0) {
			input.append("<IDState>" + autoPayMap.get("DriverLicenceState") + "</IDState>");
		}
		else {
			input.append("<IDState>" + drivLicState.getSelectedItem().toString() + "</IDState>");
		}
			input.append("<BirthDate>"+dateOfBirth.getText().toString()+"</BirthDate>");
		// A delete sends an empty SSN. Otherwise, masked fields send ssnVal and typed fields are
		// joined with dashes.
		if (delete)
		{
			input.append("<ProfileSSN>"+""+"</ProfileSSN>");
		}
		else {
			if (SSN1.getText().toString().contains("*") || SSN2.getText().toString().contains("*"))
			{
				input.append("<ProfileSSN>" + ssnVal + "</ProfileSSN>");
			}
			else if (!SSN1.getText().toString().equals(""))
			{
				input.append("<ProfileSSN>" + SSN1.getText().toString() + "-" + SSN2.getText().toString() + "-" + SSN3.getText().toString() + "</ProfileSSN>");
			} else {
				input.append("<ProfileSSN>" + "" + "</ProfileSSN>");
			}
		}


		if (checking.isChecked()) {
			input.append("<AccountType>C</AccountType>");
		} else {
			input.append("<AccountType>S</AccountType>");
		}

		// The ending date is sent as MMDDYY: MM/DD/YYYY keeps only the last two year digits, and a
		// two-digit year is kept as is. Text without "/" is sent unchanged.
		if(endngDate.getText().toString().contains("/"))
		{
			try
			{
			String[] mmddyy = endngDate.getText().toString().split("/");
			if(mmddyy[2].length()==2)
			{
				input.append("<EndDate>" + mmddyy[0] + mmddyy[1] + mmddyy[2] + "</EndDate>");
			}else if(mmddyy[2].length()==4)
			{
				input.append("<EndDate>" + mmddyy[0] + mmddyy[1] + mmddyy[2].substring(2,4) + "</EndDate>");
			}
			}catch (Exception e)
			{

			}
		}
		else
		{
			input.append("<EndDate>" + endngDate.getText().toString().replace("/", "") + "</EndDate>");
		}
			// Coop parameter 36 and oneTimeFlag are sent as well.
			input.append("<Parm36>"+appSettings.getInt_coopParm_36()+"</Parm36>");
		if(oneTimeFlag)
		{
			input.append("<OneTimeFlag>1</OneTimeFlag>");
		}else
		{
			input.append("<OneTimeFlag>0</OneTimeFlag>");
		}
		input.append("</ECDetls>");

		input.append("</data>");
		
		
		
		// The method is chosen from the flags. The validations set exactly one of them.
		if(update)
		{
			intntValues.put("method","UpdateAutoPayByType");
		}
		else if(delete)
		{
			intntValues.put("method","DeleteAutoPayByType");
		}
		intntValues.put("payType","EC");
		intntValues.put("inputData",input.toString());

		// Looks for any checked row in either list.
		boolean isaccchecked=false;
		for(boolean bol:checkedBals)
		{
			if(bol)
			{
				isaccchecked = true;
			}
		}
		boolean isppmchecked=false;
		for(boolean bol:checkedBals2)
		{
			if(bol)
			{
				isppmchecked = true;
			}
		}
		
		// When dontUPdate is already set, this returns true, and ECValidations skips the dialog
		// because of dontUPdate, so only one alert is shown.
		if(!isaccchecked && !isppmchecked && update && dontUPdate==false)
			{
				alertUtil.alertUtil(this, "You must select at least one account for Auto-Pay.");
				return false;
			}
		else
			{
				return true;
			}
	
	}
	

	/**
	 * Loads the default shared preferences and the saved locations, publishes them and intntValues
	 * to CountTimer's static fields, and sets Data.Account.callGetLocation. Exceptions are
	 * ignored.
	 */
	void createPrefObj()
	{
		try
		{
			// app_Preferences and sharedPreferences are fields this class does not declare.
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);

			setLocations=sharedPreferences.getPrefLocations();

			setProfile = sharedPreferences.getDeviceName();
			// With saved locations, callGetLocation keeps its current value because both branches
			// assign what it already holds. Without saved locations it becomes true.
			if(setLocations!=null)
			{
				Data.Account.locationDetails =setLocations;
				if(Data.Account.callGetLocation)
				{
					Data.Account.callGetLocation=true;
				}
				else
				{
					Data.Account.callGetLocation=false;
				}
			}
			else
			{
				Data.Account.callGetLocation=true;
			}

			// These static copies are made here, after intntValues is built in onCreate.
			CountTimer.intntValues = intntValues;
			CountTimer.setLocations = setLocations ;
		}catch (Exception e)
		{

		}

	}

	/**
	 * When the reply holds exactly one row and its statusFlag is 3, shows the draft-paid alert and
	 * hides both submit and delete. The alert appears once per instance.
	 */
	void checkAndShowEdit()
	{
		try
		{
			// Lists with more than one row never trigger this, even if every row has statusFlag 3.
			if (autoPayListParsedVals.size() == 1)
			{
				HashMap<String, String> map = autoPayListParsedVals.get(0);
				if (Integer.parseInt(map.get("statusFlag")) == 3 && !singleEditShown)
				{
					alertUtil.alertUtil(AutoPayECheckUI.this, "Account "+map.get("account")+ " is paid by draft. "+ "AutoPay is not allowed.");
					process.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		}catch(Exception e)
		{
			
		}
	}

	// The threshold is sent as a negative amount.
	private String getThresholdValue(String threshAMT)
	{
		// Input has its commas already removed. "1000.50" is parsed, negated and formatted with
		// UtilMethods.getFormatter; a parse failure returns the text unchanged.
		String ste = "";
		try
		{
			Double threshAmt =Double.parseDouble(threshAMT);
			// Zero is not negated.
			if(threshAmt.doubleValue()!= 0) {
				threshAmt = -(threshAmt.doubleValue());
			}
			DecimalFormat df = UtilMethods.getFormatter();
			ste = df.format(threshAmt);
			return ste;
		}catch(Exception e)
		{
			e.printStackTrace();
			return threshAMT;
		}
	}
}
