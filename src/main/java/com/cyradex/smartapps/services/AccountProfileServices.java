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

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Background task for the account profile. The "method" entry of the input picks the call:
 * GetAccountProfile reads the member's profile into the shared AccProfile (SSN) and into
 * accountProfileInfo (each value both as the old and as the current one, ready to be edited and
 * sent back), then opens the profile screen with the reply as "actPrflData"; UpdateAccountProfile
 * sends the AccountProfileInfo given to the constructor and shows the server's answer. editShn is
 * true after an error alert.
 */
public class AccountProfileServices extends AsyncTask<String, String, String> {

    /**
     * The profile last read by GetAccountProfile, for the profile screens.
     */
    public static AccountProfileInfo accountProfileInfo;
    public static String serviceName;
    /**
     * The last reply, shared across instances; the profile screens get it as "actPrflData".
     */
    public static String strRes;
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

    /**
     * Reply element of each profile value and the AccountProfileInfo indexes it fills: the old
     * value and, where the record has one, the current value.
     */
    private static final Object[][] PROFILE_TAGS = {
            {"AcctProfileSSN", AccountProfileInfo.ACC_PROFILE_SSN},
            {"accountName", AccountProfileInfo.ACC_NAME},
            {"accountNumber", AccountProfileInfo.ACC_NUMBER},
            {"inCareOf", AccountProfileInfo.OLD_INCARE_OF, AccountProfileInfo.IN_CARE_OF},
            {"address1", AccountProfileInfo.OLD_ADDR1, AccountProfileInfo.ADDRESS1},
            {"address2", AccountProfileInfo.OLD_ADDR2, AccountProfileInfo.ADDRESS2},
            {"address3", AccountProfileInfo.OLD_ADDR3, AccountProfileInfo.ADDRESS3},
            {"zipCode", AccountProfileInfo.OLD_ZIP_CODE, AccountProfileInfo.ZIP_CODE},
            {"smallBusinessNo", AccountProfileInfo.OLD_SMALL_BUSINESS_NO, AccountProfileInfo.SMALL_BUSINESS_NO},
            {"DLNO", AccountProfileInfo.OLD_DLNO, AccountProfileInfo.DDL_NO},
            {"spouseName", AccountProfileInfo.OLD_SPOUSE_NAME, AccountProfileInfo.SPOUSE_NAME},
            {"EMailAddress", AccountProfileInfo.OLD_EMAIL_ADDR, AccountProfileInfo.EMAIL_ADDR},
            {"EMailAddress2", AccountProfileInfo.EMAIL_ADDR2},
            {"homePhone", AccountProfileInfo.OLD_HOME_PHONE, AccountProfileInfo.HOME_PHONE},
            {"businessPhone", AccountProfileInfo.OLD_BUSINESS_PHONE, AccountProfileInfo.BUSINESS_PHONE},
            {"otherPhoneNumber", AccountProfileInfo.OLD_OTHER_PHONE, AccountProfileInfo.OTHER_PHONE_NUMBER},
            {"cellPhoneNumber", AccountProfileInfo.OLD_CELL_PHONE, AccountProfileInfo.CELL_PHONE_NUMBER},
            {"pagerNumber", AccountProfileInfo.OLD_PAGER_NUMBER, AccountProfileInfo.PAGER_NUMBER},
            {"faxNumber", AccountProfileInfo.OLD_FAX_NUMBER, AccountProfileInfo.FAX_NUMBER},
            {"lastname", AccountProfileInfo.LAST_NAME},
            {"firstname", AccountProfileInfo.FIRST_NAME},
            {"midname", AccountProfileInfo.MIDDLE_NAME},
            {"namesuf", AccountProfileInfo.NAME_SUFFIX},
            {"parsedflag", AccountProfileInfo.PARSED_FLAG},
            {"zip", AccountProfileInfo.BILL_ZIP},
            {"state", AccountProfileInfo.BILL_STATE},
            {"city", AccountProfileInfo.BILL_CITY},
            {"addr2", AccountProfileInfo.BILL_ADDR2},
            {"dirsuf", AccountProfileInfo.BILL_DIR_SUFFIX},
            {"dirpref", AccountProfileInfo.BILL_DIR_PREFIX},
            {"streetsuf", AccountProfileInfo.BILL_STREET_SUFFIX},
            {"street", AccountProfileInfo.BILL_STREET},
            {"streetnbr", AccountProfileInfo.BILL_STREET_NO},
            {"spenamesuf", AccountProfileInfo.SPOUSE_SUFFIX},
            {"spemidname", AccountProfileInfo.SPOUSE_MID_NAME},
            {"spelastname", AccountProfileInfo.SPOUSE_LAST_NAME},
            {"spefirstname", AccountProfileInfo.SPOUSE_FIRST_NAME},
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
        this.inputData = inputData;
        this.updateInfo = updateInfo;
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
            strRes = null;
            serviceName = method;
            client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName,
                    "http://tempuri.org/" + serviceName);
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
            UtilMethods utilMethods = new UtilMethods(cntxt);
            if (strRes.contains("<error>")) {
                try {
                    errMsg = utilMethods.getTheNodeValue(strRes, "error");
                    comErr = true;
                } catch (Exception e) {
                    comErr = true;
                    errMsg = "Communication failure with Server. Please try later.";
                }
            } else if (strRes.contains("<edit>")) {
                try {
                    errMsg = utilMethods.getTheNodeValue(strRes, "edit");
                    comErr = true;
                } catch (Exception e) {
                    try {
                        errMsg = utilMethods.getTheNodeValue(strRes, "message");
                        comErr = true;
                    } catch (Exception e1) {
                        comErr = true;
                        errMsg = "Communication failure with Server. Please try later.";
                    }
                }
            } else if (!method.equals("UpdateAccountProfile")) {
                parseProfile();
            }
        }
        return strRes;
    }

    /**
     * Fills the shared profile from the reply. A missing element leaves "" in its fields.
     */
    private void parseProfile() {
        AccProfile.getInstance().clearAccProfileData();
        AccProfile accProfile = AccProfile.getInstance();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(strRes));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            AccountProfileInfo profileInfo = new AccountProfileInfo();
            for (Object[] tag : PROFILE_TAGS) {
                String value = getTextValue(doc, (String) tag[0]);
                for (int i = 1; i < tag.length; i++) {
                    profileInfo.setProperty((Integer) tag[i], value);
                }
            }
            accProfile.setAcctProfileSSN(getTextValue(doc, "AcctProfileSSN"));
            accountProfileInfo = profileInfo;
        } catch (Exception e) {
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog.isShowing())
            dialog.dismiss();
        try {
            AlertBoxes alertBoxes = new AlertBoxes();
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
        MainActivity.mbrsep = accountDtls.getMemberList().get(pos).getMemberSep();
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();
        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        cntxt.startActivity(intent);
    }

    /**
     * The trimmed text of the first element with this tag, "" when it is missing or empty.
     */
    private String getTextValue(Document doc, String tagName) {
        try {
            Element element = (Element) doc.getElementsByTagName(tagName).item(0);
            NodeList nodelist = element.getChildNodes();
            if (nodelist.getLength() > 0)
                return nodelist.item(0).getNodeValue().trim();
        } catch (Exception e) {
        }
        return "";
    }
}
