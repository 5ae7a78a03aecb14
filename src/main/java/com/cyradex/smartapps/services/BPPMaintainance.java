/*
 * Asks the server's ISBPPMaintenance call whether maintenance is in progress before opening the
 * one-time or auto payment screen. onPreExecute shows a progress dialog, and doInBackground makes
 * the call off the UI thread and records the outcome in comErr, errMsg and bppMaintence.
 * onPostExecute then reads those fields to show an alert or to navigate. MainActivity.isOneTimePay
 * picks the payment mode used throughout, and the app settings singleton decides whether that mode
 * is disabled. Navigation starts a large-screen activity, swaps MainActivity's fragment, or starts
 * MainActivity again through launchQuickLinkActivity.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.AutoPay;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.OneTimePay;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AutoPay_xlarge;
import com.cyradex.smartapps.xlarge.OneTimePay_xlarge;

import java.util.HashMap;

/**
 * The generic types carry no data: the task takes no real parameters, publishes no progress and
 * returns null, so every result reaches onPostExecute through the fields below.
 */
public class BPPMaintainance extends AsyncTask<Integer, Integer, Integer> {

    Context context;
    ServiceConnection client;
    /**
     * Set for any failure and also when the server reports maintenance, so both cases end in the
     * single alert branch of onPostExecute, with errMsg as the text.
     */
    boolean comErr = false;
    String errMsg = "", strRes;
    boolean bppMaintence = false;
    ProgressDialog dialog;
    /**
     * Caller-supplied values: "position" must hold an int-parsable value, and on non-large screens
     * "mbrsep" must be present, or the lookups in onPostExecute throw on the UI thread.
     */
    HashMap<String, Object> intntValues;
    UtilMethods utils;
    private AppSettingsPOJO appSettings;
    private AccountDtls accountDtls;
    private AppSharedPreferences sharedPreferences;


    public BPPMaintainance(Context context, HashMap<String, Object> intntVal) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.intntValues = intntVal;
        utils = new UtilMethods(context);
        appSettings = AppSettingsPOJO.getAppSetings();
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(context);

    }

    @Override
    public void onPreExecute() {
        if (MainActivity.isOneTimePay) {
            dialog.setTitle(context.getString(R.string.oneTimePayment));
        } else {
            dialog.setTitle("Auto Pay");
        }
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // The host is read from shared preferences on each run, and no parameters are added before
        // Execute.
        client = new ServiceConnection(context, sharedPreferences.getHost(), "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
        try {
            client.Execute();
        } catch (Exception e) {
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }
        // The response is read only when nothing was thrown and the connection reports no error;
        // an error status alone gets the same generic message in the else branch.
        if (!comErr && !client.getErrorStatus()) {
            String response = client.getResponse();
            if (response.contains("<edit>")) {
                try {
                    bppMaintence = true;
                    comErr = true;
                    strRes = response;
                    errMsg = utils.getTheNodeValue(strRes, "edit");
                } catch (Exception e) {
                    errMsg = "Communication failure with Server. Please try later.";
                    comErr = true;
                }

            } else {
                bppMaintence = false;
            }
        } else if (!comErr) {
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }
        return null;
    }

    @Override
    public void onPostExecute(Integer result) {
        dialog.dismiss();
        if (comErr) {
             new AlertBoxes().alertUtil(context, errMsg);
        } else if (!bppMaintence) {
            if (!bppMaintence) {
                // Auto pay is refused when any one of the seven setting pairs matches. For
                // example, with getDisableCreditCard() true and getAutoPayFlag() equal to 3, the
                // second clause matches and the disabled alert is shown instead of navigating.
                if ((!MainActivity.isOneTimePay) && ((appSettings.getDisableCreditCard() && appSettings.getEcheck() == 0)
                        || (appSettings.getDisableCreditCard() && appSettings.getAutoPayFlag() == 3)
                        || (appSettings.getEcheck() == 0 && appSettings.getAutoPayFlag() == 2)
                        || (appSettings.getAutoPayCCEnabled() == 0 && appSettings.getAutoPayFlag() == 3)
                        || (appSettings.getAutoPayECEnabled() == 0 && appSettings.getAutoPayFlag() == 2)
                        || (appSettings.getAutoPayECEnabled() == 0 && appSettings.getDisableCreditCard())
                        || (appSettings.getAutoPayCCEnabled() == 0 && appSettings.getEcheck() == 0))) {
                    new AlertBoxes().alertUtil(context, "Auto-Pay is currently disabled. Please try again later.");
                } else if ((MainActivity.isOneTimePay) && ((appSettings.getDisableCreditCard() && appSettings.getEcheck() == 0)
                        || (appSettings.getDisableCreditCard() && appSettings.getOneTimePayFlag() == 3)
                        || (appSettings.getEcheck() == 0 && appSettings.getOneTimePayFlag() == 2)
                        || (appSettings.getOneTimePayCCEnabled() == 0 && appSettings.getOneTimePayFlag() == 3)
                        || (appSettings.getOneTimePayECEnabled() == 0 && appSettings.getOneTimePayFlag() == 2)
                        || (appSettings.getOneTimePayECEnabled() == 0 && appSettings.getDisableCreditCard())
                        || (appSettings.getOneTimePayCCEnabled() == 0 && appSettings.getEcheck() == 0))) {
                    // The one-time checks mirror the auto pay ones but read the one-time flag and
                    // enablement getters; for example, getEcheck() 0 with getOneTimePayFlag() 2
                    // matches the third clause.
                    new AlertBoxes().alertUtil(context, "One-time Payment is currently disabled. Please try again later.");
                } else if (!MainActivity.isOneTimePay && appSettings.getAutoPayFlag() == -1) {
                    // A flag of -1 for the active mode shows the server-supplied message for that
                    // mode instead of opening it.
                    new AlertBoxes().alertUtil(context, appSettings.getAutoPayFlagMsg());
                } else if (MainActivity.isOneTimePay && appSettings.getOneTimePayFlag() == -1) {
                    new AlertBoxes().alertUtil(context, appSettings.getOneTimeFlagMessage());
                } else {
                    if (!bppMaintence) {

                        Intent intnt = null;
                        // On large screens the payment screen is its own activity, and the member
                        // separator comes from the member list at the given position rather than
                        // from intntValues.
                        if (Data.Account.xlargeScreen) {
                            if ((MainActivity.isOneTimePay)) {
                                intnt = new Intent(context, OneTimePay_xlarge.class);
                            } else {
                                intnt = new Intent(context, AutoPay_xlarge.class);
                            }
                            try {
                                // A missing or unparsable position is caught here, and the intent
                                // is still started below without extras.
                                int pos = Integer.parseInt(intntValues.get("position").toString());
                                intnt.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
                                intnt.putExtra("position", pos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (Data.Account.xlargeScreen) {

                            context.startActivity(intnt);

                        } else {

                            // On other screens the target is a fragment kept in
                            // MainActivity.fragment; arguments are attached only when it is
                            // swapped in place.
                            if ((MainActivity.isOneTimePay)) {
                                MainActivity.fragment = new OneTimePay();
                            } else {
                                MainActivity.fragment = new AutoPay();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("mbrsep", intntValues.get("mbrsep").toString());
                            bundle.putInt("position", Integer.parseInt(intntValues.get("position").toString()));

                            // With neither MainActivity flag set, the running MainActivity swaps
                            // in the fragment through arrangeMenu; otherwise MainActivity is
                            // started again for the selected account.
                            if (!MainActivity.autoPay && !MainActivity.oneTimePay) {
                                MainActivity.fragment.setArguments(bundle);
                                MainActivity.arrangeMenu();
                            } else {
                                Intent intent = new Intent(context, MainActivity.class);
                                launchQuickLinkActivity(intent);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * starting the quicklinks activity after set the quicklink values
     */
    private void launchQuickLinkActivity(final Intent intent) {
        // passing the quick link account information to account dtls
        int pos = Integer.parseInt(intntValues.get("position").toString());
        // The position is written to Data.Account, the account details singleton and MainActivity
        // so all three agree on the selected member; the member list must hold an entry at that
        // position.
        Data.Account.position = pos;
        accountDtls.setPosition(pos);

        // setting quick links values to the main activity
        MainActivity.pos = pos;
        MainActivity.mbrsep = accountDtls.getMemberList().get(MainActivity.pos).getMemberSep();

        // setting the quick link values to the Data.Account
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();

        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }
}
