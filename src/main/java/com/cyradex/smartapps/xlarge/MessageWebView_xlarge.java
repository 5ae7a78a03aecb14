package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MessageWebView;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.Menus;

/**
 * Extra-large screen host for the MessageWebView fragment (the page an announcement links to),
 * with the shared timer and header behaviour of CountTimer.
 */
public class MessageWebView_xlarge extends CountTimer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;
		// This is the same screen number, 35, as the message list and detail hosts.
		Data.Account.currentActivity = 35;
		// The menu caption of the communications screen is the title, or the fixed default.
		String name = Menus.getMenuString("UtilityCommunications");
		// A null or empty caption falls back to the fixed title.
		if (name != null && name.length() > 0)
			init2(name, intntValues);
		else
			init2("Member Communications", intntValues);

		if (findViewById(R.id.fragmentContainer) != null) {
			// On recreation the fragment manager restores the existing fragment, so adding
			// another here would stack a duplicate.
			if (savedInstanceState != null) {
				// Returning here on recreation also skips the uncaught handler set below.
				return;
			}
			MessageWebView _MessageWebView = new MessageWebView();
			// The extras go through as arguments, and are null when the screen was started without
			// any.
			_MessageWebView.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentContainer, _MessageWebView).commit();
		}
		// Uncaught errors on the UI thread are printed and then passed to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is set on this thread only, and the process-wide default stays in place.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				throwable.printStackTrace();
				// Without a default handler the printout is all that happens.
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
		// Any orientation other than these two leaves potrait and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}
}
