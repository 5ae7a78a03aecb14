package com.cyradex.smartapps.actvtmangngservs;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

/**
 * Base dialog fragment that loads the shared singletons and, on tablets or when isDialog is set,
 * shows as an untitled, transparent dialog that cannot be cancelled.
 */
public class AppDialogFragmentManager extends DialogFragment{
	
	protected Fragment currentFragment=null;
	
	protected boolean isDialog=false;
	
	protected DialogFragment dialog;
	
	protected String currentPage;
	
	protected AccountDtls accountDtls;

	protected AppSettingsPOJO appSettings;

	protected AppSharedPreferences sharedPreferences;
	
	protected AppConfig appConfig;

/**
	 * Sets the SoftInputMode and retrieves the objects of Singleton Classes like
	 * accountDtls and appSettings
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pan mode keeps the focused field in view when the soft keyboard opens, without resizing
		// the window.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		accountDtls = AccountDtls.getAccountDtls();
		appSettings = AppSettingsPOJO.getAppSetings();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());

		try {
			// Errors while hiding the action bar are swallowed, for example when getActionBar
			// returns null.
			if (Data.Account.osVersion > 3.0) {

				if (!Data.Account.xlargeScreen) {
					// Hide the Action bar if it is a Phone version
					// (Android version > 3.0)
					getActivity().getActionBar().hide();
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * This method sets the UncaughtExceptionHandler for the Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Remove the Title bar of the Dialog Fragment if it is a Tablet version
		if (Data.Account.currentActivity != 32
				&& Data.Account.currentActivity != 6) {

			if (Data.Account.xlargeScreen || isDialog ) {
				// requestFeature must run before the dialog's content is added, which is why it
				// happens here in onCreateView.
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				// make dialog itself transparent
				getDialog().getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				getDialog().setCanceledOnTouchOutside(false);
				
				getDialog().setCancelable(false);
			}
		
		}
		
		/**
         * Pass any unhandled exception on the current thread on to the thread group
         */
        try {
        	// This replaces the current thread's handler with one that passes uncaught
        	// exceptions on that thread on to the thread group.
        	Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread thread, Throwable e)
                {
                    thread.getThreadGroup().uncaughtException(thread, e);
                    
                }
            }); // Thread.setUncaughtExceptionHandler
        } // try 
        catch (java.lang.SecurityException xSecurityExc) {
        }
        
		// Returning null gives no content view; subclasses supply their own view.
		return null;
	}

	/**
	 * Method for dismissing the Dialog
	 */
	protected void dismissDialog() {
		// dismiss is called on the dialog field, so that field must be set before this is called.
		if (getDialog().isShowing()) {
			dialog.dismiss();
		}// if
	}

}
