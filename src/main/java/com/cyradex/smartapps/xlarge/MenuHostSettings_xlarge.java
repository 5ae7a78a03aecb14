/*
 * Lets the user edit the saved host, port and HTTPS flag. onCreate loads the current values from
 * AppSharedPreferences into the form. The set button checks the input and, only when every check
 * passes, writes all three values back together and offers a return to Splash. Cancel closes the
 * screen without saving anything.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.MenuHostSettings;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

/*
* 
* This class displays the HOSTSETTINGS SCreen 
* to enter the HOST and PORT for Hosted mode
* 
* 
* form
* hostVal -- Host
* portVal -- port
* 
* 
* 
* */
public class MenuHostSettings_xlarge extends CountTimer {
	
	 
	EditText hostVal,portVal;
	Button sethosButton,cancel;
	TextView hostLable;
	String hostText1,port;
	SharedPreferences app_Preferences;
	CheckBox https;
	private AppConfig appConfig;
	private AppSharedPreferences sharedPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostsettings);
		
		appConfig = AppConfig.getAppConfig();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		hostVal = (EditText) findViewById(R.id.hostVal1);
		portVal = (EditText) findViewById(R.id.portVal);
		sethosButton = (Button) findViewById(R.id.sethosButton1);
		cancel = (Button) findViewById(R.id.hostCancel);
		https = (CheckBox) findViewById(R.id.https);
		
		hostText1 = sharedPreferences.getHost();	
		// The stored port is an int; appending "" turns it into text for the EditText.
		port = sharedPreferences.getPort()+"";
		
		hostVal.setText(hostText1);
		portVal.setText(port);
		https.setChecked(sharedPreferences.getHttps());
		
		
		// The keyboard stays hidden when the screen opens, even though the host field can take
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		sethosButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				 // Both inputs are trimmed, so a value of only spaces counts as empty.
				 hostText1 = hostVal.getText().toString().trim();	
				 port = portVal.getText().toString().trim();
				 
				 AlertDialog.Builder dialog = new AlertDialog.Builder(MenuHostSettings_xlarge.this);
				 dialog.setCancelable(false);
				 
			
				 // The checks run in order and only the first failure is reported; for example, an
				 // empty host and an empty port show just the host message.
				 if (hostText1.length()<=0){
					  
					 dialog.setMessage("Host Value cannot be empty.");

						dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				 }
				 else if (port.length()<=0){
					 
					 dialog.setMessage("Port Value cannot be empty.");

						dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				 }
				 else if (!MenuHostSettings.isIntValue(port)){
					 
					 dialog.setMessage("Port Value is not valid.");

						dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				 }
					 else{
								
						 	// Host, port and HTTPS are saved only together, after all three checks
						 	// pass.
						 	sharedPreferences.setHost(hostText1);
							// parseInt throws on non-numeric or out-of-range text; the empty case
							// and such text are both caught above.
							sharedPreferences.setPort(Integer.parseInt(port));
							sharedPreferences.setHttps(https.isChecked());
							 
							dialog.setMessage("Host Configured.");
							dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		            		// OK starts Splash over this screen; this activity is not finished
		            		// here.
		            		public void onClick(DialogInterface dialog,int which) {
		                	Intent intent = new Intent(MenuHostSettings_xlarge.this,Splash.class);
		    				startActivity(intent);
					}
							});	
					 
				 	}
					 // The same builder shows whichever of the four messages was chosen; the
					 // dialog cannot be cancelled, so OK must be tapped.
					 dialog.show();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {		
				// Closing discards whatever was typed, because nothing has been saved yet.
				finish();
			}
		});
	}		
}
