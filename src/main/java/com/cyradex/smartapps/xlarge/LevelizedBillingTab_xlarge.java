/*
 * Tab host with two tabs, levelized billing and budget billing, each an embedded activity launched
 * with the member id, position and billing data from this screen's own extras. The same values are
 * copied into static fields of TabActvtsMngr and into a map passed to init2. The selected tab is
 * drawn black and the others blue, and a tab whose feature is off in appSettings is hidden. It
 * also reconciles the stored location preference with the location-refresh flag in Data.Account.
 */
package com.cyradex.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.TabActvtsMngr;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class LevelizedBillingTab_xlarge extends TabActvtsMngr {

	String mbrsep;
	String levelizedBillData;
	int pos;

	String hrdwrId;
	
	public String setLocations;

	SharedPreferences app_Preferences;
	public String setProfile;

	AlertBoxes alBoxes;
	
    HashMap<String, Object> intntValues;
    String accountInfo, eBillData;
    
    /**
     * Inflates the tab indicator with a null parent, so its size comes from the tab widget; the
     * width is overridden after both tabs are added.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(text);
        return view;
    }    
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.enotificationstab);
	        curentInstance = this;
	        Data.Account.currentActivity = 21;
	        
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				    @Override public void uncaughtException(Thread thread, Throwable ex) {
				        thread.getThreadGroup().uncaughtException(thread, ex);
				    }
				});
			} catch (SecurityException new_model) {
			}
			Bundle BillData = getIntent().getExtras();
		    if(BillData != null) {
		    	mbrsep = BillData.getString("mbrsep");
		    	// getInt returns 0 when the extra is missing, so the position defaults to the
		    	// first entry.
		    	pos = BillData.getInt("position");
		    	levelizedBillData = BillData.getString("levelizedBillData");
		    }

			// These are static fields, so the values are shared through TabActvtsMngr.
			TabActvtsMngr.mbrsep = mbrsep;
			TabActvtsMngr.pos = pos;
			TabActvtsMngr.levelizedBillData = levelizedBillData;

		    intntValues = new HashMap<String, Object>();
		    intntValues.put("mbrsep", mbrsep);
		    intntValues.put("position", pos);
		    intntValues.put("levelizedBillData", levelizedBillData);
		    
		    hrdwrId = Settings.System.getString(getContentResolver(),
	                Settings.System.ANDROID_ID); 
		    intntValues.put("hrdwrId", hrdwrId);
		    
			init2("Levelized Billing",intntValues);
			new UtilMethods(getApplicationContext());
			alBoxes = new AlertBoxes();
			Data.Account.fromAcctList = false;
		    
            Resources res = getResources(); // Resource object to get Drawables
            TabHost tabHost = getTabHost();  // The activity TabHost
            TabHost.TabSpec spec;  // Resusable TabSpec for each tab
            Intent intent;  // Reusable Intent for each tab
            
          //Levelized Billing
            intent = new Intent().setClass(this, com.cyradex.smartapps.xlarge.LevelizedBilling_xlarge.class);
    		// Both child tabs receive the same three extras that this screen received.
    		intent.putExtra("mbrsep", mbrsep);
    		intent.putExtra("position", pos);
    		intent.putExtra("levelizedBillData", levelizedBillData);
        	View tabview = createTabView(tabHost.getContext(), "Levelized Billing");
            spec = tabHost.newTabSpec("Levelized Billing").setIndicator(tabview).setContent(intent);
            tabHost.addTab(spec);
          //Budget Billing
            intent = new Intent().setClass(this, com.cyradex.smartapps.xlarge.BudgetBilling_xlarge.class);
   			intent.putExtra("mbrsep", mbrsep);
   			intent.putExtra("position", pos);
   			intent.putExtra("levelizedBillData", levelizedBillData);
        	tabview = createTabView(tabHost.getContext(), "Budget Billing");
            
            spec = tabHost.newTabSpec("Budget Billing").setIndicator(tabview).setContent(intent);
            tabHost.addTab(spec);


        // Layout widths are in pixels, so each indicator is 400 px wide whatever the screen
        // density.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().width=400;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().width=400;
        
		// Tab 0 starts selected, so it gets the black selected colour and tab 1 the blue one.
		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
    	
		tabHost.setCurrentTab(0);
        // Disabled levelized billing takes precedence: tab 0 is hidden and tab 1 selected, even if
        // budget billing is also off. The tab change listener is not registered yet, so the
        // colours are swapped by hand here.
        if(appSettings.getLevelBlngEnabled() == 0){
        	tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        	tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(1);
        }
        else if(appSettings.getBudgetBlngEnabled() == 0){
        	tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        	tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        	tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        	tabHost.setCurrentTab(0);
        }

		// Repaints every tab blue and then the current one black, so exactly one tab shows as
		// selected.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    @Override
		    public void onTabChanged(String tabId) {
		    	for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
				{ 
		    		tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));
				}
		    	tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000"));      
		    }
		});     

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();
		
		
		// With a stored location, it is copied into Data.Account and callGetLocation keeps its
		// existing value in both branches. With none, callGetLocation is forced true.
		if(setLocations!= null){
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation) {
				Data.Account.callGetLocation = true;
			}else
			{
				Data.Account.callGetLocation = false;
			}

		}else{
			Data.Account.callGetLocation = true;
		}

		hrdwrId = Settings.System.getString(getContentResolver(),Settings.System.ANDROID_ID);
		
		try
		{
			// Hands the map and preferences to the superclass fields; any exception here is
			// ignored.
			super.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			TabActvtsMngr.setLocations = setLocations;
		}catch(Exception e)
		{
			
		}

		
	}

	@Override
	protected void onResume() {

		super.onResume();
        // Reassigned on resume so curentInstance points to this screen again whenever it returns
        // to the foreground.
        curentInstance = this;
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// The portrait flag is updated before the superclass relayout for the new orientation.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			Data.Account.potrait=false;
			changeOrientationLayoutLandscape2();
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Data.Account.potrait=true;
			changeOrientationLayoutPortrait2();
		}
	}
	
}
