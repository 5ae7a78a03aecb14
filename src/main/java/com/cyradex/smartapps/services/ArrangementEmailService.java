/*
 * Emails a summary of the current payment arrangement to the member's addresses through a SOAP
 * complex request, run as an AsyncTask so the network call stays off the UI thread. onPreExecute
 * shows a blocking progress dialog. doInBackground builds a SendMailInfo payload from the shared
 * arrangement holder and the caller's inputData, and stores the raw response in strRes or sets
 * comErr. onPostExecute dismisses the dialog and shows either an error alert or the server's
 * result message. The result alert's Ok button returns to the account screen only when emailStatus
 * was set, and that navigation reads mbrsep and position from inputData.
 */
package com.cyradex.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.SendMailInfo;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.InstallmentSchedulePojo;
import com.cyradex.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

public class ArrangementEmailService extends AsyncTask<String, String, String> {
    Context cntxt;
    ServiceConnection client;
    public String serviceName = null;
    public boolean editShn = false;
    ProgressDialog dialog;
    public String strRes;
    String errMsg = "Communication failure with Server.";
    /**
     * Set in doInBackground when the request throws or reports an error status, and read by
     * onPostExecute on the UI thread to choose the error alert.
     */
    boolean comErr;
    private AppSharedPreferences sharedPreferences;
    private PaymentArrangementsWithRulesInfo payArangementsPojo;
    /**
     * True only after a result message has been shown; okayListener navigates away only when it is
     * set.
     */
    boolean emailStatus;
    private AlertDialog.Builder emailAlert;
    private String mbrsep;

    /**
     * Keys read here: mbrsep, Email1 and Email2 when sending, and mbrsep and position again when
     * Ok is pressed after a successful send.
     */
    public HashMap<String, Object> inputData;

    public String methodName = null;

    public ArrangementEmailService(Context ctx, HashMap<String, Object> data) {
        // The builder is made once and given the Ok listener, so both the edit alert and the
        // result alert route their button through okayListener.
        emailAlert = new AlertDialog.Builder(ctx);
        emailAlert.setNegativeButton("Ok", okayListener);
        this.comErr = false;
        this.cntxt = ctx;
        this.dialog = new ProgressDialog(cntxt);
        this.editShn = false;
        this.inputData = data;
        // The installment list must be filled before execute(), because the payload reads its
        // first and last entries.
        this.payArangementsPojo = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(ctx);
        sharedPreferences = AppSharedPreferences.getSharedPreferences(ctx);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.setTitle("Arrangements");
        this.dialog.setMessage("Please wait...");
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // An empty installment list makes get(0) below throw, which the catch turns into the
            // generic communication error.
            int noInstallments = payArangementsPojo.getInstallments().size();
            String svcUrl = sharedPreferences.getHost();
            this.client = new ServiceConnection(this.cntxt, svcUrl, "SendArrangementsEmail", "http://tempuri.org/SendArrangementsEmail");
            String str = "yyyy-MM-dd'T'hh:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(str);
            SendMailInfo payload=new SendMailInfo();
            payload.setProperty(0, noInstallments);
            payload.setProperty(1, ((InstallmentSchedulePojo) payArangementsPojo.getInstallments().get(0)).getDate());
            payload.setProperty(2, ((InstallmentSchedulePojo) payArangementsPojo.getInstallments().get(noInstallments - 1)).getDate());
            // Hyphens are stripped before parsing, so "12-345-6" is sent as 123456; a non-digit
            // character throws and ends up as comErr.
            payload.setProperty(3, Long.parseLong(inputData.get("mbrsep").toString().replace("-", "")));
            payload.setProperty(4, inputData.get("Email1"));
            // String concatenation turns a missing Email2 into the text "null" rather than a null
            // property.
            payload.setProperty(5,inputData.get("Email2")+"");
            payload.setProperty(6,payArangementsPojo.getArrangementAmount()+"");
            // The payload travels as a single property named sendMailInfo, typed with the
            // SendMailInfo class so the request can serialize it as a complex object.
            ArrayList<PropertyInfo> pList=new ArrayList<PropertyInfo>();
            PropertyInfo pInfo=new PropertyInfo();
            pInfo.setName("sendMailInfo");
            pInfo.setValue(payload);
            pInfo.setType(payload.getClass());
            pList.add(pInfo);
            client.executeComplexRequest(pList, "SendMailInfo",new SendMailInfo().getClass());
            this.strRes = client.getResponse();
            // The request reports a network failure through the error status, not an exception.
            if (client.getErrorStatus()) {
                comErr = true;
                errMsg = "Communication failure with Server. Please try later.";
            }
        } catch (Exception e) {
            e.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        AlertBoxes alertBoxes = new AlertBoxes();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        UtilMethods utilMethods = new UtilMethods(cntxt);
        try {
            // Server error or edit tags are checked before comErr, so a server message wins over
            // the generic text; the null check covers an exception thrown before any response
            // arrived.
            if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
                alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs(strRes));
                this.editShn = true;
            } else if (this.comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                this.editShn = true;
            } else if (strRes.contains("<edit>")) {
                String err = utilMethods.getTheNodeValue(strRes, "edit");
                emailAlert.setMessage(err);
                emailAlert.show();
            } else if (strRes.contains("<result>")) {
                String message = utilMethods.getTheNodeValue(strRes, "result");
                emailAlert.setMessage(message);
                emailAlert.show();
                emailStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On a successful send, xlarge screens start the AccountInfo_xlarge activity, while other
     * screens swap MainActivity's static fragment for AccountInfo and rebuild the menu; position
     * must parse as an int.
     */
    private DialogInterface.OnClickListener okayListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (emailStatus) {
                if (Data.Account.xlargeScreen) {
                    Intent intent = new Intent(cntxt, AccountInfo_xlarge.class);
                    intent.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    intent.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    cntxt.startActivity(intent);
                } else {
                    MainActivity.fragment = new AccountInfo();
                    Bundle b = new Bundle();
                    b.putString("mbrsep", inputData.get("mbrsep").toString());
                    b.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                    MainActivity.fragment.setArguments(b);
                    MainActivity.arrangeMenu2();
                }
            }
        }
    };

    /**
     * Converts a month/day/year string to the request's date pattern; a two-digit year takes the
     * current year's first two digits, so "3/7/24" during 2025 gives 2024, month index 2, day 7,
     * formatted as "2024-03-07T12:00:00" because hh prints midnight as 12.
     */
    private String getKspDate(String input) {
        Calendar calobj = Calendar.getInstance();
        String tokens[] = input.split("/");
        int year, month, day;
        // Calendar months are zero-based, so the month token is reduced by one.
        month = Integer.parseInt(tokens[0]) - 1;
        day = Integer.parseInt(tokens[1]);
        year = Integer.parseInt(tokens[2]);
        if (tokens[2].length() > 2) {
            year = Integer.parseInt(tokens[2]);
        } else {
            String str = calobj.get(Calendar.YEAR) + "";
            str = str.substring(0, 2);
            year = Integer.parseInt(str + tokens[2]);
        }
        // The Date(int,int,int) constructor counts years from 1900, hence the subtraction.
        year -= 1900;
        Date temp = new Date(year, month, day);
        String str = "yyyy-MM-dd'T'hh:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        str = sdf.format(temp);
        return str;
    }


}
