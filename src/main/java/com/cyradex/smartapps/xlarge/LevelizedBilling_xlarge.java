/*
 * Large-screen levelized billing tab. All screen behaviour comes from LevelizedBillingUI. This
 * subclass only records itself as the current instance, sets activity code 21 (the same code as
 * the tab host), hides the soft keyboard and installs an exception handler.
 */
package com.cyradex.smartapps.xlarge;

import android.os.Bundle;
import android.view.WindowManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.comnui.LevelizedBillingUI;

public class LevelizedBilling_xlarge extends LevelizedBillingUI {

	boolean errHandling = false;
	String errMessage = null;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
        curentInstance = this;
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Data.Account.currentActivity = 21;
			try {
				// The handler passes exceptions to the process default handler, or to the thread
				// group when no default handler is set.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				    @Override public void uncaughtException(Thread thread, Throwable ex) {
				        if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
				        else thread.getThreadGroup().uncaughtException(thread, ex);
				    }
				});
			} catch (SecurityException new_model) {
			}
			
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        curentInstance = this;
	}

}
