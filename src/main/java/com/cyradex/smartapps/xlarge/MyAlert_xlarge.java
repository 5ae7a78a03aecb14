/*
 * Lets an account holder view and change which alerts they receive and on which channels: text,
 * e-mail, push to registered devices, and voice when the voice layout is on. onCreate binds the
 * views, hides every alert section and builds alertList rows for the seven usage alerts, then
 * starts taskDoSomething, which calls GetMobileProvidersList and GetSubscriptionDetails off the UI
 * thread. Its onPostExecute runs getProvider, getAlerts and getAll in that order, parsing the
 * replies into fields and then showing and ticking the listed alerts. The submit button copies the
 * contact fields and threshold into fields and starts taskAlert, which builds a
 * SubscriptionDetails from the screen through getSubscriptionForService and sends it to
 * UpdateSubscriptionDetails. alertList, keyed by alert id, is the state that links the listeners,
 * the load and the update, while errHandling and errMessage carry background failures to the
 * dialogs.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.params.Alert;
import com.cyradex.smartapps.params.Alerts;
import com.cyradex.smartapps.params.Device;
import com.cyradex.smartapps.params.DeviceList;
import com.cyradex.smartapps.params.SubscriptionDetails;
import org.custom.ksoap2.serialization.PropertyInfo;
import java.util.Arrays;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.util.AlertBoxes;

/**
 * Fields and methods used here but not declared in this class, such as appSettings,
 * sharedPreferences, curentInstance and init2, come from CountTimer or its ancestors.
 */
public class MyAlert_xlarge extends CountTimer {

    private UtilMethods utils;
	 private Spinner s,s1;
	 Button submit;	
	 /**
	  * The numbered text, e-mail and smartphone boxes belong to fixed sections, as getAlertDetails
	  * pairs them: no suffix is the due date alert, 1 past due, 2 profile change, 3 returned
	  * check, 4 payment confirmation, 5 to 7 service connect, disconnect and reconnect, and 8 the
	  * low balance threshold. The smartphone box of each one fills the push slot.
	  */
	 private CheckBox textmess,email,smartphone,textmess1,email1,smartphone1,textmess2,email2,smartphone2,textmess3,email3,smartphone3;
	 private CheckBox textmess4,email4,smartphone4,textmess5,email5,smartphone5,textmess6,email6,smartphone6,textmess7,email7,smartphone7;
	 private CheckBox textmess8,email8,smartphone8;
	 /**
	  * lowBalT is never typed into directly; its value is set only by the threshold popup that
	  * lowBalThresholdListener opens.
	  */
	 private EditText emailid,mobileno, mobileno1, mobileno2, lowBalT;
	 /**
	  * Bound only in the voice layout; outside it these fields stay null.
	  */
	 private EditText homeNoVal1, homeNoVal2, homeNoVal3;
	 /**
	  * Ids of the alerts that carry a unit spinner and threshold input, copied from
	  * availableAlertList in onCreate; contains() on it decides when a row needs unit and
	  * threshold handling.
	  */
	 ArrayList<Integer> usgAlertList;
	  
	  /**
	   * myDialog holds the low balance threshold popup while it is open; each click on lowBalT
	   * builds a new one.
	   */
	  Dialog myDialog, highUsgPopup, highEnrgUsgPopup;	
	  /**
	   * Usage alerts 12, 14, 32 and 38 to 41 have rows created in onCreate. Alert 19 is a plain
	   * alert with no threshold input.
	   */
	  private static final int ALERT_ID_HIGH_USG_DAY = 12;
	  private static final int ALERT_ID_HIGH_ENERGY_USG_DAY = 14;
	  private static final int ALERT_ID_ENERGY_USG_ALERT = 19;
	  private static final int ALERT_ID_LOW_USG_DAY = 32;
	  private static final int ALERT_ID_HIGH_USG_MNTH = 38;
	  private static final int ALERT_ID_LOW_USG_MNTH = 40;
	  private static final int ALERT_ID_HIGH_USG_HR = 39;
	  private static final int ALERT_ID_LOW_USG_HR = 41;
	  /**
	   * These two ids select the csc and cbt sections in getAlertDetails.
	   */
	  private static final int ALERT_CSC_ALERT = 42;
	  private static final int ALERT_CBT_ALERT = 43;
	  /**
	   * Ids of the other alerts as the subscription reply lists them (AlertId); the same numbers
	   * are sent back on update.
	   */
	  private static final int ALERT_ID_DUE_DATE = 1;
	  private static final int ALERT_ID_PAST_DUE = 2;
	  private static final int ALERT_ID_ACCT_PRFL_CHANGE = 3;
	  private static final int ALERT_ID_RETURNED_CHECK = 4;
	  private static final int ALERT_ID_PAYMENT_CONFIRM = 5;
	  private static final int ALERT_ID_SERVICE_CONNECT = 6;
	  private static final int ALERT_ID_SERVICE_DISCONNECT = 7;
	  private static final int ALERT_ID_SERVICE_RECONNECT = 8;
	  private static final int ALERT_ID_LOW_BAL_THRESHOLD = 9;
	  private static final int ALERT_ID_BAL_USG = 10;
	  private static final int ALERT_ID_METER_READ = 11;
	  private static final int ALERT_ID_PEND_AUTO_DISCNT = 13;
	  private static final int ALERT_ID_ARR_INSTALLMENT_DUE = 15;
	  private static final int ALERT_ID_OUTAGE_DECLARE = 16;
	  private static final int ALERT_ID_OUTAGE_RESTORE = 17;
	  private static final int ALERT_ID_EST_TIME_RESTORATION = 18;
	  private static final int ALERT_ID_ENHANCED_OUTAGE = 20;
	  private static final int ALERT_ID_PEND_DISCNT = 21;
	  private static final int ALERT_ID_DM_BAL = 22;
	  private static final int ALERT_ID_BEAT_THE_PEAK = 23;
	  private static final int ALERT_ID_HOURLY_USG = 24;
	  private static final int ALERT_ID_DAILY_USG = 25;
	  private static final int ALERT_ID_WEEKLY_USG = 26;
	  private static final int ALERT_ID_LANDLORD_CONNECT = 27;
	  private static final int ALERT_ID_LANDLORD_DISCONNECT = 28;
	  private static final int ALERT_ID_PLEDGE_CREATE = 29;
	  private static final int ALERT_ID_PLEDGE_CHANGE = 30;
	  private static final int ALERT_ID_PLEDGE_CLOSE = 31;
	  private static final int ALERT_ID_PLEDGE_BROKEN = 33;
	  private static final int ALERT_ID_PLEDGE_DELETE = 34;
	  private CheckBox enhancdOutagevoicealrt,estTimeRestonAlertvoicealrt,outageDeclardVoiceAlert,outageRestoreVoiceAlert;
	  private boolean enhancdOutageAlrtVoicFlag, estTimeRestonAlertVoicFlag, outageDeclardAlrtLayoutVoicFlag, outageRestoreAlrtVoicFlag;
	  private LinearLayout enhancedOutageAlert,estmtTimeRestorationAlert,serviceDisconnectAlert,serviceReconnectAlert,serviceConnectAlert;
	  private LinearLayout landlorddisconntAlert,landlordConnectAlert,returnCheckAlert,pledgeCreateAlert,beatThePeakAlert;
	  private LinearLayout pledgeChangeAlert,pledgeCloseAlert,pledgeBrokenAlert,pendDiscntAlert,pendAutoDiscntAlert,outageDeclareAlert;
	  private LinearLayout outageRestoreAlert,balUsgAlert,hourlyUsageAlert,weeklyUsageAlert,dialyUsageAlert,energyUsageAlert,dmBalAlert;
	  private LinearLayout pledgeDeleteAlert,lowBalThresholdAlert,meterReadAlert,dueDateAlert,pastDueDateAlert;
	  private LinearLayout payConfirmAlert, arrInstallmentDueAlert;
	  /**
	   * Channel boxes of the installment due alert (id 15); its voice box exists only in the voice
	   * layout.
	   */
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
	  /**
	   * Shares the remind array with s1. Its selected position is sent as the installment alert
	   * criteria.
	   */
	  private Spinner arngmntInstlDays;
	  
	  /**
	   * Lists the registered devices with one check box per device; filled in getAll.
	   */
	  private ListView myListView;
	  
	 /**
	  * One progress dialog shared by both tasks. taskDoSomething creates and shows it, and each
	  * task's onPostExecute dismisses it when it is set.
	  */
	 ProgressDialog dialog;
	 /**
	  * When false, getAll skips alerts 6 to 10 even if the reply lists them; it starts as true.
	  */
	 public boolean activePPM = true;
	 public String criteriaVal ="0";
	  /**
	   * Set by getAlerts when there is no usable reply. getAll then shows the no-alerts text, and
	   * taskDoSomething shows the reply's message and clears the flag.
	   */
	  boolean alertsFailed = false;
	    /**
	     * Member identifier from the launching intent. Its dashes are stripped before it is sent
	     * to GetSubscriptionDetails. Without extras it stays null, and the request then ends in
	     * the error path.
	     */
	    String mbrsep = null;
	    /**
	     * Raw GetMobileProvidersList reply. It stays null when that call fails, and getProvider
	     * then offers only the placeholder.
	     */
	    String provider = null;
	  
	  /**
	   * Shared by both tasks: set when a service call throws, with errMessage holding the
	   * exception text. The alertmessage that shows the text clears it.
	   */
	  boolean errHandling = false;
	  /**
	   * Low balance threshold as the reply gave it. getSubscriptionValue returns "" when it is
	   * absent, so the length check in getAll skips it.
	   */
	  String lowBalThreshold = null;
	  
	  
	  /**
	   * The seven usage alert ids; onCreate tags and hides their rows by walking this list.
	   */
	  private ArrayList<Integer> availableAlertList;
	  /**
	   * Usage alerts that getAll made visible.
	   */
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
	/**
	 * True when the subscription lists at least one device. It gates the push boxes in getAll and
	 * decides whether the smartphone box counts when lowBalT is tapped.
	 */
	boolean smartphoneCheckbox =false;
	/**
	 * Set when the reply lists the due date alert.
	 */
	boolean dueDateReminder =false;
	
	/**
	 * The device lists run in parallel, with index i describing the same device in each.
	 * getSubscriptionForService reads them in step, so they must keep equal lengths.
	 */
	List<String> listOfDevicesname = new ArrayList<String>();
	 List<String> listOfDevicesid = new ArrayList<String>();
	 List<String> listOfDevicesstatus = new ArrayList<String>();
	 /**
	  * The lists ending in 1 are copies made right after parsing, before the user changes
	  * anything.
	  */
	 List<String> listOfDevicesstatus1 = new ArrayList<String>();
	 List<String> listOfDevicesstate = new ArrayList<String>();
	 List<String> listOfDevicesstate1 = new ArrayList<String>();
	 List<String> listOfDevicesname1 = new ArrayList<String>();
	
	 /**
	  * One row per alert in the subscription reply: {AlertId, AlertType bits, four-character
	  * ExcludeFlag, Criteria}, filled by getAlerts.
	  */
	 String[][] getSubscriptionDetails = null;
	 /**
	  * Both start true so onCreate starts the load. They are cleared only after a load is applied,
	  * so a failed load leaves them true.
	  */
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
		  * Position equals day count: index 0 is the "Select" placeholder and "3" sits at position
		  * 3. getAll selects by the received number and getSubscriptionForService sends the
		  * position back, so "Select" goes out as "0".
		  */
		 String[] remind = new String[] {"Select","1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		 /**
		  * Parallel arrays filled by getProvider. Index 0 is "Select" with id "", so the provider
		  * id sent on update is "" when nothing is chosen.
		  */
		 String[] providerName = null;
		    String[] providerId = null;
		    /**
		     * PhoneFlag text from the reply. Its bit 1 marks the home number and bit 2 the mobile
		     * number for voice alerts.
		     */
		    String phoneFlag = null;
		    /**
		     * Number of devices parsed from the reply.
		     */
		    int devsCount = 0;
		    /**
		     * Set when the reply lists the installment due alert.
		     */
		    boolean arngmntAlrt = false;
		    
		    int param621 = 0;
	
	  /**
	   * Threshold as sent on update, with commas removed; "1,234.50" becomes "1234.50", and an
	   * empty field becomes "0.00".
	   */
	  String Tbal;
	  /**
	   * Shared number format used for the threshold and dollar inputs, taken from
	   * UtilMethods.getFormatter in onCreate.
	   */
	  private DecimalFormat formatter;
	  String emailId;
	  /**
	   * Contact values read at load and again at submit; conMobileNo is the three mobile parts
	   * joined into one string.
	   */
	  String conMobileNo, mobileNo, mobileNo1, mobileNo2;
	  /**
	   * getSubscription is the raw GetSubscriptionDetails reply, null when that call failed or
	   * threw; successMsg is the message text from a successful update.
	   */
	  String errMessage, getSubscription, mtrReadData, successMsg;
	  public String setLocations;
	  int buttonlength, noOfAlrts;
	  /**
	   * Member id, list position and hardware id handed to init2 together with the screen title.
	   */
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
	
	  /**
	   * callCount counts the spinner selection events ignored so far across all usage spinners
	   * together, not per spinner. visibleUsgAlertCount is how many to ignore and is set at the
	   * end of getAll.
	   */
	  int callCount = 0;
      int visibleUsgAlertCount = 0;
      /**
       * Reformats a usage threshold whenever its input gains or loses focus. The view's tag holds
       * the alert id, set in onCreate.
       */
      private View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {			
  		@Override
  		public void onFocusChange(View v, boolean hasFocus) {
  			setInputFormat(Integer.parseInt(v.getTag().toString()));
  		}
  	};
      /**
       * Reformats the threshold when the keyboard reports Done, Go or Next.
       */
      private TextView.OnEditorActionListener inputActionListener = new TextView.OnEditorActionListener() {
  		
  		@Override
  		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
  			if((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
  				setInputFormat(Integer.parseInt(v.getTag().toString()));
  				// Returning true marks the action as handled, so the keyboard's default handling
  				// of that action is not run.
  				return true;
  			}
  			
  			return false;
  		}
  	};
      /**
       * One listener serves every usage unit spinner; the spinner's tag is the alert id of its
       * row.
       */
      private AdapterView.OnItemSelectedListener usgAlertSpinnerListener = new AdapterView.OnItemSelectedListener() {

  		@Override
  		public void onItemSelected(AdapterView<?> parent, View view,
  				int pos, long id) {
  			
  			// The first selection events fired while the spinners are set up are skipped
  			if(callCount >= visibleUsgAlertCount) {
  				// Positions match because every usage spinner uses the adapter built in onCreate
  				// from this same array.
  				String usages[] = getResources().getStringArray(R.array.usageUnits);
  				int tag = Integer.parseInt(parent.getTag().toString());
  				
  				// Passing a null threshold clears the input, so a change of unit wipes any entered
  				// value. Without the skip above, the events fired by the first layout would wipe
  				// the thresholds getAll loaded. Example: with three usage alerts shown, the first
  				// three events from any of those spinners only raise callCount to 3.
  				setUsgAlertInputFormat(tag, usages[pos], null);
  			} else 
  				callCount++;
  		}

  		@Override
  		public void onNothingSelected(AdapterView<?> arg0) {
  		}
  	};
  	
  	/**
  	 * Fires for each channel box of a usage row, including the setChecked calls made in getAll,
  	 * and updates whether the row's unit and threshold can be edited.
  	 */
  	private CompoundButton.OnCheckedChangeListener usgAlertsCheckListener = new CompoundButton.OnCheckedChangeListener() {
  		
  		@Override
  		public void onCheckedChanged(CompoundButton buttonView,
  				boolean isChecked) {
  			
  			String tagId = buttonView.getTag().toString();
  			int tag = Integer.parseInt(tagId);
  			enableAlertInput(tag);

  		}
  	};
  	
  	/**
  	 * Opens the threshold popup only while a channel of the low balance alert is checked. The
  	 * smartphone box counts only when a device is registered, and the voice box only in the voice
  	 * layout, where it exists.
  	 */
  	private View.OnClickListener lowBalThresholdListener = new View.OnClickListener() {
		@Override
  		public void onClick(View v) {
  			thresholdValue = true;
  			if (smartphoneCheckbox == true) {
 					// The voice layout test is the same one onCreate used to choose the layout;
 					// outside it lowBalTrvoicealrt is null and must not be read.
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
  		
  		// Builds a new popup on each call. Btn2 dismisses it without change; Btn1 checks the entry
  		// and writes it back to lowBalT.
  		private void getThresholdBalance(){
  			try {
		    		myDialog = new Dialog(MyAlert_xlarge.this);
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.thresholdpopup);
					myDialog.setCancelable(true);
					 
					Button button1 = (Button) myDialog.findViewById(R.id.Btn1);
					Button button = (Button) myDialog.findViewById(R.id.Btn2);
					final EditText thresholdbal = (EditText) myDialog.findViewById(R.id.thresholdedit);
					// Prefilled with the value currently shown, as formatted text.
					thresholdbal.setText(lowBalT.getText());
					thresholdbal.setFilters( new InputFilter[]{new DecimalDigitsInputFilter(2)});
					
					// Cancel: closes the popup and leaves lowBalT as it was.
					button.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					lowBalT.setFocusableInTouchMode(false);
					}
					});
					
					// Accept: an empty or out-of-range entry shows a message and leaves the popup
					// open; a valid one is formatted into lowBalT and the popup closes.
					button1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					
					// An entry that does not parse as a number, such as a lone minus sign, throws
					// into the empty catch below, and the tap does nothing.
					try {
						String inputBal = thresholdbal.getText().toString();
		  				AlertDialog.Builder b = new AlertDialog.Builder(MyAlert_xlarge.this);
		  				b.setCancelable(false);		  				
		  				if(inputBal.length()>0){
		  					// Commas are removed before parsing, so "1,234.5" reads as 1234.5 and
		  					// keeps its value. By the next step, "1234" with no point becomes
		  					// 12.34.
		  					double inputBalDbl = Double.parseDouble(inputBal.replace(",", ""));
		  					// Input without a decimal point is taken as cents
		  					if(!inputBal.contains(".")) inputBalDbl = inputBalDbl/100;
		  					
		  					// The limits are inclusive: 999999999.99 is accepted and 1000000000 is
		  					// not. The text is selected so the user can retype it at once.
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
		  						// Stored in display format. Submit strips the commas again when it
		  						// builds Tbal.
		  						lowBalT.setText(formatter.format(inputBalDbl));
		  						myDialog.dismiss();
		  						// Turning off touch focus again keeps the field from being typed
		  						// into directly.
		  						lowBalT.setFocusableInTouchMode(false);
		  					} 					
						}else{
							// Runs when the popup field is empty.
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
	  			
		  		// Failures while building the popup are swallowed, and the click then shows
		  		// nothing.
		  		myDialog.show();
  			}catch (Exception e) {}
  		}
  			  		
  	};
  	
  	
	 /**
	  * Views and state of one alert row. spinner, input and text exist only for the usage alerts
	  * (hasInput true). voice is null outside the voice layout.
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
  		/**
  		 * Unit label shown next to a usage threshold input.
  		 */
  		TextView text;
  		/**
  		 * Set by getAll when the reply lists the alert and its section is shown.
  		 * getSubscriptionForService sends only rows where it is true.
  		 */
  		boolean visibility;
  		/**
  		 * Records that the reply had the voice bit (8) for this alert, so the bit can be sent back
  		 * when no voice box exists.
  		 */
  		boolean voiceFlagChecked;
  	}

	  int pos;
	  /**
	   * Usage rows are put here in onCreate. getAlertDetails adds each other alert the first time
	   * it is looked up, so the same object carries its visibility flag to the update.
	   */
	  private HashMap<Integer, AlertDetails> alertList;
	  /**
	   * Alert id to the push character of its exclude flags (fourth position), filled in
	   * getAlerts.
	   */
	  HashMap<Integer, Character> pushNotifyFlags = new HashMap<Integer, Character>();
	  /**
	   * True when appSettings gives param498 = 1 and thirdParam_128 = 0. It selects the voice
	   * layout, and every voice box and home number field is read only when it is set.
	   */
	  private boolean isVoiceAlertsEnable = false;
	  SharedPreferences app_Preferences;

	/**
	 * Sets up the screen as the phone MyAlert does: the voice layout when voice alerts are on, the
	 * account header and side menu, every alert section hidden until the subscription lists it,
	 * the usage alert rows, and the load of providers and subscriptions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The chosen alerts layout is inflated into fragmentContainer, so every findViewById below
		// depends on which layout was picked.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
			isVoiceAlertsEnable = true;
			getLayoutInflater().inflate(R.layout.alerts_voice, (ViewGroup) findViewById(R.id.fragmentContainer));
		} else {
			getLayoutInflater().inflate(R.layout.alerts, (ViewGroup) findViewById(R.id.fragmentContainer));
		}
		curentInstance = this;
		Data.Account.currentActivity = 17;
		// Without extras, mbrsep stays null and pos stays 0.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mbrsep = b.getString("mbrsep");
			pos = b.getInt("position");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("hrdwrId", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		init2("Alerts & Reminders", intntValues);
		formatter = UtilMethods.getFormatter();
		utils = new UtilMethods(MyAlert_xlarge.this);
		alertList = new HashMap<Integer, AlertDetails>();
		visibleAlertList = new ArrayList<Integer>();
		// The usage alert ids whose rows are built below; each must have an entry in alertList
		// before the tagging loops run.
		availableAlertList = new ArrayList<Integer>(Arrays.asList(12, 14, 32, 38, 39, 40, 41));
		usgAlertList = new ArrayList<Integer>(availableAlertList);
		emailid = (EditText) findViewById(R.id.emailadd1);
		mobileno = (EditText) findViewById(R.id.mobileno1);
		mobileno1 = (EditText) findViewById(R.id.mobileno2);
		mobileno2 = (EditText) findViewById(R.id.mobileno3);
		myListView = (ListView) findViewById(R.id.phonelist);
		s = (Spinner) findViewById(R.id.suffix1);
		submit = (Button) findViewById(R.id.submit);
		dueDateAlert = (LinearLayout) findViewById(R.id.dueDateAlert);
		s1 = (Spinner) findViewById(R.id.remindeme1);
		textmess = (CheckBox) findViewById(R.id.textmess);
		email = (CheckBox) findViewById(R.id.email);
		smartphone = (CheckBox) findViewById(R.id.smartphone);
		pastDueDateAlert = (LinearLayout) findViewById(R.id.pastDueDateAlert);
		textmess1 = (CheckBox) findViewById(R.id.textmess1);
		email1 = (CheckBox) findViewById(R.id.email1);
		smartphone1 = (CheckBox) findViewById(R.id.smartphone1);
		acctPrflChangeAlert = (LinearLayout) findViewById(R.id.acctPrflChangeAlert);
		textmess2 = (CheckBox) findViewById(R.id.textmess2);
		email2 = (CheckBox) findViewById(R.id.email2);
		smartphone2 = (CheckBox) findViewById(R.id.smartphone2);
		returnCheckAlert = (LinearLayout) findViewById(R.id.returnCheckAlert);
		textmess3 = (CheckBox) findViewById(R.id.textmess3);
		email3 = (CheckBox) findViewById(R.id.email3);
		smartphone3 = (CheckBox) findViewById(R.id.smartphone3);
		payConfirmAlert = (LinearLayout) findViewById(R.id.payConfirmAlert);
		textmess4 = (CheckBox) findViewById(R.id.textmess4);
		email4 = (CheckBox) findViewById(R.id.email4);
		smartphone4 = (CheckBox) findViewById(R.id.smartphone4);
		serviceConnectAlert = (LinearLayout) findViewById(R.id.serviceConnectAlert);
		textmess5 = (CheckBox) findViewById(R.id.textmess5);
		email5 = (CheckBox) findViewById(R.id.email5);
		smartphone5 = (CheckBox) findViewById(R.id.smartphone5);
		serviceDisconnectAlert = (LinearLayout) findViewById(R.id.serviceDisconnectAlert);
		textmess6 = (CheckBox) findViewById(R.id.textmess6);
		email6 = (CheckBox) findViewById(R.id.email6);
		smartphone6 = (CheckBox) findViewById(R.id.smartphone6);
		serviceReconnectAlert = (LinearLayout) findViewById(R.id.serviceReconnectAlert);
		textmess7 = (CheckBox) findViewById(R.id.textmess7);
		email7 = (CheckBox) findViewById(R.id.email7);
		smartphone7 = (CheckBox) findViewById(R.id.smartphone7);
		lowBalThresholdAlert = (LinearLayout) findViewById(R.id.lowBalThresholdAlert);
		lowBalT = (EditText) findViewById(R.id.edittext);
		textmess8 = (CheckBox) findViewById(R.id.textmess8);
		email8 = (CheckBox) findViewById(R.id.email8);
		smartphone8 = (CheckBox) findViewById(R.id.smartphone8);
		balUsgAlert = (LinearLayout) findViewById(R.id.balUsgAlert);
		balNUsgTextmess = (CheckBox) findViewById(R.id.balNUsgTextmess);
		balNUsgEmail = (CheckBox) findViewById(R.id.balNUsgEmail);
		balNUsgSmartphone = (CheckBox) findViewById(R.id.balNUsgSmartphone);
		meterReadAlert = (LinearLayout) findViewById(R.id.meterReadAlert);
		mtrRdTextmess = (CheckBox) findViewById(R.id.mreadTextmess);
		mtrRdEmail = (CheckBox) findViewById(R.id.mreadEmail);
		mtrRdSmartphone = (CheckBox) findViewById(R.id.mreadSmartphone);
		pendAutoDiscntAlert = (LinearLayout) findViewById(R.id.pendAutoDiscntAlert);
		PADTextmess = (CheckBox) findViewById(R.id.PADTextmess);
		PADEmail = (CheckBox) findViewById(R.id.PADEmail);
		PADSmrtPhn = (CheckBox) findViewById(R.id.PADSmartphone);
		arrInstallmentDueAlert = (LinearLayout) findViewById(R.id.arrInstallmentDueAlert);
		arngmntInstlTextmess = (CheckBox) findViewById(R.id.ArrngmntInstlmntTextmess);
		arngmntInstlEmail = (CheckBox) findViewById(R.id.ArrngmntInstlmntEmail);
		arngmntInstlSmrtPhn = (CheckBox) findViewById(R.id.ArrngmntInstlmntSmartphone);
		arngmntInstlDays = (Spinner) findViewById(R.id.ArrngmntInstlmntDays);
		outageDeclareAlert = (LinearLayout) findViewById(R.id.outageDeclareAlert);
		outageDeclardTextMesg = (CheckBox) findViewById(R.id.outageDeclardTextMesg);
		outageDeclardEmail = (CheckBox) findViewById(R.id.outageDeclardEmail);
		outageDeclardPushNtfn = (CheckBox) findViewById(R.id.outageDeclardPushNtfn);
		outageRestoreAlert = (LinearLayout) findViewById(R.id.outageRestoreAlert);
		outageRestoreTextMesg = (CheckBox) findViewById(R.id.outageRestoreTextMesg);
		outageRestoreMail = (CheckBox) findViewById(R.id.outageRestoreMail);
		outageRestorePushNtfn = (CheckBox) findViewById(R.id.outageRestorePushNtfn);
		estmtTimeRestorationAlert = (LinearLayout) findViewById(R.id.estmtTimeRestorationAlert);
		estTimeRestonAlertTextMesg = (CheckBox) findViewById(R.id.estTimeRestonAlertTextMesg);
		estTimeRestonAlertEmail = (CheckBox) findViewById(R.id.estTimeRestonAlertEmail);
		estTimeRestonAlertPushNtfn = (CheckBox) findViewById(R.id.estTimeRestonAlertPushNtfn);
		enhancedOutageAlert = (LinearLayout) findViewById(R.id.enhancedOutageAlert);
		enhancdOutageTxtMesg = (CheckBox) findViewById(R.id.enhancdOutageTxtMesg);
		enhancdOutageEmail = (CheckBox) findViewById(R.id.enhancdOutageEmail);
		enhancdOutagePushNtfn = (CheckBox) findViewById(R.id.enhancdOutagePushNtfn);
		pendDiscntAlert = (LinearLayout) findViewById(R.id.pendDiscntAlert);
		PDTextmess = (CheckBox) findViewById(R.id.PDTextmess);
		PDEmail = (CheckBox) findViewById(R.id.PDEmail);
		PDSmrtPhn = (CheckBox) findViewById(R.id.PDSmartphone);
		dmBalAlert = (LinearLayout) findViewById(R.id.dmBalAlert);
		dmBalTextmess = (CheckBox) findViewById(R.id.dmBalTextmess);
		dmBalEmail = (CheckBox) findViewById(R.id.dmBalEmail);
		dmBalSmartphone = (CheckBox) findViewById(R.id.dmBalSmartphone);
		energyUsageAlert = (LinearLayout) findViewById(R.id.energyUsageAlert);
		energyUsageAlertText = (CheckBox) findViewById(R.id.energyUsgTextmess);
		energyUsageAlertEmail = (CheckBox) findViewById(R.id.energyUsgEmail);
		energyUsageAlertPushNtfy = (CheckBox) findViewById(R.id.energyUsgSmartphone);
		beatThePeakAlert = (LinearLayout) findViewById(R.id.beatThePeakAlert);
		beatThePeakText = (CheckBox) findViewById(R.id.beatThePeakText);
		beatThePeakEmail = (CheckBox) findViewById(R.id.beatThePeakEmail);
		beatThePeakPushNtfy = (CheckBox) findViewById(R.id.beatThePeakPushNtfy);
		hourlyUsageAlert = (LinearLayout) findViewById(R.id.hourlyUsageAlert);
		hourlyUsageText = (CheckBox) findViewById(R.id.hourlyUsageText);
		hourlyUsageEmail = (CheckBox) findViewById(R.id.hourlyUsageEmail);
		hourlyUsagePushNtfy = (CheckBox) findViewById(R.id.hourlyUsagePushNtfy);
		dialyUsageAlert = (LinearLayout) findViewById(R.id.dialyUsageAlert);
		dialyUsageText = (CheckBox) findViewById(R.id.dialyUsageText);
		dialyUsageEmail = (CheckBox) findViewById(R.id.dialyUsageEmail);
		dialyUsagePushNtfy = (CheckBox) findViewById(R.id.dialyUsagePushNtfy);
		weeklyUsageAlert = (LinearLayout) findViewById(R.id.weeklyUsageAlert);
		weeklyUsageText = (CheckBox) findViewById(R.id.weeklyUsageText);
		weeklyUsageEmail = (CheckBox) findViewById(R.id.weeklyUsageEmail);
		weeklyUsagePushNtfy = (CheckBox) findViewById(R.id.weeklyUsagePushNtfy);
		csc_alert = (LinearLayout) findViewById(R.id.csc_alert);
		csc_text = (CheckBox) findViewById(R.id.csc_text_notif);
		csc_email = (CheckBox) findViewById(R.id.csc_email_notif);
		csc_push = (CheckBox) findViewById(R.id.csc_push_notif);
		cbt_alert = (LinearLayout) findViewById(R.id.cbt_alert);
		cbt_text = (CheckBox) findViewById(R.id.cbt_text_notif);
		cbt_email = (CheckBox) findViewById(R.id.cbt_email_notif);
		cbt_push = (CheckBox) findViewById(R.id.cbt_push_notif);
		landlordConnectAlert = (LinearLayout) findViewById(R.id.landlordConnectAlert);
		landlordConnectAlrtText = (CheckBox) findViewById(R.id.landlordConnectAlrtText);
		landlordConnectAlrtEmail = (CheckBox) findViewById(R.id.landlordConnectAlrtEmail);
		landlordConnectAlrtPushNtfy = (CheckBox) findViewById(R.id.landlordConnectAlrtPushNtfy);
		landlorddisconntAlert = (LinearLayout) findViewById(R.id.landlorddisconntAlert);
		landlorddisconntAlrtText = (CheckBox) findViewById(R.id.landlorddisconntAlrtText);
		landlorddisconntAlrtEmail = (CheckBox) findViewById(R.id.landlorddisconntAlrtEmail);
		landlorddisconntAlrtPushNtfy = (CheckBox) findViewById(R.id.landlorddisconntAlrtPushNtfy);
		pledgeCreateAlert = (LinearLayout) findViewById(R.id.pledgeCreateAlert);
		pledgeCreateAlrtText = (CheckBox) findViewById(R.id.pledgeCreateAlrtText);
		pledgeCreateAlrtEmail = (CheckBox) findViewById(R.id.pledgeCreateAlrtEmail);
		pledgeCreateAlrtPushNtfy = (CheckBox) findViewById(R.id.pledgeCreateAlrtPushNtfy);
		pledgeChangeAlert = (LinearLayout) findViewById(R.id.pledgeChangeAlert);
		pledgeChangeAlrtText = (CheckBox) findViewById(R.id.pledgeChangeAlrtText);
		pledgeChangeAlrtEmail = (CheckBox) findViewById(R.id.pledgeChangeAlrtEmail);
		pledgeChangeAlrtPushNtfy = (CheckBox) findViewById(R.id.pledgeChangeAlrtPushNtfy);
		pledgeCloseAlert = (LinearLayout) findViewById(R.id.pledgeCloseAlert);
		pledgeCloseAlrtText = (CheckBox) findViewById(R.id.pledgeCloseAlrtText);
		pledgeCloseAlrtEmail = (CheckBox) findViewById(R.id.pledgeCloseAlrtEmail);
		pledgeCloseAlrtPushNtfy = (CheckBox) findViewById(R.id.pledgeCloseAlrtPushNtfy);
		pledgeBrokenAlert = (LinearLayout) findViewById(R.id.pledgeBrokenAlert);
		pledgeBrokenAlrtText = (CheckBox) findViewById(R.id.pledgeBrokenAlrtText);
		pledgeBrokenAlrtEmail = (CheckBox) findViewById(R.id.pledgeBrokenAlrtEmail);
		pledgeBrokenAlrtPushNtfy = (CheckBox) findViewById(R.id.pledgeBrokenAlrtPushNtfy);
		pledgeDeleteAlert = (LinearLayout) findViewById(R.id.pledgeDeleteAlert);
		pledgeDeleteAlrtText = (CheckBox) findViewById(R.id.pledgeDeleteAlrtText);
		pledgeDeleteAlrtEmail = (CheckBox) findViewById(R.id.pledgeDeleteAlrtEmail);
		pledgeDeleteAlrtPushNtfy = (CheckBox) findViewById(R.id.pledgeDeleteAlrtPushNtfy);

		// Each usage row is built by hand because it carries a spinner, input and unit label, and
		// it is stored under its alert id for the tag-based listeners.
		AlertDetails highUsage = new AlertDetails();
		highUsage.alertLay = (LinearLayout) findViewById(R.id.highUsageAlert);
		highUsage.textMsg = (CheckBox) findViewById(R.id.highUsgTextmess);
		highUsage.email = (CheckBox) findViewById(R.id.highUsgEmail);
		highUsage.pushNtfy = (CheckBox) findViewById(R.id.highUsgSmartphone);
		highUsage.spinner = (Spinner) findViewById(R.id.highUsgAlertUnit);
		highUsage.input = (EditText) findViewById(R.id.highUsgAlertVal);
		highUsage.text = (TextView) findViewById(R.id.highUsgAlertUnitTxt);
		highUsage.hasInput = true;
		highUsage.alertId = 12;
		alertList.put(12, highUsage);
		AlertDetails highEnergyUsage = new AlertDetails();
		highEnergyUsage.alertLay = (LinearLayout) findViewById(R.id.highEnegryUsageAlert);
		highEnergyUsage.textMsg = (CheckBox) findViewById(R.id.highEngryUsgTextmess);
		highEnergyUsage.email = (CheckBox) findViewById(R.id.highEngryUsgEmail);
		highEnergyUsage.pushNtfy = (CheckBox) findViewById(R.id.highEngryUsgSmartphone);
		highEnergyUsage.spinner = (Spinner) findViewById(R.id.highEnrgUsgAlertUnit);
		highEnergyUsage.input = (EditText) findViewById(R.id.highEnrgUsgAlertVal);
		highEnergyUsage.text = (TextView) findViewById(R.id.highEnrgUsgAlertUnitTxt);
		highEnergyUsage.hasInput = true;
		highEnergyUsage.alertId = 14;
		alertList.put(14, highEnergyUsage);
		AlertDetails lowUsageDay = new AlertDetails();
		lowUsageDay.alertLay = (LinearLayout) findViewById(R.id.lowUsgAlertDay);
		lowUsageDay.textMsg = (CheckBox) findViewById(R.id.lowUsgAlertDayText);
		lowUsageDay.email = (CheckBox) findViewById(R.id.lowUsgAlertDayEmail);
		lowUsageDay.pushNtfy = (CheckBox) findViewById(R.id.lowUsgAlertDayPushNtfy);
		lowUsageDay.spinner = (Spinner) findViewById(R.id.lowUsgAlertDayUnit);
		lowUsageDay.input = (EditText) findViewById(R.id.lowUsgAlertDayVal);
		lowUsageDay.text = (TextView) findViewById(R.id.lowUsgAlertDayUnitTxt);
		lowUsageDay.hasInput = true;
		lowUsageDay.alertId = 32;
		alertList.put(32, lowUsageDay);
		AlertDetails highUsageMonth = new AlertDetails();
		highUsageMonth.alertLay = (LinearLayout) findViewById(R.id.highUsgAlertMnth);
		highUsageMonth.textMsg = (CheckBox) findViewById(R.id.highUsgAlertMnthText);
		highUsageMonth.email = (CheckBox) findViewById(R.id.highUsgAlertMnthEmail);
		highUsageMonth.pushNtfy = (CheckBox) findViewById(R.id.highUsgAlertMnthPushNtfy);
		highUsageMonth.spinner = (Spinner) findViewById(R.id.highUsgAlertMnthUnit);
		highUsageMonth.input = (EditText) findViewById(R.id.highUsgAlertMnthVal);
		highUsageMonth.text = (TextView) findViewById(R.id.highUsgAlertMnthUnitTxt);
		highUsageMonth.hasInput = true;
		highUsageMonth.alertId = 38;
		alertList.put(38, highUsageMonth);
		AlertDetails highUsageHour = new AlertDetails();
		highUsageHour.alertLay = (LinearLayout) findViewById(R.id.highUsgAlertHr);
		highUsageHour.textMsg = (CheckBox) findViewById(R.id.highUsgAlertHrText);
		highUsageHour.email = (CheckBox) findViewById(R.id.highUsgAlertHrEmail);
		highUsageHour.pushNtfy = (CheckBox) findViewById(R.id.highUsgAlertHrPushNtfy);
		highUsageHour.spinner = (Spinner) findViewById(R.id.highUsgAlertHrUnit);
		highUsageHour.input = (EditText) findViewById(R.id.highUsgAlertHrVal);
		highUsageHour.text = (TextView) findViewById(R.id.highUsgAlertHrUnitTxt);
		highUsageHour.hasInput = true;
		highUsageHour.alertId = 39;
		alertList.put(39, highUsageHour);
		AlertDetails lowUsageMonth = new AlertDetails();
		lowUsageMonth.alertLay = (LinearLayout) findViewById(R.id.lowUsgAlertMnth);
		lowUsageMonth.textMsg = (CheckBox) findViewById(R.id.lowUsgAlertMnthText);
		lowUsageMonth.email = (CheckBox) findViewById(R.id.lowUsgAlertMnthEmail);
		lowUsageMonth.pushNtfy = (CheckBox) findViewById(R.id.lowUsgAlertMnthPushNtfy);
		lowUsageMonth.spinner = (Spinner) findViewById(R.id.lowUsgAlertMnthUnit);
		lowUsageMonth.input = (EditText) findViewById(R.id.lowUsgAlertMnthVal);
		lowUsageMonth.text = (TextView) findViewById(R.id.lowUsgAlertMnthUnitTxt);
		lowUsageMonth.hasInput = true;
		lowUsageMonth.alertId = 40;
		alertList.put(40, lowUsageMonth);
		AlertDetails lowUsageHour = new AlertDetails();
		lowUsageHour.alertLay = (LinearLayout) findViewById(R.id.lowUsgAlertHr);
		lowUsageHour.textMsg = (CheckBox) findViewById(R.id.lowUsgAlertHrText);
		lowUsageHour.email = (CheckBox) findViewById(R.id.lowUsgAlertHrEmail);
		lowUsageHour.pushNtfy = (CheckBox) findViewById(R.id.lowUsgAlertHrPushNtfy);
		lowUsageHour.spinner = (Spinner) findViewById(R.id.lowUsgAlertHrUnit);
		lowUsageHour.input = (EditText) findViewById(R.id.lowUsgAlertHrVal);
		lowUsageHour.text = (TextView) findViewById(R.id.lowUsgAlertHrUnitTxt);
		lowUsageHour.hasInput = true;
		lowUsageHour.alertId = 41;
		alertList.put(41, lowUsageHour);

		// Voice-only views are bound only in the voice layout; elsewhere they remain null, so
		// later code tests isVoiceAlertsEnable before using them.
		if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
			homeChkBx = (CheckBox) findViewById(R.id.homeCheck);
			mobChkBx = (CheckBox) findViewById(R.id.mobileCheck);
			homeNoVal1 = (EditText) findViewById(R.id.homeNoVal1);
			homeNoVal2 = (EditText) findViewById(R.id.homeNoVal2);
			homeNoVal3 = (EditText) findViewById(R.id.homeNoVal3);
			dueDtvoicealrt = (CheckBox) findViewById(R.id.dueDtvoicealrt);
			pastDueChkbx = (CheckBox) findViewById(R.id.dueDtpastvoicealrt);
			prfChngvoicealrt = (CheckBox) findViewById(R.id.prfChngvoicealrt);
			chkRtndvoicealrt = (CheckBox) findViewById(R.id.chkRtndvoicealrt);
			pmntCnfmvoicealrt = (CheckBox) findViewById(R.id.pmntCnfmvoicealrt);
			srvCntdvoicealrt = (CheckBox) findViewById(R.id.srvCntdvoicealrt);
			srvDisCntdvoicealrt = (CheckBox) findViewById(R.id.srvDisCntdvoicealrt);
			srvReCntdvoicealrt = (CheckBox) findViewById(R.id.srvReCntdvoicealrt);
			lowBalTrvoicealrt = (CheckBox) findViewById(R.id.lowBalTrvoicealrt);
			balNUsgvoicealrt = (CheckBox) findViewById(R.id.balNUsgvoicealrt);
			mtrRdvoicealrt = (CheckBox) findViewById(R.id.mreadvoicealrt);
			PADVoicAlrt = (CheckBox) findViewById(R.id.PADvoicealrt);
			arngmntInstlmntVoicAlrt = (CheckBox) findViewById(R.id.ArrngmntInstlmntvoicealrt);
			outageDeclardVoiceAlert = (CheckBox) findViewById(R.id.outageDeclardVoiceAlert);
			outageRestoreVoiceAlert = (CheckBox) findViewById(R.id.outageRestoreVoiceAlert);
			estTimeRestonAlertvoicealrt = (CheckBox) findViewById(R.id.estTimeRestonAlertvoicealrt3);
			enhancdOutagevoicealrt = (CheckBox) findViewById(R.id.enhancdOutagevoicealrt4);
			PDVoicAlrt = (CheckBox) findViewById(R.id.PDvoicealrt);
			dmBalVoicealrt = (CheckBox) findViewById(R.id.dmBalVoicealrt);
			beatThePeakVoice = (CheckBox) findViewById(R.id.beatThePeakVoice);
			energyUsageAlertVoice = (CheckBox) findViewById(R.id.energyUsgvoicealrt);
			hourlyUsageVoice = (CheckBox) findViewById(R.id.hourlyUsageVoice);
			dialyUsageVoice = (CheckBox) findViewById(R.id.dialyUsageVoice);
			weeklyUsageVoice = (CheckBox) findViewById(R.id.weeklyUsageVoice);
			csc_voice = (CheckBox) findViewById(R.id.csc_voice_notif);
			cbt_voice = (CheckBox) findViewById(R.id.cbt_voice_notif);
			landlordConnectAlrtVoice = (CheckBox) findViewById(R.id.landlordConnectAlrtVoice);
			landlorddisconntAlrtVoice = (CheckBox) findViewById(R.id.landlorddisconntAlrtVoice);
			pledgeCreateAlrtVoice = (CheckBox) findViewById(R.id.pledgeCreateAlrtVoice);
			pledgeChangeAlrtVoice = (CheckBox) findViewById(R.id.pledgeChangeAlrtVoice);
			pledgeCloseAlrtVoice = (CheckBox) findViewById(R.id.pledgeCloseAlrtVoice);
			pledgeBrokenAlrtVoice = (CheckBox) findViewById(R.id.pledgeBrokenAlrtVoice);
			pledgeDeleteAlrtVoice = (CheckBox) findViewById(R.id.pledgeDeleteAlrtVoice);
			// The voice boxes of the usage rows are added here, after the rows exist in alertList.
			alertList.get(12).voice = (CheckBox) findViewById(R.id.highUsgvoicealrt);
			alertList.get(14).voice = (CheckBox) findViewById(R.id.highEngryUsgvoicealrt);
			alertList.get(32).voice = (CheckBox) findViewById(R.id.lowUsgAlertDayVoice);
			alertList.get(38).voice = (CheckBox) findViewById(R.id.highUsgAlertMnthVoice);
			alertList.get(41).voice = (CheckBox) findViewById(R.id.lowUsgAlertHrVoice);
			alertList.get(40).voice = (CheckBox) findViewById(R.id.lowUsgAlertMnthVoice);
			alertList.get(39).voice = (CheckBox) findViewById(R.id.highUsgAlertHrVoice);
			homeChkBx.setEnabled(true);
			mobChkBx.setEnabled(true);
			homeNoVal1.setEnabled(true);
			homeNoVal2.setEnabled(true);
			homeNoVal3.setEnabled(true);
			try {
				// A failure attaching the number watchers is ignored so the rest of setup still
				// runs.
				homeNoVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal1, homeNoVal2));
				homeNoVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal2, homeNoVal3));
			} catch (Exception ignored) {
			}
		}
		try {
			mobileno.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno, mobileno1));
			mobileno1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno1, mobileno2));
		} catch (Exception ignored) {
		}

		// Every section starts hidden; getAll shows only the alerts the subscription reply lists.
		dueDateAlert.setVisibility(View.GONE);
		pastDueDateAlert.setVisibility(View.GONE);
		acctPrflChangeAlert.setVisibility(View.GONE);
		returnCheckAlert.setVisibility(View.GONE);
		payConfirmAlert.setVisibility(View.GONE);
		serviceConnectAlert.setVisibility(View.GONE);
		serviceDisconnectAlert.setVisibility(View.GONE);
		serviceReconnectAlert.setVisibility(View.GONE);
		lowBalThresholdAlert.setVisibility(View.GONE);
		balUsgAlert.setVisibility(View.GONE);
		meterReadAlert.setVisibility(View.GONE);
		pendAutoDiscntAlert.setVisibility(View.GONE);
		arrInstallmentDueAlert.setVisibility(View.GONE);
		outageDeclareAlert.setVisibility(View.GONE);
		outageRestoreAlert.setVisibility(View.GONE);
		estmtTimeRestorationAlert.setVisibility(View.GONE);
		enhancedOutageAlert.setVisibility(View.GONE);
		pendDiscntAlert.setVisibility(View.GONE);
		dmBalAlert.setVisibility(View.GONE);
		beatThePeakAlert.setVisibility(View.GONE);
		energyUsageAlert.setVisibility(View.GONE);
		hourlyUsageAlert.setVisibility(View.GONE);
		dialyUsageAlert.setVisibility(View.GONE);
		weeklyUsageAlert.setVisibility(View.GONE);
		csc_alert.setVisibility(View.GONE);
		cbt_alert.setVisibility(View.GONE);
		landlordConnectAlert.setVisibility(View.GONE);
		landlorddisconntAlert.setVisibility(View.GONE);
		pledgeCreateAlert.setVisibility(View.GONE);
		pledgeChangeAlert.setVisibility(View.GONE);
		pledgeCloseAlert.setVisibility(View.GONE);
		pledgeBrokenAlert.setVisibility(View.GONE);
		pledgeDeleteAlert.setVisibility(View.GONE);
		// One adapter shared by all usage spinners, built from the same usageUnits array the
		// spinner listener indexes by position.
		ArrayAdapter<String> unitAdapter = utils.creatSpinAdapter(getResources().getStringArray(R.array.usageUnits), MyAlert_xlarge.this);
		// Tagging each view with its alert id lets the shared listeners find the row through
		// alertList.
		for (int i = 0; i < availableAlertList.size(); i++) {
			AlertDetails details = alertList.get(availableAlertList.get(i));
			details.alertLay.setVisibility(View.GONE);
			details.alertLay.setTag(details.alertId);
			details.textMsg.setTag(details.alertId);
			details.email.setTag(details.alertId);
			details.pushNtfy.setTag(details.alertId);
			if (isVoiceAlertsEnable) {
				details.voice.setTag(details.alertId);
			}
			details.spinner.setTag(details.alertId);
			details.input.setTag(details.alertId);
			details.text.setTag(details.alertId);
		}
		// Listeners go on only after the tags are set, since each reads the tag. The spinner and
		// input start disabled and become editable through enableAlertInput once a channel is
		// checked.
		for (int i = 0; i < usgAlertList.size(); i++) {
			AlertDetails details = alertList.get(usgAlertList.get(i));
			details.textMsg.setOnCheckedChangeListener(usgAlertsCheckListener);
			details.email.setOnCheckedChangeListener(usgAlertsCheckListener);
			details.pushNtfy.setOnCheckedChangeListener(usgAlertsCheckListener);
			if (isVoiceAlertsEnable) {
				details.voice.setOnCheckedChangeListener(usgAlertsCheckListener);
			}
			details.spinner.setAdapter(unitAdapter);
			details.spinner.setOnItemSelectedListener(usgAlertSpinnerListener);
			details.input.setOnFocusChangeListener(inputFocusListener);
			details.input.setOnEditorActionListener(inputActionListener);
			details.spinner.setEnabled(false);
			details.input.setEnabled(false);
		}
		((TextView) findViewById(R.id.noalertstext)).setVisibility(View.GONE);
		// Both flags are true at creation, so the load always starts here.
		if (getProviders && getAlerts) {
			new taskDoSomething().execute(0L);
		}

		// TYPE_NULL keeps the keyboard from opening, so a tap goes to the click listener and the
		// popup.
		lowBalT.setInputType(InputType.TYPE_NULL);
		lowBalT.setFocusableInTouchMode(false);
		lowBalT.setOnClickListener(lowBalThresholdListener);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Contact values and Tbal are copied from the views here, before the task starts;
				// getSubscriptionForService reads these fields rather than the text boxes.
				emailId = emailid.getText().toString();
				conMobileNo = mobileno.getText().toString() + mobileno1.getText().toString() + mobileno2.getText().toString();
				Tbal = lowBalT.getText().toString().length() > 0 ? lowBalT.getText().toString().replace(",", "") : "0.00";
				new taskAlert().execute(0L);
			}
		});
	}

	/**
	 * Sets up a usage row's input for a unit: it writes the threshold, or clears the input when
	 * threshold is null, then sets the input type and unit label. Dollars allow decimals, kWh
	 * allows whole numbers only, and any other entry, such as the placeholder, allows decimals
	 * with a blank label.
	 */
	private void setUsgAlertInputFormat(int alertId, String unit,
			String threshold) {
		AlertDetails a = alertList.get(alertId);
		if (threshold == null) {
			a.input.setText("");
		} else {
			a.input.setText(threshold);
		}

		if (unit.equals(getString(R.string.dollar))) {
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			a.text.setText(getString(R.string.dollar));
		} else if (unit.equals(getString(R.string.kwh))) {
			// ORing the number class with itself is just TYPE_CLASS_NUMBER, so kWh thresholds get
			// no decimal point.
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_CLASS_NUMBER);
			a.text.setText(getString(R.string.kwh));
		} else {
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			a.text.setText("");
		}
	}

	/**
	 * Enables the unit spinner and threshold input while any channel of the row is checked, and
	 * disables them when none is. The voice box counts only in the voice layout, where it exists.
	 * Disabling keeps the entered value.
	 */
	private void enableAlertInput(int alertId) {		
		AlertDetails a = alertList.get(alertId);
		if(isVoiceAlertsEnable){
			if (a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked() || a.voice.isChecked()) {
				a.spinner.setEnabled(true);
				a.input.setEnabled(true);
			} else {
				a.spinner.setEnabled(false);
				a.input.setEnabled(false);
			}
		}else{
			if (a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked()) {
				a.spinner.setEnabled(true);
				a.input.setEnabled(true);
			} else {
				a.spinner.setEnabled(false);
				a.input.setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Reformats a dollar threshold once the user leaves or submits the field. An empty value, a
	 * value that already contains a point and any non-dollar unit are left as typed. Otherwise the
	 * text goes through utils.getdecimal and the shared formatter, and any exception is printed
	 * and ignored.
	 */
	private void setInputFormat(int alertId) {
		try {
			AlertDetails a = alertList.get(alertId);
			String val = a.input.getText().toString().trim();
			if (val.isEmpty())
				return;
			if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				if (!val.contains(".")) {
					a.input.setText(formatter.format(Double
							.parseDouble(utils.getdecimal(val))));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	/**
	 * Fills the mobile provider spinner from the GetMobileProvidersList reply
	 * (Providers/Provider with ProviderId and ProviderName). Entry 0 is the "Select" placeholder
	 * the submit checks look for; providerId holds each provider's id at the same position.
	 */
	private void getProvider() {
		ArrayList<HashMap<String, String>> providers = new ArrayList<HashMap<String, String>>();
		// With no providers reply, the list stays empty and the spinner offers only "Select".
		if (provider != null) {
			try {
				providers = utils.parseListofTagsToArryLst("Provider", "Providers", provider);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// One slot more than the providers for the placeholder; two providers give arrays of
		// length three, filled at positions 1 and 2.
		providerName = new String[providers.size() + 1];
		providerId = new String[providers.size() + 1];
		providerName[0] = "Select";
		providerId[0] = "";
		for (int i = 0; i < providers.size(); i++) {
			providerName[i + 1] = providers.get(i).get("ProviderName");
			providerId[i + 1] = providers.get(i).get("ProviderId");
		}
		s.setAdapter(utils.creatSpinAdapter(providerName, MyAlert_xlarge.this));
	}

	/**
	 * Reads the GetSubscriptionDetails reply into the fields: e-mail, mobile number parts, phone
	 * flag, low balance threshold, the registered devices and one row per alert in
	 * getSubscriptionDetails ({AlertId, AlertType, ExcludeFlag, Criteria}). No reply, a reply
	 * holding an edit or error message, or one that does not parse marks the load as failed.
	 */
	private void getAlerts() {
		if (getSubscription == null || getSubscription.contains("<edit>")
				|| getSubscription.contains("<error>")) {
			alertsFailed = true;
			return;
		}
		try {
			ArrayList<HashMap<String, String>> alerts = utils.parseListofTagsToArryLst("Alert", "Alerts", getSubscription);
			ArrayList<HashMap<String, String>> devices = utils.parseListofTagsToArryLst("Device", "DeviceList", getSubscription);
			// Missing tags give "" through getSubscriptionValue, so these fields are never null
			// after a successful parse.
			emailId = getSubscriptionValue("Email");
			// Punctuation is dropped before splitting, so the three mobile fields get digits only.
			conMobileNo = getSubscriptionValue("Mobile").replaceAll("[^0-9]", "");
			String[] mobileParts = splitPhoneNo(conMobileNo);
			mobileNo = mobileParts[0];
			mobileNo1 = mobileParts[1];
			mobileNo2 = mobileParts[2];
			phoneFlag = getSubscriptionValue("PhoneFlag");
			lowBalThreshold = getSubscriptionValue("LowBalanceThreshold");

			// Cleared first so a second parse does not append to the lists of an earlier one.
			listOfDevicesid.clear();
			listOfDevicesname.clear();
			listOfDevicesstatus.clear();
			listOfDevicesstate.clear();
			for (int i = 0; i < devices.size(); i++) {
				listOfDevicesid.add(devices.get(i).get("DeviceId"));
				listOfDevicesname.add(devices.get(i).get("ProfileName"));
				listOfDevicesstatus.add(devices.get(i).get("IsEnabled"));
				listOfDevicesstate.add(devices.get(i).get("State"));
			}
			// The copies keep the values as received, so a later update can tell what changed.
			listOfDevicesname1 = new ArrayList<String>(listOfDevicesname);
			// The copies are new lists, so later taps that change listOfDevicesstatus leave them
			// untouched.
			listOfDevicesstatus1 = new ArrayList<String>(listOfDevicesstatus);
			listOfDevicesstate1 = new ArrayList<String>(listOfDevicesstate);
			devsCount = devices.size();
			// Push notification boxes are offered only when a smart device is registered.
			smartphoneCheckbox = devsCount > 0;

			// Rows are stored in reply order; getAll and getSubscriptionForService both walk them
			// in that order.
			noOfAlrts = alerts.size();
			getSubscriptionDetails = new String[noOfAlrts][];
			for (int i = 0; i < noOfAlrts; i++) {
				HashMap<String, String> alert = alerts.get(i);
				// Channel flags in the order text, email, voice, push; a missing one is offered.
				String excludeFlag = alert.get("ExcludeFlag") == null ? "" : alert.get("ExcludeFlag");
				// Padding makes sure every row has all four positions that getAll reads by index.
				// "10" becomes "1011": text offered, e-mail excluded, voice and push offered.
				while (excludeFlag.length() < 4) {
					excludeFlag += "1";
				}
				String criteria = alert.get("Criteria") == null ? "" : alert.get("Criteria");
				getSubscriptionDetails[i] = new String[] { alert.get("AlertId"), alert.get("AlertType"),
						excludeFlag, criteria };
				// A non-numeric AlertId throws here, and the catch marks the whole load as failed
				// even though earlier rows were stored.
				pushNotifyFlags.put(Integer.parseInt(alert.get("AlertId")), excludeFlag.charAt(3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertsFailed = true;
		}
	}

	/**
	 * Applies what getAlerts read to the screen: contact fields, provider, voice phones, low
	 * balance threshold, the device list, and every alert the reply lists (shown, its channels
	 * checked, excluded channels disabled, usage threshold or days before due date set).
	 */
	private void getAll() {
		// The day spinners get their adapters even when the load failed, so their selected
		// positions can still be read.
		s1.setAdapter(utils.creatSpinAdapter(remind, MyAlert_xlarge.this));
		arngmntInstlDays.setAdapter(utils.creatSpinAdapter(remind, MyAlert_xlarge.this));
		// On a failed or empty load nothing else is applied. The no-alerts text is shown, and the
		// failure message follows from onPostExecute.
		if (alertsFailed || getSubscriptionDetails == null) {
			findViewById(R.id.noalertstext).setVisibility(View.VISIBLE);
			return;
		}
		try {
			emailid.setText(emailId);
			mobileno.setText(mobileNo);
			mobileno1.setText(mobileNo1);
			mobileno2.setText(mobileNo2);
			// Index 0 is skipped so the placeholder is never matched. With no matching id, the
			// spinner stays on "Select".
			String subscribedProvider = getSubscriptionValue("ProviderId");
			for (int i = 1; i < providerId.length; i++) {
				if (subscribedProvider.equals(providerId[i])) {
					s.setSelection(i);
				}
			}
			if (isVoiceAlertsEnable) {
				String[] homeParts = splitPhoneNo(getSubscriptionValue("Home").replaceAll("[^0-9]", ""));
				homeNoVal1.setText(homeParts[0]);
				homeNoVal2.setText(homeParts[1]);
				homeNoVal3.setText(homeParts[2]);
				// Phone flag bits: 1 = home, 2 = mobile number is used for voice alerts. Set after
				// the numbers, whose watchers untick the boxes while a number is incomplete.
				int flag = phoneFlag.length() > 0 ? Integer.parseInt(phoneFlag) : 0;
				// Example: PhoneFlag "3" ticks both boxes, "2" only the mobile box, and an empty
				// value neither.
				homeChkBx.setChecked((flag & 1) == 1);
				mobChkBx.setChecked((flag & 2) == 2);
			}
			// A threshold that does not parse ends this block through the catch; the device list
			// and the alerts below are still applied.
			if (lowBalThreshold.length() > 0) {
				lowBalT.setText(formatter.format(Double.parseDouble(lowBalThreshold.replace(",", ""))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registered devices, ticked while they receive notifications
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// CHOICE_MODE_MULTIPLE lets the list keep several devices checked at once.
		myListView.setAdapter(new ArrayAdapter<String>(MyAlert_xlarge.this,
				android.R.layout.simple_list_item_multiple_choice, listOfDevicesname));
		for (int i = 0; i < listOfDevicesstatus.size(); i++) {
			// Only the exact text "1" ticks a device; a null or any other value leaves it
			// unticked.
			myListView.setItemChecked(i, "1".equals(listOfDevicesstatus.get(i)));
		}
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The new check state is written back as "1" or "0", which is what
				// getSubscriptionForService sends for the device.
				listOfDevicesstatus.set(position, myListView.isItemChecked(position) ? "1" : "0");
			}
		});
		UtilMethods.setListViewHeightBasedOnChildren(myListView);

		int shownAlerts = 0;
		int shownUsgAlerts = 0;
		for (int i = 0; i < getSubscriptionDetails.length; i++) {
			String[] row = getSubscriptionDetails[i];
			// Each row has its own try, so one malformed row is skipped without stopping the rest.
			try {
				int alertId = Integer.parseInt(row[0]);
				AlertDetails a = getAlertDetails(alertId);
				// Alerts this screen has no row for are skipped, and the prepaid alerts are
				// shown only for a prepaid account.
				if (a == null || !activePPM && (alertId == ALERT_ID_SERVICE_CONNECT
						|| alertId == ALERT_ID_SERVICE_DISCONNECT || alertId == ALERT_ID_SERVICE_RECONNECT
						|| alertId == ALERT_ID_LOW_BAL_THRESHOLD || alertId == ALERT_ID_BAL_USG)) {
					continue;
				}
				// AlertType holds the channel bits; an empty or missing value means no channel is
				// checked.
				int flag = row[1] == null || row[1].length() == 0 ? 0 : Integer.parseInt(row[1]);
				a.alertLay.setVisibility(View.VISIBLE);
				a.visibility = true;
				shownAlerts++;
				// A '0' in the exclude flags (text, email, voice, push) means that channel is not
				// offered. Flag bits: 1 = text message, 2 = email, 4 = push notification, 8 = voice
				char[] excludeFlag = row[2].toCharArray();
				// Disabled boxes can still be ticked by the flag bits below; disabling only stops
				// the user from changing them.
				if (excludeFlag[0] == '0')
					a.textMsg.setEnabled(false);
				if (excludeFlag[1] == '0')
					a.email.setEnabled(false);
				// Push is also disabled when no device is registered, even if the exclude flag
				// offers it.
				if (excludeFlag[3] == '0' || !smartphoneCheckbox)
					a.pushNtfy.setEnabled(false);
				if (isVoiceAlertsEnable && excludeFlag[2] == '0')
					a.voice.setEnabled(false);
				// Example: a row {"2", "5", "1101", ""} shows the past due section, disables its
				// voice box in the voice layout, and ticks text (bit 1) and push (bit 4).
				if ((flag & 1) == 1)
					a.textMsg.setChecked(true);
				if ((flag & 2) == 2)
					a.email.setChecked(true);
				if ((flag & 4) == 4)
					a.pushNtfy.setChecked(true);
				if ((flag & 8) == 8) {
					// Remembered even when voice alerts are off, so it is sent back on update
					a.voiceFlagChecked = true;
					if (isVoiceAlertsEnable)
						a.voice.setChecked(true);
				}
				// enableAlertInput is called again after the boxes are set, so the input state is
				// right even when no box changed and the check listener did not fire.
				if (usgAlertList.contains(alertId)) {
					visibleAlertList.add(alertId);
					shownUsgAlerts++;
					enableAlertInput(alertId);
					// Criteria of a usage alert: <unit>0|1</unit><thresh>value</thresh>
					if (row[3].contains("<unit>")) {
						// Example: criteria "<unit>0</unit><thresh>25.00</thresh>" selects dollars
						// and fills 25.00. A unit other than 0 or 1 leaves the spinner and the
						// empty input as they were.
						String criteria = "<Criteria>" + row[3] + "</Criteria>";
						String unit = utils.getTheNodeValue(criteria, "unit");
						// Unit "0" is dollars (spinner index 1), "1" is kWh (spinner index 2)
						if ("0".equals(unit)) {
							// Passing false to setSelection turns off the selection animation. The
							// listener event that follows once the spinner is laid out is one of
							// those skipped through visibleUsgAlertCount.
							a.spinner.setSelection(1, false);
							setUsgAlertInputFormat(alertId, getString(R.string.dollar), utils.getTheNodeValue(criteria, "thresh"));
						} else if ("1".equals(unit)) {
							a.spinner.setSelection(2, false);
							setUsgAlertInputFormat(alertId, getString(R.string.kwh), utils.getTheNodeValue(criteria, "thresh"));
						}
					}
				} else {
					// Criteria of these two: the number of days before the due date
					if (alertId == ALERT_ID_DUE_DATE) {
						dueDateReminder = true;
						// Example: criteria "3" selects position 3, shown as "3". A value of 11 or
						// more leaves "Select", and a non-number throws to the row's catch after
						// the section is already shown.
						if (row[3].length() > 0 && Integer.parseInt(row[3]) < remind.length) {
							s1.setSelection(Integer.parseInt(row[3]));
						}
					} else if (alertId == ALERT_ID_ARR_INSTALLMENT_DUE) {
						arngmntAlrt = true;
						if (row[3].length() > 0 && Integer.parseInt(row[3]) < remind.length) {
							arngmntInstlDays.setSelection(Integer.parseInt(row[3]));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each visible usage spinner reports its first selection once laid out; those are skipped.
		visibleUsgAlertCount = shownUsgAlerts;
		// Shown also when the reply listed alerts but none had a section here or all were skipped
		// as prepaid.
		if (shownAlerts == 0) {
			findViewById(R.id.noalertstext).setVisibility(View.VISIBLE);
		}
	}

	/** Shows the message the subscription reply gave when the alerts could not be loaded. */
	private void getFailureMessage() {
		// The message is taken from the stored subscription reply through handleEditMsgs.
		new AlertBoxes().alertUtil(MyAlert_xlarge.this, utils.handleEditMsgs(getSubscription));
	}

	// Text of the first element named tag in the subscription reply; "" when absent or empty
	private String getSubscriptionValue(String tag) {
		try {
			String value = utils.getTheNodeValue(getSubscription, tag);
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	// Splits a telephone number over the three fields: 3/3/4 digits, or ""/3/4 for 7 digits
	private String[] splitPhoneNo(String number) {
		if (number.length() == 7) {
			return new String[] { "", number.substring(0, 3), number.substring(3) };
		}
		// Each bound is clamped to the length, so short input never throws. "1234567890" gives
		// "123", "456", "7890"; "12345" gives "123", "45", ""; "" gives three empty parts.
		return new String[] { number.substring(0, Math.min(3, number.length())),
				number.substring(Math.min(3, number.length()), Math.min(6, number.length())),
				number.substring(Math.min(6, number.length())) };
	}

	/**
	 * The row of the given alert. Usage alerts are set up in onCreateView; the row of any other
	 * alert is built from its section views and kept in alertList. Null for an unknown id.
	 */
	private AlertDetails getAlertDetails(int alertId) {
		AlertDetails a = alertList.get(alertId);
		if (a != null) {
			return a;
		}
		// Alerts without threshold input have no row until they are first looked up here.
		switch (alertId) {
		case ALERT_ID_DUE_DATE: a = newAlertDetails(alertId, dueDateAlert, textmess, email, smartphone, dueDtvoicealrt); break;
		case ALERT_ID_PAST_DUE: a = newAlertDetails(alertId, pastDueDateAlert, textmess1, email1, smartphone1, pastDueChkbx); break;
		case ALERT_ID_ACCT_PRFL_CHANGE: a = newAlertDetails(alertId, acctPrflChangeAlert, textmess2, email2, smartphone2, prfChngvoicealrt); break;
		case ALERT_ID_RETURNED_CHECK: a = newAlertDetails(alertId, returnCheckAlert, textmess3, email3, smartphone3, chkRtndvoicealrt); break;
		case ALERT_ID_PAYMENT_CONFIRM: a = newAlertDetails(alertId, payConfirmAlert, textmess4, email4, smartphone4, pmntCnfmvoicealrt); break;
		case ALERT_ID_SERVICE_CONNECT: a = newAlertDetails(alertId, serviceConnectAlert, textmess5, email5, smartphone5, srvCntdvoicealrt); break;
		case ALERT_ID_SERVICE_DISCONNECT: a = newAlertDetails(alertId, serviceDisconnectAlert, textmess6, email6, smartphone6, srvDisCntdvoicealrt); break;
		case ALERT_ID_SERVICE_RECONNECT: a = newAlertDetails(alertId, serviceReconnectAlert, textmess7, email7, smartphone7, srvReCntdvoicealrt); break;
		case ALERT_ID_LOW_BAL_THRESHOLD: a = newAlertDetails(alertId, lowBalThresholdAlert, textmess8, email8, smartphone8, lowBalTrvoicealrt); break;
		case ALERT_ID_BAL_USG: a = newAlertDetails(alertId, balUsgAlert, balNUsgTextmess, balNUsgEmail, balNUsgSmartphone, balNUsgvoicealrt); break;
		case ALERT_ID_METER_READ: a = newAlertDetails(alertId, meterReadAlert, mtrRdTextmess, mtrRdEmail, mtrRdSmartphone, mtrRdvoicealrt); break;
		case ALERT_ID_PEND_AUTO_DISCNT: a = newAlertDetails(alertId, pendAutoDiscntAlert, PADTextmess, PADEmail, PADSmrtPhn, PADVoicAlrt); break;
		case ALERT_ID_ARR_INSTALLMENT_DUE: a = newAlertDetails(alertId, arrInstallmentDueAlert, arngmntInstlTextmess, arngmntInstlEmail, arngmntInstlSmrtPhn, arngmntInstlmntVoicAlrt); break;
		case ALERT_ID_OUTAGE_DECLARE: a = newAlertDetails(alertId, outageDeclareAlert, outageDeclardTextMesg, outageDeclardEmail, outageDeclardPushNtfn, outageDeclardVoiceAlert); break;
		case ALERT_ID_OUTAGE_RESTORE: a = newAlertDetails(alertId, outageRestoreAlert, outageRestoreTextMesg, outageRestoreMail, outageRestorePushNtfn, outageRestoreVoiceAlert); break;
		case ALERT_ID_EST_TIME_RESTORATION: a = newAlertDetails(alertId, estmtTimeRestorationAlert, estTimeRestonAlertTextMesg, estTimeRestonAlertEmail, estTimeRestonAlertPushNtfn, estTimeRestonAlertvoicealrt); break;
		case ALERT_ID_ENHANCED_OUTAGE: a = newAlertDetails(alertId, enhancedOutageAlert, enhancdOutageTxtMesg, enhancdOutageEmail, enhancdOutagePushNtfn, enhancdOutagevoicealrt); break;
		case ALERT_ID_PEND_DISCNT: a = newAlertDetails(alertId, pendDiscntAlert, PDTextmess, PDEmail, PDSmrtPhn, PDVoicAlrt); break;
		case ALERT_ID_DM_BAL: a = newAlertDetails(alertId, dmBalAlert, dmBalTextmess, dmBalEmail, dmBalSmartphone, dmBalVoicealrt); break;
		case ALERT_ID_ENERGY_USG_ALERT: a = newAlertDetails(alertId, energyUsageAlert, energyUsageAlertText, energyUsageAlertEmail, energyUsageAlertPushNtfy, energyUsageAlertVoice); break;
		case ALERT_ID_BEAT_THE_PEAK: a = newAlertDetails(alertId, beatThePeakAlert, beatThePeakText, beatThePeakEmail, beatThePeakPushNtfy, beatThePeakVoice); break;
		case ALERT_ID_HOURLY_USG: a = newAlertDetails(alertId, hourlyUsageAlert, hourlyUsageText, hourlyUsageEmail, hourlyUsagePushNtfy, hourlyUsageVoice); break;
		case ALERT_ID_DAILY_USG: a = newAlertDetails(alertId, dialyUsageAlert, dialyUsageText, dialyUsageEmail, dialyUsagePushNtfy, dialyUsageVoice); break;
		case ALERT_ID_WEEKLY_USG: a = newAlertDetails(alertId, weeklyUsageAlert, weeklyUsageText, weeklyUsageEmail, weeklyUsagePushNtfy, weeklyUsageVoice); break;
		case ALERT_CSC_ALERT: a = newAlertDetails(alertId, csc_alert, csc_text, csc_email, csc_push, csc_voice); break;
		case ALERT_CBT_ALERT: a = newAlertDetails(alertId, cbt_alert, cbt_text, cbt_email, cbt_push, cbt_voice); break;
		case ALERT_ID_LANDLORD_CONNECT: a = newAlertDetails(alertId, landlordConnectAlert, landlordConnectAlrtText, landlordConnectAlrtEmail, landlordConnectAlrtPushNtfy, landlordConnectAlrtVoice); break;
		case ALERT_ID_LANDLORD_DISCONNECT: a = newAlertDetails(alertId, landlorddisconntAlert, landlorddisconntAlrtText, landlorddisconntAlrtEmail, landlorddisconntAlrtPushNtfy, landlorddisconntAlrtVoice); break;
		case ALERT_ID_PLEDGE_CREATE: a = newAlertDetails(alertId, pledgeCreateAlert, pledgeCreateAlrtText, pledgeCreateAlrtEmail, pledgeCreateAlrtPushNtfy, pledgeCreateAlrtVoice); break;
		case ALERT_ID_PLEDGE_CHANGE: a = newAlertDetails(alertId, pledgeChangeAlert, pledgeChangeAlrtText, pledgeChangeAlrtEmail, pledgeChangeAlrtPushNtfy, pledgeChangeAlrtVoice); break;
		case ALERT_ID_PLEDGE_CLOSE: a = newAlertDetails(alertId, pledgeCloseAlert, pledgeCloseAlrtText, pledgeCloseAlrtEmail, pledgeCloseAlrtPushNtfy, pledgeCloseAlrtVoice); break;
		case ALERT_ID_PLEDGE_BROKEN: a = newAlertDetails(alertId, pledgeBrokenAlert, pledgeBrokenAlrtText, pledgeBrokenAlrtEmail, pledgeBrokenAlrtPushNtfy, pledgeBrokenAlrtVoice); break;
		case ALERT_ID_PLEDGE_DELETE: a = newAlertDetails(alertId, pledgeDeleteAlert, pledgeDeleteAlrtText, pledgeDeleteAlrtEmail, pledgeDeleteAlrtPushNtfy, pledgeDeleteAlrtVoice); break;
		// getAll skips ids with no section on this screen.
		default: return null;
		}
		// Cached so that getAll and getSubscriptionForService work on the same object;
		// getSubscriptionForService reads alertList directly and only sees rows created here or in
		// onCreate.
		alertList.put(alertId, a);
		return a;
	}

	// A row for an alert with no threshold input; voice is null outside the voice layout
	private AlertDetails newAlertDetails(int alertId, LinearLayout alertLay, CheckBox textMsg,
			CheckBox email, CheckBox pushNtfy, CheckBox voice) {
		AlertDetails a = new AlertDetails();
		a.alertId = alertId;
		a.alertLay = alertLay;
		a.textMsg = textMsg;
		a.email = email;
		a.pushNtfy = pushNtfy;
		a.voice = voice;
		a.hasInput = false;
		return a;
	}

	/**
	 * The subscription as the update sends it: contact fields as entered, the devices as ticked,
	 * and every alert shown with its channel bits (1 text, 2 e-mail, 4 push, 8 voice) and its
	 * criteria: a usage alert's unit (0 dollars, 1 kWh) and threshold while a channel is checked,
	 * the days chosen for the due-date and installment alerts.
	 */
	private SubscriptionDetails getSubscriptionForService() {
		SubscriptionDetails details = new SubscriptionDetails();
		// UserId and HUThreshold are not editable here; they are sent back as the reply gave them.
		details.setProperty(SubscriptionDetails.USER_ID, getSubscriptionValue("UserId"));
		details.setProperty(SubscriptionDetails.EMAIL, emailId);
		details.setProperty(SubscriptionDetails.MOBILE, conMobileNo);
		// The provider id at the spinner's position, so "Select" sends "" and any other choice
		// sends its matching ProviderId.
		details.setProperty(SubscriptionDetails.PROVIDER_ID, providerId[s.getSelectedItemPosition()]);
		if (isVoiceAlertsEnable) {
			details.setProperty(SubscriptionDetails.HOME, homeNoVal1.getText().toString()
					+ homeNoVal2.getText().toString() + homeNoVal3.getText().toString());
			// Flag is the sum of the ticked boxes: home alone gives 1, mobile alone 2, both 3.
			details.setProperty(SubscriptionDetails.PHONE_FLAG, (homeChkBx.isChecked() ? 1 : 0) + (mobChkBx.isChecked() ? 2 : 0));
		} else {
			details.setProperty(SubscriptionDetails.HOME, getSubscriptionValue("Home"));
			// Outside the voice layout, the home number and phone flag are sent back unchanged,
			// and "0" is sent when no flag came in.
			details.setProperty(SubscriptionDetails.PHONE_FLAG, phoneFlag.length() > 0 ? phoneFlag : "0");
		}
		details.setProperty(SubscriptionDetails.UPDATE_ALERTS, 1);
		details.setProperty(SubscriptionDetails.LOW_BAL_THRESHOLD, Tbal);
		details.setProperty(SubscriptionDetails.HU_THRESHOLD, getSubscriptionValue("HUThreshold"));
		details.setProperty(SubscriptionDetails.NEW_ALERT_FORMAT, 1);
		DeviceList devices = new DeviceList();
		// Devices go out in reply order with the IsEnabled value the list taps last set.
		for (int i = 0; i < listOfDevicesid.size(); i++) {
			Device device = new Device();
			device.setProperty(Device.DEVICE_ID, listOfDevicesid.get(i));
			device.setProperty(Device.PROFILE_NAME, listOfDevicesname.get(i));
			device.setProperty(Device.IS_ENABLED, listOfDevicesstatus.get(i));
			device.setProperty(Device.STATE, listOfDevicesstate.get(i));
			devices.add(device);
		}
		details.setProperty(SubscriptionDetails.DEVICE_LIST, devices);
		Alerts alerts = new Alerts();
		for (int i = 0; i < getSubscriptionDetails.length; i++) {
			int alertId = Integer.parseInt(getSubscriptionDetails[i][0]);
			AlertDetails a = alertList.get(alertId);
			// A row can exist yet stay hidden: getAll creates the row before its prepaid check, so
			// prepaid alerts skipped when activePPM is false are not sent.
			if (a == null || !a.visibility) {
				continue;
			}
			// Outside the voice layout, the voice bit received from the reply is sent back
			// unchanged.
			boolean voice = isVoiceAlertsEnable ? a.voice.isChecked() : a.voiceFlagChecked;
			String criteria = "";
			// A usage alert sends a unit and threshold only while a channel is checked; otherwise
			// its criteria is "". The unit is 0 for dollars, 1 for kWh and -1 for any other
			// spinner entry, so dollars with "25.00" gives "<unit>0</unit><thresh>25.00</thresh>".
			if (usgAlertList.contains(alertId) && (a.textMsg.isChecked() || a.email.isChecked() || a.pushNtfy.isChecked() || voice)) {
				String unit = a.spinner.getSelectedItem().toString().trim();
				criteria = "<unit>" + (unit.equals(getString(R.string.dollar)) ? 0 : unit.equals(getString(R.string.kwh)) ? 1 : -1)
						+ "</unit><thresh>" + a.input.getText().toString().trim() + "</thresh>";
			} else if (alertId == ALERT_ID_DUE_DATE) {
				// Sends the selected position, which matches the day count; "Select" sends "0".
				criteria = s1.getSelectedItemPosition() + "";
			} else if (alertId == ALERT_ID_ARR_INSTALLMENT_DUE) {
				criteria = arngmntInstlDays.getSelectedItemPosition() + "";
			}
			Alert alert = new Alert();
			alert.setProperty(Alert.ALERT_ID, alertId);
			// Example: text, e-mail and voice ticked give 1 + 2 + 8 = 11; a box that is disabled
			// but ticked still counts.
			alert.setProperty(Alert.ALERT_TYPE, (a.textMsg.isChecked() ? 1 : 0) + (a.email.isChecked() ? 2 : 0)
					+ (a.pushNtfy.isChecked() ? 4 : 0) + (voice ? 8 : 0));
			alert.setProperty(Alert.CRITERIA, criteria);
			alerts.add(alert);
		}
		details.setProperty(SubscriptionDetails.ALERTS, alerts);
		return details;
	}

	/**
	 * Background worker asynctask that fetches the mobile providers list and
	 * the subscription details from the server
	 * 
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * Reused for both calls, so after doInBackground it refers to the subscription call, and
		 * onPostExecute's network check reads that call.
		 */
		ServiceConnection client = null;

		/** Constructor to initialize progress dialog */
		public taskDoSomething() {
			// Runs where the task is created, on the UI thread, and replaces the shared dialog
			// that both tasks dismiss.
			dialog = new ProgressDialog(MyAlert_xlarge.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		/** Before starting background thread Show Progress Bar Dialog */
		protected void onPreExecute() {


			if (getAlerts && getProviders == true)
				dialog.setTitle("Alerts");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		/** Perform background activity like making server calls for providers and subscriptions */
		protected Integer doInBackground(final Long... args) {
			// The providers call runs first, then the subscription call, both on the background
			// thread.
			if (getAlerts && getProviders == true) {
				if (getProviders) {
					client = new ServiceConnection(
							getApplicationContext(),
							sharedPreferences.getHost(),
							"GetMobileProvidersList",
							"http://tempuri.org/GetMobileProvidersList");
					try {
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					// A reply is kept only when no exception has been recorded and the client
					// reports no error. Once the first call has thrown, the second still runs but
					// its reply is not stored.
					if (!errHandling)
						if (!client.getErrorStatus()) {
							provider = client
									.getResponse();
						}
				}
				if (getAlerts) {
					client = new ServiceConnection(
							getApplicationContext(),
							sharedPreferences.getHost(),
							"GetSubscriptionDetails",
							"http://tempuri.org/GetSubscriptionDetails");
					try {
						// Dashes are removed from the member id before it is sent, and both flags
						// are always sent as "true".
						client.AddParam("memberSep", mbrsep.replace("-", ""));
						client.AddParam("hasVoiceAlert", true + "");
						client.AddParam("isMeterAlertExists", true + "");
						
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					if (!errHandling)
						if (!client.getErrorStatus()) {
							getSubscription = client
									.getResponse();
						}
				}
			}
			// These navigation flags are cleared after every load, whatever its outcome.
			bill = false;
			acc = false;
			pay = false;
			payhis = false;
			usage = false;
			outage = false;
			exit = false;
			loc = false;
			info = false;
			return 0;
		}

		/** Dialog box to display alert message */
		private void alertmessage() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyAlert_xlarge.this);
			builder.setCancelable(false);
			// The error text is shown once: the flag is cleared so a later task does not show it
			// again.
			if (errHandling) {
				builder.setMessage(errMessage);
				errHandling = false;
			}
			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

						}
					});
			builder.show();
		}

		/** After doInBackground method this method is called */
		protected void onPostExecute(Integer temp) {
			// A network failure wins over everything else: the dialog closes, the network alert is
			// shown, and no data is applied, so both load flags stay true.
			if (client != null && client.getNetworkStatus()) {
				if (dialog != null)
					dialog.dismiss();
				new AlertBoxes().ntwrkFlrAlert(MyAlert_xlarge.this);
			} else {
				// After a thrown call, only the error dialog is shown and nothing is parsed.
				if (errHandling) {
					alertmessage();
				} else {
					// Order matters: getProvider builds providerId, which getAll reads to select
					// the provider, and getAlerts fills the fields getAll puts on screen.
					if (getAlerts && getProviders == true) {
							getProvider();
							getAlerts();
							getAll();
						getAlerts = false;
						getProviders = false;
					}
					
					
				}
				if (dialog != null)
					dialog.dismiss();
				
				// Shown after the progress dialog is closed. The flag is reset so a later load
				// starts clean.
				if(alertsFailed){
					getFailureMessage();
					alertsFailed=false;
				}

			}
		}
	}

	/**
	 * Sends the subscription built from the screen. doInBackground records at most one outcome:
	 * editMsg for an edit reply, flag1 with successMsg for a message reply, flag2 for a client
	 * error, and flag for any other reply, which is shown as "Update Failed.". A thrown request
	 * uses the shared errHandling instead. onPreExecute is not overridden, so the progress dialog
	 * is not shown for the update, though onPostExecute still dismisses it.
	 */
	private class taskAlert extends AsyncTask<Long, Integer, Integer> {
		boolean flag = false, flag1 = false, flag2 = false;
		/**
		 * Default text; it is replaced by the edit message when the reply has one.
		 */
		String errMsg = "Communication failure with Server.";
		ServiceConnection client = null;
		boolean editMsg = false;

		/** Sends the subscription as entered to UpdateSubscriptionDetails and reads the reply */
		@Override
		protected Integer doInBackground(final Long... args) {
			try {
				client = new ServiceConnection(getApplicationContext(), sharedPreferences.getHost(),
						"UpdateSubscriptionDetails", "http://tempuri.org/UpdateSubscriptionDetails");
				PropertyInfo prop = new PropertyInfo();
				prop.setName("subscriptionDetails");
				// The subscription object is built from the current screen state at the moment the
				// request is made.
				prop.setValue(getSubscriptionForService());
				prop.setType(SubscriptionDetails.class);
				ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
				list.add(prop);
				client.executeComplexRequest(list, "SubscriptionDetails", SubscriptionDetails.class);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
				// Returns early, so response handling is skipped and onPostExecute shows
				// errMessage.
				return 0;
			}
			// The checks run in a fixed order: client error, then an edit reply, then a reply with
			// a message, and anything else counts as a failed update. Example: a reply containing
			// "<message>" sets flag1 and shows that message text.
			String response = client.getResponse();
			if (client.getErrorStatus()) {
				flag2 = true;
			} else if (response.contains("<edit>")) {
				editMsg = true;
				errMsg = utils.handleEditMsgs(response);
			} else if (response.contains("<message>")) {
				flag1 = true;
				successMsg = utils.getTheNodeValue(response, "message");
			} else {
				flag = true;
			}
			return 0;
		}

		/** Dialog box to display message alerts */
		private void alertmessage() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyAlert_xlarge.this);
			builder.setCancelable(false);

			// The checks follow the same order as onPostExecute. Only one outcome flag can be set
			// per run, so the order matters only for the shared errHandling.
			if (errHandling) {
				builder.setMessage(errMessage);
				errHandling = false;
			} else if (editMsg) {
				builder.setMessage(errMsg);
				editMsg = false;
			} else if (flag) {
				builder.setMessage("Update Failed.");
			}
			else if (flag1) {
				builder.setMessage(successMsg);
			}
			else if (flag2) {
				builder.setMessage("Communication error has occurred. Please retry.");
			}
			
			
			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

						}
					});
			builder.show();
		}

		@Override
		protected void onPostExecute(Integer temp) {
			// The dialog is dismissed first, so every outcome below appears without it.
			if (dialog != null)
				dialog.dismiss();
			// A network failure reported by the client takes precedence over the other outcomes.
			if (client != null && client.getNetworkStatus())
				new AlertBoxes().ntwrkFlrAlert(MyAlert_xlarge.this);
			else if (errHandling) {
				alertmessage();
			} else if (editMsg) {
				alertmessage();
			} else if (flag) {
				alertmessage();
			} else if (flag1) {
				alertmessage();
			}
			else if (flag2) {
				alertmessage();
			}
		}
	}
}
