/*
 * Loads or updates a member's e-notification settings and then shows the outcome. Callers set the
 * static serviceName to GetEbilldetails or UpdateEbilldetails before execute, and onPreExecute
 * picks the matching namespace. doInBackground first fetches the bill method types and then sends
 * the chosen request; onPostExecute either shows an alert or moves to the next screen. State
 * passes between these steps through instance fields and the static strRes. After a load, the
 * response and both type lists go to the e-notification screen; after an update, the server's
 * result text is shown and OK returns to account information.
 */
package com.cyradex.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.ENotificationTab;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.ENotifyDetails;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.ENotificationTab_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

public class ENotificationsServices extends AsyncTask<String, String, String> {
    /**
     * Static and shared by every instance: serviceName must be set before execute, and strRes
     * holds the response of whichever run wrote it last.
     */
    public static String NameSpaceVal, strRes, serviceName;
    int pos;
    /**
     * Replaced by a server message or by the longer generic text on failure; it is shown only when
     * comErr is true.
     */
    String mbrsep, errMsg = "Communication failure with Server.";
    HashMap<String, Object> inputData;
    boolean comErr;
    Context cntxt;
    ProgressDialog dialog;
    /**
     * Rows parsed from GetBillMethodTypes. ArrayList and String[] are both serializable, so the
     * lists can travel as intent extras and bundle values.
     */
    ArrayList<String[]> ebillTypes, edeliquentTypes;
    ServiceConnection client;

    private AccountDtls accountDtls;
    private AppSharedPreferences sharedPreferences;

    /**
     * inputData must provide "mbrsep" and "position"; an update also reads "notificationtype",
     * "billcode", "email1" and "email2".
     */
    public ENotificationsServices(Context con, HashMap<String, Object> dataVal) {
        inputData = dataVal;
        comErr = false;
        cntxt = con;
        dialog = new ProgressDialog(cntxt);
        inputData = dataVal;
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(con);
    }

    /**
     * setting the progress  dailogue based on the service being called
     */
    @Override
    protected void onPreExecute() {
        // Only these two names set NameSpaceVal, and any other name keeps the value left by an
        // earlier run. A null serviceName throws here on the UI thread.
        if (serviceName.equals("GetEbilldetails")) {
            NameSpaceVal = "http://tempuri.org/GetEbilldetails";
            dialog.setTitle("E-Notifications");
        } else if (serviceName.equals("UpdateEbilldetails")) {
            NameSpaceVal = "http://tempuri.org/UpdateEbilldetails";
            dialog.setTitle("E-Notifications");
        }

        dialog.setMessage("Please wait...");
        dialog.show();

    }


    @Override
    protected String doInBackground(String... params) {
        StringBuffer res = new StringBuffer();
        try {
            // The bill method types are fetched on every run, for loads and updates alike, and a
            // failure here skips the main request.
            client = new ServiceConnection(cntxt, sharedPreferences.getHost(), "GetBillMethodTypes", "http://tempuri.org/GetBillMethodTypes");
            client.Execute();
            strRes = client.getResponse();
            UtilMethods utils = new UtilMethods(cntxt);
            // Both lists come from listitem elements of the same response, one for EBill and one
            // for EDelinquent.
            ebillTypes = utils.parseListofTagsAndValues("listitem", "EBill", strRes);
            edeliquentTypes = utils.parseListofTagsAndValues("listitem", "EDelinquent", strRes);

        } catch (Exception e) {
            e.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }
        if (!comErr) {

            try {
                //Initialize SoapRequest and Soap
                client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName, NameSpaceVal);
                // The member separator is sent digits-only when it is not a plain int. For
                // example, "12-345 6" fails parseInt and becomes "123456", while "12345" passes
                // unchanged; "12345678901" overflows int, so it also fails parsing but has nothing
                // to strip.
                String mbrSpe = inputData.get("mbrsep").toString().trim();
                try {
                    Integer.parseInt(mbrSpe);
                } catch (Exception e) {
                    mbrSpe = mbrSpe.replace("-", "").replace(" ", "");
                }
                // A load sends one simple MemberSep parameter.
                if (serviceName.equalsIgnoreCase("GetEbilldetails")) {
                    //  Add Parameter
                    client.AddParam("MemberSep", mbrSpe);
                    client.Execute();
                } else if(true){
                    // pass the parameter list to the request with the advanced user defined property info
                    //  Add ComplexParameter
                    ENotifyDetails en = new ENotifyDetails();
                    en.setProperty(0, mbrSpe);
                    // String.valueOf turns a missing notification type into the text "null", while
                    // the other keys must be present because toString is called on them.
                    en.setProperty(1, String.valueOf(inputData.get("notificationtype")));
                    en.setProperty(2, inputData.get("billcode").toString());
                    en.setProperty(3, inputData.get("email1").toString());
                    en.setProperty(4, inputData.get("email2").toString());

                    // The object is wrapped in a PropertyInfo named enotifydetails and sent as a
                    // complex request whose type maps to the ENotifyDetails class.
                    PropertyInfo pi = new PropertyInfo();
                    pi.setName("enotifydetails");
                    pi.setValue(en);
                    pi.setType(en.getClass());

                    ArrayList<PropertyInfo> rpcProp = new ArrayList<PropertyInfo>();
                    rpcProp.add(pi);

                    client.executeComplexRequest(rpcProp, "ENotifyDetails", new ENotifyDetails().getClass());
                }

            } catch (Exception e) {
                e.printStackTrace();
                comErr = true;
                errMsg = "Communication failure with Server. Please try later.";
            }
            // An exception while building or sending the request and an error status from the
            // connection both end in the generic message.
            if (comErr || client.getErrorStatus()) {
                comErr = true;
                errMsg = "Communication failure with Server. Please try later.";
            } else {
        /*
         *   Getting the Response XML in the form of a string
         */
                strRes = client.getResponse();

        /*
         *  Parsing the Response XML
         */
                UtilMethods utils = new UtilMethods(cntxt);
                if (strRes.contains("<error>")) {
                    try {
                        errMsg = utils.getTheNodeValue(strRes, "error");
                        comErr = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        comErr = true;
                        errMsg = "Communication failure with Server. Please try later.";
                    }
                } else if (strRes.contains("<edit>")) {
                    try {
                        errMsg = utils.getTheNodeValue(strRes, "edit");
                        comErr = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the edit text cannot be read, the message, fullMessage and data
                        // nodes are tried in turn, each only if the previous extraction threw.
                        try {
                            errMsg = utils.getTheNodeValue(strRes, "message");
                            comErr = true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {

                                errMsg = utils.getTheNodeValue(strRes, "fullMessage");
                                comErr = true;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                try {

                                    errMsg = utils.getTheNodeValue(strRes, "data");
                                    comErr = true;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    try {
                                        // As a last resort, the data tags are stripped and message
                                        // is read from what remains; if that throws, the generic
                                        // text is used.
                                        if (strRes.contains("data")) {
                                            errMsg = strRes.replace("<data>", "").replace("</data>", "");
                                            errMsg = utils.getTheNodeValue(errMsg, "message");
                                            comErr = true;
                                        }
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                        comErr = true;
                                        errMsg = "Communication failure with Server. Please try later.";
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }
        // onPostExecute ignores this returned value and reads the static strRes directly.
        return strRes;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (comErr) {
             new AlertBoxes().alertUtil(cntxt, errMsg);
        } else {


            if (serviceName.equalsIgnoreCase("GetEbilldetails")) {
                Intent intent = null;
                // Large screens open the e-notification activity with the response, the selection
                // and both type lists as extras.
                if (Data.Account.xlargeScreen) {
                    intent = new Intent(cntxt, ENotificationTab_xlarge.class);
                }
                if (Data.Account.xlargeScreen) {
                    intent.putExtra("eBillData", strRes);
                    intent.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    intent.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    intent.putExtra("ebillTypes", ebillTypes);
                    intent.putExtra("edeliquentTypes", edeliquentTypes);
                    cntxt.startActivity(intent);
                } else if (!MainActivity.eNotificationsFlag) {
                    MainActivity.fragment = new ENotificationTab();
                    Bundle bundle = new Bundle();
                    bundle.putString("eBillData", strRes);
                    bundle.putSerializable("ebillTypes",ebillTypes);
                    bundle.putSerializable("edeliquentTypes",edeliquentTypes);
                    bundle.putString("mbrsep", inputData.get("mbrsep").toString());
                    bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                    MainActivity.fragment.setArguments(bundle);
                    MainActivity.arrangeMenu();
                } else {
                    intent = new Intent(cntxt, MainActivity.class);
                    intent.putExtra("eBillData", strRes);
                    intent.putExtra("ebillTypes", ebillTypes);
                    intent.putExtra("edeliquentTypes", edeliquentTypes);
                    launchQuickLinkActivity(intent);
                }


            } else {
                // After an update, the text of the result node is shown, and pressing OK leads
                // back to account information.
                String res = new UtilMethods(cntxt).getTheNodeValue(strRes, "result");
                AlertDialog.Builder builder = new AlertDialog.Builder(cntxt);
                builder.setMessage(res);
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        if (Data.Account.xlargeScreen) {
                            intent = new Intent(cntxt, AccountInfo_xlarge.class);
                        } else {
                            intent = new Intent(cntxt, AccountInfo.class);
                        }
                        // Large screens start the account information activity; its extras repeat
                        // the selection and type lists but not the response.
                        if (Data.Account.xlargeScreen) {
                            intent.putExtra("mbrsep", inputData.get("mbrsep").toString());
                            intent.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                            intent.putExtra("ebillTypes", ebillTypes);
                            intent.putExtra("edeliquentTypes", edeliquentTypes);
                            if (Data.Account.xlargeScreen) {
                                cntxt.startActivity(intent);
                            }
                        } else {
                            // The context must be a FragmentActivity here, because the cast
                            // obtains its fragment manager to replace the main content fragment
                            // with AccountInfo.
                            MainActivity.ft = ((FragmentActivity) (cntxt))
                                    .getSupportFragmentManager().beginTransaction();
                            MainActivity.fragment = new AccountInfo();
                            Bundle bundle = new Bundle();
                            bundle.putString("eBillData", strRes);
                            bundle.putSerializable("ebillTypes",ebillTypes);
                            bundle.putSerializable("edeliquentTypes",edeliquentTypes);
                            bundle.putString("mbrsep", inputData.get("mbrsep").toString());
                            bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                            MainActivity.fragment.setArguments(bundle);
                            MainActivity.ft.replace(R.id.activity_main_content_fragment,
                                    MainActivity.fragment);
                            MainActivity.ft.commit();
                        }


                    }
                });
                builder.show();
            }
        }
    }

    /**
     * starting the quicklinks activity after set the quicklink values
     */
    private void launchQuickLinkActivity(final Intent intent) {
        // passing the quick link account information to account dtls
        int pos = Integer.parseInt(inputData.get("position").toString());
        // The position is stored in Data.Account, the account details singleton and MainActivity
        // so the started activity sees one selected member; the member list must hold an entry at
        // that position.
        Data.Account.position = pos;
        accountDtls.setPosition(pos);

        // setting quick links values to the main activity
        MainActivity.pos = pos;
        MainActivity.mbrsep = accountDtls.getMemberList().get(MainActivity.pos).getMemberSep();

        // setting the quick link values to the Data.Account
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();

        // The member separator on the intent comes from the member list, not from inputData.
        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        cntxt.startActivity(intent);
    }
}
