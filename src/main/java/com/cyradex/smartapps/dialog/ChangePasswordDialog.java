/*
 * A fragment, shown either embedded or as a dialog, changes the member's password. On creation it
 * decrypts the stored password from accountDtls. Submit checks the fields locally against that
 * password, then sends member number, old and new password, and hint as headers of a
 * "ChangePassword" request. parseResponse sets the static chgStats from the response text, and
 * onRequestComplete reports the outcome through one shared alert builder, also clearing saved
 * fingerprint settings after a success. When chgStats is true, that alert's OK button stores the
 * new password encrypted and opens the account list activity for the screen size.
 */
package com.cyradex.smartapps.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.AcctListActvity;
import com.cyradex.smartapps.AutoPay_CreditCard;
import com.cyradex.smartapps.AutoPay_Echeck;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.Login;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.xlarge.AccList_xlarge;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class ChangePasswordDialog extends AppDialogFragmentManager{
	
	private EditText crntPwd;
	private EditText newPwd;
	private EditText cnfmPwd;
	private EditText hint;
	private String crntPwdVal;
	private String newPwdVal;
	private String cnfmPwdVal;
	private String hintVal;
	private String password;;
	private Button chgSubmit;
	private Button chgReset;
	private Button cancel;
	private AlertDialog.Builder chgPwdAlert;
	/**
	 * Static, so it outlives this instance. It is set true only by a Success response and reset to
	 * false when OK leads on to the account list; on small screens Login.chgStats is reset with
	 * it.
	 */
	public static boolean chgStats = false;
	private boolean isDialog = false;

	private View layout_view;
	
	
	public static ChangePasswordDialog newInstance(){
		ChangePasswordDialog frag = new ChangePasswordDialog();
		return frag;
	}
	
	private TextView accountNumber;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		currentFragment = this;
    	currentPage = "CHANGE-PASWWORD";
    	dialog = this;
		
		super.onCreateView(inflater, container, savedInstanceState);
		Data.Account.currentActivity = 32;
		layout_view = inflater.inflate(R.layout.change_password, container, false);
		if(!Data.Account.xlargeScreen){
			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;
		}
		initReferences();
		loadData();
		arrangeUI();
		setListeners();
		return layout_view;
	}

	/**
	 * Falls back to the inflated layout because initReferences runs inside onCreateView, before
	 * the fragment's view is attached, while super.getView() still returns null.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if(view == null)
			return layout_view;
		return view;
	}

	//	Change Password
	private void initReferences(){
		accountNumber = (TextView)getView().findViewById(R.id.chgPwdAccNo);
		crntPwd = (EditText)getView().findViewById(R.id.crntPwdVal);
		newPwd = (EditText)getView().findViewById(R.id.newPwdVal);
		cnfmPwd = (EditText)getView().findViewById(R.id.cnfrmPwdVal);
		hint = (EditText)getView().findViewById(R.id.hintVal);
		chgSubmit = (Button)getView().findViewById(R.id.chgPwdSubmit);
		chgReset = (Button)getView().findViewById(R.id.chgPwdReset);
		cancel = (Button) getView().findViewById(R.id.chgPwdClose);
		crntPwd.requestFocus();
		
		// Only xlarge screens toggle the title label and close button: shown when the "isDialog"
		// argument is true, hidden otherwise. With no arguments the NullPointerException lands in
		// the catch, which hides both, as for the embedded case.
		if(Data.Account.xlargeScreen){
			RelativeLayout label = null;	
			try{
				label = (RelativeLayout) getView().findViewById(R.id.label);
			
			if(getArguments().getBoolean("isDialog")){
				label.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
			}
			else{
				label.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
			}
			}catch(NullPointerException ie){
				label.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
			}
		}
		// One builder serves every message. It is non-cancelable, so the user must press OK, which
		// runs alertListener.
		chgPwdAlert = new AlertDialog.Builder(getActivity());
		chgPwdAlert.setCancelable(false);
	}
	
	private void loadData(){
		try{
			// The local copy the current password is checked against. If decryption fails,
			// password stays null and submit asks the user to log in.
			password = CryptingUtil.decrypt(accountDtls.getPassword());
		}catch(Exception e){
			
		}
	}
	private void setListeners(){
		chgReset.setOnClickListener(resetListenr);
		chgSubmit.setOnClickListener(submitListener);
		cancel.setOnClickListener(cancelListenr);
	    chgPwdAlert.setNegativeButton("OK", alertListener);
	}
	
	private View.OnClickListener cancelListenr = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				dismissDialog();
		}
	};
	private View.OnClickListener resetListenr = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			crntPwd.setText("");
			newPwd.setText("");
			cnfmPwd.setText("");
			hint.setText("");
			crntPwd.requestFocus();
		}
	};
	
	private DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Acts only after a successful change; for validation or failure messages OK just
			// closes the alert.
			if(chgStats){
				// The xlarge path starts AccList_xlarge in a new task. Otherwise fromLogin1 and
				// Login.chgStats are cleared, and AcctListActvity is started.
				if(Data.Account.xlargeScreen){
					try {
						chgStats = false;
						accountDtls.setPassword(CryptingUtil.encrypt(newPwdVal));
						Intent intent=new Intent(getActivity(), AccList_xlarge.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Data.Account.fromLogin1 = false;
					
					try {
						accountDtls.setPassword(CryptingUtil.encrypt(newPwdVal));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Login.chgStats = chgStats= false;
					Intent intent=new Intent(getActivity(), AcctListActvity.class);
					startActivity(intent);
				}
			}
		}
	} ;
				
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			crntPwdVal = crntPwd.getText().toString().trim();
			newPwdVal = newPwd.getText().toString().trim();
			cnfmPwdVal = cnfmPwd.getText().toString().trim();
			hintVal = hint.getText().toString().trim();
			
			// Checks run in order and stop at the first failure, focusing the field concerned. For
			// example, new "abc" with confirm "abd" stops at the mismatch before the current
			// password is compared. All comparisons use the trimmed values.
			if(password == null || password.isEmpty()){
				showAlert("Login using your account to change password.");
				crntPwd.requestFocus();
			}else if(crntPwdVal == null || crntPwdVal.trim().length() <= 0){
				showAlert("Current Password: The required field is empty.");
				crntPwd.requestFocus();
			}else if(newPwdVal == null || newPwdVal.trim().length() <= 0){
				showAlert("New Password: The required field is empty.");
				newPwd.requestFocus();
			}else if(cnfmPwdVal == null || cnfmPwdVal.trim().length() <= 0){
				showAlert("Confirm New Password: The required field is empty.");
				cnfmPwd.requestFocus();
			}else if(!newPwdVal.equals(cnfmPwdVal)){
				showAlert("Confirm New Password:  The new and confirm passwords do not match.");
				cnfmPwd.requestFocus();
			}else if(!crntPwdVal.equals(password)){
				showAlert("Current Password: Password is incorrect.");
				crntPwd.requestFocus();
			}else if(crntPwdVal.equals(newPwdVal)){
				showAlert("The current and new passwords cannot be the same");
				newPwd.requestFocus();
			}
			else{
				// Passwords are sent trimmed in request headers; the hint may be empty.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("MemberNumber", accountDtls.getMemberNumber());
				headers.put("OldPassword", crntPwdVal);
				headers.put("NewPassword", newPwdVal);
				headers.put("Hint", hintVal);
				new RequestService(getActivity(), responseListener, "ChangePassword", headers, "Change Password", "Please wait...").execute();			
			}
		}
		
	};
	
	
	RequestService.ResponseListener responseListener = new RequestService.ResponseListener() {
		public void parseResponse(String result) {
			try {
				// Matching is by substring on the raw text. An explicit Fail or any <error> tag
				// clears chgStats, only Success sets it, and a response with none of these leaves
				// it unchanged. A null result throws and is reported as a communication failure.
				if(result.contains("<passwordChanged>Fail</passwordChanged>")){
					chgStats = false;
					return;
				}
				if(result.contains("<error>")){
					chgStats = false;
					return;
				}
				if(!result.contains("<passwordChanged>Success</passwordChanged>"))	{
					return;
				}
				chgStats = true;
			} catch (Exception e) {
				showAlert("Communication failure with Server.");
				return;
			}
			try {
				// Keeps the stored copy in step with the server so later local checks compare
				// against the new password. Encryption errors are ignored.
				accountDtls.setPassword(CryptingUtil.encrypt(newPwdVal));
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onCommunicationFailure() {
			showAlert("Communication failure with Server.");
		}
		
		@Override
		public void onRequestComplete() {
			if(chgStats){
				try{
				String touchIDText = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDText();
				// The saved fingerprint token is cleared and disabled only when fingerprint login
				// is enabled and the token text is non-empty; the message then asks the user to
				// register again.
				if(AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled() && (touchIDText!=null && touchIDText.length()>0)){
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdText("");
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdAcc("");
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdEnable(false);
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(false);
					showAlert("Your password has been changed successfully.\n Your Fingerprint token is not relevant anymore, hence register Fingerprint again.");
				}else{
					showAlert("Your password has been changed.");
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}else
				showAlert("Password change failed.");
		}
	};
	
	/**
	 * Each call builds and shows a new AlertDialog from the shared builder, with the latest
	 * message and the same OK listener.
	 */
	private void showAlert(String alert){
		chgPwdAlert.setMessage(alert);
		chgPwdAlert.show();
	}

	private void arrangeUI() {
		accountNumber.setText(accountDtls.getMemberNumber());
	}
}
