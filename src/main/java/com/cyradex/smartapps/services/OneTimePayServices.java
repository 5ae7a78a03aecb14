/*
 * Runs one-time payment web service calls in the background, choosing the call by inputData
 * "method". UpdateOneTimePaymentDetails and DeleteOneTimePayment send an encrypted payload, and
 * any other method sends the member number; GetOneTimePaymentDetails runs without a visible
 * dialog. doInBackground sends the request and sorts the reply into the comErr flag and errMsg
 * text, which onPostExecute turns into an alert or a return to the account info screen. A result
 * reply also sets comErr, so its message takes the same alert path; for updates the text is built
 * from the static addedActs and rmvdActs lists.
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
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.OneTimePay_CreditCard;
import com.cyradex.smartapps.OneTimePay_Echeck;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class OneTimePayServices extends AsyncTask<Integer, Integer, String>{
	ServiceConnection client;
	Context cntxt;
	/**
	 * errMsg carries failures and also, after a result reply, the success text that onPostExecute
	 * shows. succesMsg holds the raw result node text.
	 */
	String errMsg = "Communication failure with Server.",mbrsep, succesMsg;
	HashMap<String, Object> inputData;
	boolean comErr;
	public ProgressDialog dialog;
	int buttonlength;
	public static String strRes;
	int pos;
	/**
	 * Static lists of accounts added to and removed from one-time payment. They are read only when
	 * composing the update message, and a null list is treated like an empty one.
	 */
	public static ArrayList<String> addedActs;
	public static ArrayList<String> rmvdActs;
	UtilMethods util;

	private AppSharedPreferences sharedPreferences;

	public OneTimePayServices(Context cntxt, HashMap<String, Object> inputData){
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
		util = new UtilMethods(cntxt);
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
	}

	@Override
	protected void onPreExecute() {
		// A fresh dialog replaces the one made in the constructor. The fetch never shows it, so
		// that call does not block the screen.
		dialog = new ProgressDialog(cntxt);
		dialog.setTitle(cntxt.getString(R.string.oneTimePayment));
		dialog.setMessage("Please wait...");
		if(!inputData.get("method").equals("GetOneTimePaymentDetails")){
			dialog.show();
		}
	}


	@Override
	protected String doInBackground(Integer... params) {
		// strRes is static; a failed call must not leave the previous reply in it.
		strRes = null;
		try {
			// The method name serves as both the SOAP action and the namespace suffix, so any
			// method value produces a request to that name.
			client = new ServiceConnection(cntxt, sharedPreferences.getHost(), inputData.get("method").toString(), "http://tempuri.org/"+inputData.get("method").toString());
			if(inputData.get("method").equals("UpdateOneTimePaymentDetails")){
				// The inputData "inputData" value is encrypted before sending. transType maps
				// "Creditcard" to CC and "Echeck" to EC; any other value is sent as null.
				String encStrAmt = CryptingUtil.encrypt(inputData.get("inputData").toString());
				String [] split = inputData.get("mbrsep").toString().split("-");
				String transType = null;
				if(inputData.get("transType").toString().equals("Creditcard")){
					transType = "CC";
				}else if(inputData.get("transType").toString().equals("Echeck")){
					transType = "EC";
				}
				client.AddParam("inputData", encStrAmt);
				client.AddParam("transType", transType);
				client.Execute();
			}
			else if(inputData.get("method").equals("DeleteOneTimePayment")){
				// Only the exact text "False" after trimming gives false. Any other value, such as
				// "false" or "No", is sent as "true".
				boolean isAutoPayCC = inputData.get("isAutoPayCC").toString().trim().equals("False") ? false :true ;
				boolean isAutoPayEC = inputData.get("isAutoPayEC").toString().trim().equals("False") ? false:true ;
				String [] split = inputData.get("mbrsep").toString().split("-");
				String transType = null;
				if(inputData.get("transType").toString().equals("Creditcard")){
					transType = "CC";
				}else if(inputData.get("transType").toString().equals("Echeck")){
					transType = "EC";
				}
				String insSep = CryptingUtil.encrypt(inputData.get("inputData").toString());
				client.AddParam("inputData", insSep);
				client.AddParam("transType", transType);
				client.AddParam("isAutoPayCC", (isAutoPayCC+""));
				client.AddParam("isAutoPayEC", (isAutoPayEC+""));
				client.Execute();
			}
			else {
				// The member number is the text before the first dash of mbrsep, so "1234-5" sends
				// "1234". type follows the same CC/EC mapping.
				String [] split = inputData.get("mbrsep").toString().split("-");
				String type = null;
				if(inputData.get("transType").toString().equals("Creditcard")){
					type = "CC";
				}else if(inputData.get("transType").toString().equals("Echeck")){
					type = "EC";
				}
				client.AddParam("MemberNumber", split[0].replace("-", ""));
				client.AddParam("transType", type);
				client.Execute();
			}
		} catch (Exception e) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		if((!comErr) && (!client.getErrorStatus())){
			strRes = client.getResponse();
			// The fetched reply is decrypted before the tag checks. If decryption throws, the raw
			// reply is checked as it is.
			if(inputData.get("method").equals("GetOneTimePaymentDetails")){
				try{
					strRes = CryptingUtil.decrypt(strRes);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// A result reply sets comErr so that onPostExecute shows the message. For an update
			// the text is extended with the account lists, and for a delete it is the result text
			// alone; other methods keep the earlier errMsg.
			if(strRes.contains("<result>")){
				succesMsg = "";
				try{
					succesMsg = util.getTheNodeValue(strRes, "result");	
				}catch (Exception e) {
				}
				//Formation of message After Edits
				if(inputData.get("method").equals("UpdateOneTimePaymentDetails")){
					genrtEditMsgForUpdtAndDel();
				}else if(inputData.get("method").equals("DeleteOneTimePayment")){
					errMsg = succesMsg;
				}
				comErr =  true;
			}
			else if(strRes.contains("<error>")){
				try{
					errMsg = util.getTheNodeValue(strRes, "error");
					comErr =  true;
				}catch (Exception e) {
					comErr = true;
					errMsg = "Communication failure with Server. Please try later.";
				}
			}
			else if(strRes.contains("<edit>")){
				handleEditMsgs();
			}
		}else{
			// Reached by an exception or by the connection's error status; errMsg is reset to the
			// generic failure text.
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		// The fetched reply is encrypted again before it is returned and kept in the static
		// strRes, so both hold ciphertext. Encryption errors are only printed.
		if(inputData.get("method").equals("GetOneTimePaymentDetails")){
			try{
				strRes = CryptingUtil.encrypt(strRes);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// onPostExecute ignores this value and reads the fields. For a fetch without error it
		// shows nothing.
		return strRes;
	}

	@Override
	protected void onPostExecute(String result) {
		if(dialog!= null && dialog.isShowing() ){
			dialog.dismiss();


		}
		if(comErr){
			AlertBoxes alert = new AlertBoxes();
			// The return to account info happens only for a result reply to a method other than
			// the fetch; every other comErr case shows errMsg in a plain alert. For a fetch,
			// strRes is ciphertext by this point.
			if(strRes != null && strRes.contains("<result>") && !inputData.get("method").equals("GetOneTimePaymentDetails")){
				// On large screens the confirmation carries an intent for AccountInfo_xlarge.
				// Otherwise a non-cancelable dialog swaps in the AccountInfo fragment on OK, which
				// requires cntxt to be a FragmentActivity.
				if(Data.Account.xlargeScreen){
					Intent onTimePayment = new Intent(cntxt,AccountInfo_xlarge.class);
					onTimePayment.putExtra("mbrsep", inputData.get("mbrsep").toString());
					onTimePayment.putExtra("position",(Integer.parseInt(inputData.get("position").toString())));
					String title = null;
					alert.alertUtilOKCancel(cntxt, errMsg, onTimePayment, title, false);
				}else{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(cntxt);
					alertDialog.setMessage(errMsg);
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.ft = ((FragmentActivity)cntxt).getSupportFragmentManager().beginTransaction();
							MainActivity.fragment =  new AccountInfo();
							Bundle args = new Bundle();
							args.putString("mbrsep", inputData.get("mbrsep").toString());
							args.putInt("position",(Integer.parseInt(inputData.get("position").toString())));
							MainActivity.fragment.setArguments(args);
							MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
							MainActivity.ft.commit();
							// These static flags are reset to false once the AccountInfo fragment
							// has been committed.
							OneTimePay_CreditCard.isinOneTimePayCreditcard =false; 
							OneTimePay_Echeck.isinOneTimePayEcheck = false;
						}
					});
					alertDialog.show();		
				}
			}else{
				alert.alertUtil(cntxt, errMsg);
			}
		}
	}

	/**
	 * This method used to genrt Succes Message for Updt And Dlt 
	 */
	void genrtEditMsgForUpdtAndDel(){
		// The branches are tried in order, so two non-empty lists win over the single-list cases.
		// For example, added ["A1","A2"] with no removals reaches genEdtWhnAdded2OrMore. With
		// neither list set, the message is the result text alone.
		if((rmvdActs!=null) && (rmvdActs.size()>0) && (addedActs!=null) && (addedActs.size()>0)){
			genEditWhnAddedAndRemvd();
		}else if((addedActs!=null) && (addedActs.size() == 1)){ // Added 1
			errMsg =succesMsg +"\nYour account "+addedActs.get(0).toString() +" has been added to One-time Payment.";
		}else if((addedActs!=null) && (addedActs.size() > 1)){ // Added 2 or more
			genEdtWhnAdded2OrMore();
		}
		else if((rmvdActs!=null) && (rmvdActs.size() == 1)){ // Removed 1
			errMsg = succesMsg + "\nYour account "+rmvdActs.get(0).toString()	+" has been removed from One-time Payment.";;
		}else if((rmvdActs!=null) && (rmvdActs.size() > 1)){// Removed 2 or more
			genEdtWhnRmvd2OrMore();
		}
		else{
			errMsg = succesMsg;
		}
	}

	/**
	 * This method is used to generate Msg when accounts are added and removed at a time
	 */
	void genEditWhnAddedAndRemvd(){
		// Accounts are joined with commas and no spaces, so ["A1","A2"] gives "A1,A2". This runs
		// only when both lists are non-empty, so one of the added branches always assigns errMsg
		// before the removal line is appended.
		StringBuffer addedBuffer = new StringBuffer();
		for(int i=0;i<addedActs.size();i++){
			if(i==0){
				addedBuffer.append(addedActs.get(i).toString());
			}else{
				addedBuffer.append(","+addedActs.get(i).toString());
			}
		}
		StringBuffer rmvdBuffer = new StringBuffer();
		for(int i=0;i<rmvdActs.size();i++){
			if(i==0){
				rmvdBuffer.append(rmvdActs.get(i).toString());
			}else{
				rmvdBuffer.append(","+rmvdActs.get(i).toString());
			}
		}
		if( addedActs.size() == 1){ // Added 1
			errMsg = succesMsg +"\nYour account "+addedBuffer.toString() +" has been added to One-time Payment.";
		}else if( addedActs.size() > 1){ // Added 2 or more
			errMsg = succesMsg +"\nYour accounts "+addedBuffer.toString() +" have been added to One-time Payment.";
		}
		if(rmvdActs.size() == 1){ // Removed 1
			errMsg = errMsg + "\nYour account "+rmvdBuffer.toString()	+" has been removed from One-time Payment.";
		}else if(rmvdActs.size() > 1){// Removed 2 or more
			errMsg = errMsg + "\nYour accounts "+rmvdBuffer.toString() +" have been removed from One-time Payment.";
		}
	}


	/**
	 * This method  used to Generate a Msg when 2 or more accounts have been added
	 */
	void genEdtWhnAdded2OrMore(){
		// The result is, for example, the result text plus "\nYour accounts A1,A2 have been added
		// to One-time Payment."
		StringBuffer addedBuffer = new StringBuffer();
		for(int i=0;i<addedActs.size();i++){
			if(i==0){
				addedBuffer.append(addedActs.get(i).toString());
			}else{
				addedBuffer.append(","+addedActs.get(i).toString());
			}
		}
		errMsg = succesMsg +"\nYour accounts "+addedBuffer.toString() +" have been added to One-time Payment.";
	}

	/**
	 * This method  used to Generate a Msg when 2 or more accounts have been Removed
	 */
	void genEdtWhnRmvd2OrMore(){
		// Same comma joining as for added accounts; for ["B1","B2"] the line reads "Your accounts
		// B1,B2 have been removed from One-time Payment".
		StringBuffer rmvdBuffer = new StringBuffer();
		for(int i=0;i<rmvdActs.size();i++){
			if(i==0){
				rmvdBuffer.append(rmvdActs.get(i).toString());
			}else{
				rmvdBuffer.append(","+rmvdActs.get(i).toString());
			}
		}
		errMsg = succesMsg +"\nYour accounts "+rmvdBuffer.toString() +" have been removed from One-time Payment";
	}

	/**
	 * This method is used to handle edit Messages
	 */
	void handleEditMsgs(){
		// The message is looked for in the edit, message, fullMessage and data nodes in turn,
		// moving on whenever a lookup throws. The last resort strips the data tags and reads
		// message. If every lookup throws and the reply has no "data", comErr and errMsg stay
		// unchanged.
		try{
			errMsg = util.getTheNodeValue(strRes, "edit");
			comErr =  true;
		}catch (Exception e) {
			try{
				errMsg = util.getTheNodeValue(strRes, "message");
				comErr =  true;
			}catch (Exception ae) {
				try{
					errMsg = util.getTheNodeValue(strRes, "fullMessage");
					comErr =  true;
				}catch (Exception be) {
					try{
						errMsg = util.getTheNodeValue(strRes, "data");
						comErr =  true;
					}catch (Exception ce) {
						try{
							if(strRes.contains("data")){
								errMsg = strRes.replace("<data>", "").replace("</data>", "");
								errMsg = util.getTheNodeValue(errMsg, "message");
								comErr =  true;
							}
						}catch (Exception e2) {
							comErr = true;
							errMsg = "Communication failure with Server. Please try later.";
						}	}	}	}
		}
	}
}
