/*
 * Runs a screen for paying one or more member accounts once by credit card: it fetches the account
 * list and saved fields from the server, decrypts and parses the XML, and shows each account as a
 * row with a checkbox, pay date and amount. The stored card profile is fetched separately and
 * fills the card fields and spinners when it arrives. On submit, CCValidations checks the form,
 * then genrtInputForUpdtAndDel and getAutoPayListData build an XML request into the shared input
 * buffer and intntValues. The card profile is updated first and, on success, the one-time payment
 * request is sent. Delete builds the same kind of request with the selected rows cleared and sends
 * it after a confirmation. The date picker writes into whichever row date field was tapped last,
 * held in finalPayDate.
 */
package com.cyradex.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.services.OneTimePayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.OneTimePayValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class OneTimePayCreditCardUI extends CountTimer {
	
	private UtilMethods utils;
	/**
	 * One map per account row parsed from the listitems block, indexed the same way as the
	 * ListView rows, orignlChecks and checkedBals.
	 */
	ArrayList<HashMap<String,String>> oneTimePayListParsedVals;
	/**
	 * Single-value fields read from the response by tag name; a tag that cannot be read is stored
	 * as an empty string.
	 */
	HashMap<String,String> oneTimePayMap;
	EditText nameOnCCrd,CCNo, securityCode, zip1 ,zip2, emailVal;
	/**
	 * Request XML assembled by genrtInputForUpdtAndDel and extended row by row in
	 * getAutoPayListData; it is replaced with a fresh buffer on each submit or delete.
	 */
	StringBuffer input;
	/**
	 * dontUPdate is set when a row check in getAutoPayListData fails and stops CCValidations from
	 * sending the update; onCreateCalled lets onResume reload only after the first load has
	 * finished; singleEditShown keeps checkAndShowEdit from alerting twice.
	 */
	boolean onCreateCalled = false, dontUPdate = false, singleEditShown = false;
	Button submit ,delete ;
	Spinner expMonth ,expYear , cardType;
	SpinnerAdapter cardsAdptr ;
	ArrayList<String[]> oneTimePayListItmes;
	String oneTimePayData;
	/**
	 * Spinner entries kept as strings so setValsForSpinners can find the profile's year by
	 * indexOf; both lists only grow, and indexOf returns the first match.
	 */
	ArrayList<String> months = null;
	ArrayList<String> years = null;
	/**
	 * Card type codes as used by isValidCCNo; they match the positions in the default card list,
	 * where position 0 is "Select".
	 */
	public static final int VISA = 1;
	public static final int MASTER = 2;
	public static final int DISCOVER = 3;
	public static final int AMERICAN = 4;
	private static final int SHOW_DATE_PICK = 1;
	/**
	 * Day choices with an empty entry at position 0, used to build the day adapter that is handed
	 * to the row adapter.
	 */
	String[] autopaydate = new String[]{"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
	ListView oneTimePayList;
	/**
	 * Checkbox state of each row at submit time, rebuilt in getAutoPayListData;
	 * genrtInputForUpdtAndDel reads it to require at least one checked account.
	 */
	boolean[] checkedBals;
	/**
	 * Row state as loaded: true where autochargecd is 1. Compared with checkedBals to list the
	 * accounts that were added or removed.
	 */
	public boolean[] orignlChecks;
	String expDate = "";
	private String[] yeara;
	TableLayout headings , headingsForParam36;
	RelativeLayout headingsXlarge, headingsForParam36Xlarge;
	int month,year,day ;
	/**
	 * The row date field last tapped; the date picker callback writes into it, so one picker
	 * serves every row.
	 */
	public  EditText finalPayDate ;
	private CreditCardValidator ccValidator;
	ArrayList<String> cardsList;
	/**
	 * Maps of the rows that passed every check on update; checkAutoPayDraftExist reads them to
	 * decide whether to warn before updating.
	 */
	private ArrayList<HashMap<String, String>> otp_autoPayExistListItems;

	AlertBoxes alertUtil;
	private AppSharedPreferences sharedPreferences;
	private OneTimePayValidator oneTimePayValidator;
	/**
	 * Only one date picker is kept; showPicker dismisses the old one before building a new one.
	 */
	private DatePickerDialog pickerDialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On versions below 3.0 the title bar is removed; requestWindowFeature has to run before
		// any content view is set.
		if(Data.Account.osVersion < 3.0){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		oneTimePayValidator = new OneTimePayValidator();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());

		ccValidator = new CreditCardValidator();

		try {
		try{
		// A SecurityException from installing the handler is swallowed so that loading still goes
		// on.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Uncaught exceptions on this thread are passed on to the thread group.
			thread.getThreadGroup().uncaughtException(thread, ex);
		}
		});
		}
		catch(SecurityException e)
		{
		}
	
	
	
	// The extras carry the member separator string, the row position and the screen data; without
	// extras the inherited values are kept.
	Bundle extras = getIntent().getExtras();

	if(extras !=null)
	{

		mbrsep= extras.getString("mbrsep");

		pos = extras.getInt("position");



		oneTimePayData = extras.getString("oneTimePayData");




	}//---end of if---

	// The values are copied into CountTimer's shared static fields and into the request map, which
	// the services and later requests read.
	CountTimer.mbrsep=mbrsep;
	CountTimer.pos=pos;
	intntValues = new HashMap<String, Object>();
	intntValues.put("mbrsep", mbrsep);

	intntValues.put("position", pos);

	utils = new UtilMethods(getApplicationContext());
	months = new ArrayList<String>();
	years = new ArrayList<String>();

	alertUtil = new AlertBoxes();


	// intntValues tells the service which call to make; this first request fetches the one-time
	// payment details, and later code overwrites "method" and adds "inputData".
	intntValues.put("transType", "Creditcard");

	intntValues.put("method", "GetOneTimePaymentDetails");
	
	createPrefObj();
	
	// The screen is built only after this task finishes: its onPostExecute decrypts the reply,
	// parses it and wires up the views, so no view field is set before then.
	new setDataForUI(this,intntValues).execute(0);


	}catch(Exception e){
	}
	}//---end of on create---




	/**
	 * This fun will store the data that get from xml recived from server in assigned varibles. 
	 * 
	 */
	public void setTheDatainArrayListsForEasyAccsng(){
try{
	oneTimePayMap = new HashMap<String,String>();
	oneTimePayListItmes = new ArrayList<String[]>();
	oneTimePayListParsedVals = new ArrayList<HashMap<String,String>>();
	otp_autoPayExistListItems = new ArrayList<>();

	// Each key is read on its own, so a missing tag gives an empty string for that key while the
	// others still load.
	String[] keys = new String[]{"haveAutoPayCC","haveAutoPayEC","CreditCardType","CreditCardNumber","CreditCardName",
			"CreditCardExpYear","CreditCardExpMonth","CreditCardZip","CreditCardCVV2","EndDateMM","EndDateDD","EndDateYY",
			"EMailAddress"};

	for(String key : keys){
		try{
			oneTimePayMap.put(key, utils.getTheNodeValue(oneTimePayData, key).trim());
		}
		catch(Exception e){
			oneTimePayMap.put(key, "");
		}

	}

	try{
		// Rows come from each listitem inside listitems; each row map needs an autochargecd value,
		// which is parsed as an integer below.
		oneTimePayListParsedVals = utils.parseListofTagsToArryLst("listitem","listitems",oneTimePayData);
	}catch(Exception e){
		oneTimePayListParsedVals = null;
	}
	oneTimePayListItmes = null;

	// Example: rows with autochargecd 1, 0 and 2 give orignlChecks true, false, false.
	orignlChecks = new boolean[oneTimePayListParsedVals.size()];

	for(int i =0; i <oneTimePayListParsedVals.size();i++){
		if(Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd")) == 1){
			orignlChecks[i] = true;
		}
		else{
			orignlChecks[i] = false;
		}
	}
	}catch(Exception e){

	}
	}

	/**
	 * This fun will load the required UI components and set the click listeners of the buttons.
	 */
	public void initializeUICompnants(){
try{
	
	nameOnCCrd =(EditText) findViewById(R.id.nameoncredit1);
	CCNo=(EditText) findViewById(R.id.cardno1);

	securityCode=(EditText) findViewById(R.id.security1);
	zip1=(EditText) findViewById(R.id.zipcode1);
	zip2=(EditText) findViewById(R.id.zipcode2);
	emailVal=(EditText) findViewById(R.id.emailval);
	expMonth=(Spinner) findViewById(R.id.expiredate1);
	expYear=(Spinner) findViewById(R.id.expiredate2);

	cardType=(Spinner) findViewById(R.id.cardTypeSpinner);

	submit=(Button) findViewById(R.id.submit);

	delete = (Button) findViewById(R.id.delete);

	oneTimePayList = (ListView) findViewById(R.id.accountinfoview);

	// On extra-large screens the general headings are shown and the alternate heading block is
	// hidden.
	if(Data.Account.xlargeScreen){
		headingsXlarge = (RelativeLayout) findViewById(R.id.headings);
		headingsForParam36Xlarge = (RelativeLayout) findViewById(R.id.headingsForParam36);

		headingsXlarge.setVisibility(View.VISIBLE);
		headingsForParam36Xlarge.setVisibility(View.GONE);
	}



	// Submit runs the update path of CCValidations and delete runs the delete path; both paths
	// check the email first.
	submit.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			CCValidations(true,false);
		}
	});
	delete.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			CCValidations(false,true);

		}});
	}catch(Exception e){
	

	}
	}

	/**
	 * Shows the message from checkAutoPayDraftExist; OK goes on with updateProfile, Cancel sends
	 * nothing, and the dialog cannot be closed by tapping outside or by back.
	 */
	private void showAutoPayDraftExistAlert(String msg) {
		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage(msg);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					updateProfile();

				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			});

			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		
	}

	/**
	 * This is for setting the prefferd data to the corresponding UI components.
	 */
	public void setDataForUiComps(){

try{

		// The day adapter is built for the current screen size and handed to the row adapter
		// together with the parsed rows.
		ArrayAdapter<String> dateAdapter = null;
		
		if (Data.Account.xlargeScreen) {
			dateAdapter = utils.creatSpinAdapterXlarge(autopaydate, this);
		} else {
			dateAdapter = utils.creatSpinAdapterAutoPay(autopaydate, this);
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		OneTimePayListAdapter_xlarge oneTimePayAdapter = new OneTimePayListAdapter_xlarge(oneTimePayListParsedVals, this,"CC",dateAdapter,inflater);

		oneTimePayList.setAdapter(oneTimePayAdapter);
		UtilMethods.setListViewHeightBasedOnChildren(oneTimePayList);

		PaymentCalls paymentCallObj = new PaymentCalls();
		// The stored card profile is fetched separately; profileRespListner.setData fills the card
		// fields and spinners when it arrives, so they stay blank until then.
		paymentCallObj.getCCProfile(this,false,intntValues,profileRespListner,false);

		emailVal.setText(oneTimePayMap.get("EMailAddress"));

		// Delete starts hidden and is shown if at least one row has autochargecd 1, the same value
		// that pre-checks a row.
		delete.setVisibility(View.GONE);

		for(HashMap<String,String> item : oneTimePayListParsedVals){
			if(Integer.parseInt(item.get("autochargecd")) == 1){
				delete.setVisibility(View.VISIBLE);
			}

		}
}catch(Exception e){


}
	}

	/**
	 * This fun will build the years for the credit card year drop down.
	 */
	String[] getTheYrsForCC(){
		// Builds 12 entries: empty at index 0, the current year at 1 and the next ten years at 2
		// to 11. Example: a current year Y gives "", Y, Y+1 up to Y+10. The month and day read
		// below are not used for the result.
		yeara = new String[12];
		try{


			Calendar today;
			int year = 0,month = 0,day = 0;

			today =  new GregorianCalendar();
			month = today.get(Calendar.MONTH);
			year = today.get(Calendar.YEAR);

			day = today.get(Calendar.DAY_OF_MONTH);

			for(int i =0;i<12;i++){

				if(i == 0){
					yeara[i] = "";
				}
				else if(i==1){
					yeara[i] = Integer.toString(year);
				}
				else{

					year++;
					yeara[i] = Integer.toString(year);
				}
			}

		}catch(Exception e){

		}
		return yeara;
	}

	/**
	 * Fills the month, year and card type spinners and selects the profile's values; each of the
	 * three parts has its own try, so a failure in one still lets the others load.
	 */
	public void setValsForSpinners(CreditCardProfile ccProfile){
try{
		ArrayAdapter<String> monthAdptr = null;

		String[] monthsar = new String[]{"","01","02","03","04","05","06","07","08","09","10","11","12"};

		Collections.addAll(months, monthsar);

		if (Data.Account.xlargeScreen) {
			monthAdptr = utils.creatSpinAdapterXlarge(monthsar, this);
		} else {
			monthAdptr = utils.creatSpinAdapter(monthsar, this);
		}

		expMonth.setAdapter(monthAdptr);

		// Index 0 is the empty entry, so a month number is also its position: month 7 selects
		// "07".
		expMonth.setSelection(ccProfile.getCardExpMonth());
		
		}catch(Exception E){
			E.printStackTrace();
		}
		try{

		String[] yrsa = getTheYrsForCC();

		Collections.addAll(years, yrsa);

		ArrayAdapter<String> yadptr = null;

		if (Data.Account.xlargeScreen) {
			yadptr = utils.creatSpinAdapterXlarge(yrsa, this);
		} else {
			yadptr = utils.creatSpinAdapter(yrsa, this);
		}

		expYear.setAdapter(yadptr);

		// The profile year is two digits, so "20" is prefixed to look it up among the four-digit
		// entries.
		expYear.setSelection(years.indexOf("20"+ccProfile.getCardExpYear()));

		}catch(Exception e){
			e.printStackTrace();
		}


		try {
			String[] cardsList1;
			
			try {
				// Card names from the settings are renamed to the labels setCardType looks for:
				// "American Express" to "AMEX", "Visa" to "VISA" and "Master" to "Mastercard".
				cardsList1 = new String[appSettings.getCardTypes().size()];
				if (appSettings.getCardTypes() != null) {
					cardsList1 = appSettings.getCardTypes().toArray(cardsList1);

					for (int i = 0; i < cardsList1.length; i++) {
						if (cardsList1[i].equals("American Express")) {
							cardsList1[i] = "AMEX";
						}
						if (cardsList1[i].equals("Visa")) {
							cardsList1[i] = "VISA";
						}
						if (cardsList1[i].equals("Master")) {
							cardsList1[i] = "Mastercard";
						}
					}

					// cardsList keeps the same order as the spinner, so getCardType can turn the
					// selected item back into its index.
					cardsList = new ArrayList<String>(Arrays.asList(cardsList1));
				} else {
					cardsList1 = new String[] { "Select", "VISA", "Mastercard",
							"Discover", "AMEX" };
				}

			} catch (Exception e) {
				// If the settings list cannot be read, the default list is used, where positions 1
				// to 4 match VISA, MASTER, DISCOVER and AMERICAN.
				cardsList1 = new String[] { "Select", "VISA", "Mastercard",
						"Discover", "AMEX" };
				cardsList = new ArrayList<String>(Arrays.asList(cardsList1));

			}

			try {
				if (Data.Account.xlargeScreen) {
					cardsAdptr = utils.creatSpinAdapterXlarge(cardsList1, this);
				} else {
					cardsAdptr = utils.creatSpinAdapter(cardsList1, this);

				}

				cardType.setAdapter(cardsAdptr);
				// The selection is set after the adapter because setCardType searches the
				// adapter's items.
				setCardType(ccProfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one chain of checks and stops at the first failure, showing its message and focusing
	 * its field. On update it checks the card, zip and email fields, then builds the request and,
	 * unless a row check failed, either warns about an existing draft or updates the profile. On
	 * delete it checks only the email before asking for confirmation.
	 */
	public void CCValidations(boolean isUpdate, boolean isDelete){
		
try{
	if(isUpdate){
		if(nameOnCCrd.getText().toString().length() <= 0){
			alertUtil.alertUtil(this, "Name on Card: Please enter the name as shown on the card.");
			nameOnCCrd.requestFocus();
		}
		else if(UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString())){
			alertUtil.alertUtil(this, "Name on Card: Invalid credit card name.");
			nameOnCCrd.requestFocus();
		}
		else if(CCNo.getText().toString().length() <= 0){
			alertUtil.alertUtil(this, "Card Number: The required field is empty.");
			CCNo.requestFocus();
		}
		else if(expMonth.getSelectedItemPosition() <= 0){
			alertUtil.alertUtil(this, "Expiration Date: Please select the expiration month.");
			expMonth.requestFocus();
		}
		else if(expYear.getSelectedItemPosition() <= 0){
			alertUtil.alertUtil(this, "Expiration Date:Please select the expiration year.");
			expYear.requestFocus();
		}
		else if(!isValidDate(expMonth.getSelectedItem().toString(),expYear.getSelectedItem().toString())){
			alertUtil.alertUtil(this, "Expiration Date: Invalid expiration date.");
			expMonth.requestFocus();
		}
		else if(zip1.getText().toString().length() <= 0){
			alertUtil.alertUtil(this, "Billing Zip: The required field is empty.");
			zip1.requestFocus();
		}
		else if((zip1.getText().toString() == null || zip1.getText().toString().trim().equals(""))
				&& (zip2.getText().toString() == null || zip2.getText().toString().trim().equals("")))
		{
			alertUtil.alertUtil(this, "Zip: The required field is empty.");
			zip1.requestFocus();
		}
		else if((zip1.getText().toString() != null && !zip1.getText().equals("")) &&
				((zip1.getText().toString().length() >0 && zip1.getText().toString().length() != 5)
				||(zip1.getText().toString().trim().equals("00000")
						|| (zip1.getText().toString().length() > 0 && zip1.getText().toString().trim().charAt(0) == '0' && zip1.getText().toString().trim().charAt(1) == '0' && zip1.getText().toString().trim().charAt(2) == '0')
						|| (zip2.getText().toString().length() > 0 && (zip1.getText().toString()+zip2.getText().toString()).length() != 9))))
		{
			alertUtil.alertUtil(this, "Billing Zip: Invalid zip format.");
			zip1.requestFocus();
		}
		else if(cardType.getSelectedItemPosition() <= 0){
			alertUtil.alertUtil(this, "Card Type: Select Card Type.");
			cardType.requestFocus();
		}
		else if(!securityCode.getText().toString().trim().equals("") && 
				(cardType.getSelectedItemPosition() > 0 && cardType.getSelectedItemPosition() < 4) &&
				securityCode.getText().toString().trim().length() !=3){
			alertUtil.alertUtil(this, "Security Code: Security Code must contain 3 digits.");
			securityCode.requestFocus();
		}
		else if(!securityCode.getText().toString().trim().equals("") &&
				(cardType.getSelectedItemPosition() == 4) && securityCode.getText().toString().trim().length() !=4){
			alertUtil.alertUtil(this, "Security Code: Security Code must contain 4 digits.");
			securityCode.requestFocus();
		}

		else if(CCNo.getText().toString().contains("*")){
			alertUtil.alertUtil(this, "Card Number: Please enter the full credit card Number.");
			CCNo.requestFocus();
		}

		else if(!CCNo.getText().toString().contains("*") && !ccValidator.validateCreditCard(
				CCNo.getText().toString().trim(), cardType.getSelectedItemPosition())){
			alertUtil.alertUtil(this, "Card Type: Invalid credit card type.");
			CCNo.requestFocus();
		}
		else if((emailVal.getText().toString().trim().equals("")))
		{
			alertUtil.alertUtil(this, "E-Mail ID: The required field is empty.");
			emailVal.requestFocus();
		}
		else if((!emailVal.getText().toString().trim().equals("")) && 
				(!utils.isValidEmail((emailVal.getText().toString().trim()))))
		{
			alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format.");
			emailVal.requestFocus();
		}
		else{
			// Cleared first because getAutoPayListData appends each row that passes its checks to
			// this list.
			otp_autoPayExistListItems.clear();
			// genrtInputForUpdtAndDel builds the request and runs the row checks; dontUPdate, set
			// by those checks, is read only after it returns.
			if(genrtInputForUpdtAndDel(isUpdate,isDelete) && !dontUPdate){
				String msg = oneTimePayValidator.checkAutoPayDraftExist(otp_autoPayExistListItems);
				if(msg!=null)
				{
					showAutoPayDraftExistAlert(msg);
				}
				else {
					updateProfile();
				}
			}
		}
	}
	else{


		// The delete path checks only the email; the card fields are neither validated nor sent.
		if((emailVal.getText().toString().trim().equals("")))
		{
			alertUtil.alertUtil(this, "E-Mail ID: The required field is empty.");
			emailVal.requestFocus();
		}
		else if(!(emailVal.getText().toString().trim().equals("")) && !(utils.isValidEmail(emailVal.getText().toString().trim()))){
			alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format.");
			emailVal.requestFocus();
		}
		else if(genrtInputForUpdtAndDel(isUpdate,isDelete)){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(false);

			builder.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");

			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The service runs only on OK and uses the DeleteOneTimePayment method and the
					// inputData already stored in intntValues.
					new OneTimePayServices(OneTimePayCreditCardUI.this,intntValues).execute();//delete the oneTime payment details.

				}
			});

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			builder.show();
		}
	}
}catch(Exception e){

}
	}


/**
 * This fun will validate the correctnes of given date.
 * @param exMonth Expiration month of the credit card.
 * @param exYear Expiration Year of the credit card.
 * @return boolean true or false ,depending on the correctnes of the date.
 */
	public boolean isValidDate(String exMonth, String exYear){

		// Calendar months are 0-based, so month+1 is compared with the selected month. When the
		// selected month is before the current month, the result is true only if the year differs
		// from the current year; otherwise it is true. Example: in June (index 5), "03" with the
		// current year gives 3 < 6 and the same year, so false; "06" gives true.
		int month = 0, year = 0, selMonth = 0, selYear = 0;

		try{
			Calendar today;
			today = new GregorianCalendar();
			month = today.get(Calendar.MONTH);
			year = today.get(Calendar.YEAR);

			selMonth = Integer.parseInt(exMonth);
			selYear = Integer.parseInt(exYear);
		}catch(Exception e){
			// Non-numeric input, such as the empty spinner entry, returns false.
			return false;
		}
		if(selMonth < month+1){

			return selYear != year;
		}
		return true;
	}

	/**
	 * Checks length and leading digits per type: VISA 13 to 16 digits starting with 4, MASTER 16
	 * starting with 51 to 55, DISCOVER 16 starting with 6011, AMERICAN 15 starting with 34 or 37.
	 * Any other type code returns false. Example: "6011" followed by twelve digits passes for
	 * DISCOVER.
	 */
	private boolean isValidCCNo(String ccno, int ccType){

		boolean flg = false;

		switch(ccType){   
		case VISA:

			if((ccno.length() >= 13 && ccno.length() <= 16)){
				if(Integer.parseInt(ccno.substring(0,1)) == 4){

					flg = true;

				}
			}

			break;

		case MASTER:

			if((ccno.length() == 16 && Integer.parseInt(ccno.substring(0,2)) >= 51 
					&& Integer.parseInt(ccno.substring(0,2)) <= 55)){

				flg = true;
			}

			break;

		case DISCOVER:

			if((ccno.length() == 16 && Integer.parseInt(ccno.substring(0,4)) == 6011))
			{               

				flg = true;
			}

			break;

		case AMERICAN:

			if((ccno.length() == 15 && (Integer.parseInt(ccno.substring(0,2)) == 34 || 
					Integer.parseInt(ccno.substring(0,2)) == 37)))
			{

				flg = true;
			}

			break;

		}

		return flg;
	}

	/**
	 * This fun collects the data of each list item of the ListView for the update or delete request.
	 */
	public void getAutoPayListData(boolean isUpdate){

		// The static lists on OneTimePayServices are reset on each call so they hold only the
		// changes of this submit.
		OneTimePayServices.addedActs = new ArrayList<String>();

		OneTimePayServices.rmvdActs = new ArrayList<String>();
		dontUPdate = false;


		// One entry per adapter row; row i is read through getChildAt(i) and matched to the parsed
		// map at the same index.
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];


		for(int i=0 ;i < oneTimePayList.getAdapter().getCount();i++){

			final View listItem = oneTimePayList.getChildAt(i);

			final EditText maxAmounttoPay=(EditText)listItem.findViewById(R.id.maxamounttopay);

			CheckBox oneTimePaych =(CheckBox)listItem.findViewById(R.id.bcheck);

			final EditText payDate=(EditText)listItem.findViewById(R.id.onetimedateval);

			final HashMap<String,String> mapRef =  oneTimePayListParsedVals.get(i);

			// On update, checked rows are validated and sent with an amount and date; on delete
			// they are sent with checkcode 0 and no amount or date.
			if(oneTimePaych.isChecked()){


				checkedBals[i] = true;

				if (isUpdate) {

					Calendar today;

					int year = 0, month = 0, day = 0;

					today = Calendar.getInstance();

					year = today.get(Calendar.YEAR);

					month = today.get(Calendar.MONTH) + 1;

					day = today.get(Calendar.DAY_OF_MONTH);

					// year1, month1 and day1 give the last allowed date, today plus
					// getMaxOneTimePaymentDays; Calendar rolls the month and year over when the
					// days run past the month's end.
					today.add(Calendar.DAY_OF_MONTH,
							appSettings.getMaxOneTimePaymentDays());


					int year1 = today.get(Calendar.YEAR);

					int month1 = today.get(Calendar.MONTH) + 1;

					int day1 = today.get(Calendar.DAY_OF_MONTH);
					String[] dateEdTxt;

					int selYear = 0, selMonth = 0, selDay = 0;

					try{

						if(payDate.getText().toString().trim().length() > 0){

							// The field holds MM/dd/yyyy, so index 0 is the month, 1 the day and 2
							// the year; a failed parse leaves zeros, which the future-date check
							// below rejects.
							dateEdTxt    = payDate.getText().toString().trim().split("/");

							selYear  = Integer.parseInt(dateEdTxt[2]);
							selMonth = Integer.parseInt(dateEdTxt[0]);
							selDay   = Integer.parseInt(dateEdTxt[1]);
						}

					}catch(Exception e){

					}

					AccountMember accountMember = null;
					String mbrseps = (String) mapRef.get("mbrsep");
					if (mbrseps != null&& !mbrseps.toString().trim().isEmpty()) {
						accountMember = UtilMethods.getAccountMemberOfSep(mbrseps.toString().trim());
					}
						
					// A status containing "active ppm" or a member with ccallow 1 blocks the
					// payment. Each failing check in this block shows one alert, sets dontUPdate
					// and returns at once, so later rows are neither read nor added and the update
					// is not sent.
					if (((String) mapRef.get("status")).toLowerCase(Locale.US).contains("active ppm")) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
						"One-time payment is not allowed on this account. ");
					
						dontUPdate = true;
					
						return;
					}else if (accountMember!= null &&accountMember.getCcallow()==1) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
					"You cannot make Credit Card payment for account "+mapRef.get("mbrsep")+".");
						dontUPdate = true;
						return;
					}

					if(oneTimePaych.isChecked() && payDate.getText().toString().trim()
							.equals("")){
						
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,"Pay Date: The payment date cannot be empty.");

						dontUPdate = true;

						return;
					}

					// Rejects dates up to and including today. Example: in the current month, a
					// day equal to today matches neither exclusion and is rejected, while a later
					// day in that month is accepted.
					if( oneTimePaych.isChecked() &&
							((selYear <= year) &&
									(!((selYear == year) && (selMonth > month))) &&
									(!((selYear == year) && ((month == selMonth) &&
											(selDay > day)))))) {


						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Pay Date: Please select future payment date.");

						dontUPdate = true;

						return;
					}
					else if(oneTimePaych.isChecked() &&
							(selYear > year1 ||

									(selYear == year1 && selMonth > month1) ||

									(selYear == year1 && month1 == selMonth && selDay > day1))){


						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Pay Date: The payment date cannot be more then "
										+ appSettings.getMaxOneTimePaymentDays()
										+ " days from today.");

						dontUPdate = true;

						return;
					}


					if(oneTimePaych.isChecked() && maxAmounttoPay.getText().toString().trim()
							.equals("")){

						alertUtil.alertUtil(OneTimePayCreditCardUI.this,"Amt to Pay: The payment amount cannot be empty.");

						dontUPdate = true;

						return;
					}
					// Matches the exact "0.00" text the row adapter writes for empty, unusable or
					// disabled amounts.
					if(oneTimePaych.isChecked() && maxAmounttoPay.getText().toString().trim()
							.equals("0.00")){

						alertUtil.alertUtil(OneTimePayCreditCardUI.this,"Amt to Pay: The payment amount cannot be equal to zero.");

						dontUPdate = true;

						return;
					}
					// Commas from the formatted amount are removed before parsing, and the amount
					// written below is also sent without commas.
					if(oneTimePaych.isChecked() && Double.parseDouble(maxAmounttoPay.getText().toString().
							replaceAll(",", "").trim()) > 999999999.99){

						alertUtil.alertUtil(OneTimePayCreditCardUI.this,"Amt to Pay: The payment amount cannot be greater than 999,999,999.99.");

						dontUPdate = true;

						return;
					}

					otp_autoPayExistListItems.add(mapRef);

					// Each row becomes one mbrseps block holding mbrsep, otpaymentamt,
					// otpaymentdate and, for most cases, checkcode.
					input.append("<mbrseps><mbrsep>" + mapRef.get("mbrsep") + "</mbrsep>");

					input.append("<otpaymentamt>"
							+ maxAmounttoPay.getText().toString().replace(",", "") + "</otpaymentamt>");
					if(!payDate.getText().toString().trim().equals(""))
					{
						String paydateTmp = "";

						try {
							String endDateStr = payDate.getText().toString();
							DateFormat formatter = null;
							Date endDate = null;

							// The date goes from MM/dd/yyyy to MM/dd/yy and then loses its
							// slashes, so it is sent as six digits MMddyy. If parsing fails,
							// formatting null throws and the outer catch leaves the date empty.
							formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
							try {
								endDate = (Date) formatter.parse(endDateStr);

							} catch (ParseException e) {
								e.printStackTrace();
							}
							formatter = new SimpleDateFormat("MM/dd/yy", Locale.US);
							paydateTmp   = formatter.format(endDate);
							try{
								if (paydateTmp != "") {
									paydateTmp = paydateTmp.replaceAll("/", "");
								}
							} catch (Exception e) {

							}
						} catch (Exception e) {

						}
						input.append("<otpaymentdate>" + paydateTmp
								+ "</otpaymentdate>");
						input.append("<checkcode>1</checkcode>");
					}
					else
					{
						input.append("<otpaymentdate></otpaymentdate>");

					}


					input.append("</mbrseps>");

				}
				else{


					input.append("<mbrseps><mbrsep>" + mapRef.get("mbrsep") + "</mbrsep>");

					input.append("<otpaymentamt></otpaymentamt>");

					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");

					input.append("</mbrseps>");
				}

			}
			else
			{
				// An unchecked row is sent only if it was checked when loaded, with checkcode 0;
				// rows that were never checked are left out of the request.
				if(orignlChecks[i] == true)
				{
					input.append("<mbrseps><mbrsep>" + mapRef.get("mbrsep") + "</mbrsep>");

					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
				checkedBals[i] = false;
			}
			// Example: orignlChecks [true, false] and checkedBals [false, true] put row 0's mbrsep
			// into rmvdActs and row 1's into addedActs.
			if (isUpdate) {
				if(orignlChecks[i] != checkedBals[i] && orignlChecks[i] == true && checkedBals[i] == false)
				{

					OneTimePayServices.rmvdActs.add(mapRef.get("mbrsep").toString());

				}
				if(orignlChecks[i] != checkedBals[i] &&  orignlChecks[i] ==false && checkedBals[i] == true)
				{
					OneTimePayServices.addedActs.add(mapRef.get("mbrsep").toString());


				}
			}
		}
	}


	/**
	 * This ListView adapter created to inflate the data that is required  to used to fill the list_items.
	 *
	 */
	public class OneTimePayListAdapter_xlarge extends BaseAdapter{

		ArrayList<HashMap<String,String>> oneTimePayListItems;
		Context cntxt;
		LayoutInflater inflater;
		String payType;
		String[] autopaydate;
		ArrayList oneTimePayDtList;
		ArrayAdapter<?> dateAdapter;
		HashMap<String,String> autoPayValsChng = null;
		DecimalFormat formatter;
		int month,year,day;
		AlertBoxes alertUtil;

		private static final int SHOW_DATE_PICK = 1;

		public OneTimePayListAdapter_xlarge(ArrayList<HashMap<String,String>> oneTimePayListParsedVals, Context c, String payTyp,
				ArrayAdapter<String> dapter, LayoutInflater inflater){
			//getting data in constructor.
			
			oneTimePayListItems = oneTimePayListParsedVals;

			cntxt = c;

			payType = payTyp;


			autopaydate = new String[]{"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
			oneTimePayDtList = new ArrayList();

			dateAdapter = dapter;
			this.inflater = inflater;

			formatter = UtilMethods.getFormatter();

			alertUtil = new AlertBoxes();
		}
		boolean endDate = false;

		@Override
		public int getCount() {

			return oneTimePayListItems.size();
		}

		@Override
		public Object getItem(int position) {

			// Always null; rows are read from oneTimePayListItems by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}



		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View rowView = null;

			try {

				// A new row is inflated on every call and convertView is not reused, so each row
				// gets fresh listeners and its own amount popup.
				rowView = inflater.inflate(R.layout.onetimepayment_list_item, parent, false);

				CheckBox onetimepaychk = (CheckBox) rowView.findViewById(R.id.bcheck);

				TextView accNo = (TextView) rowView.findViewById(R.id.accountno);

				final EditText onetimedateval = (EditText) rowView.findViewById(R.id.onetimedateval);

				// The date field cannot be typed into; a tap opens the date picker, and
				// finalPayDate records which row's field gets the result.
				onetimedateval.setFocusableInTouchMode(false);
				onetimedateval.setOnClickListener(new OnClickListener() {


					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						

						 finalPayDate = onetimedateval;
						
						endDate = true;
						
						showPicker(SHOW_DATE_PICK);
						
						
					}
				});

				UtilMethods util  = new UtilMethods(getApplicationContext());

				final HashMap<String,String> mapRef=(HashMap<String,String>) oneTimePayListItems.get(position);

				accNo.setText(mapRef.get("mbrsep"));

				Collections.addAll(oneTimePayDtList, autopaydate);

				try{
					// Server dates use "-" as separator; replacing it gives the slash form that
					// the rest of this code splits and parses.
					onetimedateval.setText(mapRef.get("otpaymentdate").replaceAll("-", "/"));
				}
				catch(Exception e){
				}

				final EditText maxAmounttoPay=(EditText)rowView.findViewById(R.id.maxamounttopay);
				// The amount field is read-only and opens the popup when tapped, so amounts are
				// entered only through the popup.
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);

				try{
					// A missing or non-numeric amount shows "0.00".
					maxAmounttoPay.setText(formatter.format(Double.parseDouble(mapRef.get("otpaymentamt"))));
				}
				catch(Exception e){
					maxAmounttoPay.setText("0.00"); 
				}


				final Dialog amtPopup = new Dialog(cntxt);

				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

				amtPopup.setContentView(R.layout.thresholdpopup);

				amtPopup.setCancelable(true);

				final Button b1=(Button)amtPopup.findViewById(R.id.Btn1);

				final Button b2=(Button)amtPopup.findViewById(R.id.Btn2);
				
				if (Data.Account.xlargeScreen) {
					Button b3 = (Button) amtPopup
							.findViewById(R.id.tresholdHeading);
					b3.setText("Amt to Pay");			
					}

				final EditText amtVal = (EditText)amtPopup.findViewById(R.id.thresholdedit);
				
				// The input filter is built with 2, and limits what can be typed into the popup's
				// amount field.
				amtVal.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

				final AlertBoxes alert = new AlertBoxes();

				b2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						amtPopup.dismiss();
					}
				});

				b1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{

							// Example: "1234" becomes 12.34 and "12.5" stays 12.5 before
							// formatting. Empty input leaves the amount as it was; a lone "." sets
							// 0.00 and returns before the popup is dismissed.
							String value = amtVal.getText().toString().replace(",", "");

							if(value.length() > 0){
								if(value.equals(".") && value.length() == 1)
								{
									maxAmounttoPay.setText("0.00");
									return;
								}
								// Without a decimal point the value is taken as cents.
								if(!value.contains(".")){
									Double b = Double.parseDouble(value)/100; 
									maxAmounttoPay.setText(formatter.format(b));
								}
								else
								{
									maxAmounttoPay.setText(formatter.format(Double.parseDouble(value)));
								}
							}

						}
						catch(Exception e){

						}

						amtPopup.dismiss();
					}
				});

				maxAmounttoPay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The popup opens with the current formatted amount, which may hold
						// commas; OK strips them before parsing.
						amtVal.setText(maxAmounttoPay.getText().toString());
						amtPopup.show();
					}
				});

						// autochargecd sets the initial row state: 3 or more clears and disables
						// the row; for "CC", 1 checks it and 0 or 2 clears it; for "EC", 2 checks
						// it and 0 or 1 clears it. A missing code leaves the row as loaded.
						if(mapRef.get("autochargecd")!= null && 
								Integer.parseInt(mapRef.get("autochargecd")) >= 3){

							onetimepaychk.setChecked(false);
							onetimepaychk.setEnabled(false);
							onetimedateval.setText("");
							maxAmounttoPay.setText("0.00");
							onetimedateval.setEnabled(false);
							maxAmounttoPay.setEnabled(false);
						}
						else if(payType.equals("CC")&& mapRef.get("autochargecd")!= null && 
								Integer.parseInt(mapRef.get("autochargecd")) == 1){


							onetimepaychk.setChecked(true);

						}
						else if(payType.equals("CC") && mapRef.get("autochargecd")!= null && 
								(Integer.parseInt(mapRef.get("autochargecd")) == 2 || 
								Integer.parseInt(mapRef.get("autochargecd")) == 0)){

							onetimedateval.setText("");

							maxAmounttoPay.setText("0.00");

							onetimepaychk.setChecked(false);

						}
						else if(payType.equals("EC") && mapRef.get("autochargecd")!= null && 
								(Integer.parseInt(mapRef.get("autochargecd")) == 1 || 
								Integer.parseInt(mapRef.get("autochargecd")) == 0)){

							onetimedateval.setText("");

							maxAmounttoPay.setText("0.00");

							onetimepaychk.setChecked(false);

						}
						else if(payType.equals("EC") && mapRef.get("autochargecd")!= null && 
								Integer.parseInt(mapRef.get("autochargecd")) == 2){
							
							onetimepaychk.setChecked(true);
						}


				if(Data.Account.xlargeScreen){
					// Every second row, at positions 1, 3, 5 and so on, gets a tinted background.
					if((position + 1) % 2 == 0)
					{
						rowView.setBackgroundColor(Color.parseColor("#1A5884"));
						rowView.getBackground().setAlpha(30);
					}
				}else{
					if((position+1) % 2 == 0)
					{	
						rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
					}
				}


			} catch (Exception e) {

			}

			return rowView;
		}

		public class DDes implements InputFilter {
			
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, 
					int dstart, int dend) {
				
				String s = null;
				if(source != null && source.equals("") && !((String) source).contains(".")){
					s = String.valueOf(Double.parseDouble(source.toString())/100);
				}
				return String.valueOf(s); 
			}  
			
		}

	}
	
	

	/**
	 * Opens the picker on the date in finalPayDate when it parses as MM/dd/yyyy, otherwise on
	 * today; the 0-based month from Calendar is what DatePickerDialog expects.
	 */
	private void showPicker(int id) {
		try{


			final Calendar calendar = Calendar.getInstance();
			   String finalPayDateStr = finalPayDate.getText().toString();
			    if(finalPayDateStr!=null && finalPayDateStr.length()>0) {
			     try {
			      calendar.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(finalPayDateStr));
			     } catch (Exception e) {
			      e.printStackTrace();
			     }
			    }
			  year = calendar.get(Calendar.YEAR);
			  month = calendar.get(Calendar.MONTH);
			  day = calendar.get(Calendar.DAY_OF_MONTH);

			if(id == SHOW_DATE_PICK){


				// Dismissing the previous dialog keeps a single picker open at a time.
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
				  // On API 24 the dialog is built with the Material light alert theme; other
				  // levels use the default theme.
				  if (android.os.Build.VERSION.SDK_INT == 24) {
					   pickerDialog = new DatePickerDialog(this,
					    android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month,
					       day);
					  } else {

				pickerDialog = new DatePickerDialog(this,
						dateListener, year, month,
						day);
					  }
				
				pickerDialog.show();
			}
		}catch(Exception e){

			e.printStackTrace();
		}
	}

	/**
	 * Accepts a pick only if it is strictly after today and no later than today plus
	 * getMaxOneTimePaymentDays, then writes it as MM/dd/yyyy into finalPayDate; any other pick
	 * shows one of two alerts and leaves the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
	    @Override
	    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
	    	
	    	int year, month, day ;
			
			Calendar today;
			today = new GregorianCalendar();
			year = today.get(Calendar.YEAR);
			month = today.get(Calendar.MONTH);
			day = today.get(Calendar.DAY_OF_MONTH);
			
			// Latest allowed payment date.
			Calendar c1 = Calendar.getInstance();
			// c1 holds the last allowed date; mcd is 0-based like selectedMonth, so the two
			// compare directly.
			c1.add(Calendar.DATE, appSettings.getMaxOneTimePaymentDays());
			int mcd=c1.get(Calendar.MONTH);
			int ydr=c1.get(Calendar.YEAR);
			int dd=c1.get(Calendar.DAY_OF_MONTH);
			
			// A later year, the current year with a later month, or the current month with a later
			// day counts as future; every other pick is today or earlier.
			if(selectedYear > year ){
				
				 // The same upper-bound test is used in each branch: the pick is in range if its
				 // year is before ydr, or in the same year with an earlier month, or in the same
				 // month with a day no later than dd.
				 if( ((selectedYear <= ydr) &&
					( (selectedYear < ydr) || (selectedMonth <= mcd))) &&
					( (selectedYear < ydr) || (selectedMonth < mcd) || (selectedDay <= dd))) {
				
				// selectedMonth is 0-based, so it is raised by one before padding: 8 becomes "09",
				// and a day of 5 becomes "05".
				selectedMonth++;
				String m = selectedMonth <=9?"0"+selectedMonth:Integer.toString(selectedMonth);
        finalPayDate.setText(m +"/"+((selectedDay <=9) ? "0"+Integer.toString(selectedDay) : Integer.toString(selectedDay))+ "/"+ selectedYear);
        		}
				else{
					alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: The payment date cannot be more then "
	    		+appSettings.getMaxOneTimePaymentDays() +" days from today.");
					finalPayDate.requestFocus();
				}
			}
			else if(selectedYear == year){
				if(selectedMonth > month){
					
					if( ((selectedYear <= ydr) &&
							( (selectedYear < ydr) || (selectedMonth <= mcd))) &&
							( (selectedYear < ydr) || (selectedMonth < mcd) || (selectedDay <= dd))) {
						
						selectedMonth++;
						String m = selectedMonth <=9?"0"+selectedMonth:Integer.toString(selectedMonth);
						finalPayDate.setText(m+"/"+((selectedDay <=9) ? "0"+Integer.toString(selectedDay) : Integer.toString(selectedDay))+ "/"+ selectedYear);
						}
						else{
							alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: The payment date cannot be more then "
						+appSettings.getMaxOneTimePaymentDays() +" days from today.");
							finalPayDate.requestFocus();
						}
					
				}
				else if(selectedMonth == month){
					
					if(selectedDay > day){
						
						if( ((selectedYear <= ydr) &&
								( (selectedYear < ydr) || (selectedMonth <= mcd))) &&
								( (selectedYear < ydr) || (selectedMonth < mcd) || (selectedDay <= dd))) {
							
							selectedMonth++;
					String m = selectedMonth <=9?"0"+selectedMonth:Integer.toString(selectedMonth);
					finalPayDate.setText(m+"/"+((selectedDay <=9) ? "0"+Integer.toString(selectedDay) : Integer.toString(selectedDay))+ "/"+ selectedYear);
							}
							else{
								alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: The payment date cannot be more then "
							+appSettings.getMaxOneTimePaymentDays() +" days from today.");
								finalPayDate.requestFocus();
							}
					}
					else{
						alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: Please select future payment date.");
						finalPayDate.requestFocus();
					}
				}
				else{
					alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: Please select future payment date.");
					finalPayDate.requestFocus();
				}
			}
			else{
				alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Pay Date: Please select future payment date.");
				finalPayDate.requestFocus();
			}
	    }

		
	};
	/**
	 * An AsyncTask to set the data to corresponding UI components.
	 */
	public class setDataForUI extends OneTimePayServices{
		ProgressDialog pd;
		/**
		 * Shares the service's context and request map, so the call made depends on the "method"
		 * value in intntValues when execute runs.
		 */
		public setDataForUI(Context context, HashMap intntValues) {
			super(context,intntValues);

		}
		/**
		 * The progress dialog cannot be cancelled and blocks the screen until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute(){

			pd = new ProgressDialog(OneTimePayCreditCardUI.this);

			pd.setTitle(getString(R.string.oneTimePayment));

			pd.setMessage("Please wait...");

			pd.setCancelable(false);

			pd.setCanceledOnTouchOutside(false);

			pd.show();

		}
		@Override
		protected String doInBackground(Integer... params) {

			// The Integer argument is ignored; the parent's doInBackground is called with no
			// parameters.
			return super.doInBackground();
		}
		protected void onPostExecute(String result){
            try{
			super.onPostExecute(result);

			try {

				// The reply is decrypted before parsing; if decryption throws, the earlier
				// oneTimePayData stays, which on the first load is the value from the intent
				// extras.
				oneTimePayData = CryptingUtil.decrypt(result);
			} catch (Exception e) {

				e.printStackTrace();
			}

			// If the reply contains an edit tag, the whole button bar is hidden.
			if(oneTimePayData.contains("<edit>")) {
				
				LinearLayout btnLnr = (LinearLayout)findViewById(R.id.allbuttons);
				btnLnr.setVisibility(View.GONE);
			}
			
			// Parsing runs before the views are set up, since setDataForUiComps reads the parsed
			// rows and oneTimePayMap.
			setTheDatainArrayListsForEasyAccsng();

			try {
				pd.dismiss();
			} catch (Exception e) {
				
			}

			initializeUICompnants();

			setDataForUiComps();

			// Set only after a full load, which lets onResume reload from then on.
			onCreateCalled = true;
           }catch(Exception e){
			if (pd != null && pd.isShowing())
				pd.dismiss();
	}
		}
	}




	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the load task started in onCreate has not finished yet, so only
		// later resumes reload; the method is reset because submit and delete overwrite it.
		if(onCreateCalled){
			intntValues.put("transType", "Creditcard");

			intntValues.put("method", "GetOneTimePaymentDetails");

			this.oneTimePayListParsedVals = new ArrayList<HashMap<String,String>>();

			new setDataForUI(this,intntValues).execute(0);
		}
	}
	
	/**
	 * This fun returns the selected expiration month, or the two digit expiration year.
	 * @param dateType date type may be month or year.
	 */
	String getExpDate(String dateType){
		
		// A four-character year keeps only its last two characters; any other entry is returned as
		// it is.
		if(dateType.equals("year")){
			
			if(expYear.getSelectedItem().toString().length() == 4){
				
				return expYear.getSelectedItem().toString().substring(2,4);
			}
			else{
				
				return expYear.getSelectedItem().toString();
			}
		}
		else
		{
			return expMonth.getSelectedItem().toString();
		}	
	}
	
	/**
	 * This fun will find the card type using the selected item of card type spinner.
	 * @return card type
	 */
	int getCardType(){	
		
		// Returns the selected item's index in cardsList, or 0 when position 0 is chosen; with the
		// default list, VISA gives 1 and AMEX 4, matching the constants.
		int cardTypeCode =0;
		
		if(cardType.getSelectedItemPosition() > 0){

			cardTypeCode = cardsList.indexOf(cardType.getSelectedItem());
		}		
		return cardTypeCode;
	}

	
	/**
	 * Maps profile codes 1 to 4 to a label and selects the adapter position with that label,
	 * ignoring case; other codes leave the selection unchanged, and if a label appears twice the
	 * last match is selected.
	 */
	void setCardType(CreditCardProfile ccProfile){
		
		try{
		if(ccProfile.getCardType() == 1){
			
			for(int i = 0; i < cardsAdptr.getCount();i++){	
				
				if("VISA".equalsIgnoreCase(cardsAdptr.getItem(i).toString())){
					cardType.setSelection(i);
				}
			}
		}
		else if(ccProfile.getCardType() == 2){

			for(int i = 0; i < cardsAdptr.getCount();i++){
				
				if("Mastercard".equalsIgnoreCase(cardsAdptr.getItem(i).toString())){
					cardType.setSelection(i);
				}
			}
		}
		else if(ccProfile.getCardType() == 3){

			for(int i = 0; i < cardsAdptr.getCount();i++){
				
				if("Discover".equalsIgnoreCase(cardsAdptr.getItem(i).toString())){
					cardType.setSelection(i);
				}
			}
		}
		else if(ccProfile.getCardType() == 4){

			for(int i = 0; i < cardsAdptr.getCount();i++){
				
				if("AMEX".equalsIgnoreCase(cardsAdptr.getItem(i).toString())){
					cardType.setSelection(i);
				}
			}
		}
	}catch(Exception e){
		
	}
	}
	

	/**
	 * Builds the request XML in input and fills intntValues for the service; it returns false only
	 * on update when no account is checked. The layout is data, then mbrno, then the card fields
	 * on update, then one block per row.
	 */
	boolean genrtInputForUpdtAndDel(boolean update, boolean delete)
	{
		// Only the part of mbrsep before the first "-" is sent as mbrno.
		String[] mbrParts = mbrsep.split("-");

		input = new StringBuffer();
		input.append("<data>");
		input.append("<mbrno>" + mbrParts[0] + "</mbrno>");
		if( update){

			// The card type is sent as 99 here, whatever the spinner shows.
			input.append("<ccardtype>99</ccardtype>");

			input.append("<ccardnum>" + CCNo.getText().toString() + "</ccardnum>");

			// The name is wrapped in CDATA so characters such as & or < in it are not read as
			// markup.
			input.append("<ccholdername><![CDATA["+ nameOnCCrd.getText().toString() + "]]></ccholdername>");
			try{

				// The expiry is sent as YYMM: the last two digits of the year, then the month, so
				// a year ending in 31 with month "07" gives "3107". With the empty year entry the
				// substring throws and an empty tag is sent.
				input.append("<ccardexpdte>"
						+ expYear.getSelectedItem().toString().trim().substring(2, 4)
						+ expMonth.getSelectedItem().toString() + "</ccardexpdte>");
			}catch(Exception e){
				input.append("<ccardexpdte></ccardexpdte>");
			}
			// A missing zip extension is padded with "0000", so "12345" is sent as "123450000".
			if(zip2.getText().toString() == null ||zip2.getText().toString().trim().equals("")){
				input.append("<zip>"+zip1.getText().toString()+ "0000"+"</zip>");
			}
			else{
				input.append("<zip>"+zip1.getText().toString()+ zip2.getText().toString()+"</zip>");
			}

			input.append("<cvv2code>" + securityCode.getText().toString()+ "</cvv2code>");

			input.append("<emailaddr>" + emailVal.getText().toString() + "</emailaddr>");

		}

		// Row blocks go between the card fields and the closing tag; if a row check fails, that
		// method returns early with dontUPdate set, but this method still finishes and stores the
		// request built so far.
		getAutoPayListData(update);

		input.append("</data>");

		if(update){
			intntValues.put("method", "UpdateOneTimePaymentDetails");
		}
		else if(delete){
			intntValues.put("method", "DeleteOneTimePayment");
			intntValues.put("isAutoPayCC", oneTimePayMap.get("haveAutoPayCC"));
			intntValues.put("isAutoPayEC",oneTimePayMap.get("haveAutoPayEC"));
		}


		intntValues.put("transType", "Creditcard");

		intntValues.put("inputData", input.toString());

		// true when at least one account is checked
		boolean flg = true ;

		// Trace: [false, false, true] gives false after i=0 and true at i=1; once true it stays
		// true. An empty list leaves the flag false.
		if(checkedBals.length == 1){
			flg = checkedBals[0];
		}
		else{
			flg = false;
			for(int i =0;i < checkedBals.length-1;i++){

				if(i == 0 ? (checkedBals[i] == false && checkedBals[i+1] == false)
						: (flg == false && checkedBals[i+1] == false)){

					flg = false;	
				}
				else{
					flg= true;
				}
			}
		}

		if (!flg && update) {

			alertUtil
			.alertUtil(OneTimePayCreditCardUI.this,"You must select at least one account for One-time Payment.");

			return false;

		}

		return true;
	}
	
	/** This fun will make use of other fun To get the preferences of current activity location.*/
	void createPrefObj(){
		
		try {


			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			setLocations = sharedPreferences.getPrefLocations();

			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				// When locations are stored, callGetLocation keeps its current value; when none
				// are stored it is set to true.
				if (Data.Account.callGetLocation) {

					Data.Account.callGetLocation = true;

				} else {
					Data.Account.callGetLocation = false;

				}
			} else {

				Data.Account.callGetLocation = true;

			}

			// CountTimer's shared static fields get the same objects, so the base class works with
			// this screen's request map, preferences and locations.
			CountTimer.intntValues = intntValues;
			CountTimer.app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;

		} catch (Exception e) {

			

		}

	}
	
	/**
	 * Only for a single account with autochargecd 3: shows one alert naming the account and hides
	 * submit and delete; singleEditShown stops the alert from repeating.
	 */
	void checkAndShowEdit(){
		
		try{
			
			if(oneTimePayListParsedVals.size() == 1){
				
				HashMap<String,String> item = oneTimePayListParsedVals.get(0);
				
				if(Integer.parseInt(item.get("autochargecd")) == 3 && 
						!singleEditShown){
					
					alertUtil.alertUtil(OneTimePayCreditCardUI.this, "Account "+item.get("account")+" is paid by draft. AutoPay is not allowed.");
					
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					
					singleEditShown = true;
				}
			}
			
		}
		catch(Exception e){
			
		}
		
	}

	/**
	 * Sends the card details from the form; profileRespListner.onProfileUpdated then runs the
	 * one-time payment request already prepared in intntValues.
	 */
	void updateProfile() {
		PaymentCalls paymentCallObj = new PaymentCalls();
		paymentCallObj.updateProfile(this,getCCData(),profileRespListner,"One Time Pay");

	}

	/**
	 * Builds the profile update from the form; unlike the XML request, the zip here is zip1
	 * followed by zip2 with no padding.
	 */
	CCInputForUpdate getCCData() {
		CCInputForUpdate ccDetails = new CCInputForUpdate();
		ccDetails.setCardAccountNumber(CCNo.getText().toString());
		ccDetails.setNameOnCard(nameOnCCrd.getText().toString());
		// The member number is zero-padded to eight digits: "1234" becomes "00001234"; a
		// non-numeric member number throws out of this method.
		ccDetails.setCustomerAccountNumber(String.format("%08d", Integer
				.parseInt(AccountDtls.getAccountDtls().getMemberNumber())));

		if (expMonth != null && expMonth.getSelectedItem() != null) {
			String month = (String) expMonth.getSelectedItem();
			if (month != null && !month.isEmpty()) {
				ccDetails.setExpiryMonth(Long.parseLong(expMonth
						.getSelectedItem().toString()));
			}
		}

		if (expYear != null && expYear.getSelectedItem() != null) {
			String year = (String) expYear.getSelectedItem();
			// Only the last two digits of the year are sent; empty month or year entries leave the
			// expiry unset.
			if (year != null && !year.isEmpty()) {
				ccDetails.setExpiryYear(Long.parseLong(expYear.getSelectedItem()
						.toString().trim().substring(2, 4)));
			}
		}
		ccDetails.setCardType(PaymentCalls.getCardTypeInString(getCardType()));
		ccDetails.setStreet("");
		ccDetails.setState("");
		ccDetails.setCity("");
		ccDetails.setZip(zip1.getText().toString() + zip2.getText().toString());
		return ccDetails;
	}
	
	/**
	 * setData fills the form from the profile and then the spinners; onProfileUpdated runs the
	 * OneTimePayServices call only when the update succeeded.
	 */
	PaymentCalls.PaymentResponse profileRespListner = new PaymentCalls.PaymentResponse() {

		@Override
		public void setData(CreditCardProfile cardProfile) {
			if(cardProfile.getCardName()!=null){
			nameOnCCrd.setText(cardProfile.getCardName());
			}
			// Without a plain card number the token is shown instead, masked if it holds no "*".
			// Example: a 16-character token gives a width of 12, so eight asterisks followed by
			// its last four characters.
			if(cardProfile.getCardNumber() == null) {
				String last4digits_Token = cardProfile.getToken();
				if(!last4digits_Token.contains("*")){
					// Mask all but the last four digits.
					String Num = String.format("%"+(last4digits_Token.length()-4)+"s",last4digits_Token.substring(last4digits_Token.length()-4, last4digits_Token.length())).replace(' ', '*');
					CCNo.setText(Num);
				}else{
					CCNo.setText(last4digits_Token);
				}
			}
			else {
				if (cardProfile.getCardNumber() != null) {
					CCNo.setText(cardProfile.getCardNumber());
				}else{
					CCNo.setText("");
				}
			}
			// The security code is cleared each time a profile loads, so it must be entered again.
			securityCode.setText("");
			String zipcode = cardProfile.getCardZIP();
			if(zipcode!=null&&!zipcode.isEmpty()) {
				// A zip with "-" is split into its two parts; otherwise the first five characters
				// go to zip1 and the next four to zip2. If the zip is shorter than nine
				// characters, zip1 is set and the exception stops before zip2.
				if(zipcode.contains("-")){
					String zip[] = zipcode.split("-");
					if(zip.length > 0){
					zip1.setText(zip[0]);
					}
					if(zip.length > 1){
					zip2.setText(zip[1]);
					}
				}else{

					try {
						zip1.setText(zipcode.trim().substring(0,5));
						zip2.setText(zipcode.trim().substring(5,9));
					}catch(Exception r){
					}

				}
			}
			// The spinners are filled here, after the profile arrives, because their selections
			// come from it.
			setValsForSpinners(cardProfile);
		}

		@Override
		public void onProfileUpdated(boolean success) {
			if(success){
				new OneTimePayServices(OneTimePayCreditCardUI.this,intntValues).execute();//update the oneTime payment details.
			}
		}
	};

	@Override
	public void onBackPressed() {

		// Back navigation is disabled on this screen.
	}

}
