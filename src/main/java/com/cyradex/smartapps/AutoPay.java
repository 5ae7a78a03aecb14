/*
 * Hosts a two-tab screen for setting up automatic payment: a credit card tab and an e-check tab,
 * each filled by swapping a child fragment into a placeholder container. App settings decide which
 * tabs are visible, and every change of tab colours the selected indicator black and the other
 * blue. The fragment's argument bundle, read for member separator, position, account and amount,
 * is handed unchanged to whichever child is loaded. getView is overridden so code running inside
 * onCreateView can reach the inflated layout before the framework has attached it.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class AutoPay extends Fragment implements
		TabHost.OnTabChangeListener {
	private static final String TAG = "FragmentTabs";
	/**
	 * Tags double as indicator labels; updateTab loads the credit card child only for TAB1 and the
	 * e-check child for any other tag.
	 */
	public static final String TAB1 = "Credit Card";
	public static final String TAB2 = "E-Check";

	Bundle extras;

	private TabHost mTabHost;
	/**
	 * 0 when the credit card tab is current, 1 for the e-check tab.
	 */
	int mCurrentTab = 0;
	int pos;
	boolean exit = false, tSuccess = false;
	String viewL = null;
	String mbrsep = null;
	boolean check = false;
	String[] listAll = null;
	public String setLocations;
	boolean errHandling = false;
	boolean bill = false;
	String errMessage;
	String account = null;
	String amount = null;
	boolean payhis = false;
	boolean usage = false;
	boolean version = false;
	int buttonlength;
	boolean acc = false;
	boolean outage = false;
	SoapObject Request;
	boolean loc = false;
	boolean info = false;
	boolean alt = false;
	String CCProfile;
	String ECheckProfile;
	SharedPreferences app_Preferences;
	HashMap<String, Object> intntValues;
	AppSettingsPOJO appSettings;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appSettings = AppSettingsPOJO.getAppSetings();
		extras = getArguments();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep");
			// If reading the value as an int throws, it is parsed from a string; if that also
			// fails pos keeps its earlier value.
			try {
				pos = extras.getInt("position");
			} catch (Exception e) {
				try {
					pos = Integer.parseInt(extras.getString("position"));
				} catch (Exception e2) {

				}
			}
			account = extras.getString("Account");
			amount = extras.getString("Amount");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		rootView = inflater.inflate(R.layout.enotificationstab, container,
				false);
		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		setupTabs();
		// 25 dp in pixels, truncated by the cast; on a screen of density 2.0 this gives 50 px.
		int paddingIncPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
						.getDisplayMetrics());
		// Both lines need the two tabs added by setupTabs; getChildAt(1) would be null otherwise.
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = paddingIncPx;
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = paddingIncPx;
		// E-check stays visible only if it is on, the flag is not 3 and e-check auto-pay is
		// enabled; then credit card is hidden if disabled, the flag is 2 or card auto-pay is off.
		// Example: e-check 1, flag 2, both enabled hides the credit card tab.
		if (appSettings.getEcheck()!=0 && appSettings.getAutoPayFlag()!=3 && appSettings.getAutoPayECEnabled()!=0) {
			if (!appSettings.getDisableCreditCard() && appSettings.getAutoPayFlag()!=2 && appSettings.getAutoPayCCEnabled()!=0) {
				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
			} else {
				mTabHost.getTabWidget().getChildAt(0)
						.setVisibility(View.GONE);
				mTabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
			}
		} else {
			mTabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1)
					.setVisibility(View.GONE);
		}
		// Set before either child is created, so a child can see it is running inside this screen.
		AutoPay_CreditCard.isinAutoPayCreditcard = true;
		AutoPay_Echeck.isinAutoPayEcheck = true;

		// Works during onCreateView only because the getView override falls back to rootView.
		TextView accname = (TextView) getView().findViewById(R.id.accountname);
		accname.setText("Auto-Pay");

		TextView accno = (TextView) getView().findViewById(R.id.accountno);
		accno.setText(Data.Account.membersep);

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		mTabHost.setOnTabChangedListener(this);
		// Tab 0 is already current after setupTabs, so the first child is loaded by the explicit
		// updateTab call below rather than through the listener.
		mTabHost.setCurrentTab(0);
		mTabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#1A5884"));
		mTabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#000000"));
		if (appSettings.getEcheck()!=0 && appSettings.getAutoPayFlag()!=3 && appSettings.getAutoPayECEnabled()!=0) {
			// With the credit card tab hidden, the e-check child is placed in the tab1 container,
			// because tab 0's content area is the one shown as current.
			if (!appSettings.getDisableCreditCard() && appSettings.getAutoPayFlag()!=2 && appSettings.getAutoPayCCEnabled()!=0)
				updateTab(TAB1, R.id.tab1);
			else
				updateTab(TAB2, R.id.tab1);
		} else {
			updateTab(TAB1, R.id.tab1);
		}
		mCurrentTab = 0;
		return rootView;

	}

	/**
	 * super.getView() is null until onCreateView has returned, so the inflated root is returned
	 * instead.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v == null)
			return rootView;
		return v;
	}

	private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));

	}

	private TabHost.TabSpec newTab(String tag, int iconId, int contentId) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(tag);
		tabSpec.setContent(contentId);

		return tabSpec;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * tabId is the tag given in newTab; an unknown tag matches neither branch and changes nothing.
	 */
	@Override
	public void onTabChanged(String tabId) {

		if (TAB1.equals(tabId)) {

			updateTab(tabId, R.id.tab1);
			mCurrentTab = 0;
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		}

		if (TAB2.equals(tabId)) {

			updateTab(tabId, R.id.tab2);
			mCurrentTab = 1;
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		}
	}

	/**
	 * An exception from the transaction, such as a null fragment manager, is swallowed; title
	 * colours are still reset afterwards.
	 */
	void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getFragmentManager();
		try {
			if (tabId.equals(TAB1)) {
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				Fragment fragment = new AutoPay_CreditCard();
				fragment.setArguments(extras);
				// commit() runs the replacement asynchronously, so the child is not yet attached
				// when this method returns.
				fm.beginTransaction().replace(placeholder, fragment, tabId)
						.commit();

			} else {
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				Fragment fragment = new AutoPay_Echeck();
				fragment.setArguments(extras);
				fm.beginTransaction().replace(placeholder, fragment, tabId)
						.commit();
			}
		} catch (Exception e) {

		}
		// Resets both indicator titles, including the hidden one, to the same light colour.
		TextView tab1 = (TextView) mTabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		TextView tab2 = (TextView) mTabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);
		tab1.setTextColor(Color.parseColor("#E1E4E2"));
		tab2.setTextColor(Color.parseColor("#E1E4E2"));
	}
}
