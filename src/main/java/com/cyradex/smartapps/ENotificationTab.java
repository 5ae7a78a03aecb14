/*
 * Shows the e-notification settings as a two-tab screen, where one tab holds an Ebill fragment and
 * the other an EDelinquent fragment, and each tab's visibility depends on AppSettingsPOJO flags.
 * onCreateView reads the arguments and fills the static type lists that the child fragments read
 * later. It then builds the tabs with setupTabs, hides any tab that is not enabled and loads the
 * first fragment through updateTab. After that, onTabChanged receives each tab switch and calls
 * updateTab, which swaps the child fragment and repaints the tab colours and titles.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import java.util.ArrayList;
import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class ENotificationTab extends Fragment implements TabHost.OnTabChangeListener {
    
    private static final String TAG = "FragmentTabs";
    /**
     * These strings are both the tab tags and the visible tab labels, and onTabChanged and
     * updateTab compare incoming ids against them, so changing the text also changes the
     * identifiers.
     */
    public static final String TAB1 = "E-Bill";
    public static final String TAB2 = "E-Delinquent";
    
    /**
     * These are static so that Ebill can read them directly once this tab has loaded them. Each
     * entry is a String[] whose slot 0 is a code and slot 1 is a description, as Ebill uses them.
     * They stay set for the life of the process.
     */
    public static ArrayList<String[]> ebillTypes = null;
    public static ArrayList<String[]> edilnqTypes = null;
    
    private TabHost mTabHost;
    
    private AppSettingsPOJO appSettings;
    
    SharedPreferences app_Preferences;
    
    private final String NAMESPACE = Data.Account.NAMESPACE;
    public String setLocations;
    int pos;
    String viewL = null;
    String mbrsep = null;
    boolean check = false;
    String eBillData;
    String[] listAll = null;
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
    boolean exit = false;
    boolean errHandling = false;
    boolean version = false;
    int buttonlength;
    Bundle extras;
    HashMap<String, Object> intntValues = null;
    
    Button accountProfile, billbutton, payhisbutton, usagebutton, outagebutton, alertsbutton, paybutton, autoPay, eNotifications,
    levelizedbilling, estimateBill, accbutton, meterRead;
    View rootView;
    String errMessage;
    SoapObject Request;
    
    /**
     * Holds 0 or 1 for the tab last shown. started becomes true only after onCreateView has
     * finished its setup without an exception.
     */
    int mCurrentTab = 0;
    boolean started = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        appSettings = AppSettingsPOJO.getAppSetings();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // The bundle is kept in a field because updateTab hands this same bundle to every child
        // fragment it creates.
        extras = getArguments();
        
        if (extras != null) {
            mbrsep = extras.getString("mbrsep");
            pos = extras.getInt("position");
            eBillData = extras.getString("eBillData");
        }
        
        // Each list is filled only while it is still null, so bundles passed to later instances do
        // not replace a list that is already loaded.
        if (ebillTypes == null) {
            ebillTypes = (ArrayList<String[]>) extras.getSerializable("ebillTypes");
        }
        
        if (edilnqTypes == null) {
            edilnqTypes = (ArrayList<String[]>) extras.getSerializable("edeliquentTypes");
        }
        
        rootView = inflater.inflate(R.layout.enotificationstab, container, false);
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // This must run before the getChildAt(0) and getChildAt(1) calls below, because the tab
        // widget has no children until both tabs are added.
        setupTabs();
        
        // Converts 25 dp to pixels for the tab strip height; at a density of 2.0 this gives 50 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        
        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        
        // If e-bill is on, the e-delinquent tab is hidden unless its own flag pair is also on. If
        // e-bill is off, the e-bill tab is hidden and tab 1 is selected.
        if ((appSettings.getSecondParm_105().trim().equals("E")) && appSettings.getEBillEnabled() == 1) {
            if (((appSettings.getSecondParm_108().trim()).equals("E")) && appSettings.getEDelinquentEnabled() == 1) {}
            else {
                mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
                mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                
            }
            
        }
        else {
            mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
            // The tab changes here before the listener is attached, so this switch does not load a
            // fragment.
            mTabHost.setCurrentTab(1);
        }
        
        try {
            
            intntValues = new HashMap<String, Object>();
            
            intntValues.put("mbrsep", mbrsep);
            intntValues.put("position", pos);
            
            ((TextView) rootView.findViewById(R.id.accountname)).setText("E-Notifications");
            ((TextView) rootView.findViewById(R.id.accountno)).setText(Data.Account.membersep);
            
            // The listener is attached only after the earlier setCurrentTab call so that call
            // stays silent; from here on, tab switches run onTabChanged.
            mTabHost.setOnTabChangedListener(this);
            mTabHost.setCurrentTab(0);
            
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            
            // Picks the first fragment: Ebill whenever e-bill is enabled, whatever the
            // e-delinquent flags are; otherwise EDelinquent is placed into tab1's container.
            // updateTab then repaints the colours set just above.
            if ((appSettings.getSecondParm_105().trim().equals("E")) && appSettings.getEBillEnabled() == 1) {
                if (((appSettings.getSecondParm_108().trim()).equals("E")) && appSettings.getEDelinquentEnabled() == 1) {
                    updateTab(TAB1, R.id.tab1);
                }
                else {
                    updateTab(TAB1, R.id.tab1);
                }
            }
            else {
                updateTab(TAB2, R.id.tab1);
            }
            
            mCurrentTab = 0;
            started = true;
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return rootView;
    }
    
    private void setupTabs() {
        // A TabHost taken from a layout with findViewById needs setup() before addTab, or adding
        // the tabs fails.
        mTabHost.setup();
        mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
        mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
        
    }
    
    /**
     * The indicator shows the tab name as plain text, and the content is the layout view whose id
     * is given.
     */
    private TabHost.TabSpec newTab(String tabName, int tabIcon, int tabContentId) {
        
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabName);
        tabSpec.setIndicator(tabName);
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
    }
    
    @Override
    public void onTabChanged(String tabId) {
        // The selected tab is painted black and the other blue, and the matching fragment is
        // loaded into that tab's own container. Ids other than the two tab names are ignored.
        if (TAB1.equals(tabId)) {
            updateTab(tabId, R.id.tab1);
            mCurrentTab = 0;
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
            return;
        }
        if (TAB2.equals(tabId)) {
            updateTab(tabId, R.id.tab2);
            mCurrentTab = 1;
            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
            return;
        }
    }
    
    /**
     * Any id other than TAB1 loads EDelinquent. The new fragment replaces whatever is in the
     * placeholder and is tagged with tabId. Errors from the transaction are swallowed, but the
     * title colours are still reset afterward.
     */
    void updateTab(String tabId, int placeholder) {
        FragmentManager fm = getFragmentManager();
        
        try {
            if (tabId.equals(TAB1)) {
                mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                Fragment fragment = new Ebill();
                fragment.setArguments(extras);
                fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
            }
            else {
                mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
                mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
                Fragment fragment = new EDelinquent();
                fragment.setArguments(extras);
                fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
            }
            
        }
        catch (Exception e) {
            
        }
        
        // Both titles are set to the same light grey, so only the background marks which tab is
        // selected.
        TextView tv1 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView tv2 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        tv1.setTextColor(Color.parseColor("#E1E4E2"));
        tv2.setTextColor(Color.parseColor("#E1E4E2"));
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
}
