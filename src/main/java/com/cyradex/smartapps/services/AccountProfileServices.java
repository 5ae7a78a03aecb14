package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.AccountProfile;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.AccountProfileInfo;
import com.cyradex.smartapps.pojo.AccProfile;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountProfile_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Background task for the account profile. The "method" entry of the input picks the call:
 * GetAccountProfile reads the member's profile (its SSN into the shared AccProfile), then opens
 * the profile screen with the reply as "actPrflData", which parseProfile reads; UpdateAccountProfile
 * sends the AccountProfileInfo given to the constructor and shows the server's answer. editShn is
 * true after an error alert.
 */
public class AccountProfileServices extends AsyncTask<String, String, String> {

    public static String serviceName;
    /**
     * The last reply, shared across instances; the profile screens get it as "actPrflData".
     */
    public static String strRes;
    /**
     * Set only by onPostExecute, after an alert is shown. A successful update also shows an alert
     * but leaves this false.
     */
    public boolean editShn = false;

    Context cntxt;
    ServiceConnection client;
    ProgressDialog dialog;
    String errMsg = "Communication failure with Server.";
    boolean comErr;
    private AppSharedPreferences sharedPreferences;
    private AccountDtls accountDtls;
    private HashMap<String, Object> inputData;
    private AccountProfileInfo updateInfo;
    private String method;

    /** The new-value properties GetAccountProfile fills and the old-value property of each. */
    private static final int[][] NEW_OLD = {
            {AccountProfileInfo.IN_CARE_OF, AccountProfileInfo.OLD_INCARE_OF},
            {AccountProfileInfo.ADDRESS1, AccountProfileInfo.OLD_ADDR1},
            {AccountProfileInfo.ADDRESS2, AccountProfileInfo.OLD_ADDR2},
            {AccountProfileInfo.ADDRESS3, AccountProfileInfo.OLD_ADDR3},
            {AccountProfileInfo.ZIP_CODE, AccountProfileInfo.OLD_ZIP_CODE},
            {AccountProfileInfo.SMALL_BUSINESS_NO, AccountProfileInfo.OLD_SMALL_BUSINESS_NO},
            {AccountProfileInfo.DDL_NO, AccountProfileInfo.OLD_DLNO},
            {AccountProfileInfo.SPOUSE_NAME, AccountProfileInfo.OLD_SPOUSE_NAME},
            {AccountProfileInfo.EMAIL_ADDR, AccountProfileInfo.OLD_EMAIL_ADDR},
            {AccountProfileInfo.HOME_PHONE, AccountProfileInfo.OLD_HOME_PHONE},
            {AccountProfileInfo.BUSINESS_PHONE, AccountProfileInfo.OLD_BUSINESS_PHONE},
            {AccountProfileInfo.OTHER_PHONE_NUMBER, AccountProfileInfo.OLD_OTHER_PHONE},
            {AccountProfileInfo.CELL_PHONE_NUMBER, AccountProfileInfo.OLD_CELL_PHONE},
            {AccountProfileInfo.PAGER_NUMBER, AccountProfileInfo.OLD_PAGER_NUMBER},
            {AccountProfileInfo.FAX_NUMBER, AccountProfileInfo.OLD_FAX_NUMBER},
    };

    /**
     * updateInfo is the profile to send for UpdateAccountProfile, null for GetAccountProfile.
     */
    public AccountProfileServices(Context context, HashMap<String, Object> inputData,
                                  AccountProfileInfo updateInfo) {
        this.comErr = false;
        this.cntxt = context;
        this.dialog = new ProgressDialog(cntxt);
        this.editShn = false;
        // The map is kept by reference, not copied, so changes made to it before this task runs
        // are seen here.
        this.inputData = inputData;
        this.updateInfo = updateInfo;
        // inputData must hold "method". Without it this throws before the task starts.
        this.method = inputData.get("method").toString();
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setTitle("Account Profile");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The static reply is reset first, so a failed call does not leave an earlier reply
            // for onPostExecute or openProfile.
            strRes = null;
            serviceName = method;
            client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName,
                    "http://tempuri.org/" + serviceName);
            // Any method other than UpdateAccountProfile is sent as a GetAccountProfile-style
            // request with memberSep.
            if (method.equals("UpdateAccountProfile")) {
                ArrayList<PropertyInfo> pins = new ArrayList<PropertyInfo>();
                PropertyInfo pin = new PropertyInfo();
                pin.setName("accountProfileInfo");
                pin.setValue(updateInfo);
                pin.setType(AccountProfileInfo.class);
                pins.add(pin);
                client.executeComplexRequest(pins, "AccountProfileInfo", AccountProfileInfo.class);
            } else {
                // Dashes are stripped before sending, e.g. "12-345" goes out as "12345".
                client.AddParam("memberSep", inputData.get("mbrsep").toString().replace("-", ""));
                // A missing "mbrsep" throws above this call, inside the try, and is reported as a
                // communication failure.
                client.Execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        if (!comErr && client.getErrorStatus()) {
            // The connection reports a failed call through its status rather than by throwing.
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        if (!comErr) {
            strRes = client.getResponse();
            // An error or edit reply is shown by onPostExecute (UtilMethods.handleEditMsgs); only other replies are read.
            if (!strRes.contains("<error>") && !strRes.contains("<edit>") && !method.equals("UpdateAccountProfile")) {
                // Malformed XML makes parseProfile throw, which becomes comErr. A missing SSN
                // element gives "" and is not an error.
                try {
                    AccProfile.getInstance().setAcctProfileSSN(parseProfile(strRes)
                            .getProperty(AccountProfileInfo.ACC_PROFILE_SSN).toString());
                } catch (Exception e) {
                    comErr = true;
                    errMsg = "Communication failure with Server. Please try later.";
                }
            }
        }
        return strRes;
    }

    /**
     * The GetAccountProfile reply as an AccountProfileInfo: each property from the element of its
     * name ("" when missing), each value read also being the old value an update sends back.
     */
    public static AccountProfileInfo parseProfile(String reply) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // If the parser lacks this feature, parsing goes on with its default settings.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException pce) {
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(reply));
        // The document is not normalized, so only the first child node of a field's element is
        // read.
        Document doc = db.parse(is);
        AccountProfileInfo profileInfo = new AccountProfileInfo();
        PropertyInfo info = new PropertyInfo();
        // Every property index is filled from the element named after it, including the old-value
        // properties. keepAsOld then overwrites the old values that have a pair.
        for (int i = 0; i < profileInfo.getPropertyCount(); i++) {
            profileInfo.getPropertyInfo(i, null, info);
            // The first element of that name anywhere in the reply is used, whatever its depth.
            profileInfo.setProperty(i, getTextValue(doc, info.name));
        }
        // This must come after the loop so each old value equals the value just read. An update
        // then sends both unchanged unless the user edits the new one.
        keepAsOld(profileInfo);
        return profileInfo;
    }

    /** Copies each new value of the profile into its old-value property. */
    public static void keepAsOld(AccountProfileInfo profileInfo) {
        // Each NEW_OLD pair is {new, old}, and only listed properties get an old copy. A new field
        // the update compares needs a pair added to the table.
        for (int[] newOld : NEW_OLD) {
            // The value object itself is shared between the new and old property, not copied.
            profileInfo.setProperty(newOld[1], profileInfo.getProperty(newOld[0]));
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog.isShowing())
            dialog.dismiss();
        try {
            AlertBoxes alertBoxes = new AlertBoxes();
            // An error or edit reply takes precedence over comErr. strRes is null when the call
            // failed.
            if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
                UtilMethods utilMethods = new UtilMethods(cntxt);
                alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs(strRes));
                editShn = true;
            } else if (comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                editShn = true;
            } else if (method.equals("UpdateAccountProfile")) {
                // The server's <result> text is shown; a reply without one gets a plain notice.
                String res;
                try {
                    res = new UtilMethods(cntxt).getTheNodeValue(strRes, "result");
                } catch (Exception e) {
                    res = null;
                }
                // A missing, unreadable or blank <result> falls back to the fixed success text.
                if (res == null || res.trim().length() == 0)
                    res = "Account Profile updated successfully.";
                alertBoxes.alertUtil(cntxt, res);
            } else {
                openProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile screen: an activity on extra large screens, otherwise the fragment in
     * MainActivity, or a fresh MainActivity when the profile was asked for as a quick link.
     */
    private void openProfile() {
        // "position" must be present and parse as an int. Otherwise this throws, the exception is
        // only printed and nothing opens.
        int position = Integer.parseInt(inputData.get("position").toString());
        if (Data.Account.xlargeScreen) {
            Intent profile = new Intent(cntxt, AccountProfile_xlarge.class);
            profile.putExtra("actPrflData", strRes);
            profile.putExtra("mbrsep", inputData.get("mbrsep").toString());
            profile.putExtra("position", position);
            cntxt.startActivity(profile);
        } else if (!MainActivity.accProfileFlag) {
            Bundle args = new Bundle();
            args.putString("actPrflData", strRes);
            args.putString("mbrsep", inputData.get("mbrsep").toString());
            args.putInt("position", position);
            MainActivity.fragment = new AccountProfile();
            MainActivity.fragment.setArguments(args);
            MainActivity.arrangeMenu();
        } else {
            // The quick-link intent gets mbrsep and position from launchQuickLinkActivity, taken
            // from the member list rather than the input map.
            Intent intent = new Intent(cntxt, MainActivity.class);
            intent.putExtra("actPrflData", strRes);
            launchQuickLinkActivity(intent);
        }
    }

    /**
     * Sets the selected position in every place that tracks it before starting the intent;
     * position must be a valid index into the member list.
     */
    private void launchQuickLinkActivity(Intent intent) {
        int pos = Integer.parseInt(inputData.get("position").toString());
        Data.Account.position = pos;
        accountDtls.setPosition(pos);
        MainActivity.pos = pos;
        // The position fields above are already set when an out-of-range pos throws here. In that
        // case they stay changed and no activity starts.
        MainActivity.mbrsep = accountDtls.getMemberList().get(pos).getMemberSep();
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();
        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        cntxt.startActivity(intent);
    }

    /**
     * The trimmed text of the first element with this tag, "" when it is missing or empty.
     */
    private static String getTextValue(Document doc, String tagName) {
        try {
            // A missing tag makes item(0) null, and the following NPE is caught, giving "".
            Element element = (Element) doc.getElementsByTagName(tagName).item(0);
            NodeList nodelist = element.getChildNodes();
            if (nodelist.getLength() > 0)
                return nodelist.item(0).getNodeValue().trim();
        } catch (Exception e) {
        }
        return "";
    }
}
