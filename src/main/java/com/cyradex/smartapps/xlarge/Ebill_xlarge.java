/*
 * Lets the user pick a bill delivery type and enter up to two e-mail addresses, then sends the
 * choice to the server through ENotificationsServices. onCreate reads the account key, list
 * position and the eBillData node text from the intent, builds the spinner labels and a
 * label-to-code map from ENotificationTab_xlarge.ebillTypes, and fills the form through
 * addingEBillData. The submit listener checks the four fields in a fixed order, stops at the first
 * error with an alert and focus on the bad field, and only starts the update task when every check
 * passes. onResume calls addingEBillData again once onCreate has run it.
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
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The back key is ignored here, so the screen is left only through what the parent CountTimer or
 * the update task offers.
 */
public class Ebill_xlarge extends CountTimer {
	EditText Email1, Email2, CnfrmEmail1, CnfrmEmail2;
	int pos;
	String mbrsep,accountInfo,eBillData,deviceId ;
	HashMap<String,Object> intntValues;
	Button submit;
	
	Spinner  spinner;
	HashMap<String, String> ebillTypesMap;
	
	AlertDialog.Builder  alertbox;
	
	Boolean valuesadded = false;
	float scale;
	
	SharedPreferences app_Preferences;
	public String setLocations,setProfile;
	RelativeLayout metrboxnbtnLayout;
	
	String notificationData = null;
	/**
	 * Default labels. onCreate overwrites them in order with the type names from
	 * ENotificationTab_xlarge.ebillTypes; the array grows for more than three entries.
	 */
	String[] select = {"Paper", "E-Bill", "Paper & E-Bill"};
	Pattern pattern = null;
	/**
	 * The steps run in a set order: the spinner adapter is attached before addingEBillData so that
	 * its setSelection call has items to select.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Data.Account.osVersion<3.0){
			requestWindowFeature(Window.FEATURE_NO_TITLE);	
		}
		
		setContentView(R.layout.ebill);
		Bundle extras = getIntent().getExtras();
		 if(extras !=null) {
			 mbrsep = extras.getString("mbrsep");
			 pos =extras.getInt("position");
			 eBillData = extras.getString("eBillData");
		 }
		  
		 try{
			    // Installs a handler on the current thread that passes any uncaught exception to
			    // the default handler, or to the thread group when there is none; a
			    // SecurityException from the install is ignored.
			    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			       public void uncaughtException(Thread t, Throwable ex) {
			            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			            if (handler != null) {
			                handler.uncaughtException(t, ex);
			            } else {
			                t.getThreadGroup().uncaughtException(t, ex);
			            }
			       }
			   });
		 }catch(SecurityException e){
			    // Not allow to change the handler.
		 }
		 
		 intntValues =  new HashMap<String, Object>();
		 intntValues.put("mbrsep",mbrsep);
		 intntValues.put("position", pos);
		 eBillData = extras.getString("eBillData");
		 Data.Account.fromAcctList = false;
		 
		UtilMethods notiMthds = new UtilMethods(getApplicationContext());
		ebillTypesMap = new HashMap<String,String>();
		 // Grows the label array only when there are more than three types; the new slots start as
		 // null and the loop below fills them. With fewer than three types, the unused default
		 // labels stay in the spinner.
		 if (ENotificationTab_xlarge.ebillTypes != null && ENotificationTab_xlarge.ebillTypes.size() > select.length) {
			 select = java.util.Arrays.copyOf(select, ENotificationTab_xlarge.ebillTypes.size());
		 }
		 // Each entry is read as {code, label}: the label becomes the spinner text and the key
		 // under which submit later looks up the bill code.
		 for (int i= 0; ENotificationTab_xlarge.ebillTypes != null && i < ENotificationTab_xlarge.ebillTypes.size(); i++) {
			 String[] ebillCodeInfo = ENotificationTab_xlarge.ebillTypes.get(i);
			 ebillTypesMap.put(ebillCodeInfo[1], ebillCodeInfo[0]);
			 select[i] = ebillCodeInfo[1];
		 }
		 
		String androidId = Settings.System.getString(this.getContentResolver(),
		         Settings.Secure.ANDROID_ID);
		
		intntValues.put("hrdwrId", androidId);
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();
		// With a saved location, it is copied into Data.Account.locationDetails and
		// callGetLocation keeps its current value; with none, callGetLocation is set true.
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
		Settings.System.getString(this.getContentResolver(),
		         Settings.Secure.ANDROID_ID);
		submit=(Button)findViewById(R.id.submit);
		Email1 = (EditText)findViewById(R.id.email1val);
		Email2 = (EditText)findViewById(R.id.email2val);
		CnfrmEmail1 = (EditText)findViewById(R.id.cnfrmemailval);
		CnfrmEmail2 = (EditText)findViewById(R.id.cnfrmemail2val);
		spinner = (Spinner) findViewById(R.id.suffix1);
		
		
		 ArrayAdapter<String> adapter = notiMthds.creatSpinAdapterXlarge(select, this);
		spinner.setAdapter(adapter);
		
		addingEBillData();
		spinner.requestFocus();
	 spinner
	     .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	      @Override
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	       parent.getItemAtPosition(position).toString();
	  
	      }
	
	      @Override
	      public void onNothingSelected(AdapterView<?> arg0) {
	      }
	     });
	 
	 submit.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) 
     	{
     		String email1 = Email1.getText().toString().trim(); 	
     		String email2 = Email2.getText().toString().trim();	
     		String consemail1 = CnfrmEmail1.getText().toString().trim();
     		String consemail2 = CnfrmEmail2.getText().toString().trim();
     		
     		alertbox = new AlertDialog.Builder(Ebill_xlarge.this);
     		
     		final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$" ;

    		 pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);	
    		  
    		 Matcher matcher11 = pattern.matcher(email1);
    		 Matcher matcher22 = pattern.matcher(consemail1);
    		 Matcher matcher33 = pattern.matcher(email2);
    		 Matcher matcher44 = pattern.matcher(consemail2);
    		 
    		  boolean matches11 = matcher11.matches();
    		  boolean matches22 = matcher22.matches();
    		  boolean matches33 = matcher33.matches();
    		  boolean matches44 = matcher44.matches();
     		
     		if((email1!=null)&&(email1.length()>0)){
     			
     			if((email1.length()>0)&& matches11 == false){
     					
     				  alertbox.setMessage("E-Mail 1: Invalid e-mail address format.");
     	     			 alertShow(); 			   
  			         Email1.requestFocus();
     				
     			}else{
     			
     			if((consemail1!=null)&&(consemail1.length()>0)){
     			
     	 			if((consemail1.length()>0)&& matches22 == false){
     	 				 alertbox.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
     	     			 alertShow(); 			   
     				        CnfrmEmail1.requestFocus();
     	 				
     	 			}else if(!(email1.equals(consemail1))){
     					 alertbox.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
	     			     alertShow(); 			   
				          CnfrmEmail1.requestFocus();
     					
     				}else if((email2.length()>0)&& matches33 == false){
     	 	     		 alertbox.setMessage("E-Mail 2: Invalid e-mail address format.");
     	 	     	     alertShow(); 			   
     	 				 Email2.requestFocus();
     				}else if((email2.length()>0)&&((consemail2==null)||consemail2.length()<=0)){
     		     		alertbox.setMessage("Confirm E-Mail 2: The required field is empty.");
     		     		alertShow(); 			   
     		     		CnfrmEmail2.requestFocus();
     				}else if((consemail2.length()>0)&& matches44 == false){
     		         	 alertbox.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
     		         	 alertShow(); 			   
     		         	 CnfrmEmail2.requestFocus();
     				}else if((consemail2.length()>0)&&((email2==null)||email2.length()<=0)){
     		     		alertbox.setMessage("E-Mail 2: The required field is empty.");
     		     	    alertShow(); 			   
     		         	Email2.requestFocus();
     				}else if((email2.length()>0)&&(consemail2.length()>0)&&!(email2.equals(consemail2))){
     	     		     alertbox.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
     	     		     alertShow(); 			   
     	     		     CnfrmEmail2.requestFocus();
     				}else{
     	     		     // The bill code comes from ebillTypesMap using the selected label, so a
     	     		     // label that is not in the map sends null. The e-mails are sent as typed,
     	     		     // without trimming.
     	     		     HashMap<String,Object> value = new HashMap<String, Object>();
     	     		     value.put("mbrsep", mbrsep);
     	     		     value.put("notificationtype","E-BILL");
     	     		     value.put("billcode", ebillTypesMap.get(spinner.getSelectedItem()));
     	     		     value.put("position", pos);
     	     		     value.put("email1", Email1.getText().toString());
     	     		     value.put("email2", Email2.getText().toString());
     	     		     // The service name is a static field, so it must be set before the task
     	     		     // is created and run.
     	     		     ENotificationsServices.serviceName = "UpdateEbilldetails";
     	     		     
     	     		     new ENotificationsServices(Ebill_xlarge.this,value).execute();
     				}
     			}else{
     				alertbox.setMessage("Confirm E-Mail 1: The required field is empty.");
	     			 alertShow(); 			   
				        CnfrmEmail1.requestFocus();
     				
     			}
     			}
     		}else{
     			 alertbox.setMessage("E-Mail 1: The required field is empty.");
     			 alertShow(); 			   
			        Email1.requestFocus();
     			
     		}
     	}
         
         // Each submit builds a new builder, so every alert gets its own OK button; the button
         // only closes the dialog.
         private void alertShow(){
        	 alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                 	
                 }
             });
          // show it
         alertbox.show();
         }
       });   
	
	}
	
	
	/**
	 * Refills the form from the eBillData node text. A missing email1 or email2 node leaves that
	 * pair of fields empty. The code1 node is used directly as the spinner position, not looked up
	 * in ebillTypesMap. If code1 is missing or not a number, the outer catch skips the rest, so no
	 * e-mail fields are set. valuesadded becomes true first, so onResume will run this again even
	 * after such a failure.
	 */
	public  void  addingEBillData(){
		try{
			valuesadded = true;
			UtilMethods addBill = new UtilMethods(getApplicationContext());
			String email1 ="",email2 ="";
			try{
			  email1 = addBill.getTheNodeValue(eBillData, "email1").trim();
			}catch(Exception ex){
				
			}
			try{
			  email2 = addBill.getTheNodeValue(eBillData, "email2").trim();
			}catch(Exception ex){
				
			}
			  int code1 = Integer.parseInt(addBill.getTheNodeValue(eBillData, "code1"));
		        
				// Select an item by position
		        spinner.setSelection(code1);
		        
					
				// Both the entry field and its confirmation get the same stored address, so
				// submitting without changes passes the equality checks.
				if((email1.length()>0)&&(email1!=null)){
					Email1.setText(email1);
					CnfrmEmail1.setText(email1);
					}else{
						Email1.setText("");
						CnfrmEmail1.setText("");
					}
				
				if((email2.length()>0)&&(email2!=null)){
					Email2.setText(email2);
					CnfrmEmail2.setText(email2);
					}else{
						Email2.setText("");
						CnfrmEmail2.setText("");
					}
				
				spinner.requestFocus();
		        
		     			 
		 }catch (Exception e) {
		  }
	  }
	
	
	@Override
	public void onResume() {
	  super.onResume();
	  // valuesadded is false only before the first onCreate fill. After that, every resume reloads
	  // the stored values over anything the user has typed.
	  if(valuesadded){
	  addingEBillData();
	  }
	 }

	
	@Override
	public void onBackPressed() {
		
	}

	}
