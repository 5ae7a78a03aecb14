/*
 * Calls one of the payment-arrangement SOAP operations, chosen by method name, and turns the XML
 * reply into shared arrangement data, then opens the next screen. The constructor takes the member
 * number. doInBackground sends either the stored arrangement context or that number, saves the raw
 * reply back as the new context, and checks the reply for error or edit tags. When neither tag is
 * present, it fills the PaymentArrangementsWithRulesInfo object with the confirmation number, the
 * installment list and the account figures. onPostExecute shows an alert or navigates:
 * "GetPaymentArrangementContext" leads to the create screen and every other method to the
 * arrangement list. Each opens as an activity on extra-large screens and as a MainActivity
 * fragment otherwise.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.CreateArrangements;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.PaymentArrangements;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.InstallmentSchedulePojo;
import com.cyradex.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.CreateArrangements_xlarge;
import com.cyradex.smartapps.xlarge.PaymentArrangements_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The task returns null; results pass through the fields, AppSettingsPOJO and the arrangement
 * object.
 */
public class PaymentArrangementService extends AsyncTask<String, String, String> {

    ServiceConnection client;
    String errMsg = "Communication failure with Server.";
    /**
     * methodName picks both the request parameter and, after the call, which screen opens.
     */
    public String strRes, methodName;
    boolean comErr = false;
    Context cntxt;
    ProgressDialog dialog;
    public String serviceName = null;
    /**
     * Public, and set true whenever onPostExecute shows an error alert, so the caller can tell
     * that no screen was opened.
     */
    public boolean editShn = false;
    private HashMap<String, Object> inputData;
    private AccountDtls accountDtls;
    private String mbrsep;

    private AppSharedPreferences sharedPreferences;

    /**
     * data must hold "mbrsep", which is read here, and "position", which is parsed as an integer
     * in onPostExecute.
     */
    public PaymentArrangementService(Context cntxt, HashMap<String, Object> data, String method) {
        this.cntxt = cntxt;
        this.dialog = new ProgressDialog(this.cntxt);
        this.editShn = false;
        this.inputData = data;
        // Read eagerly, so a missing "mbrsep" key throws from the constructor before the task
        // starts.
        this.mbrsep = this.inputData.get("mbrsep").toString();
        this.methodName = method;
        this.accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.setTitle("Arrangements");
        this.dialog.setMessage("Please wait...");
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... val) {
        try {
            this.client = new ServiceConnection(this.cntxt,
                    sharedPreferences.getHost(),
                    this.methodName, "http://tempuri.org/" + this.methodName);
            // The create operation sends the context saved from an earlier reply; any other method
            // sends the member number with dashes removed, so "12-345" becomes "12345" while
            // spaces stay.
            if (this.methodName.equals("CreatePaymentArrangementByArrangemnetContext")) {
                this.client.AddParam("arrContext", AppSettingsPOJO.getAppSetings().getArrContext());
            } else {
                this.client.AddParam("memberSep", this.mbrsep.replace("-",""));
            }

            this.client.Execute();
            this.strRes = this.client.getResponse();
            // Every reply, including an error reply, overwrites the stored context, so a later
            // create call sends the raw text of the most recent response.
            AppSettingsPOJO.getAppSetings().setArrContext(strRes);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.comErr = true;
            this.errMsg = "Communication failure with Server. Please try later.";
        }
        // comErr is tested first, so if building the client threw, the short-circuit skips the
        // call on a client that may be null.
        if (!this.comErr
                && !this.client.getErrorStatus()) {
            this.strRes = this.client.getResponse();
            UtilMethods util=new UtilMethods(cntxt);
            // The text of the error node becomes the message; if it cannot be read, the generic
            // failure text is used.
            if (strRes.contains("<error>"))
            {
                try
                {
                    this.errMsg = util.getTheNodeValue(strRes, "error");
                    this.comErr = true;
                }
                catch (Exception ex) {
                    this.comErr = true;
                    this.errMsg = "Communication failure with Server. Please try later.";
                }

            }
            else if (strRes.contains("<edit>"))
            {
                try
                {
                    // The edit node's text is tried first, then the message node's, and only then
                    // the generic failure text.
                    this.errMsg = util.getTheNodeValue(strRes, "edit");
                    this.comErr = true;
                }
                catch (Exception ex) {
                    try
                    {
                        this.errMsg = util.getTheNodeValue(strRes, "message");
                        this.comErr = true;
                    }
                    catch (Exception exc) {
                        this.comErr = true;
                        this.errMsg = "Communication failure with Server. Please try later.";
                    }
                }
            }

            else {
                // The stored arrangement data is cleared before this reply's values are written,
                // so no value from an earlier reply survives.
                PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(cntxt).clearData();
                PaymentArrangementsWithRulesInfo pojo = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(cntxt);
                UtilMethods utils=new UtilMethods(cntxt);
                try {

                    // When the confirmation number cannot be read, it is stored as null.
                    pojo.setConfirmationNumber(utils.getTheNodeValue(strRes, "q1:ConfirmationNumber"));

                } catch (Exception ex) {
                    pojo.setConfirmationNumber(null);
                }

                try {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // Documents with a DOCTYPE are rejected where the parser supports this
                        // feature; a parser that lacks it throws ParserConfigurationException,
                        // which is ignored so parsing still goes on.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException pce) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(strRes));
                    Document doc = db.parse(is);
                    java.util.ArrayList<InstallmentSchedulePojo> listInst =
                            null;
                    doc.getDocumentElement().normalize();
                    // The factory is not namespace-aware by default, so tag names are matched
                    // literally, including the "q1:" prefix.
                    NodeList nodeList = doc.getElementsByTagName("q1:InstallmentSchedule");
                    int noOfInstruction = nodeList.getLength();
                    listInst = new java.util.ArrayList<InstallmentSchedulePojo>(
                            noOfInstruction);
                    // Each schedule element becomes one entry. A missing or non-numeric amount
                    // becomes 0 and a missing date becomes an empty string.
                    for (int s = 0; s < nodeList.getLength(); s++) {
                        Node childNode = nodeList.item(s);
                        InstallmentSchedulePojo instSchedulePojo = null;
                        Element instructionElement = null;
                        if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                            instructionElement = (Element) childNode;
                            instSchedulePojo = new InstallmentSchedulePojo();

                            try {
                                // getNodeValue returns null for an empty element, and
                                // Double.parseDouble(null) then throws, so the catch stores 0.
                                instSchedulePojo.setAmount(Double.parseDouble(getNodeValue(instructionElement, "q1:Amount")));
                            } catch (Exception ex) {
                                instSchedulePojo.setAmount(0);
                            }
                            try {
                                instSchedulePojo.setDate(getNodeValue(instructionElement, "q1:Date"));
                            } catch (Exception ex) {
                                instSchedulePojo.setDate("");
                            }
                            listInst.add(instSchedulePojo);
                        }
                    }
                    // The list is stored even when empty, replacing the cleared installments.
                    pojo.setInstallments(listInst);

                    // q1:AccountInformation
                    nodeList =
                            doc.getElementsByTagName("q1:AccountInformation");
                    // item(0) is null when the reply has no AccountInformation. The resulting
                    // exception hits the outer catch, so the account fields stay unset while the
                    // installments are already saved.
                    Node childNode = nodeList.item(0);
                    if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element instructionElement = (Element) childNode;
                        try {
                            // Each field falls back on its own: numbers become 0 and text fields
                            // become null, so one bad value never blocks the rest.
                            pojo.setAccountBalance(Double.parseDouble(
                                    getNodeValue(instructionElement, "q1:AccountBalance")));
                        } catch (Exception ex) {
                            pojo.setAccountBalance(0);
                        }
                        try {
                            pojo.setPastDueAmount(Double.parseDouble(getNodeValue(instructionElement, "q1:PastDueAmount")));
                        } catch (Exception ex) {
                            pojo.setPastDueAmount(0);
                        }
                        try {
                            pojo.setArrangementFee(Double.parseDouble(getNodeValue(instructionElement, "q1:ArrangementFee")));
                        } catch (Exception ex) {
                            pojo.setArrangementFee(0);
                        }
                        try {
                            pojo.setArrangementAmount(Double.parseDouble(getNodeValue(instructionElement, "q1:ArrangementAmount")));
                        } catch (Exception ex) {
                            pojo.setArrangementAmount(0);
                        }
                        try {
                            pojo.setEmail1(getNodeValue(instructionElement, "q1:Email1"));
                        } catch (Exception ex) {
                            pojo.setEmail1(null);
                        }
                        try {
                            pojo.setEmail2(getNodeValue(instructionElement, "q1:Email2"));
                        } catch (Exception ex) {
                            pojo.setEmail2(null);
                        }
                        try {
                            pojo.setArrangementDate(getNodeValue(instructionElement,
                                    "q1:ArrangementDate"));
                        } catch (Exception ex) {
                            pojo.setArrangementDate(null);
                        }

                    }
                } catch (Exception exc) {
                    // A malformed response leaves the remaining fields unset
                }
            }
        } else {
            // Execute reports a network failure through the error status, not an exception.
            this.comErr = true;
            this.errMsg = "Communication failure with Server. Please try later.";
        }

        // Always null; onPostExecute reads strRes, comErr and errMsg directly.
        return null;
    }

    /**
     * The raw reply is checked for error or edit tags first, and that alert uses handleEditMsgs
     * rather than the errMsg parsed in the background. Then comes comErr, and last the navigation
     * chosen by methodName.
     */
    protected void onPostExecute(String result) {
        AlertBoxes alertBoxes = new AlertBoxes();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        try {
            if (this.strRes != null && (this.strRes.contains("<error>") || this.strRes.contains("<edit>"))) {
                UtilMethods utils=new UtilMethods(cntxt);
                alertBoxes.alertUtil(this.cntxt, utils.handleEditMsgs(strRes));
                this.editShn = true;
            } else if (this.comErr) {
                alertBoxes.alertUtil(this.cntxt,
                        this.errMsg);
                this.editShn = true;
            } else if (this.methodName.equals("GetPaymentArrangementContext")) {
                // Extra-large screens open a separate activity, passing mbrsep and position as
                // extras.
                if (Data.Account.xlargeScreen) {
                    Intent in = new Intent(this.cntxt, CreateArrangements_xlarge.class);
                    in.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    in.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    this.cntxt.startActivity(in);
                } else {
                    // When MainActivity.payArrangements is false, the create fragment is placed in
                    // MainActivity.fragment and arrangeMenu is called; otherwise MainActivity
                    // itself is started through launchQuickLinkActivity.
                    if (!MainActivity.payArrangements) {
                        Bundle args = new Bundle();
                        args.putString("mbrsep", inputData.get("mbrsep").toString());
                        args.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                        MainActivity.fragment = new CreateArrangements();
                        MainActivity.fragment.setArguments(args);
                        MainActivity.arrangeMenu();
                    } else {
                        Intent intent = new Intent(this.cntxt, MainActivity.class);
                        launchQuickLinkActivity(intent);
                    }
                }
            } else {

                if (Data.Account.xlargeScreen) {
                    Intent in = new Intent(this.cntxt, PaymentArrangements_xlarge.class);
                    in.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    in.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    this.cntxt.startActivity(in);
                } else {
                    Bundle args = new Bundle();
                    args.putString("mbrsep", inputData.get("mbrsep").toString());
                    args.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                    MainActivity.fragment = new PaymentArrangements();
                    MainActivity.fragment.setArguments(args);
                    MainActivity.arrangeMenu2();
                }
            }
        } catch (Exception ex) {
            // Failures here, such as a missing or non-numeric "position", are only printed, and no
            // screen opens.
            ex.printStackTrace();
        }
    }

    /**
     * The parsed position is copied into Data.Account, AccountDtls and the MainActivity statics.
     * The member number sent along comes from the account's member list at that position, not from
     * inputData. A position outside the list throws, and the caller's catch handles it.
     */
    private void launchQuickLinkActivity(Intent intent) {
        int pos = Integer.parseInt(this.inputData.get("position").toString());
        Data.Account.position = pos;
        this.accountDtls.setPosition(pos);
        MainActivity.pos = pos;
        MainActivity.mbrsep = this.accountDtls.getMemberList().get(pos).getMemberSep();
        Data.Account.membersep = this.accountDtls.getMemberList().get(pos).getMemberSep();
        intent.putExtra("mbrsep", this.accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);

        this.cntxt.startActivity(intent);
    }

    /**
     * Returns the trimmed text of the first child of the first descendant with that tag:
     * "<q1:Amount> 12.50 </q1:Amount>" gives "12.50". An element with no children gives null, and
     * a missing element throws NullPointerException at getChildNodes.
     */
    private String getNodeValue(Element element, String nodeName) throws NullPointerException {
        Element fstNmElmnt = (Element) element.getElementsByTagName(nodeName).item(0);
        NodeList fstNm = fstNmElmnt.getChildNodes();
        String value = null;
        if (fstNm.getLength() > 0) {
            Node mynode = (Node) fstNm.item(0);
            value = mynode.getNodeValue().trim();
        }
        return value;
    }

}
