package com.cyradex.smartapps;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MyAlert extends Fragment {
    private CheckBox PADEmail;
    private CheckBox PADSmrtPhn;
    private CheckBox PADTextmess;
    private CheckBox PADVoicAlrt;
    private boolean PADVoicFalg;
    private CheckBox PDEmail;
    private CheckBox PDSmrtPhn;
    private CheckBox PDTextmess;
    private CheckBox PDVoicAlrt;
    private boolean PDVoicFalg;
    String Tbal;
    private AccountDtls accountDtls;
    private LinearLayout acctPrflChangeAlert;
    AlertBoxes alBoxes;
    private HashMap<Integer, AlertDetails> alertList;
    private AppSettingsPOJO appSettings;
    SharedPreferences app_Preferences;
    Spinner arngmntInstlDays;
    private CheckBox arngmntInstlEmail;
    private CheckBox arngmntInstlSmrtPhn;
    private CheckBox arngmntInstlTextmess;
    private CheckBox arngmntInstlmntVoicAlrt;
    private boolean arngmntInstlmntVoicFlag;
    private LinearLayout arrInstallmentDueAlert;
    private ArrayList<Integer> availableAlertList;
    private CheckBox balNUsgEmail;
    private CheckBox balNUsgSmartphone;
    private CheckBox balNUsgTextmess;
    private boolean balNUsgvoiceFlg;
    private CheckBox balNUsgvoicealrt;
    private LinearLayout balUsgAlert;
    private LinearLayout beatThePeakAlert;
    private CheckBox beatThePeakEmail;
    private CheckBox beatThePeakPushNtfy;
    private CheckBox beatThePeakText;
    private CheckBox beatThePeakVoice;
    private boolean beatThePeakVoiceFlag;
    private LinearLayout cbt_alert;
    private CheckBox cbt_email;
    private CheckBox cbt_push;
    private CheckBox cbt_text;
    private CheckBox cbt_voice;
    private boolean cbt_voice_flag;
    private boolean chkRtndvoiceFlg;
    private CheckBox chkRtndvoicealrt;
    String conMobileNo;
    private LinearLayout csc_alert;
    private CheckBox csc_email;
    private CheckBox csc_push;
    private CheckBox csc_text;
    private CheckBox csc_voice;
    private boolean csc_voice_flag;
    private LinearLayout dialyUsageAlert;
    private CheckBox dialyUsageEmail;
    private CheckBox dialyUsagePushNtfy;
    private CheckBox dialyUsageText;
    private CheckBox dialyUsageVoice;
    private boolean dialyUsageVoiceFlag;
    private LinearLayout dmBalAlert;
    private CheckBox dmBalEmail;
    private CheckBox dmBalSmartphone;
    private CheckBox dmBalTextmess;
    private boolean dmBalVoiceFlag;
    private CheckBox dmBalVoicealrt;
    private LinearLayout dueDateAlert;
    private boolean dueDtVoiceFlg;
    private CheckBox dueDtvoicealrt;
    private CheckBox email;
    private CheckBox email1;
    private CheckBox email2;
    private CheckBox email3;
    private CheckBox email4;
    private CheckBox email5;
    private CheckBox email6;
    private CheckBox email7;
    private CheckBox email8;
    String emailId;
    private EditText emailid;
    private LinearLayout energyUsageAlert;
    private CheckBox energyUsageAlertEmail;
    private CheckBox energyUsageAlertPushNtfy;
    private CheckBox energyUsageAlertText;
    private CheckBox energyUsageAlertVoice;
    private boolean energyUsageAlertVoiceFlag;
    private boolean enhancdOutageAlrtVoicFlag;
    private CheckBox enhancdOutageEmail;
    private CheckBox enhancdOutagePushNtfn;
    private CheckBox enhancdOutageTxtMesg;
    private CheckBox enhancdOutagevoicealrt;
    private LinearLayout enhancedOutageAlert;
    private CheckBox estTimeRestonAlertEmail;
    private CheckBox estTimeRestonAlertPushNtfn;
    private CheckBox estTimeRestonAlertTextMesg;
    private boolean estTimeRestonAlertVoicFlag;
    private CheckBox estTimeRestonAlertvoicealrt;
    private LinearLayout estmtTimeRestorationAlert;
    private DecimalFormat formatter;
    String getSubscription;
    private CheckBox homeChkBx;
    private EditText homeNoVal1;
    private EditText homeNoVal2;
    private EditText homeNoVal3;
    private LinearLayout hourlyUsageAlert;
    private CheckBox hourlyUsageEmail;
    private CheckBox hourlyUsagePushNtfy;
    private CheckBox hourlyUsageText;
    private CheckBox hourlyUsageVoice;
    private boolean hourlyUsageVoiceFlag;
    Intent i;
    HashMap<String, Object> intntValues;
    private LinearLayout landlordConnectAlert;
    private CheckBox landlordConnectAlrtEmail;
    private CheckBox landlordConnectAlrtPushNtfy;
    private CheckBox landlordConnectAlrtText;
    private boolean landlordConnectVoiceFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        layout_view = null;
        // The voice layout is used only when voice alerts are switched on in the app settings
        if (appSettings.getParam498() == 1 && appSettings.getThirdParam_128() == 0) {
            // Read later by the usage alert loops to decide whether each alert has a voice box.
            isVoiceAlertsEnable = true;
            layout_view = inflater.inflate(R.layout.alerts_voice, group, false);
        } else {
            layout_view = inflater.inflate(R.layout.alerts, group, false);
        }
        try {
            // Clears both autopay flags when this screen opens.
            AutoPay_CreditCard.isinAutoPayCreditcard = false;
            AutoPay_Echeck.isinAutoPayEcheck = false;
            // Records 17 as the current screen in Data.Account.
            Data.Account.currentActivity = 17;
            // Without extras, mbrsep, pos and getSubscription keep their previous values, and
            // those values are still put into intntValues.
            Bundle extras = getActivity().getIntent().getExtras();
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
                // Replaces the handler for the current thread with one that only prints the stack
                // trace. A SecurityException is ignored, which leaves the old handler in place.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            } catch (SecurityException ignored) {
            }
            // All voice flags reset on each view creation. Only dmBalVoiceFlag starts true.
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
            alertList = new HashMap<>();
            visibleAlertList = new ArrayList<>();
            availableAlertList = new ArrayList<>();
            // Order here decides the order in which usage alerts are tagged.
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
            // With saved locations, they are copied to Data.Account and callGetLocation is left
            // unchanged. With none, a location fetch is requested by setting the flag to true.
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
            e.printStackTrace();
            return layout_view;
        }
        try {
            // The "android_id" setting is sent as "hrdwrId" with the other request values.
            String androidId = Settings.System.getString(getActivity().getContentResolver(), "android_id");
            intntValues.put("hrdwrId", androidId);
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
            highUsage.alertLay = (LinearLayout) getView().findViewById(R.id.highUsageAlert);
            highUsage.textMsg = (CheckBox) getView().findViewById(R.id.highUsgTextmess);
            highUsage.email = (CheckBox) getView().findViewById(R.id.highUsgEmail);
            highUsage.pushNtfy = (CheckBox) getView().findViewById(R.id.highUsgSmartphone);
            highUsage.spinner = (Spinner) getView().findViewById(R.id.highUsgAlertUnit);
            highUsage.input = (EditText) getView().findViewById(R.id.highUsgAlertVal);
            highUsage.text = (TextView) getView().findViewById(R.id.highUsgAlertUnitTxt);
            highUsage.hasInput = true;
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
                // The voice boxes for usage alerts exist only in the voice layout, so they are
                // filled in only here. The get calls rely on all seven ids being put into
                // alertList above.
                alertList.get(12).voice = (CheckBox) getView().findViewById(R.id.highUsgvoicealrt);
                alertList.get(14).voice = (CheckBox) getView().findViewById(R.id.highEngryUsgvoicealrt);
                alertList.get(32).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayVoice);
                alertList.get(38).voice = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthVoice);
                alertList.get(41).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrVoice);
                alertList.get(40).voice = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthVoice);
                alertList.get(39).voice = (CheckBox) getView().findViewById(R.id.highUsgAlertHrVoice);
                // Enabled here, but the number watchers below disable them again as soon as a
                // number part becomes invalid.
                homeChkBx.setEnabled(true);
                mobChkBx.setEnabled(true);
                homeNoVal1.setEnabled(true);
                homeNoVal2.setEnabled(true);
                homeNoVal3.setEnabled(true);
                try {
                    // Each watcher gets the current field and the next one, so typing moves on
                    // through the three parts. The last part has no watcher because nothing
                    // follows it.
                    homeNoVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal1, homeNoVal2));
                    homeNoVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(homeNoVal2, homeNoVal3));
                } catch (Exception ignored) {
                }
            }
            try {
                // Failures while attaching are ignored, so the number fields still work without
                // the watchers.
                mobileno.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno, mobileno1));
                mobileno1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(mobileno1, mobileno2));
            } catch (Exception ignored) {
            }

            // All sections start hidden, and nothing in this method makes them visible again.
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
            // One adapter is shared by all usage alert spinners.
            ArrayAdapter<String> unitAdapter = utils.creatSpinAdapter(getResources().getStringArray(R.array.usageUnits), getActivity());
            // Every view of a usage alert carries the alert id as its tag
            for (int i = 0; i < availableAlertList.size(); i++) {
                AlertDetails details = alertList.get(availableAlertList.get(i));
                details.alertLay.setVisibility(View.GONE);
                details.alertLay.setTag(details.alertId);
                details.textMsg.setTag(details.alertId);
                details.email.setTag(details.alertId);
                details.pushNtfy.setTag(details.alertId);
                // Voice boxes exist only in the voice layout, so they are tagged only when
                // isVoiceAlertsEnable is true.
                if (isVoiceAlertsEnable) {
                    details.voice.setTag(details.alertId);
                }
                details.spinner.setTag(details.alertId);
                details.input.setTag(details.alertId);
                details.text.setTag(details.alertId);
            }
            // usgAlertList holds the same ids as availableAlertList. A new usage alert must be
            // added to both lists and to alertList.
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
                // Unit spinner and value start disabled, and only the shared listeners can change
                // that.
                details.spinner.setEnabled(false);
                details.input.setEnabled(false);
            }
            ((TextView) getView().findViewById(R.id.noalertstext)).setVisibility(View.GONE);
            // The load task starts only when both getProviders and getAlerts are true.
            if (getProviders && getAlerts) {
                new taskDoSomething().execute(0L);
            }
            // The threshold is edited only through the popup dialog
            lowBalT.setInputType(InputType.TYPE_NULL);
            // Returning false leaves the default long-click handling in place.
            lowBalT.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
            lowBalT.setFocusableInTouchMode(false);
            lowBalT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before any channel test, so the flag is true even if no dialog opens.
                    thresholdValue = true;
                    // The dialog opens only when a low balance channel is checked. The smartphone
                    // box counts only when smartphoneCheckbox is true, and the voice box only in
                    // the voice layout.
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
                        // Starts from the current threshold text so OK with no edit keeps the same
                        // value.
                        thresholdbal.setText(lowBalT.getText());
                        // At most two digits after the decimal point.
                        thresholdbal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog.dismiss();
                                // Restores the non-focusable state so the field cannot be typed
                                // into directly after the dialog closes.
                                lowBalT.setFocusableInTouchMode(false);
                            }
                        });
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String value = thresholdbal.getText().toString();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    if (value.length() > 0) {
                                        // Commas are removed before parsing, so "1,234.50" gives
                                        // 1234.5.
                                        double balance = Double.parseDouble(value.replace(",", ""));
                                        // A value entered without a decimal point is taken in cents
                                        if (!value.contains(".")) {
                                            // For example "1250" becomes 12.50, while "1250.00"
                                            // stays 1250.00.
                                            balance /= 100.0;
                                        }
                                        // Written with negations, so only values strictly outside
                                        // ±999,999,999.99 fall to the else branch.
                                        if (!(balance < -9.9999999999E8) && !(balance > 9.9999999999E8)) {
                                            // The stored value is the formatted text, and submit
                                            // parses it again after stripping commas.
                                            lowBalT.setText(formatter.format(balance));
                                            myDialog.dismiss();
                                            lowBalT.setFocusableInTouchMode(false);
                                        } else {
                                            // On error the dialog stays open with the text
                                            // selected so it can be retyped.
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
            // Tests getParam498() != 0 rather than == 1 as the layout choice does. The watchers
            // touch homeChkBx, mobChkBx and homeNoVal1..3, which are set only in the voice branch.
            if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0) {
                UtilMethods utilMethods = new UtilMethods(getActivity());
                // The "use for voice alerts" boxes are enabled only while the number is valid
                mobileno.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            String part2 = mobileno1.getText().toString();
                            String part3 = mobileno2.getText().toString();
                            String part1 = sequence.toString();
                            // An invalid number also unticks the box, so a voice alert is never
                            // left tied to a bad number.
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
                            // Home numbers go through validateNo, while mobile numbers go through
                            // validateMobileNo.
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
            // One builder is shared by submit, validateNo and alertShow, and it is never
            // cancelable.
            AlertDialog.Builder alertbox1 = new AlertDialog.Builder(getActivity());
            alertbox1.setCancelable(false);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values are read fresh from the fields on every submit.
                    emailId = emailid.getText().toString();
                    mobileNo = mobileno.getText().toString();
                    mobileNo1 = mobileno1.getText().toString();
                    mobileNo2 = mobileno2.getText().toString();
                    Tbal = lowBalT.getText().toString();
                    // setInputFormat must run on every usage alert before validateUsgAlertList
                    // reads their inputs.
                    for (int index = 0; index < usgAlertList.size(); index++) {
                        setInputFormat(usgAlertList.get(index));
                    }
                    String usgAlertError = validateUsgAlertList();
                    double thresholdBal = 0.0;
                    // An empty threshold is sent as "0.00" and checked as 0.0. Commas are removed
                    // before parsing, for example "1,250.00" becomes 1250.0.
                    if (Tbal.length() > 0) {
                        thresholdBal = Double.parseDouble(Tbal.replace(",", ""));
                    } else {
                        Tbal = "0.00";
                    }
                    boolean anyVoiceChecked;
                    // A voice box counts only if it is checked and not GONE. When activePPM is
                    // true, the list also includes the service connect, disconnect and reconnect
                    // boxes, the low balance box and the balance and usage boxes. Without PPM
                    // those are left out even if checked.
                    if (!activePPM) {
                        // Always false unless getParam498() is non-zero and getThirdParam_128() is
                        // 0. Because && short-circuits, the voice fields are never read in the
                        // plain layout.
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
                    // All three parts joined. This is empty when no mobile digits were typed, and
                    // the checks below treat that as no number.
                    conMobileNo = mobileNo + mobileNo1 + mobileNo2;
                    int providerPos = s.getSelectedItemPosition();
                    int reminderPos = s1.getSelectedItemPosition();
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
                    // The checks below run in order. The first one that matches shows its message
                    // or focuses a field and stops, and the request is sent only when every check
                    // passes.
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
                        // Same text-message test as above. This repeat is reached only after the
                        // due-date rule has passed.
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
                            alertbox1.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
                            alertShow();
                        } else if (appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                && anyVoiceChecked && !mobChkBx.isChecked() && !homeChkBx.isChecked()) {
                            alertbox1.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
                            alertShow();
                        } else if (!(thresholdBal < -9.9999999999E8) && !(thresholdBal > 9.9999999999E8)) {
                            // Only applies while arrangement alerts are shown. Spinner position 0
                            // means no number of days has been chosen.
                            if (arngmntAlrt && arngmntInstlDays.getSelectedItemPosition() <= 0
                                    && (arngmntInstlTextmess.isChecked() || arngmntInstlEmail.isChecked()
                                    || arngmntInstlSmrtPhn.isChecked()
                                    || appSettings.getParam498() != 0 && appSettings.getThirdParam_128() == 0
                                    && arngmntInstlmntVoicAlrt.isChecked())) {
                                alertbox1.setMessage("Arrangement Installment Due: Please select number of day(s) before due date.");
                                alertShow();
                            } else if (usgAlertError != null) {
                                new AlertBoxes().alertUtil(getActivity(), usgAlertError);
                            } else if (dmBalWithoutPmntCnfm) {
                                new AlertBoxes().alertUtil(getActivity(),
                                        "Register for the 'Payment Confirmation' Alert prior to the registration for the 'Debt Management and Prepaid Balance Alert.");
                            } else {
                                // Reached only when every check above has passed.
                                new taskAlert().execute(0L);
                            }
                        } else {
                            alertbox1.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
                            alertShow();
                        }
                    } else {
                        alertbox1.setMessage("Due Date Reminder: Please select number of day(s) before due date.");
                        alertShow();
                    }
                }

                // Checks the home or mobile number split over three fields and shows its own error
                // dialog on the first rule that fails. Home: 7 or 10 digits in all, middle part at
                // least 3 and last part at least 4 characters; for example "" + "234" + "5678"
                // passes as a 7-digit number. Mobile: exactly 10 digits split 3/3/4, and the first
                // part may not start with '0'. For either type, a first part starting with '0'
                // fails unless it is exactly "000", and a middle part starting with '0' always
                // fails.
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
                    if (!type.equals("home") && part1 != null && !part1.trim().equals("") && part1.charAt(0) == '0') {
                        if (type.equals("home")) {
                            alertbox1.setMessage("Home Number: Invalid " + type + " number.");
                        } else {
                            alertbox1.setMessage("Mobile Number: Invalid " + type + " number.");
                        }
                        alertShow();
                        return false;
                    }
                    // Only reached for mobile numbers, or for home numbers whose first part is
                    // "000" or empty, since the mobile branch above already rejects a leading '0'.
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

                // All messages share one builder. The caller sets the message first, and this only
                // adds the OK button and shows the dialog.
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
            try {
                e1.printStackTrace();
                Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layout_view;
    }
}
