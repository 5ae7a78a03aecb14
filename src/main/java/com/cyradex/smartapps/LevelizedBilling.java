package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.services.LevelizedBillingServices;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Sign-Up/Remove for Levelized Billing.
 */

public class LevelizedBilling extends Fragment{
	/**
	 * Both are shared singletons taken in onCreate.
	 */
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	private String budgetBillDate;
	private View layout_view;
	
	/**
	 * Loads the app settings and account details singletons and hides the
	 * action bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = AppSettingsPOJO.getAppSetings();
		accountDtls = AccountDtls.getAccountDtls();
		

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// The action bar is hidden only when the recorded OS version is above 3.0; any
			// exception while hiding it is ignored.
			if (Data.Account.osVersion > 3.0)

				getActivity().getActionBar().hide();
		} catch (Exception ee) {
		}
	}

	/**
	 * Inflates the layout, reads the fragment arguments and initializes the UI.
	 * 
	 * @param inflater A Layout inflater object
	 * @param container A Viewgroup object
	 * @param savedInstanceState A Bundle object that represents the saved instance state of the activity
	 * @return The inflated view of the page.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout_view = inflater.inflate(R.layout.levelizedbilling, container, false);
		
		// Clears the flags that mark being inside the autopay card or e-check screens.
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		try {

			try {
				// Uncaught exceptions on the current thread are given to a handler that passes
				// them on to the thread group.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {

							@Override
							public void uncaughtException(Thread thread,
									Throwable e) {
								thread.getThreadGroup().uncaughtException(thread, e);
							}
						});
			} catch (SecurityException ee) {
			}

			Data.Account.currentActivity = 21;
			Bundle bundle = this.getArguments();
			// Without arguments, mbrsep stays null, pos stays 0 and levelizedBillData stays null,
			// and the page shows the sign-up controls.
			if (bundle != null) {
				
				this.mbrsep = bundle.getString("mbrsep");
				this.pos = bundle.getInt("position");
				this.levelizedBillData = bundle
						.getString("levelizedBillData");
				
			}

			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			
			intntValues.put("levelizedBillData", levelizedBillData);
			

			
			createPrefObj();

		} catch (Exception e) {

		}
		initializeUIComponents();
		addingLevelizedBillData();
		return layout_view;

		

	}

	Button submit, remove;
	TextView signuptext, removetext;
	String viewL = null;
	boolean check = false;
	String[] listAll = null;
	String account = null;
	String amount = null;
	boolean info = false;
	boolean loc = false;
	boolean bill = false;
	boolean tSuccess = false;
	boolean acc = false;
	boolean payhis = false;
	boolean usage = false;
	boolean outage = false;
	boolean alt = false;
	boolean exit = false;
	boolean errHandling = false;
	boolean version = false;

	int budBillCode = 0;
	int pos;
	String mbrsep = null;
	String levelizedBillData;
	Boolean valuesAdded = false;
	HashMap<String, Object> intntValues;
	int buttonlength;
	String errMessage;
	private String setProfile;
	String CCProfile;
	String ECheckProfile;

	public View getView() {
		View v = super.getView();

		if (v == null) {
			return layout_view;
		} else {
			return v;
		}
	}

	Boolean isSubmitClicked = false;

	/**
	 * Registers all UI Components and event listeners.
	 **/
	public void initializeUIComponents() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		submit = (Button) getView().findViewById(R.id.submit);
		remove = (Button) getView().findViewById(R.id.remove);
		signuptext = (TextView) getView().findViewById(R.id.signuptext);
		removetext = (TextView) getView().findViewById(R.id.removetext);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSubmitClicked = true;
				updateLevlizedBilling();

			}
		});

		remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isSubmitClicked = false;
				updateLevlizedBilling();

			}
		});

	}

	/**
	 * Sends the sign-up or removal request for levelized billing to the
	 * service with member sep, code, edit type, bill type, amount, bill date,
	 * review month, location, coop parm and position.
	 */
	public void updateLevlizedBilling() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("MembrSep", mbrsep);
		// The same request signs up or removes: code "02" with edit type "S" for submit, code "00"
		// with edit type "E" for remove.
		if (isSubmitClicked == true) {
			params.put("code", "02");
			params.put("editType", "S");
		} else {
			params.put("code", "00");
			params.put("editType", "E");
		}

		params.put("BillType", "L");
		params.put("Billamount", "00");
		// budgetBillDate is null if levelizedBillData was empty.
		params.put("BillDate", budgetBillDate);
		params.put("BillReviewMonth", "00");
		// The location comes from the globally stored account position, while the position sent
		// comes from this fragment's arguments.
		params.put("location", accountDtls.getMemberList().get(Data.Account.position)
				.getLocation());
		params.put("strCOOPPARM150", appSettings.getCoopParm_150());
		params.put("position", pos);
		// The service name is set in a static field before the request is created, so it applies
		// to every later request of that class.
		LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
		new LevelizedBillingServices(getActivity(), params).execute();

	}

	int BudgetBillCode = 0;

	/**
	 * Reads the budget bill code and budget bill date from levelizedBillData
	 * (falling back to today's date) and shows the sign-up or remove controls.
	 */
	public void addingLevelizedBillData() {
		try {
			UtilMethods UMet = new UtilMethods(getActivity());

			// Set first so that onResume reloads the data on every later resume.
			valuesAdded = true;

			if (levelizedBillData != null && levelizedBillData.length() > 0) {

				try {
					// If the code is missing or not a number, BudgetBillCode keeps its previous
					// value, 0 at first.
					BudgetBillCode = Integer.parseInt(UMet.getTheNodeValue(
							levelizedBillData, "BudgetBillCode").trim());
				} catch (Exception ex) {
				}

				try {
					budgetBillDate = UMet.getTheNodeValue(levelizedBillData,
							"BudgetBillDate");
				} catch (Exception ex) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"MM/dd/yy"); 
					budgetBillDate = dateformat.format(c.getTime());
				}

				// A missing, empty or "00/00/00" date is replaced by today's date in MM/dd/yy
				// form.
				if ((budgetBillDate == null)
						|| budgetBillDate.equals("00/00/00")
						|| budgetBillDate.isEmpty()) {

					Calendar c = Calendar.getInstance();
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"MM/dd/yy"); 

					budgetBillDate = dateformat.format(c.getTime());

				}

			}

			// Code 2 means the member is already signed up, so only the remove controls are shown;
			// any other code shows sign-up.
			if (BudgetBillCode == 2) {
				submit.setVisibility(View.GONE);
				signuptext.setVisibility(View.GONE);
				remove.setVisibility(View.VISIBLE);
				removetext.setVisibility(View.VISIBLE);

			} else {
				remove.setVisibility(View.GONE);
				removetext.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				signuptext.setVisibility(View.VISIBLE);
			}

		} catch (Exception ex) {

		}

	}

	public void onResume() {
		super.onResume();

		if (valuesAdded) {

			addingLevelizedBillData();
		}
	}

	void createPrefObj() {

	}
	


}
