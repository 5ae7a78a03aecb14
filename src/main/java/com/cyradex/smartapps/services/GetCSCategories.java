/*
 * Fetches the list of customer support case categories and stores it for other screens.
 * doInBackground calls GetCustomerSupportCaseCategories with no parameters, parses each category
 * element into a CSCategory and hands the list to the MessagePojo singleton. The static strRes
 * keeps the raw reply. onPostExecute shows any error, edit or communication-failure alert and then
 * calls the caller's handler, whatever the outcome.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CSCategory;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetCSCategories extends
		AsyncTask<String, String, String> {

	/**
	 * Static and shared by every instance; onPostExecute reads it after doInBackground sets it.
	 */
	public static String strRes;
	ServiceConnection client;
	Context cntxt;
	boolean comErr;
	boolean editShn = false;
	ProgressDialog dialog;
	String errMsg = "Communication failure with Server.";
	
	/**
	 * May be null; onPostExecute checks it before calling.
	 */
	private GetCSCategoriesHandler getCSCategoriesHandler;
	AppSharedPreferences sharedPreferences;
	
	public GetCSCategories(Context cntxt,GetCSCategoriesHandler getCSCategoriesHandler)
	{
		this.cntxt = cntxt;
		this.getCSCategoriesHandler = getCSCategoriesHandler;
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.cntxt);
		dialog = new ProgressDialog(this.cntxt);
	}
	
	@Override
	protected void onPreExecute() {
		String menuDesc = "";
		super.onPreExecute();
		try {
			// The dialog title is the menu text for UtilityCommunications, with a fixed fallback
			// if the lookup throws.
			menuDesc = Menus.getMenuString("UtilityCommunications");
		} catch (Exception exception) {
			exception.printStackTrace();
			menuDesc = "Member Communications";
		}
		dialog.setTitle(menuDesc);
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		// strRes is static; a failed call must not leave the previous reply in it.
		strRes = null;
		try {


			client = new ServiceConnection(cntxt,
					sharedPreferences.getHost(), "GetCustomerSupportCaseCategories",
					"http://tempuri.org/" + "GetCustomerSupportCaseCategories");

			client.Execute();
		} catch (Exception exception) {
			exception.printStackTrace();
			comErr = true;

			errMsg = "Communication failure with Server. Please try later.";
		}

		// comErr is tested first so that a client never created, because its constructor threw, is
		// not dereferenced.
		if (!comErr && !client.getErrorStatus()) {
            // The reply is not checked for <error> here; an error reply is parsed like any other
            // and its message is shown later in onPostExecute.
            strRes = client.getResponse();
            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // With DOCTYPE declarations disallowed, a reply that carries one fails to parse. A
                // parser without this feature throws ParserConfigurationException, which is
                // ignored so that parsing goes ahead without it.
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException pce) {
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strRes));
                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                NodeList nodeList = doc.getElementsByTagName("category");
                nodeList.getLength();
                ArrayList<CSCategory> categoryList = new ArrayList<CSCategory>();
                UtilMethods utilmMethods1 = new UtilMethods();

                for (int i = 0; i < nodeList.getLength(); i++) {

                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // All three fields are required: if any lookup throws, or returns null so
                        // that trim throws, that category is skipped rather than added
                        // half-filled.
                        try
                        {
                            CSCategory category=new CSCategory();

                            String categoryid = utilmMethods1.getNodeValue(element, "categoryid").trim();
                            String description = utilmMethods1.getNodeValue(element, "description").trim();
                            String display = utilmMethods1.getNodeValue(element, "display").trim();
                            category.setCat_id(categoryid);
                            category.setCat_title(description);
                            category.setCat_status(display);
                            categoryList.add(category);
                        }catch (Exception ex){}


                    }
                }
                // Reached only when parsing succeeded; a parse failure is swallowed below and
                // setCategories is not called.
                MessagePojo.getMessagePojo(cntxt).setCategories(categoryList);

            }
            catch (Exception ex)
            {
				}
			} else {
				// Execute reports a network failure through the error status, not an exception.
				comErr = true;
			}
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		UtilMethods utilmMethods = new UtilMethods(cntxt);
		AlertBoxes alertbox;
		alertbox = new AlertBoxes();

		// Uses the static response, which doInBackground clears first.
		if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
			alertbox.alertUtil(cntxt, utilmMethods.handleEditMsgs(strRes));
			editShn = true;

		} else {

			if (comErr) {
				alertbox.alertUtil(cntxt, "Communication failure with Server.");
			}
		}
		// The handler runs after every outcome, failures included, so it cannot assume that fresh
		// categories were stored.
		if(null != getCSCategoriesHandler)
		{
			getCSCategoriesHandler.onSuccess();
		}
	}
	
	
	/**
	 * Single callback, fired from onPostExecute when the task ends, whether it succeeded or not.
	 */
	public interface GetCSCategoriesHandler {
		public void onSuccess();
	}
	
}
