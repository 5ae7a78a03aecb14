/*
 * Large-screen auto-pay host: reads account, amount, mbrsep and position from the launching intent
 * and builds a tab host with a credit-card tab and an e-check tab, each an intent to its tab
 * screen carrying those values. Settings flags decide which tabs are visible and which starts
 * selected, and a tab listener recolours the indicators on each switch. At the end it hands its
 * value map, preferences and stored locations to the TabActvtsMngr base class; the back key is
 * ignored.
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

public class AutoPay_xlarge extends TabActvtsMngr {

	RelativeLayout.LayoutParams parms2;

	String account = null;
	String amount = null;
	int pos;
	String viewL = null;

	String eBillData;

	String CCProfile;

	String ECheckProfile;

	public static ArrayList<String[]> ebillTypes;

	public static ArrayList<String[]> edilnqTypes;
	AlertBoxes alBoxes;

	public String setLocations, setProfile;
	SharedPreferences app_Preferences;

	String accountInfo;
	String mtrReadDtls;

	String hrdwrId;

	/**
	 * This map and app_Preferences hide the base class fields of the same names; onCreate copies
	 * both into super at the end, after adding hrdwrId to the map.
	 */
	HashMap<String, Object> intntValues;

	/**
	 * Builds one tab indicator from the tabs_bg layout with text in its title view; the view is
	 * inflated without a parent and is attached when its tab is added.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.autopay);
		curentInstance = this;
		Data.Account.currentActivity = 8;

		getWindow().setSoftInputMode(3);

		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread paramThread,
								Throwable paramThrowable) {
							paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
						}
					});
		} catch (SecurityException e1) {
		}

		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 8;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			viewL = extras.getString("viewmybill");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			account = extras.getString("Account");
			amount = extras.getString("Amount");

		}
		// pos here is this class's own field, which hides the base one, so the static
		// TabActvtsMngr.pos is set from it explicitly.
		TabActvtsMngr.mbrsep = mbrsep;
		TabActvtsMngr.pos = pos;

		/****** Adding required values into map *******/

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		init2("Auto-Pay", intntValues);

		new UtilMethods(getApplicationContext());
		alBoxes = new AlertBoxes();

		Data.Account.fromAcctList = false;
		getResources();
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		intent = new Intent().setClass(this, AutoPay_CreditCard_xlarge.class);
		intent.putExtra("Account", this.account);
		intent.putExtra("Amount", this.amount);
		intent.putExtra("position", pos);
		intent.putExtra("mbrsep", mbrsep);
		// extras is checked for null as above; with no extras the tab receives null.
		intent.putExtra("autoPayData",
				extras != null ? extras.getString("autoPayData") : null);
		View tabIndicator1 = createTabView(tabHost.getContext(), "Credit Card");
		spec = tabHost.newTabSpec("Credit Card")
				.setIndicator(tabIndicator1).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, AutoPay_Echeck_xlarge.class);
		intent.putExtra("Account", this.account);
		intent.putExtra("Amount", this.amount);
		intent.putExtra("mbrsep", mbrsep);
		intent.putExtra("position", pos);
		intent.putExtra("echeckprofile", this.ECheckProfile);

		View tabIndicator2 = createTabView(tabHost.getContext(), "E-Check");
		spec = tabHost.newTabSpec("E-Check").setIndicator(tabIndicator2)
				.setContent(intent);
		tabHost.addTab(spec);

		// Both indicators are fixed at 400 wide; layout params widths are in pixels.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
		// E-check shows when getEcheck and getAutoPayECEnabled are non-zero and getAutoPayFlag is
		// not 3. If credit card is also allowed (not disabled, flag not 2, getAutoPayCCEnabled
		// non-zero), both tabs show with credit card selected; otherwise credit card is hidden and
		// e-check selected. Example: flag 2 with e-check enabled leaves only e-check; flag 3 hides
		// e-check and leaves credit card showing whatever its own settings.
		if (appSettings.getEcheck() != 0 && appSettings.getAutoPayFlag() != 3
				&& appSettings.getAutoPayECEnabled() != 0) {
			if (!appSettings.getDisableCreditCard() && appSettings.getAutoPayFlag() != 2
					&& appSettings.getAutoPayCCEnabled() != 0) {
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.setCurrentTab(0);
			} else {
				tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.setCurrentTab(1);
			}
		} else {
			// No setCurrentTab call here: the first tab added is current by default.
			tabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		}

		// On each switch every indicator, hidden ones included, is reset to the unselected colour,
		// then the current one is painted as selected.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
							.setBackgroundColor(Color.parseColor("#1A5884")); // unselected
				}
				tabHost.getTabWidget()
						.getChildAt(tabHost.getCurrentTab())
						.setBackgroundColor(Color.parseColor("#000000")); // selected
			}
		});
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(AutoPay_xlarge.this);

		/** User Location and Profile **/
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();

		// Stored locations are published to Data.Account.locationDetails and callGetLocation keeps
		// its current value; with none stored, callGetLocation is set true.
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

		// hrdwrId holds the android_id setting; the same setting is read again below and added to
		// the map under "hrdwrId".
		hrdwrId = Settings.System.getString(getContentResolver(), "android_id");

		String android_id = "";
		try {
			android_id = Settings.System.getString(getContentResolver(),
					"android_id");
			intntValues.put("hrdwrId", android_id);
			// These hand this screen's map, preferences and locations to the base class; if the
			// lookup above throws, none of them is set and the exception is dropped.
			super.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			TabActvtsMngr.setLocations = setLocations;
		} catch (Exception ex) {

		}
	}

	/**
	 * Left empty, so the back key does nothing on this screen and the base class's handling is not
	 * called.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}
}
