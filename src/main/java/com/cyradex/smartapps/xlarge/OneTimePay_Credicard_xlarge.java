package com.cyradex.smartapps.xlarge;

import android.os.Bundle;
import android.view.WindowManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.comnui.OneTimePayCreditCardUI;

/**
 * Credit card tab of the one-time payment screen; the form itself comes from
 * OneTimePayCreditCardUI.
 */
public class OneTimePay_Credicard_xlarge extends OneTimePayCreditCardUI {

	boolean errHandling = false;
	String errMessage = null;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.onetimepay_creditcard);
		try {
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Value 9 is shared with the other one-time payment screens.
			Data.Account.currentActivity = 9;

			try {
				// The handler passes any uncaught exception on this thread on to the thread
				// group, so failures here still produce a crash report.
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

		} catch (Exception ex) {
			
		}
	}
}
