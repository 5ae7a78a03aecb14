/*
 * Loads the detailed payment history of one arrangement from the server and shows it, using an
 * AsyncTask with a blocking progress dialog. The constructor takes the arrangement number from
 * inputData. doInBackground calls GetArrangementDetailedHistory and sorts the reply into an error
 * or edit message, or parses it as XML. When parsing succeeds, the shared ArrangementDetailsPojo
 * gets one ArrangementDetailsItem for each listItem element. The comErr and errMsg fields carry
 * the outcome to onPostExecute, which shows an alert or opens ViewArrangementDetails, as a dialog
 * fragment on xlarge screens or as the main content fragment elsewhere.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.dialog.ViewArrangementDetails;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ArrangementDetailsItem;
import com.cyradex.smartapps.pojo.ArrangementDetailsPojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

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

public class ArrangementsDetailsServices extends AsyncTask<String, String, String> {

    Context cntxt;
    ServiceConnection client;
    public String serviceName=null;
    public boolean editShn=false;
    ProgressDialog dialog;
    public String strRes;
    String errMsg="Communication failure with Server.";
    boolean comErr;
    private AppSharedPreferences sharedPreferences;
    private HashMap<String, Object> inputData;
    private String arrangeNbr;
    public ArrangementsDetailsServices(Context ctx,HashMap<String, Object> data) {
        this.comErr=false;
        this.cntxt = ctx;
        this.dialog = new ProgressDialog(cntxt);
        this.editShn=false;
        this.inputData=data;
        // The key is read as soon as the task is constructed, so a missing arrangeNbr throws
        // NullPointerException before the task ever runs.
        this.arrangeNbr=inputData.get("arrangeNbr").toString();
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
        try
        {

            String svcUrl = sharedPreferences.getHost();
            client = new ServiceConnection(this.cntxt, svcUrl, "GetArrangementDetailedHistory", "http://tempuri.org/GetArrangementDetailedHistory");
            client.AddParam("arrangeNbr", this.arrangeNbr);

            client.Execute();
            strRes=client.getResponse();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            comErr=true;
            errMsg="Communication failure with Server. Please try later.";
        }

        // This task writes to the shared holder only when parsing succeeds; error paths leave it
        // untouched.
        ArrangementDetailsPojo arrangementsDtlsPojo=ArrangementDetailsPojo.getArrangementsDtlsPojo(cntxt);
        // The guard keeps the code from touching client after an exception, since client may still
        // be null if the ServiceConnection constructor threw.
        if(!comErr)
        {
            // When the connection reports an error status without throwing, nothing is parsed and
            // comErr is set, so onPostExecute shows the error instead of the details view.
            if(!client.getErrorStatus())
            {
                strRes = client.getResponse();
                UtilMethods utilMethods = new UtilMethods(cntxt);
                // Error replies become the message text; if the node cannot be read, the generic
                // failure text is used instead.
                if (strRes.contains("<error>")) {
                    try {
                        errMsg=utilMethods.getTheNodeValue(strRes, "error");
                        comErr = true;
                    } catch (Exception e) {
                        comErr = true;
                        errMsg = "Communication failure with Server. Please try later.";
                    }
                }
                else if (strRes.contains("<edit>")) {
                    try {
                        errMsg=utilMethods.getTheNodeValue(strRes, "edit");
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
                } else {
                    try {
                        DocumentBuilderFactory dbFactory = null;
                        DocumentBuilder dBuilder = null;
                        Document doc = null;
                        dbFactory = DocumentBuilderFactory.newInstance();
                        // This rejects documents that contain a DOCTYPE declaration. A parser that
                        // does not support the feature throws ParserConfigurationException, which
                        // is ignored so parsing goes on with defaults.
                        try {
                            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException pce) {
                        }
                        dBuilder = dbFactory.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(strRes));
                        doc = dBuilder.parse(is);
                        // Normalizing merges adjacent text nodes, so getNodeValue's first-child
                        // read returns the whole text of an element.
                        doc.getDocumentElement().normalize();
                        NodeList nList = doc.getElementsByTagName("listItem");
                        int nodesCount = nList.getLength();

                        ArrangementDetailsItem arrangementsItem=null;

                        // The arrangement number comes from the reply itself; a missing or
                        // non-numeric value is stored as 0.
                        try {
                            arrangementsDtlsPojo.setArrangeNbr(Integer.parseInt(utilMethods.getTheNodeValue(strRes, "arrangeNbr")));
                        } catch (Exception ex) {
                            arrangementsDtlsPojo.setArrangeNbr(0);
                        }
                        ArrayList<ArrangementDetailsItem> arrangementtems=new ArrayList<ArrangementDetailsItem>(nodesCount);
                        for (int temp = 0; temp < nList.getLength(); temp++) {
                            Node nNode = nList.item(temp);
                            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element element = (Element) nNode;

                                arrangementsItem=new ArrangementDetailsItem();
                                // Each field is parsed in its own try, so one bad field falls back
                                // to "" or 0.0 without dropping the row. A text element that is
                                // empty yields null from getNodeValue, and that null is passed to
                                // the setter rather than the catch's empty string.
                                try {
                                    arrangementsItem.setDueDateDetails(getNodeValue(element, "artMchDte"));
                                } catch (Exception ex) {
                                    arrangementsItem.setDueDateDetails("");
                                }
                                try {
                                    arrangementsItem.setTypeDetails(getNodeValue(element, "artRecdType"));
                                } catch (Exception ex) {
                                    arrangementsItem.setTypeDetails("");
                                }
                                try {
                                    // Thousands separators are removed before parsing, so
                                    // "1,234.50" becomes 1234.5; an empty element gives null,
                                    // whose replace throws, and the amount becomes 0.0.
                                    arrangementsItem.setAmountDue(Double.parseDouble(getNodeValue(element, "artInstAmt").replace(",","")));
                                } catch (Exception ex) {
                                    arrangementsItem.setAmountDue(0.0);
                                }
                                try {
                                    arrangementsItem.setAmountPaid(Double.parseDouble(getNodeValue(element, "artPayment").replace(",","")));
                                } catch (Exception ex) {
                                    arrangementsItem.setAmountPaid(0.0);
                                }
                                try {
                                    arrangementsItem.setBalDetails(Double.parseDouble(getNodeValue(element, "artBalance").replace(",","")));
                                } catch (Exception ex) {
                                    arrangementsItem.setBalDetails(0.0);
                                }
                                try {
                                    arrangementsItem.setPaidDate(getNodeValue(element, "artPmtDate"));
                                } catch (Exception ex) {
                                    arrangementsItem.setPaidDate("");
                                }
                                try {
                                    arrangementsItem.setNbrPay(getNodeValue(element, "artNbrPmts"));
                                } catch (Exception ex) {
                                    arrangementsItem.setNbrPay("");
                                }
                                arrangementtems.add(arrangementsItem);
                        }
                        }

                        // The list is attached only after every listItem has been processed; an
                        // exception earlier in parsing skips this and reports the generic error.
                        arrangementsDtlsPojo.setArrangementDtlsItems(arrangementtems);
                    }catch (Exception ex){
                        comErr = true;
                        errMsg = "Communication failure with Server. Please try later.";
                    }
                }
            }
            else
            {
                // The connection flagged an error without throwing, so errMsg keeps its default
                // "Communication failure with Server." text.
                comErr = true;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if(this.dialog.isShowing())
            this.dialog.dismiss();
        try {
            AlertBoxes alertBoxes = new AlertBoxes();
            // Raw server error and edit tags take priority and are shown through handleEditMsgs,
            // even though doInBackground already set comErr for them.
            if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
                UtilMethods utilMethods = new UtilMethods(cntxt);
                alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs(strRes));
                this.editShn = true;
            } else if (this.comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                this.editShn = true;
            } else {
                // cntxt must be a FragmentActivity here; a ClassCastException falls into the catch
                // below and is only logged.
                if (Data.Account.xlargeScreen) {
                    FragmentActivity fragmentActivity=(FragmentActivity)cntxt;
                    DialogFragment viewArrgmntsDlg=ViewArrangementDetails.newInstance();
                    viewArrgmntsDlg.setCancelable(false);
                    viewArrgmntsDlg.show(fragmentActivity.getSupportFragmentManager(),"dialog");
                } else {
                    Bundle b = new Bundle();
                    b.putString("mbrsep", inputData.get("mbrsep").toString());
                    b.putString("position", inputData.get("position").toString());
                    // The transaction and fragment are kept in MainActivity's static fields, and
                    // the fragment replaces the main content container using mbrsep and position
                    // as string arguments.
                    MainActivity.ft = ((FragmentActivity)cntxt).getSupportFragmentManager().beginTransaction();
                    MainActivity.fragment = new ViewArrangementDetails();
                    MainActivity.fragment.setArguments(b);
                    MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
                    MainActivity.ft.commit();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the trimmed text of the first descendant named nodeName, so <artBalance> 1,200.00
     * </artBalance> gives "1,200.00". An element with no children returns null. A missing element
     * throws inside the try, which leaves the initial "" as the result.
     */
    private String getNodeValue(Element ein,String nodeName){
        String temp="";
        try{
            NodeList childnotnItem=ein.getElementsByTagName(nodeName);
            Element firstelement=(Element)childnotnItem.item(0);
            NodeList childnotnlistitem=firstelement.getChildNodes();
            if(childnotnlistitem.getLength()>0)
                temp = ((Node)childnotnlistitem.item(0)).getNodeValue().trim();
            else
                temp=null;
        }catch (Exception ex){
        }
        return temp;
    }
}
