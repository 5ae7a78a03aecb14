/*
 * Lets the user choose how delinquency notices are delivered and to which e-mail addresses, then
 * sends the choice to the server. onCreateView reads mbrsep, position and eBillData from the
 * fragment arguments and fills the spinner labels and codes from ENotificationTab.edilnqTypes.
 * addingEDeliquentData then prefills the spinner and both e-mail pairs from the eBillData XML. The
 * submit button validates the e-mail pairs in a fixed order and, once every check passes, sets
 * ENotificationsServices.serviceName and runs ENotificationsServices with the values. onResume
 * refills the fields from eBillData each time the screen returns.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.services.ENotificationsServices;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDelinquent extends Fragment{
	AlertDialog.Builder alertbox;
	Pattern pattern = null;
	String mbrsep;
	Spinner spinner;
	/**
	 * Default labels with three slots; the loop in onCreateView overwrites them with the type
	 * names.
	 */
	String[] select = {"Paper","E-Delinquent","Paper & E-Delinquent"};
	EditText Email1;
	EditText Email2;
	EditText CnfrmEmail1;
	EditText CnfrmEmail2;
	HashMap<String, Object> intntValues;
	String notificationData = null;
	SharedPreferences app_Preferences;
	
	public String setProfile;
	String deviceId;
    RelativeLayout metrboxnbtnLayout;
    String eBillData;
    public String setLocations;
    int pos;
    String accountInfo;
    float scale;
    Boolean valuesadded = false;
    /**
     * Maps each spinner label to its bill code, which is what submit sends as billcode.
     */
    HashMap<String, String> edelinnqTypesMap;
    Button submit;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		// Screens below 3.0 use the edelinquent_23 layout (2.3 is already below 3.0); later
		// versions use edelinquent.
		if (Data.Account.osVersion == 2.3
				|| Data.Account.osVersion < 3.0) {
			view = inflater.inflate(R.layout.edelinquent_23, container, false);
		} else {
			view = inflater.inflate(R.layout.edelinquent, container, false);
		}
		try {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				pos = bundle.getInt("position");
				eBillData = bundle.getString("eBillData");
			}

			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;

			try {
				// Uncaught exceptions on this thread are passed on to the thread group
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							public void uncaughtException(Thread th, Throwable ex) {
								th.getThreadGroup().uncaughtException(th, ex);
							}
						});
			} catch (SecurityException se) {

			}
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("eBillData", eBillData);		
			Data.Account.fromAcctList = false;
			final UtilMethods util = new UtilMethods(getActivity());

			// Maps each display name to its bill code and fills the spinner labels
			edelinnqTypesMap = new HashMap<String, String>();
			// Each entry holds the code at index 0 and the label at index 1. select has only three
			// slots, so a fourth type throws, and the outer catch returns the view without the
			// spinner or listeners set up; fewer than three types leave the remaining default
			// labels in place.
			for (int ii = 0; ii < ENotificationTab.edilnqTypes.size(); ii++) {
				String[] dataTemp = ENotificationTab.edilnqTypes.get(ii);
				edelinnqTypesMap.put(dataTemp[1], dataTemp[0]);
				select[ii] = dataTemp[1];
			}

			String deviceId_ = Settings.System.getString(getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			String deviceId = deviceId_;
			// intntValues gathers the arguments and this id under "hrdwrId".
			intntValues.put("hrdwrId", deviceId);

			submit = (Button) view.findViewById(R.id.submit);
			Email1 = (EditText) view.findViewById(R.id.email1val);
			Email2 = (EditText) view.findViewById(R.id.email2val);
			CnfrmEmail1 = (EditText) view.findViewById(R.id.cnfrmemailval);
			CnfrmEmail2 = (EditText) view.findViewById(R.id.cnfrmemail2val);
			spinner = (Spinner) view.findViewById(R.id.suffix1);

			ArrayAdapter<String> aa = util.creatSpinAdapter(select,getActivity());
			spinner.setAdapter(aa);
			// Called after the adapter is set so that setSelection can pick an entry from it.
			addingEDeliquentData();
			spinner.requestFocus();

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					String itemName = arg0.getItemAtPosition(position).toString();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});	

			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) 
				{				
					String email1 = Email1.getText().toString().trim();
					String cnfrmemail1 = CnfrmEmail1.getText().toString().trim();
					String email2 = Email2.getText().toString().trim();
					String cnfrmemail2 = CnfrmEmail2.getText().toString().trim();					

					alertbox = new AlertDialog.Builder(getActivity());

					final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";

					pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

					Matcher matcher1 = pattern.matcher(email1) ; 
					Matcher matcher2 = pattern.matcher(cnfrmemail1) ;
					Matcher matcher3 = pattern.matcher(email2) ; 
					Matcher matcher4 = pattern.matcher(cnfrmemail2) ; 
					boolean isMatch1 = matcher1.matches();
					boolean isMatch2 = matcher2.matches();
					boolean isMatch3 = matcher3.matches();
					boolean isMatch4 = matcher4.matches();

					// Checks run in order and stop at the first failure, which shows one alert and
					// focuses its field: E-Mail 1 is required, valid and equal to its
					// confirmation; E-Mail 2 is optional, but when either of its pair is filled
					// both must be valid and equal.
					if ( email1 != null && email1.length() > 0 ) 
					{
						if(email1.length() >0 && !isMatch1){
							alertbox.setMessage("E-Mail 1: Invalid e-mail address format.");
							alertShow();
							Email1.requestFocus();
						}

						else if( cnfrmemail1 != null && cnfrmemail1.length() > 0 ) 
						{
							if(cnfrmemail1.length() >0 && !isMatch2){
								alertbox.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
								alertShow();
								CnfrmEmail1.requestFocus();
							}
							else if(!email1.equals(cnfrmemail1))
							{
								alertbox.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
								alertShow();
								CnfrmEmail1.requestFocus();
							}
							else if(email2.length() > 0 && !isMatch3)
							{
								alertbox.setMessage("E-Mail 2: Invalid e-mail address format.");
								alertShow();
								Email2.requestFocus();
							}
							else if (email2.length() > 0 && (cnfrmemail2 == null || cnfrmemail2.length() <= 0) ){
								alertbox.setMessage("Confirm E-Mail 2: The required field is empty.");
								alertShow();
								CnfrmEmail2.requestFocus();
							}
							else if(cnfrmemail2.length() >0 && !isMatch4) {
								alertbox.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
								alertShow();
								CnfrmEmail2.requestFocus();
							}
							else if(cnfrmemail2.length() >0 && (email2 == null || email2.length() <= 0) ){
								alertbox.setMessage("E-Mail 2: The required field is empty.");
								alertShow();
								Email2.requestFocus();
							}
							else if( email2.length() > 0 && cnfrmemail2.length() >0 && !email2.equals(cnfrmemail2)){
								alertbox.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
								alertShow();
								CnfrmEmail2.requestFocus();
							}

							else
							{
								// The trimmed texts are only used for the checks; the values sent
								// are read from the fields again without trimming. The bill code
								// is looked up from the selected label.
								HashMap<String, Object> intent2Values = new HashMap<String, Object>();
								intent2Values.put("mbrsep",mbrsep);
								intent2Values.put("notificationtype","E-DELINQUENT");						
								intent2Values.put("billcode",edelinnqTypesMap.get(spinner.getSelectedItem()));
								intent2Values.put("position",pos);
								intent2Values.put("email1",Email1.getText().toString());
								intent2Values.put("email2",Email2.getText().toString());
								// The service name is a static field, so it is set before the
								// service is constructed and run.
								ENotificationsServices.serviceName = "UpdateEbilldetails";
								new ENotificationsServices(getActivity(),intent2Values).execute();	
							}
						}
						else
						{
							alertbox.setMessage("Confirm E-Mail 1: The required field is empty.");
							alertShow();
							CnfrmEmail1.requestFocus();
						}

					} 
					else 
					{
						alertbox.setMessage("E-Mail 1: The required field is empty.");
						alertShow();
						Email1.requestFocus();
					}

				}


				// Adds the OK button to the builder created for this click and shows the message
				// set just before.
				private void alertShow() {
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0, int arg1) 
						{
						}
					});
					alertbox.show();
				}
			});



		} catch (Exception e) {
			e.printStackTrace();
		}		

		return view;
	}

	public void onStart() {
		super.onStart();
	}
	public void addingEDeliquentData()
    {
	try {
		// Set first so onResume refills the fields from now on, even if this parse fails.
		valuesadded = true;
	   	String email1 = "";
	   	String email2 = "";
	   	UtilMethods util = new UtilMethods(getActivity());
	   	
	   	try{
	   		// Each e-mail is read on its own; a missing or unreadable node leaves it as "".
	   		email1 = (util.getTheNodeValue(eBillData, "email1")).trim();
	   	} catch(Exception e){
	   		
	   	}
	   	try{
		   	email2 = (util.getTheNodeValue(eBillData, "email2")).trim();
	   	} catch(Exception e){
	   		
	   	}  	
	   	// code2 is used as the spinner index: "1" selects the second entry. If it is missing or
	   	// not a number, the catch below skips the rest, and the e-mail fields keep their current
	   	// text.
	   	int selectstp = Integer.parseInt(util.getTheNodeValue(eBillData, "code2"));
	   	spinner.setSelection(selectstp);
	    
	    
	   	// A found address fills both its field and the confirmation, so saved data passes the
	   	// equality check unchanged.
	   	if(email1.length()> 0 && email1 != null){
	   		Email1.setText(email1);
	   		CnfrmEmail1.setText(email1);
	   	} else {
	   		Email1.setText("");
	   		CnfrmEmail1.setText("");
	   	}
	   	
	   	if(email2.length()> 0 && email2 != null){
	   		Email2.setText(email2);
	   		CnfrmEmail2.setText(email2);
	   	} else {
	   		Email2.setText("");
	   		CnfrmEmail2.setText("");
	   	}
	    
	    spinner.requestFocus();
	   } catch(Exception e){
		   
	   }
    	
    }
    
    
    
    @Override
    public void onResume() {
    	super.onResume();
	    // Each resume after the first build refills the fields from the original eBillData,
	    // replacing anything the user typed.
	    if(valuesadded){
	    	addingEDeliquentData();
	    	
	    }
	  
    }
}
