/*
 * Hosts the user-ID screen. onCreate sets a header title that reads as change or create, depending
 * on whether the account already has a user name. It then adds a UserIdFragment, carrying the
 * intent extras, into fragmentContainer. Orientation changes update the shared portrait flag and
 * switch the layout to match.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.UserIdFragment;

public class CreateUserId_xlarge extends CountTimer
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance=this;
		Data.Account.currentActivity = 6;
		if(accountDtls.getUserName() != null)
			init2(getString(R.string.changeUserId),intntValues);
		else
			init2(getString(R.string.createUserID),intntValues);
		
		if(findViewById(R.id.fragmentContainer) != null) 
		{
			// On recreation the fragment manager restores the earlier fragment, so adding another
			// would stack a duplicate. This return also skips installing the uncaught-exception
			// handler below.
			if(savedInstanceState != null)
				return;
			UserIdFragment idFrgmnt = new UserIdFragment();
			idFrgmnt.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, idFrgmnt).commit();
		}
		
		// This handler prints the stack trace, then passes the exception on to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread t,	Throwable e) {e.printStackTrace(); if(defaultHandler != null) defaultHandler.uncaughtException(t, e);}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this screen as the current instance again each time it returns to the
		// foreground.
		curentInstance=this;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	super.onConfigurationChanged(newConfig);
			
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
	{
		Data.Account.potrait=false;
		changeOrientationLayoutLandscape2();
	}
	else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	{
		Data.Account.potrait=true; 
		changeOrientationLayoutPortrait2();
	}
	}
}
