/*
 * Shows and saves the e-mail addresses used for delinquent-account notices, as one tab inside
 * ENotificationTab_xlarge. onCreate reads mbrsep, position and eBillData from the launch intent
 * and fills the spinner from the static edilnqTypes list that the tab host loads. It then calls
 * addingEDeliquentData to prefill the fields from eBillData. Pressing submit runs a fixed chain of
 * field checks; when all of them pass, it hands an update request to ENotificationsServices under
 * the service name UpdateEbilldetails. The spinner label the user picks is turned back into its
 * code through edelinnqTypesMap.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.services.ENotificationsServices;
import com.cyradex.smartapps.util.NavigationListener;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDelinquent_xlarge extends CountTimer {
	
	 public String setLocations;
	 public  String setProfile;
	
	String mbrsep;
	int  pos;
	String eBillData;
	Spinner spinner;
	String deviceId;
	AlertDialog.Builder alertbox;
	Button submit;
	HashMap<String, String> edelinnqTypesMap;
	/**
	 * Default spinner labels; onCreate overwrites them by index with the labels from
	 * ENotificationTab_xlarge.edilnqTypes before the adapter is built.
	 */
	String[] select = { "Paper", "E-Delinquent", "Paper & E-Delinquent" };
	EditText Email1, Email2, CnfrmEmail1, CnfrmEmail2;
    Pattern pattern=null;
	/**
	 * Set true on the first run of addingEDeliquentData; onResume reloads the fields only after
	 * that has happened.
	 */
	Boolean valuesadded = false;
	SharedPreferences app_Preferences;
	String notificationData = null;
	 String accountInfo;
	HashMap<String,Object> intntValues;
	 RelativeLayout  metrboxnbtnLayout;
	 float scale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		
			// The title bar is removed only on versions below 3.0, and requestWindowFeature has to
			// come before setContentView for it to take effect.
			if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.edelinquent);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			eBillData = extras.getString("eBillData");
		}
		
		
		// If the thread refuses the handler with a SecurityException, the activity carries on
		// without it.
		try 
		{
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{ 
			public void uncaughtException(Thread paramThread, Throwable paramThrowable) 
			{ 
			// uncaught exceptions on this thread are passed on to the thread group
			paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
				
			} 
			});
		} catch (SecurityException localSecurityException) 
		{ 
		}
		
		

		
		// This map carries mbrsep, position and, further down, the hardware id for the
		// NavigationListener built below.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		// extras is read again here only when present, as in the check above.
		if (extras != null) {
			eBillData = extras.getString("eBillData");
		}
		Data.Account.fromAcctList=false;
		
		final UtilMethods utilObj = new UtilMethods(getApplicationContext());
		// spinner labels come from the delinquent types passed to the tab host
		edelinnqTypesMap = new HashMap<String, String>();
		for (int i = 0; i < ENotificationTab_xlarge.edilnqTypes.size(); i++) {
			String []temp = ENotificationTab_xlarge.edilnqTypes.get(i);
			// Each entry is read as {code, label}: the label goes on the spinner at index i and
			// the map points from that label back to its code, so submit can send the code for
			// whatever label is showing.
			edelinnqTypesMap.put(temp[1], temp[0]);
			select[i] = temp[1];
		}
		String Devicid = android.provider.Settings.System.getString(
				EDelinquent_xlarge.this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		intntValues.put("hrdwrId",Devicid);
		new NavigationListener(this,intntValues);
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(EDelinquent_xlarge.this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();
		
		
		
		// With stored locations, locationDetails is set from them and callGetLocation keeps
		// whatever value it already had; with none, callGetLocation is forced true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
			if (!Data.Account.callGetLocation) {
				Data.Account.callGetLocation = false;
			} else {
				Data.Account.callGetLocation = true;
			}

		} else {
			Data.Account.callGetLocation = true;
		}
		
		
		
		String Devicid2 = android.provider.Settings.System.getString(
				EDelinquent_xlarge.this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		submit = (Button) findViewById(R.id.submit);
		Email1 = (EditText) findViewById(R.id.email1val);
		Email2 = (EditText) findViewById(R.id.email2val);
		CnfrmEmail1 = (EditText) findViewById(R.id.cnfrmemailval);
		CnfrmEmail2 = (EditText) findViewById(R.id.cnfrmemail2val);
		spinner = (Spinner) findViewById(R.id.suffix1);
		// The adapter is built from select after the loop, so it shows the labels copied from
		// edilnqTypes.
		ArrayAdapter<String> storeNamesAdapter2 = utilObj.creatSpinAdapterXlarge(select, EDelinquent_xlarge.this);
		spinner.setAdapter(storeNamesAdapter2);
		
		// Runs only after the views and adapter exist, since it sets the spinner position and
		// field texts; it runs again from onResume.
		addingEDeliquentData();
		spinner.requestFocus();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedFilter = parent.getItemAtPosition(position)
						.toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Values are trimmed, so a field holding only spaces counts as empty in every
				// check below.
				String eid1 = Email1.getText().toString().trim();
				String eid2 = Email2.getText().toString().trim();
				String cemail1 = CnfrmEmail1.getText().toString().trim();
				String cemail2 = CnfrmEmail2.getText().toString().trim();

				alertbox = new AlertDialog.Builder(EDelinquent_xlarge.this);

				pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);

				Matcher m1 = pattern.matcher(eid1);
				Matcher cm1 = pattern.matcher(cemail1);

				Matcher m2 = pattern.matcher(eid2);
				Matcher cm2 = pattern.matcher(cemail2);

				boolean validemail = m1.matches();
				boolean cvalidemail = cm1.matches();
				boolean validemail2 = m2.matches();
				boolean cvalidemail2 = cm2.matches();

				// Checks run in a fixed order and stop at the first failure, showing one message
				// and focusing that field. E-Mail 1 must be filled and valid, and its confirm
				// field must be filled, valid and equal to it. E-Mail 2 is optional, but once
				// either of its two fields is filled, both must be filled, valid and equal.
				if (eid1 != null && (eid1 != null && eid1.length() > 0)) {
					if (eid1.length() > 0 && !validemail) {
						alertbox.setMessage("E-Mail 1: Invalid e-mail address format.");
						alertShow();
						Email1.requestFocus();
					}
					else {
						if (cemail1 != null
								&& (cemail1 != null && cemail1.length() > 0)) {
							if (cemail1.length() > 0 && !cvalidemail) {
								alertbox.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
								alertShow();
								CnfrmEmail1.requestFocus();
							} else {
								// String equality is exact, so addresses that differ only in
								// letter case are rejected here even though the pattern ignores
								// case.
								if (!eid1.equals(cemail1)) {
									alertbox.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
									alertShow();
									CnfrmEmail1.requestFocus();
								} else {
									if (eid2.length() > 0 && !validemail2) {
										alertbox.setMessage("E-Mail 2: Invalid e-mail address format.");
										alertShow();
										Email2.requestFocus();
									}

									else {
										if (eid2.length() > 0
												&& (cemail2 == null || cemail2
														.length() <= 0)) {
											alertbox.setMessage("Confirm E-Mail 2: The required field is empty.");
											alertShow();
											CnfrmEmail2.requestFocus();
										}

										else {
											if (cemail2.length() > 0
													&& !cvalidemail2) {
												alertbox.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
												alertShow();
												CnfrmEmail2.requestFocus();
											}

											else {
												if (cemail2.length() > 0
														&& (eid2 == null || eid2
																.length() <= 0)) {
													alertbox.setMessage("E-Mail 2: The required field is empty.");
													alertShow();
													Email2.requestFocus();
												}

												else {
													if (eid2.length() > 0
															&& cemail2.length() > 0
															&& !eid2.equals(cemail2)) {
														alertbox.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
														alertShow();
														CnfrmEmail2
																.requestFocus();
													} else {

														// save the updated notification settings
														HashMap<String, Object> intntValues=new HashMap<String,Object>();
														// This local map is separate from the intntValues
														// field used for navigation; billcode is the code
														// that edelinnqTypesMap holds for the spinner's
														// current label.
														intntValues.put("mbrsep", mbrsep);
														intntValues.put("notificationtype", "E-DELINQUENT");
														intntValues.put("billcode",edelinnqTypesMap.get(spinner.getSelectedItem()));
														intntValues.put("position", pos);
														intntValues.put("email1", Email1.getText().toString());
														intntValues.put("email2", Email2.getText().toString());
														// serviceName is a static field and is assigned
														// right before the service object is created and
														// executed.
														ENotificationsServices.serviceName = "UpdateEbilldetails";
														new ENotificationsServices(EDelinquent_xlarge.this,intntValues).execute();

													}
												}
											}
										}
									}
								}
							}
						} else {
							alertbox.setMessage("Confirm E-Mail 1: The required field is empty.");
							alertShow();
							CnfrmEmail1.requestFocus();
						}
					}

				} else {
					alertbox.setMessage("E-Mail 1: The required field is empty.");
					alertShow();
					Email1.requestFocus();
				}

			}

			// A new builder is made at the top of each onClick, so the message and OK button set
			// here belong to this click only; OK simply closes the dialog.
			private void alertShow() {
				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
							}
						});

				alertbox.show();
			}

		});

	}
	
	
	
	
	/**
	 * Fills the form from eBillData through getTheNodeValue. A failing email lookup leaves that
	 * address as an empty string. code2 is parsed as an int and used as the spinner index, so "1"
	 * selects the second label. If parsing fails, the outer catch ends the method before any field
	 * is filled.
	 */
	public void addingEDeliquentData(){
		try{
			valuesadded = true;
			String emailId = "";
			String emailId2 = "";
			final UtilMethods utlobj = new UtilMethods(getApplicationContext());
			try{
				 emailId = utlobj.getTheNodeValue(eBillData, "email1").trim();
			}catch(Exception e){
			}
			try{
				 emailId2 = utlobj.getTheNodeValue(eBillData, "email2").trim();
			}catch(Exception e){
			}
			 int code2 = Integer.parseInt(utlobj.getTheNodeValue(eBillData, "code2"));
				
				spinner.setSelection(code2);
				 
				// A saved address fills both the field and its confirm twin, so submitting without
				// edits passes the equality checks.
				if(emailId.length() > 0 && emailId != null){
					Email1.setText(emailId);
					CnfrmEmail1.setText(emailId);
				}else{
					Email1.setText("");
					CnfrmEmail1.setText("");
				}
				if(emailId2.length() > 0 && emailId2 != null){
					Email2.setText(emailId2);
					CnfrmEmail2.setText(emailId2);
				}else{
					Email2.setText("");
					CnfrmEmail2.setText("");
				}
				spinner.requestFocus();
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Android calls onResume after onCreate, so on first display the form is filled twice;
		// each later resume refills it from the same eBillData, replacing any unsaved edits.
		if(valuesadded)
		addingEDeliquentData();
		
	}
	// back button is disabled
	@Override  
	 public void onBackPressed() {   
	    return;  
	}  
	
	
	

}
