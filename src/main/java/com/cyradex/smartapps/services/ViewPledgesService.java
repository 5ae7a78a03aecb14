/*
 * Fetches the pledges recorded for one member separator from a remote service, parses the XML
 * reply into ViewPledgesItem objects and stores them in the shared ViewPledgesPojo singleton
 * before opening the pledges screen. The AsyncTask lifecycle fixes the order: onPreExecute shows a
 * blocking progress dialog on the UI thread, doInBackground runs the request and the parse off the
 * UI thread, and onPostExecute dismisses the dialog and either shows an alert or navigates. The
 * comErr and errMsg fields, together with the static strRes, carry the outcome from the background
 * step to onPostExecute. A server error or edit reply, a communication failure and a parse failure
 * each end in an alert instead of navigation.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.ViewPledges;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ViewPledgesItem;
import com.cyradex.smartapps.pojo.ViewPledgesPojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.ViewPledges_xlarge;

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
 * The String params passed to execute are never read; everything the request needs comes from the
 * inputData map given to the constructor.
 */
public class ViewPledgesService extends AsyncTask<String, String, String> {
    private AppSharedPreferences sharedPreferences;
    /**
     * Static, so serviceName and strRes are shared by every instance; a second task running at the
     * same time can overwrite the reply the first one reads in onPostExecute.
     */
    public static String serviceName;
    public boolean editShn = false;
    public static String strRes = null;
    ProgressDialog dialog;
    ServiceConnection client;

    Context cntxt;
    /**
     * Default text, replaced by a server-supplied message or a fixed failure text when
     * doInBackground hits a problem.
     */
    String errMsg = "Communication failure with Server.";
    private String mbrsep;
    /**
     * Set by every failure path in doInBackground and never reset, so each task instance is meant
     * to run once.
     */
    boolean comErr = false;
    /**
     * Must contain "mbrsep"; "position" is also needed once navigation happens, and it must parse
     * as an int on the paths that call Integer.parseInt.
     */
    HashMap<String, Object> inputData;
    private AccountDtls accountDtls;
    ViewPledgesItem viewPledgesPojo;

    public ViewPledgesService(Context context, HashMap<String, Object> inputData) {
        this.cntxt = context;
        dialog = new ProgressDialog(cntxt);
        this.inputData = inputData;
        // A map without "mbrsep" throws NullPointerException here, before the task is started.
        this.mbrsep = inputData.get("mbrsep").toString();
        editShn = false;
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(this.cntxt);
    }

    /**
     * The dialog cannot be cancelled by the back key or by an outside touch, so it stays up until
     * onPostExecute dismisses it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setTitle("View Pledges");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected String doInBackground(String... param) {
        // strRes is static; a failed call must not leave the previous reply in it.
        strRes = null;
        try {
            serviceName = "ViewPledges";
            // The host comes from stored preferences; the service name also forms the suffix of
            // the action string passed as the fourth argument.
            client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName,
                    "http://tempuri.org/" + serviceName);
            // Hyphens are removed before sending, so a separator such as "123-45" goes out as
            // "12345".
            client.AddParam("memberSep", inputData.get("mbrsep").toString().replace("-", ""));
            client.Execute();
            strRes = client.getResponse();

        } catch (Exception e) {
            e.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        // The singleton is cleared before any outcome is known, so after a failure or a "no
        // records" reply it holds no pledges from an earlier call.
        ViewPledgesPojo.getViewPledgesPojo(cntxt).clearViewPledgesData();
        ViewPledgesPojo viewPledgesPojo = ViewPledgesPojo.getViewPledgesPojo(cntxt);

        // Because of short-circuit evaluation, getErrorStatus is only called when no exception was
        // caught, which is the only case where client is known to be non-null.
        if (!comErr && !client.getErrorStatus()) {
            strRes = client.getResponse();
            UtilMethods ulMethods = new UtilMethods(cntxt);
            // The `<error>` check comes first, so a reply that contains both an error tag and an
            // edit tag is handled as an error.
            if (strRes.contains("<error>")) {
                try {
                    errMsg = ulMethods.getTheNodeValue(strRes, "error");
                    comErr = true;
                } catch (Exception e) {
                    comErr = true;
                    errMsg = "Communication failure with Server. Please try later.";
                }
            } else if (strRes.contains("<edit>")) {
                try {
                    // The "no records" edit message is not treated as an error
                    if (!strRes
                            .contains("<data><edit>No records exist for the Member Separator</edit></data>")) {
                        errMsg = ulMethods.getTheNodeValue(strRes, "edit");
                        comErr = true;
                    }
                } catch (Exception e) {
                    // If the edit node cannot be read, the message node is tried before falling
                    // back to the fixed failure text.
                    try {
                        errMsg = ulMethods.getTheNodeValue(strRes, "message");
                        comErr = true;
                    } catch (Exception e1) {
                        comErr = true;
                        errMsg = "Communication failure with Server. Please try later.";
                    }
                }
            } else {
                try {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // This asks the parser to reject any document that contains a DOCTYPE
                        // declaration; a parser that does not support the feature throws, the
                        // exception is ignored, and parsing goes ahead without it.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException pce) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(strRes));
                    Document doc = db.parse(is);
                    // Normalizing merges adjacent text nodes, so the first child that getNodeValue
                    // reads holds the whole text of each field.
                    doc.getDocumentElement().normalize();
                    // Matches listitem elements at any depth in document order; each one becomes
                    // one ViewPledgesItem, so an empty NodeList yields an empty list.
                    NodeList nList = doc.getElementsByTagName("listitem");
                    ArrayList<ViewPledgesItem> viewPledgesItems = new ArrayList<ViewPledgesItem>();
                    for (int index = 0; index < nList.getLength(); index++) {
                        Node nNode = nList.item(index);
                        Element eElement;
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            eElement = (Element) nNode;
                            ViewPledgesItem viewPledgesItem = new ViewPledgesItem();
                            // Each field has its own try block, so a tag missing from one listitem
                            // sets only that field to "" and the rest still load. A tag that is
                            // present but empty gives null rather than "".
                            try {

                                viewPledgesItem.setAgencyid(getNodeValue(eElement, "agencyid"));
                            } catch (Exception e) {
                                viewPledgesItem.setAgencyid("");
                            }

                            try {

                                viewPledgesItem.setAgencyname(getNodeValue(eElement, "agencyname"));
                            } catch (Exception e) {
                                viewPledgesItem.setAgencyname("");
                            }

                            try {
                                viewPledgesItem.setPledgenbr(getNodeValue(eElement, "pledgenbr"));
                            } catch (Exception e) {
                                viewPledgesItem.setPledgenbr("");
                            }

                            try {
                                viewPledgesItem.setMbrsep(getNodeValue(eElement, "mbrsep"));
                            } catch (Exception e) {
                                viewPledgesItem.setMbrsep("");
                            }

                            try {

                                viewPledgesItem.setName(getNodeValue(eElement, "name"));

                            } catch (Exception e) {

                                viewPledgesItem.setName("");
                            }

                            try {

                                viewPledgesItem.setPledgetypeid(getNodeValue(eElement, "pledgetypeid"));

                            } catch (Exception e) {

                                viewPledgesItem.setPledgetypeid("");

                            }

                            try {

                                viewPledgesItem.setPledgetype(getNodeValue(eElement, "pledgetype"));

                            } catch (Exception e) {

                                viewPledgesItem.setPledgetype("");

                            }

                            try {

                                viewPledgesItem.setAgencyrefnbr(getNodeValue(eElement, "agencyrefnbr"));

                            } catch (Exception e) {

                                viewPledgesItem.setAgencyrefnbr("");

                            }

                            try {

                                viewPledgesItem.setCreateddate(getNodeValue(eElement, "createddate"));

                            } catch (Exception e) {

                                viewPledgesItem.setCreateddate("");

                            }

                            try {

                                viewPledgesItem.setBilldate(getNodeValue(eElement, "billdate"));

                            } catch (Exception e) {

                                viewPledgesItem.setBilldate("");

                            }

                            try {

                                viewPledgesItem.setDuedate(getNodeValue(eElement, "duedate"));

                            } catch (Exception e) {

                                viewPledgesItem.setDuedate("");

                            }

                            try {

                                viewPledgesItem.setPledgeamount(getNodeValue(eElement, "pledgeamount"));

                            } catch (Exception e) {

                                viewPledgesItem.setPledgeamount("");

                            }

                            try {

                                viewPledgesItem.setPaidamount(getNodeValue(eElement, "paidamount"));

                            } catch (Exception e) {

                                viewPledgesItem.setPaidamount("");
                            }

                            try {

                                viewPledgesItem.setDueamount(getNodeValue(eElement, "dueamount"));

                            } catch (Exception e) {

                                viewPledgesItem.setDueamount("");

                            }

                            try {

                                viewPledgesItem.setStatus(getNodeValue(eElement, "status"));
                            } catch (Exception e) {

                                viewPledgesItem.setStatus("");

                            }

                            try {

                                viewPledgesItem.setComments(getNodeValue(eElement, "comments"));
                            } catch (Exception e) {

                                viewPledgesItem.setComments("");
                            }

                            try {

                                viewPledgesItem.setHpuserid(getNodeValue(eElement, "hpuserid"));
                            } catch (Exception e) {

                                viewPledgesItem.setHpuserid("");
                            }
                            try {

                                viewPledgesItem.setUsername(getNodeValue(eElement, "username"));
                            } catch (Exception e) {

                                viewPledgesItem.setUsername("");
                            }

                            try {

                                viewPledgesItem.setSystemdate(getNodeValue(eElement, "systemdate"));
                            } catch (Exception e) {

                                viewPledgesItem.setSystemdate("");
                            }

                            try {

                                viewPledgesItem.setPledgetypemode(getNodeValue(eElement, "pledgetypemode"));
                            } catch (Exception e) {

                                viewPledgesItem.setPledgetypemode("");
                            }
                            try {

                                viewPledgesItem.setNote_exist(getNodeValue(eElement, "note_exist"));
                            } catch (Exception e) {

                                viewPledgesItem.setNote_exist("");
                            }
                            try {

                                viewPledgesItem.setChecknbr(getNodeValue(eElement, "checknbr"));
                            } catch (Exception e) {

                                viewPledgesItem.setChecknbr("");
                            }
                            try {

                                viewPledgesItem.setPaymentamt(getNodeValue(eElement, "paymentamt"));
                            } catch (Exception e) {

                                viewPledgesItem.setPaymentamt("");
                            }
                            try {

                                viewPledgesItem.setBalancetype(getNodeValue(eElement, "balancetype"));
                            } catch (Exception e) {

                                viewPledgesItem.setBalancetype("");
                            }
                            try {

                                viewPledgesItem.setAction(getNodeValue(eElement, "action"));
                            } catch (Exception e) {

                                viewPledgesItem.setAction("");
                            }

                            try {

                                viewPledgesItem.setPaiddate(getNodeValue(eElement, "paiddate"));
                            } catch (Exception e) {

                                viewPledgesItem.setPaiddate("");
                            }

                            // Items are added in the order of the listitem elements in the reply.
                            viewPledgesItems.add(viewPledgesItem);
                        }
                    }
                    // The list is stored only when the whole parse succeeds; if the parse throws,
                    // the singleton stays cleared.
                    viewPledgesPojo.setViewPledgesItems(viewPledgesItems);
                } catch (Exception e) {
                    comErr = true;
                    errMsg = "Communication failure with Server. Please try later.";
                }
            }
        } else {
            // Execute reports a network failure through the error status, not an exception.
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        // The value can be null after an exception; onPostExecute reads the static strRes, not its
        // result parameter.
        return strRes;
    }

    @Override
    protected void onPostExecute(String result) {
        AlertBoxes alertBoxes = new AlertBoxes();
        // The dialog is dismissed first, so it closes on every path, including one that later
        // throws inside the try block.
        if (dialog.isShowing())
            dialog.dismiss();
        try {
            if (strRes != null && (strRes.contains("<error>")
                    && !strRes.contains("<data><edit>No records exist for the Member Separator</edit></data>")
                    || strRes.contains("<edit>")
                    && !strRes.contains("<data><edit>No records exist for the Member Separator</edit></data>"))) {
                UtilMethods ulutil = new UtilMethods(cntxt);
                // The message is taken again from the raw reply through handleEditMsgs; this local
                // variable hides the errMsg field set in the background.
                String errMsg = ulutil.handleEditMsgs(strRes);
                alertBoxes.alertUtil(cntxt, errMsg);
                editShn = true;
            } else if (comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                editShn = true;
            } else {
                // Large screens open a separate activity; a "position" that is not an integer
                // string throws NumberFormatException, which the catch below prints, so nothing
                // opens.
                if (Data.Account.xlargeScreen) {
                    Intent viewPledges = new Intent(cntxt, ViewPledges_xlarge.class);
                    viewPledges.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    viewPledges.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                    cntxt.startActivity(viewPledges);
                } else {
                    // When the flag is false, the pledges fragment is placed in MainActivity's
                    // static fragment field and the menu is rearranged; the bundle carries
                    // "position" as a String here, while both intent paths send it as an int.
                    if (!MainActivity.viewPledgesFlag) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mbrsep", inputData.get("mbrsep").toString());
                        bundle.putString("position", inputData.get("position").toString());
                        MainActivity.fragment = new ViewPledges();
                        MainActivity.fragment.setArguments(bundle);
                        MainActivity.arrangeMenu();
                    } else {
                        Intent intent = new Intent(cntxt, MainActivity.class);
                        intent.putExtra("mbrsep", inputData.get("mbrsep").toString());
                        intent.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
                        cntxt.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the trimmed text of the first child of the first descendant element named tagName,
     * for example " Joe " becomes "Joe". It returns null when that element has no children. A
     * missing tag makes item(0) null and the next call throw NullPointerException, and a first
     * child that is an element makes trim throw; callers catch both cases and store "".
     */
    private String getNodeValue(Element elem, String tagName) throws NullPointerException {
        String textVal = null;
        Element tempElm = (Element) elem.getElementsByTagName(tagName).item(0);
        NodeList nodelist = tempElm.getChildNodes();
        if (nodelist.getLength() > 0)
            textVal = nodelist.item(0).getNodeValue().trim();
        return textVal;
    }
}
