/*
 * Lets an account holder choose, per alert, which channels notify them (text message, e-mail, push
 * notification and, in the voice layout, voice call), along with the contact numbers, mobile
 * provider, devices and thresholds those alerts use. onCreateView binds the views, hides every
 * alert section and starts taskDoSomething, which fetches the provider list and the subscription
 * reply off the main thread. Its onPostExecute then runs getProvider, getAlerts and getAll in that
 * order, since getAll reads the arrays the first two fill. Each section is an AlertDetails row in
 * alertList keyed by alert id. The submit button validates the entries and, when every check
 * passes, taskAlert sends the update built from those rows.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.fragment.app.Fragment;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.custom.ksoap2.serialization.SoapObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import java.util.Arrays;
import java.util.regex.Pattern;
import com.cyradex.smartapps.params.Alert;
import com.cyradex.smartapps.params.Alerts;
import com.cyradex.smartapps.params.Device;
import com.cyradex.smartapps.params.DeviceList;
import com.cyradex.smartapps.params.SubscriptionDetails;
import org.custom.ksoap2.serialization.PropertyInfo;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import com.cyradex.smartapps.network.ServiceConnection;

public class MyAlert extends Fragment
{
	/**
	 * Alert ids as the AlertId of each reply row carries them and as the update sends them back.
	 * Ids 12, 14, 32 and 38 to 41 are the usage alerts, which have a unit spinner and a threshold
	 * input. Ids 19, 42 and 43 map to fixed sections in getAlertDetails.
	 */
	private static final int ALERT_ID_CBT_ALERT = 43;
	private static final int ALERT_ID_CSC_ALERT = 42;
	private static final int ALERT_ID_ENERGY_USG_ALERT = 19;
	private static final int ALERT_ID_HIGH_ENERGY_USG_DAY = 14;
	private static final int ALERT_ID_HIGH_USG_DAY = 12;
	private static final int ALERT_ID_HIGH_USG_HR = 39;
	private static final int ALERT_ID_HIGH_USG_MNTH = 38;
	private static final int ALERT_ID_LOW_USG_DAY = 32;
	private static final int ALERT_ID_LOW_USG_HR = 41;
	private static final int ALERT_ID_LOW_USG_MNTH = 40;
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
	/**
	 * Request, ss, mobileNo1 and similar fields below keep per-screen state; most are written by
	 * the tasks or the submit handler and read back when the update is built.
	 */
	SoapObject Request;
	/**
	 * Text of the low balance threshold field as read at submit. It is set to "0.00" when the
	 * field is empty and is sent unchanged as LOW_BAL_THRESHOLD.
	 */
	String Tbal;
	/**
	 * LowBalanceThreshold value from the subscription reply, or "" when absent; getAll formats it
	 * into lowBalT only when it is non-empty.
	 */
	public String lowBalThreshold=null;
	Dialog myDialog;
	/**
	 * getAlerts fills emailId, conMobileNo and the three mobile parts from the reply, and the
	 * submit handler overwrites them from the fields. conMobileNo is the concatenation of the
	 * three parts and is what the update sends as MOBILE. successMsg holds the message element of
	 * a successful update reply.
	 */
	String ss,emailId,mobileNo,successMsg,conMobileNo;
	String mobileNo1;
	String mobileNo2;
	/**
	 * Raw subscription reply. It starts as the "Alerts" argument and is replaced by the
	 * GetSubscriptionDetails response only when that call neither throws nor reports an error.
	 * getAlerts, getAll, getFailureMessage and getSubscriptionForService all read values out of
	 * it.
	 */
	String getSubscription;
	/**
	 * Registered devices list, one multiple-choice row per device in the reply; ticks mirror
	 * listOfDevicesstatus.
	 */
	ListView myListView;
	boolean getPhones=false;
	Button autoPay;
	boolean loc=false;
	boolean info=false;
	HashMap<String,Object> intntValues;
	/**
	 * When false, getAll skips the service connect, disconnect and reconnect, low balance
	 * threshold and balance/usage alerts, and the submit checks leave those sections' boxes out.
	 * When true, those five sections are shown and checked like the rest.
	 */
	public boolean activePPM = true;
	/**
	 * Push channel character (the fourth exclude flag) of each alert in the reply, keyed by alert
	 * id. setPushNotifyFlag disables a push box whose character is '0' and enables it for any
	 * other value or when the id is absent.
	 */
	HashMap<Integer, Character> pushNotifyFlags = new HashMap<Integer, Character>();
	/**
	 * Provider spinner, filled by getProvider; its positions line up with providerName and
	 * providerId, with position 0 being the "Select" placeholder.
	 */
	private Spinner s;
	/**
	 * Days-before-due-date spinner for the due date alert; its entries come from remind, so the
	 * selected position equals the number of days.
	 */
	private Spinner s1;
	/**
	 * Days spinner for the arrangement installment due alert, filled from remind like s1.
	 */
	Spinner arngmntInstlDays;
	/**
	 * Message of the exception thrown by the last failing service call; alertmessage in either
	 * task shows it while errHandling is set.
	 */
	String errMessage;
	Timer mTimerSeconds;
	boolean thresholdValue=false;
	public String criteriaVal = "0";
	public String setLocations;
	/**
	 * Account number from the arguments. It is shown in the header and sent as memberSep with its
	 * dashes removed.
	 */
	String mbrsep=null;     
	/**
	 * Raw GetMobileProvidersList reply; stays null when that call throws or reports an error,
	 * which leaves only "Select" in the provider spinner.
	 */
	String provider=null;
	int countalerts=0;
	/**
	 * Set by either task when a service call throws. The task's alertmessage shows errMessage and
	 * clears this flag again.
	 */
	boolean errHandling=false;
	/**
	 * Number of Alert rows parsed from the reply; it sizes getSubscriptionDetails.
	 */
	int noOfAlrts;
	int incralert=0;
	int a1=0;
	/**
	 * Position of this account in accountDtls.getMemberList(), used at submit to read its debt
	 * management status.
	 */
	int pos;
	int buttonlength;
	Double[] cal;
	SharedPreferences app_Preferences;
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	private AppSharedPreferences sharedPreferences;
	private UtilMethods utils;
	/**
	 * Shared number formatter used for the low balance threshold and dollar usage thresholds.
	 */
	private DecimalFormat formatter;
	private Button submit;
	/**
	 * availableAlertList and usgAlertList both hold the seven usage alert ids; visibleAlertList
	 * collects the usage alerts getAll actually showed, and the isAny...Checked helpers scan only
	 * that list.
	 */
	private ArrayList<Integer> availableAlertList,usgAlertList,visibleAlertList;
	/**
	 * Voice channel boxes of the fixed sections. They exist only in the voice layout, so outside
	 * it these fields stay null and every use sits behind a voice settings check.
	 */
	private CheckBox dueDtvoicealrt,prfChngvoicealrt,srvDisCntdvoicealrt,pmntCnfmvoicealrt,srvReCntdvoicealrt,srvCntdvoicealrt,mtrRdvoicealrt, lowBalTrvoicealrt, chkRtndvoicealrt,outageDeclardVoiceAlert,enhancdOutagevoicealrt,outageRestoreVoiceAlert,estTimeRestonAlertvoicealrt,pledgeCreateAlrtVoice,pledgeChangeAlrtVoice,pledgeCloseAlrtVoice, 
	pledgeBrokenAlrtVoice, pledgeDeleteAlrtVoice, beatThePeakVoice,landlordConnectAlrtVoice,landlorddisconntAlrtVoice;
	private CheckBox mtrRdEmail,mtrRdTextmess , outageDeclardEmail , enhancdOutageEmail , outageRestoreMail , estTimeRestonAlertEmail , pledgeCreateAlrtEmail ,
	pledgeChangeAlrtEmail , pledgeCloseAlrtEmail , pledgeBrokenAlrtEmail ,pledgeDeleteAlrtEmail, beatThePeakEmail,landlordConnectAlrtEmail,landlorddisconntAlrtEmail;
	private CheckBox outageDeclardPushNtfn, outageDeclardTextMesg, enhancdOutagePushNtfn,
	enhancdOutageTxtMesg, outageRestorePushNtfn, outageRestoreTextMesg,
	estTimeRestonAlertPushNtfn, estTimeRestonAlertTextMesg, pledgeCreateAlrtPushNtfy , pledgeCreateAlrtText ,
	pledgeChangeAlrtPushNtfy , pledgeChangeAlrtText , pledgeCloseAlrtPushNtfy , pledgeCloseAlrtText , pledgeBrokenAlrtPushNtfy , pledgeBrokenAlrtText , pledgeDeleteAlrtPushNtfy , pledgeDeleteAlrtText ,
	landlordConnectAlrtPushNtfy , landlordConnectAlrtText , landlorddisconntAlrtPushNtfy , landlorddisconntAlrtText ,
	balNUsgEmail,balNUsgvoicealrt,balNUsgTextmess,balNUsgSmartphone,weeklyUsageEmail,weeklyUsageText,weeklyUsageVoice,weeklyUsagePushNtfy,hourlyUsageEmail,hourlyUsageText,hourlyUsageVoice,hourlyUsagePushNtfy,dialyUsageEmail,
	dialyUsageText,dialyUsageVoice,dialyUsagePushNtfy,energyUsageAlertEmail,energyUsageAlertText,energyUsageAlertVoice,energyUsageAlertPushNtfy,mrRdSmartphone,
	beatThePeakPushNtfy,beatThePeakText,
	dmBalEmail,dmBalSmartphone,dmBalTextmess,dmBalVoicealrt;
	private CheckBox PADEmail,PADSmrtPhn,PADTextmess,PADVoicAlrt,PDEmail,PDSmrtPhn,PDTextmess,PDVoicAlrt,
	arngmntInstlEmail,arngmntInstlSmrtPhn,arngmntInstlTextmess,arngmntInstlmntVoicAlrt,
	cbt_email,cbt_push,cbt_text,cbt_voice,csc_email,csc_push,csc_text,csc_voice,homeChkBx,mobChkBx;
	/**
	 * Per-alert voice flags that onCreateView resets on every new view.
	 */
	private boolean pledgeCreateVoiceFlag , pledgeChangeVoiceFlag , pledgeCloseVoiceFlag , pledgeBrokenVoiceFlag, pledgeDelVoiceFlag,estTimeRestonAlertVoicFlag
	, landlordConnectVoiceFlag,landlordDisconVoiceFlag, beatThePeakVoiceFlag, outageDeclardAlrtLayoutVoicFlag,enhancdOutageAlrtVoicFlag,outageRestoreAlrtVoicFlag,weeklyUsageVoiceFlag,hourlyUsageVoiceFlag,dialyUsageVoiceFlag,energyUsageAlertVoiceFlag,mtrReadvoiceFlg,dmBalVoiceFlag,
	srvDisCntdvoicFlg,srvReCntdvoiceFlg,srvCntdvoiceFlg,pmntCnfmvoiceFlg,	prfChngvoiceFlg,	chkRtndvoiceFlg,	lowBalTrvoiceFlg,	dueDtVoiceFlg,	pastDueVoiceFlg,
	balNUsgvoiceFlg,	PADVoicFalg,	PDVoicFalg,	arngmntInstlmntVoicFlag,	cbt_voice_flag,	csc_voice_flag;
	/**
	 * Section layout of each fixed alert. All start hidden; getAll shows only those the reply
	 * lists.
	 */
	private LinearLayout weeklyUsageAlert,hourlyUsageAlert,dialyUsageAlert,energyUsageAlert,balUsgAlert,dmBalAlert,dueDateAlert,pastDueDateAlert,lowBalThresholdAlert,   
	arrInstallmentDueAlert,cbt_alert,csc_alert,
	serviceConnectAlert
	,serviceDisconnectAlert,serviceReconnectAlert,meterReadAlert,
	returnCheckAlert,
	outageDeclareAlert,enhancedOutageAlert,outageRestoreAlert,estmtTimeRestorationAlert,pendDiscntAlert,
	pendAutoDiscntAlert,payConfirmAlert,pledgeCreateAlert,pledgeChangeAlert,pledgeCloseAlert,pledgeBrokenAlert,pledgeDeleteAlert, beatThePeakAlert, landlordConnectAlert, landlorddisconntAlert,
	acctPrflChangeAlert;
	private View layout_view;
	/**
	 * One row per alert in the reply: {AlertId, AlertType, ExcludeFlag padded to at least four
	 * characters, Criteria}. It stays null until getAlerts parses a reply, and getAll and
	 * getSubscriptionForService iterate it in reply order.
	 */
	String[][] getSubscriptionDetails2 = null;
	String[][] getSubscriptionDetails = null;
	/**
	 * mobileno, mobileno1 and mobileno2 hold the three parts of the mobile number, homeNoVal1 to 3
	 * those of the home number, and lowBalT the formatted low balance threshold.
	 */
	private EditText mobileno,mobileno1,mobileno2,highUsgPopVal,highEnrgUsgPopVal,lowBalT,homeNoVal1,homeNoVal2,homeNoVal3;
	private EditText emailid;
	/**
	 * callCount counts usage spinner selections already ignored; visibleUsgAlertCount is how many
	 * to ignore, set by getAll to the number of usage alerts shown.
	 */
	int callCount=0,visibleUsgAlertCount=0;
	private Dialog highEnrgUsgPopup,highUsgPopup;
	/**
	 * Channel box sets for the fixed sections: the set with no suffix belongs to alert 1 (due
	 * date), suffix 1 to alert 2, and so on up to suffix 8 for alert 9 (low balance threshold), as
	 * getAlertDetails pairs them.
	 */
	private CheckBox textmess,smartphone,email,textmess1,smartphone1,email1,textmess2,smartphone2,email2,textmess3,smartphone3,
	email3,textmess4,smartphone4,email4,textmess5,smartphone5,email5,textmess6,smartphone6,email6,textmess7,smartphone7,email7,textmess8,smartphone8,email8 ,pastDueChkbx;
	int checkphonelist=0;
	Intent i;
	/**
	 * True when the reply lists at least one registered device. Push boxes stay disabled
	 * otherwise, and the low balance popup then ignores the push box.
	 */
	boolean smartphoneCheckbox=false;
	/**
	 * Set when getAll shows the due date alert; submit then insists on a days selection whenever a
	 * due date channel is ticked.
	 */
	boolean dueDateReminder=false;
	/**
	 * Parallel device lists, one entry per device in reply order: id, profile name, enabled status
	 * ("1" or "0"), and state. The lists ending in 1 are copies taken when the reply is read.
	 */
	List<String> listOfDevicesname = new ArrayList<String>();
	List<String> listOfDevicesid = new ArrayList<String>();
	List<String> listOfDevicesstatus = new ArrayList<String>();
	List<String> listOfDevicesstatus1 = new ArrayList<String>();
	List<String> listOfDevicesstate = new ArrayList<String>();
	List<String> listOfDevicesstate1 = new ArrayList<String>();
	List<String> listOfDevicesname1 = new ArrayList<String>();
	/**
	 * Both flags must be true for taskDoSomething to make its two calls; onPostExecute clears them
	 * after the screen is filled.
	 */
	boolean getProviders=true;
	boolean getAlerts=true;
	boolean bill=false,acc=false,pay=false,payhis=false,usage=false,outage=false,alert=false,exit=false;
	/**
	 * Entries of both days spinners. Position 0 is the placeholder and positions 1 to 10 equal
	 * their day count, so a criteria value is used directly as a position and a position is sent
	 * directly as criteria.
	 */
	String[] remind = {"Select", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	/**
	 * Provider names and ids at matching positions, with index 0 holding "Select" and "". Submit
	 * checks look for "Select" in the chosen name.
	 */
	String[] providerName=null;
	String[] providerId=null;
	/**
	 * Set when the subscription reply is absent, holds an edit or error element, or fails to
	 * parse; onPostExecute shows the reply's message and clears it.
	 */
	boolean alertsFailed=false;
	/**
	 * PhoneFlag from the reply: bit 1 means the home number and bit 2 the mobile number is used
	 * for voice alerts.
	 */
	String phoneFlag=null;
	int devsCount=0;
	/**
	 * Set when getAll shows the arrangement installment due alert; submit then requires a days
	 * selection whenever one of its channels is ticked.
	 */
	boolean arngmntAlrt=false;
	int param621=0;
	/**
	 * True when the voice layout was inflated, which is the only case in which the voice boxes of
	 * the usage rows exist.
	 */
	private boolean isVoiceAlertsEnable=false;
	/**
	 * One AlertDetails row per alert id. The seven usage rows are built in onCreateView;
	 * getAlertDetails adds the others on first use, so the same row is found again when the update
	 * is built.
	 */
	private HashMap<Integer,AlertDetails> alertList;
	AlertBoxes alBoxes;
	/**
	 * One alert section: its layout, its channel boxes and, for usage alerts, the unit spinner,
	 * threshold input and unit label. visibility records whether getAll showed the section, which
	 * decides whether the update sends it. voiceFlagChecked keeps the voice bit from the reply so
	 * it can be sent back when no voice box is shown.
	 */
	class AlertDetails
	{
		int alertId;
		LinearLayout alertLay;
		TextView text;
		EditText input;
		Spinner spinner;
		/**
		 * True only for the usage rows, which carry a spinner, input and label; rows from
		 * newAlertDetails leave those three null.
		 */
		boolean hasInput;
		CheckBox email;
		CheckBox voice;
		CheckBox textMsg;
		CheckBox pushNtfy;
		/**
		 * Set by getAll when the section is shown; getSubscriptionForService skips rows where it
		 * is false.
		 */
		boolean visibility;
		boolean voiceFlagChecked;
	}

	// Re-applies the input format of the alert whose id is stored in the view's tag
	private View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{
			// Each usage input's tag was set to its alert id in onCreateView, so one listener
			// serves all seven. Formatting runs both when the field gains and when it loses focus.
			setInputFormat(Integer.parseInt(view.getTag().toString()));
		}
	};

	private TextView.OnEditorActionListener inputActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
		{
			// Only the done, go and next keys format the value. Returning false for other keys
			// leaves them to the default handling.
			if(actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_NEXT)
			{
				return false;
			}
			setInputFormat(Integer.parseInt(view.getTag().toString()));
			return true;
		}
	};

	// Selections fired while the visible usage alerts are first set up are only counted, not handled
	private AdapterView.OnItemSelectedListener usgAlertSpinnerListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Example: with three usage alerts shown, the first three selections only raise
			// callCount to 3. The fourth and later ones, made by the user, reset the input for the
			// new unit.
			if(callCount >= visibleUsgAlertCount)
			{
				String[] units = getResources().getStringArray(R.array.usageUnits);
				int alertId = Integer.parseInt(parent.getTag().toString());
				// Passing null clears the threshold, so a value typed under one unit is not kept
				// under the other.
				setUsgAlertInputFormat(alertId, units[position], null);
			}
			else
			{
				callCount++;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private CompoundButton.OnCheckedChangeListener usgAlertsCheckListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			// Any channel tick change on a usage row re-evaluates whether its unit spinner and
			// threshold input are enabled.
			int alertId = Integer.parseInt(button.getTag().toString());
			enableAlertInput(alertId);
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// Account details, app settings and stored preferences come from shared instances and are
		// read throughout the fragment, including from both background tasks.
		accountDtls = AccountDtls.getAccountDtls();
		appSettings = AppSettingsPOJO.getAppSetings();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
		// Resize mode makes the window shrink above the soft keyboard so the lower fields stay
		// reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		try {
			// The action bar is hidden when Data.Account.osVersion is above 3.0. Any exception
			// here, such as a missing action bar, is dropped.
			if(Data.Account.osVersion > 3.0)getActivity().getActionBar().hide();
		} catch (Exception e) { }
	}

    /**
     * Builds the screen. It inflates one of two layouts, binds every section, hides them all,
     * wires the listeners and the submit checks, and starts the fetch task that later fills the
     * screen. Views are looked up through getView, which this class overrides to return
     * layout_view before the fragment owns a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        layout_view = null;
        // The voice layout is used only when voice alerts are switched on in the app settings
        if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
            // Both settings decide the layout and whether the voice-only fields below are bound;
            // code later tests isVoiceAlertsEnable or repeats the same settings check.
            isVoiceAlertsEnable = true;
            layout_view = inflater.inflate(R.layout.alerts_voice, group, false);
        } else {
            layout_view = inflater.inflate(R.layout.alerts, group, false);
        }
        try {
            // Clears the auto pay screens' static flags and sets Data.Account.currentActivity to
            // this screen's value before anything else runs.
            AutoPay_CreditCard.isinAutoPayCreditcard = false;
            AutoPay_Echeck.isinAutoPayEcheck = false;
            Data.Account.currentActivity = 17;
            // Arguments carry the account number, the member position and a previously fetched
            // subscription reply. When there are no arguments, intntValues still gets the three
            // keys with null or 0 values.
            Bundle extras = getArguments();
            if (extras != null) {
                mbrsep = extras.getString("mbrsep");
                pos = extras.getInt("position");
                getSubscription = extras.getString("Alerts");
            }
            intntValues = new HashMap<>();
            intntValues.put("mbrsep", mbrsep);
            intntValues.put("position", pos);
            intntValues.put("Alerts", getSubscription);
            alBoxes = new AlertBoxes();
            try {
                // Replaces the handler for the current thread with one that prints the stack trace
                // and passes the exception on to the thread group. A SecurityException is ignored,
                // which leaves the old handler in place.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        throwable.printStackTrace();
                        thread.getThreadGroup().uncaughtException(thread, throwable);
                    }
                });
            } catch (SecurityException ignored) {
            }
            // Every new view starts with these voice flags cleared; only dmBalVoiceFlag starts
            // set.
            dueDtVoiceFlg = false;
            pastDueVoiceFlg = false;
            prfChngvoiceFlg = false;
            chkRtndvoiceFlg = false;
            pmntCnfmvoiceFlg = false;
            srvCntdvoiceFlg = false;
            srvDisCntdvoicFlg = false;
            srvReCntdvoiceFlg = false;
            lowBalTrvoiceFlg = false;
            balNUsgvoiceFlg = false;
            mtrReadvoiceFlg = false;
            PADVoicFalg = false;
            PDVoicFalg = false;
            dmBalVoiceFlag = true;
            arngmntInstlmntVoicFlag = false;
            outageDeclardAlrtLayoutVoicFlag = false;
            outageRestoreAlrtVoicFlag = false;
            estTimeRestonAlertVoicFlag = false;
            enhancdOutageAlrtVoicFlag = false;
            arngmntAlrt = false;
            beatThePeakVoiceFlag = false;
            energyUsageAlertVoiceFlag = false;
            hourlyUsageVoiceFlag = false;
            dialyUsageVoiceFlag = false;
            weeklyUsageVoiceFlag = false;
            csc_voice_flag = false;
            cbt_voice_flag = false;
            landlordConnectVoiceFlag = false;
            landlordDisconVoiceFlag = false;
            pledgeCreateVoiceFlag = false;
            pledgeChangeVoiceFlag = false;
            pledgeCloseVoiceFlag = false;
            pledgeBrokenVoiceFlag = false;
            pledgeDelVoiceFlag = false;
            formatter = UtilMethods.getFormatter();
            ((TextView) getView().findViewById(R.id.accountname)).setText("Alerts & Reminders");
            ((TextView) getView().findViewById(R.id.accountno)).setText(mbrsep);
            // Fresh collections per view, so a recreated view does not keep rows bound to views
            // from an earlier layout.
            alertList = new HashMap<>();
            visibleAlertList = new ArrayList<>();
            availableAlertList = new ArrayList<>();
            // Usage alert ids in the order the tag loop below visits them.
            availableAlertList.add(12);
            availableAlertList.add(14);
            availableAlertList.add(32);
            availableAlertList.add(38);
            availableAlertList.add(39);
            availableAlertList.add(40);
            availableAlertList.add(41);
            usgAlertList = new ArrayList<>(Arrays.asList(12, 14, 32, 38, 39, 40, 41));
            utils = new UtilMethods(getActivity());
            app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Stored locations, when present, are copied into Data.Account.locationDetails. With
            // nothing stored, callGetLocation is set to true.
            setLocations = sharedPreferences.getPrefLocations();
            if (setLocations != null) {
                Data.Account.locationDetails = setLocations;
                if (Data.Account.callGetLocation) {
                    Data.Account.callGetLocation = true;
                } else {
                    Data.Account.callGetLocation = false;
                }
            } else {
                Data.Account.callGetLocation = true;
            }
        } catch (Exception e) {
            // A setup failure returns the inflated layout without binding the fields below, so no
            // fetch starts either.
            e.printStackTrace();
            return layout_view;
        }
        try {
            // The device's ANDROID_ID setting is kept in intntValues under "hrdwrId".
            String androidId = Settings.System.getString(getActivity().getContentResolver(), "android_id");
            intntValues.put("hrdwrId", androidId);
            // These lookups run before onCreateView returns, which works only because the
            // overridden getView falls back to layout_view.
            emailid = (EditText) getView().findViewById(R.id.emailadd1);
            mobileno = (EditText) getView().findViewById(R.id.mobileno1);
            mobileno1 = (EditText) getView().findViewById(R.id.mobileno2);
            mobileno2 = (EditText) getView().findViewById(R.id.mobileno3);
            myListView = (ListView) getView().findViewById(R.id.phonelist);
            s = (Spinner) getView().findViewById(R.id.suffix1);
            submit = (Button) getView().findViewById(R.id.submit);
            dueDateAlert = (LinearLayout) getView().findViewById(R.id.dueDateAlert);
            s1 = (Spinner) getView().findViewById(R.id.remindeme1);
            textmess = (CheckBox) getView().findViewById(R.id.textmess);
            email = (CheckBox) getView().findViewById(R.id.email);
            smartphone = (CheckBox) getView().findViewById(R.id.smartphone);
            pastDueDateAlert = (LinearLayout) getView().findViewById(R.id.pastDueDateAlert);
            textmess1 = (CheckBox) getView().findViewById(R.id.textmess1);
            email1 = (CheckBox) getView().findViewById(R.id.email1);
            smartphone1 = (CheckBox) getView().findViewById(R.id.smartphone1);
            acctPrflChangeAlert = (LinearLayout) getView().findViewById(R.id.acctPrflChangeAlert);
            textmess2 = (CheckBox) getView().findViewById(R.id.textmess2);
            email2 = (CheckBox) getView().findViewById(R.id.email2);
            smartphone2 = (CheckBox) getView().findViewById(R.id.smartphone2);
            returnCheckAlert = (LinearLayout) getView().findViewById(R.id.returnCheckAlert);
            textmess3 = (CheckBox) getView().findViewById(R.id.textmess3);
            email3 = (CheckBox) getView().findViewById(R.id.email3);
            smartphone3 = (CheckBox) getView().findViewById(R.id.smartphone3);
            payConfirmAlert = (LinearLayout) getView().findViewById(R.id.payConfirmAlert);
            textmess4 = (CheckBox) getView().findViewById(R.id.textmess4);
            email4 = (CheckBox) getView().findViewById(R.id.email4);
            smartphone4 = (CheckBox) getView().findViewById(R.id.smartphone4);
            serviceConnectAlert = (LinearLayout) getView().findViewById(R.id.serviceConnectAlert);
            textmess5 = (CheckBox) getView().findViewById(R.id.textmess5);
            email5 = (CheckBox) getView().findViewById(R.id.email5);
            smartphone5 = (CheckBox) getView().findViewById(R.id.smartphone5);
            serviceDisconnectAlert = (LinearLayout) getView().findViewById(R.id.serviceDisconnectAlert);
            textmess6 = (CheckBox) getView().findViewById(R.id.textmess6);
            email6 = (CheckBox) getView().findViewById(R.id.email6);
            smartphone6 = (CheckBox) getView().findViewById(R.id.smartphone6);
            serviceReconnectAlert = (LinearLayout) getView().findViewById(R.id.serviceReconnectAlert);
            textmess7 = (CheckBox) getView().findViewById(R.id.textmess7);
            email7 = (CheckBox) getView().findViewById(R.id.email7);
            smartphone7 = (CheckBox) getView().findViewById(R.id.smartphone7);
            lowBalThresholdAlert = (LinearLayout) getView().findViewById(R.id.lowBalThresholdAlert);
            lowBalT = (EditText) getView().findViewById(R.id.edittext);
            textmess8 = (CheckBox) getView().findViewById(R.id.textmess8);
            email8 = (CheckBox) getView().findViewById(R.id.email8);
            smartphone8 = (CheckBox) getView().findViewById(R.id.smartphone8);
            balUsgAlert = (LinearLayout) getView().findViewById(R.id.balUsgAlert);
            balNUsgTextmess = (CheckBox) getView().findViewById(R.id.balNUsgTextmess);
            balNUsgEmail = (CheckBox) getView().findViewById(R.id.balNUsgEmail);
            balNUsgSmartphone = (CheckBox) getView().findViewById(R.id.balNUsgSmartphone);
            meterReadAlert = (LinearLayout) getView().findViewById(R.id.meterReadAlert);
            mtrRdTextmess = (CheckBox) getView().findViewById(R.id.mreadTextmess);
            mtrRdEmail = (CheckBox) getView().findViewById(R.id.mreadEmail);
            mrRdSmartphone = (CheckBox) getView().findViewById(R.id.mreadSmartphone);
            pendAutoDiscntAlert = (LinearLayout) getView().findViewById(R.id.pendAutoDiscntAlert);
            PADTextmess = (CheckBox) getView().findViewById(R.id.PADTextmess);
            PADEmail = (CheckBox) getView().findViewById(R.id.PADEmail);
            PADSmrtPhn = (CheckBox) getView().findViewById(R.id.PADSmartphone);
            arrInstallmentDueAlert = (LinearLayout) getView().findViewById(R.id.arrInstallmentDueAlert);
            arngmntInstlTextmess = (CheckBox) getView().findViewById(R.id.ArrngmntInstlmntTextmess);
            arngmntInstlEmail = (CheckBox) getView().findViewById(R.id.ArrngmntInstlmntEmail);
            arngmntInstlSmrtPhn = (CheckBox) getView().findViewById(R.id.ArrngmntInstlmntSmartphone);
            arngmntInstlDays = (Spinner) getView().findViewById(R.id.ArrngmntInstlmntDays);
            outageDeclareAlert = (LinearLayout) getView().findViewById(R.id.outageDeclareAlert);
            outageDeclardTextMesg = (CheckBox) getView().findViewById(R.id.outageDeclardTextMesg);
            outageDeclardEmail = (CheckBox) getView().findViewById(R.id.outageDeclardEmail);
            outageDeclardPushNtfn = (CheckBox) getView().findViewById(R.id.outageDeclardPushNtfn);
            outageRestoreAlert = (LinearLayout) getView().findViewById(R.id.outageRestoreAlert);
            outageRestoreTextMesg = (CheckBox) getView().findViewById(R.id.outageRestoreTextMesg);
            outageRestoreMail = (CheckBox) getView().findViewById(R.id.outageRestoreMail);
            outageRestorePushNtfn = (CheckBox) getView().findViewById(R.id.outageRestorePushNtfn);
            estmtTimeRestorationAlert = (LinearLayout) getView().findViewById(R.id.estmtTimeRestorationAlert);
            estTimeRestonAlertTextMesg = (CheckBox) getView().findViewById(R.id.estTimeRestonAlertTextMesg);
            estTimeRestonAlertEmail = (CheckBox) getView().findViewById(R.id.estTimeRestonAlertEmail);
            estTimeRestonAlertPushNtfn = (CheckBox) getView().findViewById(R.id.estTimeRestonAlertPushNtfn);
            enhancedOutageAlert = (LinearLayout) getView().findViewById(R.id.enhancedOutageAlert);
            enhancdOutageTxtMesg = (CheckBox) getView().findViewById(R.id.enhancdOutageTxtMesg);
            enhancdOutageEmail = (CheckBox) getView().findViewById(R.id.enhancdOutageEmail);
            enhancdOutagePushNtfn = (CheckBox) getView().findViewById(R.id.enhancdOutagePushNtfn);
            pendDiscntAlert = (LinearLayout) getView().findViewById(R.id.pendDiscntAlert);
            PDTextmess = (CheckBox) getView().findViewById(R.id.PDTextmess);
            PDEmail = (CheckBox) getView().findViewById(R.id.PDEmail);
            PDSmrtPhn = (CheckBox) getView().findViewById(R.id.PDSmartphone);
            dmBalAlert = (LinearLayout) getView().findViewById(R.id.dmBalAlert);
            dmBalTextmess = (CheckBox) getView().findViewById(R.id.dmBalTextmess);
            dmBalEmail = (CheckBox) getView().findViewById(R.id.dmBalEmail);
            dmBalSmartphone = (CheckBox) getView().findViewById(R.id.dmBalSmartphone);
            energyUsageAlert = (LinearLayout) getView().findViewById(R.id.energyUsageAlert);
            energyUsageAlertText = (CheckBox) getView().findViewById(R.id.energyUsgTextmess);
            energyUsageAlertEmail = (CheckBox) getView().findViewById(R.id.energyUsgEmail);
            energyUsageAlertPushNtfy = (CheckBox) getView().findViewById(R.id.energyUsgSmartphone);
            beatThePeakAlert = (LinearLayout) getView().findViewById(R.id.beatThePeakAlert);
            beatThePeakText = (CheckBox) getView().findViewById(R.id.beatThePeakText);
            beatThePeakEmail = (CheckBox) getView().findViewById(R.id.beatThePeakEmail);
            beatThePeakPushNtfy = (CheckBox) getView().findViewById(R.id.beatThePeakPushNtfy);
            hourlyUsageAlert = (LinearLayout) getView().findViewById(R.id.hourlyUsageAlert);
            hourlyUsageText = (CheckBox) getView().findViewById(R.id.hourlyUsageText);
            hourlyUsageEmail = (CheckBox) getView().findViewById(R.id.hourlyUsageEmail);
            hourlyUsagePushNtfy = (CheckBox) getView().findViewById(R.id.hourlyUsagePushNtfy);
            dialyUsageAlert = (LinearLayout) getView().findViewById(R.id.dialyUsageAlert);
            dialyUsageText = (CheckBox) getView().findViewById(R.id.dialyUsageText);
            dialyUsageEmail = (CheckBox) getView().findViewById(R.id.dialyUsageEmail);
            dialyUsagePushNtfy = (CheckBox) getView().findViewById(R.id.dialyUsagePushNtfy);
            weeklyUsageAlert = (LinearLayout) getView().findViewById(R.id.weeklyUsageAlert);
            weeklyUsageText = (CheckBox) getView().findViewById(R.id.weeklyUsageText);
            weeklyUsageEmail = (CheckBox) getView().findViewById(R.id.weeklyUsageEmail);
            weeklyUsagePushNtfy = (CheckBox) getView().findViewById(R.id.weeklyUsagePushNtfy);
            csc_alert = (LinearLayout) getView().findViewById(R.id.csc_alert);
            csc_text = (CheckBox) getView().findViewById(R.id.csc_text_notif);
            csc_email = (CheckBox) getView().findViewById(R.id.csc_email_notif);
            csc_push = (CheckBox) getView().findViewById(R.id.csc_push_notif);
            cbt_alert = (LinearLayout) getView().findViewById(R.id.cbt_alert);
            cbt_text = (CheckBox) getView().findViewById(R.id.cbt_text_notif);
            cbt_email = (CheckBox) getView().findViewById(R.id.cbt_email_notif);
            cbt_push = (CheckBox) getView().findViewById(R.id.cbt_push_notif);
            landlordConnectAlert = (LinearLayout) getView().findViewById(R.id.landlordConnectAlert);
            landlordConnectAlrtText = (CheckBox) getView().findViewById(R.id.landlordConnectAlrtText);
            landlordConnectAlrtEmail = (CheckBox) getView().findViewById(R.id.landlordConnectAlrtEmail);
            landlordConnectAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.landlordConnectAlrtPushNtfy);
            landlorddisconntAlert = (LinearLayout) getView().findViewById(R.id.landlorddisconntAlert);
            landlorddisconntAlrtText = (CheckBox) getView().findViewById(R.id.landlorddisconntAlrtText);
            landlorddisconntAlrtEmail = (CheckBox) getView().findViewById(R.id.landlorddisconntAlrtEmail);
            landlorddisconntAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.landlorddisconntAlrtPushNtfy);
            pledgeCreateAlert = (LinearLayout) getView().findViewById(R.id.pledgeCreateAlert);
            pledgeCreateAlrtText = (CheckBox) getView().findViewById(R.id.pledgeCreateAlrtText);
            pledgeCreateAlrtEmail = (CheckBox) getView().findViewById(R.id.pledgeCreateAlrtEmail);
            pledgeCreateAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.pledgeCreateAlrtPushNtfy);
            pledgeChangeAlert = (LinearLayout) getView().findViewById(R.id.pledgeChangeAlert);
            pledgeChangeAlrtText = (CheckBox) getView().findViewById(R.id.pledgeChangeAlrtText);
            pledgeChangeAlrtEmail = (CheckBox) getView().findViewById(R.id.pledgeChangeAlrtEmail);
            pledgeChangeAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.pledgeChangeAlrtPushNtfy);
            pledgeCloseAlert = (LinearLayout) getView().findViewById(R.id.pledgeCloseAlert);
            pledgeCloseAlrtText = (CheckBox) getView().findViewById(R.id.pledgeCloseAlrtText);
            pledgeCloseAlrtEmail = (CheckBox) getView().findViewById(R.id.pledgeCloseAlrtEmail);
            pledgeCloseAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.pledgeCloseAlrtPushNtfy);
            pledgeBrokenAlert = (LinearLayout) getView().findViewById(R.id.pledgeBrokenAlert);
            pledgeBrokenAlrtText = (CheckBox) getView().findViewById(R.id.pledgeBrokenAlrtText);
            pledgeBrokenAlrtEmail = (CheckBox) getView().findViewById(R.id.pledgeBrokenAlrtEmail);
            pledgeBrokenAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.pledgeBrokenAlrtPushNtfy);
            pledgeDeleteAlert = (LinearLayout) getView().findViewById(R.id.pledgeDeleteAlert);
            pledgeDeleteAlrtText = (CheckBox) getView().findViewById(R.id.pledgeDeleteAlrtText);
            pledgeDeleteAlrtEmail = (CheckBox) getView().findViewById(R.id.pledgeDeleteAlrtEmail);
            pledgeDeleteAlrtPushNtfy = (CheckBox) getView().findViewById(R.id.pledgeDeleteAlrtPushNtfy);

            // Usage alerts, keyed by alert id
            AlertDetails highUsage = new AlertDetails();
            // Each usage row is built the same way: layout, three channel boxes, unit spinner,
            // threshold input and unit label. hasInput is true and alertId equals the map key.
            highUsage.alertLay = (LinearLayout) getView().findViewById(R.id.highUsageAlert);
            highUsage.textMsg = (CheckBox) getView().findViewById(R.id.highUsgTextmess);
            highUsage.email = (CheckBox) getView().findViewById(R.id.highUsgEmail);
            highUsage.pushNtfy = (CheckBox) getView().findViewById(R.id.highUsgSmartphone);
            highUsage.spinner = (Spinner) getView().findViewById(R.id.highUsgAlertUnit);
            highUsage.input = (EditText) getView().findViewById(R.id.highUsgAlertVal);
            highUsage.text = (TextView) getView().findViewById(R.id.highUsgAlertUnitTxt);
            highUsage.hasInput = true;
            // The alertId must match both the map key and the id the reply carries, since view
            // tags, listeners and the update all use it.
            highUsage.alertId = 12;
            alertList.put(12, highUsage);
            AlertDetails highEnergyUsage = new AlertDetails();
            highEnergyUsage.alertLay = (LinearLayout) getView().findViewById(R.id.highEnegryUsageAlert);
            highEnergyUsage.textMsg = (CheckBox) getView().findViewById(R.id.highEngryUsgTextmess);
            highEnergyUsage.email = (CheckBox) getView().findViewById(R.id.highEngryUsgEmail);
            highEnergyUsage.pushNtfy = (CheckBox) getView().findViewById(R.id.highEngryUsgSmartphone);
            highEnergyUsage.spinner = (Spinner) getView().findViewById(R.id.highEnrgUsgAlertUnit);
            highEnergyUsage.input = (EditText) getView().findViewById(R.id.highEnrgUsgAlertVal);
            highEnergyUsage.text = (TextView) getView().findViewById(R.id.highEnrgUsgAlertUnitTxt);
            highEnergyUsage.hasInput = true;
            highEnergyUsage.alertId = 14;
            alertList.put(14, highEnergyUsage);
            AlertDetails lowUsageDay = new AlertDetails();
            lowUsageDay.alertLay = (LinearLayout) getView().findViewById(R.id.lowUsgAlertDay);
            lowUsageDay.textMsg = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayText);
            lowUsageDay.email = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayEmail);
            lowUsageDay.pushNtfy = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayPushNtfy);
            lowUsageDay.spinner = (Spinner) getView().findViewById(R.id.lowUsgAlertDayUnit);
            lowUsageDay.input = (EditText) getView().findViewById(R.id.lowUsgAlertDayVal);
            lowUsageDay.text = (TextView) getView().findViewById(R.id.lowUsgAlertDayUnitTxt);
            lowUsageDay.hasInput = true;
            lowUsageDay.alertId = 32;
            alertList.put(32, lowUsageDay);
            AlertDetails highUsageMonth = new AlertDetails();
            highUsageMonth.alertLay = (LinearLayout) getView().findViewById(R.id.highUsgAlertMnth);
            highUsageMonth.textMsg = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthText);
            highUsageMonth.email = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthEmail);
            highUsageMonth.pushNtfy = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthPushNtfy);
            highUsageMonth.spinner = (Spinner) getView().findViewById(R.id.highUsgAlertMnthUnit);
            highUsageMonth.input = (EditText) getView().findViewById(R.id.highUsgAlertMnthVal);
            highUsageMonth.text = (TextView) getView().findViewById(R.id.highUsgAlertMnthUnitTxt);
            highUsageMonth.hasInput = true;
            highUsageMonth.alertId = 38;
            alertList.put(38, highUsageMonth);
            AlertDetails highUsageHour = new AlertDetails();
            highUsageHour.alertLay = (LinearLayout) getView().findViewById(R.id.highUsgAlertHr);
            highUsageHour.textMsg = (CheckBox) getView().findViewById(R.id.highUsgAlertHrText);
            highUsageHour.email = (CheckBox) getView().findViewById(R.id.highUsgAlertHrEmail);
            highUsageHour.pushNtfy = (CheckBox) getView().findViewById(R.id.highUsgAlertHrPushNtfy);
            highUsageHour.spinner = (Spinner) getView().findViewById(R.id.highUsgAlertHrUnit);
            highUsageHour.input = (EditText) getView().findViewById(R.id.highUsgAlertHrVal);
            highUsageHour.text = (TextView) getView().findViewById(R.id.highUsgAlertHrUnitTxt);
            highUsageHour.hasInput = true;
            highUsageHour.alertId = 39;
            alertList.put(39, highUsageHour);
            AlertDetails lowUsageMonth = new AlertDetails();
            lowUsageMonth.alertLay = (LinearLayout) getView().findViewById(R.id.lowUsgAlertMnth);
            lowUsageMonth.textMsg = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthText);
            lowUsageMonth.email = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthEmail);
            lowUsageMonth.pushNtfy = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthPushNtfy);
            lowUsageMonth.spinner = (Spinner) getView().findViewById(R.id.lowUsgAlertMnthUnit);
            lowUsageMonth.input = (EditText) getView().findViewById(R.id.lowUsgAlertMnthVal);
            lowUsageMonth.text = (TextView) getView().findViewById(R.id.lowUsgAlertMnthUnitTxt);
            lowUsageMonth.hasInput = true;
            lowUsageMonth.alertId = 40;
            alertList.put(40, lowUsageMonth);
            AlertDetails lowUsageHour = new AlertDetails();
            lowUsageHour.alertLay = (LinearLayout) getView().findViewById(R.id.lowUsgAlertHr);
            lowUsageHour.textMsg = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrText);
            lowUsageHour.email = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrEmail);
            lowUsageHour.pushNtfy = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrPushNtfy);
            lowUsageHour.spinner = (Spinner) getView().findViewById(R.id.lowUsgAlertHrUnit);
            lowUsageHour.input = (EditText) getView().findViewById(R.id.lowUsgAlertHrVal);
            lowUsageHour.text = (TextView) getView().findViewById(R.id.lowUsgAlertHrUnitTxt);
            lowUsageHour.hasInput = true;
            lowUsageHour.alertId = 41;
            alertList.put(41, lowUsageHour);

            // Voice-only views are bound only in the voice layout, under the same settings check
            // used to choose that layout.
            if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
                homeChkBx = (CheckBox) getView().findViewById(R.id.homeCheck);
                mobChkBx = (CheckBox) getView().findViewById(R.id.mobileCheck);
                homeNoVal1 = (EditText) getView().findViewById(R.id.homeNoVal1);
                homeNoVal2 = (EditText) getView().findViewById(R.id.homeNoVal2);
                homeNoVal3 = (EditText) getView().findViewById(R.id.homeNoVal3);
                dueDtvoicealrt = (CheckBox) getView().findViewById(R.id.dueDtvoicealrt);
                pastDueChkbx = (CheckBox) getView().findViewById(R.id.dueDtpastvoicealrt);
                prfChngvoicealrt = (CheckBox) getView().findViewById(R.id.prfChngvoicealrt);
                chkRtndvoicealrt = (CheckBox) getView().findViewById(R.id.chkRtndvoicealrt);
                pmntCnfmvoicealrt = (CheckBox) getView().findViewById(R.id.pmntCnfmvoicealrt);
                srvCntdvoicealrt = (CheckBox) getView().findViewById(R.id.srvCntdvoicealrt);
                srvDisCntdvoicealrt = (CheckBox) getView().findViewById(R.id.srvDisCntdvoicealrt);
                srvReCntdvoicealrt = (CheckBox) getView().findViewById(R.id.srvReCntdvoicealrt);
                lowBalTrvoicealrt = (CheckBox) getView().findViewById(R.id.lowBalTrvoicealrt);
                balNUsgvoicealrt = (CheckBox) getView().findViewById(R.id.balNUsgvoicealrt);
                mtrRdvoicealrt = (CheckBox) getView().findViewById(R.id.mreadvoicealrt);
                PADVoicAlrt = (CheckBox) getView().findViewById(R.id.PADvoicealrt);
                arngmntInstlmntVoicAlrt = (CheckBox) getView().findViewById(R.id.ArrngmntInstlmntvoicealrt);
                outageDeclardVoiceAlert = (CheckBox) getView().findViewById(R.id.outageDeclardVoiceAlert);
                outageRestoreVoiceAlert = (CheckBox) getView().findViewById(R.id.outageRestoreVoiceAlert);
                estTimeRestonAlertvoicealrt = (CheckBox) getView().findViewById(R.id.estTimeRestonAlertvoicealrt3);
                enhancdOutagevoicealrt = (CheckBox) getView().findViewById(R.id.enhancdOutagevoicealrt4);
                PDVoicAlrt = (CheckBox) getView().findViewById(R.id.PDvoicealrt);
                dmBalVoicealrt = (CheckBox) getView().findViewById(R.id.dmBalVoicealrt);
                beatThePeakVoice = (CheckBox) getView().findViewById(R.id.beatThePeakVoice);
                energyUsageAlertVoice = (CheckBox) getView().findViewById(R.id.energyUsgvoicealrt);
                hourlyUsageVoice = (CheckBox) getView().findViewById(R.id.hourlyUsageVoice);
                dialyUsageVoice = (CheckBox) getView().findViewById(R.id.dialyUsageVoice);
                weeklyUsageVoice = (CheckBox) getView().findViewById(R.id.weeklyUsageVoice);
                csc_voice = (CheckBox) getView().findViewById(R.id.csc_voice_notif);
                cbt_voice = (CheckBox) getView().findViewById(R.id.cbt_voice_notif);
                landlordConnectAlrtVoice = (CheckBox) getView().findViewById(R.id.landlordConnectAlrtVoice);
                landlorddisconntAlrtVoice = (CheckBox) getView().findViewById(R.id.landlorddisconntAlrtVoice);
                pledgeCreateAlrtVoice = (CheckBox) getView().findViewById(R.id.pledgeCreateAlrtVoice);
                pledgeChangeAlrtVoice = (CheckBox) getView().findViewById(R.id.pledgeChangeAlrtVoice);
                pledgeCloseAlrtVoice = (CheckBox) getView().findViewById(R.id.pledgeCloseAlrtVoice);
                pledgeBrokenAlrtVoice = (CheckBox) getView().findViewById(R.id.pledgeBrokenAlrtVoice);
                pledgeDeleteAlrtVoice = (CheckBox) getView().findViewById(R.id.pledgeDeleteAlrtVoice);
                // Voice boxes of the seven usage rows; outside the voice layout these stay null,
                // which is why the usage helpers test isVoiceAlertsEnable before touching them.
                alertList.get(12).voice = (CheckBox) getView().findViewById(R.id.highUsgvoicealrt);
                alertList.get(14).voice = (CheckBox) getView().findViewById(R.id.highEngryUsgvoicealrt);
                alertList.get(32).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayVoice);
                alertList.get(38).voice = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthVoice);
                alertList.get(41).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrVoice);
                alertList.get(40).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthVoice);
                alertList.get(39).voice = (CheckBox) getView().findViewById(R.id.highUsgAlertHrVoice);
                // Both use-for-voice boxes and the home parts start enabled; the watchers added
                // further down then disable a box while its number fails validation.
                homeChkBx.setEnabled(true);
                mobChkBx.setEnabled(true);
                homeNoVal1.setEnabled(true);
                homeNoVal2.setEnabled(true);
                homeNoVal3.setEnabled(true);
                try {
                    // The first two home parts each get a UtilMethods.phoneNumberTextWatcher given
                    // the part and the part after it; any failure while attaching is dropped.
                    homeNoVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal1, homeNoVal2));
                    homeNoVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal2, homeNoVal3));
                } catch (Exception ignored) {
                }
            }
            try {
                // Same watcher pairing for the mobile parts, attached in both layouts.
                mobileno.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno, mobileno1));
                mobileno1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno1, mobileno2));
            } catch (Exception ignored) {
            }

            // Every fixed section starts hidden. getAll shows the ones the reply lists, and the
            // no-alerts text appears when none is shown.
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
            // All usage spinners share one adapter over usageUnits. setUsgInputFromService selects
            // position 1 for dollar and 2 for kWh, so that array must keep those entries at those
            // positions.
            ArrayAdapter<String> unitAdapter = utils.creatSpinAdapter(getResources().getStringArray(R.array.usageUnits), getActivity());
            // Every view of a usage alert carries the alert id as its tag
            for (int i = 0; i < availableAlertList.size(); i++) {
                // Tags every view of a usage row with its alert id, which is how the shared
                // listeners find the row.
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
            // Wires the shared listeners. Spinner and input start disabled, and enableAlertInput
            // turns them on once a channel is ticked.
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
            ((TextView) getView().findViewById(R.id.noalertstext)).setVisibility(View.GONE);
            // A new view starts with every section hidden, so both fetches are requested again.
            getProviders = true;
            // A new view starts with every section hidden, so both fetches are requested again.
            getAlerts = true;
            // Always true at this point, so the fetch task starts on every view creation.
            if (getProviders && getAlerts) {
                new taskDoSomething().execute(0L);
            }
            // The threshold is edited only through the popup dialog
            lowBalT.setInputType(InputType.TYPE_NULL);
            // Returning false leaves long clicks to the default handling; with TYPE_NULL input and
            // no touch focus, the field itself cannot be typed into.
            lowBalT.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
            lowBalT.setFocusableInTouchMode(false);
            // The popup opens only while the low balance alert has a channel ticked. Its push box
            // counts only when a device is registered, and its voice box only under the voice
            // settings.
            lowBalT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // thresholdValue records that the threshold popup was requested.
                    thresholdValue = true;
                    if (smartphoneCheckbox) {
                        if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
                            if (textmess8.isChecked() || email8.isChecked() || smartphone8.isChecked()
                                    || lowBalTrvoicealrt.isChecked()) {
                                getThresholdBalance();
                            }
                        } else if (textmess8.isChecked() || email8.isChecked() || smartphone8.isChecked()) {
                            getThresholdBalance();
                        }
                    } else if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
                        if (textmess8.isChecked() || email8.isChecked() || lowBalTrvoicealrt.isChecked()) {
                            getThresholdBalance();
                        }
                    } else if (textmess8.isChecked() || email8.isChecked()) {
                        getThresholdBalance();
                    }
                }

                // Opens a dialog seeded with the current threshold text. Its
                // DecimalDigitsInputFilter(2) restricts the entry, and only OK with a valid value
                // writes back to lowBalT.
                private void getThresholdBalance() {
                    try {
                        myDialog = new Dialog(getActivity());
                        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        myDialog.setContentView(R.layout.thresholdpopup);
                        myDialog.setCancelable(true);
                        myDialog.setTitle("Low Balance Threshold Reached");
                        Button okButton = (Button) myDialog.findViewById(R.id.Btn1);
                        Button cancelButton = (Button) myDialog.findViewById(R.id.Btn2);
                        EditText thresholdbal = (EditText) myDialog.findViewById(R.id.thresholdedit);
                        thresholdbal.setText(lowBalT.getText());
                        thresholdbal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog.dismiss();
                                // Cancel leaves lowBalT unchanged and keeps it out of touch focus.
                                lowBalT.setFocusableInTouchMode(false);
                            }
                        });
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The builder is made per click and carries either the range
                                    // message or the empty-field message; the popup stays open in
                                    // both cases.
                                    String value = thresholdbal.getText().toString();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    if (value.length() > 0) {
                                        // Worked example: "1234" has no point, so it parses to
                                        // 1234 and becomes 12.34; "1,234.50" has a point, so it
                                        // stays 1234.5.
                                        double balance = Double.parseDouble(value.replace(",", ""));
                                        // A value entered without a decimal point is taken in cents
                                        if (!value.contains(".")) {
                                            balance /= 100.0;
                                        }
                                        // Accepted range is -999999999.99 to 999999999.99
                                        // inclusive; for example 1000000000 is refused and the
                                        // text is selected for retyping.
                                        if (!(balance < -9.9999999999E8) && !(balance > 9.9999999999E8)) {
                                            // The formatted value is what submit later reads into
                                            // Tbal, with commas stripped before parsing.
                                            lowBalT.setText(formatter.format(balance));
                                            myDialog.dismiss();
                                            lowBalT.setFocusableInTouchMode(false);
                                        } else {
                                            thresholdbal.selectAll();
                                            builder.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
                                            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else {
                                        builder.setMessage("Low Balance Threshold Reached: The required field is empty.");
                                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        builder.show();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        myDialog.show();
                    } catch (Exception ignored) {
                    }
                }
            });
            if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0) {
                UtilMethods utilMethods = new UtilMethods(getActivity());
                // The "use for voice alerts" boxes are enabled only while the number is valid
                mobileno.addTextChangedListener(new TextWatcher() {
                    // Each of the three mobile watchers validates the whole number, taking the
                    // changed part from sequence and the other two from their fields. An invalid
                    // number also unticks the mobile voice box, so a stale tick is never sent.
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part2 = mobileno1.getText().toString();
                            String part3 = mobileno2.getText().toString();
                            String part1 = sequence.toString();
                            if (!utilMethods.validateMobileNo(part1, part2, part3)) {
                                mobChkBx.setChecked(false);
                                mobChkBx.setEnabled(false);
                            } else {
                                mobChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            // Any exception while validating disables both use-for-voice boxes.
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
                mobileno1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part1 = mobileno.getText().toString();
                            String part3 = mobileno2.getText().toString();
                            String part2 = sequence.toString();
                            if (!utilMethods.validateMobileNo(part1, part2, part3)) {
                                mobChkBx.setChecked(false);
                                mobChkBx.setEnabled(false);
                            } else {
                                mobChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
                mobileno2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part1 = mobileno.getText().toString();
                            String part2 = mobileno1.getText().toString();
                            String part3 = sequence.toString();
                            if (!utilMethods.validateMobileNo(part1, part2, part3)) {
                                mobChkBx.setChecked(false);
                                mobChkBx.setEnabled(false);
                            } else {
                                mobChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
                homeNoVal1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part2 = homeNoVal2.getText().toString();
                            String part3 = homeNoVal3.getText().toString();
                            String part1 = sequence.toString();
                            // Home parts are checked with validateNo rather than validateMobileNo,
                            // so home and mobile numbers can pass different rules.
                            if (!utilMethods.validateNo(part1, part2, part3)) {
                                homeChkBx.setChecked(false);
                                homeChkBx.setEnabled(false);
                            } else {
                                homeChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
                homeNoVal2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part1 = homeNoVal1.getText().toString();
                            String part3 = homeNoVal3.getText().toString();
                            String part2 = sequence.toString();
                            if (!utilMethods.validateNo(part1, part2, part3)) {
                                homeChkBx.setChecked(false);
                                homeChkBx.setEnabled(false);
                            } else {
                                homeChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
                homeNoVal3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part1 = homeNoVal1.getText().toString();
                            String part2 = homeNoVal2.getText().toString();
                            String part3 = sequence.toString();
                            if (!utilMethods.validateNo(part1, part2, part3)) {
                                homeChkBx.setChecked(false);
                                homeChkBx.setEnabled(false);
                            } else {
                                homeChkBx.setEnabled(true);
                            }
                        } catch (Exception ex) {
                            mobChkBx.setEnabled(false);
                            homeChkBx.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }
                });
            }
            // One builder serves every submit message; alertShow adds the OK button and shows it,
            // and the builder is not cancelable.
            AlertDialog.Builder alertbox1 = new AlertDialog.Builder(getActivity());
            alertbox1.setCancelable(false);
            // Reads the entries, formats the usage thresholds, then walks one if-else chain in
            // which the first failing check shows its message and stops. Only when every check
            // passes does taskAlert send the update.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submitted values come from the fields, so they replace whatever getAlerts
                    // read from the reply.
                    emailId = emailid.getText().toString();
                    mobileNo = mobileno.getText().toString();
                    mobileNo1 = mobileno1.getText().toString();
                    mobileNo2 = mobileno2.getText().toString();
                    Tbal = lowBalT.getText().toString();
                    // Formatting first means validateUsgAlertList and the update both read the
                    // same text the fields now show.
                    for (int index = 0; index < usgAlertList.size(); index++) {
                        setInputFormat(usgAlertList.get(index));
                    }
                    // Holds the first usage threshold problem or null. It is only acted on late in
                    // the chain, after the contact checks.
                    String usgAlertError = validateUsgAlertList();
                    double thresholdBal = 0.0;
                    // Commas from the formatter are removed before parsing. An empty field sends
                    // "0.00" and leaves thresholdBal at 0.0, which passes the range check.
                    if (Tbal.length() > 0) {
                        thresholdBal = Double.parseDouble(Tbal.replace(",", ""));
                    } else {
                        Tbal = "0.00";
                    }
                    // True only under the voice settings when at least one voice box that is not
                    // GONE is ticked.
                    boolean anyVoiceChecked;
                    // The non-prepaid variant leaves out the service connect, disconnect and
                    // reconnect, low balance and balance/usage voice boxes, matching the sections
                    // getAll skips.
                    if (!activePPM) {
                        anyVoiceChecked = appSettings.getParam498() != 0
                                && appSettings.getThirdParam_128() == 0
                                && (dueDtvoicealrt.getVisibility() != View.GONE && dueDtvoicealrt.isChecked()
                                || pastDueChkbx.getVisibility() != View.GONE && pastDueChkbx.isChecked()
                                || prfChngvoicealrt.getVisibility() != View.GONE && prfChngvoicealrt.isChecked()
                                || chkRtndvoicealrt.getVisibility() != View.GONE && chkRtndvoicealrt.isChecked()
                                || pmntCnfmvoicealrt.getVisibility() != View.GONE && pmntCnfmvoicealrt.isChecked()
                                || mtrRdvoicealrt.getVisibility() != View.GONE && mtrRdvoicealrt.isChecked()
                                || PADVoicAlrt.getVisibility() != View.GONE && PADVoicAlrt.isChecked()
                                || isAnyVoiceTypeChecked()
                                || arngmntInstlmntVoicAlrt.getVisibility() != View.GONE && arngmntInstlmntVoicAlrt.isChecked()
                                || outageDeclardVoiceAlert.getVisibility() != View.GONE && outageDeclardVoiceAlert.isChecked()
                                || outageRestoreVoiceAlert.getVisibility() != View.GONE && outageRestoreVoiceAlert.isChecked()
                                || estTimeRestonAlertvoicealrt.getVisibility() != View.GONE && estTimeRestonAlertvoicealrt.isChecked()
                                || enhancdOutagevoicealrt.getVisibility() != View.GONE && enhancdOutagevoicealrt.isChecked()
                                || PDVoicAlrt.getVisibility() != View.GONE && PDVoicAlrt.isChecked()
                                || beatThePeakVoice.getVisibility() != View.GONE && beatThePeakVoice.isChecked()
                                || hourlyUsageVoice.getVisibility() != View.GONE && hourlyUsageVoice.isChecked()
                                || energyUsageAlertVoice.getVisibility() != View.GONE && energyUsageAlertVoice.isChecked()
                                || dialyUsageVoice.getVisibility() != View.GONE && dialyUsageVoice.isChecked()
                                || weeklyUsageVoice.getVisibility() != View.GONE && weeklyUsageVoice.isChecked()
                                || dmBalVoicealrt.getVisibility() != View.GONE && dmBalVoicealrt.isChecked()
                                || csc_voice.getVisibility() != View.GONE && csc_voice.isChecked()
                                || cbt_voice.getVisibility() != View.GONE && cbt_voice.isChecked()
                                || landlordConnectAlrtVoice.getVisibility() != View.GONE && landlordConnectAlrtVoice.isChecked()
                                || landlorddisconntAlrtVoice.getVisibility() != View.GONE && landlorddisconntAlrtVoice.isChecked()
                                || pledgeCreateAlrtVoice.getVisibility() != View.GONE && pledgeCreateAlrtVoice.isChecked()
                                || pledgeChangeAlrtVoice.getVisibility() != View.GONE && pledgeChangeAlrtVoice.isChecked()
                                || pledgeCloseAlrtVoice.getVisibility() != View.GONE && pledgeCloseAlrtVoice.isChecked()
                                || pledgeBrokenAlrtVoice.getVisibility() != View.GONE && pledgeBrokenAlrtVoice.isChecked()
                                || pledgeDeleteAlrtVoice.getVisibility() != View.GONE && pledgeDeleteAlrtVoice.isChecked());
                    } else {
                        anyVoiceChecked = appSettings.getParam498() != 0
                                && appSettings.getThirdParam_128() == 0
                                && (dueDtvoicealrt.getVisibility() != View.GONE && dueDtvoicealrt.isChecked()
                                || pastDueChkbx.getVisibility() != View.GONE && pastDueChkbx.isChecked()
                                || prfChngvoicealrt.getVisibility() != View.GONE && prfChngvoicealrt.isChecked()
                                || chkRtndvoicealrt.getVisibility() != View.GONE && chkRtndvoicealrt.isChecked()
                                || pmntCnfmvoicealrt.getVisibility() != View.GONE && pmntCnfmvoicealrt.isChecked()
                                || srvCntdvoicealrt.getVisibility() != View.GONE && srvCntdvoicealrt.isChecked()
                                || srvDisCntdvoicealrt.getVisibility() != View.GONE && srvDisCntdvoicealrt.isChecked()
                                || srvReCntdvoicealrt.getVisibility() != View.GONE && srvReCntdvoicealrt.isChecked()
                                || lowBalTrvoicealrt.getVisibility() != View.GONE && lowBalTrvoicealrt.isChecked()
                                || balNUsgvoicealrt.getVisibility() != View.GONE && balNUsgvoicealrt.isChecked()
                                || mtrRdvoicealrt.getVisibility() != View.GONE && mtrRdvoicealrt.isChecked()
                                || isAnyVoiceTypeChecked()
                                || PADVoicAlrt.getVisibility() != View.GONE && PADVoicAlrt.isChecked()
                                || arngmntInstlmntVoicAlrt.getVisibility() != View.GONE && arngmntInstlmntVoicAlrt.isChecked()
                                || outageDeclardVoiceAlert.getVisibility() != View.GONE && outageDeclardVoiceAlert.isChecked()
                                || outageRestoreVoiceAlert.getVisibility() != View.GONE && outageRestoreVoiceAlert.isChecked()
                                || estTimeRestonAlertvoicealrt.getVisibility() != View.GONE && estTimeRestonAlertvoicealrt.isChecked()
                                || enhancdOutagevoicealrt.getVisibility() != View.GONE && enhancdOutagevoicealrt.isChecked()
                                || PDVoicAlrt.getVisibility() != View.GONE && PDVoicAlrt.isChecked()
                                || beatThePeakVoice.getVisibility() != View.GONE && beatThePeakVoice.isChecked()
                                || hourlyUsageVoice.getVisibility() != View.GONE && hourlyUsageVoice.isChecked()
                                || energyUsageAlertVoice.getVisibility() != View.GONE && energyUsageAlertVoice.isChecked()
                                || dialyUsageVoice.getVisibility() != View.GONE && dialyUsageVoice.isChecked()
                                || weeklyUsageVoice.getVisibility() != View.GONE && weeklyUsageVoice.isChecked()
                                || dmBalVoicealrt.getVisibility() != View.GONE && dmBalVoicealrt.isChecked()
                                || csc_voice.getVisibility() != View.GONE && csc_voice.isChecked()
                                || cbt_voice.getVisibility() != View.GONE && cbt_voice.isChecked()
                                || landlordConnectAlrtVoice.getVisibility() != View.GONE && landlordConnectAlrtVoice.isChecked()
                                || landlorddisconntAlrtVoice.getVisibility() != View.GONE && landlorddisconntAlrtVoice.isChecked()
                                || pledgeCreateAlrtVoice.getVisibility() != View.GONE && pledgeCreateAlrtVoice.isChecked()
                                || pledgeChangeAlrtVoice.getVisibility() != View.GONE && pledgeChangeAlrtVoice.isChecked()
                                || pledgeCloseAlrtVoice.getVisibility() != View.GONE && pledgeCloseAlrtVoice.isChecked()
                                || pledgeBrokenAlrtVoice.getVisibility() != View.GONE && pledgeBrokenAlrtVoice.isChecked()
                                || pledgeDeleteAlrtVoice.getVisibility() != View.GONE && pledgeDeleteAlrtVoice.isChecked());
                    }
                    // Concatenation of the three parts; for example "234", "567" and "8901" become
                    // "2345678901".
                    conMobileNo = mobileNo + mobileNo1 + mobileNo2;
                    int providerPos = s.getSelectedItemPosition();
                    int reminderPos = s1.getSelectedItemPosition();
                    // The pattern asks for letters, digits, underscores, dots or dashes, an @, one
                    // or more dash-or-word labels each followed by a dot, and a last label of 2 to
                    // 10 letters in any case. A value with no dot after the @ fails.
                    boolean validEmail = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE)
                            .matcher(emailId).matches();
                    // A debt management balance alert needs the payment confirmation alert as well
                    boolean dmBalWithoutPmntCnfm = !(accountDtls.getMemberList().get(pos).getDmStatus() != 0
                            && accountDtls.getMemberList().get(pos).getDmStatus() != 1
                            || (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0
                            ? !dmBalTextmess.isChecked() && !dmBalEmail.isChecked()
                            && !dmBalSmartphone.isChecked() && !dmBalVoicealrt.isChecked()
                            || textmess4.isChecked() || email4.isChecked() || smartphone4.isChecked()
                            || pmntCnfmvoicealrt.isChecked()
                            : !dmBalTextmess.isChecked() && !dmBalEmail.isChecked() && !dmBalSmartphone.isChecked()
                            || textmess4.isChecked() || email4.isChecked() || smartphone4.isChecked()));
                    // An empty e-mail passes here; the required check comes later and applies only
                    // when an e-mail box is ticked.
                    if (emailId.length() > 0 && !validEmail) {
                        alertbox1.setMessage("E-mail Address: Invalid e-mail address format.");
                        alertShow();
                        emailid.requestFocus();
                    } else if (!activePPM && (textmess.isChecked() || textmess1.isChecked() || textmess2.isChecked()
                            || textmess3.isChecked() || textmess4.isChecked() || mtrRdTextmess.isChecked()
                            || PADTextmess.isChecked() || isAnyTextMsgTypeChecked() || arngmntInstlTextmess.isChecked()
                            || PDTextmess.isChecked() || dmBalTextmess.isChecked() || beatThePeakText.isChecked()
                            || hourlyUsageText.isChecked() || dialyUsageText.isChecked() || weeklyUsageText.isChecked()
                            || csc_text.isChecked() || cbt_text.isChecked() || energyUsageAlertText.isChecked()
                            || landlordConnectAlrtText.isChecked() || landlorddisconntAlrtText.isChecked()
                            || pledgeCreateAlrtText.isChecked() || pledgeChangeAlrtText.isChecked()
                            || pledgeCloseAlrtText.isChecked() || pledgeBrokenAlrtText.isChecked()
                            || pledgeDeleteAlrtText.isChecked()
                            || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                            && mobChkBx.isChecked() && anyVoiceChecked)
                            && (providerName[providerPos].contains("Select") || conMobileNo == null || conMobileNo.length() <= 0)
                            && (conMobileNo == null || conMobileNo.trim().equals(""))) {
                        // Reached when a text box is ticked, or a voice alert is to go to a ticked
                        // mobile, while the mobile number is empty. The prepaid branch below adds
                        // the boxes of the five prepaid-only sections.
                        alertbox1.setMessage("Mobile Number: The required field is empty.");
                        alertShow();
                    } else if (activePPM && (textmess.isChecked() || textmess1.isChecked() || textmess2.isChecked()
                            || textmess3.isChecked() || textmess4.isChecked() || textmess5.isChecked()
                            || textmess6.isChecked() || textmess7.isChecked() || textmess8.isChecked()
                            || balNUsgTextmess.isChecked() || mtrRdTextmess.isChecked() || isAnyTextMsgTypeChecked()
                            || PADTextmess.isChecked() || arngmntInstlTextmess.isChecked() || PDTextmess.isChecked()
                            || dmBalTextmess.isChecked() || beatThePeakText.isChecked() || hourlyUsageText.isChecked()
                            || dialyUsageText.isChecked() || weeklyUsageText.isChecked() || csc_text.isChecked()
                            || cbt_text.isChecked() || energyUsageAlertText.isChecked()
                            || landlordConnectAlrtText.isChecked() || landlorddisconntAlrtText.isChecked()
                            || pledgeCreateAlrtText.isChecked() || pledgeChangeAlrtText.isChecked()
                            || pledgeCloseAlrtText.isChecked() || pledgeBrokenAlrtText.isChecked()
                            || pledgeDeleteAlrtText.isChecked()
                            || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                            && mobChkBx.isChecked() && anyVoiceChecked)
                            && (providerName[providerPos].contains("Select") || conMobileNo == null || conMobileNo.length() <= 0)
                            && (conMobileNo == null || conMobileNo.trim().equals(""))) {
                        alertbox1.setMessage("Mobile Number: The required field is empty.");
                        alertShow();
                    } else if (conMobileNo != null && conMobileNo.length() > 0 && !validateNo("mobile")) {
                        // validateNo has already shown its message by the time this branch runs.
                        // An all-zero number is cleared, and under the voice settings the mobile
                        // voice box is unticked and disabled.
                        mobileno.requestFocus();
                        if (conMobileNo.equals("0000000000")) {
                            mobileno.setText("");
                            mobileno1.setText("");
                            mobileno2.setText("");
                        }
                        if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0) {
                            mobChkBx.setChecked(false);
                            mobChkBx.setEnabled(false);
                        }
                    } else if (!utils.validateMobileNo(mobileNo, mobileNo1, mobileNo2)
                            && !providerName[providerPos].contains("Select")) {
                        // Number and provider go together: a provider chosen with an invalid
                        // number is refused here, and a valid number with "Select" in the next
                        // branch.
                        alertbox1.setMessage("Mobile Number: The required field is empty.");
                        alertShow();
                        mobileno.requestFocus();
                    } else if (utils.validateMobileNo(mobileNo, mobileNo1, mobileNo2)
                            && providerName[providerPos].contains("Select")) {
                        alertbox1.setMessage("Mobile Service Provider: Please select provider from the list.");
                        alertShow();
                        mobileno.requestFocus();
                    } else if (!textmess.isChecked() && !email.isChecked() && !smartphone.isChecked()
                            && (appSettings.getParam498() == 0 || appSettings.getThirdParam_128() != 0
                            || !dueDtvoicealrt.isChecked()) || reminderPos != 0 || !dueDateReminder) {
                        // Entered when no due date channel is ticked, a days position is chosen,
                        // or the due date section is not shown; otherwise the final else asks for
                        // the days. Inside, the checks repeat for text boxes, e-mail boxes, the
                        // home number, voice phones, threshold range, installment days, usage
                        // thresholds and the payment confirmation rule, in that order.
                        if (!activePPM && (textmess.isChecked() || textmess1.isChecked() || textmess2.isChecked()
                                || textmess3.isChecked() || textmess4.isChecked() || mtrRdTextmess.isChecked()
                                || PADTextmess.isChecked() || isAnyTextMsgTypeChecked()
                                || arngmntInstlTextmess.isChecked() || PDTextmess.isChecked()
                                || dmBalTextmess.isChecked() || beatThePeakText.isChecked()
                                || hourlyUsageText.isChecked() || dialyUsageText.isChecked()
                                || weeklyUsageText.isChecked() || csc_text.isChecked() || cbt_text.isChecked()
                                || energyUsageAlertText.isChecked() || landlordConnectAlrtText.isChecked()
                                || landlorddisconntAlrtText.isChecked() || pledgeCreateAlrtText.isChecked()
                                || pledgeChangeAlrtText.isChecked() || pledgeCloseAlrtText.isChecked()
                                || pledgeBrokenAlrtText.isChecked() || pledgeDeleteAlrtText.isChecked()
                                || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && mobChkBx.isChecked() && anyVoiceChecked)
                                && (providerName[providerPos].contains("Select") || conMobileNo == null
                                || conMobileNo.length() <= 0)
                                && (conMobileNo == null || conMobileNo.trim().equals(""))) {
                            // Shown when a text box is ticked and the mobile number is still
                            // empty.
                            alertbox1.setMessage("Mobile Number: Invalid mobile number.");
                            alertShow();
                        } else if (!activePPM && (textmess.isChecked() || textmess1.isChecked()
                                || textmess2.isChecked() || textmess3.isChecked() || textmess4.isChecked()
                                || mtrRdTextmess.isChecked() || isAnyTextMsgTypeChecked() || PADTextmess.isChecked()
                                || arngmntInstlTextmess.isChecked() || PDTextmess.isChecked()
                                || beatThePeakText.isChecked() || hourlyUsageText.isChecked()
                                || dialyUsageText.isChecked() || weeklyUsageText.isChecked() || csc_text.isChecked()
                                || cbt_text.isChecked() || energyUsageAlertText.isChecked()
                                || landlordConnectAlrtText.isChecked() || landlorddisconntAlrtText.isChecked()
                                || pledgeCreateAlrtText.isChecked() || pledgeChangeAlrtText.isChecked()
                                || pledgeCloseAlrtText.isChecked() || pledgeBrokenAlrtText.isChecked()
                                || pledgeDeleteAlrtText.isChecked() || dmBalTextmess.isChecked()
                                || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && mobChkBx.isChecked() && anyVoiceChecked)
                                && (providerName[providerPos].contains("Select") || conMobileNo == null
                                || conMobileNo.length() <= 0)) {
                            // With a text box ticked and the provider on "Select" or the number
                            // empty, an invalid number gets validateNo's message and focus; a
                            // valid one gets the provider message.
                            if (!validateNo("mobile")) {
                                mobileno.requestFocus();
                            } else if (providerName[providerPos].contains("Select")) {
                                alertbox1.setMessage("Mobile Service Provider: Please select provider from the list.");
                                alertShow();
                            }
                        } else if (activePPM && (textmess.isChecked() || textmess1.isChecked()
                                || textmess2.isChecked() || textmess3.isChecked() || textmess4.isChecked()
                                || textmess5.isChecked() || textmess6.isChecked() || textmess7.isChecked()
                                || textmess8.isChecked() || balNUsgTextmess.isChecked() || mtrRdTextmess.isChecked()
                                || isAnyTextMsgTypeChecked() || PADTextmess.isChecked()
                                || arngmntInstlTextmess.isChecked() || PDTextmess.isChecked()
                                || dmBalTextmess.isChecked() || beatThePeakText.isChecked()
                                || hourlyUsageText.isChecked() || dialyUsageText.isChecked()
                                || weeklyUsageText.isChecked() || csc_text.isChecked() || cbt_text.isChecked()
                                || energyUsageAlertText.isChecked() || landlordConnectAlrtText.isChecked()
                                || landlorddisconntAlrtText.isChecked() || pledgeCreateAlrtText.isChecked()
                                || pledgeChangeAlrtText.isChecked() || pledgeCloseAlrtText.isChecked()
                                || pledgeBrokenAlrtText.isChecked() || pledgeDeleteAlrtText.isChecked()
                                || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && mobChkBx.isChecked() && anyVoiceChecked)
                                && (providerName[providerPos].contains("Select") || conMobileNo == null
                                || conMobileNo.length() <= 0)) {
                            // Same handling as above, with the prepaid sections' text boxes
                            // included.
                            if (!validateNo("mobile")) {
                                mobileno.requestFocus();
                            } else if (providerName[providerPos].contains("Select")) {
                                alertbox1.setMessage("Mobile Service Provider: Please select provider from the list.");
                                alertShow();
                            }
                        } else if (!activePPM && (email.isChecked() || email1.isChecked() || email2.isChecked()
                                || email3.isChecked() || email4.isChecked() || mtrRdEmail.isChecked()
                                || PADEmail.isChecked() || isAnyEmailTypeChecked() || arngmntInstlEmail.isChecked()
                                || outageDeclardEmail.isChecked() || outageRestoreMail.isChecked()
                                || estTimeRestonAlertEmail.isChecked() || beatThePeakEmail.isChecked()
                                || hourlyUsageEmail.isChecked() || dialyUsageEmail.isChecked()
                                || weeklyUsageEmail.isChecked() || energyUsageAlertEmail.isChecked()
                                || enhancdOutageEmail.isChecked() || PDEmail.isChecked() || dmBalEmail.isChecked()
                                || csc_email.isChecked() || cbt_email.isChecked()
                                || landlordConnectAlrtEmail.isChecked() || landlorddisconntAlrtEmail.isChecked()
                                || pledgeCreateAlrtEmail.isChecked() || pledgeChangeAlrtEmail.isChecked()
                                || pledgeCloseAlrtEmail.isChecked() || pledgeBrokenAlrtEmail.isChecked()
                                || pledgeDeleteAlrtEmail.isChecked())
                                && emailId.length() <= 0) {
                            // Any e-mail box ticked with an empty e-mail field is refused; the
                            // prepaid variant below adds the five prepaid-only sections.
                            alertbox1.setMessage("E-mail Address: The required field is empty.");
                            alertShow();
                            emailid.requestFocus();
                        } else if (activePPM && (email.isChecked() || email1.isChecked() || email2.isChecked()
                                || email3.isChecked() || email4.isChecked() || email5.isChecked()
                                || email6.isChecked() || email7.isChecked() || email8.isChecked()
                                || balNUsgEmail.isChecked() || mtrRdEmail.isChecked() || isAnyEmailTypeChecked()
                                || PADEmail.isChecked() || arngmntInstlEmail.isChecked() || beatThePeakEmail.isChecked()
                                || hourlyUsageEmail.isChecked() || dialyUsageEmail.isChecked()
                                || weeklyUsageEmail.isChecked() || outageDeclardEmail.isChecked()
                                || energyUsageAlertEmail.isChecked() || outageRestoreMail.isChecked()
                                || estTimeRestonAlertEmail.isChecked() || enhancdOutageEmail.isChecked()
                                || PDEmail.isChecked() || dmBalEmail.isChecked() || csc_email.isChecked()
                                || cbt_email.isChecked() || landlordConnectAlrtEmail.isChecked()
                                || landlorddisconntAlrtEmail.isChecked() || pledgeCreateAlrtEmail.isChecked()
                                || pledgeChangeAlrtEmail.isChecked() || pledgeCloseAlrtEmail.isChecked()
                                || pledgeBrokenAlrtEmail.isChecked() || pledgeDeleteAlrtEmail.isChecked())
                                && emailId.length() <= 0) {
                            alertbox1.setMessage("E-mail Address: The required field is empty.");
                            alertShow();
                            emailid.requestFocus();
                        } else if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && (homeNoVal1.getText().toString() + homeNoVal2.getText().toString()
                                + homeNoVal3.getText().toString()).length() > 0
                                && !validateNo("home")) {
                            // A home number that is entered must pass validateNo("home"). An
                            // all-zero one is cleared, and the home voice box is unticked and
                            // disabled.
                            if ((homeNoVal1.getText().toString() + homeNoVal2.getText().toString()
                                    + homeNoVal3.getText().toString()).equals("0000000000")) {
                                homeNoVal1.setText("");
                                homeNoVal2.setText("");
                                homeNoVal3.setText("");
                            }
                            homeNoVal1.requestFocus();
                            if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0) {
                                homeChkBx.setChecked(false);
                                homeChkBx.setEnabled(false);
                            }
                        } else if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && anyVoiceChecked && conMobileNo.length() <= 0
                                && (homeNoVal1.getText().toString() + homeNoVal2.getText().toString()
                                + homeNoVal3.getText().toString()).length() <= 0) {
                            // A voice alert needs a telephone, so both numbers empty is refused.
                            alertbox1.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
                            alertShow();
                        } else if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && anyVoiceChecked && !mobChkBx.isChecked() && !homeChkBx.isChecked()) {
                            // A voice alert also needs at least one use-for-voice box ticked.
                            alertbox1.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
                            alertShow();
                        } else if (!(thresholdBal < -9.9999999999E8) && !(thresholdBal > 9.9999999999E8)) {
                            // Within the accepted threshold range, the installment days are
                            // checked first. They are required only when that section is shown and
                            // one of its channels is ticked, counting voice only under the voice
                            // settings.
                            if (arngmntAlrt && arngmntInstlDays.getSelectedItemPosition() <= 0
                                    && (arngmntInstlTextmess.isChecked() || arngmntInstlEmail.isChecked()
                                    || arngmntInstlSmrtPhn.isChecked()
                                    || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                    && arngmntInstlmntVoicAlrt.isChecked())) {
                                alertbox1.setMessage("Arrangement Installment Due: Please select number of day(s) before due date.");
                                alertShow();
                            } else if (usgAlertError != null) {
                                // Shows the message validateUsgAlertList returned, which names the
                                // alert and the field.
                                new AlertBoxes().alertUtil(getActivity(), usgAlertError);
                            } else if (dmBalWithoutPmntCnfm) {
                                // The debt management alert may only be sent with the payment
                                // confirmation alert also ticked.
                                new AlertBoxes().alertUtil(getActivity(),
                                        "Register for the 'Payment Confirmation' Alert prior to the registration for the 'Debt Management and Prepaid Balance Alert.");
                            } else {
                                // All checks passed. The update is built inside the task from the
                                // rows and fields as they stand now.
                                new taskAlert().execute(0L);
                            }
                        } else {
                            // thresholdBal outside -999999999.99 to 999999999.99, for example a
                            // value of 1000000000.00, is refused.
                            alertbox1.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
                            alertShow();
                        }
                    } else {
                        // The due date alert is shown with a channel ticked but its days spinner
                        // is on the placeholder.
                        alertbox1.setMessage("Due Date Reminder: Please select number of day(s) before due date.");
                        alertShow();
                    }
                }

                // Shows the type's message and returns false on the first rule broken. A home
                // number needs 7 or 10 digits with at least 3 in the second part and 4 in the
                // third, so an empty first part plus "234" and "5678" passes. A mobile number
                // needs exactly 10 digits split 3/3/4.
                private boolean validateNo(String type) {
                    String number;
                    String part1;
                    String part2;
                    String part3;
                    if (type.equals("home")) {
                        number = homeNoVal1.getText().toString() + homeNoVal2.getText().toString()
                                + homeNoVal3.getText().toString();
                        part1 = homeNoVal1.getText().toString();
                        part2 = homeNoVal2.getText().toString();
                        part3 = homeNoVal3.getText().toString();
                    } else {
                        number = mobileno.getText().toString() + mobileno1.getText().toString()
                                + mobileno2.getText().toString();
                        part1 = mobileno.getText().toString();
                        part2 = mobileno1.getText().toString();
                        part3 = mobileno2.getText().toString();
                    }
                    // Home numbers may have 7 or 10 digits, mobile numbers must have 10
                    if (type.equals("home") && (number.length() != 7 && number.length() != 10
                            || part2.trim().length() < 3 || part3.trim().length() < 4)) {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    if (!type.equals("home") && (number.length() != 10 || part1.trim().length() < 3
                            || part2.trim().length() < 3 || part3.trim().length() < 4)) {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    // A mobile number's first part may not start with 0, including "000".
                    if (!type.equals("home") && part1 != null && !part1.trim().equals("") && part1.charAt(0) == '0') {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    // For either type a first part starting with 0 is refused unless it is exactly
                    // "000", which a home number may use.
                    if (part1 != null && !part1.trim().equals("") && !part1.trim().equals("000")
                            && part1.charAt(0) == '0') {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    // The second part may never start with 0 for either type.
                    if (part2 != null && !part2.trim().equals("") && part2.charAt(0) == '0') {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    return true;
                }

                // Adds a no-op OK button and shows the builder's current message; the dialog is
                // not cancelable.
                private void alertShow() {
                    alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertbox1.show();
                }
            });
        } catch (Exception e1) {
            // Any binding failure prints the trace and shows the exception message in a toast,
            // still returning the layout.
            try {
                e1.printStackTrace();
                Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned even after a failure, so the fragment always gets a view.
        return layout_view;
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Falls back to the inflated layout while the fragment has no view yet, which lets
	 * onCreateView and its helpers look views up before the layout is returned.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v == null) {
			v = layout_view;
		}
		return v;
	}

	/**
	 * Checks each usage alert with a channel ticked and returns the first problem as a message
	 * naming the alert, or null. The unit must not be blank and the threshold not empty. Dollar
	 * values must lie in 0.01 to 999.99 and kWh values in 1 to 99999; the offending field gets
	 * focus.
	 */
	private String validateUsgAlertList() {
		String msg = null;
		// Alert ids in checking order; nameId holds each alert's display name at the same index,
		// so both arrays must be kept in step.
		int[] alertId = { 39, 14, 12, 38, 41, 32, 40 };

		int[] nameId = { R.string.highUsgAlertHr, R.string.highEngyUsgAlert,
				R.string.highUsgAlert,
				R.string.highUsgAlertMnth, R.string.lowUsgAlertHr,
				R.string.lowUsgAlertDay, R.string.lowUsgAlertMnth };

		for (int i = 0; i < alertId.length; i++) {
			AlertDetails a = alertList.get(alertId[i]);
			boolean isAnyTypeChecked = false;
			// Voice is read only in the voice layout, where the usage rows' voice boxes exist.
			if(isVoiceAlertsEnable){
				isAnyTypeChecked = a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked()|| a.voice.isChecked();
			}else{
				isAnyTypeChecked = a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked();
			}			
			// Rows with no channel ticked are not checked at all, so their spinner and input may
			// hold anything.
			if (isAnyTypeChecked == false) {
				continue;
			}

			String val = a.input.getText().toString().trim();
			// A blank selected entry counts as no unit chosen.
			if (a.spinner.getSelectedItem().toString().trim().equals("")) {
				msg = getString(nameId[i]) + " Unit: The required field is empty.";
				a.spinner.setFocusable(true);
				a.spinner.setFocusableInTouchMode(true);
				a.spinner.requestFocus();
				break;
			} else if (val.isEmpty()) {
				msg = getString(nameId[i]) + " Threshold: The required field is empty.";
				a.input.requestFocus();
				break;
			}
			if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				double valDouble = 0;
				try {
					// Commas are removed first, so "1,000.00" reads as 1000 and fails the 999.99
					// limit. Unparsable text stays 0 and is refused as not greater than zero.
					valDouble = Double.parseDouble(val.replace(",", ""));
				} catch (NumberFormatException e) {}
				if (valDouble < 0.01) {
					msg = getString(nameId[i]) + " Threshold: The value should be greater than zero.";
					a.input.requestFocus();
					break;
				} else if (valDouble > 999.99) {
					msg = getString(nameId[i]) + " Threshold: Value must be less than 999.99.";
					a.input.requestFocus();
					break;
				}
			} else if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.kwh))) {
				// parseInt refuses decimals, so "12.5" under kWh stays 0 and fails the 1 through
				// 99999 check, as does "0".
				int valInt = 0;
				try {
					valInt = Integer.parseInt(val);
				} catch (NumberFormatException e) {}
				if (valInt < 1
						|| valInt > 99999) {
					msg = getString(nameId[i]) + " Threshold: Must be 1 through 99999";
					a.input.requestFocus();
					break;
				}
			}
		}

		return msg;
	}

	/**
	 * Maps the reply's unit code, "0" for dollar and "1" for kWh, to spinner positions 1 and 2,
	 * then applies that unit's input format with the reply's threshold. Any other code leaves the
	 * row untouched.
	 */
	private void setUsgInputFromService(int alertId, String unit,
			String threshold) {
		String unitStr = null;
		if (unit.equals("0")) {
			unitStr = getString(R.string.dollar);
			// Selecting without animation still reports a selection to usgAlertSpinnerListener;
			// the callCount skip keeps that report from clearing the threshold just set.
			alertList.get(alertId).spinner.setSelection(1, false);
		} else if (unit.equals("1")) {
			unitStr = getString(R.string.kwh);
			alertList.get(alertId).spinner.setSelection(2, false);
		}

		if (unitStr != null) {
			setUsgAlertInputFormat(alertId, unitStr, threshold);
		}
	}

	/**
	 * Sets the threshold text, the keyboard type and the unit label. Dollar and any other unit get
	 * number-with-decimal input, and any other unit also gets an empty label.
	 */
	private void setUsgAlertInputFormat(int alertId, String unit,
			String threshold) {
		AlertDetails a = alertList.get(alertId);
		// A null threshold, passed by the spinner listener, clears the field.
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
	 * The unit spinner and threshold input are enabled only while at least one channel of the row
	 * is ticked; voice counts only in the voice layout.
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
	 * Rewrites a dollar threshold typed without a decimal point through utils.getdecimal and the
	 * shared formatter. kWh values, values that already have a point, and empty fields are left
	 * alone, and any failure just prints the trace.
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
	 * Scans only the usage alerts getAll showed, since the fixed text boxes are tested one by one
	 * at submit. It stops at the first ticked box.
	 */
	private boolean isAnyTextMsgTypeChecked() {
		boolean res = false;
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).textMsg.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Same scan as for text boxes, over the e-mail boxes of the visible usage alerts.
	 */
	private boolean isAnyEmailTypeChecked() {
		boolean res = false;
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).email.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Same scan over the push boxes of the visible usage alerts.
	 */
	private boolean isAnyPushNtfyTypeChecked() {
		boolean res = false;
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).pushNtfy.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Always false outside the voice layout, where the usage voice boxes are null. A box counts
	 * only while it is ticked and not GONE.
	 */
	private boolean isAnyVoiceTypeChecked() {
		boolean res = false;
		if(isVoiceAlertsEnable){
			for (int i = 0; i < visibleAlertList.size(); i++) {
				if (alertList.get(visibleAlertList.get(i)).voice.isChecked() 
						&& alertList.get(visibleAlertList.get(i)).voice.getVisibility() != View.GONE) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}

	/**
	 * With a device registered, each usage row's push box follows its push exclude character.
	 * Without one, every usage push box is disabled.
	 */
	private void enablePushNtfyTypes(boolean enable) {
		try {
			for (int i = 0; i < availableAlertList.size(); i++) {
				if (enable) {
					setPushNotifyFlag(
							alertList.get(availableAlertList.get(i)).pushNtfy,
							availableAlertList.get(i));
				} else {
					alertList.get(availableAlertList.get(i)).pushNtfy
							.setEnabled(false);
				}
			}
		} catch (NullPointerException e) {
			// A row or box that is null stops the loop; the trace is printed and the rest of the
			// rows keep their state.
			e.printStackTrace();
		}
	}

	/**
	 * Fills an Alert for the update: property 0 is the id, 1 the channel bits as text, and 2 the
	 * usage criteria or "". Example: text and push ticked, dollar unit and threshold "25.00" give
	 * "5" and "<unit>0</unit><thresh>25.00</thresh>".
	 */
	private Alert setAlertInputForService(Alert alert, int alertId) {
		AlertDetails a = alertList.get(alertId);
		alert.setProperty(0, alertId);
		// Under the voice settings the voice bit comes from the box. Otherwise voiceFlagChecked
		// resends the voice subscription read from the reply unchanged.
		if(appSettings.getParam498()!=0 && appSettings.getThirdParam_128() == 0){
			alert.setProperty(1, UpdateAlerSubInfo(a.email.isChecked(),
				a.textMsg.isChecked(), a.pushNtfy.isChecked(), a.voice.isChecked()).toString());
		}else{
			alert.setProperty(1, UpdateAlerSubInfo(a.email.isChecked(),
					a.textMsg.isChecked(), a.pushNtfy.isChecked(), a.voiceFlagChecked).toString());
		}
		// Store an empty value for thresholds other than usage thresholds
		if (usgAlertList.contains(alertId)) {
			boolean isAnyTypeChecked = false;
			if(isVoiceAlertsEnable){
				isAnyTypeChecked =  a.textMsg.isChecked()
					|| a.email.isChecked() || a.pushNtfy.isChecked() || a.voice.isChecked();
			}else{
				isAnyTypeChecked =  a.textMsg.isChecked()
						|| a.email.isChecked() || a.pushNtfy.isChecked();
			}	
			if (isAnyTypeChecked) {
				// unit stays -1 when the spinner shows neither unit. A kWh value passes through
				// Long.parseLong, so "0150" is sent as "150".
				int unit = -1;
				String thresh = a.input.getText().toString();
				if (a.spinner.getSelectedItem().toString().trim()
						.equals(getString(R.string.dollar))) {
					unit = 0;
				}
				if (a.spinner.getSelectedItem().toString().trim()
						.equals(getString(R.string.kwh))) {
					thresh = Long.parseLong(a.input.getText().toString()) + "";
					unit = 1;
				}

				String str = "<unit>" + unit + "</unit><thresh>"
						+ thresh.trim() + "</thresh>";
				alert.setProperty(2, str);
			} else {
				// A usage alert with no channel ticked is sent with an empty criteria, dropping
				// any stale threshold.
				alert.setProperty(2, "");
			}
		} else {
			alert.setProperty(2, "");
		}

		return alert;
	}

	/**
	 * Disables the channels whose exclude character is '0' and ticks those set in the reply's
	 * AlertType bits; boxes are only ever ticked here, never unticked. Example: exclude flags
	 * "1101" disable voice, and type 6 ticks e-mail and push.
	 */
	private void setAlertDetailsFromService(int alertId, int flag,
			char[] excludeFlag) {
		AlertDetails a = alertList.get(alertId);
		// Exclude characters are read in the order text, e-mail, voice, push, so the push box uses
		// index 3 and voice uses index 2.
		disableIf0(a.textMsg, excludeFlag[0]);
		disableIf0(a.email, excludeFlag[1]);
		disableIf0(a.pushNtfy, excludeFlag[3]);
		if(isVoiceAlertsEnable){
			disableIf0(a.voice, excludeFlag[2]);
		}		
		// Flag bits: 1 = text message, 2 = email, 4 = push notification, 8 = voice
		if ((flag & 1) == 1)
			a.textMsg.setChecked(true);
		// Bits are tested one by one, so type 15 ticks all four channels and type 0 ticks none.
		if ((flag & 2) == 2)
			a.email.setChecked(true);
		if ((flag & 4) == 4)
			a.pushNtfy.setChecked(true);
		// The voice bit is kept in voiceFlagChecked in both layouts, so it can be sent back even
		// when no voice box exists.
		if ((flag & 8) == 8) {
			a.voiceFlagChecked = true;
			if(isVoiceAlertsEnable)
				a.voice.setChecked(true);
		}
	}

	// A '0' in an alert's exclude flags means that channel is not offered for the alert
	private void disableIf0(CheckBox box, char flag) {
		// Any character other than '0' leaves the box's enabled state as it was.
		if (flag == '0') {
			box.setEnabled(false);
		}
	}

	// The push box of an alert is enabled unless its push flag is '0'
	private void setPushNotifyFlag(CheckBox pushNtfy, Integer alertId) {
		// A missing entry or any character other than '0' enables the box, so alerts the reply did
		// not flag keep push available.
		Character flag = pushNotifyFlags.get(alertId);
		pushNtfy.setEnabled(flag == null || flag.charValue() != '0');
	}

	// The alert type sent for the checked channels, with the bits read in
	// setAlertDetailsFromService: 1 = text message, 2 = email, 4 = push notification, 8 = voice
	private Integer UpdateAlerSubInfo(boolean email, boolean textMsg, boolean pushNtfy, boolean voice) {
		// Example: e-mail and voice ticked give 2 | 8 = 10; nothing ticked gives 0.
		int flag = 0;
		if (textMsg)
			flag |= 1;
		if (email)
			flag |= 2;
		if (pushNtfy)
			flag |= 4;
		if (voice)
			flag |= 8;
		return flag;
	}
	
	
	/**
	 * Fills the mobile provider spinner from the GetMobileProvidersList reply
	 * (Providers/Provider with ProviderId and ProviderName). Entry 0 is the "Select" placeholder
	 * the submit checks look for; providerId holds each provider's id at the same position.
	 */
	private void getProvider() {
		ArrayList<HashMap<String, String>> providers = new ArrayList<HashMap<String, String>>();
		// With no reply or a parse failure the list stays empty and the spinner holds only
		// "Select".
		if (provider != null) {
			try {
				providers = utils.parseListofTagsToArryLst("Provider", "Providers", provider);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both arrays are one longer than the provider count, to make room for the placeholder at
		// index 0.
		providerName = new String[providers.size() + 1];
		providerId = new String[providers.size() + 1];
		providerName[0] = "Select";
		providerId[0] = "";
		for (int i = 0; i < providers.size(); i++) {
			providerName[i + 1] = providers.get(i).get("ProviderName");
			providerId[i + 1] = providers.get(i).get("ProviderId");
		}
		s.setAdapter(utils.creatSpinAdapter(providerName, getActivity()));
	}

	/**
	 * Reads the GetSubscriptionDetails reply into the fields: e-mail, mobile number parts, phone
	 * flag, low balance threshold, the registered devices and one row per alert in
	 * getSubscriptionDetails ({AlertId, AlertType, ExcludeFlag, Criteria}). No reply, a reply
	 * holding an edit or error message, or one that does not parse marks the load as failed.
	 */
	private void getAlerts() {
		// An absent reply, or one with an edit or error element, marks the load as failed without
		// parsing.
		if (getSubscription == null || getSubscription.contains("<edit>")
				|| getSubscription.contains("<error>")) {
			alertsFailed = true;
			return;
		}
		try {
			ArrayList<HashMap<String, String>> alerts = utils.parseListofTagsToArryLst("Alert", "Alerts", getSubscription);
			ArrayList<HashMap<String, String>> devices = utils.parseListofTagsToArryLst("Device", "DeviceList", getSubscription);
			emailId = getSubscriptionValue("Email");
			// Non-digits are stripped before splitting, so "(234) 567-8901" gives "234", "567" and
			// "8901".
			conMobileNo = getSubscriptionValue("Mobile").replaceAll("[^0-9]", "");
			String[] mobileParts = splitPhoneNo(conMobileNo);
			mobileNo = mobileParts[0];
			mobileNo1 = mobileParts[1];
			mobileNo2 = mobileParts[2];
			phoneFlag = getSubscriptionValue("PhoneFlag");
			lowBalThreshold = getSubscriptionValue("LowBalanceThreshold");

			// Only four of the lists are cleared; the three copies are replaced by fresh lists
			// just below.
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
			listOfDevicesstatus1 = new ArrayList<String>(listOfDevicesstatus);
			listOfDevicesstate1 = new ArrayList<String>(listOfDevicesstate);
			// devsCount also decides smartphoneCheckbox, which gates push boxes across the screen.
			devsCount = devices.size();
			// Push notification boxes are offered only when a smart device is registered.
			smartphoneCheckbox = devsCount > 0;

			noOfAlrts = alerts.size();
			getSubscriptionDetails = new String[noOfAlrts][];
			for (int i = 0; i < noOfAlrts; i++) {
				HashMap<String, String> alert = alerts.get(i);
				// Channel flags in the order text, email, voice, push; a missing one is offered.
				String excludeFlag = alert.get("ExcludeFlag") == null ? "" : alert.get("ExcludeFlag");
				// Short or missing flags are padded with "1", so "10" becomes "1011" and an absent
				// one "1111"; setAlertDetailsFromService can then read indices 0 to 3.
				while (excludeFlag.length() < 4) {
					excludeFlag += "1";
				}
				String criteria = alert.get("Criteria") == null ? "" : alert.get("Criteria");
				getSubscriptionDetails[i] = new String[] { alert.get("AlertId"), alert.get("AlertType"),
						excludeFlag, criteria };
				// An AlertId that is not a number throws here, and the catch below marks the whole
				// load as failed.
				pushNotifyFlags.put(Integer.parseInt(alert.get("AlertId")), excludeFlag.charAt(3));
			}
		} catch (Exception e) {
			// A parse failure may leave getSubscriptionDetails partly filled, but getAll returns
			// early on alertsFailed before reading it.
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
		// Both days spinners get their adapters even when loading failed, so they always show the
		// remind entries.
		s1.setAdapter(utils.creatSpinAdapter(remind, getActivity()));
		arngmntInstlDays.setAdapter(utils.creatSpinAdapter(remind, getActivity()));
		// Without parsed rows only the no-alerts text is shown; onPostExecute then reports the
		// failure.
		if (alertsFailed || getSubscriptionDetails == null) {
			getView().findViewById(R.id.noalertstext).setVisibility(View.VISIBLE);
			return;
		}
		try {
			emailid.setText(emailId);
			mobileno.setText(mobileNo);
			mobileno1.setText(mobileNo1);
			mobileno2.setText(mobileNo2);
			// The last matching provider position is selected; no match, or an empty ProviderId,
			// leaves "Select".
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
				// Set after the home numbers, since their watchers untick the box while a number
				// is incomplete. For example "3" ticks both boxes and "2" only mobile; a
				// non-numeric flag jumps to the catch and skips the threshold.
				homeChkBx.setChecked((flag & 1) == 1);
				mobChkBx.setChecked((flag & 2) == 2);
			}
			// A non-numeric threshold throws and is printed, leaving lowBalT empty.
			if (lowBalThreshold.length() > 0) {
				lowBalT.setText(formatter.format(Double.parseDouble(lowBalThreshold.replace(",", ""))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registered devices, ticked while they receive notifications
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Rows show profile names in reply order; positions index the parallel device lists.
		myListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, listOfDevicesname));
		// A device is ticked only when its IsEnabled is exactly "1". Clicks write "1" or "0" back
		// into listOfDevicesstatus, which the update sends.
		for (int i = 0; i < listOfDevicesstatus.size(); i++) {
			myListView.setItemChecked(i, "1".equals(listOfDevicesstatus.get(i)));
		}
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listOfDevicesstatus.set(position, myListView.isItemChecked(position) ? "1" : "0");
			}
		});
		// Sizes the list to its rows, since it sits inside a scrolling layout.
		UtilMethods.setListViewHeightBasedOnChildren(myListView);

		int shownAlerts = 0;
		int shownUsgAlerts = 0;
		// Rows are visited in reply order; each failing row is printed and skipped, so one bad row
		// does not hide the others.
		for (int i = 0; i < getSubscriptionDetails.length; i++) {
			String[] row = getSubscriptionDetails[i];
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
				// An empty AlertType reads as 0, so the section is shown with no channel ticked.
				int flag = row[1] == null || row[1].length() == 0 ? 0 : Integer.parseInt(row[1]);
				a.alertLay.setVisibility(View.VISIBLE);
				a.visibility = true;
				shownAlerts++;
				// Padding in getAlerts gives row[2] at least four characters for the indices read
				// inside.
				setAlertDetailsFromService(alertId, flag, row[2].toCharArray());
				// Usage rows join visibleAlertList, get their input enabled state from the ticks,
				// and take unit and threshold from the criteria when it holds a unit element.
				if (usgAlertList.contains(alertId)) {
					visibleAlertList.add(alertId);
					shownUsgAlerts++;
					enableAlertInput(alertId);
					// Criteria of a usage alert: <unit>0|1</unit><thresh>value</thresh>
					if (row[3].contains("<unit>")) {
						// The criteria is wrapped in one root element before its unit and thresh
						// values are read.
						String criteria = "<Criteria>" + row[3] + "</Criteria>";
						setUsgInputFromService(alertId, utils.getTheNodeValue(criteria, "unit"),
								utils.getTheNodeValue(criteria, "thresh"));
					}
				} else {
					// Fixed sections lose their push box when no device is registered.
					if (!smartphoneCheckbox) {
						a.pushNtfy.setEnabled(false);
					}
					// Criteria of these two: the number of days before the due date
					if (alertId == ALERT_ID_DUE_DATE) {
						dueDateReminder = true;
						// Example: criteria "3" selects position 3, the entry "3". A value of 11
						// or more is ignored, since remind has eleven entries, and a non-numeric
						// one throws and skips the rest of the row.
						if (row[3].length() > 0 && Integer.parseInt(row[3]) < remind.length) {
							s1.setSelection(Integer.parseInt(row[3]));
						}
					} else if (alertId == ALERT_ID_ARR_INSTALLMENT_DUE) {
						// Same rule as the due date alert, applied to the installment days
						// spinner.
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
		// Applies the device rule to the usage push boxes after their exclude flags are known.
		enablePushNtfyTypes(smartphoneCheckbox);
		// Counts only shown sections, so a reply that lists only unknown ids or hidden prepaid
		// alerts still shows the no-alerts text.
		if (shownAlerts == 0) {
			getView().findViewById(R.id.noalertstext).setVisibility(View.VISIBLE);
		}
	}

	/** Shows the message the subscription reply gave when the alerts could not be loaded. */
	private void getFailureMessage() {
		// The message text comes from utils.handleEditMsgs applied to the stored reply.
		new AlertBoxes().alertUtil(getActivity(), utils.handleEditMsgs(getSubscription));
	}

	// Text of the first element named tag in the subscription reply; "" when absent or empty
	private String getSubscriptionValue(String tag) {
		try {
			String value = utils.getTheNodeValue(getSubscription, tag);
			// Any lookup failure also yields "", so callers can call length() without a null
			// check.
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	// Splits a telephone number over the three fields: 3/3/4 digits, or ""/3/4 for 7 digits
	private String[] splitPhoneNo(String number) {
		// Seven digits are taken as a number without area code; for example "5678901" gives "",
		// "567" and "8901".
		if (number.length() == 7) {
			return new String[] { "", number.substring(0, 3), number.substring(3) };
		}
		// Other lengths fill from the left: ten digits give 3/3/4, and "23456" gives "234", "56"
		// and "".
		return new String[] { number.substring(0, Math.min(3, number.length())),
				number.substring(Math.min(3, number.length()), Math.min(6, number.length())),
				number.substring(Math.min(6, number.length())) };
	}

	/**
	 * The row of the given alert. Usage alerts are set up in onCreateView; the row of any other
	 * alert is built from its section views and kept in alertList. Null for an unknown id.
	 */
	private AlertDetails getAlertDetails(int alertId) {
		// Rows already built, including all usage rows, are returned as they are.
		AlertDetails a = alertList.get(alertId);
		if (a != null) {
			return a;
		}
		switch (alertId) {
		// Each fixed id is paired with its section and its text, e-mail, push and voice boxes; the
		// numbered box sets 0 to 8 serve alerts 1 to 9 in order.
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
		case ALERT_ID_METER_READ: a = newAlertDetails(alertId, meterReadAlert, mtrRdTextmess, mtrRdEmail, mrRdSmartphone, mtrRdvoicealrt); break;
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
		case ALERT_ID_CSC_ALERT: a = newAlertDetails(alertId, csc_alert, csc_text, csc_email, csc_push, csc_voice); break;
		case ALERT_ID_CBT_ALERT: a = newAlertDetails(alertId, cbt_alert, cbt_text, cbt_email, cbt_push, cbt_voice); break;
		case ALERT_ID_LANDLORD_CONNECT: a = newAlertDetails(alertId, landlordConnectAlert, landlordConnectAlrtText, landlordConnectAlrtEmail, landlordConnectAlrtPushNtfy, landlordConnectAlrtVoice); break;
		case ALERT_ID_LANDLORD_DISCONNECT: a = newAlertDetails(alertId, landlorddisconntAlert, landlorddisconntAlrtText, landlorddisconntAlrtEmail, landlorddisconntAlrtPushNtfy, landlorddisconntAlrtVoice); break;
		case ALERT_ID_PLEDGE_CREATE: a = newAlertDetails(alertId, pledgeCreateAlert, pledgeCreateAlrtText, pledgeCreateAlrtEmail, pledgeCreateAlrtPushNtfy, pledgeCreateAlrtVoice); break;
		case ALERT_ID_PLEDGE_CHANGE: a = newAlertDetails(alertId, pledgeChangeAlert, pledgeChangeAlrtText, pledgeChangeAlrtEmail, pledgeChangeAlrtPushNtfy, pledgeChangeAlrtVoice); break;
		case ALERT_ID_PLEDGE_CLOSE: a = newAlertDetails(alertId, pledgeCloseAlert, pledgeCloseAlrtText, pledgeCloseAlrtEmail, pledgeCloseAlrtPushNtfy, pledgeCloseAlrtVoice); break;
		case ALERT_ID_PLEDGE_BROKEN: a = newAlertDetails(alertId, pledgeBrokenAlert, pledgeBrokenAlrtText, pledgeBrokenAlrtEmail, pledgeBrokenAlrtPushNtfy, pledgeBrokenAlrtVoice); break;
		case ALERT_ID_PLEDGE_DELETE: a = newAlertDetails(alertId, pledgeDeleteAlert, pledgeDeleteAlrtText, pledgeDeleteAlrtEmail, pledgeDeleteAlrtPushNtfy, pledgeDeleteAlrtVoice); break;
		// Unknown ids are not cached, so every lookup of them returns null.
		default: return null;
		}
		// Caching means the update later finds the same row, including its visibility and
		// voiceFlagChecked.
		alertList.put(alertId, a);
		return a;
	}

	// A row for an alert with no threshold input; voice is null outside the voice layout
	private AlertDetails newAlertDetails(int alertId, LinearLayout alertLay, CheckBox textMsg,
			CheckBox email, CheckBox pushNtfy, CheckBox voice) {
		// Spinner, input and text stay null; hasInput false marks a fixed section.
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
	 * and every alert shown with its channels; the due-date and installment alerts carry the
	 * number of days chosen as their criteria.
	 */
	private SubscriptionDetails getSubscriptionForService() {
		SubscriptionDetails details = new SubscriptionDetails();
		// UserId and HUThreshold are sent back exactly as the reply gave them.
		details.setProperty(SubscriptionDetails.USER_ID, getSubscriptionValue("UserId"));
		details.setProperty(SubscriptionDetails.EMAIL, emailId);
		details.setProperty(SubscriptionDetails.MOBILE, conMobileNo);
		// Position 0 sends "", the placeholder's id.
		details.setProperty(SubscriptionDetails.PROVIDER_ID, providerId[s.getSelectedItemPosition()]);
		// Under voice the entered home number and the ticked boxes are sent. For example both
		// boxes ticked give 1 + 2 = 3.
		if (isVoiceAlertsEnable) {
			details.setProperty(SubscriptionDetails.HOME, homeNoVal1.getText().toString()
					+ homeNoVal2.getText().toString() + homeNoVal3.getText().toString());
			details.setProperty(SubscriptionDetails.PHONE_FLAG, (homeChkBx.isChecked() ? 1 : 0) + (mobChkBx.isChecked() ? 2 : 0));
		} else {
			// Outside voice, the reply's home number and phone flag go back unchanged, "0" when
			// the flag was empty.
			details.setProperty(SubscriptionDetails.HOME, getSubscriptionValue("Home"));
			details.setProperty(SubscriptionDetails.PHONE_FLAG, phoneFlag.length() > 0 ? phoneFlag : "0");
		}
		// UPDATE_ALERTS and NEW_ALERT_FORMAT are both sent as 1.
		details.setProperty(SubscriptionDetails.UPDATE_ALERTS, 1);
		details.setProperty(SubscriptionDetails.LOW_BAL_THRESHOLD, Tbal);
		details.setProperty(SubscriptionDetails.HU_THRESHOLD, getSubscriptionValue("HUThreshold"));
		details.setProperty(SubscriptionDetails.NEW_ALERT_FORMAT, 1);
		// Devices go back in reply order with their edited enabled status and their original id,
		// name and state.
		DeviceList devices = new DeviceList();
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
		// Iterates the reply's rows, so only alerts listed there and shown by getAll are sent.
		// Hidden ones, such as the prepaid alerts on a non-prepaid account, are left out.
		for (int i = 0; i < getSubscriptionDetails.length; i++) {
			int alertId = Integer.parseInt(getSubscriptionDetails[i][0]);
			AlertDetails a = alertList.get(alertId);
			if (a == null || !a.visibility) {
				continue;
			}
			Alert alert = setAlertInputForService(new Alert(), alertId);
			// Criteria is the spinner position, which equals the days chosen; for example position
			// 5 sends 5.
			if (alertId == ALERT_ID_DUE_DATE) {
				alert.setProperty(Alert.CRITERIA, s1.getSelectedItemPosition());
			} else if (alertId == ALERT_ID_ARR_INSTALLMENT_DUE) {
				alert.setProperty(Alert.CRITERIA, arngmntInstlDays.getSelectedItemPosition());
			}
			alerts.add(alert);
		}
		details.setProperty(SubscriptionDetails.ALERTS, alerts);
		return details;
	}

	/**
	 * Progress dialog created and shown by taskDoSomething; taskAlert only dismisses it.
	 */
	ProgressDialog dialog;

	/**
	 * Background worker asynctask that fetches the mobile providers list and
	 * the subscription details from the server
	 * 
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * Reassigned by each call, so after both calls onPostExecute tests the network status of
		 * the last connection used.
		 */
		ServiceConnection client = null;

		/** Constructor to initialize progress dialog */
		public taskDoSomething() {
			// The dialog is modal: neither outside touches nor back dismiss it, and only
			// onPostExecute closes it.
			dialog = new ProgressDialog(getActivity());
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		/** Before starting background thread Show Progress Bar Dialog */
		protected void onPreExecute() {


			// The title is set only when both fetches will run; the message is always set.
			if (getAlerts && getProviders == true)
				dialog.setTitle("Alerts");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		/** Perform background activity like making server calls for providers and subscriptions */
		protected Integer doInBackground(final Long... args) {
			// Both calls run only while both flags are set. Each reply is kept only when its call
			// neither threw nor reported an error, so a failed subscription call leaves the
			// argument reply in getSubscription.
			if (getAlerts && getProviders == true) {
				if (getProviders) {
					client = new ServiceConnection(
							getActivity().getApplicationContext(),
							sharedPreferences.getHost(),
							"GetMobileProvidersList",
							"http://tempuri.org/GetMobileProvidersList");
					try {
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					// errHandling is shared across the two calls, so a provider call that throws
					// also keeps the subscription reply from being stored.
					if (!errHandling)
						if (!client.getErrorStatus()) {
							provider = client
									.getResponse();
						}
				}
				if (getAlerts) {
					client = new ServiceConnection(
							getActivity().getApplicationContext(),
							sharedPreferences.getHost(),
							"GetSubscriptionDetails",
							"http://tempuri.org/GetSubscriptionDetails");
					try {
						// Dashes are removed from the account number, so "12-345" is sent as
						// "12345"; both flags are sent as the text "true".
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
			// These screen flags are cleared whatever the calls returned.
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
			// Shows errMessage only while errHandling is set, then clears it; otherwise the dialog
			// has no message.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setCancelable(false);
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
			// A network failure dismisses the dialog and shows the network alert without filling
			// the screen, and an exception shows its message. Otherwise getProvider, getAlerts and
			// getAll run in that order, since getAll selects from providerId and reads the parsed
			// rows.
			if (client != null && client.getNetworkStatus()) {
				if (dialog != null)
					dialog.dismiss();
				new AlertBoxes().ntwrkFlrAlert(getActivity());
			} else {
				if (errHandling) {
					alertmessage();
				} else {
					if (getAlerts && getProviders == true) {
							getProvider();
							getAlerts();
							getAll();
						// Cleared so that later runs of this task skip both server calls until the
						// view is created again.
						getAlerts = false;
						getProviders = false;
					}
					
					
				}
				// Dismissed before any failure message, so the two dialogs do not overlap.
				if (dialog != null)
					dialog.dismiss();
				
				// Shows the reply's own message and clears the flag so the next run starts clean.
				if(alertsFailed){
					getFailureMessage();
					alertsFailed=false;
				}

			}
		}
	}

	/**
	 * Sends the update built from the screen as it stands and reports the outcome in a dialog.
	 */
	private class taskAlert extends AsyncTask<Long, Integer, Integer> {
		/**
		 * flag means the reply carried neither an edit nor a message element, flag1 that it
		 * carried a message, and flag2 that the client reported an error.
		 */
		boolean flag = false, flag1 = false, flag2 = false;
		/**
		 * Replaced by the reply's edit text when there is one.
		 */
		String errMsg = "Communication failure with Server.";
		ServiceConnection client = null;
		/**
		 * Set when the reply holds an edit element; its text goes into errMsg.
		 */
		boolean editMsg = false;

		/** Sends the subscription as entered to UpdateSubscriptionDetails and reads the reply */
		@Override
		protected Integer doInBackground(final Long... args) {
			// The SubscriptionDetails object is passed as one complex property named
			// subscriptionDetails.
			try {
				client = new ServiceConnection(getActivity().getApplicationContext(), sharedPreferences.getHost(),
						"UpdateSubscriptionDetails", "http://tempuri.org/UpdateSubscriptionDetails");
				PropertyInfo prop = new PropertyInfo();
				prop.setName("subscriptionDetails");
				prop.setValue(getSubscriptionForService());
				prop.setType(SubscriptionDetails.class);
				ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
				list.add(prop);
				// An exception returns before the reply is read, so only errHandling and
				// errMessage are set.
				client.executeComplexRequest(list, "SubscriptionDetails", SubscriptionDetails.class);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
				return 0;
			}
			// Checks run in the order error status, edit, message, so a reply with none of these
			// shows "Update Failed.".
			String response = client.getResponse();
			if (client.getErrorStatus()) {
				flag2 = true;
			} else if (response.contains("<edit>")) {
				editMsg = true;
				errMsg = utils.handleEditMsgs(response);
			} else if (response.contains("<message>")) {
				// successMsg holds the reply's message element, which is shown as the result.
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
					getActivity());
			builder.setCancelable(false);

			// Same priority as onPostExecute: exception, edit, then the three outcome flags.
			// errHandling and editMsg are cleared once shown.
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
			// The shared progress dialog is dismissed whatever the outcome.
			if (dialog != null)
				dialog.dismiss();
			// A network failure shows the network alert in place of the result; otherwise exactly
			// one outcome dialog appears.
			if (client != null && client.getNetworkStatus())
				new AlertBoxes().ntwrkFlrAlert(getActivity());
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
