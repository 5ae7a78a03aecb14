/*
 * Sets up the e-check tab of the one-time payment screen and records activity code 9. It uses an
 * alternate layout when the device config reports an Archos screen. It copies the position and
 * mbrsep extras into inherited fields and a map, reads the stored locations, and routes uncaught
 * exceptions on this thread to the thread group. Any exception during that setup is swallowed, so
 * the screen still opens.
 */
package com.cyradex.smartapps.xlarge;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.comnui.OneTimePayEcheckUI;

import java.util.HashMap;

public class OneTimePay_Echeck_xlarge extends OneTimePayEcheckUI{

	boolean errHandling = false;
	String errMessage = null;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if(deviceConfig.getIsArchosRes()) {
		setContentView(R.layout.archose_onetimepay_echeck);
		}
		else {
		setContentView(R.layout.onetimepay_echeck);
		}

		Data.Account.currentActivity = 9;
		try {
			Bundle extras = getIntent().getExtras();

			// Without extras, pos and mbrsep keep the values they already held.
			if (extras != null) {

				pos = extras.getInt("position");
				mbrsep = extras.getString("mbrsep");

			}

			// A new map is built on every create, so the position and mbrsep values of a previous
			// instance do not carry over.
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			
			//drawing application referance
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			setLocations = sharedPreferences.getPrefLocations();
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// setting the Uncaht handle
			try {
				// Uncaught exceptions on this thread are passed on to its thread group.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread,
									Throwable ex) {
								thread.getThreadGroup().uncaughtException(thread, ex);
							}
						});
			} catch (SecurityException e) {

			}

		} catch (Exception e) {

		}
	}


}
