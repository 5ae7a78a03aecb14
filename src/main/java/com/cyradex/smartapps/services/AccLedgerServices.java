package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.AccountLedger;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.AccountLedgerInfo;
import com.cyradex.smartapps.pojo.AccLedgerListItem;
import com.cyradex.smartapps.pojo.AccLedgerPojo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.Account_Ledger_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Background task for the account ledger. The "method" entry of the input picks the call:
 * GetLedgerDetails loads the ledger rows of the month range billMonthYear to toMonthYear ("M/yyyy")
 * into the shared AccLedgerPojo and, unless withDate is true (the ledger screen asked for a new
 * range and reloads its list itself), opens the ledger screen; GetLedgerItemDetails asks for one
 * row's details and returns the reply, which the subclass shows. editShn is true after any alert.
 */
public class AccLedgerServices extends AsyncTask<String, String, String> {

    Context cntxt;
    ServiceConnection client;
    /**
     * Static and shared by all instances, so it holds the method of whichever task last reached
     * doInBackground.
     */
    public static String serviceName;
    public boolean editShn = false;
    ProgressDialog dialog;
    /**
     * Stays null when the call fails. onPostExecute relies on that to skip the error and edit
     * check.
     */
    public String strRes;
    String errMsg = "Communication failure with Server.";
    boolean comErr;
    private AppSharedPreferences sharedPreferences;
    private AccountDtls accountDtls;
    private HashMap<String, Object> inputData;
    private String method;

    public AccLedgerServices(Context context, HashMap<String, Object> inputData) {
        this.comErr = false;
        this.cntxt = context;
        this.dialog = new ProgressDialog(cntxt);
        this.editShn = false;
        // inputData must hold "method" and "mbrsep". A missing "method" throws here, before the
        // task can start.
        this.inputData = new HashMap<String, Object>(inputData);
        // The input is copied here, because the map is shared and a later click may overwrite
        // it before this task runs.
        this.method = inputData.get("method").toString();
        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.setTitle("Account Ledger");
        this.dialog.setMessage("Please wait...");
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            serviceName = method;
            client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName,
                    "http://tempuri.org/" + serviceName);
            // A missing "mbrsep" throws inside the try and is reported as a communication failure.
            // Dashes are removed, e.g. "12-345" becomes "12345".
            String mbrSep = inputData.get("mbrsep").toString().replace("-", "");
            // Any method other than GetLedgerItemDetails is sent as a range request with
            // memberSep, billMonthYear and toMonthYear.
            if (method.equals("GetLedgerItemDetails")) {
                // Property indexes follow the field order of AccountLedgerInfo.
                AccountLedgerInfo ledgerInfo = new AccountLedgerInfo();
                // getInput gives "" for a missing key, so a missing field goes out as empty text
                // instead of failing.
                ledgerInfo.setProperty(AccountLedgerInfo.BILL_TYPE, getInput("billType"));
                ledgerInfo.setProperty(AccountLedgerInfo.TRAN_DATE, getInput("transDate"));
                ledgerInfo.setProperty(AccountLedgerInfo.ACC_STATUS, getInput("accountStatus"));
                ledgerInfo.setProperty(AccountLedgerInfo.SYS_DATE, getInput("systemDate"));
                ledgerInfo.setProperty(AccountLedgerInfo.TRAN_TYPE, getInput("transType"));
                ledgerInfo.setProperty(AccountLedgerInfo.SRC_SEQ_NO, getInput("sourceSeqNo"));
                ledgerInfo.setProperty(AccountLedgerInfo.MBRSEP, mbrSep);

                ArrayList<PropertyInfo> pins = new ArrayList<PropertyInfo>();
                PropertyInfo pin = new PropertyInfo();
                pin.setName("accountLedgerInfo");
                pin.setValue(ledgerInfo);
                pin.setType(ledgerInfo.getClass());
                pins.add(pin);
                client.executeComplexRequest(pins, "AccountLedgerInfo", AccountLedgerInfo.class);
            } else {
                client.AddParam("memberSep", mbrSep);
                client.AddParam("billMonthYear", getInput("billMonthYear"));
                client.AddParam("toMonthYear", getInput("toMonthYear"));
                client.Execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        // comErr is tested first because client is still null when its constructor threw.
        if (!comErr && client.getErrorStatus()) {
            // The connection reports a failed call through its status rather than by throwing.
            comErr = true;
            errMsg = "Communication failure with Server. Please try later.";
        }

        if (!comErr) {
            strRes = client.getResponse();
            // An error or edit reply is shown by onPostExecute (UtilMethods.handleEditMsgs); only other replies are read.
            if (!strRes.contains("<error>") && !strRes.contains("<edit>") && !method.equals("GetLedgerItemDetails")) {
                // A GetLedgerItemDetails reply is not read here. It is returned unchanged in
                // strRes.
                parseLedgerItems();
            }
        }
        return strRes;
    }

    /**
     * Replaces the shared ledger rows with the listItem elements of the reply. Each field falls
     * back to "" on its own, so one bad value does not drop the row.
     */
    private void parseLedgerItems() {
        // Cleared first, so a failed parse leaves no rows of an earlier range.
        AccLedgerPojo.getAccLedgerPojo(cntxt).clearLedgerData();
        AccLedgerPojo ledgerPojo = AccLedgerPojo.getAccLedgerPojo(cntxt);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // This rejects any DOCTYPE in the reply. A parser without this feature throws
                // ParserConfigurationException, and entity expansion is turned off instead.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException pce) {
                dbf.setExpandEntityReferences(false);
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(strRes));
            Document doc = db.parse(is);
            // Normalizing merges adjacent text nodes, so getTextValue's first child holds the
            // whole text of a field.
            doc.getDocumentElement().normalize();
            // Matches listItem elements at any depth of the reply, nested ones included.
            NodeList nList = doc.getElementsByTagName("listItem");
            ArrayList<AccLedgerListItem> ledgerItems = new ArrayList<AccLedgerListItem>(nList.getLength());
            for (int index = 0; index < nList.getLength(); index++) {
                Node nNode = nList.item(index);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) nNode;
                    AccLedgerListItem ledgerItem = new AccLedgerListItem();
                    // Each tag is looked up among all descendants of the row, and the first one in
                    // document order is used.
                    ledgerItem.setSystemTime(getTextValue(element, "systemTime"));
                    ledgerItem.setTransDate(getTextValue(element, "transDate"));
                    ledgerItem.setTransType(getTextValue(element, "transType"));
                    ledgerItem.setTransDesc(getTextValue(element, "transDesc"));
                    ledgerItem.setAmount(getTextValue(element, "amount"));
                    ledgerItem.setBalance(getTextValue(element, "balance"));
                    ledgerItem.setSourceSeqNo(getTextValue(element, "sourceSeqNo"));
                    ledgerItem.setServType(getTextValue(element, "servType"));
                    ledgerItems.add(ledgerItem);
                }
            }
            // Set only after every row is read. A parse failure leaves the list as clearLedgerData
            // left it.
            ledgerPojo.setLedgerItems(ledgerItems);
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
            // An error or edit reply takes precedence over comErr. A parse failure with such a
            // reply still shows the server's message.
            if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
                UtilMethods utilMethods = new UtilMethods(cntxt);
                alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs(strRes));
                editShn = true;
            } else if (comErr) {
                alertBoxes.alertUtil(cntxt, errMsg);
                editShn = true;
            } else if (method.equals("GetLedgerDetails") && !isWithDate()) {
                openLedger();
            }
        } catch (Exception e) {
            // Failures while opening the screen, such as a missing or non-numeric position, are
            // only printed. The dialog is already gone and no alert is shown.
            e.printStackTrace();
        }
    }

    /**
     * Opens the ledger for the asked range: an activity on extra large screens, otherwise the
     * fragment in MainActivity, or a fresh MainActivity when the ledger was asked for as a quick
     * link.
     */
    private void openLedger() {
        String strtMnth = getInput("billMonthYear");
        String endMnth = getInput("toMonthYear");
        // "position" must be present and parse as an int. Otherwise this throws and nothing opens.
        int position = Integer.parseInt(inputData.get("position").toString());
        if (Data.Account.xlargeScreen) {
            Intent ledger = new Intent(cntxt, Account_Ledger_xlarge.class);
            ledger.putExtra("mbrsep", inputData.get("mbrsep").toString());
            ledger.putExtra("position", position);
            ledger.putExtra("strtMnth", strtMnth);
            ledger.putExtra("endMnth", endMnth);
            cntxt.startActivity(ledger);
        } else if (!MainActivity.accLedgerFlag) {
            Bundle args = new Bundle();
            args.putString("mbrsep", inputData.get("mbrsep").toString());
            args.putInt("position", position);
            args.putString("strtMnth", strtMnth);
            args.putString("endMnth", endMnth);
            MainActivity.fragment = new AccountLedger();
            MainActivity.fragment.setArguments(args);
            MainActivity.arrangeMenu();
        } else {
            Intent intent = new Intent(cntxt, MainActivity.class);
            intent.putExtra("strtMnth", strtMnth);
            intent.putExtra("endMnth", endMnth);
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
        // The three position fields above are already set when an out-of-range pos throws here. In
        // that case they stay changed and no activity starts.
        MainActivity.mbrsep = accountDtls.getMemberList().get(pos).getMemberSep();
        Data.Account.membersep = accountDtls.getMemberList().get(pos).getMemberSep();
        intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
        intent.putExtra("position", pos);
        cntxt.startActivity(intent);
    }

    private boolean isWithDate() {
        Object withDate = inputData.get("withDate");
        // Only "true" in any letter case counts, e.g. Boolean.TRUE or "TRUE". "yes" or "1" is
        // false.
        return withDate != null && Boolean.parseBoolean(withDate.toString());
    }

    /**
     * The input entry as text, "" when it is missing.
     */
    private String getInput(String key) {
        Object value = inputData.get(key);
        // Any value type is converted with toString, e.g. Integer 3 becomes "3".
        return value != null ? value.toString() : "";
    }

    /**
     * The trimmed text of the first child with this tag, "" when the tag is missing or empty.
     */
    private String getTextValue(Element elem, String tagName) {
        try {
            // A missing tag makes item(0) null, and the following NPE is caught, giving "". If the
            // first child is an element, its null node value also ends in "".
            Element tempElm = (Element) elem.getElementsByTagName(tagName).item(0);
            NodeList nodelist = tempElm.getChildNodes();
            if (nodelist.getLength() > 0)
                return nodelist.item(0).getNodeValue().trim();
        } catch (Exception e) {
        }
        return "";
    }
}
