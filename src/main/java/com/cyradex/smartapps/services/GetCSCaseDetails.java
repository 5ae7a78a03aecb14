/*
 * Loads the message thread of one customer support case and opens its detail screen. The
 * constructor takes the case number from the input map. doInBackground sends the number to the
 * GetSupportCaseCommunications service, parses each communication element of the reply into a
 * CSCommunication and stores the list in the MessagePojo singleton. onPostExecute reports an error
 * or edit reply, or a communication failure, in an alert. Otherwise it opens a large-screen
 * activity or swaps a detail fragment into the main content area, both fed by getBundle. The
 * static strRes carries the reply from the background step to onPostExecute.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.CSCase_Detail;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CSCommunication;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.CSCase_Detail_xlarge;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetCSCaseDetails extends
		AsyncTask<String, String, String> {

	/**
	 * Static, so each run overwrites the reply and service name seen by every instance.
	 */
	public static String strRes, serviceName;
	ServiceConnection client;
	Context cntxt;
	boolean comErr;
	boolean editShn = false;
	ProgressDialog dialog;
	String errMsg = "Communication failure with Server.";
	HashMap<String, Object> inputData;

	/**
	 * Filled only by doInBackground and then handed to MessagePojo.
	 */
	ArrayList<CSCommunication> communicationList;
	private GetCSCaseDetailsHandler getCommunicationsHandler;
	private AppSharedPreferences sharedPreferences;
	private String caseNbr;
	private AccountDtls accountDtls;

	public GetCSCaseDetails(Context cntxt, HashMap<String, Object> inputData) {
		communicationList = new ArrayList<CSCommunication>();
		this.getCommunicationsHandler = getCommunicationsHandler;
		this.inputData = inputData;
		this.cntxt = cntxt;
		comErr = false;
		dialog = new ProgressDialog(this.cntxt);
		editShn = false;
		// caseNbr must be in the map; a missing key throws here, before the task starts.
		caseNbr = inputData.get("caseNbr").toString();
		accountDtls = AccountDtls.getAccountDtls();
		sharedPreferences = AppSharedPreferences
				.getSharedPreferences(this.cntxt);
	}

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
		// The user cannot dismiss the dialog, so it stays up until onPostExecute.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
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

		// An error or edit reply is shown through handleEditMsgs on the raw reply and is checked
		// before comErr, so the errMsg set in doInBackground is not what appears.
		if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
			alertbox.alertUtil(cntxt, utilmMethods.handleEditMsgs(strRes));
			editShn = true;

		} else {

			// Any other failure shows this fixed text rather than errMsg.
			if (comErr) {
				alertbox.alertUtil(cntxt, "Communication failure with Server.");
			} else {

				// Both routes carry the same bundle; the small-screen route needs cntxt to be a
				// FragmentActivity.
				if (Data.Account.xlargeScreen) {
					Intent intent = new Intent(cntxt, CSCase_Detail_xlarge.class);
					intent.putExtras(getBundle());
					cntxt.startActivity(intent);
				} else {
					MainActivity.ft = ((FragmentActivity) cntxt)
							.getSupportFragmentManager().beginTransaction();
					 MainActivity.fragment = new CSCase_Detail();	
					MainActivity.fragment.setArguments(getBundle());
	
					MainActivity.ft.replace(R.id.activity_main_content_fragment,
							MainActivity.fragment);
					MainActivity.ft.commit();
				}
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// strRes is static; a failed call must not leave the previous reply in it.
		strRes = null;
		try {
			serviceName = "GetSupportCaseCommunications";
			client = new ServiceConnection(cntxt,
					sharedPreferences.getHost(), serviceName,
					"http://tempuri.org/" + serviceName);

			// The case number is the only request parameter.
			client.AddParam("caseNbr", caseNbr);
			client.Execute();
		} catch (Exception exception) {
			exception.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		// comErr is checked first, so a client that was never built is not touched; a client-side
		// error status becomes comErr in the else branch.
		if (!comErr && !client.getErrorStatus()) {
			strRes = client.getResponse();
			UtilMethods utilmMethods = new UtilMethods(cntxt);

			// An <error> reply skips parsing, so no new list reaches MessagePojo.
			if (strRes.contains("<error>")) {

				try {
					errMsg = utilmMethods.getTheNodeValue(strRes, "error");
					comErr = true;
				} catch (Exception exception) {
					comErr = true;

					errMsg = "Communication failure with Server. Please try later.";
				}

			} else {

				// The reply is parsed as a DOM document; a parse failure is only logged and comErr
				// stays false, so the detail screen still opens with no new communications stored.
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(strRes));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();

					NodeList nodeList = doc
							.getElementsByTagName("communication");
					nodeList.getLength();
					UtilMethods utilmMethods1 = new UtilMethods();

					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;

							CSCommunication communication = new CSCommunication();

							// Each field is read separately; a missing node leaves only that field
							// unset and does not drop the whole communication.
							try {
								String casnbr = utilmMethods1.getNodeValue(
										element, "casenbr");
								communication.setCasnbr(casnbr);
							} catch (Exception exception) {
							}

							try {
								String username = utilmMethods1.getNodeValue(
										element, "username");
								communication.setUserName(username);
							} catch (Exception exception) {
							}
							try {
								String type = utilmMethods1.getNodeValue(
										element, "type");
								communication.setType(type);
							} catch (Exception exception) {
							}
							try {
								String messagedate = utilmMethods1.getNodeValue(
										element, "messagedate");
								communication.setMsgDate(messagedate);
							} catch (Exception exception) {
							}
							try {
								String message = utilmMethods1.getNodeValue(
										element, "message");
								communication.setMsg(message);
							} catch (Exception exception) {
							}

							communicationList.add(communication);
						}
					}
					// The list is passed on even when no communication elements were found.
					MessagePojo.getMessagePojo(cntxt).setCommunications(
							communicationList);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} else {
			comErr = true;
		}
		return null;
	}

	Bundle getBundle() {
		Bundle data = new Bundle();
		// The case message comes from the caller's input, not from this response; the account
		// separator and position come from global account data.
		data.putSerializable("csMsg",
				(Serializable) inputData.get("csMsg"));
		data.putString("mbrsep", Data.Account.membersep);
		data.putInt("position", Data.Account.position);
		return data;
	}

	public interface GetCSCaseDetailsHandler {
		public void onSuccess();
	}
}
