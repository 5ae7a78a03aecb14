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

public class MyAlert extends Fragment
{
	/**
	 * Alert ids as sent to and from the server; they are matched against server data, so the
	 * numbers must not change.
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
	SoapObject Request;
	String Tbal;
	public String lowBalThreshold=null;
	Dialog myDialog;
	String ss,emailId,mobileNo,successMsg,conMobileNo;
	String mobileNo1;
	String mobileNo2;
	String getSubscription;
	ListView myListView;
	boolean getPhones=false;
	Button autoPay;
	boolean loc=false;
	boolean info=false;
	HashMap<String,Object> intntValues;
	public boolean activePPM = true;
	/**
	 * Holds a per-alert push flag character keyed by alert id.
	 */
	HashMap<Integer, Character> pushNotifyFlags = new HashMap<Integer, Character>();
	private Spinner s;
	private Spinner s1;
	Spinner arngmntInstlDays;
	String errMessage;
	Timer mTimerSeconds;
	boolean thresholdValue=false;
	public String criteriaVal = "0";
	public String setLocations;
	String mbrsep=null;     
	String provider=null;
	int countalerts=0;
	boolean errHandling=false;
	int noOfAlrts;
	int incralert=0;
	int a1=0;
	int pos;
	int buttonlength;
	Double[] cal;
	SharedPreferences app_Preferences;
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	private AppSharedPreferences sharedPreferences;
	private UtilMethods utils;
	private DecimalFormat formatter;
	private Button submit;
	private ArrayList<Integer> availableAlertList,usgAlertList,visibleAlertList;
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
	private boolean pledgeCreateVoiceFlag , pledgeChangeVoiceFlag , pledgeCloseVoiceFlag , pledgeBrokenVoiceFlag, pledgeDelVoiceFlag,estTimeRestonAlertVoicFlag
	, landlordConnectVoiceFlag,landlordDisconVoiceFlag, beatThePeakVoiceFlag, outageDeclardAlrtLayoutVoicFlag,enhancdOutageAlrtVoicFlag,outageRestoreAlrtVoicFlag,weeklyUsageVoiceFlag,hourlyUsageVoiceFlag,dialyUsageVoiceFlag,energyUsageAlertVoiceFlag,mtrReadvoiceFlg,dmBalVoiceFlag,
	srvDisCntdvoicFlg,srvReCntdvoiceFlg,srvCntdvoiceFlg,pmntCnfmvoiceFlg,	prfChngvoiceFlg,	chkRtndvoiceFlg,	lowBalTrvoiceFlg,	dueDtVoiceFlg,	pastDueVoiceFlg,
	balNUsgvoiceFlg,	PADVoicFalg,	PDVoicFalg,	arngmntInstlmntVoicFlag,	cbt_voice_flag,	csc_voice_flag;
	private LinearLayout weeklyUsageAlert,hourlyUsageAlert,dialyUsageAlert,energyUsageAlert,balUsgAlert,dmBalAlert,dueDateAlert,pastDueDateAlert,lowBalThresholdAlert,   
	arrInstallmentDueAlert,cbt_alert,csc_alert,
	serviceConnectAlert
	,serviceDisconnectAlert,serviceReconnectAlert,meterReadAlert,
	returnCheckAlert,
	outageDeclareAlert,enhancedOutageAlert,outageRestoreAlert,estmtTimeRestorationAlert,pendDiscntAlert,
	pendAutoDiscntAlert,payConfirmAlert,pledgeCreateAlert,pledgeChangeAlert,pledgeCloseAlert,pledgeBrokenAlert,pledgeDeleteAlert, beatThePeakAlert, landlordConnectAlert, landlorddisconntAlert,
	acctPrflChangeAlert;
	private View layout_view;
	String[][] getSubscriptionDetails2 = null;
	String[][] getSubscriptionDetails = null;
	private EditText mobileno,mobileno1,mobileno2,highUsgPopVal,highEnrgUsgPopVal,lowBalT,homeNoVal1,homeNoVal2,homeNoVal3;
	private EditText emailid;
	int callCount=0,visibleUsgAlertCount=0;
	private Dialog highEnrgUsgPopup,highUsgPopup;
	private CheckBox textmess,smartphone,email,textmess1,smartphone1,email1,textmess2,smartphone2,email2,textmess3,smartphone3,
	email3,textmess4,smartphone4,email4,textmess5,smartphone5,email5,textmess6,smartphone6,email6,textmess7,smartphone7,email7,textmess8,smartphone8,email8 ,pastDueChkbx;
	int checkphonelist=0;
	Intent i;
	boolean smartphoneCheckbox=false;
	boolean dueDateReminder=false;
	List<String> listOfDevicesname = new ArrayList<String>();
	List<String> listOfDevicesid = new ArrayList<String>();
	List<String> listOfDevicesstatus = new ArrayList<String>();
	List<String> listOfDevicesstatus1 = new ArrayList<String>();
	List<String> listOfDevicesstate = new ArrayList<String>();
	List<String> listOfDevicesstate1 = new ArrayList<String>();
	List<String> listOfDevicesname1 = new ArrayList<String>();
	boolean getProviders=true;
	boolean getAlerts=true;
	boolean bill=false,acc=false,pay=false,payhis=false,usage=false,outage=false,alert=false,exit=false;
	/**
	 * The first entry is a placeholder, so a selected index of 0 means no day count was chosen,
	 * and index n means n days.
	 */
	String[] remind = {"Select", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	String[] providerName=null;
	String[] providerId=null;
	boolean alertsFailed=false;
	String phoneFlag=null;
	int devsCount=0;
	boolean arngmntAlrt=false;
	int param621=0;
	private boolean isVoiceAlertsEnable=false;
	private HashMap<Integer,AlertDetails> alertList;
	AlertBoxes alBoxes;
	/**
	 * Groups the views and state for one alert row: its layout, label, optional input or spinner,
	 * and the email, voice, text and push checkboxes. alertList maps alert ids to these.
	 */
	class AlertDetails
	{
		int alertId;
		LinearLayout alertLay;
		TextView text;
		EditText input;
		Spinner spinner;
		boolean hasInput;
		CheckBox email;
		CheckBox voice;
		CheckBox textMsg;
		CheckBox pushNtfy;
		boolean visibility;
		boolean voiceFlagChecked;
	}

	// Re-applies the input format of the alert whose id is stored in the view's tag
	private View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{
			// Runs on both gaining and losing focus, so the format is applied again whenever the
			// user enters or leaves the field. The view's tag must be the alert id as text.
			setInputFormat(Integer.parseInt(view.getTag().toString()));
		}
	};

	private TextView.OnEditorActionListener inputActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
		{
			// Only Done, Go and Next re-apply the format. Other actions return false so the
			// default handling still runs, and returning true for these three means the action is
			// taken as handled.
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
			// Each visible usage-alert spinner fires one selection when it is first set up, so the
			// first visibleUsgAlertCount callbacks only advance callCount; after that, every
			// selection re-formats the input of the alert in the spinner's tag. If
			// visibleUsgAlertCount is not set before the spinners are bound, real user selections
			// would be swallowed or setup calls handled.
			if(callCount >= visibleUsgAlertCount)
			{
				// The position indexes the usageUnits array, so the spinner's entries must come
				// from that same array in the same order, or the wrong unit, or an out-of-range
				// index, results.
				String[] units = getResources().getStringArray(R.array.usageUnits);
				// The spinner's tag must hold the alert id as a decimal string; a missing tag
				// throws on toString and a non-numeric one throws NumberFormatException.
				int alertId = Integer.parseInt(parent.getTag().toString());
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
			// The tag carries the alert id; the new checked state is not used here, since
			// enableAlertInput reads what it needs from that id.
			int alertId = Integer.parseInt(button.getTag().toString());
			enableAlertInput(alertId);
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// The account, settings and preferences singletons are fetched once here; the rest of the
		// fragment reads them through these fields.
		accountDtls = AccountDtls.getAccountDtls();
		appSettings = AppSettingsPOJO.getAppSetings();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
		// Makes the window resize for the soft keyboard, so the alert inputs lower on the screen
		// stay visible while typing.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		try {
			// The action bar is hidden only above version 3.0. getActionBar may return null, and
			// any exception from this is ignored so the fragment still gets created.
			if(Data.Account.osVersion > 3.0)getActivity().getActionBar().hide();
		} catch (Exception e) { }
	}
}
