/*
 * Lets the user name this device and register it with the server. onCreateView fills the screen
 * from Data.Account and the stored device name. The update button checks the name, saves it to
 * AppSharedPreferences and starts taskDoSomething. That task builds a DeviceInfo from Build fields
 * and Data.Account, sends it with the member separator number as a RegisterSmartDevice SOAP
 * request, and turns the response text into a message. onPostExecute shows that message, or the
 * caught error, in a dialog. The task reads the device name back from preferences, so the name
 * must be saved before execute is called.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.DeviceInfo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;

import org.custom.ksoap2.serialization.PropertyInfo;

public class DeviceSettings extends Fragment{
	EditText url;
	TextView device;
	Button set;
	Button closeBtn;
	/**
	 * Holds the saved name when the screen is built, then the field's text each time update is
	 * pressed.
	 */
	String setProfile;
	SharedPreferences app_Preferences;
	/**
	 * Kept so the getView override can return the inflated layout before the fragment has attached
	 * it.
	 */
	private View layout_view;
	private AppSharedPreferences sharedPreferences;
	private AppConfig appConfig;
	private AccountDtls accountDtls;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode shifts the window so the focused name field stays visible above the soft
		// keyboard instead of the layout being resized.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The action bar is hidden only when osVersion is above 3.0; any exception here, such as
		// when the activity has no action bar, is swallowed and the screen still opens.
		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout_view = inflater.inflate(R.layout.update_device_id, container, false);
		
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
		appConfig = AppConfig.getAppConfig();
        accountDtls = AccountDtls.getAccountDtls();
        // These static auto-pay flags are reset to false every time this screen is built.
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
		// getView() runs here before onCreateView has returned, while super.getView() is still
		// null; the override below falls back to layout_view so these lookups find the freshly
		// inflated views.
		url = (EditText) getView().findViewById(R.id.device_id_val);
		device = (TextView)getView().findViewById(R.id.regDeviceId);
		set = (Button) getView().findViewById(R.id.update);
		closeBtn = (Button) getView().findViewById(R.id.close);
		
		// The hardware id is shown as fixed text, while the editable field holds the saved name;
		// if no name was saved, the field keeps its layout default.
		device.setText(Data.Account.hardware);
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		setProfile = sharedPreferences.getDeviceName();
		if(setProfile != null) {
		url.setText(setProfile);
		}
		
		set.setOnClickListener(new View.OnClickListener() {
			AlertDialog.Builder alertbox;
			public void onClick(View v) {
				
				setProfile = url.getText().toString();
				
				// The name must be 1 to 20 characters and is not trimmed: "" shows the empty
				// alert, a 21-character name shows the length alert, and "Kitchen tablet" (14) is
				// saved and sent.
				if(setProfile.length() <= 0) {	
					
					
					 alertbox = new AlertDialog.Builder(getActivity());
                     alertbox.setCancelable(false);
                     alertbox.setMessage("The Device Name should not be empty.");
                     alertbox.setNeutralButton(
                                              "OK",
                                               new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface arg0,int arg1) 
                                              {

                                              }
                                              });
                     alertbox.show();
					
				} else if(setProfile.length() > 20) {
					 alertbox = new AlertDialog.Builder(getActivity());
                     alertbox.setMessage("The Device Name should not be greater than 20 charecters.");
                     alertbox.setNeutralButton(
                                              "OK",
                                               new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface arg0,int arg1) 
                                              {

                                              }
                                              });
                     alertbox.show();
				}
				else {
					// Saved before the task starts because doInBackground reads the name from
					// preferences for property 6.
					sharedPreferences.setDeviceName(setProfile);
					
					new taskDoSomething().execute(0L);
				}
				
			
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
  			@Override
			public void onClick(View v) {
			}
		});
		// The close button gets an empty listener and is hidden, so it takes no part in this
		// screen.
		closeBtn.setVisibility(View.INVISIBLE);
		return layout_view;
	}
	
		
		
		 @Override
			public View getView() {
			        View v = super.getView();
			        if (v == null) {
			            return layout_view;
			        }
			        return v;
			    }
		
	
	/**
	 * flag means a server message is ready, errHandling means building or sending the request
	 * threw, and flag1 means a later step threw; onPostExecute picks the dialog text from these.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		String msg;
		boolean flag = false;
		boolean flag1 = false;
		String err = null;
		boolean errHandling = false;
		String errMessage = "";
		/**
		 * Built with getActivity() when the task is constructed, so the task must be created while
		 * the fragment is attached.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		protected Integer doInBackground(Long... urlDatas) {
			
			String version = Build.VERSION.RELEASE;  // string built in version, ex: "4.0.4"
			String board = Build.BOARD;
			String bootloader = Build.BOOTLOADER;
			String brand = Build.BRAND;
			String cpu_abi = Build.CPU_ABI;
			String cpu_abi2 = Build.CPU_ABI2;
			String device1 = Build.DEVICE;
			String display = Build.DISPLAY;
			String fingerprint = Build.FINGERPRINT;
			String hardware = Build.HARDWARE;
			String host = Build.HOST;
			String id = Build.ID;
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			String product1 = Build.PRODUCT;
			String serial = Build.PRODUCT; 
			String tags = Build.TAGS;
			String type = Build.TYPE;
			String user = Build.USER;
			
			ServiceConnection sc = null;
			try {
				// Dashes are removed so the value parses as an int: "12-345" becomes 12345.
				// Non-numeric or out-of-range text throws in parseInt below and is caught as
				// errHandling.
				String memserp = Data.Account.membersep.replace("-", "");
				try {
					DeviceInfo deviceInfo = new DeviceInfo();
					// Values are stored by position 0 to 8 here and 9 below, so changing an index
					// moves a value to a different property of the request.
					deviceInfo.setProperty(0, manufacturer);
					deviceInfo.setProperty(1, model);
					deviceInfo.setProperty(2, "ANDROID");
					deviceInfo.setProperty(3, Data.Account.hardware);
					deviceInfo.setProperty(4, Data.Account.fcmToken);
					deviceInfo.setProperty(5, version);
					deviceInfo.setProperty(6, sharedPreferences.getDeviceName());
					deviceInfo.setProperty(7, "U");
					deviceInfo.setProperty(8, Data.Account.appVersion);
					
           				// Slot 9 carries the push type only when an FCM token exists; otherwise it
           				// is an empty string.
           				try {
        					if(Data.Account.fcmToken != null) {
                      		deviceInfo.setProperty(9, Data.Account.PUSH_NOTIFY_TYPE);
                      		}
    						else {
    						deviceInfo.setProperty(9, "");	
    						}
						} catch (Exception e) {
						}
                  		
					
					ArrayList<PropertyInfo> param = new ArrayList<>();
					
					PropertyInfo pi = new PropertyInfo();
		            pi.setName("Membersep");
		            pi.setValue(Integer.parseInt(memserp));
		            pi.setType(PropertyInfo.INTEGER_CLASS);
		            param.add(pi);
		            
		            pi = new PropertyInfo();
		            pi.setName("deviceInfo");
		            pi.setValue(deviceInfo);
		            pi.setType(deviceInfo.getClass());
		            param.add(pi);
		            
 					sc = new ServiceConnection(getActivity(),sharedPreferences.getHost(),"RegisterSmartDevice","http://tempuri.org/RegisterSmartDevice");
					sc.executeComplexRequest(param, "DeviceInfo", new DeviceInfo().getClass());

				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}
				if (!errHandling) {
					String result = sc.getResponse().toString();
					if (result.contains("same device profilename with the membersep already exist")) {

						msg = "Same device profile name with the membersep already exist.";
						flag = true;
						} else if(result.contains("The Deviceid does not exist")) {
						msg = "The Device Id does not exist.";
						flag = true;
						} else if (result.contains("<edit>")) {
						UtilMethods utilMethods = new UtilMethods(getActivity());
						try {
							msg = utilMethods.getTheNodeValue(result, "edit");
                   		} catch (Exception e) {
                   			try {
                   				msg = utilMethods.getTheNodeValue(result, "message");

							} catch (Exception e1) {
							}
                   		}
						flag = true;
					} else if (result.length() > 0) {
						msg = result;
						flag = true;
						sharedPreferences.setDeviceName(sharedPreferences.getDeviceName());
					}
				}
			} catch (Exception e) {
				// Failures outside the inner try, such as a null membersep or a null response,
				// land here and set flag1.
				err = e.getMessage();
				flag1 = true;
			}
			
			return 0;
		}
		
		/**
		 * Each setMessage replaces the last, so err wins when flag1 is set, msg when only flag is
		 * set, and errMessage only when neither is; errHandling is cleared after use.
		 */
		private void alertmessage() {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setCancelable(false);
			if (errHandling) {
				alert.setMessage(errMessage);
				errHandling= false;
			}
			if (flag1)
				alert.setMessage(err);
			else if (flag) {
				alert.setMessage(msg);				
			}
			
			alert.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
						
					});
			alert.show();
		}		
	
		protected void onPostExecute(Integer result) {
			// The screen was left while the request ran; there is nothing to show the result on.
			if (getActivity() == null) return;
			// The progress dialog is closed before any alert is shown. alertmessage clears
			// errHandling on its first call, so the flag1 and flag checks that follow decide only
			// whether it is called again.
			if (dialog.isShowing())
				dialog.dismiss();
			if (errHandling) {
				alertmessage();
			}
			if (flag1)
				alertmessage();
			else if (flag) {
				alertmessage();
			}
		}
	}
}
