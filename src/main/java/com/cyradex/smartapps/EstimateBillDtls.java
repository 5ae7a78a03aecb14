/*
 * Shows an estimated bill for one account inside a fragment. onCreateView reads the account
 * number, position, service address and an estimate text from its arguments, and pulls named nodes
 * out of that text with UtilMethods.getTheNodeValue to fill the labels. The estimated amount is
 * computed as net minus arrears. One button reruns the estimate through OnProgrsBakgrndProcess,
 * and the other swaps in AccountInfo through MainActivity's static transaction fields. The class
 * reads and writes shared static state in Data.Account and clears flags on the autopay classes.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EstimateBillDtls extends Fragment {
	String notificationData = null;
	Button autoPay, eNotifications, meterRead, levelizedbilling,
			estimatBill, alertsbutton, billbutton, usagebutton, optionsbutton,
			outagebutton, paybutton, accbutton, payhisbutton;
	Button accountProfile;
	Button estimatAgain, returnBtn;
	SharedPreferences app_Preferences;
	String mbrsep,mtrReadData,accountInfo,estimateBillDtls,srvcAddrs;
	int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// The action bar is hidden only when the stored OS version is above 3.0, and any
			// exception from the lookup or the hide is ignored.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}	
	}

	public String setLocations, setProfile;
	String deviceId;
	HashMap<String, Object> intntValues;
	private View layout_view;
	private AppSharedPreferences sharedPreferences;
	DecimalFormat formatter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout_view = inflater.inflate(R.layout.estimate_billdetails,
				container, false);

		sharedPreferences = AppSharedPreferences
				.getSharedPreferences(getActivity());

		// Both autopay flags are cleared each time this view is built, so entering this screen
		// always resets them.
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		Bundle bundle = getArguments();
		if (bundle != null) {

			mbrsep = bundle.getString("mbrsep");
			// The "position" argument must be a decimal string, because it is parsed here, while
			// the return button later passes it on as an int.
			pos = Integer.parseInt(bundle.getString("position"));
			accountInfo =bundle.getString("AccountInfo");
			mtrReadData =bundle.getString("metrDtsData");
			estimateBillDtls =bundle.getString("estimateBill");
			srvcAddrs =bundle.getString("srvcAddrs");
		}
		formatter =UtilMethods.getFormatter();
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		intntValues.put("metrDtsData", mtrReadData);

		Data.Account.fromAcctList = false;
		
		// getView is called before the fragment's view is attached; the override at the end of the
		// class falls back to layout_view so these lookups still work.
		TextView account = (TextView) this.getView().findViewById(
				R.id.accountname);
		// The short title is used when tempTxt reads "normal" and the long one when the lookup or
		// comparison throws; otherwise the layout's own text stays.
		try {
			TextView tempTxt = (TextView) this.getView().findViewById(
					R.id.tempTxt);
			if(tempTxt.getText().equals("normal")){
				account.setText("Est Bill Description");
			}
		} catch (Exception e) {
			account.setText("Estimated Bill Description");
		}
		TextView accountNo = (TextView) this.getView().findViewById(
				R.id.accountno);
		accountNo.setText(mbrsep);
		try {

			// Pass uncaught exceptions on the current thread on to the thread group
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable ex) {
							thread.getThreadGroup().uncaughtException(thread, ex);
						}
					});

		} catch (SecurityException e) {
		}
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());

		setLocations = sharedPreferences.getPrefLocations();
		setProfile = sharedPreferences.getDeviceName();
		// Stored locations are copied into Data.Account; when none are stored, callGetLocation is
		// forced to true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
			else
				Data.Account.callGetLocation = false;
		} else
			Data.Account.callGetLocation = true;

		deviceId = android.provider.Settings.System.getString(this.getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 

		TextView estmtdActVal, meterVal, rdngDateVal, srvcAddrsVal,estBilAmtVal,
		noOfDaysVal, crntRdngVal, prvsRdngVal, multiplierVal, usageVal,priorBalVal,totalAmtVal;
		
		// Any exception in the lookups or in filling the fields is swallowed, so the labels after
		// the failing one keep their layout text.
		try{
			estmtdActVal = (TextView) this.getView().findViewById(R.id.estmtdActVal);
			meterVal = (TextView) this.getView().findViewById(R.id.meterVal);
			rdngDateVal = (TextView) this.getView().findViewById(R.id.rdngDateVal);
			srvcAddrsVal = (TextView) this.getView().findViewById(R.id.srvcAddrsVal);
			noOfDaysVal = (TextView) this.getView().findViewById(R.id.noOfDaysVal);
			crntRdngVal = (TextView) this.getView().findViewById(R.id.crntRdngVal);
			prvsRdngVal = (TextView) this.getView().findViewById(R.id.prvsRdngVal);
			multiplierVal = (TextView) this.getView().findViewById(R.id.multiplierVal);
			usageVal = (TextView) this.getView().findViewById(R.id.usageVal);
			estBilAmtVal = (TextView) this.getView().findViewById(R.id.estBilAmtVal);
			priorBalVal = (TextView) this.getView().findViewById(R.id.priorBalVal);
			totalAmtVal = (TextView) this.getView().findViewById(R.id.totalAmtVal);
			estimatAgain = (Button) this.getView().findViewById(R.id.estimateAgn);
			returnBtn = (Button) this.getView().findViewById(R.id.returnBtn);
			
			UtilMethods utilMethods = new UtilMethods(getActivity());
			
			estmtdActVal.setText(mbrsep);
			meterVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "meter"));
			rdngDateVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "readDate"));
			noOfDaysVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "numberDaysofsvc"));
			crntRdngVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "meterRead"));
			prvsRdngVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "prevmeterRead"));
			multiplierVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "mult"));
			
			// Usage, prior balance and total are shown as trimmed raw node text; only the prior
			// balance and total get a "$" prefix, with no reformatting.
			usageVal.setText(utilMethods.getTheNodeValue(estimateBillDtls, "kwh").toString().trim());
			priorBalVal.setText("$"+utilMethods.getTheNodeValue(estimateBillDtls, "arrears").toString().trim());
			totalAmtVal.setText("$"+utilMethods.getTheNodeValue(estimateBillDtls, "net").toString().trim());
			
			try{
				// Estimated bill = net total minus prior balance; negatives shown with a trailing "-"
				String tempTotalAmt = utilMethods.getTheNodeValue(estimateBillDtls, "net").toString().trim();
				String tempPriorBalAmt = utilMethods.getTheNodeValue(estimateBillDtls, "arrears").toString().trim();
				// A minus sign anywhere, such as "34.50-", is moved to the front as "-34.50" so
				// that Double.parseDouble accepts it.
				if(tempTotalAmt.contains("-")){
					tempTotalAmt="-"+tempTotalAmt.replace("-", "");
				}
				if(tempPriorBalAmt.contains("-")){
					tempPriorBalAmt="-"+tempPriorBalAmt.replace("-", "");
				}
				// Commas are stripped before parsing. For example, net "1,234.50" and arrears
				// "34.50-" give 1234.5 - (-34.5) = 1269.0.
				Double totalAmt = Double.parseDouble(tempTotalAmt.replace(",","")) - Double.parseDouble(tempPriorBalAmt.replace(",", ""));
				String totalAmtStr = totalAmt.toString();
				// A negative result such as 10.00 - 25.00 = -15.0 has its sign removed, and the
				// value is formatted as 15.0 with "-" appended after it.
				if(totalAmtStr.contains("-")){
					totalAmtStr=totalAmtStr.replace("-","");
					estBilAmtVal.setText("$"+formatter.format(Double.parseDouble(totalAmtStr))+"-");
				}
				else
					estBilAmtVal.setText("$"+formatter.format(Double.parseDouble(totalAmtStr)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			srvcAddrsVal.setText(srvcAddrs);
		}catch(Exception e){
		}

		// The rerun uses MainActivity.pos and Data.Account.membersep rather than this fragment's
		// own arguments, and it sets the static flags first so the background task can tell that
		// it came from here.
		estimatAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				estiamateAgain =true;
				OnProgrsBakgrndProcess.button ="estimatebill";
				HashMap<String, Object> intntValues = new HashMap<String, Object>();
				intntValues.put("position", MainActivity.pos);
				intntValues.put("mbrsep", Data.Account.membersep);
				new OnProgrsBakgrndProcess(getActivity(), intntValues).execute();
			}
		});

		// The button replaces the main content fragment with AccountInfo and hands back the same
		// account number and position.
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MainActivity.ft = getActivity().getSupportFragmentManager().beginTransaction();
				MainActivity.fragment = new AccountInfo();
				Bundle args = new Bundle();
				args.putString("mbrsep", mbrsep);
				args.putInt("position", pos);
				MainActivity.fragment.setArguments(args);
				MainActivity.ft.replace(R.id.activity_main_content_fragment,MainActivity.fragment);
				MainActivity.ft.commit();

			}
		});
		
		return layout_view;
	}

	/**
	 * Set to true by the estimate-again button and never cleared in this class.
	 */
	public static boolean estiamateAgain;
	/**
	 * super.getView returns null until onCreateView has returned, so the inflated layout_view is
	 * returned in that window.
	 */
	@Override
	public View getView() {
		View view=super.getView();
		if(view==null)
			return layout_view;
		else
			return view;
	}
}
