/*
 * Credit-card tab of the large-screen auto-pay screen: after the base UI's onCreate it sets its
 * layout, the soft input mode and the current activity code, then installs a handler that forwards
 * uncaught exceptions on this thread to its thread group.
 */
package com.cyradex.smartapps.xlarge;

import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.comnui.AutoPayCreditCrdUI;

public class AutoPay_CreditCard_xlarge extends AutoPayCreditCrdUI {
	boolean errHandling = false;
	String errMessage = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autopay_creditcard);
		try {
			getWindow().setSoftInputMode(3);
			
			Data.Account.currentActivity = 8;
			
			try {
				// The handler passes uncaught exceptions on to the thread group; failures in this
				// block are swallowed.
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread paramThread,
									Throwable paramThrowable) {
								// ThreadGroup passes the error to its parent group, else to the
								// default handler.
								paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
							}
				});
			} catch (SecurityException e1) {
			}

		} catch (Exception Ex) {
		}

	}
}
