/*
 * Hosts the FgtPassword fragment in a CountTimer-based activity. The fragment is added only on
 * first creation, so a restored instance keeps its existing fragment, and it receives the launch
 * intent's extras as its arguments.
 */
package com.cyradex.smartapps;

import android.os.Bundle;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.FgtPassword;

public class FgtPasswordActivity extends CountTimer {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
	   super.onCreate(savedInstanceState);	   
	   setContentView(R.layout.fragment_layout);
	   if (findViewById(R.id.fragmentContainer) != null) {
           if (savedInstanceState != null) {
                  return;
           }

           FgtPassword firstFragment = new FgtPassword();

           firstFragment.setArguments(getIntent().getExtras());
           getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstFragment).commit();
    }
	}
}
