/*
 * Checks whether a one-time payment can start for the account at a given list position, then shows
 * the alert that leads into it. paymentMethod loads the shared preference, account and settings
 * objects, then runs an AsyncTask. Before the task a progress dialog is shown, and in the
 * background a maintenance service is called. Afterwards the results are checked in order for a
 * communication failure, maintenance, a secondary account and disabled payment methods, before one
 * of four payment alerts is chosen. State passes between the task stages through this object's
 * fields.
 */
package com.cyradex.smartapps.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;

import java.util.HashMap;

public class PaymentUtils {

    Context mContext;
    HashMap<String, Object> intntValues;
    String srvRespns;
    boolean comerr;
    ProgressDialog bppPgrs;
    AlertBoxes alerts1;
    private AppSettingsPOJO appSettings;
    private AccountDtls accountDtls;
    private AppSharedPreferences sharedPreferences;
    private boolean bppMaintence;
    /**
     * Set from the pos argument before the task runs. The checks after the task read pos directly.
     */
    int position = 0;

    public void paymentMethod(final Context context, final int pos) {
        sharedPreferences = AppSharedPreferences.getSharedPreferences(context);
        accountDtls = AccountDtls.getAccountDtls();
        appSettings = AppSettingsPOJO.getAppSetings();

        // The task's three stages communicate through the outer fields, so the resets in
        // onPreExecute matter: without them a reused PaymentUtils would carry over an earlier
        // failure or maintenance result.
        AsyncTask<Long, Integer, Integer> asyncTask = new AsyncTask<Long, Integer, Integer>() {

            @Override
            protected void onPreExecute() {

                mContext = context;
                position = pos;
                bppMaintence = false;
                comerr = false;
                srvRespns = null;
                bppPgrs = new ProgressDialog(mContext);
                bppPgrs
                        .setTitle("Payment");
                bppPgrs.setMessage("Please wait...");
                bppPgrs.show();
                alerts1 = new AlertBoxes();

            }

            @Override
            protected Integer doInBackground(Long... params) {

                try {
                    ServiceConnection serviceConnection = new ServiceConnection(
                            context, sharedPreferences.getHost(), "ISBPPMaintenance",
                            "http://tempuri.org/ISBPPMaintenance");
                    try {
                        serviceConnection.Execute();

                    } catch (Exception e6) {

                        // An exception from Execute counts as a communication failure, and the
                        // response is then not read.
                        comerr = true;
                    }
                    if ((!comerr) && (!serviceConnection.getErrorStatus())) {
                        srvRespns = serviceConnection.getResponse();
                        if (srvRespns.contains("<edit>")) {
                            bppMaintence = true;
                        } else {
                            bppMaintence = false;
                        }
                    } else {
                        // Execute reports a network failure through the error status, not an exception.
                        comerr = true;
                    }
                } catch (Exception e) {
                }
                // The result is always null; onPostExecute works only from the fields set above.
                return null;
            }

            @Override
            protected void onPostExecute(Integer res) {
                if (bppPgrs != null && bppPgrs.isShowing()) {
                    bppPgrs.dismiss();
                    bppPgrs = null;
                    // The map passed to every alert below is built here from MainActivity.pos and
                    // Data.Account.membersep, while the checks below read the member at pos. It is
                    // only rebuilt while the progress dialog is still showing.
                    intntValues = new HashMap<String, Object>();
                    intntValues.put("position", MainActivity.pos);
                    intntValues.put(
                            "mbrsep",
                            Data.Account.membersep);
                }
                if (comerr) {
                    alerts1.alertUtil(mContext, "Communication failure with Server. Please try later.");
                    return;
                } else if (bppMaintence) {
                    // The alert shows the text of the edit node from the maintenance response when
                    // it can be read, and a generic maintenance message otherwise.
                    String jstStr = null;
                    UtilMethods fndNde = new UtilMethods(context);
                    try {
                        jstStr = fndNde.getTheNodeValue(
                                srvRespns,
                                "edit");

                    } catch (Exception e) {
                    }
                    if (jstStr != null) {
                        alerts1.alertUtil(mContext, jstStr);
                    } else {
                        alerts1
                                .alertUtil(
                                        mContext,
                                        "System Maintenance is being performed.");
                    }
                    return;
                } else {
                    // Secondary accounts are refused before any setting is checked.
                    if (accountDtls.getMemberList().get(pos).getSecondaryAccount()) {
                        AlertBoxes alBoxes = new AlertBoxes();
                        alBoxes.alertUtil(mContext, accountDtls.getMemberList().get(pos).getMemberSep()
                                + ": Transaction not allowed on secondary account.");
                        return;
                    } else {
                        // E-check is unavailable when the echeck setting is 0 or the member's
                        // check code is 1. If credit card is also disabled nothing can be paid,
                        // and the message names the cause, reporting the global setting first.
                        if (appSettings.getEcheck() == 0
                                || accountDtls.getMemberList().get(pos).getCheckCode() == 1) {

                            if (appSettings.getDisableCreditCard()) {

                                AlertBoxes alBoxes = new AlertBoxes();
                                if (appSettings.getEcheck() == 0) {
                                    alBoxes.alertUtil(mContext, "Payments are currently not accepted. Please try again later.");
                                } else {
                                    if (accountDtls.getMemberList().get(pos).getCheckCode() == 1) {
                                        alBoxes
                                                .alertUtil(
                                                        mContext,
                                                        "Payment cannot be accepted from this account.");
                                    }
                                }
                                return;
                            }
                        }
                        // Blocks payment when no enabled method is left. That happens when both
                        // card and check payment flags are 0, when card is disabled and check
                        // payment is 0, or when e-check is unavailable and card payment is 0. For
                        // example, echeck 1, check code 0, card disabled and PaymentECEnabled 0
                        // fail the second test.
                        if (((appSettings.getPaymentCCEnabled() == 0) && (appSettings
                                .getPaymentECEnabled() == 0))
                                || (appSettings.getDisableCreditCard() && (appSettings
                                .getPaymentECEnabled() == 0))
                                || ((appSettings.getEcheck() == 0 || accountDtls
                                .getMemberList().get(pos).getCheckCode() == 1) && (appSettings
                                .getPaymentCCEnabled() == 0))) {
                            AlertBoxes alBoxes = new AlertBoxes();
                            alBoxes
                                    .alertUtil(
                                            mContext,
                                            "Payments are currently not accepted. Please try again later.");
                            return;
                        }

                        try {
                            AlertBoxes alertBoxes = new AlertBoxes();
                            // These static flags and the Amount entry are set before the branch is
                            // chosen, so every alert below receives them. Commas are stripped from
                            // the amount, so a balance of "1,234.50" is stored as "1234.50".
                            Data.Account.cilckSingle = true;
                            OnProgrsBakgrndProcess.button = "Payment";
                            OnProgrsBakgrndProcess.single = true;
                            intntValues
                                    .put("Amount",
                                            accountDtls.getMemberList()
                                                    .get(pos).getBalance().replace(",", ""));
                            String balStr = (accountDtls.getMemberList().get(pos)
                                    .getBalance()).replace(",", "");
                            // PPM accounts go to chargealert1 when they have a non-blank PPM
                            // payment label, or a balance that is negative or not above zero.
                            if (accountDtls.getMemberList()
                                    .get(pos).getAccStatus()
                                    .contains("PPM")
                                    && (accountDtls.getMemberList()
                                    .get(pos).getPPMPaymentLabel() != null
                                    && !accountDtls.getMemberList()
                                    .get(pos).getPPMPaymentLabel().trim()
                                    .equals("")
                                    || (accountDtls.getMemberList()
                                    .get(pos).getBalance()
                                    .contains("-") || Double
                                    .parseDouble((accountDtls.getMemberList()
                                            .get(pos).getBalance())
                                            .replace(",", "")) <= 0.0))) {
                                OnProgrsBakgrndProcess.single = true;
                                alertBoxes
                                        .chargealert1(mContext, intntValues);

                            } else if (accountDtls.getMemberList().get(pos).getAccStatus()
                                    .contains("PPM")
                                    && (accountDtls.getMemberList()
                                    .get(pos).getPPMPaymentLabel() == null
                                    || accountDtls.getMemberList()
                                    .get(pos).getPPMPaymentLabel().trim()
                                    .equals(""))
                                    && !accountDtls.getMemberList()
                                    .get(pos).getBalance()
                                    .contains("-")
                                    && Double
                                    .parseDouble((accountDtls.getMemberList()
                                            .get(pos).getBalance())
                                            .replace(
                                                    ",", "")) > 0) {
                                // Reached for PPM accounts with a blank or missing label and a
                                // positive balance, such as "45.00".
                                OnProgrsBakgrndProcess.single = true;
                                alertBoxes
                                        .MinPayPPMAlert(
                                                mContext,
                                                intntValues);

                            } else if (Double.parseDouble(balStr) <= 0) {
                                // Non-PPM accounts with nothing due go to a status check instead,
                                // for example with a balance of "0.00" or "-12.00".
                                alertBoxes
                                        .CheckStatusToContinue(
                                                mContext,
                                                intntValues);
                                return;
                            } else {
                                // The remaining non-PPM accounts, which have a positive balance,
                                // get chargealert2.
                                OnProgrsBakgrndProcess.single = true;
                                alertBoxes
                                        .chargealert2(mContext,
                                                intntValues);
                            }
                        } catch (Exception e) {

                            // A balance that cannot be parsed as a number lands here and only
                            // prints the trace, so no alert appears.
                            e.printStackTrace();
                        }

                    }
                }

            }
        };

        // Runs with no parameters, and doInBackground ignores them.
        asyncTask.execute();

    }


}
