/*
 * Lets a user recover access with an account number or user ID plus a telephone number, posting a
 * "PasswordHint" request with an e-mail flag taken from a checkbox. The submit listener checks the
 * input locally and shows the first problem in the shared alert; otherwise it starts a
 * RequestService whose listener reduces the reply to a status string in fgtStats.
 * onRequestComplete shows that status. The alert's OK handler reads the same fgtStats to decide
 * whether to open the e-mail and password setup, leave the screen or stay. On extra-large screens
 * these steps use dialogs; on other screens they start activities.
 */
package com.cyradex.smartapps.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.AcctListActvity;
import com.cyradex.smartapps.AutoPay_CreditCard;
import com.cyradex.smartapps.AutoPay_Echeck;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.EmailPassword;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

public class FgtPassword extends AppDialogFragmentManager  {
	
	private EditText actNoVal,telNoVal;
	/**
	 * actNo and telNo hold the last submitted values and are passed on to the e-mail and password
	 * setup. fgtStats is the status text shared by the response listener and the OK handler.
	 */
	String actNo,telNo,fgtStats;
	private String emailCheck;
	private Button submit,reset,back;
	private View layout_view;
	private CheckBox email;
	AlertDialog.Builder alert;
	
	public static FgtPassword newInstance() {
		FgtPassword frag = new FgtPassword();
        return frag;
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		currentFragment=this;
		currentPage="FORGOT-PASWWORD";
		dialog=this;
		
		super.onCreateView(inflater,container,savedInstanceState);

		layout_view = inflater.inflate(R.layout.forgotpassword, container, false);

		if(!Data.Account.xlargeScreen){
			 AutoPay_CreditCard.isinAutoPayCreditcard=false;
		     AutoPay_Echeck.isinAutoPayEcheck=false;
		}
		
		initReferences();
		
		loadData();
		
		arrangeUI();
		
		setListeners();

		return layout_view;
	}	
	
	@Override
	public View getView() {
		View view = super.getView();
		if(view != null)
			return view;
		else
			return layout_view;
	}
	@Override
	public void onResume() {
		super.onResume();;
		// Only extra-large screens get the fixed window size from the fgt_pwd_lay dimensions.
		if(Data.Account.xlargeScreen){
			int width = getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_width);
		    int height = getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_height);
		    getDialog().getWindow().setLayout(width, height);		
		}
	}
	private void initReferences() {
		actNoVal=(EditText)getView().findViewById(R.id.fgtActNoVal);
		telNoVal=(EditText)getView().findViewById(R.id.fgtTelVal);
		submit=(Button)getView().findViewById(R.id.fgtSubmit);
		reset=(Button)getView().findViewById(R.id.fgtReset);
		back=(Button)getView().findViewById(R.id.fgtClose);
		email=(CheckBox)getView().findViewById(R.id.mailcheckBox);
		// The builder is non-cancelable, so each alert closes only through OK, which runs the
		// handler set in setListeners.
		alert= new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
	}
		
	private void loadData() {}
	
	private void arrangeUI() {}
	
	private void setListeners() {
		reset.setOnClickListener(resetListener);
		submit.setOnClickListener(submitListener);
		back.setOnClickListener(backListener);
		// This handler runs for every alert from the builder, including local validation messages.
		// For those, fgtStats may still be null or may hold an earlier status.
		alert.setNegativeButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The "no e-mail on file" outcome goes on to set up the e-mail and password, the
				// "e-mail will be sent" one leaves this screen; other messages keep the form open.
				if(fgtStats!=null){
					// These contains checks look for the exact phrases that parseResponse stores,
					// so the two must change together.
					if(fgtStats.contains("There is no email address associated with this account.")){
						Bundle bundle=new Bundle();
						bundle.putString("actNo", actNo);
						bundle.putString("telNo", telNo);
						// On extra-large screens the setup opens as a new dialog and this one is
						// dismissed; otherwise the EmailPassword activity receives the same
						// bundle.
						if(Data.Account.xlargeScreen){
							DialogFragment emailPwd=EmailPwd.newInstance();
							emailPwd.setArguments(bundle);
							emailPwd.setCancelable(false);
							emailPwd.show(getActivity().getSupportFragmentManager(), "dialog");
							dismissDialog();
						}else{
							startActivity(new Intent(getActivity(),EmailPassword.class).putExtras(bundle));
						}
					}
					else if(fgtStats.contains("An email will be sent")){
					if(Data.Account.xlargeScreen){
					     dismissDialog();
					     }
				     else{
				    	 Data.Account.fromLogin1=true;
					     Intent myIntent = new Intent(getActivity(),AcctListActvity.class);
						 startActivity(myIntent);
						
					    }
					}
				}
			}
		});
	}

	private View.OnClickListener resetListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actNoVal.setText("");
			telNoVal.setText("");
			// Also unticks the e-mail checkbox.
			email.setChecked(false);
			actNoVal.requestFocus();
		}
	};
	
	private View.OnClickListener submitListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			actNo=actNoVal.getText().toString().trim();
			telNo=telNoVal.getText().toString().trim();
			if(email.isChecked()){
				emailCheck="1";
			}else{
				emailCheck="0";
			}
			
			
			// Both validators run, but when both fail the alert shows only the account message.
			String validateActNo=validateAccNo(actNo);
			String validateTelNo=validateTelNo(telNo);
			
			if(validateActNo==null && validateTelNo==null){
				
				boolean isEmail=false;
				
				if(emailCheck.equals("1")){
					isEmail=true;
				}else{
					isEmail=false;
				}
				
				Map<String,String>params= new HashMap<String, String>();
				params.put("MemberNumber", actNo);
				params.put("TelePhone", telNo);
				// EmailFlag is sent as the text "true" or "false", following the checkbox.
				params.put("EmailFlag", ""+isEmail);
				
				RequestService requestService=new RequestService(getActivity(),responseListener,"PasswordHint",params, "Forgot Password", "Please wait...");
				requestService.execute();
				
			}else{
				if(validateActNo!=null){
					alert.setMessage(validateActNo);
					actNoVal.requestFocus();
				}else if(validateTelNo!=null){
					alert.setMessage(validateTelNo);
					telNoVal.requestFocus();
				}
				alert.show();
			}
			
		}
	};
	
	private View.OnClickListener backListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Behaves like the "email will be sent" outcome: dismiss on extra-large screens,
			// otherwise set Data.Account.fromLogin1 and open AcctListActvity.
			if(Data.Account.xlargeScreen){
		     dismissDialog();
		     }
		     else{
		    	 Data.Account.fromLogin1=true;
		     Intent myIntent = new Intent(getActivity(),AcctListActvity.class);
			 startActivity(myIntent);
		    }
			
		}
	};
	
	private String validateTelNo(String telNo) {
		String msg=null;
		if(!(telNo != null && telNo.trim().length()>0)){
			msg="Telephone No: The required field is empty.";
		}
		else{
			// Values shorter than four characters are rejected: "555" fails and "5555" passes.
			if(this.telNo.trim().length()<4){
				msg="Telephone No: The required field should have 4 digits.";
			}
		}
		return msg;
	}

	private String validateAccNo(String actNo) {
		String msg=null;
		if(!(actNo!=null && actNo.trim().length()>0))
			msg="Acct No/User ID: The required field is empty.";
		return msg;
	}

	private RequestService.ResponseListener responseListener=new RequestService.ResponseListener() {
		@Override
		public void parseResponse(String response) {
			
			try{
				// The first matching reply wins. The stored phrases are shortened forms that the
				// OK handler later matches on.
				if (response.contains("<data><edit>An email will be sent to the email address on file to reset your password.</edit></data>"))
				{
					fgtStats="An email will be sent to the email address on file to reset your password.";
				}	
				else if (response.contains("<data><edit>This information does not match our records for the Acct No/User ID and Telephone Number that were provided. Have you changed your phone number? If so, please call"))
				{
					fgtStats="This information does not match our records for the Acct No/User ID and Telephone Number that were provided.";
				}
				else if (response.contains("<ErrorMessage>"))
				{
					fgtStats="*ERROR*";
				}
				else if(response.contains("<data><edit>There is no email address associated with this account. You can set up your email password"))
				{
					fgtStats="There is no email address associated with this account.";
				}
				else if (response.contains("<data><PasswordHint>"))
				{
					// For a hint reply, the status shown is the text of the PasswordHint node.
					fgtStats=new UtilMethods(getActivity()).getTheNodeValue(response, "PasswordHint");
				}
				else if (response.contains("No Password Hint exists for this account."))
				{
					fgtStats="No Password Hint exists for this account.";
				}
				else
				{
					// Other replies are cut by fixed offsets, keeping characters 120 up to the
					// last 13. A reply shorter than 133 characters throws, and the catch below
					// then shows the reply's own message.
					fgtStats=response.substring(120,response.length()-13);
				}
			}catch(Exception e){
				// A null response also ends up here, as does any failure to extract the hint.
				fgtStats=new UtilMethods(getActivity()).handleEditMsgs(response);
				e.printStackTrace();
			}
		}
		
		@Override
		public void onRequestComplete() {
			// The OK handler then acts on the same fgtStats shown here.
			alert.setMessage(fgtStats);
			alert.show();
		}
		
		@Override
		public void onCommunicationFailure() {
			alert.setMessage("Communication failure with Server.");
			alert.show();
		}
	};
}
