/*
 * Lists past payments passed in as a two-dimensional String table, one row per payment, showing
 * columns 0, 1 and 6. onCreate reads the table and the account keys from the intent. It copies
 * them into CountTimer and intntValues, calls init2, loads saved locations and attaches the list
 * adapter. The back key is ignored. An orientation change rebuilds the adapter and switches the
 * layout. Two TimerTask classes start and stop the frame animation on the image view.
 */
package com.cyradex.smartapps.xlarge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentHistory_xlarge extends CountTimer {
	ListView myListView;
	String viewL = null;
	String payH=null;
	String mbrsep=null;
	int pos;
	boolean check=false;
	boolean bill=false;
	boolean loc=false;
	boolean info=false;
	TextView text1;
	TextView text2;
	TextView text7;
	Intent intent;
	/**
	 * Payment rows from the "PaymentData" extra. Any cell may hold the text EMPTY for a blank
	 * value, which the adapter strips.
	 */
	String [][]PaymentData=null;
	HashMap<String, Object> intntValues ;
	int buttonlength;
	boolean errHandling=false, version=false;
	String errMessage;
	Timer mTimerSeconds;
	protected Message listener;
	SharedPreferences app_Preferences;
	public String setLocations;
	AlertBoxes alBoxes = new AlertBoxes();

	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		 	setContentView(R.layout.paymenthist);
			curentInstance = this;
			getWindow().setSoftInputMode(3);
			
			Data.Account.currentActivity = 13;
			
			// A crash on this thread is shown as a toast from a new thread, which needs its own
			// Looper to display it, and is then passed on to the thread group.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, final Throwable ex) {
					new Thread() {
						public void run() 
						{ Looper.prepare();
						 Toast.makeText(PaymentHistory_xlarge.this, ex.getMessage()+ "\n" +ex.getStackTrace(), Toast.LENGTH_LONG).show();
						 Looper.loop(); } 
					}.start();
					thread.getThreadGroup().uncaughtException(thread, ex);
				 }
		        });
			//Receives data from the previous screen activity
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				payH = extras.getString("PaymentHistory");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				PaymentData=(String[][]) extras.getSerializable("PaymentData");
			}
			// This class declares its own payH-style fields, mbrsep, pos and intntValues, which
			// hide CountTimer's. So the values reach the base class only through these explicit
			// copies.
			CountTimer.payH = payH;
	        CountTimer.mbrsep = mbrsep;
	        CountTimer.pos = pos;


			
			//Sends data to the next screen
	        intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("PaymentHistory", payH);

			// The device's Android ID is passed on to later screens under hrdwrId.
			String android_id = Settings.System.getString(getContentResolver(),
	                Settings.System.ANDROID_ID);
			intntValues.put("hrdwrId", android_id);
			init2("Payment History", intntValues);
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
			// Same reason as above. The map, preferences and locations are copied to the
			// CountTimer fields hidden by this class, and super.app_Preferences is used to reach
			// the base field.
			CountTimer.intntValues = intntValues;
	    	super.app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;

			findViewById(R.id.back);
			
	        myListView = (ListView) findViewById(R.id.mybillView);
	        
			
	        myListView.setAdapter(new MyCustomAdapter());
	        // A cache color hint of 0 (transparent) lets the list's background show through while
	        // it scrolls.
	        myListView.setCacheColorHint(0);
	        
	        try{
	        // The meter-read view is hidden in portrait or when show is set. Any exception here is
	        // swallowed so that onCreate still completes.
	        if(show||Data.Account.potrait)
	        	meterRead.setVisibility(android.view.View.GONE);
	        }catch(Exception e){}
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
	    
	     // A new adapter makes the list inflate its rows again under the new configuration.
	     myListView.setAdapter(new MyCustomAdapter());
	     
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
	/**
	 * Without a call to super, the back key does not finish this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	
	
	class MyCustomAdapter extends BaseAdapter {

		
		   @Override
		   public int getCount() {
			   
			   // Without a "PaymentData" extra the table stays null and the list shows no rows.
			   return PaymentData == null ? 0 : PaymentData.length;
		   }

		   @Override
		   public String getItem(int position) {
		       return null;
		   }

		   @Override
		   public long getItemId(int position) {
		       return position;
		   }

		   @Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		       // A new row is inflated on every call, with the layout chosen by
		       // deviceConfig.getIsArchosRes(). convertView is not reused, so text1, text2 and
		       // text7 end up pointing at the last row built.
		       LayoutInflater inflater = getLayoutInflater();
		       if(deviceConfig.getIsArchosRes())
		    	   convertView = inflater.inflate(R.layout.archos_payhist_listitem, parent,false);
		       else
		    	   convertView = inflater.inflate(R.layout.paymenthis_list_item, parent,false);

					text1 = (TextView) convertView.findViewById(R.id.paydate);
					text2 = (TextView) convertView.findViewById(R.id.amount);
					text7 = (TextView) convertView.findViewById(R.id.ccauth);
					
					// EMPTY is stripped and the text trimmed. For example, a row starting
					// {"EMPTY", " 12.50 "} shows a blank date and "$12.50". A short row or a null
					// cell throws, and filling stops at that cell, leaving the remaining views as
					// inflated.
					try{
						text1.setText(PaymentData[position][0].replace("EMPTY", "").trim());
						text2.setText("$"+PaymentData[position][1].replace("EMPTY", "").trim());
						text7.setText(PaymentData[position][6].replace("EMPTY", "").trim());
					}catch(Exception e){}

		       return convertView;
		   }


		 }

	/**
	 * Stops the frame animation set as the background of R.id.image. As a TimerTask it runs on the
	 * Timer's thread when scheduled.
	 */
	class MyAnimationRoutine2 extends TimerTask {

    	public void run() 
    	{
    		((AnimationDrawable) ((ImageView) findViewById(R.id.image)).getBackground()).stop();
    	}
	  }

	/**
	 * Starts the same frame animation on R.id.image, also from the Timer's thread.
	 */
	class MyAnimationRoutine extends TimerTask {

    	public void run() 
    	{
    		((AnimationDrawable) ((ImageView) findViewById(R.id.image)).getBackground()).start();
    	}
	  }

}
