/*
 * Calls the levelized billing web service in the background and routes the reply to the UI. The
 * caller must set the static serviceName before execute. The value "GetLevelizedBillingDetails"
 * fetches details, and any other value sends an update built from inputData. onPreExecute picks
 * the SOAP namespace and shows a progress dialog. doInBackground makes the call and sorts the
 * reply into comErr, errMsg and the static strRes, and onPostExecute either alerts errMsg or opens
 * the billing tab or account screen.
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
import com.cyradex.smartapps.LevelizedBillingTab;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.LevelizedBillInfo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.LevelizedBillingTab_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

public class LevelizedBillingServices extends AsyncTask<Integer, Integer, Integer> {
	
	ServiceConnection client;
	Context cntxt;
	/**
	 * Default text, replaced by any failure or server message; onPostExecute shows it whenever
	 * comErr is set.
	 */
	String errMsg = "Communication failure with Server.";
	HashMap<String, Object> inputData;
	/**
	 * Static fields shared by all instances: serviceName must be assigned before execute,
	 * NameSpaceVal is derived from it in onPreExecute, and strRes holds the last raw reply that is
	 * passed on to the next screen.
	 */
	public static String NameSpaceVal,serviceName,strRes;
	/**
	 * When true, onPostExecute shows errMsg instead of navigating; it is set by exceptions, by the
	 * connection's error status and by error or edit replies.
	 */
	boolean comErr;
	ProgressDialog dialog;
	String mbrsep;
	private AppSettingsPOJO appSettings;
	private AccountDtls accountDtls;
	private AppSharedPreferences sharedPreferences;
	
	/**
	 * The dialog is created here on the calling thread, so the Context must be able to host
	 * dialogs. The inputData keys read later depend on the service: "mbrsep" and "position" for
	 * the fetch; location, editType, BillReviewMonth, Billamount, BillDate, BillType, code,
	 * MembrSep, strCOOPPARM150 and position for the update.
	 */
	public LevelizedBillingServices(Context cntxt, HashMap<String, Object> inputData){
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
		appSettings = AppSettingsPOJO.getAppSetings();
		accountDtls = AccountDtls.getAccountDtls();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
	}

	@Override
	protected void onPreExecute() {
		// Only the fetch builds its namespace from serviceName; every other name gets the fixed
		// update namespace. A null serviceName throws here.
		if(serviceName.equals("GetLevelizedBillingDetails")){
			NameSpaceVal="http://tempuri.org/"+serviceName;
			dialog.setTitle("Levelized Billing");
		}else{
			NameSpaceVal="http://tempuri.org/UpdateLevelizedBillingDetails";
			dialog.setTitle("Levelized Billing");
		}
		dialog.setMessage("Please wait...");
		dialog.show();
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			// Cleared first so that a failed call cannot leave an earlier reply in the static
			// field for onPostExecute.
			strRes = null;
			client = new ServiceConnection(cntxt, sharedPreferences.getHost(), serviceName, NameSpaceVal);
			if(serviceName.equalsIgnoreCase("GetLevelizedBillingDetails")){
				// Dashes are removed, so "1234-001" is sent as "1234001". The location comes from
				// the member at the globally selected Data.Account.position.
				client.AddParam("MemberSep", inputData.get("mbrsep").toString().replace("-", ""));
				client.AddParam("location", accountDtls.getMemberList().get(Data.Account.position).getLocation());
				client.AddParam("strCOOPPARM15", appSettings.getCoopParm_15());
				client.AddParam("strCOOPPARM156", appSettings.getCoopParm_156());
				client.Execute();
			}else{
				Calendar c = Calendar.getInstance();
				int intYear,intMonth,intDate;
				Date date;
				// BillDate is read as month/day/year, e.g. "3/15/24". A two-digit year gets the
				// first two digits of the current year: in 2025 that gives "20"+"24" = 2024.
				// Longer years are used as they are.
				String[] dateSplit = inputData.get("BillDate").toString().split("/");
				if(dateSplit[2].length()>2){
					intYear = Integer.parseInt(dateSplit[2]);
				}
				else{
					String Year = c.get(Calendar.YEAR)+"";
					String YYYY = Year.substring(0, 2)+dateSplit[2];
					intYear = Integer.parseInt(YYYY);
				}
				intMonth = Integer.parseInt(dateSplit[0]);
				intDate = Integer.parseInt(dateSplit[1]);
				// The deprecated Date constructor takes years since 1900 and a zero-based month,
				// hence the offsets: 3/15/2024 becomes Date(124, 2, 15) at local midnight.
				date = new Date((intYear-1900), intMonth-1, intDate);
				String dateFormat ="yyyy-MM-dd'T'hh:mm:ss";
				SimpleDateFormat formate = new SimpleDateFormat(dateFormat);
				String strBillDate = formate.format(date);
				// The indexes 0 to 7 are positional and must match the order LevelizedBillInfo
				// expects. The separator loses its dashes as in the fetch.
				LevelizedBillInfo levelizedBillInfo = new LevelizedBillInfo();
				levelizedBillInfo.setProperty(0, inputData.get("location").toString());
				levelizedBillInfo.setProperty(1, inputData.get("editType").toString());
				levelizedBillInfo.setProperty(2, inputData.get("BillReviewMonth").toString());
				levelizedBillInfo.setProperty(3, inputData.get("Billamount").toString());
				levelizedBillInfo.setProperty(4, strBillDate);
				levelizedBillInfo.setProperty(5, inputData.get("BillType").toString());
				levelizedBillInfo.setProperty(6,inputData.get("code").toString());
				levelizedBillInfo.setProperty(7, inputData.get("MembrSep").toString().replace("-", ""));

				// The request body is the complex LevelizedBillInfo object plus one string
				// parameter, so it goes through executeComplexRequest instead of Execute.
				ArrayList<PropertyInfo> pins = new ArrayList<PropertyInfo>();
				PropertyInfo pin1 = new PropertyInfo();
				pin1.setName("levelizedBillInfo");
				pin1.setValue(levelizedBillInfo);
				pin1.setType(levelizedBillInfo.getClass());
				pins.add(pin1);
				PropertyInfo pin2 = new PropertyInfo();
				pin2.setName("strCOOPPARM150");
				pin2.setValue(inputData.get("strCOOPPARM150").toString());
				pin2.setType(PropertyInfo.STRING_CLASS);
				pins.add(pin2);
				
				client.executeComplexRequest(pins, "LevelizedBillInfo",new LevelizedBillInfo().getClass());

			}
		} catch (Exception e) {
			// Any failure while building or sending ends here, including a missing inputData key
			// or a bad date part. With comErr set, the check below short-circuits and never
			// touches client, which may be null.
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		UtilMethods util;
		try{
			// A reply is read only when neither an exception nor the connection's error status
			// reported a failure.
			if((!comErr) && (!client.getErrorStatus())){
				strRes = client.getResponse();
				util = new UtilMethods(cntxt);
				if(strRes.contains("<error>")){
					try{
						errMsg = util.getTheNodeValue(strRes, "error");
						comErr =  true;
					}catch (Exception e) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}
				}else if(strRes.contains("<edit>")){
					// For an edit reply the text is looked for in edit, then message, then
					// fullMessage, then data, and last as a message node after the data tags are
					// stripped. Each lookup that throws falls through to the next.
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
			} else if (!comErr) {
				// Execute reports a network failure through the error status, not an exception.
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}
		}catch(Exception e){

		}
		// The return value is ignored; onPostExecute works only from the fields.
		return null;
	}


	@Override
	protected void onPostExecute(Integer result) {
		if( dialog!= null && dialog.isShowing() ) {
			dialog.dismiss();
		}
		if(comErr){
			new AlertBoxes().alertUtil(cntxt, errMsg);
		}else{
			if(serviceName.equalsIgnoreCase("GetLevelizedBillingDetails")){
				// On large screens the billing tab opens as its own activity. Otherwise it is
				// shown as a fragment in MainActivity, unless MainActivity.levelizedBillFlag is
				// set, in which case MainActivity is started again with the reply.
				if(Data.Account.xlargeScreen){
					Intent levelTab = new Intent(cntxt, LevelizedBillingTab_xlarge.class);
					levelTab.putExtra("levelizedBillData", strRes);
					levelTab.putExtra("mbrsep", inputData.get("mbrsep").toString());
					levelTab.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
					cntxt.startActivity(levelTab);
				}else{
					if(!MainActivity.levelizedBillFlag){
						// Here the fragment is only stored and given its arguments;
						// MainActivity.arrangeMenu is relied on to display it.
						MainActivity.fragment =  new LevelizedBillingTab();
						Bundle args = new Bundle();
						args.putString("levelizedBillData", strRes);
						args.putString("mbrsep", inputData.get("mbrsep").toString());
						args.putInt("position", Integer.parseInt(inputData.get("position").toString()));
						MainActivity.fragment.setArguments(args);
						MainActivity.arrangeMenu();	
					}else{
						Intent levelTab = new Intent(cntxt, MainActivity.class);
						levelTab.putExtra("levelizedBillData", strRes);
						launchQuickLinkActivity(levelTab);
					}
					
				}
			}else{
				UtilMethods methods = new UtilMethods(cntxt);
				// The outcome text of the update is read from the result node. Pressing OK returns
				// to the account info screen for the member under the "MembrSep" key.
				String responseVal = methods.getTheNodeValue(strRes, "result");
				AlertDialog.Builder alert = new AlertDialog.Builder(cntxt);
				alert.setMessage(responseVal);
				alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(Data.Account.xlargeScreen){
							Intent accountInfo = new Intent(cntxt, AccountInfo_xlarge.class);
							accountInfo.putExtra("mbrsep", inputData.get("MembrSep").toString());
							accountInfo.putExtra("position",Integer.parseInt(inputData.get("position").toString()));
							cntxt.startActivity(accountInfo);
						}else{
							// cntxt must be a FragmentActivity here, since the fragment
							// transaction is taken from it.
							MainActivity.ft = ((FragmentActivity)cntxt).getSupportFragmentManager().beginTransaction();
							MainActivity.fragment =  new AccountInfo();
							Bundle args = new Bundle();
							args.putString("mbrsep", inputData.get("MembrSep").toString());
							args.putInt("position", Integer.parseInt(inputData.get("position").toString()));
							MainActivity.fragment.setArguments(args);
							MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
							MainActivity.ft.commit();
						}
					}
				});
				alert.show();
			}
		}
	}
	
	/**
	 * Makes the account at inputData "position" the current one in Data.Account, accountDtls and
	 * MainActivity, and takes the member separator from that entry. The position must therefore be
	 * a valid index into getMemberList().
	 */
	private void launchQuickLinkActivity(Intent intent){
		int position = Integer.parseInt(inputData.get("position").toString());
		Data.Account.position = position;
		accountDtls.setPosition(position);
		MainActivity.pos = position;
		MainActivity.mbrsep = accountDtls.getMemberList().get(position).getMemberSep();
		Data.Account.membersep = accountDtls.getMemberList().get(position).getMemberSep();
		intent.putExtra("mbrsep", accountDtls.getMemberList().get(position).getMemberSep());
		intent.putExtra("position", position);
		cntxt.startActivity(intent);
	}

}
