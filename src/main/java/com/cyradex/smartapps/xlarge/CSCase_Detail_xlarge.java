/*
 * Large-screen case detail screen: takes mbrsep and position from the intent, falling back to the
 * shared member separator, stores them in a new intntValues map, titles the screen from the menu
 * configuration, and adds a CSCase_Detail fragment with the intent's extras unless the activity is
 * being restored. Orientation changes update the portrait flag and the base layout.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.CSCase_Detail;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.Menus;

import java.util.HashMap;

public class CSCase_Detail_xlarge extends CountTimer { 
	 
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_layout_xlarge);
			curentInstance = this;
			Data.Account.currentActivity = 35;
			/******** Getting values from Menu **************/
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				mbrsep = extras.getString("mbrsep");
				// getInt returns 0 when position is absent.
				pos = extras.getInt("position");

			}
			// When no extras arrive or mbrsep is empty, Data.Account.membersep is used instead.
			if (mbrsep == null || mbrsep.length() == 0) {
				mbrsep = Data.Account.membersep;
			}
			/****** Adding required values into map *******/
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			// The title comes from the UtilityCommunications menu entry; a null or empty entry
			// falls back to "Member Communications".
			String name = Menus.getMenuString("UtilityCommunications");
			if (name != null && name.length() > 0)
				init2(name, intntValues);
			else
				init2("Member Communications", intntValues);
			// Because the handler is installed before the restore check below, restored instances
			// get it too.
			try {
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {

							@Override
							public void uncaughtException(Thread paramThread,
									Throwable paramThrowable) {
								paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
							}
						});
			} catch (SecurityException e1) {
				e1.printStackTrace();
			}
			if (findViewById(R.id.fragmentContainer) != null) {
				 if (savedInstanceState != null) {
				     return;
				 	}
				 CSCase_Detail _CSCase_Detail = new CSCase_Detail();
				 _CSCase_Detail.setArguments(getIntent().getExtras());
				 getSupportFragmentManager().beginTransaction()
				 	.add(R.id.fragmentContainer, _CSCase_Detail).commit();
		    	} 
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
