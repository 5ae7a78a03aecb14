/*
 * Click handler for the home and sign-out controls. The constructor keeps the context and intent
 * values, reads the list position from them, and gathers payment and settings helpers. onClick
 * then starts a background process for the clicked control and passes the same intent values
 * along.
 */
package com.cyradex.smartapps.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

import java.util.HashMap;

public class NavigationListener implements View.OnClickListener {

    public String mbrsep = null, srvRespns = null;
    public boolean comerr = false, bppMaintence = false;
    public ProgressDialog bppPgrs = null;
    private AlertDialog alertDialog;
    public AlertBoxes alerts1 = null;
    AlertBoxes alBoxes;
    public MenuConfigs_Navigations menuConfigsNavigations;
    public int pos;
    HashMap<String, Object> intntValues;
    PaymentValidator payValidator;
    private Context context;
    private AppSettingsPOJO appSettings;
    private AccountDtls accountDtls;
    private AppSharedPreferences sharedPreferences;

    public NavigationListener(Context context,
                              HashMap<String, Object> intntValues) {

        try {
            this.context = context;
            if (intntValues != null) {

                this.intntValues = intntValues;
                try {
                    // If "position" is missing or not an Integer, the exception ends up in the
                    // outer catch, which prints it, and pos keeps its default of 0.
                    pos = (Integer) this.intntValues.get("position");

                } catch (NullPointerException npe) {
                    pos = (Integer) this.intntValues.get("position");
                } catch (ClassCastException cce) {
                    pos = (Integer) this.intntValues.get("position");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        payValidator = new PaymentValidator();
        appSettings = AppSettingsPOJO.getAppSetings();
        accountDtls = AccountDtls.getAccountDtls();
        menuConfigsNavigations = new MenuConfigs_Navigations(this.context);
        sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.home: {
                // The button name is a static field read by the task, so it has to be set before
                // execute. Both branches run the task with the same intent values and differ only
                // in this name.
                OnProgrsBakgrndProcess.button = "home";
                new OnProgrsBakgrndProcess(context, intntValues)
                        .execute(0L);
                break;
            }

            case R.id.signout:
                OnProgrsBakgrndProcess.button = "signout";
                new OnProgrsBakgrndProcess(context, intntValues)
                        .execute(0L);
                break;

        }

    }

}
