/*
 * Large-screen account info screen: sets the fragment layout, marks AccountInfo as the selected
 * menu in app preferences, sets the title through the inherited init2, and adds an AccountInfo
 * fragment to the container on first creation. Orientation changes record the portrait flag in
 * Data.Account and call the base class layout method for that orientation.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.MenuActionType;

public class AccountInfo_xlarge extends CountTimer{
	 
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   Data.Account.inAccList = false;
	   setContentView(R.layout.fragment_layout_xlarge);
	   AppSharedPreferences appSharedPreferences =  AppSharedPreferences.getSharedPreferences(getApplicationContext());
	   appSharedPreferences.setSelectMenu(MenuActionType.AccountInfo.name());
	   // The inherited curentInstance is pointed at this screen here and again in onResume, so it
	   // refers to this screen whenever it returns to the foreground.
	   curentInstance = this;
	   Data.Account.currentActivity = 2;
	   init2("Account Info", intntValues);
	   if (findViewById(R.id.fragmentContainer) != null) {
			 // On restore the fragment manager re-adds the saved fragment, so adding another would
			 // duplicate it; this return also skips the handler setup below.
			 if (savedInstanceState != null) {
			     return;
			 	}
			 AccountInfo _AccountInfo = new AccountInfo();
			 _AccountInfo.setArguments(getIntent().getExtras());
			 getSupportFragmentManager().beginTransaction()
			 	.add(R.id.fragmentContainer, _AccountInfo).commit();
	   	} 
	   // This handler prints the stack trace, then passes an uncaught error on the UI thread on to
	   // the default handler.
	   final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	   Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		   
		   @Override
		   public void uncaughtException(Thread thread, Throwable throwable) {
			   throwable.printStackTrace();
			   // defaultHandler was captured once at creation, so a default handler set later is
			   // not reached from here; with none set, the error is only printed.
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
			try {
				init2("Account Info", intntValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  
	  @Override
		public void onConfigurationChanged(Configuration _newconfig) {
		  super.onConfigurationChanged(_newconfig);
		  		 if (_newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					   Data.Account.potrait = false;
					   changeOrientationLayoutLandscape2();
					  } else if (_newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					   Data.Account.potrait = true;
					   changeOrientationLayoutPortrait2();
					  }
		 }
	 }
