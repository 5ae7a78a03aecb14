/*
 * Serves as the base fragment that, in onCreate, sets pan input mode, caches the shared account,
 * settings, preference, config, device and number-format objects, and hides the action bar on
 * phones. In onCreateView it replaces the current thread's uncaught-exception handler with one
 * that posts the crash to the server's SendStacktrace operation and then passes it to the default
 * handler. It also copies the mbrsep and position arguments into intntValues and decides whether
 * locations must be fetched. The crash report reads currentPage and currentFragment, which this
 * class never assigns.
 */
package com.cyradex.smartapps.actvtmangngservs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

public class AppFragmentManager extends Fragment {

	protected AccountDtls accountDtls;

	protected AppSettingsPOJO appSettings;

	protected AppSharedPreferences sharedPreferences;

	protected AppConfig appConfig;
	
	protected DeviceConfig deviceConfig;

	protected DecimalFormat formatter;
	
	protected int pos;

	private String setLocations;
	
	protected HashMap<String, Object> intntValues;
	
	protected String currentPage;

	protected Fragment currentFragment = null;

	protected String mbrsep = null;
	
	/**
	 * Sets the SoftInputMode and retrieves the objects of Singleton Classes
	 * like accountDtls and appSettings
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pan mode shifts the window so a focused field stays visible when the soft keyboard
		// opens, instead of resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		accountDtls = AccountDtls.getAccountDtls();
		appSettings = AppSettingsPOJO.getAppSetings();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
		appConfig = AppConfig.getAppConfig();
		deviceConfig = DeviceConfig.getDeviceConfig();
		formatter = UtilMethods.getFormatter();

		// Any exception from the action bar call is ignored, so creation carries on, for example
		// when the activity has no action bar.
		try {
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

		/**
		 * Capture any unhandled exception and log it to the server
		 */
		try {
			// The default handler is read before anything is replaced, so the report thread can
			// still pass the exception on; only the current thread's own handler changes.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						/**
						 * Override the uncaughtException Method in order to
						 * send the Stack trace to the Server in case of an
						 * Exception
						 */
						@Override
						public void uncaughtException(final Thread thread,
								final Throwable ex) {

							// The report runs on a fresh thread that prepares its own Looper and,
							// once the exception is handed on, stays blocked in Looper.loop.
							new Thread() {
								@Override
								public void run() {
									Looper.prepare();

									// A failure while building or sending the report is swallowed,
									// so the default handler below still receives the exception.
									try {
										// To send the Stack trace to Server
										ServiceConnection conn = new ServiceConnection(
												currentFragment
														.getActivity(),
												sharedPreferences.getHost(),
												"SendStacktrace",
												"http://tempuri.org/SendStacktrace");

										// The payload is the page name, the message, the stack
										// frames, the exception class and the throwable itself,
										// separated by newlines.
										conn.AddParam(
												"strStacktrace",
												currentPage
														+ ":\n"
														+ ex.getMessage()
														+ "\n"
														+ Arrays.toString(ex.getStackTrace())
														+ "\n"
														+ ex.getClass()
														+ "\n"
														+ ex.fillInStackTrace());
										conn.Execute();
									} catch (Exception excptn) {
									}

									if (defaultHandler != null) {
										defaultHandler.uncaughtException(thread, ex);
									}

									Looper.loop();

								}// run

							}.start();

						}
					});
		} // try
		catch (java.lang.SecurityException xSecurityExc) {
		}

		// intntValues is rebuilt on every view creation. Both keys are always put: with no
		// arguments, mbrsep is null and position keeps the field's current value, 0 the first
		// time.
		intntValues = new HashMap<String, Object>();
		
		try {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				pos = bundle.getInt("position");
			}
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position",pos);
		} catch (Exception e) {
			
		}
		
		// With stored locations, callGetLocation keeps its current value. With none stored, it is
		// forced to true, so the location and info menu items run a background fetch before
		// showing their screens.
		setLocations = sharedPreferences.getPrefLocations();

		if (setLocations != null) {
			// Set the stored locations
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation) {
				Data.Account.callGetLocation = true;
			} else {
				Data.Account.callGetLocation = false;
			}
		} else {
			// Fetch Locations and Information if locationDetails key is not
			// available
			Data.Account.callGetLocation = true;
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	} 
	
}
