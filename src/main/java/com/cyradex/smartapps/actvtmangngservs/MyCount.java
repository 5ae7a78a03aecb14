/*
 * Counts down the inactivity timeout and, when it ends, sends the user back to Splash if a member
 * number is set and the app is in the foreground.
 */
package com.cyradex.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;

public class MyCount extends CountDownTimer {
	Context cntxt;
	
    public MyCount(long millisInFuture, long countDownInterval, Context context) {
       super(millisInFuture, countDownInterval);
      
       this.cntxt = context;
    }

    @Override
    public void onFinish() {
    	// If either check fails nothing happens, and the timer stays finished until an activity
    	// creates a new one.
    	if(AccountDtls.getAccountDtls().getMemberNumber() != null && AppConfig.getAppConfig().isAppActiveState()){
	    	Intent intend = new Intent(cntxt,Splash.class);
	        System.gc();
	        cntxt.startActivity(intend);
	        Data.Account.counter.cancel();
    	}
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
