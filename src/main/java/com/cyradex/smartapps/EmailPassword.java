/*
 * Lets a user register e-mail addresses and a password for an account. The account and telephone
 * number come from the previous screen. On submit the form is validated and the values are sent to
 * a SOAP web method on a background task. The submit listener copies the form text into fields
 * that emailPwdService later reads on the worker thread, so that copy must happen before the task
 * starts. The server reply becomes a message in EPSresult, shown in one shared alert whose OK
 * button opens the account list when the message reports success.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.UserInfo;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;

public class EmailPassword extends Activity {
	private static String URL_STRING;
	EditText actNo, userId, email1, cnfmEmail1, email2, cnfmEmail2, pwd,cnfmPwd, pwdHint, ssn;
	Button submit,reset,back;
	AlertDialog.Builder alert;
	private AppSharedPreferences sharedPreferences;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	/**
	 * Set to true only when the reply contains a success node; nothing here resets it.
	 */
	public boolean success=false;
	/**
	 * Filled by the submit listener on the UI thread and read by emailPwdService on the worker
	 * thread; EPSresult carries the message back to the UI.
	 */
	String actNmbr = null, email1Val = null, email2Val = null, pwdVal = null, ssnVal = null, userID=null,hint=null, EPSresult = null,telNo=null;
	String emailExp = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
	boolean srvStats = false,emailValid=false;
	SoapObject Request = null;
	Pattern pattern = null;
	Matcher matcher = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the title bar is removed here
		// when the stored OS version is below 3.0.
		if(Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emailpassword);
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());
		// Clears the static auto-pay flags kept on the two auto-pay screens.
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		// The extras must carry "actNo" and "telNo"; without extras, rvData is null and the
		// getString calls below throw.
		Bundle rvData = this.getIntent().getExtras();
		
				
		
		actNo = (EditText) findViewById(R.id.ePwdActVal);
		userId = (EditText) findViewById(R.id.ePwdUIDVal);
		email1 = (EditText) findViewById(R.id.ePwdEmail1Val);
		cnfmEmail1 = (EditText) findViewById(R.id.ePwdCnfmEmail1Val);
		email2 =(EditText) findViewById(R.id.ePwdEmail2Val);
		cnfmEmail2 = (EditText) findViewById(R.id.ePwdCnfmEmail2Val);
		pwd = (EditText) findViewById(R.id.ePwdPasswordVal);
		cnfmPwd = (EditText) findViewById(R.id.ePwdCnfmPasswordVal);
		pwdHint =(EditText) findViewById(R.id.ePwdHintVal);
		ssn = (EditText) findViewById(R.id.ePwdSSNVal);
		submit = (Button) findViewById(R.id.ePwdSubmit);
		reset = (Button) findViewById(R.id.ePwdReset);
		back = (Button) findViewById(R.id.ePwdBack);
		alert = new AlertDialog.Builder(EmailPassword.this);
		alert.setCancelable(false);
		//populating account number with data from previous activity
		actNo.setText(rvData.getString("actNo"));
		telNo=rvData.getString("telNo");
		// The account number is shown but cannot be typed into or edited, so the value sent is
		// always the one passed in.
		actNo.setInputType(InputType.TYPE_NULL);
		actNo.setEnabled(false);
		
		pattern = Pattern.compile(emailExp,Pattern.CASE_INSENSITIVE);
	
		reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				userId.setText(null);
				email1.setText(null);
				cnfmEmail1.setText(null);
				email2.setText(null);
				cnfmEmail2.setText(null);
				pwd.setText(null);
				cnfmPwd.setText(null);
				ssn.setText(null);
				pwdHint.setText(null);
				// Resetting emailValid means a later submit revalidates from scratch.
				emailValid = false;
				userId.requestFocus();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i =new Intent(EmailPassword.this, ForgotPassword.class);
				startActivity(i);
				
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				// The OK handler is set again on each submit and reads EPSresult when the alert is
				// dismissed. It navigates only if the message contains "Successful", which "Data
				// updated Successfully." does. Before any reply EPSresult is null, and the
				// resulting NullPointerException is swallowed, so OK only closes the alert.
				alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							if(EPSresult.contains("Successful")){
								Data.Account.fromLogin1 = true;
								Intent accountList = new Intent(EmailPassword.this, AcctListActvity.class);
								startActivity(accountList);
							}
						}catch(NullPointerException err){}
					}
				});
				// emailValid gates each later stage: e-mail 1 must pass format, confirm-present
				// and equality checks before e-mail 2 or the password are examined, and each
				// failure shows one message and focuses the field at fault.
				emailValid=false;
				actNmbr = actNo.getText().toString();
				email1Val = email1.getText().toString().trim();
				email2Val = email2.getText().toString().trim();
				pwdVal = pwd.getText().toString();
				ssnVal = ssn.getText().toString().trim();
				userID = userId.getText().toString();
				hint = pwdHint.getText().toString();
				if(email1Val != null && email1Val.trim().length() > 0) {
					//Verifying Email1
					if (email1Val.trim().length() > 0){
						matcher = pattern.matcher(email1Val);
						if(matcher.matches()){
							//Verifying confirmemail1
							if(cnfmEmail1.getText().toString() != null && cnfmEmail1.getText().toString().trim().length() > 0){
								//verifying confirm email1
								if (cnfmEmail1.getText().toString().trim().length() > 0){
									matcher = pattern.matcher(cnfmEmail1.getText().toString());
									if(matcher.matches()){
										//checking email1 and conf email1 are same
										if ((email1Val != null || email1Val.trim().length() > 0) && (cnfmEmail1.getText().toString() != null || cnfmEmail1.getText().toString().length() > 0)){
											if(email1Val.equals(cnfmEmail1.getText().toString())){
												emailValid = true;
											}
											else{
												alert.setMessage("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same.");
												alert.show();
												cnfmEmail1.requestFocus();
											}
										}

									}
									//invalid email address
									else{
										alert.setMessage("Confirm E-Mail 1:  Please enter valid email address.");
										alert.show();
										cnfmEmail1.requestFocus();
									}
								}								
							}
							else{
								alert.setMessage("Confirm E-Mail 1:  The required field is empty.");
								alert.show();
								cnfmEmail1.requestFocus();
							}
						}
						//invalid email address
						else{
							alert.setMessage("E-Mail 1:  Please enter valid email address.");
							alert.show();
							email1.requestFocus();
						}
					}
				}
				else{
					alert.setMessage("E-Mail 1:  The required field is empty.");
					alert.show();
					email1.requestFocus();
				}
				
								
				if (emailValid){
				//Verifying Email2
					try{
						// E-mail 2 is optional: when it is blank this block is skipped and
						// emailValid stays true from e-mail 1, so validation moves on to the
						// password.
						if (email2.getText().toString().trim().length()>0){
							emailValid=false;
							matcher = pattern.matcher(email2.getText().toString());
							if(matcher.matches()){
								
								if(cnfmEmail2.getText().toString() != null && cnfmEmail2.getText().toString().trim().length() > 0){
									if(email2.getText().toString().equals(cnfmEmail2.getText().toString())){
										emailValid = true;
									}
									else{
										alert.setMessage("E-Mail 2:  E-Mail 2 and Confirm E-Mail 2 should be the same.");
										alert.show();
										cnfmEmail2.requestFocus();
									}
								}
								else{
									alert.setMessage("Confirm E-Mail 2:  The required field is empty.");
									alert.show();
									cnfmEmail2.requestFocus();
								}
							}
							else{
								alert.setMessage("E-Mail 2:  Please enter valid email address.");
								alert.show();
								email2.requestFocus();
							}
						}
						}catch(NullPointerException err){}
					
						if(emailValid){
						// Passwords are compared untrimmed, so "abc" and "abc " count as a
						// mismatch.
						if (pwdVal != null && pwdVal.trim().length() > 0){
							if(cnfmPwd.getText().toString() != null && cnfmPwd.getText().toString().trim().length() > 0){
								if(pwdVal.equals(cnfmPwd.getText().toString())){
									if(ssnVal!=null && ssnVal.trim().length()>0){
										// Only trimmed lengths under four are rejected, so "12"
										// shows the message, while "1234" and longer values go on
										// to the request.
										if(ssnVal.trim().length()<4){
											alert.setMessage("Social Security Number:  The required field should have 4 digits.");
											alert.show();
											ssn.requestFocus();
										}
										else{
											// The password fields are cleared on the UI thread
											// right after the task starts; pwdVal already holds
											// the value, so the request still carries it.
											new OnBackgrndProcess().execute(0L);
											pwd.setText(null);
											cnfmPwd.setText(null);
										}
										
									}
								
									else{
										alert.setMessage("Social Security Number:  The required field is empty.");
									alert.show();
									ssn.requestFocus();
									}
								}
								else{
									alert.setMessage("Confirm Password:  The new and confirmed passwords do not match.");
									alert.show();
									cnfmPwd.requestFocus();
								}
							}
							
						
							else{
								alert.setMessage("Confirm Password:  The required field is empty.");
								alert.show();
								cnfmPwd.requestFocus();
							}
						}
							
						else{
							alert.setMessage("Password:  The required field is empty.");
							alert.show();
							pwd.requestFocus();
						}
					}
				}
			}
		});
		
	}
	
	/**
	 * The background task shows a progress dialog, runs the web call off the UI thread, and then
	 * reports through the shared alert; its Integer result is unused because the outcome travels
	 * through srvStats and EPSresult.
	 */
	private class OnBackgrndProcess extends AsyncTask <Long, Integer, Integer>
	{
		private ProgressDialog dialog = new ProgressDialog(EmailPassword.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setTitle("Email Password");
			this.dialog.setMessage("Please wait...");
			dialog.show();
		}
		
		@Override
		protected Integer doInBackground(Long... params) {
			srvStats = emailPwdService();
			return null;
		}
		
		protected void onPostExecute(Integer result)
		{
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// A false srvStats covers both a failed request and a failure while reading the reply.
			if(!srvStats){
				alert.setMessage("Communication failure with Server.");
				alert.show();
				}
			else{
				alert.setMessage(EPSresult);
				alert.show();
			}
			
		}
		
	}

	/**
	 * Packs the captured form values into a UserInfo and sends it as the single "userInfo"
	 * parameter. It then maps the reply text to a user message in EPSresult and returns whether
	 * the exchange succeeded.
	 */
	private boolean emailPwdService(){
		ServiceConnection bcec_service=null;
		try{
			//WebMethod for EmailPassword
			UserInfo userInfo = new UserInfo();
			// Fixed slot order: account, telephone, SSN and user ID, three empty strings, then
			// password, hint and the two e-mails.
			userInfo.setProperty(0, actNmbr);
			userInfo.setProperty(1, telNo);
			userInfo.setProperty(2, ssnVal);
			userInfo.setProperty(3, userID);       
			userInfo.setProperty(4, "");
			userInfo.setProperty(5, "");
			userInfo.setProperty(6, "");
			userInfo.setProperty(7, pwdVal);
			userInfo.setProperty(8, hint);
			userInfo.setProperty(9, email1Val);
			userInfo.setProperty(10, email2Val);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName("userInfo");
			pi.setValue(userInfo);
			pi.setType(userInfo.getClass());
			ArrayList<PropertyInfo> propInfo = new ArrayList<PropertyInfo>();
			propInfo.add(pi);
			
			// The host comes from shared preferences; "EmailPassword" is the web method name and
			// the last argument is its SOAP action.
			bcec_service=new ServiceConnection(getApplicationContext(), sharedPreferences.getHost(), "EmailPassword", "http://tempuri.org/EmailPassword");
			bcec_service.executeComplexRequest(propInfo, "UserInfo", new UserInfo().getClass());
			srvStats = true;
		}catch(Exception e){
			e.printStackTrace();
			srvStats=false;
		}
		// If the connection could not be built, bcec_service is still null, so getResponse throws
		// here and the catch leaves srvStats false.
		try{
			String result = bcec_service.getResponse().toString();
			// The specific unrecognized-account text is checked before the generic edit branch, so
			// it gets its own shorter message rather than the raw node text.
			if (result.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")){
				EPSresult = "The information you entered is invalid.";
			}
			else if(result.contains("<ErrorMessage>"))
				EPSresult = "Error" ;
			else if (result.contains("<data><Success>")){
				success = true;
				EPSresult="Data updated Successfully.";
			}
			else if (result.contains("<data><edit>Social Security Number:  The value entered is incorrect.</edit></data>")){
				EPSresult="Social Security Number:  The value entered is incorrect.";
			}
			else if(result.contains("<data><edit>")){
				UtilMethods usObj = new UtilMethods(getApplicationContext());
				try{
				result = usObj.getTheNodeValue(result, "edit");
				}catch(Exception e){}
			    EPSresult = result;
			}
			}catch(Exception e){
				srvStats = false;
			}
		return srvStats;
		}		
	
		
	}
