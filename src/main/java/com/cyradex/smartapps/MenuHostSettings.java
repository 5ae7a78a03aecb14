/*
 * Lets the user edit the server host, port and HTTPS flag held in AppSharedPreferences. onCreate
 * fills the fields from the stored values. The save button checks the trimmed input in order:
 * empty host, empty port, then a port that does not parse as an int. Only the first failing check
 * is reported in the dialog. When all checks pass, all three values are stored, and the dialog's
 * OK starts Splash. Cancel closes the screen without storing anything.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

public class MenuHostSettings extends CountTimer {
    Button sethosButton;
    Button cancel;
    EditText hostVal;
    EditText portVal;
    String port;
    CheckBox https;
    TextView hostLable;
    String hostText1;
    SharedPreferences app_Preferences;
    private AppConfig appConfig;
    private AppSharedPreferences sharedPreferences;
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before setContentView, so this must stay above
        // it. An osVersion of exactly 3.0 matches neither this check nor the action-bar check
        // below.
        if (Data.Account.osVersion < 3.0) {

            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.hostsettings);
        try {
            if (Data.Account.osVersion > 3.0) {
                // Any exception here, such as a missing action bar, is ignored and the screen
                // still loads.
                this.getActionBar().hide();
            }
        } catch (Exception cd) {

        }
        appConfig = AppConfig.getAppConfig();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());
        app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
        hostVal = (EditText) findViewById(R.id.hostVal1);
        portVal = (EditText) findViewById(R.id.portVal);
        sethosButton = (Button) findViewById(R.id.sethosButton1);
        cancel = (Button) findViewById(R.id.hostCancel);
        https = (CheckBox) findViewById(R.id.https);
        // The assignments inside setText also keep the stored host and port in hostText1 and port,
        // as strings.
        hostVal.setText(hostText1 = sharedPreferences.getHost());
        portVal.setText(port = sharedPreferences.getPort()+"");
        https.setChecked(sharedPreferences.getHttps());
        AutoPay_CreditCard.isinAutoPayCreditcard = false;
        AutoPay_Echeck.isinAutoPayEcheck = false;
        sethosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostText1= hostVal.getText().toString().trim();
                port= portVal.getText().toString().trim();
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuHostSettings.this);
                // The input is trimmed first, so a host made only of spaces counts as empty.
                if(hostText1.length()<=0){
                    builder.setMessage("Host Value cannot be empty.");
                    builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                }
                else if(port.length()<=0){
                    builder.setMessage("Port Value cannot be empty.");
                    builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                }else if(!isIntValue(port)){
                    // Text such as "80a", or digits beyond the int range like "99999999999", land
                    // here; a signed value such as "-1" parses and is accepted.
                    builder.setMessage("Port Value must be a number.");
                    builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                }else {
                    sharedPreferences.setHost(hostText1);
                    // The port was checked above to parse as an int before anything is saved.
                    sharedPreferences.setPort(Integer.parseInt(port));
                    sharedPreferences.setHttps(https.isChecked());
                    builder.setMessage("Host Configured.");
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Splash is started only after the user dismisses the success dialog;
                            // this activity itself is not finished.
                            Intent Int = new Intent(MenuHostSettings.this, Splash.class);
                            startActivity(Int);
                        }
                    });

                }
                // Exactly one branch set a message and button, so each click shows a single
                // dialog.
                builder.show();
            }
        });
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Leaves without touching the stored host, port or HTTPS values.
               finish();
           }
       });
    }

    /**
     * Returns true only when Integer.parseInt accepts the whole string: an optional sign followed
     * by decimal digits within int range. An empty string or null throws NumberFormatException and
     * gives false.
     */
    public static boolean isIntValue(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
