/*
 * Collects a new e-mail, password, password hint and the last digits of an SSN for an account,
 * checks them on the device and sends them in one "EmailPassword" request. onCreateView inflates
 * the layout, then runs initReferences, loadData, arrangeUI and setListeners in that order,
 * because each step relies on the views and the alert builder set up before it. The submit
 * listener validates the fields stage by stage, builds a UserInfo and starts a RequestService. Its
 * response listener turns the reply into ePwdRes, which onRequestComplete shows and which the
 * alert's OK button reads to decide whether to close. One AlertDialog.Builder is shared by every
 * message.
 */
package com.cyradex.smartapps.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.AutoPay_CreditCard;
import com.cyradex.smartapps.AutoPay_Echeck;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.params.UserInfo;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.custom.ksoap2.serialization.PropertyInfo;

public class EmailPwd extends AppDialogFragmentManager{
	
	private EditText actNo,userId,email1,cnfmEmail1,email2,cnfmEmail2,pwd,cnfmPwd,pwdHint,ssn;
	/**
	 * telNoVal comes only from the fragment arguments; the screen has no telephone field.
	 */
	private String accNoVal,telNoVal,email1Val,cnfmEmail1Val,email2Val,cnfmEmail2Val,pwdVal,cnfmPwdVal,pwdHintVal,ssnVal,userIdVal;
	private Button submit,reset,back;
	private View layout_view;
	private AlertDialog.Builder alert;
	private Pattern pattern = null;
	private Matcher matcher = null;
	/**
	 * Holds the last server outcome text. It is null until a reply has been parsed, and both
	 * onRequestComplete and the alert's OK button read it.
	 */
	private String ePwdRes=null;
	
	public static EmailPwd newInstance() {
		EmailPwd frag = new EmailPwd();
        return frag;
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		currentFragment=this;
		currentPage="EMAIL-PASWWORD";
		dialog=this;
		super.onCreateView(inflater,container,savedInstanceState);

		layout_view = inflater.inflate(R.layout.emailpassword, container, false);
	
		if(!Data.Account.xlargeScreen){
			 AutoPay_CreditCard.isinAutoPayCreditcard=false;
		     AutoPay_Echeck.isinAutoPayEcheck=false;
		}
		
		// These steps run after inflation because initReferences finds views through getView(),
		// which falls back to layout_view while onCreateView has not yet returned.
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
		super.onResume();
		// On extra-large screens the dialog window is sized from the fgt_pwd_lay dimensions;
		// otherwise it keeps its default size.
		if(Data.Account.xlargeScreen){
			int width = getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_width);
		    int height = getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_height);
		    getDialog().getWindow().setLayout(width, height);
		}
	}
	private void initReferences() {
		actNo=(EditText)getView().findViewById(R.id.ePwdActVal);
		userId=(EditText)getView().findViewById(R.id.ePwdUIDVal);
		email1=(EditText)getView().findViewById(R.id.ePwdEmail1Val);
		cnfmEmail1=(EditText)getView().findViewById(R.id.ePwdCnfmEmail1Val);
		email2=(EditText)getView().findViewById(R.id.ePwdEmail2Val);
		cnfmEmail2=(EditText)getView().findViewById(R.id.ePwdCnfmEmail2Val);
		pwd=(EditText)getView().findViewById(R.id.ePwdPasswordVal);
		cnfmPwd=(EditText)getView().findViewById(R.id.ePwdCnfmPasswordVal);
		pwdHint=(EditText)getView().findViewById(R.id.ePwdHintVal);
		ssn=(EditText)getView().findViewById(R.id.ePwdSSNVal);
		submit=(Button)getView().findViewById(R.id.ePwdSubmit);
		reset=(Button)getView().findViewById(R.id.ePwdReset);
		back=(Button)getView().findViewById(R.id.ePwdBack);
		
		// One builder serves every alert. It is non-cancelable, so the user must press OK, which
		// runs the listener added in setListeners.
		alert= new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		pattern=Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
		
	}
	private void loadData() {
		// Expects arguments holding "actNo" and "telNo", as FgtPassword supplies them; without
		// arguments getArguments() returns null and this line throws.
		Bundle bundle=getArguments();
		accNoVal=bundle.getString("actNo");
		telNoVal=bundle.getString("telNo");
		
	}
	private void arrangeUI() {
		// Prefills the account number. Submit re-reads it from this field, so any edit the user
		// makes is what gets sent.
		actNo.setText(accNoVal);
		
	}
	private void setListeners() {
		reset.setOnClickListener(resetListener);
		back.setOnClickListener(backListener);
		submit.setOnClickListener(submitListener);
		// The OK button is attached once here and applies to every dialog that showAlert creates
		// from this builder.
		alert.setNegativeButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On large screens the dialog closes once the update succeeded
				try
				{
				// Only the reply text "Data updated Successfully." contains this word. When OK
				// closes a local validation alert before any reply, ePwdRes is null and the catch
				// makes the press do nothing.
				if(ePwdRes.contains("Successful"))
				{
					if(Data.Account.xlargeScreen)
					{
					EmailPwd.this.dismiss();
						
					}
				}
				}
				catch(NullPointerException e)
				{
					
				}
			}
		});
	}

	private View.OnClickListener resetListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears every entry field except the account number, which keeps the value it was
			// given.
			userId.setText("");
			email1.setText("");
			cnfmEmail1.setText("");
			email2.setText("");
			cnfmEmail2.setText("");
			pwd.setText("");
			cnfmPwd.setText("");
			pwdHint.setText("");
			ssn.setText("");
			userId.requestFocus();
		}
	};
	
	private View.OnClickListener backListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens a fresh, non-cancelable FgtPassword under the tag "dialog" before this dialog
			// is dismissed.
			FragmentActivity activity = getActivity();
			DialogFragment mDiaFragment=FgtPassword.newInstance();
			mDiaFragment.setCancelable(false);
			mDiaFragment.show(activity.getSupportFragmentManager(), "dialog");
			dismissDialog();
		}
	};
	private View.OnClickListener submitListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			accNoVal=actNo.getText().toString().trim();
			email1Val=email1.getText().toString().trim();
			cnfmEmail1Val=cnfmEmail1.getText().toString().trim();
			email2Val=email2.getText().toString().trim();
			cnfmEmail2Val=cnfmEmail2.getText().toString().trim();
			pwdVal=pwd.getText().toString().trim();
			cnfmPwdVal=cnfmPwd.getText().toString().trim();
			ssnVal=ssn.getText().toString().trim();
			userIdVal=userId.getText().toString().trim();
			pwdHintVal=pwdHint.getText().toString().trim();
			
			// The flags gate the stages in order: e-mails, then password, then SSN. isValid1
			// covers both e-mail stages. A failure stops all later stages, so one click shows at
			// most one alert.
			boolean isValid1=false,isValid2=false;
			boolean isValid3=false;
			// E-Mail 1 is required. It must match the pattern, and its confirmation must be
			// present, match the pattern and equal it exactly (case-sensitive).
			if(!(email1Val != null && email1Val.length()>0)){
				showAlert("E-Mail 1:  The required field is empty.");
				email1.requestFocus();
			}
			else if(email1Val.trim().length()>0){
				matcher=pattern.matcher(email1Val);
				if(!matcher.matches()){
					showAlert("E-Mail 1:  Please enter valid email address.");
					email1.requestFocus();
				}else{
					if(cnfmEmail1Val != null && cnfmEmail1Val.length()>0){
						if(cnfmEmail1Val.length()>0){
							matcher=pattern.matcher(cnfmEmail1Val);
							if(!matcher.matches()){
								showAlert("Confirm E-Mail 1:  Please enter valid email address.");
								cnfmEmail1.requestFocus();
							}
							else if((email1Val==null || email1Val.trim().length()<=0) || (cnfmEmail1Val==null || cnfmEmail1Val.length()<=0)){
								
							}
							else if(email1Val.equals(cnfmEmail1Val)){
								isValid1=true;
							}else{
								showAlert("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same.");
								cnfmEmail1.requestFocus();
							}
						}
					}else{
						showAlert("Confirm E-Mail 1:  The required field is empty.");
						cnfmEmail1.requestFocus();
					}
				}
			}
				
			// E-Mail 2 is optional and only checked when filled in
			if(isValid1){
				try{
				// If E-Mail 2 is given, its confirmation must be present and equal to it; because
				// they must be equal, the confirmation needs no pattern check of its own.
				if(email2Val != null && email2Val.length()>0){
					matcher=pattern.matcher(email2Val);
					if(!matcher.matches()){
						isValid1=false;
						showAlert("E-Mail 2:  Please enter valid email address.");
						email2.requestFocus();
					}else{
						if(cnfmEmail2Val != null && cnfmEmail2Val.length()>0){
							
							if(email2Val.equals(cnfmEmail2Val)){
								isValid1=true;
							}else{
								isValid1=false;
								showAlert("E-Mail 2:  E-Mail 2 and Confirm E-Mail 2 should be the same.");
								cnfmEmail2.requestFocus();
							}
						}
						else{
							isValid1=false;
							showAlert("Confirm E-Mail 2:  The required field is empty.");
							cnfmEmail2.requestFocus();
						}
					}
				}
				}
				catch(NullPointerException e)
				{
					isValid1=false;
				}
			}
			
			if(isValid1){
				// Password and confirmation must both be non-empty and equal; only the password
				// itself is sent.
				if(!(pwdVal != null && pwdVal.length()>0)){
					showAlert("Password:  The required field is empty.");
					pwd.requestFocus();
				} 
				else if(!(cnfmPwdVal != null && cnfmPwdVal.length()>0)){
					showAlert("Confirm Password:  The required field is empty.");
					cnfmPwd.requestFocus();
				}else{
					if(!pwdVal.equals(cnfmPwdVal)){
						isValid2=false;
						showAlert("Confirm Password:  The new and confirmed passwords do not match.");
						cnfmPwd.requestFocus();
					}else{
						isValid2=true;
					}
				}
			}
			
			if(isValid2){
				if(!(ssnVal != null && ssnVal.length()>0)){
					isValid3=false;
					showAlert("Social Security Number:  The required field is empty.");
					ssn.requestFocus();
				} else{
					// Values shorter than four characters are rejected: "123" fails and "1234"
					// passes.
					if(ssnVal.length()<4){
						isValid3=false;
						showAlert("Social Security Number:  The required field should have 4 digits.");
						ssn.requestFocus();
					}else{
						isValid3=true;
					}
				}
			}
			
			if(isValid3){
				try{
					// Slots 0 to 10 are filled by index, and slots 4 to 6 are sent as empty
					// strings. The user ID and hint may be empty, and E-Mail 2 is empty when it
					// was left out.
					UserInfo userInfo= new UserInfo();
					userInfo.setProperty(0, accNoVal);
					userInfo.setProperty(1, telNoVal);
					userInfo.setProperty(2, ssnVal);
					userInfo.setProperty(3, userIdVal);
					userInfo.setProperty(4, "");
					userInfo.setProperty(5, "");
					userInfo.setProperty(6, "");
					userInfo.setProperty(7, pwdVal);
					userInfo.setProperty(8, pwdHintVal);
					userInfo.setProperty(9, email1Val);
					userInfo.setProperty(10, email2Val);
				
					// The UserInfo is sent as a single SOAP property named "userInfo", typed as
					// the UserInfo class.
					PropertyInfo propertyInfo= new PropertyInfo();
					propertyInfo.setName("userInfo");
					propertyInfo.setValue(userInfo);
					propertyInfo.setType(userInfo.getClass());
					
					ArrayList<PropertyInfo>list=new ArrayList<PropertyInfo>();
					list.add(propertyInfo);
					
					RequestService requestService=new RequestService(getActivity(),responseListener,"EmailPassword", null,"Email Password", "Please wait...");
					// executeComplexRequest receives the property list, the "UserInfo" name and
					// its class before execute() is called. Results arrive through
					// responseListener.
					requestService.executeComplexRequest(list, "UserInfo", new UserInfo().getClass());
					requestService.execute();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				// Both password fields are cleared as soon as the request has been started,
				// whatever the reply; the other fields stay filled.
				pwd.setText("");
				cnfmPwd.setText("");
				
			}
			
			
		}
	};
	/**
	 * Each call builds and shows a new dialog from the shared builder, so the message set here is
	 * the one displayed.
	 */
	private void showAlert(String msg) {
		alert.setMessage(msg);
		alert.show();
	}
	
	private RequestService.ResponseListener responseListener=new RequestService.ResponseListener() {
		@Override
		public void parseResponse(String response) {
			
			try{
				// The checks run in this order and the first match wins. A reply that matches none
				// of them leaves ePwdRes holding its previous value.
				if (response.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>"))
			{
				ePwdRes= "The information you entered is invalid.";
			}
				else if(response.contains("<ErrorMessage>"))
			{
				ePwdRes= "Error";
			}
				else if(response.contains("<data><Success>")){
					ePwdRes= "Data updated Successfully.";
				}else if(response.contains("<data><edit>Social Security Number:  The value entered is incorrect.</edit></data>")){
					ePwdRes= "Social Security Number:  The value entered is incorrect.";
				}else if(response.contains("<data><edit>")){
					// Any other edit reply is shown as the text of its "edit" node.
					UtilMethods utilMethods=new UtilMethods(getActivity());
					// Falls back to the raw response if the node can't be read
					String message=response;
					try{
						message=utilMethods.getTheNodeValue(response, "edit");
					}catch (Exception e) {
					}
					ePwdRes=message;
				}
			}catch(Exception e){
				// Any exception here, including one from a null response, is turned into a generic
				// failure message.
				ePwdRes="Communication failure with Server.";
				e.printStackTrace();
			}
		}
		@Override
		public void onRequestComplete() {
			// Shows whatever parseResponse left in ePwdRes.
			showAlert(ePwdRes);
		}
		@Override
		public void onCommunicationFailure() {
			showAlert("Communication failure with Server.");
		}
	};
}
