/*
 * Fetches a member's arrangements from the GetArrangements service on a background thread and
 * parses each listItem of the XML reply into an ArrangementItem. A progress dialog stays up from
 * onPreExecute until onPostExecute. The fields comErr, errMsg and strRes carry the outcome from
 * doInBackground to onPostExecute, which either shows an alert or navigates. inputData must hold
 * "mbrsep" and "position", which are read through toString without null checks.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.Arrangements;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ArrangementItem;
import com.cyradex.smartapps.pojo.ArrangementsPojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.Arrangements_xlarge;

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
 * Background task that loads the member's arrangements into the shared ArrangementsPojo and then
 * opens the arrangements list, as an activity on extra large screens or as a fragment otherwise.
 */
public class ArrangementsServices extends AsyncTask<String, String, String> {

    Context cntxt;
    ServiceConnection client;
    /**
     * Static, so every instance shares it and it holds the name last set by doInBackground.
     */
    public static String serviceName;
    /**
     * Set to true when onPostExecute shows an alert instead of opening a screen.
     */
    public boolean editShn = false;
    ProgressDialog dialog;
    /**
     * Stays null when the call fails before a reply is read; onPostExecute checks for that.
     */
    public String strRes;
    /**
     * Every failure path in doInBackground replaces this with the longer "Please try later." text.
     */
    String errMsg = "Communication failure with Server.";
    boolean comErr;
    private AppSharedPreferences sharedPreferences;
    private AccountDtls accountDtls;
    private HashMap<String, Object> inputData;

    /**
     * The dialog is built here, so ctx must be able to show dialogs.
     */
    public ArrangementsServices(Context ctx, HashMap<String, Object> data) {
        this.comErr = false;
        this.cntxt = ctx;
        this.dialog = new ProgressDialog(cntxt);
        this.editShn = false;
        this.inputData = data;
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(ctx);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.setTitle("Arrangements");
        this.dialog.setMessage("Please wait...");
        // With both cancel options off, only onPostExecute can close the dialog.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            serviceName = "GetArrangements";
            // The action string is the service name after a fixed namespace prefix.
            client = new ServiceConnection(this.cntxt, sharedPreferences.getHost(), serviceName,
                    "http://tempuri.org/" + serviceName);
            // Dashes are stripped before sending, e.g. "12-345" goes out as "12345".
            client.AddParam("memberSep", inputData.get("mbrsep").toString().replace("-", ""));
            client.Execute();
        } catch (Exception ex) {
            // Any failure while building or executing the call ends up here; client can still be
            // null if its constructor threw.
            ex.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        // comErr is tested first, so a null client is never queried.
        if (!comErr && client.getErrorStatus()) {
            // The connection reports a failed call through its status rather than by throwing.
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        if (!comErr) {
            strRes = client.getResponse();
            // An error or edit reply is shown by onPostExecute (UtilMethods.handleEditMsgs); only other replies are read.
            if (!strRes.contains("<error>") && !strRes.contains("<edit>")) {
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    try {
                        // Rejects replies that declare a DOCTYPE; if the parser lacks this
                        // feature, the exception is ignored and parsing goes on without it.
                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException pce) {
                    }
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(strRes));
                    Document doc = dBuilder.parse(is);
                    // Merges adjacent text nodes, so getNodeValue's first child holds the whole
                    // text of a field.
                    doc.getDocumentElement().normalize();
                    // Matches listItem elements at any depth, in document order.
                    NodeList nList = doc.getElementsByTagName("listItem");

                    ArrayList<ArrangementItem> arrangementItems = new ArrayList<ArrangementItem>(nList.getLength());
                    // Only element nodes become rows. Each field falls back on its own: the number
                    // becomes 0, the amounts "0.00" (the list parses them) and text fields "".
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = nList.item(temp);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) nNode;
                            ArrangementItem arrangementItem = new ArrangementItem();
                            try {
                                // A missing tag (NullPointerException) or text such as "abc"
                                // (NumberFormatException) gives 0; "007" gives 7.
                                arrangementItem.setArrangeNbr(Integer.parseInt(getNodeValue(element, "arrangeNbr")));
                            } catch (Exception ex) {
                                arrangementItem.setArrangeNbr(0);
                            }
                            arrangementItem.setContinueDate(getTextValue(element, "continueDate", ""));
                            arrangementItem.setIdleCode(getTextValue(element, "idleCode", ""));
                            arrangementItem.setOriginalAmt(getTextValue(element, "originalAmt", "0.00"));
                            arrangementItem.setPayAmt(getTextValue(element, "payAmt", "0.00"));
                            arrangementItem.setArrangeBalance(getTextValue(element, "arrangeBalance", "0.00"));
                            arrangementItem.setInstallment(getTextValue(element, "installment", "0.00"));
                            arrangementItem.setDueDate(getTextValue(element, "dueDate", ""));
                            arrangementItem.setApplType(getTextValue(element, "applType", ""));
                            arrangementItems.add(arrangementItem);
                        }
                    }

                    // Reached only when the whole reply parsed; on a parse error this call is
                    // skipped and the pojo is not updated.
                    ArrangementsPojo.getArrangementsPojo(cntxt).setArrangementItems(arrangementItems);
                } catch (Exception ex) {
                    // Marks a malformed reply as a failure, so onPostExecute alerts instead of
                    // opening the list.
                    comErr = true;
                    errMsg = "Communication failure with Server. Please try later.";
                }
            }
        }
        // onPostExecute reads the strRes field rather than this return value.
        return strRes;
    }

    @Override
    protected void onPostExecute(String result) {
        // Closed before any alert so it does not stay over it.
        if (this.dialog.isShowing())
            this.dialog.dismiss();
        try {
            AlertBoxes alertBoxes = new AlertBoxes();
            // Error and edit replies are tested before comErr, because doInBackground leaves
            // comErr false for them.
            if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
                UtilMethods utilMethods = new UtilMethods(cntxt);
                alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs(strRes));
                this.editShn = true;
            } else if (this.comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                this.editShn = true;
            } else {
                // Extra large screens get their own activity; otherwise the fragment is used
                // unless MainActivity.arrangementsFlag is set, in which case MainActivity is
                // started again.
                if (Data.Account.xlargeScreen) {
                    Intent arrangements = new Intent(cntxt, Arrangements_xlarge.class);
                    arrangements.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    // Parsing the string form accepts an Integer or a numeric String; anything
                    // else throws and is caught below.
                    arrangements.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    cntxt.startActivity(arrangements);
                } else if (!MainActivity.arrangementsFlag) {
                    Bundle args = new Bundle();
                    args.putString("mbrsep", inputData.get("mbrsep").toString());
                    args.putInt("position", Integer.parseInt(inputData.get("position").toString()));
                    MainActivity.fragment = new Arrangements();
                    MainActivity.fragment.setArguments(args);
                    MainActivity.arrangeMenu();
                } else {
                    launchQuickLinkActivity(new Intent(cntxt, MainActivity.class));
                }
            }
        } catch (Exception ex) {
            // Failures while navigating are only logged; the user sees neither a screen change nor
            // an alert.
            ex.printStackTrace();
        }
    }

    private void launchQuickLinkActivity(Intent intent) {
        // Stores the position in Data.Account, accountDtls and MainActivity before the restart so
        // the new MainActivity sees the selected member.
        int pos = Integer.parseInt(inputData.get("position").toString());
        Data.Account.position = pos;
        accountDtls.setPosition(pos);
        MainActivity.pos = pos;
        // The mbrsep comes from the member list at pos, not from inputData; a pos outside the list
        // throws, and onPostExecute catches it.
        MainActivity.mbrsep = accountDtls.getMemberList().get(pos).getMemberSep();
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();
        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        cntxt.startActivity(intent);
    }

    /**
     * The text of the first child with this tag, or the fallback when the tag is missing or empty.
     */
    private String getTextValue(Element element, String tagName, String fallback) {
        try {
            String value = getNodeValue(element, tagName);
            // An empty tag such as <dueDate/> yields null and so the fallback, but whitespace-only
            // text trims to "", e.g. "<payAmt> </payAmt>" gives "" rather than "0.00".
            return value != null ? value : fallback;
        } catch (Exception ex) {
            return fallback;
        }
    }

    /**
     * Returns the trimmed text of the first child with this tag, null when that child has no
     * content; throws NullPointerException when the tag is missing.
     */
    private String getNodeValue(Element elem, String tagName) throws NullPointerException {
        String textVal = null;
        // Takes the first match among all descendants, not only direct children.
        Element tempElm = (Element) elem.getElementsByTagName(tagName).item(0);
        NodeList nodelist = tempElm.getChildNodes();
        if (nodelist.getLength() > 0)
            textVal = nodelist.item(0).getNodeValue().trim();
        return textVal;
    }
}
