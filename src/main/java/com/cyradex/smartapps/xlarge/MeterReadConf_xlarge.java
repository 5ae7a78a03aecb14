package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MeterReadConf;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

/**
 * Extra-large screen host for the MeterReadConf fragment (the meter reading just sent), with the
 * shared timer and header behaviour of CountTimer.
 */
public class MeterReadConf_xlarge extends CountTimer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;
		// This screen's number is 19, unlike the 35 of the message hosts.
		Data.Account.currentActivity = 19;
		// The title comes from a string resource, not from a menu caption.
		init2(getString(R.string.reading), intntValues);

		if (findViewById(R.id.fragmentContainer) != null) {
			// On recreation the fragment manager restores the existing fragment, so adding
			// another here would stack a duplicate.
			if (savedInstanceState != null) {
				// On recreation this also returns before the uncaught handler below is installed.
				return;
			}
			MeterReadConf _MeterReadConf = new MeterReadConf();
			_MeterReadConf.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentContainer, _MeterReadConf).commit();
		}
		// Uncaught errors on the UI thread are printed, then passed on to the thread group.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				throwable.printStackTrace();
				// ThreadGroup forwards the error to its parent or, at the top, to the default
				// handler when one is set.
				thread.getThreadGroup().uncaughtException(thread, throwable);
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
