/*
 * Large-screen change password screen: sets the fragment layout, records itself as the current
 * instance, titles the screen through init2, and installs a handler that prints and forwards
 * uncaught exceptions. Orientation changes set Data.Account.potrait and call the base class layout
 * method for landscape or portrait.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;

public class ChangePassword_xlarge extends CountTimer {

	/**
	 * Hosts the change password screen in a fragment container.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;
		Data.Account.currentActivity = 32;
		// intntValues is not filled in this class; init2 gets whatever the base class holds.
		init2("Change Password", intntValues);
		if (findViewById(R.id.fragmentContainer) != null) {
			 // On restore the fragment manager re-adds the saved fragment; returning here also
			 // leaves the handler below uninstalled for that instance.
			 if (savedInstanceState != null) {
			     return;
			 	}
			 ChangePasswordDialog _ChangePassword = new ChangePasswordDialog();
			 _ChangePassword.setArguments(getIntent().getExtras());
			 getSupportFragmentManager().beginTransaction()
			 	.add(R.id.fragmentContainer, _ChangePassword).commit();
	    	} 
		// Unlike the other screens, this handler is set after the fragment transaction and prints
		// the trace, then hands it to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// defaultHandler is read once at creation, so a default handler set later is not reached
		// from here; a null one leaves the error only printed.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread paramThread,
							Throwable paramThrowable) {
						paramThrowable.printStackTrace();
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(paramThread, paramThrowable);
						}
					}
				});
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
