/*
 * Requests a bill estimate from the server off the UI thread and then shows the result. The
 * constructor captures the caller's input map. doInBackground turns the map's meter-reading fields
 * into an EstimateBillInfo object and sends it as one complex SOAP request. The reply lands in the
 * static strRes, and any failure sets comErr with a message in errMsg. onPostExecute runs after
 * doInBackground and either shows errMsg in an alert or passes strRes and the account keys to a
 * large-screen activity or to a fragment swapped into the main content area.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.EstimateBillDtls;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.EstimateBillInfo;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.EstimateBillDtls_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

/* Estimate Bill Service */
public class EstimateBillService extends AsyncTask<Integer, Integer, Integer> {
   /**
    * Keys read with toString must be present: mtrRdngDt, mtrRdng, demandacct, mbrsep, position and
    * srvcAddrs. meterReadStatus and readType go through String.valueOf, so a missing one is sent
    * as the text "null". A missing key throws, which doInBackground reports as a communication
    * error but onPostExecute does not catch.
    */
   HashMap<String, Object> inputData;
	int pos;
	String readType, mbrsep;
	Context cntxt;
	ProgressDialog dialog;
	ServiceConnection client;
	boolean comErr;
	/**
	 * Shown to the user only when comErr is set; each failure path below overwrites it.
	 */
	String errMsg = "Communication failure with Server.";
	int buttonlength;
	 private AppSharedPreferences sharedPreferences;

	/**
	 * Static, so it holds the latest reply across instances; onPostExecute reads it on the UI
	 * thread after doInBackground has set it.
	 */
	public static String strRes;

	public EstimateBillService(Context cntxt,HashMap<String, Object> inputData) {
		this.inputData = inputData;

		comErr = false;
		this.cntxt = cntxt;
		dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);

	}

	protected void onPreExecute() {
		dialog.setTitle("Estimate a Bill");
		dialog.setMessage("Please wait...");
		dialog.show();
	}

	
	@Override
	protected Integer doInBackground(Integer... params) {
		UtilMethods utilmMethods;
		try {
			
			client = new ServiceConnection(cntxt,
					sharedPreferences.getHost(), "EstimateABill",
					"http://tempuri.org/EstimateABill");

			// Reading date comes as M/d/yy or M/d/yyyy; two-digit years take the current century
			Calendar sysDate = Calendar.getInstance();
			// Splits the date into month, day and year on "/"; fewer than three parts throws and
			// is reported as a communication failure.
			String [] str=inputData.get("mtrRdngDt").toString().split("/");
			int year=0;
			if(str[2].length()>2)
				year=Integer.parseInt(str[2]);
			else
			{
				// The first two digits of the current year supply the century; when the current
				// year begins with 20, year text 24 becomes 2024.
				StringBuilder str_sb=new StringBuilder(sysDate.get(Calendar.YEAR)+"");
				 year=Integer.parseInt(str_sb.substring(0, 2)+""+str[2]);
			}
			// The deprecated Date constructor takes years since 1900 and a zero-based month, hence
			// the two adjustments; the time part is midnight, so the formatted text ends in
			// T00:00:00.
			Date tdate=new Date((year-1900),Integer.parseInt(str[0])-1,Integer.parseInt(str[1]));
			SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			EstimateBillInfo estimateBillInfo=new EstimateBillInfo();
			estimateBillInfo.setProperty(0, String.valueOf(inputData.get("meterReadStatus")));
			estimateBillInfo.setProperty(1, String.valueOf(inputData.get("readType")));
			estimateBillInfo.setProperty(2, date.format(tdate));
			estimateBillInfo.setProperty(3,inputData.get("mtrRdng").toString());
			estimateBillInfo.setProperty(4,inputData.get("demandacct").toString());
			// The separator is sent without hyphens, so 12-3 becomes 123.
			estimateBillInfo.setProperty(5,inputData.get("mbrsep").toString().replace("-", ""));
			
			
			// The wrapped object travels as one parameter named estimateBillInfo, typed by its
			// class so the request can serialize it.
			ArrayList<PropertyInfo> propList = new ArrayList<PropertyInfo>();
			PropertyInfo propInfo = new PropertyInfo();
			propInfo.setName("estimateBillInfo");
			propInfo.setValue(estimateBillInfo);
			propInfo.setType(estimateBillInfo.getClass());
			propList.add(propInfo);
			client.executeComplexRequest(propList, "EstimateBillInfo", new EstimateBillInfo().getClass());
			
			
			
		} catch (Exception exception) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		// comErr is tested first so that a client never created, because the constructor above
		// threw, is not dereferenced.
		if (comErr || client.getErrorStatus()) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		} else {

			strRes = client.getResponse();
			utilmMethods = new UtilMethods(cntxt);

			if (strRes.contains("<error>")) {
				try {
					errMsg = utilmMethods.getTheNodeValue(strRes, "error");
					comErr = true;
				} catch (Exception exception) {
					comErr = true;

					errMsg = "Communication failure with Server. Please try later.";
				}
			} else if (strRes.contains("<edit>")) {

				try {
					errMsg = utilmMethods.getTheNodeValue(strRes, "edit");

					comErr = true;
				} catch (Exception exception) {
					try {
						errMsg = utilmMethods
								.getTheNodeValue(strRes, "message");

						comErr = true;
					} catch (Exception exception12) {

						try {
							errMsg = utilmMethods.getTheNodeValue(strRes, "fullMessage");

							comErr = true;
						} catch (Exception exception1) {

							try {
								errMsg = utilmMethods
										.getTheNodeValue(strRes, "data");

								comErr = true;
							} catch (Exception exception2) {

								try {
									// When the reply has no "data" text, this step sets nothing
									// and comErr stays false, so the reply is treated as a
									// success.
									if (strRes.contains("data")) {

										errMsg = strRes.replace("<data>", "")
												.replace("</data>", "");
										errMsg = utilmMethods.getTheNodeValue(
												errMsg, "message");
										comErr = true;
									}
								} catch (Exception exception3) {
									comErr = true;
									errMsg = "Communication failure with Server. Please try later.";
								}
							}
						}
					}
				}
			}

		}
		// The outcome is carried by comErr, errMsg and strRes, not by the return value.
		return null;
	}

	protected void onPostExecute(Integer a) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		if (comErr) {
			AlertBoxes alertbox = new AlertBoxes();
			alertbox.alertUtil(cntxt, errMsg);
		} else {

			 // Large screens get a separate activity; on other screens cntxt must be a
			 // FragmentActivity for the cast below.
			 if(Data.Account.xlargeScreen)
                {
                    Intent intent = new Intent(cntxt, EstimateBillDtls_xlarge.class);
                    intent.putExtra("estimateBill", strRes);
                    intent.putExtra("mbrsep", inputData.get("mbrsep").toString());
                    intent.putExtra("position", inputData.get("position").toString());
                    intent.putExtra("srvcAddrs", inputData.get("srvcAddrs").toString());
                    cntxt.startActivity(intent);
                }
                else {

                    // The transaction and the fragment are kept in MainActivity's static fields
                    // rather than in locals.
                    MainActivity.ft = ((FragmentActivity) cntxt).getSupportFragmentManager()
                            .beginTransaction();
                    MainActivity.fragment = new EstimateBillDtls();

                    Bundle data = new Bundle();
                    data.putString("estimateBill", strRes);
                    data.putString("mbrsep", inputData.get("mbrsep").toString());
                    data.putString("position", inputData.get("position").toString());
                    data.putString("srvcAddrs", inputData.get("srvcAddrs").toString());

                    MainActivity.fragment.setArguments(data);
                    MainActivity.ft.replace(R.id.activity_main_content_fragment,
                            MainActivity.fragment);
                    MainActivity.ft.commit();

                }
		}
	}
}
