/*
 * Runs one screen change for the app, picked by the static button string. onPreExecute sets the
 * progress dialog title and builds the target Intent. doInBackground calls one or two web service
 * methods through ServiceConnection and sorts the XML reply into boolean flags. onPostExecute, on
 * the main thread, reads those flags and shows an alert, or hands the reply to a fragment in
 * MainActivity or AcctListActvity, or starts MainActivity. button must be set before execute(),
 * and the fields written in the background are the only channel to onPostExecute.
 */
package com.cyradex.smartapps.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyradex.smartapps.AccList;
import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.AcctListActvity;
import com.cyradex.smartapps.Data.Account;
import com.cyradex.smartapps.EstimateBill;
import com.cyradex.smartapps.EstimateBillDtls;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.MenuInformation;
import com.cyradex.smartapps.MenuLocations;
import com.cyradex.smartapps.MeterRead;
import com.cyradex.smartapps.MyAlert;
import com.cyradex.smartapps.PaymentHistory;
import com.cyradex.smartapps.PaymentRedesign;
import com.cyradex.smartapps.ReportOutage;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.UsageGraphs;
import com.cyradex.smartapps.ViewMyBill;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.EstimateBill_xlarge;
import com.cyradex.smartapps.xlarge.MenuInformation_xlarge;
import com.cyradex.smartapps.xlarge.MenuLocations_xlarge;
import com.cyradex.smartapps.xlarge.MeterRead_xlarge;
import com.cyradex.smartapps.xlarge.MyAlert_xlarge;
import com.cyradex.smartapps.xlarge.PaymentHistory_xlarge;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;
import com.cyradex.smartapps.xlarge.ReportOutage_xlarge;
import com.cyradex.smartapps.xlarge.UsageGraphs_xlarge;
import com.cyradex.smartapps.xlarge.ViewMyBill_xlarge;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The result is strRes. It is the last raw service reply read, or null when a branch makes no call
 * or fails before a reply arrives.
 */
public class OnProgrsBakgrndProcess extends AsyncTask<Long, Integer, String> {

	/**
	 * The account key taken from the map entry "mbrsep". Branches strip its dashes (and sometimes
	 * spaces) before sending it as a service parameter.
	 */
	public String mbrsep=null;
	String  mtrReadData;
	public String payH=null;
	public boolean bppMaintnce = false;
	public String bppMsg = null;
	public String hrdwrId;
	SoapObject Request;
	private Context context;
	private ProgressDialog dialog;
	Intent i;
	/**
	 * Static and read in all three task phases, so it must be non-null before execute().
	 * onPreExecute calls button.equals on it, so a null value throws at once.
	 */
	public static String button;
	/**
	 * Copied from the map entry "viewmybill" and only passed on as an extra in the
	 * locations/information branch.
	 */
	public static String viewL;
	/**
	 * Static holder for the GetDeviceStatus reply in the getAccountInfo branch. That reply goes
	 * here instead of into strRes.
	 */
	public static String accountInfo;
	HashMap<String, Object> intntValues;
	public String amount;
	public String  setLocations, setProfile;
	/**
	 * Outcome flags set in doInBackground and read in onPostExecute. Any of errHandling, flag,
	 * flag1, flag2, billerr, comerr or comerrphis being true sends control to alertmessage.
	 */
	boolean errHandling, flag, flag1, flag2, billerr, version, paya,payb,paybb,payaa, comerr, comerrphis;
	private boolean regflag;
	private AppSharedPreferences sharedPreferences;
	private AccountDtls accountDtls;
	public  int pos;
	String errMessage;
	AlertBoxes alertboxs;
	AlertBoxes  alBoxes;

	boolean errMsgfrmSrv=false;
	/**
	 * Default alert text. It is replaced by the text of an ErrorMessage, edit or message node when
	 * that node can be read.
	 */
	String errMsgFrmServer="Communication failure with Server";
	/**
	 * Static switch for the payment branch: when false, the extra "Account" is set to "Multiple".
	 */
	public static boolean single;

	/**
	 * Every exception in here is caught and printed, so a failure part way leaves the later
	 * fields, including alertboxs, null. A missing "position" entry unboxes null and throws inside
	 * the inner try, so pos stays 0.
	 */
	public OnProgrsBakgrndProcess(Context context,HashMap<String, Object> hm) {

		try {
			this.context = context;
			accountDtls = AccountDtls.getAccountDtls();
			sharedPreferences = AppSharedPreferences.
					getSharedPreferences(context);
			// The dialog cannot be dismissed by the user, so it stays up until onPostExecute
			// closes it.
			dialog = new ProgressDialog(this.context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			if (hm != null) {
				intntValues = hm;
				mbrsep = (String) intntValues.get("mbrsep");
				try{
					pos = (Integer) intntValues.get("position");
				}catch(Exception  e){

				}
				viewL = (String) intntValues.get("viewmybill");
				payH = (String) intntValues.get("PaymentHistory");
				hrdwrId = (String) intntValues.get("hrdwrId");
				mtrReadData= (String) intntValues.get("metrDtsData");

			}

			alertboxs=new AlertBoxes();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Runs on the main thread before the background work. For "getAccountInfo" and for any button
	 * not listed here (such as "estimatebillenq"), i is left null.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		// Cleared so the value handed to onPostExecute comes only from this run's service calls.
		strRes = null;
		if (button.equals("home")) {

			dialog.setTitle("Accounts");
			if (Account.xlargeScreen) {
				i = new Intent(context, AccList_xlarge.class);
			} else {
				i = new Intent(context, AccList.class);
			}

		} else if (button.equals("alerts")) {
			dialog.setTitle("Alerts");
			if (Account.xlargeScreen) {
				i = new Intent(context, MyAlert_xlarge.class);
			} else {
				i = new Intent(context, MyAlert.class);
			}

		} else if (button.equals("outage")) {
			dialog.setTitle("Outage");
			if (Account.xlargeScreen) {
				i = new Intent(context, ReportOutage_xlarge.class);
			} else {
				i = new Intent(context, ReportOutage.class);

			}

		} else if (button.equals("usage")) {
			dialog.setTitle("Usage Graphs");
			if (Account.xlargeScreen) {
				i = new Intent(context, UsageGraphs_xlarge.class);
			} else {
				i = new Intent(context, UsageGraphs.class);

			}

		} else if (button.equalsIgnoreCase("payhistory")) {
			dialog.setTitle("Payment History");

			if (Account.xlargeScreen) {
				i = new Intent(context, PaymentHistory_xlarge.class);
			} else {
				i = new Intent(context, PaymentHistory.class);
			}

		} else if (button.equalsIgnoreCase("payment")) {
			dialog.setTitle("Payment");

			if (Account.xlargeScreen) {
				i = new Intent(context, PaymentRedesign_xlarge.class);
			} else {
				i = new Intent(context, PaymentRedesign.class);

			}

		} else if (button.equalsIgnoreCase("bills")) {
			dialog.setTitle("Bills");
			if (Account.xlargeScreen) {
				i = new Intent(context, ViewMyBill_xlarge.class);
			} else {
				i = new Intent(context, ViewMyBill.class);
			}

		} else if (button.equalsIgnoreCase("AccountInfo")) {
			dialog.setTitle("AccountInfo");
			if (Account.xlargeScreen) {
				i = new Intent(context, AccountInfo_xlarge.class);
			} else {
				i = new Intent(context, AccountInfo.class);
			}

		} else if (button.equalsIgnoreCase("getAccountInfo")) {
			dialog.setTitle("AccountInfo");

		} else if (button.equalsIgnoreCase("loc")) {
			dialog.setTitle("Locations");
			if (Account.xlargeScreen) {
				i = new Intent(context, MenuLocations_xlarge.class);
			} else {
				i = new Intent(context, MenuLocations.class);
			}

		}else if (button.equalsIgnoreCase("info")) {
			dialog.setTitle("Information");
			if(Account.xlargeScreen) {
				i = new Intent(context, MenuInformation_xlarge.class);
			} else {
				i = new Intent(context, MenuInformation.class);
			}
		}
		else if (button.equalsIgnoreCase("mtrread")) {

			dialog.setTitle("Meter Reading");
			if (Account.xlargeScreen) {
				i = new Intent(context, MeterRead_xlarge.class);
			} else {
				i = new Intent(context, MeterRead.class);
			}


		}else if(button.equalsIgnoreCase("signout")){
			dialog.setTitle("Signing Off");
			// NEW_TASK together with CLEAR_TASK drops the existing activity stack, so Splash
			// becomes the only screen.
			i = new Intent(context, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}else if(button.equalsIgnoreCase("estimatebill")){
			dialog.setTitle("Estimate a Bill");
			if (Account.xlargeScreen) {
				i = new Intent(context, EstimateBill_xlarge.class);
			} else {
				i = new Intent(context, EstimateBill.class);
			}	}

		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	ServiceConnection client=null;
	ServiceConnection client1=null;
	String strRes = null;
	/**
	 * Runs on the worker thread and returns strRes on every path. Each service branch creates the
	 * client, adds parameters, calls Execute, then checks errHandling and getErrorStatus before
	 * reading getResponse.
	 */
	protected String doInBackground(Long... params) {

		try{
			// Cached PDFs are removed before the Splash screen starts, so nothing from the
			// signed-out account stays in app storage.
			if(button.equalsIgnoreCase("signout")){
				deletePDF_Files();
				context.startActivity(i);
			}else	if(button.equals("home")){
				context.startActivity(i);
			}else if(button.equalsIgnoreCase("payhistory")) {

				try{
					client=new ServiceConnection(context,sharedPreferences.getHost(),"GetPaymentHistory","http://tempuri.org/GetPaymentHistory");

				}catch(Exception e){
					// A failure to create the client shows the "No records exist" alert, not a
					// communication alert.
					flag1=true;
					return strRes;
				}
				try {

					// Example: "12-345" becomes "12345" and parses to 12345. For " 12 345" the
					// first parse fails, and the fallback trims and removes spaces to give
					// "12345". If both parses fail, the exception is caught below and sets
					// errHandling.
					String mbrsepstr=mbrsep.replace("-", "");
					String Substr=mbrsepstr.trim();
					long mbrsepnum=0;
					try{
						mbrsepnum=Long.parseLong(mbrsepstr);
					}catch(Exception e1){
						mbrsepnum=Long.parseLong(Substr.replace("-", "").replace(" ", ""));
					}

					// The number is sent as its decimal string, so leading zeros are lost:
					// "0012-3" is sent as "123".
					client.AddParam("mbrsep",mbrsepnum+"");

					client.Execute();
				} catch (Exception e) {
					errHandling=true;
					errMessage=e.getMessage();
				}
				try {
					if (!errHandling && !client.getErrorStatus()) {
						strRes = client.getResponse();

						// The contains tests run in order and the first match wins. They are
						// case-sensitive, so "Communication Failure with server" and
						// "communication error" are separate checks.
						if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
							version = true;
							return strRes;
						}
						else if (strRes.contains("No Data")) {
							flag1 = true;
							return strRes;

						}else if (strRes.contains("Communication error has occurred. Please try again later.")) {
							comerr = true;
							return strRes;
						}else if(strRes.contains("Communication Failure with server")){
							comerrphis=true;
							return strRes;
						}
						else if (strRes.contains("communication error")) {
							comerrphis = true;
							return strRes;
						}
						else if (strRes.contains("<ErrorMessage>")) {
							errMsgfrmSrv = true;
							try{
								UtilMethods utilmtds=new UtilMethods(context);
								errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"ErrorMessage");
								return strRes;

							}catch(Exception e){
								errMsgFrmServer = "Communication failure with Server";
								return strRes;
							}

						}
						else if(strRes.contains("<edit>")) {
							errMsgfrmSrv=true;
							try{
								UtilMethods utilmtds=new UtilMethods(context);
								errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"edit");
								return strRes;

							}catch(Exception e){
								errMsgFrmServer = "Communication failure with Server";
								return strRes;
							}
						}else if(Account.xlargeScreen){
							String[][]  paymentHistoryData=null;
							String[] tagname={"paymentDate","amount","mbrFee","deposit","otherDeposit","checkNumber","ccAuthCode","batch","district"};
							try {
								DocumentBuilderFactory factory = DocumentBuilderFactory
										.newInstance();
								DocumentBuilder db = factory
										.newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(strRes));
								Document doc = db.parse(is);
								doc.getDocumentElement().normalize();

								Node item0=doc.getElementsByTagName("data").item(0);
								NodeList maibBlockNodelist0=doc.getElementsByTagName("listItem");
								// One row per listItem element and one column per tag name. A
								// listItem with no element for some tag throws on
								// element.getChildNodes, and the outer catch below handles it.
								paymentHistoryData=new String[maibBlockNodelist0.getLength()][tagname.length];
								for(int i=0;i<maibBlockNodelist0.getLength();i++){
									Node maibBk=maibBlockNodelist0.item(i);
									if(maibBk.getNodeType()==maibBk.ELEMENT_NODE){
										Element elemBlock=(Element)maibBk;
										for(int tagCount=0;tagCount<tagname.length;tagCount++){
											NodeList nodelist=elemBlock.getElementsByTagName(tagname[tagCount]);
											Element element=(Element)nodelist.item(0);
											NodeList nodeList1=element.getChildNodes();
											if(nodeList1.getLength()>0){
												paymentHistoryData[i][tagCount]=nodeList1.item(0).getNodeValue();
											}else{
												// A tag that is present but has no child text gets
												// the marker "EMPTY" instead of null.
												paymentHistoryData[i][tagCount]="EMPTY";
											}//if closed
										}//tagcount for closed
									}//if closed
								}//maibBlock count for closed
							}catch(final Exception e){
								// The Toast is posted to the main thread, as this runs on the
								// background thread. paymentHistoryData stays null on a parse
								// failure and is still put into the bundle.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								});
							}

							// The whole table goes in as one serializable extra, alongside the raw
							// reply under "PaymentHistory" taken from the map.
							Bundle b=new Bundle();
							b.putSerializable("PaymentData", paymentHistoryData);
							i.putExtra("PaymentHistory", payH);
							i.putExtra("mbrsep", mbrsep);
							i.putExtra("position", pos);
							i.putExtras(b);
							context.startActivity(i);

						}

					}
					else{
						// A client error status here gives the "exception in retrieving data"
						// alert.
						comerrphis=true;
					}
				} catch (Exception e) {
					// Any exception in reading or sorting the reply, such as a null response, ends
					// as the "No records exist" alert.
					flag1=true;
				}
			}

			else if (button.equalsIgnoreCase("bills")) {
				// Two calls in sequence. The maintenance check runs first, and ViewBills is only
				// called when that reply shows no maintenance.
				UtilMethods utilmtds=null;
				try{
					utilmtds=new UtilMethods(context);
					client=new ServiceConnection(context,sharedPreferences.getHost(),"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
				}catch(Exception e){
					flag=true;
					e.printStackTrace();
					return strRes;
				}
				try{
					client.Execute();
				}catch(Exception e){
					errHandling=true;
					errMessage=e.getMessage();
				}
				try {
					// When the maintenance check fails, the task returns null with comerr set, and
					// ViewBills is never called.
					if (  errHandling || client.getErrorStatus()) {
						comerr=true;
						return strRes;
					}else{
						strRes = client.getResponse();
					}
					// The raw reply is kept in bppMsg. onPostExecute later pulls the edit node
					// text from it for the maintenance alert.
					if(!comerr&&strRes.contains("<edit>")  ){
						bppMaintnce = true;
						bppMsg=strRes;
						return strRes;
					}else if(!comerr&&strRes.contains("System Maintenance is being performed")){
						return strRes;
					}
					else{
						client=new ServiceConnection(context,sharedPreferences.getHost(),"ViewBills","http://tempuri.org/ViewBills");
					}
					try {
						// Dashes and spaces are removed but the value stays a string. Unlike the
						// payment-history branch, leading zeros are kept.
						String mbrsepstr=mbrsep.replace("-", "").trim();
						String mbrsepstr2=mbrsepstr.replace("-", "").replace(" ","");
						client.AddParam("mbrsep", mbrsepstr2);
						try{
							// If adding the static account status throws, the error is printed and
							// the bill request is still sent without it.
							client.AddParam("accStatus", Account.accstatus);
						}catch(Exception e){
							e.printStackTrace();
						}


						client.Execute();
					} catch (Exception e) {
						errHandling=true;
						errMessage=e.getMessage();
					}
					try {

						if (!errHandling && !client.getErrorStatus()) {
							strRes = client.getResponse();

							if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
								version = true;
								return strRes;
							}else if (strRes.contains("No Data")) {
								flag = true;
								return strRes;

							}else if (strRes.contains("MBRSEP NOT FOUND")) {
								flag = true;
								return strRes;

							} else if (strRes.contains("Communication error has occurred. Please try again later.")) {
								comerr = true;
								return strRes;
							} else if (strRes.contains("This feature is currently unavailable due to system maintenance. Please try again later.")||
									strRes.contains("Communication")) {
								billerr=true;
								return strRes;

							}else if(strRes.contains("Communication Failure with server")){
								comerr = true;
								return strRes;
							}
							else if(strRes.indexOf("<ErrorMessage>")>=0){
								errMsgfrmSrv=true;
								try{

									errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"ErrorMessage");
									return strRes;

								}catch(Exception e){
									errMsgFrmServer = "Communication failure with Server";
									return strRes;
								}
							}else if(strRes.contains("<edit>")) {
								errMsgfrmSrv=true;
								try{

									errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"edit");
									return strRes;

								}catch(Exception e){
									errMsgFrmServer = "Communication failure with Server";
									return strRes;
								}
							} else if(Account.xlargeScreen){
								i.putExtra("viewmybill", strRes);
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("position", pos);
								context.startActivity(i);
							}
						}
						else {
							comerr = true;
						}
					} catch (Exception e) {
						flag=true;
						e.printStackTrace();
					}
				}catch (Exception e) {
					flag=true;
					e.printStackTrace();
				}
			}
			else if (button.equalsIgnoreCase("payment")) {

				// No service call is made here. The Amount and account extras are attached, but
				// only xlarge screens start the activity, because onPostExecute has no payment
				// branch.
				amount = (String) intntValues.get("Amount");

				if (single) {
					i.putExtra("mbrsep", mbrsep);
					i.putExtra("position", pos);
					i.putExtra("Amount", amount);
				} else {
					i.putExtra("mbrsep", mbrsep);
					i.putExtra("position", pos);
					i.putExtra("Account","Multiple");
					i.putExtra("Amount", amount);

				}
				if(Account.xlargeScreen){
					context.startActivity(i);
				}
			} else if (button.equalsIgnoreCase("getAccountInfo")) {

				// This branch has no target Intent. The device status reply is stored only in the
				// static accountInfo, and the task returns null.
				String deviceId = (String) intntValues.get("deviceId");
				try{
					client=new ServiceConnection(context,sharedPreferences.getHost(),"GetDeviceStatus","http://tempuri.org/GetDeviceStatus");
				}catch(Exception e){
					return strRes;
				}
				try {
					client.AddParam("membersep", mbrsep.replace("-", ""));
					client.AddParam("hardwareid", deviceId);
					client.Execute();
				} catch (Exception e) {
					errHandling=true;
					errMessage=e.getMessage();
				}
				try {

					if (!errHandling && !client.getErrorStatus()) {

						accountInfo=client.getResponse();
					}
					else {
						comerr=true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (button.equalsIgnoreCase("AccountInfo")) {
				// Neither path calls a service. On small screens the AccountInfo fragment is
				// installed through the MainActivity statics, and any exception is silently
				// dropped.
				try{
					if(Account.xlargeScreen){
						i.putExtra("mbrsep", mbrsep);
						i.putExtra("position", pos);
						context.startActivity(i);

					}else{
						MainActivity.fragment=new AccountInfo();
						Bundle b=new Bundle();
						b.putString("mbrsep", mbrsep);
						b.putInt("position", pos);
						MainActivity.fragment.setArguments(b);
						MainActivity.arrangeMenu2();
					}
				}catch(Exception e){

				}

			} else if (button.equalsIgnoreCase("loc") ||
					button.equalsIgnoreCase("info")) {
				try {

					// GetLocations takes no parameters. The same call serves both the locations
					// and the information screens.
					client = new ServiceConnection(context,sharedPreferences.getHost(),
							"GetLocations",
							"http://tempuri.org/GetLocations");
				} catch (Exception e) {
					e.printStackTrace();
					return strRes;
				}
				try {
					client.Execute();
				} catch (Exception e) {
					errHandling=true;
					errMessage=e.getMessage();
				}
				try {
					if (!errHandling && !client.getErrorStatus()) {
						String response = client.getResponse();
						// An empty reply leaves the stored locations unchanged and sets no flag.
						if (response.length() > 0) {
							// The new locations are kept both in memory (Account.locationDetails)
							// and in shared preferences. callGetLocation is cleared so later
							// screens can rely on the stored copy.
							Account.callGetLocation=false;
							if (intntValues != null) setLocations = (String) intntValues.get("setLocations");
							setLocations = response;
							Account.locationDetails=setLocations;
							sharedPreferences
							.setPrefLocations(setLocations);
							// Data from the calling screen is passed on so the target keeps its
							// context. Each optional extra has its own try, so a missing key,
							// where toString on null throws, skips only that extra.
							if (intntValues != null) {
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("position", pos);
								i.putExtra("viewmybill", viewL);
								i.putExtra("PaymentHistory", payH);
								i.putExtra("metrDtsData",  mtrReadData);
								try{
									i.putExtra("actPrflData",  intntValues.get("actPrflData").toString());
								}catch(Exception e){

								}
								try{

									i.putExtra("eBillData",  intntValues.get("eBillData").toString());
								}catch(Exception e){

								}
								try{
									i.putExtra("levelizedBillData",  intntValues.get("levelizedBillData").toString());
								}catch (Exception e) {
								}

							}
							if(Account.xlargeScreen){
								context.startActivity(i);
							}

						}
					} else {
						comerr = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (button.equalsIgnoreCase("mtrread")||
					button.equalsIgnoreCase("estimatebill")) {
				try{

					// The maintenance check uses client1, so both client1 and client can report
					// network failure in onPostExecute.
					client1 = new ServiceConnection(context,sharedPreferences.getHost(),"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
				}catch(Exception   e){
					e.printStackTrace();
					return strRes;
				}
				try {
					String mbrsepStrng=mbrsep.replace("-","");
					client1.Execute();
				} catch (Exception e) {
					errHandling=true;
					errMessage=e.getMessage();
					e.printStackTrace();
				}
				try {

					// When comerr is set, strRes stays null. Every later test checks !comerr
					// first, so none of them touches the null reply, and the task returns null
					// with comerr for the alert.
					if ( errHandling ||client1.getErrorStatus()) {
						comerr = true;
					}else{
						strRes = client1.getResponse();
					}	
					if(!comerr&&strRes.contains("<edit>") ){
						bppMaintnce = true;
						bppMsg=strRes;
						return strRes;
					}else if(!comerr&&strRes.contains("System Maintenance is being performed")){
						return strRes;
					}
					else if(!comerr){

						client = new ServiceConnection(context,sharedPreferences.getHost(),
								"GetMeterReading",
						"http://tempuri.org/GetMeterReading");
						UtilMethods utilmtds=new UtilMethods(context);

						try {
							String mbrsepStrng=mbrsep.replace("-","");
							client.AddParam("MemberSep", mbrsepStrng);
							client.Execute();
						} catch (Exception e) {
							errHandling=true;
							errMessage=e.getMessage();
							e.printStackTrace();
						}

						if (!errHandling && !client.getErrorStatus()) {
							strRes = client.getResponse();
							// The alert text comes from the edit node. If that read throws, it
							// comes from a message node when one is present, and otherwise from
							// the default text.
							if (strRes.contains("<edit>")) {
								errMsgfrmSrv=true;
								try{
									errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"edit");
									return strRes;
								}catch(Exception e){
									if (strRes.contains("<message>")) {
										errMsgfrmSrv = true;
										try{
											errMsgFrmServer = utilmtds.getTheNodeValue(strRes, "message");
										}catch(Exception e1){
											errMsgFrmServer = "Communication failure with Server";
										}
									}
									return strRes;
								}
							} else if(Account.xlargeScreen){
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("position", pos);
								i.putExtra("metrDtsData", strRes);
								context.startActivity(i);
							}
						}else{
							comerr=true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (button.equalsIgnoreCase("estimatebillenq")) {
				try{

					try {
						// Unlike the other branches, this one sends mbrsep with its dashes kept,
						// along with hrdwrId from the map.
						client = new ServiceConnection(context,sharedPreferences.getHost(),"EstimateABill","http://tempuri.org/EstimateABill");
						UtilMethods utilmtds=new UtilMethods(context);

						try {
							client.AddParam("MemberSep", mbrsep);
							client.AddParam("hardwareId", hrdwrId);
							client.Execute();
						} catch (Exception e) {
							errHandling=true;
							errMessage=e.getMessage();
						}

						if (!errHandling && !client.getErrorStatus()) {
							strRes = client.getResponse();
							if (strRes.contains("<edit>")) {
								errMsgfrmSrv=true;
								try{
									errMsgFrmServer =utilmtds.getTheNodeValue(strRes,"edit");
									return strRes;
								}catch(Exception e){
									if (strRes.contains("<message>")) {
										errMsgfrmSrv = true;
										try{
											errMsgFrmServer = utilmtds.getTheNodeValue(strRes, "message");
										}catch(Exception e1){
											errMsgFrmServer = "Communication failure with Server";
										}
									}
									return strRes;
								}
							} else{
								// Starts the target on every screen size, because onPostExecute
								// has no branch for this button.
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("position", pos);
								i.putExtra("metrDtsData", strRes);
								context.startActivity(i);
							}
						}else{
							comerr=true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}catch (Exception e) {
					errHandling=true;
					errMessage=e.getMessage();
				}

			}else{
				// For the remaining buttons (alerts, outage, usage and others) no call is made.
				// Only xlarge screens start the activity here; small screens use onPostExecute.
				if(Account.xlargeScreen){
					i.putExtra("mbrsep", mbrsep);
					i.putExtra("position", pos);
					context.startActivity(i);
				}
			}
		}
		catch(Exception   e){
			// Any uncaught exception ends as an alert showing the exception's own message.
			errHandling=true;
			errMessage=e.getMessage();
		}
		return strRes;
	}

	//PDF FILES DELETE METHOD
	public void deletePDF_Files(){
		// Deletes each entry in files/pdf, then the directory. Delete results are not checked, so
		// a non-empty subdirectory stays, and so does the pdf directory.
		File f = new File(context.getFilesDir(), "pdf");
		if (f.exists() && f.isDirectory()) {
			String file[] = f.list();
			for (int i = 0; i < file.length; i++) {
				File myFile = new File(f, file[i]);
				if (myFile.exists()) {
					boolean del = myFile.delete();

				}
			}
			boolean deldir = f.delete();

		}
	}

	/**
	 * Checks run in a fixed order: network failure on client, then on client1, then maintenance,
	 * then the error flags, then the per-button screen change. A network alert therefore hides
	 * every other outcome.
	 */
	protected void onPostExecute(String result) {
		if(dialog.isShowing()){
			dialog.dismiss();
		}

		if(client != null && client.getNetworkStatus()){
			alBoxes = new AlertBoxes();
			alBoxes.ntwrkFlrAlert(context);
		}
		else	if(client1 != null && client1.getNetworkStatus()){
			alBoxes = new AlertBoxes();
			alBoxes.ntwrkFlrAlert(context);
		}else if (bppMaintnce){

			try{
				UtilMethods utilmtds=new UtilMethods(context);
				// If reading the edit node throws, bppMsg keeps the raw reply. The generic
				// maintenance alert is only used when bppMsg is null.
				bppMsg =utilmtds.getTheNodeValue(bppMsg, "edit");

			}catch(Exception e){
			}
			if (bppMsg!=null) {
				alertboxs.alertUtil(context, bppMsg);
			}else{
				alertboxs.bppMntnsAlert(context);
			}
			// Reset so a later read of the field does not show the maintenance alert again.
			bppMaintnce=false;	
		}else if (errHandling || flag|| flag1 || flag2 || billerr || comerr || comerrphis||errMsgfrmSrv) {
			alertmessage();
		}
		else if (button.equalsIgnoreCase("bills")&&!Account.xlargeScreen) {

			// When MainActivity.bills is false, the bill fragment is swapped in place. Otherwise a
			// new MainActivity starts with the bill XML, and the selected account index is copied
			// into Account, accountDtls and MainActivity. pos must be a valid index into the
			// member list, or get(pos) throws.
			if(!MainActivity.bills){
				MainActivity.fragment=new ViewMyBill();
				Bundle b=new Bundle();
				b.putString("viewmybill",result);
				MainActivity.fragment.setArguments(b);
				MainActivity.arrangeMenu();
			}else{
				Intent intent=new Intent(context,MainActivity.class);
				intent.putExtra("viewmybill", result);
				Account.position = pos;
				accountDtls.setPosition(pos);
				MainActivity.pos=pos;
				MainActivity.mbrsep=accountDtls.getMemberList().get(pos).getMemberSep();
				Account.membersep=accountDtls.getMemberList().get(pos).getMemberSep();
				intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
				intent.putExtra("position", pos);
				context.startActivity(intent);
			}		
		}else	if (button.equalsIgnoreCase("payhistory")&&!Account.xlargeScreen) {
			if (!MainActivity.payHistFlag) {
				MainActivity.fragment = new PaymentHistory();
				Bundle b = new Bundle();
				b.putString("PaymentHistory", result);
				MainActivity.fragment.setArguments(b);
				MainActivity.arrangeMenu();
			} else {				
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("PaymentHistory", result);
				Account.position = pos;
				accountDtls.setPosition(pos);
				MainActivity.pos=pos;
				MainActivity.mbrsep=accountDtls.getMemberList().get(pos).getMemberSep();
				Account.membersep=accountDtls.getMemberList().get(pos).getMemberSep();
				intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
				intent.putExtra("position", pos);
				context.startActivity(intent);
			}
		}else if(button.equalsIgnoreCase("info")&&!Account.xlargeScreen){
			// fromLogin picks the host: AcctListActvity when the user is still on the account
			// list, otherwise MainActivity.
			if(Account.fromLogin){
				AcctListActvity.fragment=new MenuInformation();
				AcctListActvity.arrangeMenu();
			}else{
				MainActivity.fragment=new MenuInformation();
				MainActivity.arrangeMenu();
			}
		}else	if (button.equalsIgnoreCase("loc")&&!Account.xlargeScreen) {
			if(Account.fromLogin){
				AcctListActvity.fragment=new MenuLocations();
				AcctListActvity.arrangeMenu();
			}else{
				MainActivity.fragment=new MenuLocations();
				MainActivity.arrangeMenu();
			}

		}else if (button.equalsIgnoreCase("mtrread")&&!Account.xlargeScreen){
			if (!MainActivity.meterReadFlag) {
				MainActivity.fragment = new MeterRead();
				Bundle b = new Bundle();
				b.putString("mbrsep", mbrsep);
				b.putInt("position", pos);
				// strRes holds the GetMeterReading reply here, or the maintenance-check reply when
				// that check returned the maintenance text.
				b.putString("metrDtsData", strRes);
				MainActivity.fragment.setArguments(b);
				MainActivity.arrangeMenu();
			} else {

				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("metrDtsData", strRes);
				Account.position = pos;
				accountDtls.setPosition(pos);
				MainActivity.pos=pos;
				MainActivity.mbrsep=accountDtls.getMemberList().get(pos).getMemberSep();
				Account.membersep=accountDtls.getMemberList().get(pos).getMemberSep();
				intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
				intent.putExtra("position", pos);
				context.startActivity(intent);
			}
		}else	if (button.equalsIgnoreCase("estimatebill")&&!Account.xlargeScreen) {

			if (!MainActivity.estmtBillFlag) {
				MainActivity.fragment = new EstimateBill();
				Bundle b = new Bundle();
				b.putString("mbrsep", mbrsep);
				b.putInt("position", pos);
				b.putString("metrDtsData", strRes);
				MainActivity.fragment.setArguments(b);
				// estiamateAgain is used up here: it is reset, and it selects arrangeMenu2 instead
				// of arrangeMenu.
				if(EstimateBillDtls.estiamateAgain ){
					EstimateBillDtls.estiamateAgain=false;
					MainActivity.arrangeMenu2();	
				}else{
					MainActivity.arrangeMenu();


				}


			} else {

				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("metrDtsData", strRes);
				Account.position = pos;
				accountDtls.setPosition(pos);
				MainActivity.pos=pos;
				MainActivity.mbrsep=accountDtls.getMemberList().get(pos).getMemberSep();
				Account.membersep=accountDtls.getMemberList().get(pos).getMemberSep();
				intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
				intent.putExtra("position", pos);
				context.startActivity(intent);
			}
		}else if (button.equalsIgnoreCase("alerts")&&!Account.xlargeScreen) {
			MainActivity.fragment = new MyAlert();
			Bundle b = new Bundle();
			b.putString("mbrsep", mbrsep);
			b.putInt("position", pos);
			// The alerts path makes no service call, so the meter data argument is null here.
			b.putString("metrDtsData", strRes);
			MainActivity.fragment.setArguments(b);
			MainActivity.arrangeMenu2();
		}



	}	
	
	/**
	 * Copies the selected account index into Account, accountDtls and the MainActivity statics,
	 * then starts the intent with the matching mbrsep and position extras.
	 */
	private void launchQuickLinkActivity(Intent intent) {
		Account.position = pos;
		accountDtls.setPosition(pos);
		MainActivity.pos=pos;
		MainActivity.mbrsep=accountDtls.getMemberList().get(pos).getMemberSep();
		Account.membersep=accountDtls.getMemberList().get(pos).getMemberSep();
		intent.putExtra("mbrsep", accountDtls.getMemberList().get(pos).getMemberSep());
		intent.putExtra("position", pos);
		context.startActivity(intent);
	}

	/**
	 * Each true flag overwrites the message, so the last match wins. For example, with comerr and
	 * errMsgfrmSrv both true, the server text is shown. regflag, when true, wins over
	 * errMsgfrmSrv. Since an AsyncTask runs only once, flags left set are not seen by a later
	 * request.
	 */
	private void alertmessage() {
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
		alertdialog.setCancelable(false);
		if (errHandling) {
			alertdialog.setMessage(errMessage);
			errHandling = false;
		}
		if (flag) {
			alertdialog.setMessage("No Billing Inquiry Information available for this account.");
		}
		if (billerr) {
			alertdialog.setMessage("This feature is currently unavailable due to system maintenance. Please try again later.");
		}
		if (flag1) {
			alertdialog.setMessage("No records exist for the account.");
		}
		if (comerrphis) {
			alertdialog.setMessage("There is an exception in retrieving data from server.");
		}
		if(flag2||comerr){
			alertdialog.setMessage("Communication failure with Server. Please try later.");
		}

		if(regflag){
			alertdialog.setMessage("Successfully Registered");
		}else if(errMsgfrmSrv){
			alertdialog.setMessage(errMsgFrmServer);
			errMsgfrmSrv=false;
		}

		// The OK handler is empty: pressing it only closes the alert.
		alertdialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogg, int which) {
					}
				});
		// Cleared before the dialog shows, together with errHandling and errMsgfrmSrv above, so
		// these three read false once the alert is built.
		comerr=false;
		alertdialog.show();
	}

}
