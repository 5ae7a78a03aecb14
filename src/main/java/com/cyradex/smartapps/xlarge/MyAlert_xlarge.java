package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class MyAlert_xlarge extends CountTimer {

    private UtilMethods utils;
	 private Spinner s,s1;
	 Button submit;	
	 private CheckBox textmess,email,smartphone,textmess1,email1,smartphone1,textmess2,email2,smartphone2,textmess3,email3,smartphone3;
	 private CheckBox textmess4,email4,smartphone4,textmess5,email5,smartphone5,textmess6,email6,smartphone6,textmess7,email7,smartphone7;
	 private CheckBox textmess8,email8,smartphone8;
	 private EditText emailid,mobileno, mobileno1, mobileno2, lowBalT;
	 private EditText homeNoVal1, homeNoVal2, homeNoVal3;
	 ArrayList<Integer> usgAlertList;
	  
	  Dialog myDialog, highUsgPopup, highEnrgUsgPopup;	
	  /**
	   * These ids match the alert ids used as keys and view tags in this screen. They are not
	   * consecutive, so they are not to be treated as a range.
	   */
	  private static final int ALERT_ID_HIGH_USG_DAY = 12;
	  private static final int ALERT_ID_HIGH_ENERGY_USG_DAY = 14;
	  private static final int ALERT_ID_ENERGY_USG_ALERT = 19;
	  private static final int ALERT_ID_LOW_USG_DAY = 32;
	  private static final int ALERT_ID_HIGH_USG_MNTH = 38;
	  private static final int ALERT_ID_LOW_USG_MNTH = 40;
	  private static final int ALERT_ID_HIGH_USG_HR = 39;
	  private static final int ALERT_ID_LOW_USG_HR = 41;
	  private static final int ALERT_CSC_ALERT = 42;
	  private static final int ALERT_CBT_ALERT = 43;
	  private CheckBox enhancdOutagevoicealrt,estTimeRestonAlertvoicealrt,outageDeclardVoiceAlert,outageRestoreVoiceAlert;
	  private boolean enhancdOutageAlrtVoicFlag, estTimeRestonAlertVoicFlag, outageDeclardAlrtLayoutVoicFlag, outageRestoreAlrtVoicFlag;
	  private LinearLayout enhancedOutageAlert,estmtTimeRestorationAlert,serviceDisconnectAlert,serviceReconnectAlert,serviceConnectAlert;
	  private LinearLayout landlorddisconntAlert,landlordConnectAlert,returnCheckAlert,pledgeCreateAlert,beatThePeakAlert;
	  private LinearLayout pledgeChangeAlert,pledgeCloseAlert,pledgeBrokenAlert,pendDiscntAlert,pendAutoDiscntAlert,outageDeclareAlert;
	  private LinearLayout outageRestoreAlert,balUsgAlert,hourlyUsageAlert,weeklyUsageAlert,dialyUsageAlert,energyUsageAlert,dmBalAlert;
	  private LinearLayout pledgeDeleteAlert,lowBalThresholdAlert,meterReadAlert,dueDateAlert,pastDueDateAlert;
	  private LinearLayout payConfirmAlert, arrInstallmentDueAlert;
	  private CheckBox arngmntInstlEmail, arngmntInstlSmrtPhn, arngmntInstlTextmess, arngmntInstlmntVoicAlrt, lowBalTrvoicealrt;
	  private boolean srvCntdvoiceFlg, srvReCntdvoiceFlg, landlordDisconVoiceFlag, landlordConnectVoiceFlag, pledgeCreateVoiceFlag, chkRtndvoiceFlg, arngmntInstlmntVoicFlag;
	  private boolean lowBalTrvoiceFlg, pmntCnfmvoiceFlg, prfChngvoiceFlg, dueDtVoiceFlg, pastDueVoiceFlg, mtrRdvoiceFlg;
	  private boolean pledgeChangeVoiceFlag, pledgeCloseVoiceFlag, pledgeDelVoiceFlag, srvDisCntdvoicFlg, pledgeBrokenVoiceFlag;
	  private CheckBox pledgeCloseAlrtEmail, pledgeCloseAlrtText, pledgeCloseAlrtPushNtfy, pledgeCloseAlrtVoice, pledgeCreateAlrtEmail, pledgeCreateAlrtText, pledgeCreateAlrtPushNtfy;
	  private CheckBox pledgeChangeAlrtEmail, pledgeChangeAlrtText, pledgeChangeAlrtPushNtfy, pledgeChangeAlrtVoice;
	  private CheckBox outageDeclardEmail, outageDeclardTextMesg, enhancdOutageEmail, enhancdOutagePushNtfn, enhancdOutageTxtMesg, estTimeRestonAlertEmail, estTimeRestonAlertTextMesg, estTimeRestonAlertPushNtfn;
	  private CheckBox outageDeclardPushNtfn, srvDisCntdvoicealrt, outageRestoreMail, outageRestoreTextMesg, outageRestorePushNtfn,srvCntdvoicealrt, srvReCntdvoicealrt, landlorddisconntAlrtVoice,landlorddisconntAlrtEmail, landlorddisconntAlrtText, landlorddisconntAlrtPushNtfy, landlordConnectAlrtEmail, landlordConnectAlrtText, landlordConnectAlrtPushNtfy, landlordConnectAlrtVoice;
	  private CheckBox pledgeDeleteAlrtEmail, pledgeDeleteAlrtText, pledgeDeleteAlrtPushNtfy, pledgeDeleteAlrtVoice, pledgeBrokenAlrtEmail, pledgeBrokenAlrtText, pledgeBrokenAlrtPushNtfy, pledgeBrokenAlrtVoice;
	  private CheckBox pledgeCreateAlrtVoice, beatThePeakVoice, chkRtndvoicealrt, beatThePeakEmail,beatThePeakText,beatThePeakPushNtfy,PADVoicAlrt, PADEmail, PDVoicAlrt, PDEmail, PADSmrtPhn, PADTextmess, PDSmrtPhn, PDTextmess, csc_voice, csc_email, csc_text, csc_push, cbt_voice, cbt_email,cbt_text, cbt_push;
	  private boolean beatThePeakVoiceFlag, PADVoicFalg, PDVoicFalg, csc_voice_flag, cbt_voice_flag;
	  EditText highUsgPopVal;
	  EditText highEnrgUsgPopVal;
	  private boolean dialyUsageVoiceFlag, weeklyUsageVoiceFlag, hourlyUsageVoiceFlag, energyUsageAlertVoiceFlag;
	  private CheckBox pastDueChkbx;
	  private CheckBox dmBalVoicealrt, dmBalEmail, dmBalSmartphone, dmBalTextmess, mtrRdEmail, mtrRdSmartphone, mtrRdTextmess, mtrRdvoicealrt;
	  private boolean dmBalVoiceFlag;
	  private CheckBox balNUsgSmartphone,balNUsgTextmess,balNUsgEmail,balNUsgvoicealrt,dueDtvoicealrt;
	  private boolean balNUsgvoiceFlg; 
	  private CheckBox homeChkBx,mobChkBx,prfChngvoicealrt,pmntCnfmvoicealrt;
	  
	  private LinearLayout acctPrflChangeAlert;
	  private Spinner arngmntInstlDays;
	  
	  private ListView myListView;
	  
	 ProgressDialog dialog;
	 public boolean activePPM = true;
	 public String criteriaVal ="0";
	  boolean alertsFailed = false;
	    String mbrsep = null;
	    String provider = null;
	  
	  boolean errHandling = false;
	  String lowBalThreshold = null;
	  
	  
	  private ArrayList<Integer> availableAlertList;
	  private ArrayList<Integer> visibleAlertList;
	
	 String[][] getSubscriptionDetails2 = null;
	
	 boolean getPhones = false;
	 boolean loc = false;
	 boolean info = false;
	 boolean thresholdValue = false;
	 int countalerts=0;
	 int incralert=0;
	int a1=0;
	int checkphonelist=0;
	boolean smartphoneCheckbox =false;
	boolean dueDateReminder =false;
	
	List<String> listOfDevicesname = new ArrayList<String>();
	 List<String> listOfDevicesid = new ArrayList<String>();
	 List<String> listOfDevicesstatus = new ArrayList<String>();
	 List<String> listOfDevicesstatus1 = new ArrayList<String>();
	 List<String> listOfDevicesstate = new ArrayList<String>();
	 List<String> listOfDevicesstate1 = new ArrayList<String>();
	 List<String> listOfDevicesname1 = new ArrayList<String>();
	
	 String[][] getSubscriptionDetails = null;
	 boolean getProviders = true; 
	 boolean getAlerts = true; 
	 boolean bill = false; 
	 boolean acc = false; 
	 boolean pay = false; 
	 boolean payhis = false;
	 boolean usage = false;
	 boolean outage = false;
	 boolean alert = false;
	 boolean exit = false;
	 
	 Intent i;
		String ss;
		
		 /**
		  * Index 0 is the "Select" placeholder, so selectable day counts run from 1 to 10 and sit
		  * at the same positions as their values.
		  */
		 String[] remind = new String[] {"Select","1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		 String[] providerName = null;
		    String[] providerId = null;
		    String phoneFlag = null;
		    int devsCount = 0;
		    boolean arngmntAlrt = false;
		    
		    int param621 = 0;
	
	  String Tbal;
	  private DecimalFormat formatter;
	  String emailId;
	  String conMobileNo, mobileNo, mobileNo1, mobileNo2;
	  String errMessage, getSubscription, mtrReadData, successMsg;
	  public String setLocations;
	  int buttonlength, noOfAlrts;
	  HashMap<String, Object> intntValues;
	  Timer mTimerSeconds;
	  	  
	   // Weekly usage alert fields
	   private CheckBox weeklyUsageEmail, weeklyUsageText, weeklyUsagePushNtfy, weeklyUsageVoice;
	   
	   // Hourly usage alert fields
	   private CheckBox hourlyUsageEmail, hourlyUsageText, hourlyUsagePushNtfy, hourlyUsageVoice;
	   
	   // Daily usage alert fields
	   private CheckBox dialyUsageEmail, dialyUsageText, dialyUsagePushNtfy, dialyUsageVoice;
	   
	   // Energy usage alert fields
	   private CheckBox energyUsageAlertEmail, energyUsageAlertText, energyUsageAlertPushNtfy, energyUsageAlertVoice;
	   
		private LinearLayout csc_alert;
		private LinearLayout cbt_alert;
	
	  int callCount = 0;
      int visibleUsgAlertCount = 0;
      private View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {			
  		@Override
  		public void onFocusChange(View v, boolean hasFocus) {
  			// The tag of every view using this listener must hold an integer alert id. It is used
  			// for formatting whenever focus changes, whether focus is gained or lost.
  			setInputFormat(Integer.parseInt(v.getTag().toString()));
  		}
  	};
      private TextView.OnEditorActionListener inputActionListener = new TextView.OnEditorActionListener() {
  		
  		@Override
  		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
  			// Returning true for DONE, GO and NEXT consumes the action, so for NEXT the keyboard
  			// does not move focus on by itself. Any other action falls through to the default
  			// handling.
  			if((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
  				setInputFormat(Integer.parseInt(v.getTag().toString()));
  				return true;
  			}
  			
  			return false;
  		}
  	};
      private AdapterView.OnItemSelectedListener usgAlertSpinnerListener = new AdapterView.OnItemSelectedListener() {

  		@Override
  		public void onItemSelected(AdapterView<?> parent, View view,
  				int pos, long id) {
  			
  			// The first selection events fired while the spinners are set up are skipped
  			if(callCount >= visibleUsgAlertCount) {
  				// The position is used directly as an index into the usageUnits array. Each
  				// spinner's entries must therefore line up with that array, or the lookup can go
  				// out of range.
  				String usages[] = getResources().getStringArray(R.array.usageUnits);
  				// Each spinner's tag must hold an integer alert id. If it is missing or not
  				// numeric, parseInt throws or getTag returns null.
  				int tag = Integer.parseInt(parent.getTag().toString());
  				
  				setUsgAlertInputFormat(tag, usages[pos], null);
  			} else 
  				callCount++;
  		}

  		@Override
  		public void onNothingSelected(AdapterView<?> arg0) {
  		}
  	};
  	
  	private CompoundButton.OnCheckedChangeListener usgAlertsCheckListener = new CompoundButton.OnCheckedChangeListener() {
  		
  		@Override
  		public void onCheckedChanged(CompoundButton buttonView,
  				boolean isChecked) {
  			
  			String tagId = buttonView.getTag().toString();
  			int tag = Integer.parseInt(tagId);
  			// The checkbox tag is the alert id. Any change, checked or unchecked, goes through
  			// enableAlertInput.
  			enableAlertInput(tag);

  		}
  	};
  	
  	private View.OnClickListener lowBalThresholdListener = new View.OnClickListener() {
		@Override
  		public void onClick(View v) {
  			thresholdValue = true;
  			// The popup opens only if at least one delivery channel is checked. Push counts only
  			// when smartphoneCheckbox is set. Voice counts only when param 498 is 1 and third
  			// param 128 is 0.
  			if (smartphoneCheckbox == true) {
 					if (appSettings.getParam498()==1 && appSettings.getThirdParam_128()==0) {

 						if (textmess8.isChecked() || email8.isChecked() || smartphone8.isChecked()
 								|| lowBalTrvoicealrt.isChecked())
 							getThresholdBalance(); 

 					} else {
 						if (textmess8.isChecked() || email8.isChecked() || smartphone8.isChecked()){
 							getThresholdBalance();
 						}
 					}
 				 } else {
 					if (appSettings.getParam498()==1 && appSettings.getThirdParam_128()==0) {

 						if (textmess8.isChecked() || email8.isChecked() || lowBalTrvoicealrt.isChecked())
 							getThresholdBalance(); 

 					} else {
 						if (textmess8.isChecked() || email8.isChecked())
 							getThresholdBalance();
 					}
 				 } 	
  		}
  		
  		// Each call builds a new dialog and stores it in myDialog, replacing the previous
  		// reference. Cancel and a successful OK both dismiss it and stop lowBalT from taking focus
  		// in touch mode.
  		private void getThresholdBalance(){
  			try {
		    		myDialog = new Dialog(MyAlert_xlarge.this);
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.thresholdpopup);
					myDialog.setCancelable(true);
					 
					Button button1 = (Button) myDialog.findViewById(R.id.Btn1);
					Button button = (Button) myDialog.findViewById(R.id.Btn2);
					final EditText thresholdbal = (EditText) myDialog.findViewById(R.id.thresholdedit);
					// The popup starts with the current text of lowBalT. The filter then limits
					// typed input to two decimal places.
					thresholdbal.setText(lowBalT.getText());
					thresholdbal.setFilters( new InputFilter[]{new DecimalDigitsInputFilter(2)});
					
					button.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					lowBalT.setFocusableInTouchMode(false);
					}
					});
					
					button1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					
					try {
						String inputBal = thresholdbal.getText().toString();
		  				AlertDialog.Builder b = new AlertDialog.Builder(MyAlert_xlarge.this);
		  				// The message box cannot be cancelled, so it closes only through OK. The
		  				// threshold popup stays open underneath it.
		  				b.setCancelable(false);		  				
		  				if(inputBal.length()>0){
		  					double inputBalDbl = Double.parseDouble(inputBal.replace(",", ""));
		  					// Input without a decimal point is taken as cents
		  					if(!inputBal.contains(".")) inputBalDbl = inputBalDbl/100;
		  					
		  					// The range is checked after the cents conversion, so a whole-number
		  					// entry may have up to eleven digits before it fails. Out-of-range
		  					// input keeps the popup open with the text selected so it can be
		  					// retyped.
		  					if((inputBalDbl < -999999999.99) || (inputBalDbl > 999999999.99)){
		  						thresholdbal.selectAll();
		  						b.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
		  		  				b.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		  							
		  							@Override
		  							public void onClick(DialogInterface dialog, int which) {		  								
		  							}// End onClick
		  						});// End listener
		  		  				b.show();
		  					}else{
		  						// The value written back goes through formatter, so lowBalT holds
		  						// formatted text. That text can contain commas, which are removed
		  						// again when it is next parsed.
		  						lowBalT.setText(formatter.format(inputBalDbl));
		  						myDialog.dismiss();
		  						lowBalT.setFocusableInTouchMode(false);
		  					} 					
						}else{
							b.setMessage("Low Balance Threshold Reached: The required field is empty.");
			  				b.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {									
								}// End onClick
							});// End listener		  				
			  				b.show();
						}   	   				
		  			} catch(Exception ex) {}
					  
						}
						});	   					
	  			
		  		myDialog.show();
  			}catch (Exception e) {}
  		}
  			  		
  	};
  	
  	
	 /**
	  * This holds one alert's controls: its channel checkboxes, an optional unit spinner and
	  * input, and its layout row, together with the alert's id and its visibility and voice state.
	  */
	 class AlertDetails {
  		CheckBox voice;
  		CheckBox email;
  		CheckBox textMsg;
  		CheckBox pushNtfy;
  		Spinner spinner;
  		int alertId;
  		EditText input;
  		LinearLayout alertLay;
  		boolean hasInput;
  		TextView text;
  		boolean visibility;
  		boolean voiceFlagChecked;
  	}

	  int pos;
	  /**
	   * The map is keyed by alert id, the same integer that the views carry in their tags.
	   */
	  private HashMap<Integer, AlertDetails> alertList;
	  /**
	   * This keeps a push notification flag character for each alert id.
	   */
	  HashMap<Integer, Character> pushNotifyFlags = new HashMap<Integer, Character>();
	  private boolean isVoiceAlertsEnable = false;
	  SharedPreferences app_Preferences;
}
