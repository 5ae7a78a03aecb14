/*
 * Hosts two tabs in a fragment, one showing a LevelizedBilling fragment and one a BudgetBilling
 * fragment, both given this fragment's own arguments. onCreateView reads the arguments, builds the
 * TabHost and hides one tab when its app setting is 0. onStart then selects the first tab and
 * loads its content through updateTab. Later tab switches reach onTabChanged, which calls
 * updateTab to swap a new child fragment into the tab's container. In each case the tab whose
 * content is loaded is colored #000000 and the other #1A5884.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class LevelizedBillingTab extends Fragment implements TabHost.OnTabChangeListener {

    int buttonlength;
    private static final String TAG = "FragmentTabs";
    SoapObject Request;
    Button billbutton,paybutton,eNotifications,payhisbutton,meterRead,alertsbutton,accbutton,usagebutton,estimateBill,autoPay,outagebutton,levelizedbilling,accountProfile;
    boolean exit = false, errHandling = false, version = false;
    SharedPreferences app_Preferences;
    public static final String TAB1 = "Levelized Billing";
    public static final String TAB2 = "Budget Billing";
    String CCProfile, ECheckProfile, errMessage;
    HashMap<String, Object> intntValues;
    View rootView;

    private TabHost mTabHost;
    String viewL = null;
    String mbrsep = null;
    int pos;
    Bundle extras;
    boolean check = false;
    String[] listAll = null;
    private AppSettingsPOJO appSettings;
    String account = null;
    String amount = null;
    boolean info = false;
    boolean loc = false;
    boolean bill = false;
    boolean tSuccess = false;
    boolean acc = false;
    boolean payhis = false;
    boolean usage = false;
    boolean outage = false;
    boolean alt = false;
    public String setLocations;
    int mCurrentTab = 0;
    String levelizedBillData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null Bundle leaves the string fields null and pos at 0, and those values still go into
        // intntValues below.
        extras = getArguments();
        appSettings = AppSettingsPOJO.getAppSetings();
        if (extras != null) {
            viewL = extras.getString("viewmybill");
            mbrsep = extras.getString("mbrsep");
            try {
                 pos = extras.getInt("position");
            } catch (Exception cd) {
                // position may have been passed as a string
                try {
                    pos = Integer.parseInt(extras.getString("position"));
                } catch (Exception cde) {

                }
            }

            account = extras.getString("Account");
            levelizedBillData = extras.getString("levelizedBillData");
            amount = extras.getString("Amount");
        }
        intntValues = new HashMap<String, Object>();
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", pos);
        intntValues.put("levelizedBillData", levelizedBillData);
        rootView = inflater.inflate(R.layout.enotificationstab, container, false);
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // Converts 25 dp to whole pixels for the tab height; at a display density of 2.0 this
        // gives 50, and the int cast drops any fraction.
        int temp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,getResources().getDisplayMetrics());
        // The tabs must exist before their indicator views are sized below, since getChildAt(0)
        // and getChildAt(1) are read right after this call.
        setupTabs();

        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = temp;
        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = temp;
        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        // Only one tab can be hidden: the checks form an else-if chain, so if both settings are 0
        // only the levelized tab disappears.
        if(appSettings.getLevelBlngEnabled() == 0){
            mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        }
        else if(appSettings.getBudgetBlngEnabled() == 0){
            mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        }

        return rootView;
    }

    /**
     * Falls back to the inflated rootView while the framework has no view recorded for this
     * fragment, so callers of getView() get the layout rather than null.
     */
    public View getView() {
        View v = super.getView();
        if (v == null) {
            return rootView;
        } else {
            return v;
        }
    }

    private void setupTabs() {
        // TabHost.setup() wires up the tab widget and content frame of a TabHost obtained by
        // findViewById; addTab relies on that.
        mTabHost.setup(); // you must call this before adding your tabs!
        mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
        mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
    }

    /**
     * The indicator text is the tag itself, so each tab's label is also the id that onTabChanged
     * and updateTab compare against TAB1 and TAB2.
     */
    private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(tag);
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }

    @Override
    public void onStart() {
        super.onStart();
        AutoPay_CreditCard.isinAutoPayCreditcard = false;
        AutoPay_Echeck.isinAutoPayEcheck = false;
        // Rebuilt here with only mbrsep and position, so the levelizedBillData entry put in
        // onCreateView is not carried over.
        intntValues = new HashMap<String, Object>();
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", pos);
        TextView acchname = (TextView) getView().findViewById(R.id.accountname);
        acchname.setText("Levelized Billing");
        TextView acchno = (TextView) getView().findViewById(R.id.accountno);
        acchno.setText(Data.Account.membersep);

        mTabHost.setOnTabChangedListener(this);
        mTabHost.setCurrentTab(0);
        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));

        // When levelized billing is off, BudgetBilling is placed in the first tab's container
        // (R.id.tab1), because that container belongs to the current tab even though its indicator
        // is hidden.
        if (appSettings.getLevelBlngEnabled() == 0) {
            updateTab(TAB2, R.id.tab1);
        }else if(appSettings.getBudgetBlngEnabled() ==0){
            updateTab(TAB1, R.id.tab1);
        }
        else{
            updateTab(TAB1, R.id.tab1);
        }
        mCurrentTab = 0;
    }


    @Override
    public void onTabChanged(String tabId) {
        if (TAB1.equals(tabId)) {
            updateTab(tabId, R.id.tab1);
            mCurrentTab = 0;
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            return;
        }

        if (TAB2.equals(tabId)) {
            updateTab(tabId, R.id.tab2);
            mCurrentTab = 1;
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            return;
        }
    }

    /**
     * Each call builds a new child fragment and replaces whatever is in placeholder, tagging the
     * transaction with tabId. Both children receive the same extras Bundle. Any exception from the
     * transaction is swallowed, and the title colors below are still applied.
     */
    void updateTab(String tabId, int placeholder) {
        FragmentManager fm = getFragmentManager();
        try {
            if (tabId.equals(TAB1)) {
                mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                Fragment levelizedBilling = new LevelizedBilling();
                levelizedBilling.setArguments(extras);
                fm.beginTransaction().replace(placeholder, levelizedBilling, tabId).commit();
            } else {
                mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
                mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
                Fragment budgetBilling = new BudgetBilling();
                budgetBilling.setArguments(extras);
                fm.beginTransaction().replace(placeholder, budgetBilling, tabId).commit();
            }
        } catch (Exception cd) {
        }


        // android.R.id.title is the text view inside the default indicator created by
        // setIndicator(String).
        TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView tv1 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);

        tv.setTextColor(Color.parseColor("#E1E4E2"));
        tv1.setTextColor(Color.parseColor("#E1E4E2"));



    }


}
