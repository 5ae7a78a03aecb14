/*
 * Shows a meter-reading confirmation for one account member, with a Return button to the account
 * info screen. The separator, reading date and reading value all come from the fragment arguments.
 * onCreate hides the action bar. onCreateView inflates the layout, marks this screen in
 * Data.Account, resets both AutoPay flags, and builds intntValues from the arguments and the
 * device ID. It then fills the views. Every view lookup goes through the getView override, which
 * returns layout_view until the fragment has its own view.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.util.HashMap;

public class MeterReadConf extends Fragment {
    Button accbutton;

    String accountInfo;

    Button accountProfile;

    TextView acctNoVal;

    AlertBoxes alBoxes;

    Button alertsbutton;

    Button autoPay;

    Button backbackground;

    Button billbutton;

    Button eNotifications;

    Button estimateBill;

    int height;

    String hrdwrId;

    HashMap<String, Object> intntValues;

    private View layout_view;

    Button levelizedbilling;

    String mbrsep;

    Button meterRead;

    TextView metrNo;

    String mtrNo;

    String mtrRdDate;

    String mtrReadConfDtls;

    TextView mtrReading;

    String mtrReadingVal;

    String mtrSrvAddr;

    Button optionsbutton;

    Button outagebutton;

    Button paybutton;

    Button payhisbutton;

    int pos;

    TextView readDate;

    Button returnbtn;

    float scale;

    public String setLocations;

    public String setProfile;

    SharedPreferences app_Preferences;

    boolean show;

    TextView srvAddr;

    Button usagebutton;

    int width;

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(32);
        try {
            // The action bar is hidden only when Data.Account.osVersion is above 3.0. Any failure,
            // such as getActionBar() returning null, is swallowed.
            if (Data.Account.osVersion > 3.0d)
                getActivity().getActionBar().hide();
        } catch (Exception exception) {}
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.meterread_conf, container, false);
        try {
            // Installs a handler on the current thread that passes any uncaught exception on to
            // the thread group.
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    // The handler hands each uncaught exception to the thread's group.
                    public void uncaughtException(Thread thread, Throwable exception) {
                        thread.getThreadGroup().uncaughtException(thread, exception);
                    }
                });
        } catch (SecurityException securityException) {}
        // Clears fromAcctList and sets currentActivity to 19. Both assignments are repeated below
        // with the same values.
        Data.Account.fromAcctList = false;
        Data.Account.currentActivity = 19;
        Bundle b = getArguments();
        // Without arguments the strings stay null and pos stays 0. Parsing the null reading later
        // fails, and that failure is ignored.
        if (b != null) {
            mbrsep = b.getString("mbrsep");
            pos = b.getInt("position");
            accountInfo = b.getString("AccountInfo");
            mtrReadConfDtls = b.getString("mtrConfDtls");
            mtrRdDate = b.getString("readDt");
            mtrNo = b.getString("mtrNo");
            mtrReadingVal = b.getString("mtrReading");
        }
        intntValues = new HashMap<>();
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", Integer.valueOf(pos));
        intntValues.put("AccountInfo", accountInfo);
        alBoxes = new AlertBoxes();
        Data.Account.fromAcctList = false;
        Data.Account.currentActivity = 19;
        // Resets both AutoPay static flags to false.
        AutoPay_CreditCard.isinAutoPayCreditcard = false;
        AutoPay_Echeck.isinAutoPayEcheck = false;
        // getView() returns layout_view here, because the fragment has no view of its own until
        // onCreateView returns.
        TextView accountName = (TextView)getView().findViewById(R.id.accountname);
        accountName.setText("Meter Reading");
        float density = getResources().getDisplayMetrics().density;
        TextView accountNo = (TextView)getView().findViewById(R.id.accountno);
        accountNo.setText(mbrsep);
        // The device's android_id setting is read and stored under hrdwrId.
        String hardwareId = Settings.System.getString(getActivity().getContentResolver(), "android_id");
        intntValues.put("hrdwrId", hardwareId);
        acctNoVal = (TextView)getView().findViewById(R.id.acctNoVal);
        readDate = (TextView)getView().findViewById(R.id.mtrReadDtVal);
        mtrReading = (TextView)getView().findViewById(R.id.mtrRdngVal);
        returnbtn = (Button)getView().findViewById(R.id.returnBtn);
        // Return shows the account info screen for the same member and position: the tablet's
        // activity, or on the phone in place of the main content area.
        returnbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Data.Account.xlargeScreen) {
                        Intent intent = new Intent(getActivity(), AccountInfo_xlarge.class);
                        intent.putExtra("mbrsep", mbrsep);
                        intent.putExtra("position", pos);
                        startActivity(intent);
                        return;
                    }
                    // On phones the transaction is kept in MainActivity.ft and replaces
                    // activity_main_content_fragment directly, instead of going through
                    // MainActivity.arrangeMenu2.
                    MainActivity.ft = getActivity().getSupportFragmentManager().beginTransaction();
                    MainActivity.fragment = new AccountInfo();
                    Bundle b = new Bundle();
                    b.putString("mbrsep", mbrsep);
                    b.putInt("position", pos);
                    MainActivity.fragment.setArguments(b);
                    MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                    MainActivity.ft.commit();
                }
            });
        try {
            acctNoVal.setText(mbrsep);
            readDate.setText(mtrRdDate);
            // The reading is parsed as a long and printed back, so "000123" shows as 123. A null
            // or non-numeric value throws, the exception is ignored, and the reading view keeps
            // whatever text it had.
            mtrReading.setText((new StringBuffer()).append(Long.parseLong(mtrReadingVal)).toString());
        } catch (Exception exception) {}
        return layout_view;
    }

    /**
     * Returns layout_view until the fragment has its own view.
     */
    public View getView() {
        View currentView = super.getView();
        return (currentView == null) ? layout_view : currentView;
    }
}
