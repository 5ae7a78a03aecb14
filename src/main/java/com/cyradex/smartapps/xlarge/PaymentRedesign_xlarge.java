/*
 * Hosts the PaymentRedesign fragment for the selected account member, titled from the payment
 * string resource. When the intent has extras, position and mbrsep are taken from accountDtls, not
 * from the extras. intntValues is built from them and copied to CountTimer, and saved locations
 * are loaded from preferences. An orientation change sets Data.Account.potrait and switches the
 * layout.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.PaymentRedesign;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AccountMember;

import java.util.HashMap;

public class PaymentRedesign_xlarge extends CountTimer {
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.fragment_layout_xlarge);
			curentInstance = this;
			
			Data.Account.currentActivity = 7;

			
			//Receives data from the previous screen activity
			Bundle extras = getIntent().getExtras();
			// The extras are only checked for presence. pos is accountDtls's current position and
			// mbrsep is getMemberSep() of that entry in the member list. With no extras, both keep
			// the values they already had.
			if(extras!=null)
			{
				pos=accountDtls.getPosition();
    		    mbrsep=((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep();
			}

			//Sends data to the next screen
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			if (findViewById(R.id.fragmentContainer) != null) {

				// There is no early return here, so on a restore the fragment manager keeps its
				// existing fragment and the setup below still runs.
				if (savedInstanceState == null) {
					PaymentRedesign firstFragment=new PaymentRedesign();
					firstFragment.setArguments(getIntent().getExtras());
					getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstFragment).commit();
				}
			}
			
			//Sets a label the screen
					
			init2(getString(R.string.payment), intntValues);
	
			CountTimer.intntValues = intntValues;
			Data.Account.fromAcctList = false;
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
	    	// When saved locations exist they are copied into Data.Account, and callGetLocation
	    	// keeps its current value; when none are saved it is set to true.
	    	setLocations=sharedPreferences.getPrefLocations();
	    	if(setLocations!=null) {
	    		Data.Account.locationDetails=setLocations;
	    		if(Data.Account.callGetLocation) {
	    			Data.Account.callGetLocation=true;
	    		} else
	    		Data.Account.callGetLocation=false;
	    	}
	    	else
	    		Data.Account.callGetLocation=true;
		
	}		
	
	@Override
	 protected void onResume() {
		 super.onResume();
		 // curentInstance is set back to this activity each time it resumes.
		 curentInstance = this;
	 }
	
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);

		     if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		     {
		    	 Data.Account.potrait = false;
		    	 changeOrientationLayoutLandscape2();
		     }

		     else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		     {
		    	 Data.Account.potrait = true;
		    	 changeOrientationLayoutPortrait2();
		     }

	}
}
