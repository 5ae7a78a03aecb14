/*
 * Builds the one-time payment screen as a tab host with a credit-card tab and an e-check tab, each
 * backed by its own activity started through an intent. This screen's account, amount, position
 * and mbrsep extras are forwarded to both tabs. Position and mbrsep also go into static
 * TabActvtsMngr fields and into a map passed to init2 with the screen title. App settings decide
 * which tabs stay visible and which one starts selected, and a change listener repaints the
 * selected tab black and the others blue. The map, preferences and stored locations are handed to
 * the superclass at the end of onCreate.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class shows the Single payment screen of the application with its
 * Credit Card and E-Check tabs
 */

public class OneTimePay_xlarge extends TabActvtsMngr {

	public static ArrayList<String[]> ebillTypes;
	public static ArrayList<String[]> edilnqTypes;

	String accountInfo;

	HashMap<String, Object> intntValues;
	SharedPreferences app_Preferences;

	public String setLocations;

	String eBillData;
	String ECheckProfile;
	AlertBoxes alBoxes;

	String mbrsep;

	String hrdwrId;
	String viewL;
	int pos;
	public String setProfile;
	String account = null;
	String amount = null;

	/**
	 * Inflates tabs_bg with no parent and writes the label into its title view, so both tab
	 * indicators share one look.
	 */
	private static View createTabView(final Context context,
			final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.autopay);
		curentInstance = this;
		Data.Account.currentActivity = 9;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// setting the Uncaht handle
		try {
			// Captures the process-wide default handler before the thread handler is replaced, so
			// crashes here still reach it; when no default is installed, the new handler does
			// nothing.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable ex) {
							if (defaultHandler != null) {
								defaultHandler.uncaughtException(thread, ex);
							}
						}
					});
		} catch (SecurityException e) {

		}

		// Getting the intent object for getting the AccountInfo,
		// position ,mberSep etc.

		Intent intent = null;
		// With no extras, viewL, mbrsep, account and amount stay null and pos stays 0, and those
		// values are forwarded to both tabs.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			viewL = extras.getString("viewmybill");
			mbrsep = extras.getString("mbrsep");

			pos = extras.getInt("position");
			account = extras.getString("Account");
			amount = extras.getString("Amount");

		}
		//assigning values to the statically declared variables in TabActvtMngr class 
		TabActvtsMngr.mbrsep = mbrsep;
		TabActvtsMngr.pos = pos;

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		// Getting the Hardware Id from Andriod device
		String hardwareId = android.provider.Settings.System
		.getString(this.getContentResolver(),
				android.provider.Settings.System.ANDROID_ID);

		intntValues.put("hrdwrId", hardwareId);

		// The localized title and the map, holding mbrsep, position and hrdwrId, reach init2
		// before any tab is created.
		init2(getString(R.string.oneTimePayment), intntValues);

		alBoxes = new AlertBoxes();
		new UtilMethods(getApplicationContext());

		Data.Account.fromAcctList = false;

		Resources res = getResources();
		final TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		
		// Credit card tab
		Intent intent1 = new Intent().setClass(this,
				OneTimePay_Credicard_xlarge.class);

		intent1.putExtra("Account", account);
		intent1.putExtra("Amount", amount);
		intent1.putExtra("position", pos);
		intent1.putExtra("mbrsep", mbrsep);
		// Checking extras for null first avoids calling getString on a null bundle.
		intent1.putExtra("autoPayData", extras != null ? extras.getString("autoPayData") : null);
		spec = tabHost.newTabSpec("Credit Card")
				.setIndicator(createTabView(
						tabHost.getContext(),
						"Credit Card"))

				.setContent(intent1);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, OneTimePay_Echeck_xlarge.class);
		intent.putExtra("Account", account);
		intent.putExtra("Amount", amount);
		intent.putExtra("mbrsep", mbrsep);
		intent.putExtra("position", pos);
		intent.putExtra("echeckprofile", ECheckProfile);

		spec = tabHost.newTabSpec("E-Check")
		.setIndicator(createTabView(tabHost.getContext(), "E-Check"))
		.setContent(intent);

		tabHost.addTab(spec);
		// Child 0 is the credit-card tab and child 1 is the e-check tab, following the order of
		// addTab; both are given a width of 400 pixels.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
	
		
		//highlighting the tabs according to the oneTimePayment settings setted
		if(appSettings.getEcheck() == 0 || appSettings.getOneTimePayFlag() == 3 || appSettings.getOneTimePayECEnabled() == 0){
			// Reached when e-check is off by any of its three settings (for example, a
			// OneTimePayFlag of 3). Only the credit-card tab stays, and it remains the default
			// current tab.
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000")); // selected
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		}
		else if(appSettings.getDisableCreditCard()|| appSettings.getOneTimePayFlag() == 2 || appSettings.getOneTimePayCCEnabled() == 0){
			// Checked only when the first branch fails, so if both payment types are disabled, the
			// credit-card tab is the one kept. Here tab 0 is hidden, and tab 1 must be made
			// current because tab 0 is the default.
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000")); // selected
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
			tabHost.setCurrentTab(1);
		}else{
			// Both payment types are allowed, so both tabs stay visible and the credit-card tab
			// starts selected.
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(0);
		}
		
		// Every indicator is first reset to blue and then the current one is painted black;
		// switching to tab 1, for example, leaves child 0 blue and child 1 black.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {
				for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
					tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected
			}
		});
		
		// drawing application referance
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();

		// With stored locations, locationDetails takes their value and callGetLocation keeps its
		// current value in either branch. Without them, the flag is set to true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;

			if (Data.Account.callGetLocation) {
				Data.Account.callGetLocation = true;
			} else
				Data.Account.callGetLocation = false;

		} else {
			Data.Account.callGetLocation = true;
		}

		hrdwrId = android.provider.Settings.System.getString(this
				.getContentResolver(),
				android.provider.Settings.System.ANDROID_ID);

		try {
			// The subclass declares its own intntValues and app_Preferences fields, which hide the
			// superclass ones, so super is needed to hand these values up.
			super.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			TabActvtsMngr.setLocations = setLocations;
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Reset on resume so curentInstance points at this screen again after another screen was
		// in front.
		curentInstance = this;
	}

	// captures Orientation change of the Phone and switches the layout
	// accordingly
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Any other orientation value leaves Data.Account.potrait and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}

	}

	/**
	 * Overriding without calling super makes the back key do nothing on this screen.
	 */
	public void onBackPressed() {

	}




}
