/*
 * E-check tab of the large-screen auto-pay screen: picks between two layouts by a device
 * configuration flag, then copies the position and mbrsep extras into a new intntValues map, loads
 * preferences and stored locations, sets the soft input mode and installs a handler that forwards
 * uncaught exceptions to the thread group.
 */
package com.cyradex.smartapps.xlarge;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.comnui.AutoPayECheckUI;

import java.util.HashMap;

public class AutoPay_Echeck_xlarge extends AutoPayECheckUI {
	boolean errHandling = false;
	String errMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(deviceConfig.getIsArchosRes()){
			
			setContentView(R.layout.archose_autopay_echeck);
		}else{
			
			setContentView(R.layout.autopay_echeck);
		}
		try {

			Data.Account.currentActivity = 8;
			// If a step below throws, the steps after it, including the handler setup, are skipped
			// and nothing is logged.
			try {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					// getInt returns 0 when position is absent or is not an int.
					pos = extras.getInt("position");
					mbrsep = extras.getString("mbrsep");
				}

				/****** Adding required values into map *******/

				intntValues = new HashMap<String, Object>();
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				app_Preferences = PreferenceManager
						.getDefaultSharedPreferences(AutoPay_Echeck_xlarge.this);

				setLocations = sharedPreferences.getPrefLocations();

				// end location get preferences
				getWindow().setSoftInputMode(3);

				try {
					Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
								@Override
								public void uncaughtException(
										Thread paramThread,
										Throwable paramThrowable) {
									paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
								}
					});
				} catch (SecurityException e1) {
				}

			} catch (Exception Ex) {
			}
		} catch (Exception Ex) {
		}

	}

}
