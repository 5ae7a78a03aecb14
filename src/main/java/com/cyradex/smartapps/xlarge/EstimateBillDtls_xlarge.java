/*
 * Shows an estimated bill for one account, built from XML-like node text passed in the intent, and
 * offers buttons to estimate again or return to account information. onCreate reads the extras,
 * publishes the account key and position to CountTimer's static fields, and hands the header title
 * and intntValues to init2. It then fills the labels from the estimateBill nodes and works out the
 * estimated charge as net minus arrears. Both buttons set the static OnProgrsBakgrndProcess.button
 * before starting that task, which decides what it runs. Orientation changes update
 * Data.Account.potrait and redo the layout without recreating the activity.
 */
package com.cyradex.smartapps.xlarge;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuBgrdColor;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EstimateBillDtls_xlarge extends CountTimer {
	
	Button returnBtn, estimatAgain;
	DecimalFormat formatter;
	
	String estimateBillDtls,mtrReadData,acctPrflData,accountInfo,srvcAddrs, mbrsep;
	int pos;
	
	SharedPreferences app_Preferences;
	public String setLocations,setProfile;
	HashMap<String,Object> intntValues;
	/**
	 * The back key does nothing on this screen.
	 */
	private static final View estimateBill = null;
	RelativeLayout.LayoutParams parms2;
	
	AlertBoxes alBoxes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estimate_billdetails);
		// Stored both here and in onResume, so curentInstance refers to this activity again after
		// the user returns to it.
		curentInstance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		try{
		    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		       public void uncaughtException(Thread t, Throwable ex) {     
		           t.getThreadGroup().uncaughtException(t, ex);
		       }
		   });
		}catch(SecurityException e){
		    // Not allow to change the handler.
		}
		
		 Bundle extras = getIntent().getExtras();
		 if(extras !=null) {
			 mbrsep = extras.getString("mbrsep");
			 // The position arrives as a string. A missing or non-numeric value makes parseInt
			 // throw, and without extras pos stays 0.
			 pos =Integer.parseInt(extras.getString("position"));
			 accountInfo = extras.getString("AccountInfo");
			 mtrReadData = extras.getString("metrDtsData");
			 estimateBillDtls = extras.getString("estimateBill");
			 srvcAddrs = extras.getString("srvcAddrs");
			 acctPrflData = extras.getString("actPrflData");
		 }
		
		 CountTimer.mbrsep = mbrsep;
		 CountTimer.pos = pos;

	     intntValues = new HashMap<String, Object>();
	     
	     intntValues.put("mbrsep", mbrsep);
		 intntValues.put("position", pos);
		 intntValues.put("AccountInfo", accountInfo);
		 
			 String deviceId = Settings.System.getString(this.getContentResolver(),
			         Settings.Secure.ANDROID_ID);
		 
		 intntValues.put("hrdwrId", deviceId);
		
		init2("Estimated Bill Description", intntValues);
		
		 // The first layout is chosen by comparing the width and height from the parent; later
		 // switches go through onConfigurationChanged.
		 if(width>height){
 			
 			estimateBillDtlsAlignLandscape();
 			
 		}else{
 			
 			estimateBillDtlsAlignPotrait();
 			
 		}
		formatter = UtilMethods.getFormatter();
		 Data.Account.fromAcctList = false;
		 
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();
		// With saved locations, Data.Account.callGetLocation keeps its value; with none, it is
		// forced true.
		if((setLocations!=null)){
			Data.Account.locationDetails=setLocations;
			if(Data.Account.callGetLocation){
								Data.Account.callGetLocation = true;
									}else{
							Data.Account.callGetLocation = false;
									}
								}else{
								Data.Account.callGetLocation = true;
						}
		
		try{
			 TextView estmtdActView=(TextView) findViewById(R.id.estmtdActVal);
			 TextView meterView=(TextView) findViewById(R.id.meterVal);
			 TextView rdngDateView=(TextView) findViewById(R.id.rdngDateVal);
			 TextView srvcAddrsView=(TextView) findViewById(R.id.srvcAddrsVal);
			 TextView noOfDaysView=(TextView) findViewById(R.id.noOfDaysVal);
			 TextView crntRdngView=(TextView) findViewById(R.id.crntRdngVal);
			 TextView prvsRdngView=(TextView) findViewById(R.id.prvsRdngVal);
			 TextView multiplierView=(TextView) findViewById(R.id.multiplierVal);
			 TextView usageView=(TextView) findViewById(R.id.usageVal);
			 TextView estBilAmtView=(TextView) findViewById(R.id.estBilAmtVal);
			 TextView priorBalView=(TextView) findViewById(R.id.priorBalVal);
			 TextView totalAmtView=(TextView) findViewById(R.id.totalAmtVal);
			 estimatAgain = (Button) findViewById(R.id.estimateAgn);
		     returnBtn = (Button) findViewById(R.id.returnBtn);
			
			UtilMethods estimateBillDtlsDisply = new UtilMethods(getApplicationContext());
			
			estmtdActView.setText(mbrsep);
			
			meterView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "meter"));
			rdngDateView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "readDate"));
			noOfDaysView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "numberDaysofsvc"));
			crntRdngView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "meterRead"));
			prvsRdngView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "prevmeterRead"));
			multiplierView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "mult"));
			usageView.setText(estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "kwh").toString().trim());
			// Prior balance and total are shown as raw node text after a "$". Only the estimated
			// amount is computed and run through the formatter.
			priorBalView.setText("$"+estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "arrears").toString().trim());
			totalAmtView.setText("$"+estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "net").toString().trim());
			try{
			String netAmt = estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "net").toString().trim();
		
			String priorBal = estimateBillDtlsDisply.getTheNodeValue(estimateBillDtls, "arrears").toString().trim();
			
			// A minus sign anywhere in the text, such as a trailing "20.00-", is moved to the
			// front so that parseDouble accepts it. Commas are removed just before parsing.
			if(netAmt.contains("-")){
				String tempNetAmt = netAmt.replace("-", "");
				netAmt = "-"+tempNetAmt;
			}
			if(priorBal.contains("-")){
				String tempPrior = priorBal.replace("-", "");
				priorBal = "-"+tempPrior;
			}
			
			// Subtract
			String estimatedBal =  (Double.valueOf(Double.parseDouble(netAmt.replace(",", ""))-Double.parseDouble(priorBal.replace(",", "")))).toString();
			
			 // A negative result is shown with its sign after the number. For example, net 10 and
			 // arrears 30 give -20.0, shown as "$" followed by formatted 20.0 and then "-".
			 if(estimatedBal.contains("-")){
				String etmtBal  = estimatedBal.replace("-", "");
			    estBilAmtView.setText("$"+formatter.format(Double.parseDouble(etmtBal))+"-");
			}else{
				estBilAmtView.setText("$"+formatter.format(Double.parseDouble(estimatedBal)));
			}
			 
			}catch (Exception e) {
				
					e.printStackTrace();
			}
			 srvcAddrsView.setText(srvcAddrs);
						
			
		}catch (Exception e) { }
		
		estimatAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnProgrsBakgrndProcess.button = "estimatebill";
				new OnProgrsBakgrndProcess(EstimateBillDtls_xlarge.this,intntValues).execute();	
				}
		});
		
       
        returnBtn.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View v) {
            	OnProgrsBakgrndProcess.button = "AccountInfo";
            	// The task is created with the same intntValues map built in onCreate, so it gets
            	// the account key, position, AccountInfo and hardware id.
            	new OnProgrsBakgrndProcess(EstimateBillDtls_xlarge.this,intntValues).execute(0L);	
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
	  // Orientation changes are handled in place: the shared portrait flag is updated before the
	  // parent and local layouts are redone.
	  if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		  Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
			estimateBillDtlsAlignLandscape();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		  Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
			estimateBillDtlsAlignPotrait();
		}
	
	 }
	 private void estimateBillDtlsAlignLandscape() {
	}
	 
	 private void estimateBillDtlsAlignPotrait() {
	 }

	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
	 		MenuInflater inflater = getMenuInflater();
	 		// Versions below 3.0 use the small menu with a custom background; later versions use
	 		// menu_large.
	 		if(Data.Account.osVersion<3.0){
	 			inflater.inflate(R.menu.menu, menu);
	 			new MenuBgrdColor().setMenuBackground(this);
	 		}else{
	 		     inflater.inflate(R.menu.menu_large, menu);
			}			
			return true; 
		}
	    	
	 	@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			
			// Hides items by index, so the inflated menu must have at least nine items or getItem
			// throws.
			menu.getItem(6).setVisible(false);
			menu.getItem(5).setVisible(false);
			menu.getItem(3).setVisible(false);
			menu.getItem(4).setVisible(false);
			menu.getItem(2).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(0).setVisible(false);
			menu.getItem(7).setVisible(false);
			menu.getItem(8).setVisible(false);
			
			return true;
		}
	
	@Override
	public void onBackPressed() {
		
	}
}
