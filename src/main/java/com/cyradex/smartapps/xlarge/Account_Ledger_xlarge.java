/*
 * Large-screen account ledger screen: sets the fragment layout, records itself as the current
 * instance, sets the title through init2, then adds an AccountLedger fragment carrying the
 * intent's extras unless the activity is being restored. Orientation changes update
 * Data.Account.potrait and call the matching base class layout method.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.AccountLedger;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

public class Account_Ledger_xlarge extends CountTimer  {
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.fragment_layout_xlarge);
	   curentInstance = this;
	   Data.Account.currentActivity = 15;
	   // Nothing in this class fills intntValues before it is handed to init2; it holds whatever
	   // the base class left there.
	   init2("Account Ledger", intntValues);
      
	   if (findViewById(R.id.fragmentContainer) != null) {
		 if (savedInstanceState != null) {
		     return;
		 	}
		 AccountLedger _AccountLegder = new AccountLedger();
		 _AccountLegder.setArguments(getIntent().getExtras());
		 getSupportFragmentManager().beginTransaction()
		 	.add(R.id.fragmentContainer, _AccountLegder).commit();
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
