package com.cyradex.smartapps.xlarge;

import android.os.Bundle;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.Login;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

/**
 * Extra-large screen host for the Login fragment, the first screen of the tablet side. Nobody is
 * signed in here, so its layout has no account header and no account side menu; the options menu
 * of CountTimer offers the signed-out entries.
 */
public class Login_xlarge extends CountTimer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_xlarge);
		// Held in curentInstance for the CountTimer code; set again in onResume so it names the
		// screen in front.
		curentInstance = this;
		// The login host stores a named screen constant, where the other hosts store a plain
		// number.
		Data.Account.currentActivity = Data.Account.SCREEN_LOGIN;

		((TextView) findViewById(R.id.accountname)).setText("Login");

		if (findViewById(R.id.fragmentContainer) != null) {
			// On recreation the fragment manager restores the existing fragment, so adding
			// another here would stack a duplicate.
			if (savedInstanceState != null) {
				// On recreation this also returns before the uncaught handler below is installed.
				return;
			}
			Login _Login = new Login();
			// The fragment gets the starting intent's extras as its arguments, which is null when
			// none were given.
			_Login.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentContainer, _Login).commit();
		}
		// Uncaught errors on the UI thread are printed and then passed to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				throwable.printStackTrace();
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, throwable);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}
}
