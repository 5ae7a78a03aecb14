/*
 * Lets the user sign up for levelized billing on one account, or leave it. onCreate reads mbrsep,
 * position and the levelizedBillData XML from the intent extras and copies them into CountTimer's
 * static fields and intntValues. It then looks up the views, and addingLevelizedBillData uses
 * BudgetBillCode to pick which pair of controls to show. Either button sets isSubmitClicked and
 * calls updateLevlizedBilling, which builds the parameter map and hands it to
 * LevelizedBillingServices.
 */
package com.cyradex.smartapps.comnui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.services.LevelizedBillingServices;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Tablet screen for signing up for or removing levelized billing; it reads the current state
 * from levelizedBillData and sends the change through LevelizedBillingServices, as the phone
 * LevelizedBilling does.
 */
public class LevelizedBillingUI extends CountTimer {
	String mbrsep = null;
	String levelizedBillData;
	Button submit, remove;
	TextView signuptext, removetext;
	Boolean isSubmitClicked = false;
	Boolean valuesAdded = false;
	int BudgetBillCode = 0;
	private String budgetBillDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A title-less window has to be requested before setContentView, so this comes first.
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.levelizedbilling);
		try {
			try {
				// Pass uncaught exceptions on this thread to the default handling
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
				});
			} catch (SecurityException e) {
			}
			Data.Account.currentActivity = 21;
			// Without extras all three values stay null, and the screen then shows the sign-up
			// controls.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				pos = bundle.getInt("position");
				levelizedBillData = bundle.getString("levelizedBillData");
			}
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			CountTimer.levelizedBillData = levelizedBillData;
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("levelizedBillData", levelizedBillData);
			// Runs after intntValues is built, because it copies that map into CountTimer.
			createPrefObj();
		} catch (Exception e) {
		}
		// Views are found first, since addingLevelizedBillData sets their visibility.
		initializeUIComponents();
		addingLevelizedBillData();
	}

	public void initializeUIComponents() {
		submit = (Button) findViewById(R.id.submit);
		remove = (Button) findViewById(R.id.remove);
		signuptext = (TextView) findViewById(R.id.signuptext);
		removetext = (TextView) findViewById(R.id.removetext);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag alone decides between sign-up and removal in updateLevlizedBilling.
				isSubmitClicked = true;
				updateLevlizedBilling();
			}
		});
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSubmitClicked = false;
				updateLevlizedBilling();
			}
		});
	}

	/**
	 * Sends the sign-up (code "02", edit type "S") or the removal (code "00", edit type "E").
	 */
	public void updateLevlizedBilling() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("MembrSep", mbrsep);
		if (isSubmitClicked) {
			params.put("code", "02");
			params.put("editType", "S");
		} else {
			params.put("code", "00");
			params.put("editType", "E");
		}
		params.put("BillType", "L");
		params.put("Billamount", "00");
		// Set by addingLevelizedBillData; it stays null when no levelizedBillData was passed.
		params.put("BillDate", budgetBillDate);
		params.put("BillReviewMonth", "00");
		// Location of the account at Data.Account.position in the cached member list.
		params.put("location", accountDtls.getMemberList().get(Data.Account.position)
				.getLocation());
		params.put("strCOOPPARM150", appSettings.getCoopParm_150());
		params.put("position", pos);
		// Set on the class before the task is created and run.
		LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
		new LevelizedBillingServices(LevelizedBillingUI.this, params).execute();
	}

	/**
	 * Reads the budget bill code and date (today when absent) and shows the sign-up or the
	 * remove controls: code 2 means signed up.
	 */
	public void addingLevelizedBillData() {
		try {
			UtilMethods UMet = new UtilMethods(getApplicationContext());
			// Set before parsing, so onResume rebuilds the controls even if parsing throws.
			valuesAdded = true;
			if (levelizedBillData != null && levelizedBillData.length() > 0) {
				try {
					// A missing or non-numeric code leaves BudgetBillCode at its previous value,
					// which is 0 on first load and shows the sign-up controls.
					BudgetBillCode = Integer.parseInt(UMet.getTheNodeValue(
							levelizedBillData, "BudgetBillCode").trim());
				} catch (Exception ex) {
				}
				try {
					budgetBillDate = UMet.getTheNodeValue(levelizedBillData, "BudgetBillDate");
				} catch (Exception ex) {
					// When the date cannot be read, today's date in MM/dd/yy is used instead.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = dateformat.format(c.getTime());
				}
				// An all-zero or empty date is treated as absent and replaced the same way.
				if ((budgetBillDate == null) || budgetBillDate.equals("00/00/00")
						|| budgetBillDate.isEmpty()) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = dateformat.format(c.getTime());
				}
			}
			if (BudgetBillCode == 2) {
				submit.setVisibility(View.GONE);
				signuptext.setVisibility(View.GONE);
				remove.setVisibility(View.VISIBLE);
				removetext.setVisibility(View.VISIBLE);
			} else {
				remove.setVisibility(View.GONE);
				removetext.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				signuptext.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first show the controls are set twice.
		if (valuesAdded) {
			addingLevelizedBillData();
		}
	}

	void createPrefObj() {
		try {
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			setLocations = sharedPreferences.getPrefLocations();
			// Stored locations are published to Data.Account when present; otherwise
			// Data.Account.callGetLocation is set instead.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
			} else {
				Data.Account.callGetLocation = true;
			}
			CountTimer.intntValues = intntValues;
			CountTimer.setLocations = setLocations;
		} catch (Exception e) {
		}
	}
}
