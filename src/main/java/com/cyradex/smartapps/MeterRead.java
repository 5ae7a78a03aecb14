/*
 * Shows a screen where the user enters a meter reading for one account member and sends it to a
 * SOAP service. onCreateView reads the fragment arguments and parses the reading details into the
 * static map mtrDtsMap with putDataIntoMap. It then calls arrangeCompsNsetData, which reads that
 * map, so the parse must run first. arrangeCompsNsetData builds one single-digit box per dial,
 * fills the labels and wires the date picker and SubmitListener. SubmitListener checks the date,
 * e-mail, digits and high/low range before OnSubmitBgrndProcess posts the reading and opens
 * MeterReadConf. The static date fields and mtrDate are shared with the static DatePickerFragment
 * and updateDate.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.MeterReadingInfo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.ParseException;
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

public class MeterRead extends Fragment{
TextView editMsg;
EditText[] mtrBoxes;
TextView acctNo,SrvAddrs,acctStats,meterNo,mtrStats,lastReadng,lastReadingTxt;
/**
 * Display density, used to turn dp sizes into pixels for the dial boxes.
 */
float scale;
 RelativeLayout mtrBxsNBtn,belowLayout;
 /**
  * Dial count from "meterreadingdials", set in arrangeCompsNsetData. SubmitListener loops over the
  * boxes with it.
  */
 int n;
/**
 * Static so the static DatePickerFragment and updateDate can read and write the shown read date.
 */
static EditText  mtrDate;
/**
 * Largest number of days back a read date may be. Starts at 30 and is replaced by the "noofdays"
 * value.
 */
static int mtrAvlDays=30;
/**
 * Set in onAttach so the static date picker has a context for its alerts.
 */
static Activity activity_ref;
StringBuffer mtrReadVal;
/**
 * Last picked date. The month is zero-based, as with Calendar. The fields are seeded with today in
 * arrangeCompsNsetData.
 */
private static int year, month, day;
private static final int SHOW_DATE_PICK = 1;
/**
 * Node name to text. putDataIntoMap stores "" for any node it cannot read, so parsing a missing
 * numeric node throws later.
 */
static HashMap<String,String> mtrDtsMap;
CheckBox override;
Button meterRead,submit,datePick,autoPay;
RelativeLayout metrReadDetlslayout,metrboxnbtnLayout;
String notificationData=null,hrdwrId,deviceId;
EditText emailId;
/**
 * Becomes true once the out-of-range warning layout is shown, so later clicks do not move the
 * submit button again.
 */
boolean submitStateChng=false;
private DatePickerFragment picker=null;
/**
 * Values handed to the GetMetrReadDtls constructor.
 */
HashMap<String, Object> intntValues;
public String mtrReadData;
private AccountDtls accountDtls;
/**
 * Kept so getView can return the inflated view before the framework has attached it.
 */
private View layout_view;
private AppSharedPreferences sharedPreferences;
public String setLocations,setProfile;
String mbrsep,accountInfo;
/**
 * Index into accountDtls.getMemberList() for the member shown on this screen.
 */
int pos;
AlertBoxes alBoxes;
SharedPreferences app_Preferences;


@Override
@SuppressLint("NewApi")
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Resizing the window for the soft keyboard keeps the dial boxes and submit button reachable
	// while typing.
	getActivity().getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	accountDtls = AccountDtls.getAccountDtls();
	sharedPreferences = AppSharedPreferences
			.getSharedPreferences(getActivity());

	// Any exception while hiding the action bar is ignored, so the screen still opens without it.
	try {

		if (Data.Account.osVersion > 3.0) {
			getActivity().getActionBar().hide();
		}
	} catch (Exception e) {

		}

	

}

public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) 
{
	
	
	View view = inflater.inflate(R.layout.meterread, container, false);

	layout_view = view;

	try {
		
		// Without arguments, mbrsep, pos, accountInfo and mtrReadData keep their defaults.
		Bundle bundle = this.getArguments();
		if (bundle != null) 
		{
			mbrsep 		=   bundle.getString("mbrsep");
			pos    		=   bundle.getInt("position");
			accountInfo =   bundle.getString("AccountInfo");
			mtrReadData =	 bundle.getString("metrDtsData");
		}
		
		// Clears the static flags of the two auto-pay screens while this screen is current.
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",pos);
		intntValues.put("AccountInfo",accountInfo);
		submitStateChng=false;

		Data.Account.fromAcctList=false;
		Data.Account.currentActivity = 19;
		alBoxes = new AlertBoxes();
		
		((TextView) view
		.findViewById(R.id.accountname)).setText("Meter Reading");
		((TextView) view
		.findViewById(R.id.accountno)).setText(mbrsep);
		
		try {
			// Forwards uncaught exceptions on this thread to its thread group's handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					thread.getThreadGroup().uncaughtException(thread, ex);
				}
			});
		} catch (SecurityException e) {
		}
		

		acctNo = (TextView)view.findViewById(R.id.ActNoVal);
		SrvAddrs = (TextView)view.findViewById(R.id.SrvAddrVal);
		acctStats = (TextView)view.findViewById(R.id.acctStatusVal);
		meterNo = (TextView)view.findViewById(R.id.meterVal);
		lastReadng = (TextView)view.findViewById(R.id.lastReadingVal);
		mtrStats   = (TextView)view.findViewById(R.id.mtrReadStats);
		editMsg = (TextView)view.findViewById(R.id.editMsg);
		mtrDate  = (EditText)view.findViewById(R.id.dateVal);
		datePick = (Button)view.findViewById(R.id.datePicker);
		override = (CheckBox)view.findViewById(R.id.override);
		emailId   = (EditText)view.findViewById(R.id.emailVal);
		submit	=(Button)view.findViewById(R.id.submit);
		lastReadingTxt = (TextView)view.findViewById(R.id.lastReading);
		metrReadDetlslayout = (RelativeLayout)view.findViewById(R.id.mtrDtsLayout);
		metrboxnbtnLayout = (RelativeLayout)view.findViewById(R.id.meterboxesLyout);
		intntValues.put("MemberSep",Data.Account.membersep);
		// The device id is stored under "hardwareId" so GetMetrReadDtls receives it through
		// intntValues.
		String deviceId= Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	    intntValues.put("hardwareId", deviceId);
	    // Order matters: arrangeCompsNsetData reads mtrDtsMap, which this call fills.
	    putDataIntoMap(mtrReadData);
		arrangeCompsNsetData(view);
	} 
	catch (Exception e) {
	// An exception anywhere above leaves the view partly filled, but it is still returned.
	e.printStackTrace();
	
	}
	
	return view;

}


@Override
	public View getView() {
		// During onCreateView super.getView() is still null, so the stored layout_view is returned
		// instead.
		View v = super.getView();
		if (v == null)
			return layout_view;
		else
			return v;
	}


@Override
public void onAttach(Activity activity) {

	MeterRead.activity_ref = activity;
	super.onAttach(activity);

}


void arrangeCompsNsetData()
{
	arrangeCompsNsetData(getView());
}

void arrangeCompsNsetData(View view)
{
	
	// Any status other than 7 hides the dial boxes and submit row and the last reading, and shows
	// the status text in red. This parse is outside the try below, so a blank status throws to the
	// caller.
	if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus"))!=7)
	{
		metrboxnbtnLayout.setVisibility(View.GONE);
		mtrStats.setTextColor(Color.parseColor("#C00000"));
		lastReadingTxt.setVisibility(View.INVISIBLE);
		lastReadng.setVisibility(View.INVISIBLE);
	}
	
	// Pre-fills the e-mail field only when the member has a non-blank address.
	if(((AccountMember) accountDtls.getMemberList().get(pos)).getEmailAddr()!=null && !((AccountMember) accountDtls.getMemberList().get(pos)).getEmailAddr().trim().equals(""))
	emailId.setText( ((AccountMember) accountDtls.getMemberList().get(pos)).getEmailAddr());
	
	
	mtrBxsNBtn = (RelativeLayout)view.findViewById(R.id.mtrBxsNBtn);
	belowLayout = (RelativeLayout)view.findViewById(R.id.meterboxesLyout);
	
	SubmitListener sub = new SubmitListener();
	submit.setOnClickListener(sub);
	
	try
	{
		// Read first, so the date picker's range check uses the server's day count.
		mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
		
		
		
		
		
		acctNo.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getName());
		
		SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());
		acctStats.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getAccStatus().trim());
		meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
		String readDt = mtrDtsMap.get("readdate").toString();
		StringBuffer lastReading = new StringBuffer();
		try
		{
		// Parsing as a long drops leading zeros, so "000123" shows as 123. If parsing fails, the
		// reading part stays empty.
		if(Long.parseLong(mtrDtsMap.get("meterread").trim())==0)
			lastReading.append("0");
		else
			lastReading.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
		}
		catch(Exception e)
		{
			
		}
		// read date arrives as yyMMdd and is shown as MM/dd/yy
		lastReadng.setText((lastReading.append("   ").append(readDt.substring(2, 4)).append("/").append(readDt.substring(4, 6)).append("/").append(readDt.substring(0, 2))).toString());
		
		mtrStats.setText(mtrDtsMap.get("displaystatus"));
		
		
		editMsg.setVisibility(View.GONE);
		
		override.setVisibility(View.GONE);
		// Disabled so only the date picker changes the text. updateDate briefly re-enables it to
		// write the new date.
		mtrDate.setEnabled(false);
		
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.mtrRdBxs);
		
		// The read date starts as today, in the same MM/dd/yy pattern that the submit task splits
		// on "/".
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy",Locale.US);
		String date= dateFormat.format(new Date()); 	
		mtrDate.setText(date);
		
		// One LayoutParams object is shared by every box. Each loop pass sets the same values on
		// it.
		LinearLayout.LayoutParams boxparams =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		scale = getActivity().getResources().getDisplayMetrics().density;            
		n=Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
		mtrBoxes = new EditText[n];
		
		// A length filter of 1 limits each box to a single digit. The one filter array is shared
		// by all boxes.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(1);
		// Seeds the static year, month and day that updateDate formats.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		
		datePick.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Dismisses an open picker before showing a new one, so only one dialog is up at a
				// time.
				if( picker!=null)
					picker.dismiss();
			picker = new DatePickerFragment();
             picker.show(MeterRead.this.getFragmentManager(),"datePicker");
				
				
			}
		}
		);
		// one single-digit box per meter dial
		for(int index=0;index<n;index++)
		{
			mtrBoxes[index] 			= new EditText(getActivity());
			// Box ids run from 0 to n-1.
			mtrBoxes[index].setId(index);
			mtrBoxes[index].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			mtrBoxes[index].setGravity(Gravity.CENTER);
			mtrBoxes[index].setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.check_start));
			// At density 2.0 each box is 60×70 px with a 4 px left margin.
			boxparams.height 	= (int) (scale*30);
			boxparams.width 	= (int) (scale*35);
			boxparams.leftMargin= (int) (scale*2);
			mtrBoxes[index].setPadding((int)(scale*1), 
					(int)(scale*1), 
					(int)(scale*1), 
					(int)(scale*1));
			mtrBoxes[index].setInputType(InputType.TYPE_CLASS_NUMBER);
			mtrBoxes[index].setFilters(filterArray);
			mtrBoxes[index].setTextColor(Color.parseColor("#1A5884"));
			mtrBoxes[index].setLayoutParams(boxparams);
			ll.addView(mtrBoxes[index]);
		}
	
		// Watchers are added only after every box exists, because each watcher can move focus to
		// the next box.
		for(int i = 0;i<n;i++)
			mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes, i));
	}
	catch(Exception e)
	{
		
	}
	
	
}
private class MetrBoxTextWatcher implements TextWatcher
{
	 /**
	  * Holds the whole box array, so the watcher for box i can reach box i+1.
	  */
	 EditText[] mtrBox;
	 int i;
	
	MetrBoxTextWatcher(EditText[] mtrBox, int i)
	{
		
		this.mtrBox = mtrBox;
		this.i      = i;
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// move focus to the next dial once a digit is entered
		if(mtrBox[i].getText().length()>0 && i<mtrBox.length-1)
			mtrBox[i+1].requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}

private class SubmitListener implements View.OnClickListener
{

	/**
	 * Refreshed from mtrDtsMap on every click.
	 */
	long highVal =0,lowVal =0;
	@Override
	public void onClick(View v) {
		Matcher m ;
		Pattern p = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
		m=p.matcher(emailId.getText().toString());
		boolean matchFound= m.matches();
		// mtrReadVal joins the raw box texts, so blank boxes add nothing. sbuf puts a space for
		// each blank box so gaps can be detected below.
		mtrReadVal = new StringBuffer();
		StringBuffer sbuf = new StringBuffer();
		for(int i=0;i<n;i++)
		{
			mtrReadVal.append(mtrBoxes[i].getText().toString());
			if(mtrBoxes[i].getText().toString()!=null && !mtrBoxes[i].getText().toString().trim().equals(""))
			sbuf.append(mtrBoxes[i].getText().toString());
		else
			sbuf.append(" ");
		
		}
		// This local n shadows the dial-count field. It stays 0 if the digits do not parse. For
		// example, boxes 0, 4, 2 give "042", which is 42.
		long n = 0;
		try
		{
		n = Long.parseLong(mtrReadVal.toString());
		}
		catch(Exception e){}
		highVal  = Long.parseLong(mtrDtsMap.get("meterreadinghireading"));
		lowVal  = Long.parseLong(mtrDtsMap.get("meterreadingloreading"));
		// Checks run in order: date, then e-mail (only when non-blank), then empty reading, then
		// gaps, then range. The first failure shows an alert and stops.
		if( mtrDate.getText().toString()==null || mtrDate.getText().toString().trim().equals(""))
			new AlertBoxes().alertUtil(getActivity(),"Read Date: The date should nt be empty.");
		else
		if(emailId.getText().toString()!=null && !emailId.getText().toString().trim().equals("") && !matchFound)
		{
		new AlertBoxes().alertUtil(getActivity(),"E-mail Address: Invalid e-mail address format.");
		emailId.requestFocus();
		}
		else if(mtrReadVal.toString().trim()==null || mtrReadVal.toString().trim().equals(""))
		{
			new AlertBoxes().alertUtil(getActivity(),"Meter Reading: A meter reading must be entered.");
			mtrBoxes[0].requestFocus();
			
		}
		// Blank leading dials read as zeros; a blank after a filled dial leaves a gap or drops digits.
		else if(sbuf.toString().replaceAll("^ +", "").contains(" "))
		{
		new AlertBoxes().alertUtil(getActivity(),"Meter Reading: Invalid meter reading format for account.");
		mtrBoxes[0].requestFocus();
		
		}
		else if(lowVal <highVal && (n<=lowVal|| n>=highVal) && override.isChecked()==false)
		{
			// The first out-of-range click shows the message and the Override checkbox. Repeat
			// clicks change nothing until Override is checked.
			if(submitStateChng==false)
			{
				editMsg.setVisibility(View.VISIBLE);
				editMsg.setText("The reading you entered for Account "+mbrsep+" is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");
				override.setVisibility(View.VISIBLE);
				// Moves the submit button out of the dial row and places it beside the Override
				// checkbox, below the message.
				RelativeLayout.LayoutParams submitParams = (android.widget.RelativeLayout.LayoutParams) submit.getLayoutParams();
				submitParams.addRule(RelativeLayout.BELOW,R.id.editMsg);
				submitParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.override);
				submitParams.addRule(RelativeLayout.RIGHT_OF,R.id.override);
				submitParams.leftMargin=(int) 20;
				submit.setLayoutParams(submitParams);
				mtrBxsNBtn.removeView(submit);
				belowLayout.addView(submit);
				mtrBoxes[0].requestFocus();
				submitStateChng=true;
			}
		}
		else if(lowVal >highVal && (n<lowVal && n>highVal) && override.isChecked()==false)
		{
			if(submitStateChng==false)
			{
				editMsg.setVisibility(View.VISIBLE);
				editMsg.setText("The reading you entered for Account "+mbrsep+" is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");
				override.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams submitParams = (android.widget.RelativeLayout.LayoutParams) submit.getLayoutParams();
				submitParams.addRule(RelativeLayout.BELOW,R.id.editMsg);
				submitParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.override);
				submitParams.addRule(RelativeLayout.RIGHT_OF,R.id.override);
				submitParams.leftMargin=(int) 20;
				submit.setLayoutParams(submitParams);
				mtrBxsNBtn.removeView(submit);
				belowLayout.addView(submit);
				mtrBoxes[0].requestFocus();
				submitStateChng=true;
			}
		}
		else
		{
			
			// A new task is made on each click, because an AsyncTask instance can run only once.
			OnSubmitBgrndProcess submitMetrRdng = new OnSubmitBgrndProcess();
			submitMetrRdng.execute();
		}
		
		
	}
	private void resetSubmit()
	{
		RelativeLayout.LayoutParams submitParams =
			    (android.widget.RelativeLayout.LayoutParams)submit.getLayoutParams();
              
                  submitParams.addRule(RelativeLayout.RIGHT_OF,R.id.mtrRdBxs);
				submitParams.leftMargin=(int) 20;
				submit.setLayoutParams(submitParams);
				editMsg.setVisibility(View.GONE);
				override.setVisibility(View.INVISIBLE);
	}
	
}

private class OnSubmitBgrndProcess extends AsyncTask<Long, Integer, Integer> {
	 ProgressDialog dialog;
	 String strRes ;
	 /**
	  * Replaced by the exception's message if building or sending the request throws.
	  */
	 String commFlrMsg="Communication failure with Server.";
	 boolean errHandling = false;
	boolean comerr = false;
	boolean errMsgfrmSrv = false;
	String errMsgFrmServer;
	@Override
	protected void onPreExecute() {

		// Before executing the service
		dialog = new ProgressDialog(MeterRead.this.getActivity());
		dialog.setTitle("Meter Reading");
		dialog.setMessage("Processing...");
		dialog.show();

	}

	@Override
	protected Integer doInBackground(Long... params) {

		// Calls the "UpdateMeterReading" SOAP operation on the host saved in the app preferences.
		ServiceConnection service = new ServiceConnection(MeterRead.this.getActivity(),sharedPreferences.getHost(),"UpdateMeterReading","http://tempuri.org/UpdateMeterReading");
		UtilMethods utils = new UtilMethods(getActivity());
		try {

			Calendar cal = Calendar.getInstance(); 
			// The text is MM/dd/yy. A two-digit year yy becomes the current year's first two
			// digits followed by yy.
			String dateVals[] =  mtrDate.getText().toString().split("/");
			int yr = 0;
			if(dateVals[2].length()>2)
			{
				yr = Integer.parseInt(dateVals[2]);
			}
			else
			{

			// two-digit year: prefix with the current century
			yr	= Integer.parseInt((cal.get(Calendar.YEAR)+"").substring(0,2) + dateVals[2]);
			}
			// The deprecated Date(int,int,int) constructor takes the year minus 1900 and a
			// zero-based month, hence both adjustments.
			yr = yr-1900;
			int month = Integer.parseInt( dateVals[0])-1;
			Date date = new Date(yr, month, Integer.parseInt(dateVals[1]));
			// The Date was built at local midnight, so the time part is sent as 00:00:00.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			MeterReadingInfo params1 = new MeterReadingInfo();

			// Sends a single space when the member has no service address.
			if (((AccountMember) accountDtls.getMemberList().get(pos)).getServiceAddr()!=null && !((AccountMember) accountDtls.getMemberList().get(pos)).getServiceAddr().isEmpty() ) {
				params1.setProperty(0, ((AccountMember) accountDtls.getMemberList().get(pos)).getServiceAddr());
			} else {
				params1.setProperty(0, " ");
			}
		
			params1.setProperty(1, sdf.format(date));
			params1.setProperty(2,mtrReadVal.toString());
			params1.setProperty(3, mtrDtsMap.get("meterreadingmeter").trim());
			// Dashes are removed before parsing, so "123-45" is sent as 12345.
			params1.setProperty(4, Long.parseLong(mbrsep.replace("-","")));
			// The request carries two properties: the complex meterReadingInfo object and the
			// toEmail string, which may be empty.
			ArrayList<PropertyInfo> propArrLst = new ArrayList<PropertyInfo>();
			PropertyInfo propInfoLst = new PropertyInfo();
			propInfoLst.setName("meterReadingInfo");
			propInfoLst.setValue(params1);
			propInfoLst.setType(params1.getClass());
			propArrLst.add(propInfoLst);
			PropertyInfo accNoInf=new PropertyInfo();
			accNoInf.setName("toEmail");
			accNoInf.setValue(emailId.getText().toString());
			accNoInf.setType(PropertyInfo.STRING_CLASS);
            propArrLst.add(accNoInf);
			 service.executeComplexRequest(propArrLst,"MeterReadingInfo",new MeterReadingInfo().getClass());
			 
		}
		catch (Exception e) 
		{
			// Any exception marks the run as failed. onPostExecute then shows commFlrMsg.
			errHandling = true;
			commFlrMsg=e.getMessage();
	    }
		
		
		
		// The response is read only when nothing threw and the service reports no error.
		if (!errHandling && !service.getErrorStatus()) 
		{
			strRes = service.getResponse();
			if(strRes.contains("<edit>"))
        	{
        		errMsgfrmSrv=true;
        		try
        		{
        			errMsgFrmServer= utils.getTheNodeValue(strRes, "edit");
        		}
        		catch(Exception e)
        		{
        			if(strRes.contains("<message>"))
                	{
                		errMsgfrmSrv=true;
                		
                		try{
                		errMsgFrmServer = utils.getTheNodeValue(strRes, "message");
                		}
                		catch(Exception ex)
                		{
                			errMsgFrmServer="Communication failure with Server";
                		}
                	}
        		}
        		
        	}
		} 
	    else
		{
			comerr=true;
		}

		// Results pass to onPostExecute through the fields, not the return value.
		return null;

	}

	protected void onPostExecute(Integer result) {
		// The screen was left while the request ran; there is nothing to show the result on.
		if(MeterRead.this.getActivity() == null) return;
		dialog.dismiss();
		AlertBoxes alBoxes = new AlertBoxes();
		
		// A server message takes priority. On success, MeterReadConf replaces this screen.
		// Otherwise the failure text is shown.
		if(errMsgfrmSrv){
			alBoxes.alertUtil(MeterRead.this.getActivity(), errMsgFrmServer);
		}
		else if(!errHandling && !comerr)
		{
			MainActivity.ft = MeterRead.this.getActivity().getSupportFragmentManager().beginTransaction();
			MainActivity.fragment = new MeterReadConf();
			Bundle args = new Bundle();
			args.putString("mbrsep",mbrsep);
			args.putInt("position",pos);
			// The raw service response is handed on for the confirmation screen to display.
			args.putString("mtrConfDtls",strRes);
			args.putString("mtrNo", mtrDtsMap.get("meterreadingmeter").trim());
			args.putString("readDt", mtrDate.getText().toString());
			args.putString("mtrReading",mtrReadVal.toString());
			
			MainActivity.fragment.setArguments(args);
			MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
			
			MainActivity.ft.commit();		
		}
		else
		{
			
			 alBoxes.alertUtil(MeterRead.this.getActivity(),commFlrMsg);
		}
	}
}
	
void putDataIntoMap(String respDts)
		{
			// The fourteen node names read from the reading-details response. Each becomes a key
			// of mtrDtsMap.
			String retPath[] ={"meterreadingmbrsep","meterreadingstatus","meterreadingdials",
					"meterreadinghireading","meterreadingloreading","meterreadingmeter","meterreadingsvcaddr",
					"readdate","readtype","demandacct","buffer","displaystatus","noofdays","meterread"};
			// A new map is made on each call. Because the field is static, it replaces the map for
			// every instance.
			mtrDtsMap = new HashMap<String,String>();
			UtilMethods util   = new UtilMethods(getActivity());
			for(int i=0;i<retPath.length;i++)
			{
			try{
				mtrDtsMap.put(retPath[i], util.getTheNodeValue(respDts, retPath[i]));
			}
			catch(Exception e)
			{
				// A node that cannot be read maps to "" rather than being left out.
				mtrDtsMap.put(retPath[i],"");
			}
			}
		}




/**
 * A static nested DialogFragment, so the framework can recreate it. It reaches the screen only
 * through the static fields.
 */
public static class DatePickerFragment extends DialogFragment
implements DatePickerDialog.OnDateSetListener {

	@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
Calendar c = Calendar.getInstance();
	
	// The dialog opens on the date currently shown. If parsing fails, it falls back to today.
	String startDate = mtrDate.getText().toString();
	if(startDate!=null && startDate.length()>0)
	{
	try {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy",Locale.US);
		Date date = dateFormat.parse(startDate);
		c.setTime(date); 
	} catch (ParseException e) {
		
		e.printStackTrace();
	} 
	}
	int year1 = c.get(Calendar.YEAR);
	int month = c.get(Calendar.MONTH);
	int day = c.get(Calendar.DAY_OF_MONTH);
	
	
	
	 DatePickerDialog datePickerDialog;
	
	// Only on API level 24 is the dialog given the Material light alert theme.
	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
		datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, this, year1, month, day);
	} else {
		datePickerDialog = new DatePickerDialog(getActivity(), this,year1, month, day);
	}

	
	
	
	
	return datePickerDialog;
}


public void onDateSet(DatePicker view, int year1, int month, int day) {
	
	Calendar cal =
 Calendar.getInstance();
	cal.set(year, MeterRead.month, MeterRead.day); 
	
	// date1 is now. date2 keeps the current time of day but takes the picked year, month and day.
	Calendar date1 = new GregorianCalendar();
	Calendar date2 = new GregorianCalendar();
	date2.set(year1,month,day);
	
	// Integer division floors the day difference. With mtrAvlDays 30, a date 31 days back gives 31
	// and is rejected.
	long noofdays = (date1.getTimeInMillis() - date2.getTimeInMillis())/(24 * 60 * 60 * 1000);
	// The static fields take the picked values before the checks. The shown text changes only when
	// updateDate runs.
	year = year1;
	MeterRead.month = month;
	MeterRead.day = day;
	if(noofdays>mtrAvlDays)
	new AlertBoxes().alertUtil(activity_ref,"Read Date: Date should not be less than "+mtrAvlDays+" days from current date.");
	else if(date2.after(date1))
		new AlertBoxes().alertUtil(activity_ref,"Read Date: Date should not be greater than current date.");
	else
		updateDate();
}

}

static void updateDate() {
	
	String yr= year+"";
	if(yr.length()==4)
	yr = yr.substring(2,4);

	mtrDate.setEnabled(true);
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy",Locale.US);
	// The deprecated constructor adds 1900 to the year, so 2030 becomes 3930. The yy pattern
	// prints only the last two digits, 30, which match.
	Date date = new Date(year, month, day);
    String dateVal = dateFormat.format(date);
	mtrDate.setText(dateVal);
	mtrDate.setEnabled(false);	
}

/**
 * Finds a message in a server reply and shows it. It tries the "edit", "message", "fullMessage"
 * and "data" nodes in turn, then strips the data tags and retries "message". If the text has no
 * "data" at that last step, errMsg stays empty.
 */
void handleEditMsgs(String getData)
{
	String errMsg = "";
	UtilMethods utils = new UtilMethods(getActivity());
	try
	{
		errMsg= utils.getTheNodeValue(getData, "edit");
	}
	catch(Exception e)
	{
		try{
		errMsg = utils.getTheNodeValue(getData, "message");
		}
		catch(Exception ex)
		{
			try{
				errMsg = utils.getTheNodeValue(getData, "fullMessage");
			}
			catch(Exception ex1)
			{
				try{
					errMsg = utils.getTheNodeValue(getData, "data");
				}
				catch(Exception ex2)
				{
					try
					{
						if(getData.contains("data"))
						{
						getData = getData.replace("<data>", "").replace("</data>","");
						errMsg = utils.getTheNodeValue(getData, "message");
						}
						
					}
					catch(Exception ex3)
					{
					// Used only when every lookup above has thrown.
					errMsg = "Communication failure with Server. Please try later.";
					
					}
				}	
			}
		}
	}
	AlertBoxes alBoxes = new AlertBoxes();
	alBoxes.alertUtil(getActivity(), errMsg);
	
}

/**
 * Reloads the reading details through OnProgrsBakgrndProcess, showing a progress dialog while the
 * request runs.
 */
class GetMetrReadDtls extends OnProgrsBakgrndProcess
{
	 ProgressDialog dialog;
	public GetMetrReadDtls(Context context, HashMap<String, Object> intntValues) {
		super(context, intntValues);
		

	}
	@Override
	protected void onPreExecute() {

		// Before executing the service
		dialog = new ProgressDialog(MeterRead.this.getActivity());
		dialog.setTitle("Meter Reading");
		dialog.show();

	}

	@Override
	protected String doInBackground(Long... arg0) 
	{
		// Delegates the request to the base class, which was given the context and intntValues.
		return super.doInBackground(arg0);
	}
	protected void onPostExecute(String strRes) {
		super.onPostExecute(strRes);
		dialog.dismiss();
		if(!strRes.contains("<edit>"))
   	    {		
   		putDataIntoMap(strRes);
    	arrangeCompsNsetData();
   	   }
	}

}




}
