/*
 * Hosts two tabs, E-Bill (Ebill_xlarge) and E-Delinquent (EDelinquent_xlarge), and launches each
 * with the same mbrsep, position and eBillData taken from this activity's intent. onCreate copies
 * those values into static fields of TabActvtsMngr and loads the static ebillTypes and edilnqTypes
 * lists; EDelinquent_xlarge reads edilnqTypes. It then builds both tabs and hides one of them when
 * app settings disable it. A tab-change listener keeps the selected tab black and the others
 * #1A5884. At the end, onCreate hands its intntValues and preferences to the superclass fields of
 * the same names.
 */
package com.cyradex.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.TabActvtsMngr;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This Class will deal with the E-Notification Tabs here.
 */
public class ENotificationTab_xlarge extends TabActvtsMngr {
	/**
	 * These lists are static, so they outlive this activity and are loaded from intent extras only
	 * while still null; later launches keep the first values.
	 */
	public static ArrayList<String[]> ebillTypes;
	/**
	 * Entries are String arrays that EDelinquent_xlarge reads as {code, label}. The list has to be
	 * set before that tab's activity is created, and here the tabs are only added further down in
	 * onCreate.
	 */
	public static ArrayList<String[]> edilnqTypes;
	String accountInfo;
	SharedPreferences app_Preferences;
	HashMap<String,Object> intntValues;
	String mbrsep,eBillData;
	int pos;
	String mtrReadDtls;
	RelativeLayout.LayoutParams parms2;
	
	String hrdwrId;
	public  String setLocations;
	public  String setProfile;
	
	AlertBoxes alBoxes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.enotificationstab);
		curentInstance =this;
		// Keeps the soft keyboard hidden whenever this window gets input focus.
		ENotificationTab_xlarge.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try 
		{
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{ 
			public void uncaughtException(Thread paramThread, Throwable paramThrowable) 
			{ 
			// uncaught exceptions on this thread are passed on to the default handler
			Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			if (defaultHandler != null) defaultHandler.uncaughtException(paramThread, paramThrowable);
				
			} 
			});
		} catch (SecurityException localSecurityException) 
		{ 
		}
		
		
	   Data.Account.fromAcctList = false;
	   Data.Account.currentActivity=4;	   
		 Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	        	mbrsep =  extras.getString("mbrsep");
	    		pos =  extras.getInt("position");
	    		eBillData =  extras.getString("eBillData");
	        }
	        // These are static copies in TabActvtsMngr; if the intent had no extras, they receive
	        // null and 0.
	        TabActvtsMngr.mbrsep =mbrsep;
	       TabActvtsMngr. pos=pos;
	       TabActvtsMngr. eBillData=eBillData;
	       
	       intntValues = new HashMap<String, Object>();
	       intntValues.put("mbrsep", mbrsep);
	       intntValues.put("position", pos);
	       intntValues.put("eBillData", eBillData);
	       
	      
			// init2 receives this map before hrdwrId is added to it near the end of onCreate.
			init2("E-Notifications",intntValues);
				
			if (ebillTypes == null) {
				// getSerializable returns an untyped object, which an unchecked cast turns into
				// ArrayList<String[]>.
				ebillTypes = (ArrayList<String[]>) extras.getSerializable("ebillTypes");
			}
			if (edilnqTypes == null) {
				edilnqTypes = (ArrayList<String[]>) extras.getSerializable("edeliquentTypes");
			}
		
			for (int i = 0; i < ebillTypes.size(); i++) {
				String []temp = ENotificationTab_xlarge.ebillTypes.get(i);
				
			}
			

			new UtilMethods(getApplicationContext());
		  
			 alBoxes = new AlertBoxes();
		        	Data.Account.fromAcctList=false;
		        	app_Preferences = PreferenceManager
		        			.getDefaultSharedPreferences(ENotificationTab_xlarge.this);
				    setLocations = sharedPreferences.getPrefLocations();
				    setProfile = sharedPreferences.getDeviceName();
		        	
		        	// With stored locations, locationDetails is set from them and callGetLocation
		        	// keeps its current value; with none, callGetLocation is forced true.
		        	if(setLocations!=null){
		        		Data.Account.locationDetails=setLocations;
		        		if(!Data.Account.callGetLocation)
		        		Data.Account.callGetLocation=false;
		        		else
		        		Data.Account.callGetLocation=true;
		        	}
		        	else{
		        		Data.Account.callGetLocation=true;
		        	}
		        	
				getResources();
				final TabHost host = getTabHost();
				       
		         		// Android tabs
		         		Intent ebillIntent=null,emailIntent=null;
		         	
		         		
		         		// The order in which tabs are added fixes their child indexes in the tab
		         		// widget: 0 is E-Bill and 1 is E-Delinquent, which the width, colour and
		         		// visibility code below relies on.
		         		ebillIntent = new Intent().setClass(this, Ebill_xlarge.class);
		         		final Intent EbiIntent = ebillIntent.putExtra("mbrsep", mbrsep);
		         		EbiIntent.putExtra("position", pos);
		         		EbiIntent.putExtra("eBillData", eBillData);
		         		 View tabSpec = createTabView(host.getContext(), "E-Bill");
		         		TabHost.TabSpec eBillspec = host.newTabSpec("E-Bill")
		         				.setIndicator(tabSpec)
		         				.setContent(EbiIntent);
		         		host.addTab(eBillspec);
		         		
						
						emailIntent = new Intent().setClass(this, EDelinquent_xlarge.class);
						final Intent eDelinIntent = emailIntent.putExtra("mbrsep", mbrsep);
						eDelinIntent.putExtra("position", pos);
						eDelinIntent.putExtra("eBillData", eBillData);
						final View tabSpec2 = createTabView(host.getContext(), "E-Delinquent");
						TabHost.TabSpec edelinquentSpec = host.newTabSpec("E-Delinquent")
								.setIndicator(tabSpec2)
								.setContent(eDelinIntent);
						host.addTab(edelinquentSpec);
					
						// both tabs get the same width
						host.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
						host.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
						
						// E-Bill shows only when SecondParm_105 is "E" and getEBillEnabled is 1,
						// and in that case E-Delinquent also shows when SecondParm_108 is "E" and
						// getEDelinquentEnabled is 1. When E-Bill is off, the E-Delinquent tab is
						// shown and selected without its own flags being read.
						if((appSettings.getSecondParm_105().trim()).equals("E")&& appSettings.getEBillEnabled()==1) {
							if((appSettings.getSecondParm_108().trim()).equals("E") && appSettings.getEDelinquentEnabled()==1) {
							// both are enabled so no need to change 
							host.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
							host.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
							host.setCurrentTab(0);
						}
						else { // only first tab is enabled
							// GONE only hides the tab's indicator; the tab itself stays in the
							// host, and the visible, selected tab is the one painted black.
							host.getTabWidget().getChildAt(1).setVisibility(View.GONE);
							host.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
							host.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
							host.setCurrentTab(0);
						}
					}
					else { // first tab is not enabled
						host.getTabWidget().getChildAt(0).setVisibility(View.GONE);
						host.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
						host.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
						host.setCurrentTab(1);
					}
						
					
						
						// On every change, all indicators are reset to #1A5884 before the current
						// one is painted #000000, so only the selected tab ends up black.
						TabHost.OnTabChangeListener changeListener = new TabHost.OnTabChangeListener() {
						@Override
							public void onTabChanged(String arg0) {
								for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
									
									host.getTabWidget()
											.getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));
									
								}
								
									host.getTabWidget()
									.getChildAt(host.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000"));
									
								
								
							}
						};
						host.setOnTabChangedListener(changeListener);
						
						
						hrdwrId = android.provider.Settings.System.getString(
								ENotificationTab_xlarge.this.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						try
						{
							String Devicid = android.provider.Settings.System.getString(
									ENotificationTab_xlarge.this.getContentResolver(),
									Settings.Secure.ANDROID_ID);
							
							
							intntValues.put("hrdwrId",Devicid);
							// This class declares its own intntValues and app_Preferences, which
							// hide the superclass fields, so the values are assigned through super
							// explicitly.
							super.intntValues=intntValues;
							super.app_Preferences=app_Preferences;
							TabActvtsMngr.setLocations =setLocations;
							
						}catch(Exception e)
						{
							
						}
	}
	
	

	/**
	 * Inflates tabs_bg with no parent and writes the text into its title view; the returned view
	 * is used as a tab indicator.
	 */
	private static View createTabView(final Context context, final String text) {
		final View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		final TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		return view;
	}
	
	
	@Override
	protected void onStart()
	{
		 super.onStart();
		 // curentInstance is set here as well as in onCreate, so it points back to this host each
		 // time it starts again.
		 curentInstance=this;
	}
	
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 // Sets the shared portrait flag and then calls the inherited layout switcher that matches
		 // the new orientation; any other orientation value changes nothing.
		 super.onConfigurationChanged(newConfig);
		 
		 // Checks the orientation of the screen
		 if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        Data.Account.potrait = false;
		        changeOrientationLayoutLandscape2();
		        }
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		    Data.Account.potrait = true;
		    changeOrientationLayoutPortrait2();
		        
		    }
		
	}

}
