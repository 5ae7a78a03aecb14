/*
 * Lets the user pick an e-bill delivery type and enter up to two e-mail addresses, each with a
 * confirmation field. onCreateView builds the spinner entries from ENotificationTab.ebillTypes and
 * keeps a description-to-code map. It then prefills the fields from the eBillData argument through
 * addingEBillData and attaches the submit handler. On submit, a fixed chain of checks shows an
 * alert for the first failure and moves focus to the field at fault. When every check passes, the
 * data goes to ENotificationsServices under the "UpdateEbilldetails" service name.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.ENotificationsServices;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ebill extends Fragment {
    
    Spinner spinner;
    HashMap<String, Object> intntValues = null;
    String mbrsep, accountInfo, notificationData = null;
    /**
     * This is the default spinner list of three entries. Server types replace it slot by slot; the
     * array grows for more than three entries, and fewer leave the defaults in the remaining
     * slots.
     */
    String[] select = { "Paper", "E-Bill", "Paper & E-Bill" };
    /**
     * Maps each spinner label (slot 1 of a type entry) back to its code (slot 0), and submit uses
     * it to turn the selected label into the billcode.
     */
    HashMap<String, String> ebillTypesMap;
    int pos;
    AlertDialog.Builder alertbox;
    Pattern pattern = null;
    float scale;
    Button submit;
    EditText Email1;
    EditText Email2;
    EditText CnfrmEmail1;
    EditText CnfrmEmail2;
    SharedPreferences app_Preferences;
    public String setLocations, setProfile;
    String deviceId;
    /**
     * Set to true at the start of addingEBillData, even if the prefill then fails.
     */
    Boolean valuesadded = false;
    String eBillData;
    private AppSharedPreferences sharedPreferences;
    private View layout_view;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        try {
            // The action bar is hidden only when osVersion is above 3.0, and any exception from
            // getting it is ignored.
            if (Data.Account.osVersion > 3.0) {
                getActivity().getActionBar().hide();
            }
        }
        catch (Exception e) {
        }
        sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        Bundle extras = getArguments();
        
        if (extras != null) {
            mbrsep = extras.getString("mbrsep");
            pos = extras.getInt("position");
            eBillData = extras.getString("eBillData");
        }
        
        layout_view = inflater.inflate(R.layout.ebill, container, false);
        
        try {
            
            // These static flags on the auto-pay screens are cleared whenever this view is built.
            AutoPay_CreditCard.isinAutoPayCreditcard = false;
            AutoPay_Echeck.isinAutoPayEcheck = false;
            try {
                
                // Replaces the current thread's handler with one that passes uncaught exceptions
                // on to the thread group.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        thread.getThreadGroup().uncaughtException(thread, e);
                    }
                    
                });
                
            }
            catch (SecurityException e) {
            }
            
            // This field map is kept on the fragment; the submit handler builds its own separate
            // local map to send.
            intntValues = new HashMap<String, Object>();
            intntValues.put("mbrsep", mbrsep);
            intntValues.put("position", pos);
            intntValues.put("eBillData", eBillData);
            
            Data.Account.fromAcctList = false;
            
            UtilMethods util = new UtilMethods(getActivity());
            
            ebillTypesMap = new HashMap<String, String>();
            
            // Reads the static list that ENotificationTab filled. The defaults stay if that tab
            // never loaded it.
            if (ENotificationTab.ebillTypes != null && ENotificationTab.ebillTypes.size() > select.length) {
                select = java.util.Arrays.copyOf(select, ENotificationTab.ebillTypes.size());
            }
            for (int i = 0; ENotificationTab.ebillTypes != null && i < ENotificationTab.ebillTypes.size(); i++) {
                String[] ebillTypeDesc = ENotificationTab.ebillTypes.get(i);
                ebillTypesMap.put(ebillTypeDesc[1], ebillTypeDesc[0]);
                
                select[i] = ebillTypeDesc[1];
            }
            
            // The device id is stored under "hrdwrId" in the field map only; the submit handler's
            // map does not carry it.
            String hardwareId = android.provider.Settings.System.getString(getActivity().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            intntValues.put("hrdwrId", hardwareId);
            app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            setLocations = sharedPreferences.getPrefLocations();
            setProfile = sharedPreferences.getDeviceName();
            // When saved locations exist, they are copied into Data.Account and callGetLocation
            // keeps its current value (both branches assign what it already holds). With no saved
            // locations, callGetLocation is forced to true.
            if (setLocations != null) {
                Data.Account.locationDetails = setLocations;
                if ((Data.Account.callGetLocation))
                    Data.Account.callGetLocation = true;
                else
                    Data.Account.callGetLocation = false;
            }
            else {
                Data.Account.callGetLocation = true;
            }
            
            submit = (Button) layout_view.findViewById(R.id.submit);
            
            Email1 = (EditText) layout_view.findViewById(R.id.email1val);
            
            Email2 = (EditText) layout_view.findViewById(R.id.email2val);
            
            CnfrmEmail1 = (EditText) layout_view.findViewById(R.id.cnfrmemailval);
            
            CnfrmEmail2 = (EditText) layout_view.findViewById(R.id.cnfrmemail2val);
            
            spinner = (Spinner) layout_view.findViewById(R.id.suffix1);
            // The adapter has to be set before addingEBillData runs, because the prefill selects a
            // spinner position by index.
            ArrayAdapter<String> adapter = util.creatSpinAdapter(select, getActivity());
            spinner.setAdapter(adapter);
            addingEBillData();
            spinner.requestFocus();
            
            // The selection is not stored here; submit reads spinner.getSelectedItem() when the
            // button is pressed.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    parent.getItemAtPosition(position).toString();
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    
                }
            });
            
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four values are trimmed, so surrounding spaces neither fail the format
                    // check nor break the equality checks.
                    String email1 = Email1.getText().toString().trim(), email2 = Email2.getText().toString().trim(), cemail1 = CnfrmEmail1
                            .getText().toString().trim(), cemail2 = CnfrmEmail2.getText().toString().trim();
                    
                    alertbox = new AlertDialog.Builder(getActivity());
                    pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
                    Matcher matcher1 = pattern.matcher(email1);
                    Matcher matcher11 = pattern.matcher(cemail1);
                    Matcher matcher22 = pattern.matcher(email2);
                    Matcher matcher2 = pattern.matcher(cemail2);
                    
                    boolean check1 = matcher1.matches(), check11 = matcher11.matches(), check2 = matcher22.matches(), check22 = matcher2
                            .matches();
                    
                    // E-Mail 1 is required and is checked in order for format, a present
                    // confirmation, a valid confirmation and an exact, case-sensitive match. Only
                    // the first failure in the chain raises an alert.
                    if (email1 != null && email1.length() > 0)
                    {
                        if (email1.length() > 0 && !check1) {
                            alertbox.setMessage("E-Mail 1: Invalid e-mail address format.");
                            alertShow();
                            Email1.requestFocus();
                        }
                        else if (cemail1 == null || cemail1.length() <= 0)
                        {
                            alertbox.setMessage("Confirm E-Mail 1: The required field is empty.");
                            alertShow();
                            CnfrmEmail1.requestFocus();
                        }
                        else if (cemail1.length() > 0 && !check11) {
                            alertbox.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
                            alertShow();
                            CnfrmEmail1.requestFocus();
                        }
                        else if (!email1.equals(cemail1)) {
                            alertbox.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
                            alertShow();
                            CnfrmEmail1.requestFocus();
                        }
                        else if (email2.length() > 0 && !check2) {
                            alertbox.setMessage("E-Mail 2: Invalid e-mail address format.");
                            alertShow();
                            Email2.requestFocus();
                        }
                        else if (email2.length() > 0 && (cemail2 == null || cemail2.length() <= 0))
                        {
                            alertbox.setMessage("Confirm E-Mail 2: The required field is empty.");
                            alertShow();
                            CnfrmEmail2.requestFocus();
                        }
                        else if (cemail2.length() > 0 && !check22) {
                            alertbox.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
                            alertShow();
                            CnfrmEmail2.requestFocus();
                        }
                        else if (cemail2.length() > 0 && (email2 == null || email2.length() <= 0))
                        {
                            alertbox.setMessage("E-Mail 2: The required field is empty.");
                            alertShow();
                            Email2.requestFocus();
                        }
                        else if (email2.length() > 0 && cemail2.length() > 0 && !email2.equals(cemail2)) {
                            alertbox.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
                            alertShow();
                            CnfrmEmail2.requestFocus();
                        }
                        else {
                            
                            HashMap<String, Object> intntValues = new HashMap<String, Object>();
                            
                            intntValues.put("mbrsep", mbrsep);
                            intntValues.put("notificationtype", "E-BILL");
                            // Looks up the code for the selected label through ebillTypesMap.
                            intntValues.put("billcode", ebillTypesMap.get(spinner.getSelectedItem()));
                            intntValues.put("position", pos);
                            intntValues.put("email1", Email1.getText().toString());
                            intntValues.put("email2", Email2.getText().toString());
                            
                            // serviceName is a static field, so it is set immediately before each
                            // service instance is created and run.
                            ENotificationsServices.serviceName = "UpdateEbilldetails";
                            new ENotificationsServices(getActivity(), intntValues).execute();
                        }
                    }
                    
                    else {
                        alertbox.setMessage("E-Mail 1: The required field is empty.");
                        alertShow();
                        Email1.requestFocus();
                    }
                }
                
                // The OK button has no action of its own, so the dialog simply closes; the focus
                // moved before this call stays where it was.
                private void alertShow() {
                    alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            
                        }
                    });
                    alertbox.show();
                }
            });
        }
        catch (Exception e) {
            
            e.printStackTrace();
        }
        return layout_view;
    }
    
    /**
     * Falls back to the inflated layout while the fragment's own view is not set, so callers still
     * get the e-bill layout.
     */
    @Override
    public View getView() {
        View flag = super.getView();
        if (flag == null) {
            return layout_view;
        }
        else {
            return flag;
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * Fills the form from the XML-like eBillData text using the nodes email1, email2 and code1. A
     * failed e-mail lookup leaves that address as an empty string. If code1 cannot be parsed, the
     * outer catch skips the rest, so neither e-mail field is filled.
     */
    public void addingEBillData() {
        try {
            String email1strng = "", email2strng = "";
            valuesadded = true;
            
            UtilMethods utilObj = new UtilMethods(getActivity());
            
            try {
                email1strng = utilObj.getTheNodeValue(eBillData, "email1").trim();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                email2strng = utilObj.getTheNodeValue(eBillData, "email2").trim();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // code1 is used directly as the spinner index, so "1" selects the second entry in
            // select.
            int spinnerPosi = Integer.parseInt(utilObj.getTheNodeValue(eBillData, "code1"));
            
            spinner.setSelection(spinnerPosi);
            
            // A non-empty address fills both the field and its confirmation, so an unchanged
            // prefill passes the match checks on submit.
            if (email1strng.length() > 0 && email1strng != null) {
                Email1.setText(email1strng);
                CnfrmEmail1.setText(email1strng);
            }
            else {
                Email1.setText("");
                CnfrmEmail1.setText("");
            }
            if (email2strng.length() > 0 && email2strng != null) {
                Email2.setText(email2strng);
                CnfrmEmail2.setText(email2strng);
            }
            else {
                Email2.setText("");
                CnfrmEmail2.setText("");
            }
            spinner.requestFocus();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
