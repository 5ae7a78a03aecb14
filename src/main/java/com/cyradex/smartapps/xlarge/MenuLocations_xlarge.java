package com.cyradex.smartapps.xlarge;

import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MenuLocations;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuLocations_xlarge extends CountTimer 
{
	private GoogleMap mMap;
	SoapObject Request;
	Timer mTimerSeconds;
	public LocationManager locManager;
	public String getSubscription = null;
	public Context context = null;
	boolean err = false;
	int buttonlength = 0, pos;
	String[][] Locations = null;
	boolean showmap = true;
	boolean info = false,loc = false;
	String mbrsep=null, viewL = null, payH = null;
	String accountInfo, mtrReadData, acctPrflData, eBillData, levelizedBillData;
	int infoClick = 0;
	boolean mapsLoaded = false;  
	private MapView map = null;
	private AppSettingsPOJO appSettings;
	
	private int locParam;
    private final int PERMISSIONS_REQUEST_LOCATION = 6578;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;
		Data.Account.currentActivity = 2;
		
		// Uses the shared intntValues set earlier by another screen, as the information screen
		// does.
		init2("Locations", intntValues);
		
		if (findViewById(R.id.fragmentContainer) != null) 
        {
            //when recreated from saved state the fragment is restored already
			if (savedInstanceState != null) {
                // After recreation the saved fragment comes back on its own; adding it here would
                // duplicate it.
                return;
            }

            //Creating an instance of the Fragment (what we want to swap into layout)
            MenuLocations getLocations = new MenuLocations();

            //Adding extras passed into this activity to the new Fragment
            getLocations.setArguments(getIntent().getExtras());

            //Adding the fragment to the layout container 
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, getLocations).commit();
        }

		// Exceptions on the main thread are printed and then passed on to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
		{
			public void uncaughtException(Thread thread, Throwable e) 
			{
				e.printStackTrace();
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, e);
				}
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
