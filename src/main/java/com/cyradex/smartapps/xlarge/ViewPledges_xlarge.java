package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.ViewPledges;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

/**
 * Extra-large screen host for the ViewPledges fragment (the pledges of the account), with the
 * shared timer and header behaviour of CountTimer.
 */
public class ViewPledges_xlarge extends CountTimer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;
		// This screen's own number is 34.
		Data.Account.currentActivity = 34;
		init2(getString(R.string.viewpledgesList), intntValues);

		if (findViewById(R.id.fragmentContainer) != null) {
			// On recreation the fragment manager restores the existing fragment, so adding
			// another here would stack a duplicate.
			if (savedInstanceState != null) {
				// On recreation this returns before the uncaught handler below is installed.
				return;
			}
			ViewPledges _ViewPledges = new ViewPledges();
			// ViewPledges reads the position as text; the starter passes it as a number.
			Bundle args = new Bundle();
			// These are the inherited mbrsep and pos, not this intent's extras.
			args.putString("mbrsep", mbrsep);
			// A position of 3, for example, is passed as "3".
			args.putString("position", String.valueOf(pos));
			_ViewPledges.setArguments(args);
			getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentContainer, _ViewPledges).commit();
		}
		// Uncaught errors on the UI thread are printed and then passed to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Only this thread gets the handler; other threads keep the default one.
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Other orientations leave potrait and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}
}
