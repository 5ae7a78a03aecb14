/*
 * Hosts the PaymentProfile fragment in a single container layout and hands it this activity's
 * intent extras. This screen reads no extras itself, so init2 receives whatever intntValues
 * already holds. The fragment is added only on a fresh start; on a restore onCreate returns early.
 * An orientation change sets Data.Account.potrait and switches the layout.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.PaymentProfile;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

public class PaymentProfile_xlarge extends CountTimer {

		
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.fragment_layout_xlarge);
			curentInstance = this;

			Data.Account.currentActivity = 15;

		init2("Payment Profile", intntValues);
		if (findViewById(R.id.fragmentContainer) != null) {

			if (savedInstanceState != null) {
				return;
			}

			PaymentProfile firstFragment=new PaymentProfile();
			firstFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstFragment).commit();
		}
	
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
