/*
 * Large-screen budget billing screen on BudgetBillingUI: after the base onCreate it records itself
 * as the current instance, sets the soft input mode and activity code, and installs a handler
 * forwarding uncaught exceptions to the thread group.
 */
package com.cyradex.smartapps.xlarge;

import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.comnui.BudgetBillingUI;

public class BudgetBilling_xlarge extends BudgetBillingUI {

	boolean errHandling = false;
	String errMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curentInstance = this;
		try {
			getWindow().setSoftInputMode(3);
			Data.Account.currentActivity = 21;
			try {
				// The handler passes uncaught exceptions on to the thread group; outer failures are also swallowed.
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
		} catch (Exception Ex) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on each resume so curentInstance points here when the screen returns.
		curentInstance = this;
	}

}
