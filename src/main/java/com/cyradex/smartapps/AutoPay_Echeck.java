/*
 * Loads a member's Auto-Pay by e-check profile through AutoPayServices, shows it as a form plus
 * two account lists, checks the user's edits, and sends an XML request to update or delete the
 * profile. onCreateView starts the setUI task. Its onPostExecute decrypts the reply into
 * autoPayData, then runs setTheDatainArrayListsForEasyAccsng, initalizeUIComponants,
 * setDataForUIComps, setSpinnerVals, setFieldsOnParam24 and checkAndShowEdit, in that order. The
 * submit and delete buttons call ECValidations. It checks the fields and then calls
 * genrtInputForUpdtAndDel, which fills the shared input buffer, partly through getAutoPayListData,
 * and stores it in intntValues for the service call. The date picker reaches the date fields
 * through static fields.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.AutoPayListAdapter;
import com.cyradex.smartapps.adapters.AutoPayPPMListAdptr;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.services.AutoPayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class AutoPay_Echeck extends Fragment {
 
	/**
	 * Filled in onCreateView; getView returns it while the fragment's own view is still null, so
	 * setUI's callbacks can find widgets through getView().
	 */
	public View layout_view;
	Button   process, delete, datePicker, endDatePickr;
	/**
	 * Read from the "mbrsep" argument; genrtInputForUpdtAndDel splits it on '-' and sends the
	 * first piece as MemberNumber, so it must be set before any submit.
	 */
	String mbrsep;
	int pos;
	RadioButton checking,savings;
	
	/**
	 * Starts as the "autoPayData" argument and is replaced by the decrypted service reply in
	 * setUI.onPostExecute; every parse step reads from this string.
	 */
	public String autoPayData;
	/**
	 * The saved account number as shown: its last characters (up to four) when param26 masking is
	 * on, otherwise the whole trimmed value; isNeedBankNoReEntr compares the masked field against
	 * it.
	 */
	String bnkActNo;
	AppSettingsPOJO appSettings;
	ProgressDialog dialog;
	/**
	 * Parameters handed to AutoPayServices: mbrsep, position, payType, method and, after a submit,
	 * inputData; "method" moves between GetAutoPayDataByType, UpdateAutoPayByType and
	 * DeleteAutoPayByType.
	 */
	HashMap<String, Object> intntValues;
	/**
	 * Profile values keyed by tag name; setTheDatainArrayListsForEasyAccsng puts every tag in its
	 * list here, storing "" when a tag cannot be read, so later get calls for those keys return a
	 * string and not null.
	 */
	HashMap<String,String> autoPayMap;
	ListView autoPayList, autoPayPPMLst;
	RelativeLayout accLayout, ppmListLayout;
	TableLayout headings, headingsPPM, headingsForParam36, headings_DD, headingsForParam36_DD;
	RelativeLayout headingsXlarge, headingsForParam36Xlarge;
	TableRow dob_lay, driverlic_lay, driverlicstate_lay, ssn_lay;
	UtilMethods utils;

	/**
	 * Static so the static dateListener can still show alerts; it has no reference to the fragment
	 * itself.
	 */
	static Activity activity_ref;

	/**
	 * When true, setTheDatainArrayListsForEasyAccsng splits list items into the PPM list and the
	 * active list; otherwise every item goes to the active list.
	 */
	static Boolean  ECPrePayFlag = false;
	/**
	 * Static so the static DatePickerFragment and dateListener can read and write them; they point
	 * at the widgets of the most recently initialised view.
	 */
	static EditText dateOfBirth, endngDate;
	EditText firstName, lastName, middleName, compName, email, 
	DrivLicenc, address2, SSN1 ,SSN2, SSN3, adress, city,
	bankRoutingNo, bankRoutingNoConfirm, zip1, zip2, bankAccNo, bankAccNoConfirm,
	telPhn1, telPhn2, telPhn3;

	Spinner drivLicState, suffix, state, countryCode;
	/**
	 * Gates loading: when false, neither onCreateView nor onResume starts setUI.
	 */
	public static Boolean isinAutoPayEcheck = true;
	/**
	 * Index 0 is a blank entry, so a spinner position of 0 means nothing was chosen; the
	 * validation treats position <= 0 as an empty field.
	 */
	String[] stateCodes = new String[] {" ","AA","AB","AE","AK","AL","AP","AR","AS","AZ","BC","CA","CO","CT","DC","DE","FL","GA","GU","HI",
			"IA","ID","IL","IN","KS","KY","LA","MA","MB","MD","ME","MI","MN","MO","MS","MT","NB","NC","ND","NE","NF","NH","NJ","NM","NS","NT","NV",
			"NY","OH","OK","ON","OR","PA","PE","PQ","PR","RI","SC","SD","SK","TN","TX","UT","VA","VI","VT","WA","WI","WV","WY"};
	/**
	 * Parallel to shortCountryCodes by index: the spinner shows the name and the saved code is
	 * matched by position, e.g. position 2 is "Canada" here and "CN" there.
	 */
	String[] countryCodes = new String[] {" ","USA","Canada","Mexico"};
	String[] shortCountryCodes = new String[] {" ","US","CN","MX"};
	ArrayList countyCodeList, suffixList, drivLicStatesList;
	String[] array_spinner = new String[] {" ","Jr","Sr","I","II","III","IV","V","VI","VII","VIII","IX"};

	/**
	 * Set once the first load has finished; onResume reloads only after that, so the resume that
	 * follows onCreateView does not start a second request.
	 */
	boolean onCreateCalledECh = false;
	/**
	 * Pay-day choices 01 to 28 for the per-account pay-date spinner; index 0 is blank and is read
	 * as "no pay date".
	 */
	String[] autopaydate = new String[] { "","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20",
                                          "21","22","23","24","25","26","27","28"};

	/**
	 * Same as autopaydate but running to 31; given to the list adapter as its second spinner
	 * adapter.
	 */
	String[] dueDateAsAutopaydate = new String[] { "","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20",
	        "21","22","23","24","25","26","27","28","29","30","31"};
	
	/**
	 * Set by getAutoPayListData when an account row breaks a rule or a value fails to parse;
	 * ECValidations then skips the confirmation dialog.
	 */
	boolean  dontUPdate = false;

	/**
	 * Reused by isValidAge: calendar1 holds the birth date and calendar2 holds today.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();

	/**
	 * bankRtngNo is the routing number as shown in the field; ssnVal keeps the full dashed SSN
	 * while the first two SSN fields show stars; actType is "C" or "S".
	 */
	String  bankRtngNo ="",  ssnVal= "", actType = "";
	/**
	 * Makes sure the "paid by draft" alert in checkAndShowEdit is shown only once, even across
	 * reloads.
	 */
	boolean singleEditShown = false; 
	String viewL=null;
	String account=null;
	String amount=null;
	/**
	 * Taken from the reply; selects the due-date heading variants and makes each row's due-date
	 * checkbox count as a pay date.
	 */
	boolean ECDueDateFlag = false;
	/**
	 * True when any parsed list item has OneTimeFlag true; sent as OneTimeFlag 1 or 0.
	 */
	boolean oneTimeFlag = false;
	/**
	 * param42 shows and requires the routing-number confirmation field, param43 the account-number
	 * confirmation field, and param26 turns on masking of the saved account number.
	 */
	private boolean param42 = false;
	private boolean param43 = false;
	private boolean param26 = false;
	private static final int SHOW_DATE_PICK = 1;
	public boolean dataSaveMode = false;
	static AlertBoxes alertUtil;
	/**
	 * minThrsAmount is the negated DiscThreshold and minPrePayAmount is MinAutoPayAmt; both stay
	 * null if their value does not parse.
	 */
	Double minThrsAmount,minPrePayAmount;

	/**
	 * The date dialog now showing; each picker button dismisses it before showing a new one, so
	 * only one is open at a time.
	 */
	private DatePickerFragment picker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appSettings = AppSettingsPOJO.getAppSetings();
		// ADJUST_PAN moves the window so the focused field stays above the keyboard instead of
		// resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			if (Data.Account.osVersion > 3.0) {

				getActivity().getActionBar().hide();

			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = null;
		
		layout_view = inflater.inflate(R.layout.autopay_echeck, container, false);
		
		super.onStart();

		// With isOs23 false, setDataForUIComps hides the whole accLayout or ppmListLayout when a
		// list is empty and uses the regular spinner adapters; when true it hides headings and
		// lists one by one and uses the xlarge adapters.
		AutoPayListAdapter.isOs23 = false;

							
		try {
	        // The installed handler passes every uncaught exception on this thread to the thread
	        // group's handling; a SecurityException from installing it is ignored.
	        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
	            @Override
	            public void uncaughtException(Thread t, Throwable e) {
	            	t.getThreadGroup().uncaughtException(t, e);
	
	            }});
	    } catch (SecurityException e) {
	    }
		Bundle b = getArguments();
		// Without arguments, mbrsep stays null and pos stays 0.
		if (b != null) {
			mbrsep = b.getString("mbrsep");
			pos = b.getInt("position");
			autoPayData = b.getString("autoPayData");
			dataSaveMode = b.getBoolean("dataSaveMode");
		}
		// Built before setUI starts because the service reads mbrsep, position, payType and method
		// from this map.
		intntValues  = new HashMap<String,Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("payType", "EC");
		autoPayMap = new HashMap<String,String>();
		// Empty lists so size() calls made before the load finishes find no items and no null.
		autoPayListItmes = new ArrayList<String[]>();
		autoPayListParsedVals = new ArrayList<HashMap<String,String>>();
		utils = new UtilMethods(getActivity());
        alertUtil = new AlertBoxes();
        intntValues.put("payType", "EC");
		intntValues.put("method", "GetAutoPayDataByType");
		input = new StringBuffer();
		
		createPrefObj();

		if(isinAutoPayEcheck)
		{
			// setUI posts back to this fragment and drives the rest of the setup once the reply
			// arrives.
			new setUI(getActivity(), intntValues).execute();
		}

		if (appSettings.getInt_coopParm_26() == 1) {
			param26 = true;
		}
		return layout_view;
	}
	@Override
	public void onAttach(Activity activity) {
		activity_ref = activity;
		super.onAttach(activity);
	}
	@Override
	public View getView() {
		// falls back to the inflated layout before the fragment view is attached
		View v = super.getView();
		if( v == null)
			return layout_view;
		return v;
	}

	/**
	 * This method initialize all UI components for Layout.
	 */

	public void initalizeUIComponants() {
		ppmListLayout = (RelativeLayout)getView().findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout)getView().findViewById(R.id.accLayout);
		autoPayList = (ListView)getView().findViewById(R.id.accountinfoview);
		autoPayPPMLst = (ListView)getView().findViewById(R.id.ppmList);
		headingsPPM = (TableLayout)getView().findViewById(R.id.headingsPPM);

		// Xlarge layouts use RelativeLayout headings under the same ids and have no DD variants;
		// on them, headings, headings_DD and the other TableLayout fields stay null.
		if(Data.Account.xlargeScreen)
		{
			headingsXlarge = (RelativeLayout)getView().findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout)getView().findViewById(R.id.headingsForParam36);
		}
		else
		{
			headings = (TableLayout)getView().findViewById(R.id.headings);
			headings_DD = (TableLayout)getView().findViewById(R.id.headingsDD);
			headingsForParam36 = (TableLayout)getView().findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (TableLayout)getView().findViewById(R.id.headingsForParam36DD);
		}
		
		firstName = (EditText)getView().findViewById(R.id.firstname1);
		lastName = (EditText)getView().findViewById(R.id.lastname1);
		middleName = (EditText)getView().findViewById(R.id.middlename1);
		suffix = (Spinner)getView().findViewById(R.id.suffix1);
		dateOfBirth = (EditText)getView().findViewById(R.id.dob1);
		telPhn1 = (EditText)getView().findViewById(R.id.telephone1);
		telPhn2 = (EditText)getView().findViewById(R.id.telephone2);
		telPhn3 = (EditText)getView().findViewById(R.id.telephone3);
		compName = (EditText)getView().findViewById(R.id.comapanyname1);
		email = (EditText)getView().findViewById(R.id.email1);
		DrivLicenc = (EditText)getView().findViewById(R.id.driverlic1);
		drivLicState = (Spinner)getView().findViewById(R.id.driverlicstate1);
		SSN1 = (EditText)getView().findViewById(R.id.ssn1);
		SSN2 = (EditText)getView().findViewById(R.id.ssn2);
		SSN3 = (EditText)getView().findViewById(R.id.ssn3);
		adress = (EditText)getView().findViewById(R.id.address1);
		address2 = (EditText)getView().findViewById(R.id.address2Val);
		city = (EditText)getView().findViewById(R.id.city1);
		state = (Spinner)getView().findViewById(R.id.state1);
		zip1 = (EditText)getView().findViewById(R.id.zip1);
		zip2 = (EditText)getView().findViewById(R.id.zip2);
		countryCode = (Spinner)getView().findViewById(R.id.countrycode1);
		bankRoutingNo = (EditText)getView().findViewById(R.id.bankrno1);
		bankRoutingNoConfirm = (EditText)getView().findViewById(R.id.bankrnoconfirm1);
		bankAccNo = (EditText)getView().findViewById(R.id.bankaccno1);
		bankAccNoConfirm = (EditText)getView().findViewById(R.id.bankaccnoconfirm1);
		checking = (RadioButton)getView().findViewById(R.id.checking);
		savings = (RadioButton)getView().findViewById(R.id.savings);
		endngDate = (EditText)getView().findViewById(R.id.endingdateval); 
		datePicker=(Button) getView().findViewById(R.id.datepicker);
		endDatePickr = (Button)getView().findViewById(R.id.endingdatePicker);
		process = (Button)getView().findViewById(R.id.submit);
		delete = (Button)getView().findViewById(R.id.delete);
		
		dob_lay = (TableRow)getView().findViewById(R.id.dob_lay) ;
		driverlic_lay = (TableRow)getView().findViewById(R.id.driverlic_lay) ;
		driverlicstate_lay = (TableRow) getView().findViewById(R.id.driverlicstate_lay);
		ssn_lay = (TableRow)getView().findViewById(R.id.ssn_lay) ;
		
		try {
			// Each watcher gets the phone part it watches and the part that follows; the third
			// part has no watcher.
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn1, telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn2, telPhn3));
		} catch (Exception e) {
		}
		// Both date fields are disabled so only the date picker sets them; dateListener enables
		// the birth-date field just long enough to write it.
		dateOfBirth.setEnabled(false);
		endngDate.setEnabled(false);
//-----------------------------------------------Param36
		
		if (appSettings.getInt_coopParm_36() ==  1)
		{
			if(Data.Account.xlargeScreen)
			{
				headingsXlarge.setVisibility(View.GONE);
				headingsForParam36Xlarge.setVisibility(View.VISIBLE);
			}
			else
			{
				if(ECDueDateFlag)
				{
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE);
				}
				else
				{
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}
			if(ECDueDateFlag)
			{
			// The account list gets a BELOW rule for the heading just chosen so its rows line up
			// under the matching column titles; this runs on xlarge screens as well.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36DD);
			autoPayList.setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(params);
			
			}	
		} 
		else
		{
			if(Data.Account.xlargeScreen)
			{
				headingsXlarge.setVisibility(View.VISIBLE);
				headingsForParam36Xlarge.setVisibility(View.GONE);
			}
			else
			{
			if(ECDueDateFlag)
			{
				headings_DD.setVisibility(View.VISIBLE);
				headings.setVisibility(View.GONE);
				headingsForParam36.setVisibility(View.GONE);
				headingsForParam36_DD.setVisibility(View.GONE);
			}
			else
			{
				headings_DD.setVisibility(View.GONE);
				headings.setVisibility(View.VISIBLE);
				headingsForParam36.setVisibility(View.GONE);
				headingsForParam36_DD.setVisibility(View.GONE);
			}
			}
			if(ECDueDateFlag)
			{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.headingsDD);
			autoPayList.setLayoutParams(params);
			}
			else
			{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.headings);
			autoPayList.setLayoutParams(params);
			}
	}
//-------------------------------

		process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit means update with full validation; the delete button passes (false, true)
				// and only the e-mail is checked.
				ECValidations(true, false);
			}
		});
		endDatePickr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flags are static; DatePickerFragment reads them to seed the dialog and
				// dateListener reads them to decide which field gets the result.
				endDate = true;
				dobDate = false;
				if(picker != null)
				{
					picker.dismiss();
				}
				picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
			}
		});
		datePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dobDate = true;
				endDate = false;
				if(picker != null)
				{
					picker.dismiss();
				}
				picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ECValidations(false, true);
			}
		});
		// Done last because it hides the confirmation rows that the validation would otherwise
		// require.
		arrangeUI();
	}

	/**
	 * Setting data from parsed XML
	 */
	public void setSpinnerVals()
	{
		try
		{
			// state and county code lists are used to find the positions of the saved values
			countyCodeList = new ArrayList();
			suffixList = new ArrayList();
			drivLicStatesList = new ArrayList();
			ArrayAdapter<String> spinAdapter;

			// The lists hold the same entries as the spinner arrays, so an index found here is
			// also the spinner position.
			Collections.addAll(drivLicStatesList,stateCodes);
			Collections.addAll(countyCodeList,shortCountryCodes);
			Collections.addAll(suffixList,array_spinner);

			if(Data.Account.xlargeScreen)
			{
				spinAdapter = utils.creatSpinAdapterXlarge(countryCodes, getActivity());
			}
			else
			{
				spinAdapter = utils.creatSpinAdapter(countryCodes, getActivity());
			}

			countryCode.setAdapter(spinAdapter);
			
			if(Data.Account.xlargeScreen)
			{
				spinAdapter = utils.creatSpinAdapterXlarge(array_spinner, getActivity());
			}
			else
			{
	            spinAdapter = utils.creatSpinAdapter(array_spinner, getActivity());
			}

			suffix.setAdapter(spinAdapter);

			if(Data.Account.xlargeScreen)
			{
				spinAdapter = utils.creatSpinAdapterXlarge(stateCodes, getActivity());
			}
			else
			{
				spinAdapter = utils.creatSpinAdapter(stateCodes, getActivity());                                                 
			}

			drivLicState.setAdapter(spinAdapter);
			// The state and driver's licence state spinners share one adapter because both show
			// stateCodes.
			state.setAdapter(spinAdapter);
	    	drivLicState.setSelection(drivLicStatesList.indexOf(autoPayMap.get("DriverLicenceState").trim()));
			suffix.setSelection(suffixList.indexOf(autoPayMap.get("suffix").trim()));
			// The saved country is a short code such as "CN"; it is found in shortCountryCodes,
			// whose positions match the displayed names.
			countryCode.setSelection(countyCodeList.indexOf(autoPayMap.get("countryCode").trim()));                                                                      
			state.setSelection(drivLicStatesList.indexOf(autoPayMap.get("state").trim()));
		}
		catch(Exception e){

		}
	}
	
	ArrayList<HashMap<String,String>> activeAutoPayList;                          		//This list holds all the values without PPM
	/**
	 * autoPayListParsedVals holds every parsed listItem; PPMAtoPayListVals holds the items whose
	 * status contains "PPM" when ECPrePayFlag is set.
	 */
	ArrayList<HashMap<String,String>> PPMAtoPayListVals, autoPayListParsedVals;
	ArrayList<String[]> autoPayListItmes;
	
	/**
	 * Request buffer shared by genrtInputForUpdtAndDel and getAutoPayListData; the first resets it
	 * and opens <Accounts>, then the second appends one Account element per row.
	 */
	StringBuffer input;
	
	/**
	 * Current checkbox state of each active row and each PPM row, compared against the adapters'
	 * orignlChecks to find accounts that were added or removed.
	 */
	boolean[] checkedBals, checkedBals2;
	
	// This method will add the all parsed values in the XML to the automatic global data structure.
	public void setTheDatainArrayListsForEasyAccsng(){   

		PPMAtoPayListVals = new ArrayList<HashMap<String,String>>();
		activeAutoPayList = new ArrayList<HashMap<String,String>>();


		try{
			// Tag names read from autoPayData; each becomes a key in autoPayMap.
			String[] uiCompIdsArr = {"ECDueDateFlag","ECPrePayFlag","MinAutoPayAmt","DiscThreshold",
					"AutoPayECMessage","CoopParamMD24","SErrorCode","HPErrorCode","mbrSep","firstName","lastName",
					"middleName","suffix","companyName","telephone","emailAddress","address1",
					"address2","city","state","zip","countryCode","bankRouting","bankAcctNumber",
					"DriverLicenceNumber","DriverLicenceState","BirthDate","ProfileSSN","AccountType",
					"endDateMM", "endDateDD", "endDateYY", "receiptEmail" };
			for (String idVal:uiCompIdsArr){



				try{
					autoPayMap.put(idVal, utils.getTheNodeValue(autoPayData, idVal).trim());
				}catch(Exception e){
					autoPayMap.put(idVal, "");
				}
			}
			
			try{
				// parseBoolean gives true only for "true" in any case, so an empty tag reads as
				// false.
				ECDueDateFlag = Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag"));
				ECPrePayFlag = Boolean.parseBoolean(autoPayMap.get("ECPrePayFlag"));
				}
			catch(Exception e){
				}
			try{
			minThrsAmount = Double.parseDouble(autoPayMap.get("DiscThreshold"));
			// Stored negated, e.g. a DiscThreshold of 25 becomes -25.0; the prepay threshold a
			// user enters must be greater than this value.
			minThrsAmount = -minThrsAmount;
			}
			catch(Exception e){
			}
			try{
			minPrePayAmount = Double.parseDouble(autoPayMap.get("MinAutoPayAmt"));
			}
			catch(Exception e){
			}
			
			try{
			// Each listItem element becomes one map of its child tags, e.g. account, status,
			// statusFlag, PrepayAmt.
			autoPayListParsedVals = utils.parseListofTagsToArryLst("listItem","listItems", autoPayData);
			}
			catch(Exception e){
				// A parse failure leaves both lists null; the loop below then throws and the outer
				// catch ends this block.
				autoPayListItmes = null;
				autoPayListParsedVals = null;
			}
			
			// Stops at the first item whose OneTimeFlag is true; if none is, the flag ends false.
			oneTimeFlag = false;
			for(int i =0; i < autoPayListParsedVals.size();i++){
				oneTimeFlag = Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
					if(oneTimeFlag){
						break;
					}
			}
		}
		catch(Exception e)
		{

		}

		try{
		if(ECPrePayFlag){
			for(int i=0; i < autoPayListParsedVals.size();i++)
			{
				HashMap<String,String> elements = autoPayListParsedVals.get(i);

					if (elements.get("status").trim().contains("PPM"))
					{
						try{
						PPMAtoPayListVals.add(elements);
						}catch(Exception e){
						}
					}

				else{
					activeAutoPayList.add(elements);
				}
			}
		}
	else{
			// Without prepay, the active list is the same object as the parsed list.
			activeAutoPayList = autoPayListParsedVals;
		}
		}
		catch(Exception e)
		{
		}
		
		try
		{
			if (activeAutoPayList.size()>0)
			{
				// A row starts checked when its statusFlag is 2, e.g. "2" gives true and "1" gives
				// false; the adapter and getAutoPayListData compare against these values.
				AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList.size()];
				for (int i=0;i<activeAutoPayList.size();i++)
				{
					if(Integer.parseInt(activeAutoPayList.get(i).get("statusFlag"))==2)
					AutoPayListAdapter.orignlChecks[i]= true;
					else
					AutoPayListAdapter.orignlChecks[i]= false;
				}
			}
		  }
		  catch(Exception e)
		  {
		  }
		
		try
		{
		if (PPMAtoPayListVals.size()>0)
		{
			// A PPM row starts checked when its PrepayAmt is above zero.
			AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals.size()];
							
			for (int i=0;i<PPMAtoPayListVals.size();i++)
			{
				if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0)
					AutoPayPPMListAdptr.orignlChecks[i]= true;
					else
					AutoPayPPMListAdptr.orignlChecks[i] = false;
			}
		}
	   }
	   catch(Exception e)
	   {
	   }
		
	}// end of method

	//Setting all fields values to the corresponding Fields
	void setDataForUIComps()
	{
	try{
		firstName.setText(autoPayMap.get("firstName"));
		lastName.setText(autoPayMap.get("lastName"));
		middleName.setText(autoPayMap.get("middleName"));

		try
		{
			// "00/00/0000" is read as no birth date and leaves the field empty.
			if(autoPayMap.get("BirthDate")!=null && !(autoPayMap.get("BirthDate").trim().equals("00/00/0000"))){
				dateOfBirth.setText(autoPayMap.get("BirthDate"));
			}
		}
		catch(Exception e)
		{
		}

		setTelePhnNO();
		setZipVal();
		setSSN();
	
		
		compName.setText(autoPayMap.get("companyName"));
		email.setText(autoPayMap.get("emailAddress"));
		DrivLicenc.setText(autoPayMap.get("DriverLicenceNumber"));
		
		try
		{
			// The ending date is shown only when all three parts are present, joined as MM/DD/YY
			// exactly as they are stored.
			if(autoPayMap.get("endDateMM")!=null && !(autoPayMap.get("endDateMM").trim().equals(""))&&
					autoPayMap.get("endDateDD")!=null && !(autoPayMap.get("endDateDD").trim().equals(""))&&
						autoPayMap.get("endDateYY")!=null && !(autoPayMap.get("endDateYY").trim().equals(""))){
					endngDate.setText((autoPayMap.get("endDateMM"))+"/"+(autoPayMap.get("endDateDD"))+
							"/"+(autoPayMap.get("endDateYY")));
				
			}
		}
		catch(Exception e)
		{
			endngDate.setText("");
		}

		adress.setText(autoPayMap.get("address1"));
		address2.setText(autoPayMap.get("address2"));		
		city.setText(autoPayMap.get("city"));
		// With param 26, stars are removed only to count the real characters; up to four are kept
		// from the end of the stored value. For example, "******6789" gives len 4, bnkActNo "6789"
		// and the field "**********6789".
		if(appSettings.getInt_coopParm_26()==1){
			if(autoPayMap.get("bankAcctNumber") != null && !(autoPayMap.get("bankAcctNumber").trim().equals(""))){
				String temp = autoPayMap.get("bankAcctNumber").trim();
				temp = temp.replace("*", "");
				int len = temp.length() < 4 ? temp.length() : 4;
				
				bnkActNo = autoPayMap.get("bankAcctNumber").trim().substring(autoPayMap.get("bankAcctNumber").trim().length() - len, autoPayMap.get("bankAcctNumber").trim().length());
				bankAccNo.setText("**********"+bnkActNo);
				}
			else
			{
				bankAccNo.setText("");
				bnkActNo = "";
			}
			}
		else
		{
			if(autoPayMap.get("bankAcctNumber") != null && !(autoPayMap.get("bankAcctNumber").trim().equals("")))
			{
				bankAccNo.setText(autoPayMap.get("bankAcctNumber"));
				bnkActNo = autoPayMap.get("bankAcctNumber").trim();
			}
		}
		try
		{
			// A 10-character routing value loses its first character so nine remain, e.g.
			// "X123456789" becomes "123456789"; any other length is shown as stored.
			if(autoPayMap.get("bankRouting") != null && !(autoPayMap.get("bankRouting").trim().equals("")) && autoPayMap.get("bankRouting").trim().length() == 10)
				bankRtngNo = autoPayMap.get("bankRouting").trim().substring(1, 10);
			else
				bankRtngNo = autoPayMap.get("bankRouting").trim();
		}
		catch(Exception e)
		{
		}
		
		bankRoutingNo.setText(bankRtngNo);
		
	// Any AccountType containing "S" selects savings; anything else, including "", selects
	// checking.
	if(autoPayMap.get("AccountType").contains("S"))
	  savings.setChecked(true);
	else
	  checking.setChecked(true);
	   
			 appSettings.getInt_coopParm_26();
			 ArrayAdapter<String> aryadp;

				// Xlarge screens and isOs23 use the xlarge spinner style; the first adapter offers
				// days 01 to 28 and the second offers days up to 31.
				if(Data.Account.xlargeScreen  ||  AutoPayListAdapter.isOs23){
					aryadp = utils.creatSpinAdapterXlarge(autopaydate, getActivity());
				}else{
					aryadp= utils.creatSpinAdapterAutoPay(autopaydate, getActivity());
				}
				
				ArrayAdapter<String> aryadp2;

				if(Data.Account.xlargeScreen  ||  AutoPayListAdapter.isOs23)
				{
					aryadp2 = utils.creatSpinAdapterXlarge(dueDateAsAutopaydate, getActivity());
				}
				else
				{
					aryadp2= utils.creatSpinAdapterAutoPay(dueDateAsAutopaydate, getActivity());
				}
							
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// The adapter gets both spinner adapters and the due-date flag parsed again from
				// the map.
				if(activeAutoPayList.size()>0)
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList, getActivity(), "EC", aryadp, inflater, Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag")), aryadp2));
				else
				{
					if(AutoPayListAdapter.isOs23)
					{
						headings_DD.setVisibility(View.GONE);
						headings.setVisibility(View.GONE);
						headingsForParam36.setVisibility(View.GONE);
						headingsForParam36_DD.setVisibility(View.GONE);
						autoPayList.setVisibility(View.GONE);
					}
					else
					accLayout.setVisibility(View.GONE); 
				}
				
				if (PPMAtoPayListVals.size()>0)
				autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals, getActivity(), "EC", inflater));
				else
				{
					if(AutoPayListAdapter.isOs23)
					{
						headingsPPM.setVisibility(View.GONE);
						autoPayPPMLst.setVisibility(View.GONE);
					}
					else
						ppmListLayout.setVisibility(View.GONE);
				}
				
			UtilMethods.setListViewHeightBasedOnChildren(autoPayList);
			UtilMethods.setListViewHeightBasedOnChildren(autoPayPPMLst);

		// Delete starts hidden. It is shown when an active row has statusFlag 1 or 2, a PPM row
		// has PrepayAmt above zero, or a saved bank account number exists.
		delete.setVisibility(View.GONE);
		
		if(activeAutoPayList.size()>0){
			for(HashMap<String,String> values:activeAutoPayList){
				if(Integer.parseInt(values.get("statusFlag")) == 1 || Integer.parseInt(values.get("statusFlag")) == 2)
					delete.setVisibility(View.VISIBLE);
			}
		}
		if(PPMAtoPayListVals.size()>0){
			for(int i=0;i < PPMAtoPayListVals.size(); i++ )
				if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0)
				delete.setVisibility(View.VISIBLE);
		}
		if( autoPayMap != null && autoPayMap.get("bankAcctNumber") != null && autoPayMap.get("bankAcctNumber").trim().length() > 0)
		{
			delete.setVisibility(View.VISIBLE);
		}


	}catch(Exception e){
	}

		firstName.requestFocus();		
	}

	/**
	 * Removes spaces and dashes and then splits into the 5-digit zip and the extension. For
	 * example, "12345-6789" becomes "123456789" (9 characters), giving "12345" and "6789". A
	 * 5-character result fills only zip1, and stored values shorter than 5 characters are ignored.
	 */
	public void setZipVal(){
		try
		{

			if (autoPayMap.get("zip") !=  null && !(autoPayMap.get("zip").trim().equals("")) && autoPayMap.get("zip").length()>=5)
			{
				String temp = autoPayMap.get("zip").replace(" ", "");
				temp = temp.replace("-", "");

				if( (temp.trim()).length() == 10)
				{	
						zip1.setText(temp.substring(0, 5));
						zip2.setText(temp.substring(6, 10));
				}
				else if((temp.trim()).length() <= 9 && (temp.trim()).length()>5)
				{
					zip1.setText(temp.substring(0, 5));	
					zip2.setText(temp.substring(5, temp.trim().length()));
				}
				else
					zip1.setText(temp);
			}
		}
		catch(Exception ex)
		{
		}

	}
	
	/**
	 * Fills the three phone parts. A 12-character value is read as AAA-BBB-CCCC with separators at
	 * 3 and 7, and a 10-character value as digits only. Other values are split on '-' or ' '. An
	 * area code of "000" is left blank. Values of 7 characters or fewer are ignored.
	 */
	public void setTelePhnNO() 
	{
		//setting the fields of telephonenumber
		String tempTelePhnNo = null;

		tempTelePhnNo = autoPayMap.get("telephone");
		
		if(tempTelePhnNo!=null && !(tempTelePhnNo.trim().equals("")) && tempTelePhnNo.length()>7)
		{
	 try
	 {
		// For example, "555-123-4567" gives "555", "123" and "4567".
		if(tempTelePhnNo.trim().length() == 12 ){    		
			if( !(tempTelePhnNo.substring(0, 3)).equals("000"))
			telPhn1.setText(tempTelePhnNo.substring(0, 3));
			telPhn2.setText(tempTelePhnNo.substring(4, 7));
			telPhn3.setText(tempTelePhnNo.substring(8, 12));
		}
		else if(tempTelePhnNo.trim().length() == 10)
		{
			if( !(tempTelePhnNo.substring(0, 3)).equals("000"))
			telPhn1.setText(tempTelePhnNo.substring(0, 3));
			telPhn2.setText(tempTelePhnNo.substring(3, 6));
			telPhn3.setText(tempTelePhnNo.substring(6, 10));

		}
		else
		{
			String[] arry = null;
			if(tempTelePhnNo.contains("-"))
			{
				arry = tempTelePhnNo.split("-");
			}
			else if(tempTelePhnNo.contains(" "))
			{
				arry = tempTelePhnNo.split(" ");
			}
			
			if(arry.length > 2)
			{
				if(arry[0].trim().equals("000"))
					telPhn1.setText("");
				else
					telPhn1.setText(arry[0]);
				telPhn2.setText(arry[1]);
				telPhn3.setText(arry[2]);
			}
			else if(arry.length > 1)
			{
				telPhn2.setText(arry[0]);
				telPhn3.setText(arry[1]);
			}
		}    	
	 }
	 catch(Exception e)
	 {
	 }	
		}
	}
	
	/**
	 * Splits the profile SSN into three fields and then masks the first two. For example,
	 * "123456789" keeps SSN3 "6789", shows "***" and "**", and saves "123-45-6789" in ssnVal. A
	 * dashed value of 10 or more characters is split on '-'.
	 */
	public void setSSN()
	{
	try
	{
		
		// A profile SSN made up only of zeros is treated as "no SSN", and all three fields are cleared.
		if(autoPayMap.get("ProfileSSN") != null && !(autoPayMap.get("ProfileSSN").replace(" ", "").trim().equals("")) && autoPayMap.get("ProfileSSN").replaceAll("[0\\s-]", "").equals(""))
		{
			SSN1.setText("");
			SSN2.setText("");
			SSN3.setText("");
		}
		else if(autoPayMap.get("ProfileSSN") != null && !(autoPayMap.get("ProfileSSN").replace(" ", "").trim().equals("")) && autoPayMap.get("ProfileSSN").length() == 9)
		{
			SSN1.setText(autoPayMap.get("ProfileSSN").substring(0, 3));
			SSN2.setText(autoPayMap.get("ProfileSSN").substring(3, 5));
			SSN3.setText(autoPayMap.get("ProfileSSN").substring(5, 9));
			ssnVal = autoPayMap.get("ProfileSSN").substring(0, 3);
			ssnVal +=  "-"+autoPayMap.get("ProfileSSN").substring(3, 5);
			ssnVal+= "-"+autoPayMap.get("ProfileSSN").substring(5, 9);
			SSN1.setText("***");
			SSN2.setText("**");
		}
		else if(autoPayMap.get("ProfileSSN") != null && !(autoPayMap.get("ProfileSSN").trim().equals("")) && autoPayMap.get("ProfileSSN").length() >= 10)
		{
			String[] arry = autoPayMap.get("ProfileSSN").split("-");
			SSN1.setText(arry[0]);
			SSN2.setText(arry[1]);
			SSN3.setText(arry[2]);
			ssnVal = arry[0];
			ssnVal+= "-"+arry[1];
			ssnVal += "-"+arry[2];
			SSN1.setText("***");
			SSN2.setText("**");
		}
		else
			ssnVal = autoPayMap.get("ProfileSSN");
	}catch(Exception e)
	{
	}
	}


@Override
public void onResume()
{
	super.onResume();
	if(onCreateCalledECh)
	{
		try{
			if(dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
          }
		catch(Exception dialogErr)
		{
		}

		if(isinAutoPayEcheck)
		{
			intntValues.put("method", "GetAutoPayDataByType");
			intntValues.put("payType", "EC");
			// Cleared before the reload so checkAndShowEdit and the parse see only the new reply.
			autoPayListParsedVals = new ArrayList<HashMap<String,String>>();

			new setUI(getActivity(), intntValues).execute(0);
		}
	}
	
}

/**
 * Setting fields for EC Details
 */

void setFieldsOnParam24()
{

if(appSettings.getParam24()==0)                                    
{
	dob_lay.setVisibility(View.GONE);
	driverlic_lay.setVisibility(View.GONE);
	driverlicstate_lay.setVisibility(View.GONE);
	ssn_lay.setVisibility(View.GONE);
}

	
}

/**
 * Sets param42 and param43 from the settings and hides the confirmation rows that are turned off;
 * neither flag is ever set back to false.
 */
public void arrangeUI()
{
	if(appSettings.getINT_COOPPARM_42() == 1)
	{
		param42 = true;
	}
	if(appSettings.getINT_COOPPARM_43() == 1)
	{
		param43 = true;
	}

	if(!param42) 
	{
		((TableRow)getView().findViewById(R.id.bankrconfirm_lay)).setVisibility(View.GONE);
	}
	if(!param43)
	{
		((TableRow)getView().findViewById(R.id.bankaccconfirm_lay)).setVisibility(View.GONE);
	}
}
	void createPrefObj(){
		}

	/**
	 * In update mode, the checks run in order and the first failure alerts and focuses its field.
	 * When all pass, genrtInputForUpdtAndDel builds the request, and OK on the AutoPayECMessage
	 * dialog runs AutoPayServices with intntValues. Delete mode checks only the e-mail. Any
	 * exception ends the method silently.
	 */
	void ECValidations(boolean isUpdate, boolean isDelete)
	{
		try
		{
	    // actType is set first because isNeedBankNoReEntr compares it with the saved AccountType.
	    if(checking.isChecked())
	    {
	    	actType = "C";
	    }
	    else
	    {	
	    	actType = "S";
	    }
	if(isUpdate)
	{

		if(firstName.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "First Name: The required field is empty.");
			firstName.requestFocus();
		}
		else if(lastName.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "Last Name: The required field is empty.");
			lastName.requestFocus();
		}
		else if(appSettings.getParam24() != 0 && dateOfBirth.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "Date of Birth: The required field is empty.");
			dateOfBirth.requestFocus();
		}
		else if(appSettings.getParam24() != 0 && !isValidAge())
		{
			alertUtil.alertUtil(getActivity(), "Date of Birth: The customer must be at least 16 years of age.");
			dateOfBirth.requestFocus();
		}
		else if((telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()).trim().length() <= 0 )
		{
			alertUtil.alertUtil(getActivity(), "Telephone: The required field is empty.");
			telPhn1.requestFocus();
		}
		else if(!utils.validateNo(telPhn1.getText().toString(), telPhn2.getText().toString(), telPhn3.getText().toString()))
		{
			alertUtil.alertUtil(getActivity(), "Telephone: Invalid Telephone Number.");
			telPhn1.requestFocus();
		}
		else if(email.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
			email.requestFocus();
		}
		else if(!utils.isValidEmail(email.getText().toString().trim())){
			alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
			email.requestFocus();
		}
		else if(appSettings.getParam24() != 0 && DrivLicenc.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "Driver's License: The required field is empty.");
			DrivLicenc.requestFocus();
		}
		else if(appSettings.getParam24() != 0 &&  drivLicState.getSelectedItemPosition() <= 0)
		{
			alertUtil.alertUtil(getActivity(), "Driver's License State: The required field is empty.");
			drivLicState.requestFocus();
		}
		else if(((SSN1.getText().toString() + SSN2.getText().toString() + SSN3.getText().toString()).length() > 0) && !((SSN1.getText().toString() + SSN2.getText().toString() + SSN3.getText().toString()).trim().length()==9))
		{
			alertUtil.alertUtil(getActivity(), "SSN: Invalid SSN format, a nine digit number is required.");
			SSN1.requestFocus();
		}
		else if(shouldReEntrSSN())
		{
			alertUtil.alertUtil(getActivity(), "SSN: Re-enter complete SSN.");
			SSN1.requestFocus();
		}
		else if(adress.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "Address: The required field is empty.");
			adress.requestFocus();
		}
		else if(city.getText().toString().trim().equals(""))
		{
			alertUtil.alertUtil(getActivity(), "City: The required field is empty.");
			city.requestFocus();
		}
		else if(state.getSelectedItemPosition() <= 0)
		{
			alertUtil.alertUtil(getActivity(), "State: The required field is empty.");
			state.requestFocus();
		}
		else if((zip1.getText().toString() == null || (zip1.getText().toString()).trim().equals("")) && (zip2.getText().toString() == null || (zip2.getText().toString()).trim().equals("")))
		{
			alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
			zip1.requestFocus();
		}
		else if(zip1.getText().toString() != null && !(zip1.getText().equals("")) && ((zip1.getText().toString().length() > 0 && !(zip1.getText().toString().length() == 5)) || (zip1.getText().toString().trim().equals("00000")) || (zip1.getText().toString().length() > 0 && 
	             zip1.getText().toString().trim().charAt(0) == '0' && zip1.getText().toString().trim().charAt(1) == '0' && zip1.getText().toString().trim().charAt(2) == '0') || (zip2.getText().toString().length() > 0 && !((zip1.getText().toString() + zip2.getText().toString()).length() == 9))))
	{
		alertUtil.alertUtil(getActivity(), "Zip: Invalid zip format.");
		zip1.requestFocus();
	}
	else if(countryCode.getSelectedItemPosition() <= 0)
	{
		alertUtil.alertUtil(getActivity(), "Country Code: The required field is empty.");
		countryCode.requestFocus();
	}
	else if(bankRoutingNo.getText().toString().trim().equals(""))
	{
		alertUtil.alertUtil(getActivity(), "Routing Number: The required field is empty.");
		bankRoutingNo.requestFocus();
	}
	else if(bankRoutingNoConfirm.getText().toString().trim().equals("") & param42)
	{
		alertUtil.alertUtil(getActivity(), "Confirm Routing Number: The required field is empty.");
		bankRoutingNoConfirm.requestFocus();
	}
	else if(bankRoutingNoConfirm.getText().toString().trim().length()<9 && param42)
	{
		alertUtil.alertUtil(getActivity(), "Confirm Routing Number: You must enter a 9 digit numeric value.");
		bankRoutingNoConfirm.requestFocus();
	}
	else if(!bankRoutingNoConfirm.getText().toString().trim().equals(bankRoutingNo.getText().toString().trim()) && param42)
	{
		alertUtil.alertUtil(getActivity(), "Confirm Routing Number: Bank routing numbers must match.");
		bankRoutingNoConfirm.requestFocus();
	}
	else if(bankRoutingNo.getText().toString().trim().length()<9)
	{
		alertUtil.alertUtil(getActivity(), "Routing Number: You must enter a 9 digit numeric value.");
		bankRoutingNo.requestFocus();
	}
	else if(bankAccNo.getText().toString().trim().equals(""))
	{
		alertUtil.alertUtil(getActivity(), "Account Number: The required field is empty.");
		bankAccNo.requestFocus();
	}
	else if(bankAccNoConfirm.getText().toString().trim().equals("") && param43)
	{
		alertUtil.alertUtil(getActivity(), "Confirm Account Number: The required field is empty.");
		bankAccNoConfirm.requestFocus();
	}
	else if(!bankAccNoConfirm.getText().toString().trim().equals(bankAccNo.getText().toString().trim()) && param43)
	{
		alertUtil.alertUtil(getActivity(), "Confirm Account Number: Bank account numbers must match.");
		bankAccNoConfirm.requestFocus();
	}
	else if(bankAccNo.getText().toString().trim().contains("*") && isNeedBankNoReEntr())
	{
		alertUtil.alertUtil(getActivity(), "Account Number: Please enter full Account Number.");
		bankAccNo.requestFocus();
	}
	else if(genrtInputForUpdtAndDel(isUpdate, isDelete))
	{

		// Row errors found while building the request set dontUPdate and have already shown their
		// own alert.
		if(!dontUPdate)
		{
			if(!intntValues.get("method").equals("DeleteAutoPayByType"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setCancelable(false);
				alert.setMessage(autoPayMap.get("AutoPayECMessage"));
				alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The service reads method and inputData from the same map that
							// genrtInputForUpdtAndDel just filled.
							AutoPayServices services = new AutoPayServices(getActivity(), intntValues);
							services.execute();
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
	}
else
{
	//Validations for only email Address
	if(email.getText().toString().trim().equals(""))
	{
		alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
		email.requestFocus();
	}
	else if(!utils.isValidEmail(email.getText().toString().trim())){
			alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
			email.requestFocus();
	}
	else if(genrtInputForUpdtAndDel(isUpdate, isDelete))
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setMessage("You are about to delete your Auto-Pay by E-check Profile. Do you want to do this?");
		alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				AutoPayServices services = new AutoPayServices(getActivity(), intntValues);
				services.execute();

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
		}catch(Exception e)
		{
		}
}

	/**
	 * Reads MM/DD/YYYY from the birth-date field; another format throws, and ECValidations catches
	 * it. It counts whole years and takes one off when this year's birthday month or day has not
	 * come yet. Both calendars get a month one above the Calendar value, so their comparison stays
	 * consistent.
	 */
	public boolean isValidAge()
	{
		Calendar calendar = new GregorianCalendar();
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentYear = calendar.get(Calendar.YEAR);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int DOBMonth;
		int DOBDay;
		int DOBYear;
		long age;
		String[] aValue = dateOfBirth.getText().toString().split("/");

		DOBMonth = Integer.parseInt(aValue[0]);
		DOBDay = Integer.parseInt(aValue[1]);
		DOBYear = Integer.parseInt(aValue[2]);

		calendar1.set(DOBYear, DOBMonth, DOBDay);
		calendar2.set(currentYear,currentMonth + 1,currentDay);

		// A birth date in the future counts as age 0.
		if (calendar1.after(calendar2))
		{
			age =0;
		}
		else
		{
			int N1 = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
			int N2 = calendar2.get(Calendar.MONTH);
			int N3 = calendar1.get(Calendar.MONTH);

			if (N3 > N2)
			{
				N1--;
			}
			else if  (N2 == N3)
			{
				int N4 = calendar2.get(Calendar.DATE);
				int N5 = calendar1.get(Calendar.DATE);
				// For example, with the birthday one day away this month, N1 drops from 16 to 15
				// and the result is false.
				if(N5 > N4)
				{
					N1--;
				}
			}
			age = N1;
		}
		if(age >= 16)
		{
			return true;
		}
		return false;
	}// end of is Valid age.

	/**
	 * Applies only when the saved SSN is dashed and longer than 10 characters. It asks for full
	 * re-entry when the last four changed while a mask is kept, when only one of the first two
	 * fields is masked, or when a masked field is not exactly "***" or "**".
	 */
	boolean shouldReEntrSSN(){
		
		String ssnVal1 = SSN1.getText().toString(), 
				ssnVal2 = SSN2.getText().toString(),
				ssnVal3 = SSN3.getText().toString();
		
		
		String profileSSN = autoPayMap.get("ProfileSSN");
		if(profileSSN != null && !(profileSSN.trim().equals("")) && profileSSN.length() > 10)
		{
		String[] arry = profileSSN.split("-");
			String pf_ssnVal1 = arry[0];
			String pf_ssnVal2 = arry[1];
			String pf_ssnVal3 = arry[2];

			// For example, "***", "**" and the stored last four give false; "12*", "**", and
			// anything else give true.
			if((ssnVal1.contains("*") || ssnVal2.contains("*") || !(ssnVal3.equals(pf_ssnVal3)))
					&& ((!(ssnVal3.equals(pf_ssnVal3)) && (ssnVal1.contains("*") || ssnVal2.contains("*")))
					|| (!(ssnVal3.equals(pf_ssnVal3)) && ssnVal1.contains("*"))
					|| (!(ssnVal3.equals(pf_ssnVal3)) && ssnVal2.contains("*"))
					|| (!(ssnVal1.contains("*")) && ssnVal2.contains("*"))
					|| (ssnVal1.contains("*") && !(ssnVal2.contains("*")))
					|| (ssnVal1.contains("*") && !(ssnVal1.equals("***")))
					|| (ssnVal2.contains("*") && !(ssnVal2.equals("**")))
					|| (ssnVal1.contains("*") && !(ssnVal2.contains("*")))))
			{
				return true;
			}else
				return false;
		}
		else
		return false;
	
	}

	/**
	 * Resets the service's added and removed lists and then walks the visible rows. It appends one
	 * Account element per sendable row, records the checkbox states and, in update mode, applies
	 * the row rules. The first failed active-row rule stops that loop with dontUPdate set, and any
	 * exception sets dontUPdate as well.
	 */
	public void getAutoPayListData(boolean isUpdate)
	{
		try
		{
			AutoPayServices.addedActs = new ArrayList<String>();
			AutoPayServices.rmvdActs = new ArrayList<String>();

		dontUPdate = false;
		try
		{
		if(activeAutoPayList.size() > 0)
		  checkedBals = new boolean[autoPayList.getAdapter().getCount()];
		else
			checkedBals = new boolean[0];

		if(PPMAtoPayListVals.size()>0)
			checkedBals2 = new boolean[autoPayPPMLst.getAdapter().getCount()];
		else
		    checkedBals2 = new boolean[0];
		}
		catch(Exception e)
		{
		}
		    		
		if(activeAutoPayList.size() > 0)
	  for(int i=0;i< autoPayList.getAdapter().getCount();i++)
	  {
		// Expects row i to be child i of the list, so every row must already be laid out.
		View v = autoPayList.getChildAt(i);
		EditText paydayVal = null;
		// The amount field exists only when param 36 is not 1; otherwise the stored payAmt is
		// sent.
		if(appSettings.getInt_coopParm_36()!=1)
		{
			paydayVal = (EditText)v.findViewById(R.id.maxamounttopay);
		}
		CheckBox checkbox =(CheckBox)v.findViewById(R.id.bcheck);
		Spinner autoPayDate = (Spinner)v.findViewById(R.id.autopaydate);		
		
	 	CheckBox Datecheck=null;	
	 	if(ECDueDateFlag)
		{
	 		Datecheck =(CheckBox)v.findViewById(R.id.Datecheck);
		}
		
	    HashMap<String,String> accountVlaues= activeAutoPayList.get(i);
	    
		// Rows with statusFlag 3 or higher are left out of the request but still fill checkedBals.
		if(accountVlaues.get("statusFlag")!= null && Integer.parseInt(accountVlaues.get("statusFlag")) < 3)
		{
			input.append("<Account><MbrSep>"+accountVlaues.get("account")+"</MbrSep>");
				// Position 0 is the blank entry, so an empty AutoPayDate is sent.
				if(autoPayDate.getSelectedItemPosition() <= 0)
				{
					input.append("<AutoPayDate></AutoPayDate>");
					
				}
				else
				{
				input.append("<AutoPayDate>"+autoPayDate.getSelectedItem().toString()+"</AutoPayDate>");
				}
				if( appSettings.getInt_coopParm_36() != 1){
				input.append("<AmountToPay>" + paydayVal.getText().toString() + "</AmountToPay>");}
				else
				{
					String payamt = accountVlaues.get("payAmt");
					input.append("<AmountToPay>" + payamt + "</AmountToPay>");
				}
				
				input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
				input.append("<StatusFlag>" + accountVlaues.get("statusFlag") + "</StatusFlag>");
				if (checkbox.isChecked())
				{
					input.append("<isChecked>"+"1"+"</isChecked>");
				}
				else
					{	input.append("<isChecked>"+"0"+"</isChecked>");
				
					}
				if(ECDueDateFlag && Datecheck != null && Datecheck.isChecked())
				{
					input.append("<DueDateFlag>"+"1"+"</DueDateFlag>");
				}
				else
					input.append("<DueDateFlag>"+"0"+"</DueDateFlag>");
				input.append("</Account>");
				 
				
		}
			if(checkbox.isChecked())
			{
			  checkedBals[i] = true;
			  
			}
				
			else
				checkedBals[i] = false;

			if(isUpdate)
			{
				try
				{
					// A row that is already enrolled and whose status contains "ppm" blocks the
					// whole update.
					if((Integer.parseInt(accountVlaues.get("statusFlag"))==2) && ((accountVlaues.get("status")).toLowerCase(Locale.US).contains("ppm")))
				{
					
					alertUtil.alertUtil(getActivity(), "AutoPay not allowed on this account. ");
						dontUPdate = true;
						break;
						
				}
				if(checkbox.isChecked() && (autoPayDate.getSelectedItemPosition() <= 0) && !(ECDueDateFlag))
				{
					
						alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
						dontUPdate = true;
						break;
						
				}
				// When due-date mode is on, a checked due-date box takes the place of a pay date.
				if(checkbox.isChecked() && (autoPayDate.getSelectedItemPosition() <= 0) && (ECDueDateFlag) && Datecheck != null && !(Datecheck.isChecked()))
				{
					alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
					dontUPdate = true;
					break;
				}
				if(checkbox.isChecked() && (accountVlaues.containsKey("CheckCode")) && (Integer.parseInt(accountVlaues.get("CheckCode")) == 1))
				{
					alertUtil.alertUtil(getActivity(), "You cannot make E-Check payment for account "+accountVlaues.get("account")+".");
					dontUPdate = true;
					break;
				}
				
				// Originally checked but now unchecked means removed; originally unchecked but now
				// checked means added.
				if (checkedBals[i] != AutoPayListAdapter.orignlChecks[i] && AutoPayListAdapter.orignlChecks[i] == true && checkedBals[i] == false)
				{
					AutoPayServices.rmvdActs.add(((String)accountVlaues.get("account")).toString());
				}
				if(checkedBals[i] != AutoPayListAdapter.orignlChecks[i] && AutoPayListAdapter.orignlChecks[i] == false && checkedBals[i] == true)
				{
					AutoPayServices.addedActs.add(((String)accountVlaues.get("account")).toString());
				}
				}catch(Exception e)
				{
				}
			}
		  } 
	  		
	   if(PPMAtoPayListVals.size() > 0)
	   	  for(int i=0;i< autoPayPPMLst.getAdapter().getCount();i++)
	   	  {
	   		View v = autoPayPPMLst.getChildAt(i);
	   		CheckBox checkbox = (CheckBox)v.findViewById(R.id.bcheck);
	   		TextView accountNum = (TextView)v.findViewById(R.id.accountno);
	   		EditText thresValue = (EditText)v.findViewById(R.id.onetimedateval);
	   		EditText amtToPayVal = (EditText)v.findViewById(R.id.maxamounttopay);
	   		
	   		DecimalFormat formatter = UtilMethods.getFormatter();
			HashMap<String,String> accountVlaues = PPMAtoPayListVals.get(i);
			
			// In the PPM checks, each return ends the whole method, so later rows are not
			// appended; the caller still closes the XML.
			if(checkbox.isChecked() && thresValue.getText().toString().trim().equals(""))
			{
				alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be empty.");
				dontUPdate = true;
				return;
			}
			// Compared with the negated threshold, e.g. with DiscThreshold 25 an entry of -30 is
			// rejected because it is <= -25, while 10 passes.
			if(checkbox.isChecked() && Double.parseDouble((thresValue.getText().toString().replaceAll(",", "").trim())) <= minThrsAmount)
			{
				alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "+(formatter.format(minThrsAmount))+").");
				dontUPdate = true;
				return;
			}
			if(checkbox.isChecked() && Double.parseDouble((thresValue.getText().toString().replaceAll(",", "").trim())) > 9999999.99)
			{
				alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
				dontUPdate = true;
				return;
			}
			
			if(checkbox.isChecked() && amtToPayVal.getText().toString().trim().equals(""))
			{
				alertUtil.alertUtil(getActivity(), "Prepay Amount: The value cannot be empty.");
				dontUPdate = true;
				return;
			}
			// Only the text "0.00" is caught here; other zero forms are caught by the
			// minimum-amount check when that minimum is above zero.
			if(checkbox.isChecked() && amtToPayVal.getText().toString().trim().equals("0.00"))
			{
				alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be zero.");
				dontUPdate = true;
				return;
			}
			
			if(checkbox.isChecked() && Double.parseDouble((amtToPayVal.getText().toString()).replaceAll(",", "").trim()) < minPrePayAmount)
			{
				alertUtil.alertUtil(getActivity(), "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "+(formatter.format(minPrePayAmount))+").");
				dontUPdate = true;
				return;
			}
			
			if(checkbox.isChecked() && accountVlaues.containsKey("PpmAvgBal") && Double.parseDouble((amtToPayVal.getText().toString()).replaceAll(",", "").trim()) < Double.parseDouble(accountVlaues.get("PpmAvgBal")))
			{
				alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount should be a minimum of $ "+(formatter.format(Double.parseDouble(accountVlaues.get("PpmAvgBal"))))+".");
				dontUPdate = true;
				return;
			}			
			if(checkbox.isChecked() &&  Double.parseDouble((amtToPayVal.getText().toString()).replaceAll(",", "").trim()) > 9999999.99)
			{
				alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
				dontUPdate = true;
				return;
			}
			if(checkbox.isChecked() && (accountVlaues.containsKey("CheckCode"))&& (Integer.parseInt(accountVlaues.get("CheckCode")) == 1))             
			{
				alertUtil.alertUtil(getActivity(), "You cannot make E-Check payment for account "+accountVlaues.get("account")+".");
				dontUPdate = true;
				return;
			}

			if(checkbox.isChecked())
			{
				input.append("<Account><MbrSep>"+accountVlaues.get("account")+"</MbrSep>");
				input.append("<AutoPayDate></AutoPayDate>");
				String payamt = amtToPayVal.getText().toString().replaceAll(",", "");
				input.append("<AmountToPay>" + payamt + "</AmountToPay>");
				input.append("<StatusFlag>" + accountVlaues.get("statusFlag") + "</StatusFlag>");
				input.append("<isChecked>"+"1"+"</isChecked>");
				String amt = thresValue.getText().toString().replaceAll(",", "");
				// The entered threshold is negated before sending, e.g. 10 is sent as the
				// formatted -10.
				amt = getThresholdValue(amt);
				input.append("<PrepayThresholdAmt>"+amt+"</PrepayThresholdAmt>");
				input.append("<DueDateFlag>" + "0" + "</DueDateFlag>");
				input.append("</Account>");	
			}
		  else{
			  // A row that was enrolled and is now unchecked is still sent with isChecked 0 and an
			  // empty threshold.
			  if(AutoPayPPMListAdptr.orignlChecks[i])
			  {
				  input.append("<Account><MbrSep>"+accountVlaues.get("account")+"</MbrSep>");
					input.append("<AutoPayDate></AutoPayDate>");
					String payamt = amtToPayVal.getText().toString().replaceAll(",", "");
					input.append("<AmountToPay>" + payamt + "</AmountToPay>");
					input.append("<StatusFlag>" + accountVlaues.get("statusFlag") + "</StatusFlag>");
					input.append("<isChecked>"+"0"+"</isChecked>");
					input.append("<PrepayThresholdAmt>"+""+"</PrepayThresholdAmt>");
					input.append("<DueDateFlag>" + "0" + "</DueDateFlag>");           
					input.append("</Account>");	  
			  }
		  }
						
			if(checkbox.isChecked())
			{
				checkedBals2[i] = true;
			}
			else
			{	
				checkedBals2[i] = false;
			}
			
			if(isUpdate)
			{	
				if(checkedBals2[i] != AutoPayPPMListAdptr.orignlChecks[i] && AutoPayPPMListAdptr.orignlChecks[i] == true && checkedBals2[i] == false)
				{
					AutoPayServices.rmvdActs.add(((String)accountVlaues.get("account")).toString());
				}
				if(checkedBals2[i] != AutoPayPPMListAdptr.orignlChecks[i] && AutoPayPPMListAdptr.orignlChecks[i] == false && checkedBals2[i] == true)
				{
					AutoPayServices.addedActs.add(((String)accountVlaues.get("account")).toString());
				}
			}
			

	   	  }
	  	   
		 	

	   	} catch (Exception e) {
			// Set before the alert so ECValidations will not show the confirmation; in delete mode
			// the failure is silent.
			dontUPdate = true;
			if(isUpdate)
				alertUtil.alertUtil(getActivity(), "Please enter a valid amount.");
	}
	}

	// the account number has to be re-entered when any saved profile value was changed
	boolean isNeedBankNoReEntr()
	{
		if(param43)
		{
			return true;
		}
		if(appSettings.getParam24() != 0 && ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))
				|| (!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()))
				|| (!autoPayMap.get("BirthDate").trim().equals("") && !autoPayMap.get("BirthDate").replace("/", "").trim().equals(dateOfBirth.getText().toString().replace("/", "")))
				|| (!autoPayMap.get("DriverLicenceNumber").trim().equals("") && !autoPayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString()))
				|| (!autoPayMap.get("DriverLicenceState").trim().equals("") && !autoPayMap.get("DriverLicenceState").trim().replace("-", "").equals(drivLicState.getSelectedItem().toString()))
				|| (!autoPayMap.get("address1").trim().equals("") && !autoPayMap.get("address1").trim().equals(adress.getText().toString()))
				|| (!autoPayMap.get("city").trim().equals("") && !autoPayMap.get("city").trim().equals(city.getText().toString()))
				|| (!autoPayMap.get("state").trim().equals("") && !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))
				|| (!autoPayMap.get("zip").trim().equals("") && !autoPayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString() + zip2.getText().toString()))
				|| (!autoPayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(countryCode.getSelectedItem().toString()) >= 0 && !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
				|| (!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()))
				|| (!autoPayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))
						|| (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", "")))))
				|| (!autoPayMap.get("telephone").trim().equals("") && !autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString() + telPhn2.getText().toString() + telPhn3.getText().toString()))
				|| (!autoPayMap.get("AccountType").trim().equals("") && !autoPayMap.get("AccountType").replace("-", "").trim().equals(actType))))
		{
			return true;
		}
		return appSettings.getParam24() == 0 && ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))
				|| (!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()))
				|| (!autoPayMap.get("address1").trim().equals("") && !autoPayMap.get("address1").trim().equals(adress.getText().toString()))
				|| (!autoPayMap.get("city").trim().equals("") && !autoPayMap.get("city").trim().equals(city.getText().toString()))
				|| (!autoPayMap.get("state").trim().equals("") && !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))
				|| (!autoPayMap.get("zip").trim().equals("") && !autoPayMap.get("zip").replace("-", "").trim().equals(zip1.getText().toString() + zip2.getText().toString()))
				|| (!autoPayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(countryCode.getSelectedItem().toString()) >= 0 && !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
				|| (!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()))
				|| (!autoPayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))
						|| (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", "")))))
				|| (!autoPayMap.get("telephone").trim().equals("") && !autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString() + telPhn2.getText().toString() + telPhn3.getText().toString()))
				|| (!autoPayMap.get("AccountType").trim().equals("") && !autoPayMap.get("AccountType").replace("-", "").trim().equals(actType)));
	}
	
	/**
	 * Builds <data><Accounts>...</Accounts><ECDetls>...</ECDetls></data>. The account rows come
	 * from getAutoPayListData, which also fills the checkbox arrays read at the end. Name and
	 * address text goes inside CDATA so characters such as '<' do not break the XML.
	 */
	boolean genrtInputForUpdtAndDel(boolean isUpdate, boolean isDelete)
	{
		String[] arry = mbrsep.split("-");
		
		input = new StringBuffer();
		
		input.append("<data>");
			input.append("<Accounts>");
			getAutoPayListData(isUpdate);
			input.append("</Accounts>");
			
			input.append("<ECDetls>");
				
			input.append("<MemberNumber>" + arry[0] + "</MemberNumber>");
			input.append("<FirstName><![CDATA[" + firstName.getText().toString() + "]]></FirstName>");
			input.append("<LastName><![CDATA[" + lastName.getText().toString() + "]]></LastName>");			
			input.append("<MiddleName><![CDATA[" + middleName.getText().toString() + "]]></MiddleName>");
			input.append("<Suffix>" + suffix.getSelectedItem().toString() + "</Suffix>");
			input.append("<CompanyName><![CDATA[" + compName.getText().toString() + "]]></CompanyName>");
			
			// Without an area code, the phone is sent as BBB-CCCC.
			if (telPhn1.getText().toString().equals("")) 
			{
				input.append("<TelePhone>" + telPhn2.getText().toString() + "-" + telPhn3.getText().toString() + "</TelePhone>");
			} else 
			{
				input.append("<TelePhone>" + telPhn1.getText().toString() + "-" + telPhn2.getText().toString() + "-" + telPhn3.getText().toString() + "</TelePhone>");
			}
			
			input.append("<Email>" + email.getText().toString() + "</Email>");
			input.append("<Addr1><![CDATA[" + adress.getText().toString() + "]]></Addr1>");
			input.append("<Addr2><![CDATA[" + address2.getText().toString() + "]]></Addr2>");
			input.append("<City><![CDATA[" + city.getText().toString() + "]]></City>");
			input.append("<State>" + state.getSelectedItem().toString() + "</State>");
			input.append("<zip>" + zip1.getText().toString() + zip2.getText().toString() + "</zip>");
			
			// Display names are mapped to the codes that line up with them in shortCountryCodes.
			if (countryCode.getSelectedItem().toString().equals("") ) {
				input.append("<CountryCode> </CountryCode>");
				
			} else if (countryCode.getSelectedItem().toString().equals("USA") ) {
				input.append("<CountryCode>US</CountryCode>");
				
			}

			if (countryCode.getSelectedItem().toString().equals("Canada")) {
				input.append("<CountryCode>" + "CN" + "</CountryCode>");
			}
			if (countryCode.getSelectedItem().toString().equals("Mexico")) {
				input.append("<CountryCode>" + "MX" + "</CountryCode>");
			}
			input.append("<BankRouting>" + bankRoutingNo.getText().toString() + "</BankRouting>");
		
			// A masked field sends the stored full account number instead.
			if(bankAccNo.getText().toString().contains("*"))
			{
				input.append("<BankAcctNbr>"+ autoPayMap.get("bankAcctNumber").toString() +"</BankAcctNbr>");
			}
			else
				input.append("<BankAcctNbr>" + bankAccNo.getText().toString() + "</BankAcctNbr>");
		
			input.append("<IDNumber><![CDATA[" + DrivLicenc.getText().toString() + "]]></IDNumber>");           
			
			// When param 24 is 0, the licence state row is hidden, so the saved value is sent.
			if(appSettings.getParam24() == 0)
				input.append("<IDState>" + autoPayMap.get("DriverLicenceState") + "</IDState>");                                 
			else
				input.append("<IDState>" + drivLicState.getSelectedItem().toString() + "</IDState>");
			
			input.append("<BirthDate>" + dateOfBirth.getText().toString() + "</BirthDate>");
			if (!isDelete)
			{
				// Unmasked SSN fields are joined with dashes; masked ones send the ssnVal saved by
				// setSSN.
				if(!(SSN1.getText().toString().contains("*")) && !(SSN2.getText().toString().contains("*")))
				{
					if(!SSN1.getText().toString().equals(""))
					{
						input.append("<ProfileSSN>" + SSN1.getText().toString() + "-" + SSN2.getText().toString() + "-" + SSN3.getText().toString() + "</ProfileSSN>");
					}
					else
     				{
						input.append("<ProfileSSN></ProfileSSN>");
					}
				}
				else
				{
					input.append("<ProfileSSN>" + ssnVal + "</ProfileSSN>");
				}
				
			}
			else
			{
			input.append("<ProfileSSN></ProfileSSN>");
			}
			if (checking.isChecked()) 
			{
				input.append("<AccountType>" +"C"+ "</AccountType>");
			} 
			else 
			{
				input.append("<AccountType>" +"S"+ "</AccountType>");
			}
			
			// MM/DD/YYYY becomes MMDDYY by keeping the last two year digits; a two-digit year is
			// joined as is.
			if (endngDate.getText().toString().contains("/")) 
			{
				try 
				{
					String dateVal[] = endngDate.getText().toString().split("/");
					
					if (dateVal[2].length() == 2)
						{
							input.append("<EndDate>" + dateVal[0] + dateVal[1] + dateVal[2] + "</EndDate>");
						}
					else if (dateVal[2].length() == 4)
					{
						input.append("<EndDate>" + dateVal[0] + dateVal[1] + dateVal[2].substring(2, 4) + "</EndDate>");
					}
 				}catch (Exception e) {
				}
			} 
			else {
				input.append("<EndDate>"+ endngDate.getText().toString().replace("/", "") + "</EndDate>");
			}
			input.append("<Parm36>"+appSettings.getInt_coopParm_36()+"</Parm36>");	
			if(oneTimeFlag){
				input.append("<OneTimeFlag>1</OneTimeFlag>");}
			else
			input.append("<OneTimeFlag>0</OneTimeFlag>");
			input.append("</ECDetls>");
			
		
		input.append("</data>");
		
		if(isUpdate)
		{
			intntValues.put("method", "UpdateAutoPayByType");
		}
		else if(isDelete)
		{
			intntValues.put("method", "DeleteAutoPayByType");
		}
		intntValues.put("payType", "EC");
		
		intntValues.put("inputData", input.toString());
		
		boolean isBalChecked = false;
		boolean isPpmChecked = false;
		
		// At least one checked row in either list lets the request go ahead.
		for(boolean vals:checkedBals)
		{
			if(vals)
			{
				isBalChecked = true;
			}
		}
		for(boolean val:checkedBals2)
		{
			if(val)
			{
				isPpmChecked = true;
			}
		}
				
		// When dontUPdate is set, the row rule has already shown its alert, so this message is
		// skipped.
		if(!isBalChecked && !isPpmChecked && isUpdate && !dontUPdate)
		{
			alertUtil.alertUtil(getActivity(), "You must select at least one account for Auto-Pay.");
			return false;
		}
		else
		return true;
	}
	
	/**
	 * When the reply has exactly one account and its statusFlag is 3, this alerts once and hides
	 * the submit and delete buttons.
	 */
	void checkAndShowEdit(){
		try
		{
	if(autoPayListParsedVals.size()==1){
		HashMap<String,String> values = autoPayListParsedVals.get(0);
		if(Integer.parseInt((String)values.get("statusFlag")) == 3 && !singleEditShown)
			{
			alertUtil.alertUtil(getActivity(),"Account "+values.get("account")+" is paid by draft. AutoPay is not allowed.");
			
			process.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			singleEditShown = true;
		}
	}
} catch (Exception e) {
}
	}
	
	/**
	 * Negates the entered threshold and formats it with the shared formatter; text that cannot be
	 * parsed is returned unchanged.
	 */
	private String getThresholdValue(String amt) {
		String strDThresamt = "";
		try
		{
			Double dDthresamt = Double.parseDouble(amt);
			// Zero is not negated, because -0.0 would be formatted as "-0".
			if(dDthresamt !=0)
				dDthresamt = -dDthresamt;
			
		DecimalFormat fmt = UtilMethods.getFormatter();
		strDThresamt = fmt.format(dDthresamt);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			strDThresamt = amt;
		}
		return strDThresamt;
	}


	
		//Auto Pay Main Servcie Call
	class setUI extends AutoPayServices
	{

		public setUI(Context context, HashMap<String, Object> intntPararmsValues)
		{
			super(context, intntPararmsValues);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ProgressDialog(AutoPay_Echeck.this.getActivity());
			dialog.setTitle("Auto Pay");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			return super.doInBackground(params);
		}
		
		@Override
		protected void onPostExecute(String encString) 
		{
			try
			{
				super.onPostExecute(encString);
			try{
			AutoPay_Echeck.this.autoPayData = CryptingUtil.decrypt(encString);
			}
			catch(Exception e){
				e.printStackTrace();
				// Rethrown so the outer catch skips all the setup steps for a reply that cannot be
				// decrypted.
				throw e;
			}
				
				
				if(AutoPay_Echeck.this.autoPayData.contains("<edit>")){
					((LinearLayout)AutoPay_Echeck.this.getView().findViewById(R.id.allbuttons)).setVisibility(View.GONE);
				}
					
					setTheDatainArrayListsForEasyAccsng();
					initalizeUIComponants();
					setDataForUIComps();					
					setSpinnerVals();	
					setFieldsOnParam24();
					onCreateCalledECh = true;
					
					try{
	 					 if(dialog.isShowing())
					    {
					    	dialog.dismiss();

					    }
						}
					catch (Exception e) {
					}
	 				 
					checkAndShowEdit();
			}
			catch (Exception exception) 
			{
			}
		}

	}//setUI
	
	/**
	 * Seeds the dialog from the date field selected by the static flags, read as MM/dd/yyyy,
	 * falling back to today. The result goes to the shared dateListener. On API 24, the dialog
	 * gets an explicit Material light alert theme.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			// Use the current date as the default date in the picker
			Calendar c = Calendar.getInstance();
			
			if (dobDate)
			{
				String strdob = dateOfBirth.getText().toString();
				if (strdob != null && strdob.length() > 0)
				{
				DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				try {
					Date doubDate = format.parse(strdob);
					c.setTime(doubDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				}
			}
			else if (endDate)
			{
				String strEndDate = endngDate.getText().toString();
				if (strEndDate != null && strEndDate.length() > 0)
				{
					DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
					try {
						Date endingDate = format.parse(strEndDate);
						c.setTime(endingDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
			}

			// The seeded values are stored in the shared static year, month and day.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);


			DatePickerDialog d;
			if (Build.VERSION.SDK_INT == 24)
			{
				d = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day);
			}
			else
			{
				d = new DatePickerDialog(getActivity(), dateListener, year, month,day);
			}
			return d;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			final Calendar c = Calendar.getInstance();
		}
	}
	
	/**
	 * Handles a chosen date for whichever field the flags selected and then clears that flag. An
	 * ending date must be strictly after today; the year, month and day are compared in turn.
	 * monthOfYear starts at 0, so one is added before padding, e.g. 2 becomes "03". Dates are
	 * written as MM/DD/YYYY.
	 */
	private static DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			final Calendar c = Calendar.getInstance();		
			int presentYear = c.get(Calendar.YEAR);
			int presentMonth = c.get(Calendar.MONTH);
			int presentDay = c.get(Calendar.DAY_OF_MONTH);
			
			if (endDate)
			{
				if ((year > presentYear)
						|| (year == presentYear && monthOfYear > presentMonth)
						|| (year == presentYear && presentMonth == monthOfYear && dayOfMonth > presentDay))
				{
					String endPrintDay = "", endPrintMOnt = "";;
					int endDateMonth = monthOfYear + 1;

					if (endDateMonth <= 9)
						endPrintMOnt = "0" + String.valueOf(endDateMonth);
					else
						endPrintMOnt = String.valueOf(endDateMonth);

					if (dayOfMonth <= 9)
						endPrintDay = "0" + String.valueOf(dayOfMonth);
					else
						endPrintDay = String.valueOf(dayOfMonth);

					endngDate.setText(endPrintMOnt + "/" + endPrintDay + "/" + year);
				}
				else
				{
					// show dialog for Min Date
					alertUtil.alertUtil(activity_ref, "Ending Date: The ending date cannot be in the past.");
					endngDate.requestFocus();
				}

				endDate = false;
			}
			else if (dobDate)
			{
				// The field is enabled only while its text is set and is disabled again so that
				// typing stays blocked.
				dateOfBirth.setEnabled(true);
				String dobDay = "", dobMOnth = "";;
				int mnth = monthOfYear + 1;

				if (mnth <= 9)
					dobMOnth = "0" + String.valueOf(mnth);
				else
					dobMOnth = String.valueOf(mnth);

				if (dayOfMonth <= 9)
					dobDay = "0" + String.valueOf(dayOfMonth);
				else
					dobDay = String.valueOf(dayOfMonth);

				dateOfBirth.setText(dobMOnth + "/" + dobDay + "/" + year);
				dateOfBirth.setEnabled(false);
				dobDate = false;
			}
		}
	};//onDateSetListener()
	static int year, month, day;
	/**
	 * Set by the picker buttons and read by DatePickerFragment and dateListener; at most one of
	 * them is true at a time.
	 */
	static boolean endDate = false, dobDate = false;
}// ECHeck
