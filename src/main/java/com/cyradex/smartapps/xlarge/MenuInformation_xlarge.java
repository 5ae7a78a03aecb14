/*
 * Hosts the MenuInformation fragment inside fragment_layout_xlarge and hands it this activity's
 * intent extras. onCreate records this screen as the current CountTimer instance, sets
 * Data.Account.currentActivity, and calls init2 with "Information" and the inherited intntValues.
 * It adds the fragment only on a fresh start. Orientation changes update Data.Account.potrait and
 * call the inherited layout switchers.
 */
package com.cyradex.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MenuInformation;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AppConfig;

import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

@SuppressLint("Registered")
public class MenuInformation_xlarge extends CountTimer
{
	public String getSubscription = null;
	SoapObject Request;
	Timer mTimerSeconds;
	int pos;
	int buttonlength = 0;
	TextView route;
	ListView myListView;
	boolean err = false, postmail = false, email = false, loc = false, errHandling = false;
	String permessage,persub,peraccno,pername,peradd,toadd;
	String[][] Locations = null;
	String mbrsep = null, Location = null;
	String viewL = null, payH = null, errMessage;
	String accountInfo, mtrReadData, acctPrflData, eBillData;
	
	public LocationManager locManager;
    public LocationListener locationListener;
    private int locationPosition;
    private int dialPosition;
    int countLength = 0;
    private final int PERMISSIONS_REQUEST_LOCATION = 6578;
    private final int PERMISSIONS_REQUEST_CALL = 1878;
    ProgressDialog dialog;
    private AppConfig appConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		// Set after super.onCreate here, and set again in onResume, so the shared reference
		// follows whichever screen is in front.
		curentInstance = this;
		Data.Account.currentActivity = 2;
		
		init2("Information", intntValues);
		
		// The fragment is added only when the layout has the container; without it, nothing is
		// placed on the screen.
		if (findViewById(R.id.fragmentContainer) != null) 
        {

            //when recreated from saved state the fragment is restored already
			if (savedInstanceState != null) {
                // Returning here also skips installing the exception handler below on a recreate.
                return;
            }

            //Creating an instance of the Fragment (what we want to swap into layout)
			MenuInformation Fragment_switch = new MenuInformation();

            //Adding extras passed into this activity to the new Fragment
			Fragment_switch.setArguments(getIntent().getExtras());

            //Adding the fragment to the layout container 
			getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, Fragment_switch).commit();
        }
		
		// Uncaught exceptions on the main thread are printed and then passed on to the thread
		// group.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable e) 
			{
				e.printStackTrace();
				// The thread group's handler goes on to the process's usual handling of the crash,
				// so printing the trace does not stop the app from going down.
				thread.getThreadGroup().uncaughtException(thread, e);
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
        
        //checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Data.Account.potrait = false;
        	changeOrientationLayoutLandscape2();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	Data.Account.potrait = true;
        	changeOrientationLayoutPortrait2();
        }
    }
}
