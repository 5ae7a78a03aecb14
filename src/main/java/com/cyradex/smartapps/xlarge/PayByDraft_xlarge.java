/*
 * Hosts the pay-by-draft fragment in the xlarge layout under CountTimer and records activity code
 * 10. Position comes from accountDtls, and mbrsep comes from the member at that position; both go
 * into a map passed with the title to init2. The fragment is added only on first creation, with
 * the intent extras as its arguments. Orientation changes set Data.Account.potrait and call the
 * matching layout method.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.PayByDraft;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AccountMember;

import java.util.HashMap;

public class PayByDraft_xlarge  extends CountTimer {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		  setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;

		Data.Account.currentActivity = 10;		
		// Getting the intent object for getting the AccountInfo,
		// position ,mberSep etc.
		Bundle extras = getIntent().getExtras();

		// Extras only gate the lookup; the values come from accountDtls. If the member is not an
		// AccountMember, the cast fails and mbrsep keeps its prior value.
		if (extras != null) {
			pos = accountDtls.getPosition();
			try {
				mbrsep =((AccountMember)accountDtls.getMemberList().get(pos)).getMemberSep();
			} catch (ClassCastException e) {

			}
		}

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		init2(getString(R.string.pay_by_draft), intntValues);
		

	        //checking the fragment container already present or not
	        if (findViewById(R.id.fragmentContainer) != null) {

	            // On recreation the fragment manager restores the fragment already added, so
	            // adding another would show a second copy.
	            if (savedInstanceState != null) {
	                return;
	            }

	            // Create an instance of the PayByDraft fragment
	            PayByDraft payByDraft = new PayByDraft();
	            // Pass the activity's extras to the fragment as arguments
	            payByDraft.setArguments(getIntent().getExtras());
	            // Add the fragment to the fragmentContainer
	            getSupportFragmentManager().beginTransaction()
	                  .add(R.id.fragmentContainer, payByDraft).commit();
}	

		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on resume so curentInstance points at this screen after returning to it.
		curentInstance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Other orientation values leave the flag and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();

		}
	}
}
