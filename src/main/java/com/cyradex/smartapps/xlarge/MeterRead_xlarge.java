/*
 * Collects a meter reading for one account member and submits it to a SOAP service. onCreate reads
 * the intent extras, copies them into the base class, parses the meter details into mtrDtsMap,
 * fills the labels and builds one single-digit box per dial. SubmitListener checks the date,
 * e-mail, box completeness and the hi/lo range, and an out-of-range reading needs the override
 * checkbox. OnSubmitBgrndProcess sends the request and opens the confirmation screen on success.
 * The date picker accepts only dates from mtrAvlDays days ago up to today.
 */
package com.cyradex.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.MeterReadingInfo;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.custom.ksoap2.serialization.PropertyInfo;

@SuppressLint("NewApi") public class MeterRead_xlarge extends CountTimer {

	/**
	 * Becomes true once the out-of-range warning has moved the submit button. Both range branches
	 * test it, so the button is moved only once. onCreate resets it to false.
	 */
	static boolean submitStateChng;
	String accountInfo;
	String mbrsep;
	String mtrReadData;
	int pos;
	/**
	 * Dial count from "meterreadingdials". It sizes mtrBoxes and bounds the box loops in onCreate
	 * and in SubmitListener.
	 */
	int n;
	HashMap<String, Object> intntValues;
	/**
	 * Node values of mtrReadData keyed by tag name; a tag whose lookup throws is stored as "", so
	 * listed keys never map to null.
	 */
	HashMap <String,String>mtrDtsMap;
	EditText [] mtrBoxes;
	TextView mtrStats;

	/**
	 * Digits from the last submit click; the background task sends it and passes it on to the
	 * confirmation screen.
	 */
	StringBuffer mtrReadVal;

	CheckBox override;
	Button submit;
	AlertBoxes alBoxes;
	TextView meterNo;
	TextView lastReadng;
	EditText mtrDate;
	TextView SrvAddrs;
	TextView acctStats;
	TextView editMsg;
	TextView acctNo;

	EditText emailId;
	RelativeLayout.LayoutParams parms2;
	public String setLocations;
	public String setProfile;
	String hrdwrId;
	
	String mtrReadDtls;
	/**
	 * Largest number of days back the read date may be; stays 30 unless "noofdays" parses as an
	 * int.
	 */
	int mtrAvlDays = 30 ; 
	SharedPreferences app_Preferences;
	String deviceId;
	RelativeLayout metrReadDetlslayout;
	RelativeLayout metrboxnbtnLayout;
	TextView lastReadingTxt;
	Button datePick;
	private ImageView imgView;
	/**
	 * Picker date fields; month is zero-based as in Calendar.
	 */
	private int year;
	private int month;
	private int day;
	private static final int SHOW_DATE_PICK = 1;
	private AppConfig appConfig; 
	String notificationData = null;
	/**
	 * Kept so an open picker can be dismissed before a new one is shown.
	 */
	private DatePickerDialog pickerDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterread);
		curentInstance = this;
		Data.Account.currentActivity= 19;
		appConfig = AppConfig.getAppConfig();
    	// Keeps the soft keyboard hidden when the screen opens.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	try{
    	// Uncaught exceptions on this thread are passed on to the thread group.
    	Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				t.getThreadGroup().uncaughtException(t, e);
			}
		});		 
    	}catch(SecurityException se){}

		// Without extras these fields stay null or 0, and every node lookup on a null mtrReadData
		// falls into the empty-string branch below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep"); 
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			mtrReadData = extras.getString("metrDtsData");
		}
		// Shares the extras with the base class through its static fields.
		CountTimer.mbrsep=mbrsep;
		CountTimer.pos=pos;
		CountTimer.mtrReadData=mtrReadData;
		
		// The same values plus the device's ANDROID_ID are handed to init2 together with the
		// screen title.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		intntValues.put("metrDtsData", mtrReadData);
		String androidId = Settings.System.getString(this.getContentResolver(),Secure.ANDROID_ID); 
		intntValues.put("hrdwrId", androidId);
		init2("Meter Reading",intntValues);
		// Tags read out of the meter details; each becomes a key in mtrDtsMap.
		String [] meterReadingDtls = {"meterreadingmbrsep","meterreadingstatus","meterreadingdials","meterreadinghireading",
				"meterreadingloreading","meterreadingmeter","meterreadingsvcaddr","readdate","readtype","demandacct",
				"buffer","displaystatus","noofdays","meterread"};
		mtrDtsMap = new HashMap<String,String>(); 
		Data.Account.fromAcctList = false;
		submitStateChng=false;
		
		UtilMethods methods = new UtilMethods(this.getApplicationContext());
		for(int i=0;i<meterReadingDtls.length;i++){
			try{
				mtrDtsMap.put(meterReadingDtls[i],methods.getTheNodeValue(mtrReadData, meterReadingDtls[i]));
			}catch(Exception e){
				mtrDtsMap.put(meterReadingDtls[i],"");	
			}
		}
		alBoxes = new AlertBoxes();
		Data.Account.fromAcctList=false;
		submitStateChng=false;
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();		
			
	
		// With a stored location the preference is copied to Data.Account and callGetLocation
		// keeps its current value; with none the flag is forced to true.
		if(setLocations!=null){
			Data.Account.locationDetails=setLocations;
			if(Data.Account.callGetLocation){
				Data.Account.callGetLocation=true;
			}else{	
				Data.Account.callGetLocation=false;
			}
		}else{
			Data.Account.callGetLocation=true;
		}
	
		
		
		hrdwrId=Settings.System.getString(getContentResolver(),Secure.ANDROID_ID); 
		
		
		try{
			metrReadDetlslayout = (RelativeLayout)findViewById(R.id.mtrDtsLayout);
			metrboxnbtnLayout= (RelativeLayout)findViewById(R.id.meterboxesLyout);
			CountTimer.intntValues=intntValues;
			super.app_Preferences=app_Preferences;
			CountTimer.setLocations = setLocations;
		}catch(Exception e){}
		acctNo = (TextView)findViewById(R.id.ActNoVal);
		SrvAddrs = (TextView)findViewById(R.id.SrvAddrVal);
		acctStats = (TextView)findViewById(R.id.acctStatusVal);
		meterNo = (TextView)findViewById(R.id.meterVal);
		lastReadng = (TextView)findViewById(R.id.lastReadingVal);
		mtrStats = (TextView)findViewById(R.id.mtrReadStats);

		editMsg = (TextView)findViewById(R.id.editMsg);
		mtrDate = (EditText)findViewById(R.id.dateVal);
		datePick=(Button)findViewById(R.id.datePicker);
		override = (CheckBox)findViewById(R.id.override);

		submit = (Button)findViewById(R.id.submit);
		emailId = (EditText)findViewById(R.id.email);

		lastReadingTxt = (TextView)findViewById(R.id.lastReading);
		RelativeLayout DetailsLayout = (RelativeLayout)findViewById(R.id.acctDtlsLayout);
		SubmitListener listener = new SubmitListener();
		submit.setOnClickListener(listener);
		try{
			// Most steps in this block share one catch. A non-numeric "noofdays" or an
			// unreadable read date only skips its own step.
			try{
				mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
			}catch(Exception e){}
			// The member row is picked by pos. An out-of-range pos throws here and skips the rest
			// of this block, leaving the labels, date field and e-mail empty.
			acctNo.setText(accountDtls.getMemberList().get(pos).getName());
			SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());
			acctStats.setText(accountDtls.getMemberList().get(pos).getAccStatus());
			meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
			String readDate = mtrDtsMap.get("readdate").toString();

			StringBuffer readingVal = new StringBuffer();

			try{
				// Parsing as long drops leading zeros, so "004512" shows as "4512"; an unparsable
				// value appends nothing.
				long mtrRead = (Long.parseLong(mtrDtsMap.get("meterread").trim()));
				if(mtrRead == 0){
					readingVal.append("0");
				}else{
					readingVal.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
				}
			}catch(Exception e){}

			// readdate is yyMMdd; shown as MM/dd/yy
			StringBuffer str = readingVal;
			// str and readingVal are the same buffer, so the date is appended after the reading
			// with three spaces. A readdate shorter than six characters throws and leaves only the
			// reading.
			try{
				str = readingVal.append("   " + readDate.substring(2, 4) + "/" + readDate.substring(4, 6)
						+ "/" + readDate.substring(0,2));
			}catch(Exception e){}
			SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy", Locale.US);
            Date date = new Date();
            // The date field starts at today in US MM/dd/yy form; it is disabled below, so only
            // the picker can change it.
            mtrDate.setText(sdf.format(date));
				
			// Any status other than 7 hides the details layout and last reading and shows the
			// status text in red. A non-numeric status throws and skips the e-mail, last reading
			// and status steps.
			if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) != 7){	
				metrReadDetlslayout.setVisibility(RelativeLayout.INVISIBLE);
				mtrStats.setTextColor(Color.parseColor("#C00000"));
				lastReadingTxt.setVisibility(TextView.INVISIBLE);
				lastReadng.setVisibility(TextView.INVISIBLE);
			}
			// The e-mail is prefilled only when the stored address is not blank.
			if(accountDtls.getMemberList().get(pos).getEmailAddr() != null && !accountDtls.getMemberList().get(pos).getEmailAddr().trim().equals("")){
				emailId.setText(accountDtls.getMemberList().get(pos).getEmailAddr()); 
			}

			lastReadng.setText(str.toString());
			mtrStats.setText(mtrDtsMap.get("displaystatus"));
		}catch(Exception e){

		}

		// The warning text and override checkbox stay hidden until submit finds an out-of-range
		// reading.
		editMsg.setVisibility(View.GONE);
		override.setVisibility(TextView.GONE);
		mtrDate.setEnabled(false);

		LinearLayout lnr = (LinearLayout)findViewById(R.id.mtrRdBxs); 
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Screen density turns dp into pixels; at density 2.0 each box becomes 90 by 80 px.
		scale = getResources().getDisplayMetrics().density;
		// Unlike the steps above, this parse has no catch, so a non-numeric dial count throws out
		// of onCreate.
		n = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
		mtrBoxes = new EditText[n];
		
		// One shared one-character filter, so each box holds a single digit.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(1);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		datePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String current = mtrDate.getText().toString();
				showPicker(current);
			}
		});
		// Boxes are added left to right with ids 0 to n-1, so box 0 holds the most significant
		// digit. They all share one LayoutParams object of 45 by 40 dp with a 2 dp left margin.
		for(int i = 0; i < n; i++){
			mtrBoxes[i] = new EditText(this);
			mtrBoxes[i].setId(i);
			mtrBoxes[i].setGravity(Gravity.CENTER);
			mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start)); 
			mtrBoxes[i].setTextColor(Color.parseColor("#1A5884"));
			mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			textParams.height = (int) (40*scale);
			textParams.width = (int) (45*scale);
			textParams.leftMargin = (int) (2*scale);				
			mtrBoxes[i].setPadding((int) (2 * scale), (int) (2 * scale), (int) (2 * scale), (int) (2 * scale));			

			mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			mtrBoxes[i].setFilters(filterArray);
			mtrBoxes[i].setLayoutParams(textParams);
			lnr.addView(mtrBoxes[i]);
		}
		// Watchers are attached only after every box exists, because each one moves focus to the
		// next index.
		for(int i = 0; i < n;i++){
			mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes,i));
		}
		// width and height come from the base class and pick the status label margin.
		if(width > height ){
			meterReadAlignLandscape();
		}else{   
			meterReadAlignPotrait(); 
		}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}
	
		
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		// Updates the shared orientation flag, lets the base class switch layouts, then moves the
		// status label.
		super.onConfigurationChanged(newConfig); 
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
			meterReadAlignLandscape();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
			meterReadAlignPotrait();
		}
	}

	/**
	 * This method will alert a calender and have user to choose a date
	 */
	private void showPicker(String currentDate) {
		// Opens on the date in the field when it parses as MM/dd/yy; otherwise the calendar stays
		// at today.
		try {
			final Calendar c = Calendar.getInstance();
			if (currentDate != null && currentDate.length() > 0) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy",
							Locale.US);
					Date date = format.parse(currentDate);
					c.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// Dismissing the previous dialog keeps only one picker on screen.
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			// API level 24 gets an explicit Material light alert theme; every other level uses the
			// default theme.
			if (Build.VERSION.SDK_INT == 24) {
				pickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert,
						dateListener, year, month, day);
			} else {
				pickerDialog = new DatePickerDialog(this, dateListener, year,
						month, day);
			}
			pickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Landscape places the status label 500 dp from the left and portrait places it 400 dp.
	 */
	private void meterReadAlignLandscape(){
		TextView status = (TextView)findViewById(R.id.acctStatus);
		parms2 =(RelativeLayout.LayoutParams)status.getLayoutParams();
		parms2.leftMargin = (int) (500 * scale);
		status.setLayoutParams(parms2);
	}

	private void meterReadAlignPotrait(){
		TextView status = (TextView)findViewById(R.id.acctStatus);
		parms2 =(RelativeLayout.LayoutParams)status.getLayoutParams();
		parms2.leftMargin = (int) (400 * scale);
		status.setLayoutParams(parms2);
	}

	
	/**
	 * Checks run in order and the first failure shows an alert and stops: date, e-mail, empty
	 * reading, gaps between digits, then range.
	 */
	private class SubmitListener implements View.OnClickListener{
		/**
		 * Recomputed on every click from the current e-mail text.
		 */
		boolean emailValid = false;
		@SuppressWarnings("deprecation")
		public void onClick(View v) {

			Pattern pattern; 
			Matcher matcher;
			String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";

			pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(emailId.getText().toString()); 
			
			
			if(matcher.matches()){
				emailValid = true;
			}else{
				emailValid = false;
			}
			// mtrReadVal gets only the filled boxes, while readingValue puts a space for each
			// blank one. With five boxes "", "1", "", "3", "4", mtrReadVal is "134" and
			// readingValue is " 1 34".
			mtrReadVal = new StringBuffer(); 

			StringBuffer readingValue = new StringBuffer();
			for(int i = 0; i < n; i++){
				mtrReadVal.append(mtrBoxes[i].getText().toString());
				if(mtrBoxes[i].getText().toString() == null || mtrBoxes[i].getText().toString().trim().equals("")){
					readingValue.append(" ");
				}else{
					readingValue.append(mtrBoxes[i].getText().toString());
				}
			}
			// Stays 0 when the digits do not parse, for example when there are too many for a
			// long.
			long tempMtrReadVal = 00000;
			try{
				tempMtrReadVal = Long.parseLong(mtrReadVal.toString()); 
			}catch(Exception e){}

			// Both limits must parse as long; these parses have no catch.
			long hireading = Long.parseLong(mtrDtsMap.get("meterreadinghireading"));
			long loreading = Long.parseLong(mtrDtsMap.get("meterreadingloreading"));

			if(mtrDate.getText().toString() == null || mtrDate.getText().toString().trim().equals("")){
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, "Meter Reading Date: The date should nt be empty.");
			}
			else if( (emailId.getText().toString() != null && !emailId.getText().toString().trim().equals("")) && !emailValid){
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, "E-mail Address: Invalid e-mail address format."); 
				emailId.requestFocus();
			}
			else if(mtrReadVal.toString().trim() == null || mtrReadVal.toString().trim().equals("")){
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, "Meter Reading: A meter reading must be entered.");
				mtrBoxes[0].requestFocus();
			}else if(readingValue.toString().replaceAll("^ +", "").contains(" ")){
				// Blank leading dials read as zeros; a blank after a filled dial leaves a gap or drops digits.
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, "Meter Reading: Invalid meter reading format for account.");
				mtrBoxes[0].requestFocus();
			}else if(loreading < hireading && (tempMtrReadVal <= loreading || tempMtrReadVal >= hireading) && !override.isChecked()){
				if(!submitStateChng){
					editMsg.setVisibility(TextView.VISIBLE);
					editMsg.setText("The reading you entered for Account "+mbrsep+" is not within the range for the meter's normal usage pattern. "
							+ "Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");

					override.setVisibility(CheckBox.VISIBLE);


					// The button goes below the message and lines up with the override checkbox.
					RelativeLayout.LayoutParams parms2 =(RelativeLayout.LayoutParams)submit.getLayoutParams();
					parms2.addRule(RelativeLayout.BELOW,R.id.editMsg); 

					parms2.addRule(RelativeLayout.ALIGN_BASELINE,R.id.override);

					parms2.leftMargin = (int) (270 * scale);
					submit.setLayoutParams(parms2);

					// The view must leave its current parent before it can be added to the details
					// layout.
					metrboxnbtnLayout.removeView(submit);
					metrReadDetlslayout.addView(submit);
					submitStateChng=true;
					mtrBoxes[0].requestFocus();
				}

			}
			else if(loreading > hireading && tempMtrReadVal < loreading && tempMtrReadVal > hireading && !override.isChecked()){
				if(!submitStateChng){
					editMsg.setVisibility(TextView.VISIBLE);
					editMsg.setText("The reading you entered for Account "+mbrsep+" is not within the range for the meter's normal usage pattern. "
							+ "Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");

					override.setVisibility(CheckBox.VISIBLE);


					RelativeLayout.LayoutParams parms2 =(RelativeLayout.LayoutParams)submit.getLayoutParams();
					parms2.addRule(RelativeLayout.BELOW,R.id.editMsg);

					parms2.addRule(RelativeLayout.ALIGN_BASELINE,R.id.override);

					parms2.leftMargin = (int) (270 * scale);
					submit.setLayoutParams(parms2);

					metrboxnbtnLayout.removeView(submit);
					metrReadDetlslayout.addView(submit);
					submitStateChng=true;
					mtrBoxes[0].requestFocus();
				}
			}
			else{	

				// Every check passed or was overridden, so the reading is sent off the UI thread.
				new OnSubmitBgrndProcess().execute();

			}
		} 


		/**
		 * Puts the submit button back to the right of the boxes and hides the warning and the
		 * checkbox. The margin of 20 is in pixels, not scaled by density.
		 */
		private void resetSubmit(){
			RelativeLayout.LayoutParams parms2 =(RelativeLayout.LayoutParams)submit.getLayoutParams();
			parms2.addRule(RelativeLayout.RIGHT_OF,R.id.mtrRdBxs);

			parms2.addRule(RelativeLayout.CENTER_VERTICAL);

			parms2.leftMargin = 20;
			submit.setLayoutParams(parms2);
			metrReadDetlslayout.removeView(submit);
			metrboxnbtnLayout.addView(submit);
			editMsg.setVisibility(TextView.GONE);
			override.setVisibility(TextView.INVISIBLE);
		}	
	}

	/**
	 * Once a box gets a digit, focus moves to the next box; the last box keeps focus, and deleting
	 * a digit does not move focus back.
	 */
	private class MetrBoxTextWatcher implements TextWatcher{
		int index;
		EditText [] mtrBox;
		MetrBoxTextWatcher(EditText [] mtrb,int i){
			mtrBox = mtrb;
			index = i;
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(mtrBox[index].getText().length() > 0 && index < mtrBox.length - 1){
				mtrBox[index+1].requestFocus(); 
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	private class OnSubmitBgrndProcess extends AsyncTask<Long, Integer, Integer>{
		ProgressDialog dialog;
		String strRes = null;
		String commFlrMsg = "Communication failure with Server.";
		boolean errHandling = false;
		boolean comerr = false;
		boolean errMsgfrmSrv=false;
		String errMsgFrmServer;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MeterRead_xlarge.this);
			dialog.setTitle("Meter Reading");
			dialog.setMessage("Processing..."); 
			dialog.show(); 
		}

		@Override
		protected Integer doInBackground(Long... params) {
			String result = null;
			ServiceConnection conn = new ServiceConnection(MeterRead_xlarge.this.getApplicationContext(),sharedPreferences.getHost(),"UpdateMeterReading",
					"http://tempuri.org/UpdateMeterReading");
			UtilMethods methods = new UtilMethods(MeterRead_xlarge.this.getApplicationContext());

			try{

				// The field is MM/dd/yy. A year longer than two digits is used as is; a two-digit
				// year gets the first two digits of the current year in front.
				Calendar cs= Calendar.getInstance();
				String date=mtrDate.getText().toString();
				String[] splitDate=date.split("/");
				int yyyy=0;
				if(splitDate[2].length()>2){
				yyyy=Integer.parseInt(splitDate[2]);
				}else{
					// two-digit year: prefix with the current century
					String sysYr=cs.get(Calendar.YEAR)+"";
					yyyy=Integer.parseInt(sysYr.substring(0, 2)+splitDate[2]);
				}
				// The Date(int,int,int) constructor takes the year minus 1900 and a zero-based
				// month; the time is midnight, so the formatted time part is always 00:00:00.
				yyyy=yyyy-1900;
				Date da=new Date(yyyy,Integer.parseInt(splitDate[0])-1,Integer.parseInt(splitDate[1]));
				SimpleDateFormat sdfTest= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

				MeterReadingInfo req = new MeterReadingInfo();

				// Request fields in order: member service address, formatted date, digit string,
				// meter number, and mbrsep as a long with hyphens removed. Any other non-digit in
				// mbrsep throws and sets errHandling.
				req.setProperty(0,accountDtls.getMemberList().get(pos).getServiceAddr());
				req.setProperty(1, sdfTest.format(da));
				req.setProperty(2, mtrReadVal.toString());
				req.setProperty(3, mtrDtsMap.get("meterreadingmeter").trim());
				req.setProperty(4, (long)Long.parseLong(mbrsep.replace("-", "")));
				
				ArrayList<PropertyInfo> propList = new ArrayList<PropertyInfo>();
				
				PropertyInfo rd=new PropertyInfo();

				rd.setName("meterReadingInfo");
				rd.setValue(req);
				rd.setType(req.getClass());
				propList.add(rd);
				
				// The e-mail is sent even when blank.
				PropertyInfo e_mail=new PropertyInfo();
				
				e_mail.setName("toEmail");
				e_mail.setValue(emailId.getText().toString());
				e_mail.setType(PropertyInfo.STRING_CLASS);
				propList.add(e_mail);
				
				conn.executeComplexRequest(propList, "MeterReadingInfo", new MeterReadingInfo().getClass());
				
			}catch(Exception e){
				errHandling = true;
				commFlrMsg = e.getMessage();
			}
			// The response is read only when nothing threw and the connection reported no error.
			if(!errHandling){	
				if(!conn.getErrorStatus()){
					result = conn.getResponse();
					strRes = result;
					if(strRes.contains("<edit>"))
					{
						
						errMsgfrmSrv=true;
						try{
							errMsgFrmServer = methods.getTheNodeValue(strRes, "edit");
						}catch(Exception e){
							if(strRes.contains("<message>"))
							{
								errMsgfrmSrv=true;
								try{
									errMsgFrmServer = methods.getTheNodeValue(strRes, "message");
								}catch(Exception e1){
									errMsgFrmServer = "Communication failure with Server";
									
								}
							}
							
						}
					}
				}else{
					comerr = true;	
				}
			}
			// The return value is unused; the flags carry the outcome.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// A server rejection takes priority. Both failure kinds show commFlrMsg, which holds
			// the exception message or, for a connection error, the default text.
			if(errMsgfrmSrv)
			{
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, errMsgFrmServer);
			}
			else 
			{	
			if(!errHandling){
				if(!comerr){
					// Passes the raw response and the submitted values to the confirmation screen.
					Intent nxtIntent = new Intent(MeterRead_xlarge.this,MeterReadConf_xlarge.class);
					nxtIntent.putExtra("mbrsep", mbrsep);
					nxtIntent.putExtra("position",pos);
					nxtIntent.putExtra("mtrConfDtls",strRes);
					nxtIntent.putExtra("mtrNo", mtrDtsMap.get("meterreadingmeter").trim());
					nxtIntent.putExtra("readDt", mtrDate.getText().toString());
					nxtIntent.putExtra("mtrReading", mtrReadVal.toString());
					startActivity(nxtIntent);
				}else{
					new AlertBoxes().alertUtil(MeterRead_xlarge.this, commFlrMsg);
				}
			}else{
				new AlertBoxes().alertUtil(MeterRead_xlarge.this, commFlrMsg);
			}
			}
		}	
	}

	/**
	 * The Back key is consumed, so it does not leave this screen.
	 */
	@Override
	public void onBackPressed(){

	}
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {
			// Both calendars start at now, so the picked date keeps the current time of day. Whole
			// days come from integer division; with mtrAvlDays at 30, a date 31 days back is
			// rejected and one 30 days back is accepted. year, month and day are stored even when
			// the date is rejected.
			Calendar todaysDate = new GregorianCalendar(); 
			Calendar dobDate = new GregorianCalendar();
			dobDate.set(y, m, d);
			
			long millSecToDays = (todaysDate.getTimeInMillis() - dobDate.getTimeInMillis()) / (24*60*60*1000);
			year = y;
			month = m;
			day = d;
			if (millSecToDays > mtrAvlDays) {
				new AlertBoxes().alertUtil(MeterRead_xlarge.this,
						"Date should not be less than " + mtrAvlDays + " days to current Date");
			}else if(dobDate.after(todaysDate)){
				new AlertBoxes().alertUtil(MeterRead_xlarge.this,"Date should not be greater than current date.");	
			} else {
				updateDate();
			}
		}
	};

	/**
	 * This method will set the date to textbox
	 */

	@SuppressWarnings("deprecation")
	void updateDate() {
		String yr = String.valueOf(year);
		if(yr.length() == 4){
			yr = yr.substring(2,4);
			
		}

		// The field is enabled only for this write and then disabled again, so the picker remains
		// the only way to change the date.
		mtrDate.setEnabled(true); 
		SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy", Locale.US);
		mtrDate.setText(sdf.format(new Date(year,month,day)));
		mtrDate.setEnabled(false);
	}
}
