/*
 * Screen where a user enters an account number or user ID and a telephone number, with an option
 * to have a password emailed, and asks a remote SOAP service for password help. The submit
 * listener checks the inputs and stores them in fields, then starts a background task that calls
 * the service. The service call turns the reply into a status message in fgtStats and a success
 * flag in srvStats. When the task ends, it shows that message in a shared alert or opens
 * EmailPassword with the account and telephone numbers.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.UtilMethods;

import org.custom.ksoap2.serialization.SoapObject;

public class ForgotPassword extends Activity {
	Intent i;
	AlertDialog.Builder alert;
	EditText actNoVal,telNoVal;
	Button submit,reset,back;
	String actNo,telNo,fgtStats,chkStats;
	CheckBox email;
	private	AppSharedPreferences sharedPreferences;
	boolean srvStats = false;
	SoapObject Request;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before setContentView, so the title is removed here and
		// the action bar is hidden after the layout is set.
		if(Data.Account.osVersion < 3.0){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.forgotpassword);
		try{
			if(Data.Account.osVersion > 3.0){
				getActionBar().hide();
			}
		}catch(Exception e){
		}
		sharedPreferences= AppSharedPreferences.getSharedPreferences(getApplicationContext());
		// Clears two static flags held by other screens before this screen is set up.
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
		initReferences();
		loadData();
		arrangeUI();
		setListeners();
	}
	private void initReferences(){
		actNoVal=(EditText)findViewById(R.id.fgtActNoVal);
		telNoVal=(EditText)findViewById(R.id.fgtTelVal);
		submit=(Button)findViewById(R.id.fgtSubmit);
		reset=(Button)findViewById(R.id.fgtReset);
		email=(CheckBox)findViewById(R.id.mailcheckBox);
		back=(Button) findViewById(R.id.fgtClose);
		// One builder serves every validation and result message, and each message replaces the
		// last; since it cannot be cancelled, the user must close it with OK.
		alert=new AlertDialog.Builder(this);
		alert.setCancelable(false);
	}
	private void loadData(){

	}
	private void arrangeUI(){
	}
	private void setListeners(){
		reset.setOnClickListener(resetListener);
		submit.setOnClickListener(submitListener);
		back.setOnClickListener(backListener);
		//alert ok
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private View.OnClickListener resetListener=new View.OnClickListener(){
		public void onClick(View v) {
			actNoVal.setText("");
			telNoVal.setText("");
			email.setChecked(false);	
			actNoVal.requestFocus();
		}
	};
	private View.OnClickListener submitListener=new View.OnClickListener(){
		public void onClick(View v) {
			// actNo is kept as typed and only the empty check trims it, so any spaces around it
			// reach the service, while telNo is trimmed here.
			actNo=actNoVal.getText().toString();
			telNo=telNoVal.getText().toString().trim();
			// chkStats holds "1" or "0"; the service call turns it into "true" or "false" for
			// EmailFlag.
			if(email.isChecked())
				chkStats="1";
			else
				chkStats="0";
			if(actNo!=null && actNo.trim().length()>0){
				if(telNo != null && telNo.trim().length()>0){
					// This counts characters, not digits: "123" fails, while "12345" or "12-3"
					// passes.
					if(telNo.trim().length()<4){
						alert.setMessage("Telephone No: The required field should have 4 digits.");
						alert.show();
						telNoVal.requestFocus();
					}else{
						new OnBackgrndProcess().execute(0L);
					}
				}
				else{				
					alert.setMessage("Telephone No: The required field is empty.");
					alert.show();
					telNoVal.requestFocus();
				}
			}
			else{
				alert.setMessage("Acct No/User ID: The required field is empty.");
				alert.show();
				actNoVal.requestFocus();
			}
		}
	};
	private View.OnClickListener backListener=new View.OnClickListener(){
		public void onClick(View v) {
			// This screen is not finished, so it stays on the back stack under the account list.
			Data.Account.fromLogin1 = true;
			Intent intent = new Intent(ForgotPassword.this, AcctListActvity.class);
			startActivity(intent);
		}
	};
	private boolean fgtPwdService(){
		
		ServiceConnection servCon = null;
		// A reply that none of the checks below can read shows this message, not an earlier one.
		fgtStats="Communication failure with Server.";
		try {
			boolean sentEmail = chkStats.equals("1");
			servCon = new ServiceConnection(getApplicationContext(),sharedPreferences.getHost(),"PasswordHint","http://tempuri.org/PasswordHint");
			servCon.AddParam("MemberNumber",actNo);
			servCon.AddParam("TelePhone",telNo);
			servCon.AddParam("EmailFlag",String.valueOf(sentEmail));
			servCon.Execute();

			// Set only if Execute returns without an exception; if Execute throws, srvStats stays
			// false even when a reply can be read later, and the caller then shows the
			// communication-failure message.
			srvStats=true;
		}
		catch(Exception e){
			srvStats=false;
		}
		// A null response (servCon never built, or no response after a network error) lands in
		// the NullPointerException handler below as a communication failure.
		try{
			String sRequest = servCon.getResponse().toString();
			// The known fixed texts are checked before the general edit branch; otherwise that
			// branch would catch them first.
			if(sRequest.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")){
		    	fgtStats="The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
		    }
		    else if(sRequest.contains("<data><edit>Your user ID has not been activated.</edit></data>")){
		    	fgtStats = "Your user ID has not been activated.";
		    }
		    else if(sRequest.contains("No Password Hint exists for this account.")){
		    	fgtStats="No Password Hint exists for this account.";
		    }
		    else if(sRequest.contains("<data><MemberNumber>")){
		    	// "pwd help" is a marker for the caller to open EmailPassword, not a message for
		    	// the user.
		    	fgtStats="pwd help";
		    	UtilMethods utilmethods = new UtilMethods(getApplicationContext());
		    	// a failed node lookup leaves the status unchanged
		    	try{
					actNo = utilmethods.getTheNodeValue(sRequest, "MemberNumber");			
					// Spaces are removed from the returned number, so "12 345" becomes "12345",
					// and this replaces the typed value later passed to EmailPassword.
					actNo=actNo.replace(" ", "");
		    	}catch(Exception e){
		    	}
		    }
		    else if(sRequest.contains("<data><Success>")){
		    	fgtStats="Your password has been sent.";
		    }
		    else if(sRequest.contains("<data><PasswordHint>")){
		    	UtilMethods utilMethods = new UtilMethods(getApplicationContext());
		    	try{
		    		fgtStats = utilMethods.getTheNodeValue(sRequest, "PasswordHint");
		    	}catch(Exception e){
		    	}
		    }
		    else if(sRequest.contains("<data><edit>")){
				UtilMethods utilmethods = new UtilMethods(getApplicationContext());
				try{
					fgtStats = utilmethods.getTheNodeValue(sRequest, "edit");
				}catch(Exception e){
				}
			}
			
		}catch(NullPointerException e){
			srvStats=false;
		}

	    catch(Exception e){
	    	srvStats=false;
	    }
		// A reply that matches no branch still returns true with the default failure text, so the
		// caller shows that text through its general alert.
		return srvStats;
	}

	private class OnBackgrndProcess extends AsyncTask<Long, Integer, Integer> {
		/**
		 * Built when the task is created on the UI thread, so it can be shown in onPreExecute.
		 */
		private ProgressDialog dialog = new ProgressDialog(ForgotPassword.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setTitle("Forgot Password");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {

			// fgtPwdService runs here, off the UI thread, and sets the same fields itself; the
			// task's return value is not used.
			srvStats = fgtPwdService();
			return null;

		}
		@Override
		protected void onPostExecute(Integer result)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The flag is checked first, so fgtStats is shown only when the call and parsing both
			// succeeded.
			if(!srvStats){
				alert.setMessage("Communication failure with Server.");
				alert.show();
			}
			else if(fgtStats.equals("pwd help")){
				Intent i = new Intent(ForgotPassword.this,EmailPassword.class);
				i.putExtra("actNo", actNo);
				i.putExtra("telNo", telNo);
				startActivity(i);
			}
			else{
				alert.setMessage(fgtStats);
				alert.show();
			}


		}
	}
}
