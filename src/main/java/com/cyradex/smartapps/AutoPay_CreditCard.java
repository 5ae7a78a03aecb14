package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.AutoPayListAdapter;
import com.cyradex.smartapps.adapters.AutoPayPPMListAdptr;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.services.AutoPayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class AutoPay_CreditCard extends Fragment{
	/**
	 * Request parameters handed to AutoPayServices: mbrsep, position, payType, method and, once a
	 * request is built, inputData. The method key is switched between GetAutoPayDataByType,
	 * UpdateAutoPayByType and DeleteAutoPayByType, so whatever call runs next uses the last value
	 * written here.
	 */
	HashMap<String, Object> intntValues;
	EditText nameOnCCrd;
	EditText CCNo;
	EditText securityCode;
	EditText zip1;
	EditText zip2;
	EditText emailVal;
	private CreditCardValidator ccValidator;
	Spinner expMonth;
	Spinner expYear;
	/**
	 * Static so the static DatePickerListener and DatePickerFragment can read and write it. It is
	 * re-bound to the current view each time initializeUICompnants runs.
	 */
	static EditText endngDate;
	Spinner cardType;
	private String[] yeara;
	/**
	 * Comes from the fragment arguments; genrtInputForUpdtAndDel splits it on "-" and sends the
	 * first part as MemberNumber.
	 */
	String mbrsep;
	int pos;
	/**
	 * Holds the argument value at first, then is replaced by the decrypted service reply; all tag
	 * lookups read from it.
	 */
	String autoPayData;
	/**
	 * Card type codes compared with CreditCardProfile.getCardType in setCardType to pick the
	 * spinner entry.
	 */
	public static final int VISA=1;
	public static final int MASTER=2;
	public static final int DISCOVER=3;
	public static final int AMERICAN=4;
	private UtilMethods utils;
	Button submit;
	Button delete;
	Button endingDtPckr;
	/**
	 * Maps each tag name from the fixed list in setTheDatainArrayListsForEasyAccsng to its trimmed
	 * value, or to "" when the lookup throws.
	 */
	HashMap<String, String>autoPayMap;
	ArrayList<String[]> autoPayListItmes;
	ArrayList<HashMap<String, String>> autoPayListParsedVals;
	ArrayList<HashMap<String, String>> PPMAtoPayListVals;
	/**
	 * Rows shown in the main account list. When CCPrePayFlag is false this is the same list object
	 * as autoPayListParsedVals, not a copy.
	 */
	ArrayList<HashMap<String, String>> activeAutoPayList;
	ListView autoPayList;
	ListView autoPayPPMLst;
	TableLayout headings;
	TableLayout headingsPPM;
	TableLayout headings_DD;
	TableLayout headingsForParam36;
	TableLayout headingsForParam36_DD;
	RelativeLayout headingsXlarge;
	RelativeLayout headingsForParam36Xlarge;
	ArrayList<String> months;
	ArrayList<String> years;
	ArrayList<String> cardsList;
	SpinnerAdapter cardsAdptr;
	RelativeLayout ppmListLayout;
	RelativeLayout accLayout;
	/**
	 * Static, set from the reply's CCPrePayFlag tag; when true, rows whose status contains "PPM"
	 * are moved to the prepay list.
	 */
	static Boolean CCPrePayFlag = false;
	/**
	 * Set only after the first full load, so onResume does not start a second fetch right after
	 * onCreateView has started one.
	 */
	boolean onCreateCalled=false;
	AppSettingsPOJO appSettings;
	/**
	 * Request buffer created fresh by genrtInputForUpdtAndDel. getAutoPayListData appends to it,
	 * so it must only be called after that method has written the header.
	 */
	StringBuffer input;
	private static final int SHOW_DATE_PICK = 1;
	static int year;
	static int month;
	static int day;
	/**
	 * Set by getAutoPayListData when a row check fails and an alert has been shown. It then blocks
	 * the update confirmation and the "select at least one account" alert.
	 */
	boolean dontUPdate=false;
	String viewL = null;
	String account = null;
	String amount = null;

	/**
	 * Gates the data fetch in both onCreateView and onResume.
	 */
	public static Boolean isinAutoPayCreditcard=true;
	static AlertBoxes alertUtil;
	/**
	 * Static copy of the attached activity, used by the static date listener to show alerts.
	 */
	static Activity activity_ref;
	/**
	 * Checkbox state of each main-list row, captured by getAutoPayListData and compared with
	 * AutoPayListAdapter.orignlChecks; checkedBals2 does the same for the prepay list.
	 */
	boolean[] checkedBals;
	boolean[] checkedBals2;
	ProgressDialog dialog;
	/**
	 * Set true by the picker button; the listener only acts while it is true and clears it
	 * afterwards, so one button press accepts one date.
	 */
	static boolean endDate=false;
	//the callback received when the user "sets" the Date in the DatePickerDialog
	private static DatePickerListener dateListener = new DatePickerListener();

	/**
	 * Accepts only a date strictly after today; today itself and earlier dates raise the past-date
	 * alert. For example, if today is the 10th of the current month, picking the 10th is rejected
	 * and the 11th is accepted.
	 */
	private static class DatePickerListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int yearO, int monthOfYear,int dayOfMonth) {
			Calendar cal = new GregorianCalendar();
			int cYear = cal.get(Calendar.YEAR);
			int cMonth = cal.get(Calendar.MONTH);
			int cDay=cal.get(Calendar.DATE);
			if(endDate){
				if(yearO>cYear || 
						(yearO == cYear && monthOfYear > cMonth) ||
						(yearO == cYear && cMonth == monthOfYear && dayOfMonth > cDay)
						){
					int flag1 = 0;
					int flag2 = 0;
					// DatePicker months are zero-based, so the month is shifted up by one before
					// both parts are zero-padded. Month index 2 and day 5 become "03/05/" followed
					// by the four-digit year.
					monthOfYear++;
					if (monthOfYear <= 9){
						flag2 = 1;
					}
					if (dayOfMonth <= 9){
						flag1 = 1;
					}
					endngDate.setText((flag2 == 1 ? "0"+String.valueOf(monthOfYear) : String.valueOf(monthOfYear)) +
							"/" + (flag1 == 1 ? "0"+String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth)) +
							"/" + yearO);
				}
				else{
					alertUtil.alertUtil(activity_ref, "Ending Date: The ending date cannot be in the past.");
					endngDate.requestFocus();
				}
				endDate=false;
			}
		}
	}

	/**
	 * Kept so an open picker is dismissed before a new one is shown, which stops several pickers
	 * from stacking up.
	 */
	private DatePickerFragment picker = null;
	/**
	 * Builds a DatePickerDialog that starts at the current ending date. The dialog is wired to the
	 * shared static dateListener, so the chosen date is handled there.
	 */
	public static class DatePickerFragment extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();

			// start from the ending date already entered, if any
			String initval = endngDate.getText().toString();
			// The existing text is parsed as MM/dd/yyyy; if parsing fails the exception is printed
			// and the calendar keeps today's date.
			if (initval != null && initval.length()>0) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					c.setTime(sdf.parse(initval));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
				return new DatePickerDialog(getActivity(),android.R.style.Theme_Material_Light_Dialog_Alert,dateListener, year, month, day);
			}
			return new DatePickerDialog(getActivity(),dateListener, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			final Calendar c = Calendar.getInstance();
		}
	}

	public View layout_view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = AppSettingsPOJO.getAppSetings();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try{
			if(Data.Account.osVersion > 3.0){
				getActivity().getActionBar().hide();
			}
		}catch(Exception e){}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in layout_view because the load steps call getView, and the
		// override below falls back to this field while the fragment's own view is still null.
		layout_view = null;
		layout_view = inflater.inflate(R.layout.autopay_creditcard, container, false);
		ccValidator = new CreditCardValidator();
		// Reset on every view creation. setDataForUiComps reads this flag to choose the spinner
		// adapters and how to hide empty sections.
		AutoPayListAdapter.isOs23=false;
		try{
			Bundle bundle=getArguments();
			if(bundle!=null){
				mbrsep=bundle.getString("mbrsep");
				pos=bundle.getInt("position");
				autoPayData=bundle.getString("autoPayData");
			}
			Data.Account.currentActivity = 8;
			try{
				// Replaces the handler with one that passes uncaught exceptions on this
				// thread on to the thread group.
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
					@Override
					public void uncaughtException(
							Thread thread, Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
				});
			}catch(SecurityException e){}

			intntValues=new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			utils=new UtilMethods(getActivity());
			months=new ArrayList<String>();
			years=new ArrayList<String>();

			alertUtil=new AlertBoxes();
			// Parameters for the initial fetch; the same values are written again in onResume
			// before each reload.
			intntValues.put("payType", "CC");
			intntValues.put("method", "GetAutoPayDataByType");
			createPrefObj();
			if(isinAutoPayCreditcard){
				new setDataForUI(getActivity(), intntValues).execute(0);
			}

		}catch(Exception e){
		}
		return layout_view;
	}

	@Override
	public View getView() {
		View v = super.getView();
		if (v == null) {
			return layout_view;
		} else {
			return v;
		}
	}

	/**
	 * Fills autoPayMap, the due-date and prepay flags, both amount limits, and the list rows from
	 * autoPayData. It also sets oneTimeFlg and seeds the adapters' static orignlChecks arrays. It
	 * must run before initializeUICompnants, because CCDueFlag decides which headings that method
	 * shows.
	 */
	public void setTheDatainArrayListsForEasyAccsng(){

		try{
			autoPayMap=new HashMap<String, String>();
			autoPayListItmes=new ArrayList<String[]>();
			autoPayListParsedVals=new ArrayList<HashMap<String,String>>();
			PPMAtoPayListVals=new ArrayList<HashMap<String,String>>();
			activeAutoPayList=new ArrayList<HashMap<String,String>>();

			String[] inputsLst=new String[]
					{
							"CCDueDateFlag", "CCPrePayFlag", "MinAutoPayAmt", "DiscThreshold",
							"AutoPayCCMessage", "AutoPayECMessage", "SErrorCode", "HPErrorCode", "CheckVal",
							"CreditCardType", "CreditCardNumber", "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth",
							"CreditCardZip", "CreditCardCVV2", "EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress",
							"ReceiptEMail"
					};

			for(String inpStr:inputsLst){
				try{
					autoPayMap.put(inpStr, utils.getTheNodeValue(autoPayData, inpStr).trim());
				}catch(Exception e){
					autoPayMap.put(inpStr, "");
				}
			}

			try {
				// Boolean.parseBoolean yields true only for "true" in any letter case, so an empty
				// or missing tag gives false.
				CCDueFlag = Boolean.parseBoolean(this.autoPayMap.get("CCDueDateFlag"));
				CCPrePayFlag = Boolean.parseBoolean(this.autoPayMap.get("CCPrePayFlag"));
			}catch (Exception e){
			}

			try {
				// The disconnect threshold is stored negated: a DiscThreshold of "25.00" becomes
				// -25.0. getAutoPayListData uses it as the exclusive lower bound for a prepay
				// threshold.
				minThrsAmount = Double.parseDouble(this.autoPayMap.get("DiscThreshold"));
				minThrsAmount = -minThrsAmount;
			}catch (Exception e){}

			try {
				minPrePayAmount = Double.parseDouble(this.autoPayMap.get("MinAutoPayAmt"));
			}catch (Exception e){}

			try{
				// If list parsing fails, both lists become null; the loops below then throw, and
				// their try blocks catch it.
				autoPayListParsedVals=utils.parseListofTagsToArryLst("listItem","listItems",autoPayData);
			}catch(Exception e){
				autoPayListItmes=null;
				autoPayListParsedVals = null;
			}
			oneTimeFlg = false;
			// oneTimeFlg ends up true if any row has OneTimeFlag "true"; the loop stops at the
			// first such row.
			try {
				for (int i = 0; i < autoPayListParsedVals.size(); i++) {
					this.oneTimeFlg = Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
					if (this.oneTimeFlg) {
						break;
					}
				}
			}catch (Exception e){}

			try{
				//Putting the data in different list based on the CCPrePayFlag
				HashMap<String, String> tmpObj;
				if(CCPrePayFlag){
					String stat;
					for (int i=0; i<autoPayListParsedVals.size(); i++) {
						tmpObj = autoPayListParsedVals.get(i);
						stat = tmpObj.get("status").trim();
						if(stat.contains("PPM")){
							try{
								PPMAtoPayListVals.add(tmpObj);
							}catch(Exception e){
							}
						}else{
							activeAutoPayList.add(tmpObj);
						}
					}
				}else{
					activeAutoPayList=autoPayListParsedVals;	
				}
			}catch(Exception e){
			}

			try {
				if (activeAutoPayList.size() > 0){
					// Snapshot of which active rows were enrolled at load time, meaning statusFlag
					// 1. getAutoPayListData compares it with the current checkboxes to list added
					// and removed accounts.
					AutoPayListAdapter.orignlChecks = new boolean[this.activeAutoPayList.size()];
					for (int i = 0; i < activeAutoPayList.size(); i++) {
						if (getStatusFlag(activeAutoPayList.get(i)) == 1) {
							AutoPayListAdapter.orignlChecks[i] = true;
						} else {
							AutoPayListAdapter.orignlChecks[i] = false;
						}
					}
				}
			}catch (Exception e){}
			// A prepay row counts as enrolled when its PrepayAmt is above zero. A PrepayAmt that
			// will not parse aborts the rest of this method through the outer catch.
			if(PPMAtoPayListVals.size()>0){
				AutoPayPPMListAdptr.orignlChecks=new boolean[this.PPMAtoPayListVals.size()];
				for(int i=0;i<PPMAtoPayListVals.size();i++){
					if(Double.parseDouble(this.PPMAtoPayListVals.get(i).get("PrepayAmt"))>0){
						AutoPayPPMListAdptr.orignlChecks[i]=true;
					}else{
						AutoPayPPMListAdptr.orignlChecks[i]=false;
					}
				}
			}
		} catch(Exception e) {
		}
	}

	/**
	 * A null or empty statusFlag counts as 0; other values go through Integer.parseInt, so "2"
	 * gives 2 and a non-numeric value throws NumberFormatException.
	 */
	private int getStatusFlag(HashMap<String, String> itemVal){
		String spr = itemVal.get("statusFlag");
		if(spr != null && spr.isEmpty()){
			spr = "0";
		}
		return (Integer.parseInt(null != spr ? spr : "0"));
	}

	TextView payDatLbl;

	/**
	 * Binds every widget, chooses the column headings, anchors the account list below the chosen
	 * heading, and wires the three buttons. It requires a non-null view and CCDueFlag already
	 * parsed.
	 */
	public void initializeUICompnants() {
		nameOnCCrd = (EditText) getView().findViewById(R.id.nameoncredit1);
		CCNo = (EditText) getView().findViewById(R.id.cardno1);
		securityCode = (EditText) getView().findViewById(R.id.security1);
		zip1 = (EditText) getView().findViewById(R.id.zipcode1);
		zip2 = (EditText) getView().findViewById(R.id.zipcode2);
		endngDate = (EditText) getView().findViewById(R.id.endingdateval);
		emailVal = (EditText) getView().findViewById(R.id.emailval);
		endngDate.setEnabled(false);
		expMonth = (Spinner) getView().findViewById(R.id.expiredate1);
		expYear = (Spinner) getView().findViewById(R.id.expiredate2);
		cardType = (Spinner) getView().findViewById(R.id.cardTypeSpinner);
		submit = (Button) getView().findViewById(R.id.submit);
		delete = (Button) getView().findViewById(R.id.delete);
		endingDtPckr=(Button) getView().findViewById(R.id.endingdatePicker);
		ppmListLayout=(RelativeLayout) getView().findViewById(R.id.ppmListLayout);
		accLayout=(RelativeLayout) getView().findViewById(R.id.accLayout);
		autoPayList=(ListView) getView().findViewById(R.id.accountinfoview);
		autoPayPPMLst=(ListView) getView().findViewById(R.id.ppmList);
		headingsPPM = (TableLayout) getView().findViewById(R.id.headingsPPM);

		// The same heading ids are cast to RelativeLayout on extra-large screens and to
		// TableLayout otherwise. The fields of the other set stay null on that device.
		if (Data.Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout) getView().findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) getView().findViewById(R.id.headingsForParam36);
		} else {
			headings = (TableLayout) getView().findViewById(R.id.headings);
			headings_DD = (TableLayout) getView().findViewById(R.id.headingsDD);
			headingsForParam36 = (TableLayout) getView().findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (TableLayout) getView().findViewById(R.id.headingsForParam36DD);
		}

		// When coop parameter 36 is 1, the ForParam36 headings replace the standard ones, and the
		// due-date variants are chosen when CCDueFlag is set.
		if(appSettings.getInt_coopParm_36() == 1){
			if (Data.Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.GONE);
				headingsForParam36Xlarge.setVisibility(View.VISIBLE);
			}else if (CCDueFlag) {
				headings_DD.setVisibility(View.GONE);
				headings.setVisibility(View.GONE);

				headingsForParam36.setVisibility(View.GONE);
				headingsForParam36_DD.setVisibility(View.VISIBLE);

			} else {
				headings.setVisibility(View.GONE);
				headingsForParam36.setVisibility(View.VISIBLE);

				headings_DD.setVisibility(View.GONE);
				headings.setVisibility(View.GONE);

				headingsForParam36_DD.setVisibility(View.GONE);
			}
			// The list is placed below the heading id for the active variant. This rule is added
			// in the extra-large branch too, where the ids point at RelativeLayouts.
			if (CCDueFlag) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36DD);
				autoPayList.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(layoutParams);
			}
		}else{
			if (Data.Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.VISIBLE);
				headingsForParam36Xlarge.setVisibility(View.GONE);
			}else if(CCDueFlag){
				headings_DD.setVisibility(View.VISIBLE);
				headings.setVisibility(View.GONE);

				headingsForParam36.setVisibility(View.GONE);
				headingsForParam36_DD.setVisibility(View.GONE);
			}else{
				headings_DD.setVisibility(View.GONE);
				headings.setVisibility(View.VISIBLE);

				headingsForParam36.setVisibility(View.GONE);
				headingsForParam36_DD.setVisibility(View.GONE);
			}
			if (CCDueFlag) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsDD);
				autoPayList.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(layoutParams);
			}
		}
		//Opens the date picker for the ending date
		endingDtPckr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Arms the listener so the next date it receives is accepted.
				endDate=true;
				if (picker != null) {
					picker.dismiss();
				}
				picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Submit runs the full card and account validation; Delete, below, checks only the
				// e-mail before building its request.
				CCValidations(true, false);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CCValidations(false, true);
			}

		});
	}
	boolean oneTimeFlg=false;
	/**
	 * Makes sure the paid-by-draft alert in checkAndShowEdit is shown at most once per fragment
	 * instance, even though onResume reloads the data.
	 */
	boolean singleEditShown=false;
	Double minPrePayAmount,PpmAvgBal;

	Double minThrsAmount;//discThreshold
	/**
	 * Builds the pay-day spinner adapters, attaches the list adapters or hides empty sections, and
	 * requests the card profile, which arrives later through profileRespListner. It also fills the
	 * e-mail and ending date and decides whether Delete starts visible.
	 */
	public void setDataForUiComps(){
		try{
			ArrayAdapter<String> autoPayDateAdptr;
			ArrayAdapter<String> duedateAdptr;
			// Extra-large screens, or the isOs23 flag, get the large spinner adapters; otherwise
			// the auto-pay variant is used.
			if(Data.Account.xlargeScreen||AutoPayListAdapter.isOs23==true){
				autoPayDateAdptr = utils.creatSpinAdapterXlarge(autopaydate, getActivity());
				duedateAdptr = utils.creatSpinAdapterXlarge(dueDateAsAutopaydate, getActivity());
			}else{
				autoPayDateAdptr = utils.creatSpinAdapterAutoPay(autopaydate, getActivity());
				duedateAdptr = utils.creatSpinAdapterAutoPay(dueDateAsAutopaydate,getActivity());
			}

			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);


			if(activeAutoPayList.size()>0){
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList,getActivity(),"CC", autoPayDateAdptr,inflater,Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag")), duedateAdptr));
			}else{
				// With isOs23 set, only the headings and list are hidden; otherwise the whole
				// account layout is hidden. The prepay section below follows the same pattern.
				if(AutoPayListAdapter.isOs23==true){
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
					autoPayList.setVisibility(View.GONE);
				} else {
					accLayout.setVisibility(View.GONE);
				}
			}

			if(PPMAtoPayListVals.size()>0){
				autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals,getActivity(),"CC",inflater));
			}else{
				if(AutoPayListAdapter.isOs23==true){
					headingsPPM.setVisibility(View.GONE);
					autoPayPPMLst.setVisibility(View.GONE);
				} else {
					ppmListLayout.setVisibility(View.GONE);
				}
			}
			utils.setListViewHeightBasedOnChildren(autoPayList);
			utils.setListViewHeightBasedOnChildren(autoPayPPMLst);
			PaymentCalls calls = new PaymentCalls();
			// The profile call returns its result through profileRespListner.setData, which fills
			// the name, number, zip, spinners and card type.
			calls.getCCProfile(getContext(),false,intntValues,profileRespListner,false);

			emailVal.setText(autoPayMap.get("EMailAddress"));
			try{
				// The ending date is shown only when all three parts are non-blank, and is
				// composed as MM/DD/YY in the order the tags are read.
				if(autoPayMap.get("EndDateMM") != null && !autoPayMap.get("EndDateMM").trim().equals("") &&
						autoPayMap.get("EndDateDD") != null && !autoPayMap.get("EndDateDD").trim().equals("") &&
						autoPayMap.get("EndDateYY") != null && !autoPayMap.get("EndDateYY").trim().equals("")){
					endngDate.setText(autoPayMap.get("EndDateMM") +
							"/" + autoPayMap.get("EndDateDD") +
							"/" + autoPayMap.get("EndDateYY"));					
				}
			}catch(Exception e){
				endngDate.setText("");
			}
			//to delete or update profile.
			delete.setVisibility(View.GONE);
			if(activeAutoPayList.size()>0){
				for (HashMap<String, String> item : this.activeAutoPayList) {
					if(getStatusFlag(item) == 1 || getStatusFlag(item) == 2)
						delete.setVisibility(View.VISIBLE);
				}
			}
			if(PPMAtoPayListVals.size()>0){
				for(int i = 0 ; i <PPMAtoPayListVals.size();i++){
					if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt")) > 0){
						delete.setVisibility(View.VISIBLE);
					}
				}
			}
		}catch(Exception e){
		}
	} 
	boolean CCDueFlag=false;
	/**
	 * Pay-day choices: a blank first entry, meaning no date, then days 01 to 28. The due-date
	 * variant runs to 31. Spinner position 0 is treated as "no date selected" in
	 * getAutoPayListData.
	 */
	String [] autopaydate={"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
	String [] dueDateAsAutopaydate={"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};

	/**
	 * Returns 12 entries: a blank entry, then the current year, then each of the next ten years.
	 * If the current year is Y, the array is "", Y, Y+1 … Y+10.
	 */
	String [] getTheYrsForCC(){

		yeara = new String[12];
		try{
			final Calendar c = new GregorianCalendar();
			int cMonth=c.get(Calendar.MONTH);
			int cYear=c.get(Calendar.YEAR);
			int cDay=c.get(Calendar.DATE);

			for(int i=0; i<=11; i++){
				if(i==0){
					yeara[i]="";
				}else if(i==1){
					yeara[i] = Integer.toString(cYear);
				}else{
					cYear = cYear+1;
					yeara[i] = Integer.toString(cYear);
				}
			}

		}catch(Exception e){
		}
		return yeara;
	}

	/**
	 * Fills the expiry spinners and the card type spinner from the loaded profile. Month position
	 * equals the month number because position 0 is blank, so an expiry month of 7 selects "07".
	 * The profile's two-digit year is looked up as "20" plus those digits, so "27" selects "2027"
	 * if it is in the list.
	 */
	public void setValsForSpinners(CreditCardProfile profile) {
		String [] ccExpMonths={"","01","02","03","04","05","06","07","08","09","10","11","12"};
		try {
			Collections.addAll(months,ccExpMonths);
			SpinnerAdapter monthsAdptr;

			if(Data.Account.xlargeScreen){
				monthsAdptr=utils.creatSpinAdapterXlarge(ccExpMonths, getActivity());
			}else{
				monthsAdptr=utils.creatSpinAdapter(ccExpMonths, getActivity());
			}

			expMonth.setAdapter(monthsAdptr);
			expMonth.setSelection(profile.getCardExpMonth());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String [] yeara;
			yeara=getTheYrsForCC();
			Collections.addAll(years,yeara);
			SpinnerAdapter yearAdptr;

			if(Data.Account.xlargeScreen){
				yearAdptr=utils.creatSpinAdapterXlarge(yeara, getActivity());
			}else{
				yearAdptr=utils.creatSpinAdapter(yeara, getActivity());
			}
			expYear.setAdapter(yearAdptr);
			expYear.setSelection(years.indexOf("20" + profile.getCardExpYear()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String [] cardTypes;
			try{
				// Settings card names are renamed to the labels setCardType searches for:
				// "American Express" becomes AMEX, "Visa" becomes VISA and "Master" becomes
				// Mastercard. The size call runs before the null check, so a null list throws and
				// the catch supplies the fallback list.
				cardTypes=new String[appSettings.getCardTypes().size()];
				if(appSettings.getCardTypes()!=null){
					cardTypes =  appSettings.getCardTypes().toArray(cardTypes);
					for(int i=0;i<cardTypes.length;i++){
						if(cardTypes[i].equals("American Express")){
							cardTypes[i]="AMEX";
						}
						if(cardTypes[i].equals("Visa")){
							cardTypes[i]="VISA";
						}
						if(cardTypes[i].equals("Master")){
							cardTypes[i]="Mastercard";
						}
					}
				}else{
					cardTypes=new String[]{"Select","VISA","Mastercard","Discover","AMEX"};
				}

			}catch(Exception e){
				cardTypes=new String[]{"Select","VISA","Mastercard","Discover","AMEX"};
			}
			// Keeps the same order as the spinner adapter, so getCardType can turn the selected
			// label back into an index.
			cardsList=new ArrayList<String>(Arrays.asList(cardTypes));

			if(Data.Account.xlargeScreen){
				cardsAdptr=utils.creatSpinAdapterXlarge(cardTypes, getActivity());
			}else{
				cardsAdptr=utils.creatSpinAdapter(cardTypes, getActivity());
			}
			cardType.setAdapter(cardsAdptr);
			setCardType(profile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in a fixed order; the first failing check shows its alert, focuses its field and
	 * stops. The submit path checks name, number, expiry, zip, card type, security code, masked
	 * number, card-number rules and e-mail. Only then does it build the request and show the
	 * confirmation, which requires a true result, no row error, and a method that is not the
	 * delete method.
	 */
	public void CCValidations(boolean submit, boolean delete){

		try{
			if(submit){
				if ((nameOnCCrd.getText().toString()).length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Please enter the name as shown on the card.");
					nameOnCCrd.requestFocus();
				}else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString())) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Invalid credit card name.");
					nameOnCCrd.requestFocus();
				}else if ((CCNo.getText().toString()).length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Card Number: The required field is empty.");
					CCNo.requestFocus();
				} else if (expMonth.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Please select the expiration month.");
					expMonth.requestFocus();
				} else if (expYear.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date:Please select the expiration year.");
					expYear.requestFocus();
				} else if (!isValidDate(expMonth.getSelectedItem().toString(), expYear.getSelectedItem().toString())) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Invalid expiration date.");
					expMonth.requestFocus();
				} else if ((zip1.getText().toString()).length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Billing Zip: The required field is empty.");
					zip1.requestFocus();
				} else if((((zip1.getText().toString()==null)||((zip1.getText().toString()).trim().equals("")))&&
						((zip2.getText().toString()==null)||((zip2.getText().toString()).trim().equals(""))))){
					alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
					zip1.requestFocus();
				} else if((!((zip1.getText().toString()==null)||(zip1.getText().equals(""))))&&
						((zip1.getText().toString().length()>0 && zip1.getText().toString().length() !=5) ||
								(zip1.getText().toString().trim().equals("00000")) ||
								(zip1.getText().toString().length()>0 && ((zip1.getText().toString().trim().charAt(0)=='0') && 
								(zip1.getText().toString().trim().charAt(1)=='0') && 
								(zip1.getText().toString().trim().charAt(2)=='0'))) || 
								(zip2.getText().toString().length()>0 && (zip1.getText().toString() + zip2.getText().toString()).length() != 9))) {
					alertUtil.alertUtil(getActivity(), "Billing Zip: Invalid zip format.");
					zip1.requestFocus();
				} else if (cardType.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Card Type: Select Card Type.");
					cardType.requestFocus();
				} else if ((!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() > 0 && cardType.getSelectedItemPosition() < 4) && ((securityCode.getText().toString().trim()).length() != 3)) {
					alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 3 digits.");
					securityCode.requestFocus();
				} else if ((!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() == 4) && ((securityCode.getText().toString().trim()).length() != 4)) {
					alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 4 digits.");
					securityCode.requestFocus();
				} else if (CCNo.getText().toString().contains("*")) {
					alertUtil.alertUtil(getActivity(), "Card Number: Please enter the full credit card number.");
					CCNo.requestFocus();
				}else if(!CCNo.getText().toString().contains("*")){
					// The card type is passed to the validator as the spinner position.
					if(!ccValidator.validateCreditCard(CCNo.getText().toString().trim(), cardType.getSelectedItemPosition())){
						alertUtil.alertUtil(getActivity(), "Card Type: Invalid credit card type.");
						CCNo.requestFocus();
					}else if(((emailVal.getText().toString().trim()).equals(""))){
						alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
						emailVal.requestFocus();
					}else if(((!((emailVal.getText().toString().trim()).equals("")))&&(!utils.isValidEmail((emailVal.getText().toString().trim()))))){
						alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();
					}else if(genrtInputForUpdtAndDel(submit, delete) && !dontUPdate && !intntValues.get("method").equals("DeleteAutoPayByType")){
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setCancelable(false);
						builder
								.setMessage(autoPayMap.get("AutoPayCCMessage"));
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK sends the card data through PaymentCalls.updateProfile; when
								// the listener reports success, onProfileUpdated runs
								// AutoPayServices with the UpdateAutoPayByType request built here.
								updateProfile();

							}
						});

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						builder.show();
					}
				}

			}else {

				// The delete path validates only the e-mail. On OK it runs AutoPayServices
				// directly, with the method set to DeleteAutoPayByType by genrtInputForUpdtAndDel.
				if ((((emailVal.getText().toString().trim()).equals("")))) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
					emailVal.requestFocus();
				} else if (((!((emailVal.getText().toString().trim()).equals(""))) && (!utils.isValidEmail((emailVal.getText().toString().trim()))))) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
					emailVal.requestFocus();
				} else if(genrtInputForUpdtAndDel(submit,delete)){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setCancelable(false);
					builder.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");
					builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new AutoPayServices(getActivity(),intntValues).execute();
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.show();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The month is 1-based and Calendar.MONTH is 0-based, hence the cMonth + 1 comparisons. A
	 * month earlier than the current one is rejected only in the current year, and a non-numeric
	 * value returns false. With the current month index 5, "03" is rejected for the current year,
	 * accepted for the next year, and "06" is accepted.
	 */
	public boolean isValidDate(String month, String year) {

		try {
			int selMnth, selYr;
			int cMonth = 0;
			int cYear = 2010;

			final Calendar c = new GregorianCalendar();

			cMonth = c.get(Calendar.MONTH);
			cYear = c.get(Calendar.YEAR);

			selMnth = Integer.parseInt(month);// selection of month and year
			selYr = Integer.parseInt(year);

			if ((selMnth < (cMonth + 1))) {
				if((selYr == cYear) || (selMnth == (cMonth + 1))){
					return false;
				}
				else {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Checks length and leading digits by card code: 1 needs 13 to 16 digits starting with 4; 2
	 * needs 16 digits starting 51 to 55; 3 needs 16 digits starting 6011; 4 needs 15 digits
	 * starting 34 or 37. Any other code returns false, and a non-digit prefix throws
	 * NumberFormatException.
	 */
	private boolean isValidCCNo(String ccno, int cardType) {
		switch (cardType) {
		case 1:
			//Validate Visa
			if ((ccno.length() >= 13) && (ccno.length() <= 16) && (Integer.parseInt(ccno.substring(0, 1)) == 4)) {
				return true;
			}
			break;
		case 2:
			//Validate Master
			if ((ccno.length() == 16) && (Integer.parseInt(ccno.substring(0, 2)) >= 51) && (Integer.parseInt(ccno.substring(0, 2)) <= 55)) {
				return true;
			}
			break;

		case 3:
			//Validate Discover
			if ((ccno.length() == 16) && (Integer.parseInt(ccno.substring(0, 4)) == 6011)) {
				return true;
			}
			break;
		case 4:
			//Validate Amex
			if ((ccno.length() == 15) && ((Integer.parseInt(ccno.substring(0, 2)) == 34) || (Integer.parseInt(ccno.substring(0, 2)) == 37))) {
				return true;
			}
			break;
		default:
			break;
		}//end of switch
		return false;
	}//end of isValidCCNo

	@Override
	public void onAttach(Activity activity) {
		activity_ref = activity;
		super.onAttach(activity);
	}

	/*
	 * All account and their data getting fecthed from the UI
	 * */

	public void getAutoPayListData(boolean submit){
		AutoPayServices.addedActs=new ArrayList<String>();
		AutoPayServices.rmvdActs=new ArrayList<String>();
		dontUPdate=false;

		try{
			if(activeAutoPayList.size()>0){
				checkedBals=new boolean[autoPayList.getAdapter().getCount()];
			}else{
				checkedBals=new boolean[0];
			}
			if(PPMAtoPayListVals.size()>0){
				checkedBals2=new boolean[autoPayPPMLst.getAdapter().getCount()];
			}else{
				checkedBals2=new boolean[0];
			}
		}catch(Exception e){}

		if ((activeAutoPayList != null) && (activeAutoPayList.size() > 0)) {
			for (int i = 0; i < autoPayList.getAdapter().getCount(); i++) {
				View v = autoPayList.getChildAt(i);

				//AmountTopay
				EditText amountToPay = null;
				// The editable amount field exists only when coop parameter 36 is not 1; otherwise
				// the row's AutoPayMaxAmt from the reply is sent.
				if(appSettings.getInt_coopParm_36() != 1){
					amountToPay = (EditText) v.findViewById(R.id.maxamounttopay);
				}

				CheckBox autoPay = v.findViewById(R.id.bcheck);
				Spinner autoPayDate = v.findViewById(R.id.autopaydate);

				CheckBox autoPayDate1 = null;
				if(CCDueFlag){
					autoPayDate1 = v.findViewById(R.id.Datecheck);
				}

				HashMap<String, String> acctDtlItm = (HashMap<String, String>) activeAutoPayList.get(i);
				//only accounts with a status flag below 3 are sent in the input
				if ((acctDtlItm.get("statusFlag") != null) && ((getStatusFlag(acctDtlItm) < 3))) {

					input.append("<Account><MbrSep>" + (String) acctDtlItm.get("account") + "</MbrSep>");
					if((autoPayDate.getSelectedItemPosition() <= 0)){
						input.append("<AutoPayDate>" + "" + "</AutoPayDate>");
					}else{
						input.append("<AutoPayDate>" + autoPayDate.getSelectedItem().toString() + "</AutoPayDate>");
					}
					if(appSettings.getInt_coopParm_36() != 1){
						// Thousands separators are removed, so "1,250.00" is sent as 1250.00.
						input.append("<AmountToPay>" + amountToPay.getText().toString().replaceAll(",", "") +"</AmountToPay>");
					}else{
						input.append("<AmountToPay>" + acctDtlItm.get("AutoPayMaxAmt") +"</AmountToPay>");
					}

					input.append("<PrepayThresholdAmt>" + "" +"</PrepayThresholdAmt>");
					input.append("<StatusFlag>" + (String) acctDtlItm.get("statusFlag") + "</StatusFlag>");
					if (autoPay.isChecked()) {
						input.append("<isChecked>" + 1 + "</isChecked>");
					} else {
						input.append("<isChecked>" + 0 + "</isChecked>");
					}
					if(CCDueFlag){
						if((autoPayDate1 != null) && (autoPayDate1.isChecked())){
							input.append("<DueDateFlag>" + 1 + "</DueDateFlag>");
						} else {
							input.append("<DueDateFlag>" + 0 + "</DueDateFlag>");
						}
					} else {
						input.append("<DueDateFlag>" + 0 + "</DueDateFlag>");
					}
					input.append("</Account>");
				}
				if(autoPay.isChecked()){
					checkedBals[i] = true;
				} else {
					checkedBals[i] = false;
				}

				if(submit){
					String mbrsep = (String) acctDtlItm.get("account");
					if((mbrsep != null) && (!mbrsep.toString().trim().isEmpty())){
						AccountMember accountMember = UtilMethods.getAccountMemberOfSep(mbrsep.toString().trim());
					}

					// An enrolled row, statusFlag 1, whose status contains "ppm" in any letter
					// case, is refused for auto-pay.
					if(getStatusFlag(acctDtlItm) == 1 && acctDtlItm.get("status").toLowerCase(Locale.US).contains("ppm")){
						alertUtil.alertUtil(getActivity(), "AutoPay not allowed on this account. ");
						dontUPdate=true;
						break;
					}

					// A checked row needs a pay date. With due-date mode on, checking the due-date
					// box counts as a date.
					if(autoPay.isChecked() && (autoPayDate.getSelectedItemPosition() <= 0)  && !CCDueFlag){
						alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
						dontUPdate=true;
						break;
					}
					if(autoPay.isChecked() && (autoPayDate.getSelectedItemPosition() <= 0)  && CCDueFlag){
						if((autoPayDate1 != null) && (!autoPayDate1.isChecked()) ){
							alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
							dontUPdate=true;
							break;
						}
					}
					// A CcAllow value of 1 blocks credit card auto-pay for that account.
					if((autoPay.isChecked()) && (acctDtlItm.containsKey("CcAllow")) && (Integer.parseInt((String) acctDtlItm.get("CcAllow")) == 1)){
						alertUtil.alertUtil(getActivity(), "You cannot make Credit Card payment for account "+ acctDtlItm.get("account") + ".");
						dontUPdate=true;
						break;
					}
					// Enrolled at load and now unchecked means removed; unenrolled at load and now
					// checked means added.
					if(AutoPayListAdapter.orignlChecks[i] != checkedBals[i] && AutoPayListAdapter.orignlChecks[i] && !checkedBals[i]){
						AutoPayServices.rmvdActs.add(((String)acctDtlItm.get("account")).toString());
					}
					if(AutoPayListAdapter.orignlChecks[i] != checkedBals[i] && !AutoPayListAdapter.orignlChecks[i] && checkedBals[i]){
						AutoPayServices.addedActs.add(((String)acctDtlItm.get("account")).toString());
					}
				}
			}
		}

		// Each prepay row runs its checks in order: threshold present, above the negated
		// disconnect threshold and at most 9,999,999.99; amount present, not "0.00", at least
		// MinAutoPayAmt, at least PpmAvgBal when present and at most 9,999,999.99; then CcAllow.
		// With DiscThreshold 25 the lower bound is -25, so -30 fails while 0 passes.
		if(PPMAtoPayListVals.size()>0){
			String threshold;
			for (int i = 0; i < autoPayPPMLst.getAdapter().getCount(); i++) {
				View v = autoPayPPMLst.getChildAt(i);

				CheckBox bcheck = v.findViewById(R.id.bcheck);
				EditText prepayThreshold = v.findViewById(R.id.onetimedateval);
				EditText prepayAmt = v.findViewById(R.id.maxamounttopay);
				DecimalFormat df = UtilMethods.getFormatter();
				HashMap<String, String> acctDtlItm = (HashMap<String, String>) PPMAtoPayListVals.get(i);

				if(bcheck.isChecked() && prepayThreshold.getText().toString().trim().equals("")){
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be empty.");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() &&  Double.parseDouble(prepayThreshold.getText().toString().replaceAll(",", "").trim()) <= minThrsAmount.doubleValue()){
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ " + df.format(minThrsAmount.doubleValue()) + ").");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() && Double.parseDouble(prepayThreshold.getText().toString().replaceAll(",", "").trim()) > 9999999.99){
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() && prepayAmt.getText().toString().trim().equals("")){
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The value cannot be empty.");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() && prepayAmt.getText().toString().trim().equals("0.00")){
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be zero.");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() && Double.parseDouble(prepayAmt.getText().toString().replaceAll(",", "").trim()) < minPrePayAmount.doubleValue()){
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ " + df.format(minPrePayAmount.doubleValue()) + ").");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() &&  (acctDtlItm.containsKey("PpmAvgBal")) && (Double.parseDouble(prepayAmt.getText().toString().replaceAll(",", "").trim()) < (Double.parseDouble((String) acctDtlItm.get("PpmAvgBal"))))){
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount should be a minimum of $ " + df.format(Double.parseDouble((String) acctDtlItm.get("PpmAvgBal"))) + ".");
					dontUPdate=true;
					break;
				}
				if(bcheck.isChecked() && Double.parseDouble(prepayAmt.getText().toString().replaceAll(",", "").trim()) > 9999999.99){
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
					dontUPdate=true;
					break;
				}
				if((bcheck.isChecked()) && (acctDtlItm.containsKey("CcAllow")) && (Integer.parseInt((String) acctDtlItm.get("CcAllow")) == 1)){
					alertUtil.alertUtil(getActivity(), "You cannot make Credit Card payment for account "+ acctDtlItm.get("account") + ".");
					dontUPdate=true;
					break;
				}
				// A checked row sends its amount and its threshold negated by getThresholdValue.
				// An unchecked row that was enrolled at load sends isChecked 0 with an empty
				// threshold. Any other row sends nothing.
				if(bcheck.isChecked()){
					input.append("<Account><MbrSep>" + (String) acctDtlItm.get("account") + "</MbrSep>");
					input.append("<AutoPayDate>" + "" + "</AutoPayDate>");
					input.append("<AmountToPay>" + prepayAmt.getText().toString().replaceAll(",", "") +"</AmountToPay>");
					input.append("<StatusFlag>" + (String) acctDtlItm.get("statusFlag") + "</StatusFlag>");
					input.append("<isChecked>" + 1 + "</isChecked>");
					threshold = getThresholdValue(prepayThreshold.getText().toString().replaceAll(",", ""));
					input.append("<PrepayThresholdAmt>" + threshold + "</PrepayThresholdAmt>");
					input.append("<DueDateFlag>" + 0 + "</DueDateFlag>");
					input.append("</Account>");
				}else if(AutoPayPPMListAdptr.orignlChecks[i]){
					input.append("<Account><MbrSep>" + (String) acctDtlItm.get("account") + "</MbrSep>");
					input.append("<AutoPayDate>" + "" + "</AutoPayDate>");
					input.append("<AmountToPay>" + prepayAmt.getText().toString().replaceAll(",", "") +"</AmountToPay>");
					input.append("<StatusFlag>" + (String) acctDtlItm.get("statusFlag") + "</StatusFlag>");
					input.append("<isChecked>" + 0 + "</isChecked>");
					input.append("<PrepayThresholdAmt>" + "" + "</PrepayThresholdAmt>");
					input.append("<DueDateFlag>" + 0 + "</DueDateFlag>");
					input.append("</Account>");
				}
				if(bcheck.isChecked()){
					checkedBals2[i] = true;
				} else {
					checkedBals2[i] = false;
				}

				if(submit){
					if(AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i] && AutoPayPPMListAdptr.orignlChecks[i] && !checkedBals2[i]){
						AutoPayServices.rmvdActs.add(((String)acctDtlItm.get("account")).toString());
					}
					if(AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i] && !AutoPayPPMListAdptr.orignlChecks[i] && checkedBals2[i]){
						AutoPayServices.addedActs.add(((String)acctDtlItm.get("account")).toString());
					}
				}
			}
		}
	}

	/**
	 * Loader task: shows a non-cancelable progress dialog, runs AutoPayServices' background work
	 * with intntValues, then decrypts the reply and drives the parse, bind and fill steps in that
	 * order. Any exception in onPostExecute is swallowed; onResume dismisses a dialog that is left
	 * showing.
	 */
	class setDataForUI extends AutoPayServices{
		public setDataForUI(Context context, HashMap<String, Object> intntVals) {
			super(context, intntVals);
		}

		@Override
		protected void onPreExecute() {
			dialog=new ProgressDialog(AutoPay_CreditCard.this.getActivity());
			dialog.setTitle("Auto Pay");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			return super.doInBackground();
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result);
				try{
					// When decryption fails, the screen is not set up from stale data.
					autoPayData = CryptingUtil.decrypt(result);
				}catch(Exception e){e.printStackTrace(); throw e;}

				// A reply containing an edit tag hides the whole button row.
				if(autoPayData.contains("<edit>")){
					((LinearLayout)getView().findViewById(R.id.allbuttons)).setVisibility(View.GONE);
				}

				setTheDatainArrayListsForEasyAccsng();
				initializeUICompnants();
				setDataForUiComps();
				onCreateCalled=true;
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				// Runs after the dialog is dismissed, so its alert is not hidden behind the
				// progress dialog.
				checkAndShowEdit();
			}catch (Exception e){}
		}
	}

	/**
	 * For "year", a four-digit selection is cut to its last two digits, so "2027" becomes "27".
	 * Any other argument returns the selected month text.
	 */
	String getExpDate(String str){
		if(str.equals("year")){
			if(expYear.getSelectedItem().toString().length()==4){
				return expYear.getSelectedItem().toString().substring(2, 4);
			}else{
				return expYear.getSelectedItem().toString();
			}
		}else{
			return expMonth.getSelectedItem().toString();
		}
	}
	/**
	 * Returns the selected label's index in cardsList. With the fallback list, "AMEX" gives 4.
	 * Position 0, the blank or "Select" entry, gives 0.
	 */
	int getCardType(){
		if(cardType.getSelectedItemPosition() >0){
			// The position in the stored cardsList, not the spinner position, is returned;
			// cardsList holds the settings' card types or the fallback list.
			return cardsList.indexOf(cardType.getSelectedItem());
		}else{
			return 0;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(onCreateCalled){
			try{
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}catch (Exception e){}

			if (isinAutoPayCreditcard) {
				intntValues.put("method", "GetAutoPayDataByType");
				intntValues.put("payType", "CC");
				autoPayListParsedVals=new ArrayList<HashMap<String,String>>();
				new setDataForUI(getActivity(), intntValues).execute(0);
			}
		}
	}

	/**
	 * Maps profile card codes 1 to 4 to the labels VISA, Mastercard, Discover and AMEX, then
	 * selects the adapter position with that label, ignoring letter case. If the label appears
	 * twice, the later position wins; any other code leaves the selection unchanged.
	 */
	void setCardType(CreditCardProfile profile) {
		try {
			if(profile.getCardType()==AutoPay_CreditCard.VISA){
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("VISA".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}else if(profile.getCardType()==AutoPay_CreditCard.MASTER){
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Mastercard".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}else if(profile.getCardType()==AutoPay_CreditCard.DISCOVER){
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}else if(profile.getCardType()==AutoPay_CreditCard.AMERICAN){
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("AMEX".equalsIgnoreCase(cardsAdptr.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * generating the request string for updating and deleting the AutoPay data
	 * @param submit
	 * @param delete
	 */
	boolean genrtInputForUpdtAndDel(boolean submit,boolean delete){
		String []mbrnoAndCCMsgKey=mbrsep.split("-");
		input=new StringBuffer();
		if(!delete){
			input.append("<data><CCDetls><MemberNumber>"+mbrnoAndCCMsgKey[0].toString()+"</MemberNumber>");
			input.append("<CreditCardNumber></CreditCardNumber>");
			input.append("<CreditCardType>"+99+"</CreditCardType>");
			input.append("<CreditCardName><![CDATA[]]></CreditCardName>");
			try {
				input.append("<CreditCardExpDate></CreditCardExpDate>");
			} catch (Exception e) {
				input.append("<CreditCardExpDate></CreditCardExpDate>");
			}
			input.append("<CreditCardZip></CreditCardZip>");
			input.append("<CreditCardCVV2></CreditCardCVV2>");
			// Ending-date text MM/DD/YYYY is sent as MMDDYY, and a two-digit year part is sent as
			// is. Text without a slash is sent unchanged, or empty if the field is blank.
			if(endngDate.getText().toString().contains("/")){					
				try {
					String [] endingDate11= endngDate.getText().toString().split("/");
					if(endingDate11[2].length() == 2){
						input.append("<EndDate>"+endingDate11[0] + endingDate11[1] + endingDate11[2]+"</EndDate>");
					}else if(endingDate11[2].length() == 4){
						input.append("<EndDate>"+endingDate11[0] + endingDate11[1] + endingDate11[2].substring(2, 4)+"</EndDate>");
					}
				}catch (Exception e){}
			} else {
				input.append("<EndDate>"+ endngDate.getText().toString().replace("/", "") +"</EndDate>");
			}
		}
		if(delete){
			// The delete request differs from the update header only in wrapping MemberNumber in
			// CDATA.
			input.append("<data><CCDetls><MemberNumber><![CDATA["+mbrnoAndCCMsgKey[0].toString()+"]]></MemberNumber>");
			input.append("<CreditCardNumber></CreditCardNumber>");
			input.append("<CreditCardType>"+99+"</CreditCardType>");
			input.append("<CreditCardName><![CDATA[]]></CreditCardName>");
			try {
				input.append("<CreditCardExpDate></CreditCardExpDate>");
			} catch (Exception e) {
				input.append("<CreditCardExpDate></CreditCardExpDate>");
			}
			input.append("<CreditCardZip></CreditCardZip>");
			input.append("<CreditCardCVV2></CreditCardCVV2>");
			if(endngDate.getText().toString().contains("/")){					
				try {
					String [] endingDate11= endngDate.getText().toString().split("/");
					if(endingDate11[2].length() == 2){
						input.append("<EndDate>"+endingDate11[0] + endingDate11[1] + endingDate11[2]+"</EndDate>");
					}else if(endingDate11[2].length() == 4){
						input.append("<EndDate>"+endingDate11[0] + endingDate11[1] + endingDate11[2].substring(2, 4)+"</EndDate>");
					}
				}catch (Exception e){}
			} else {
				input.append("<EndDate>"+ endngDate.getText().toString().replace("/", "") +"</EndDate>");
			}
		}
		input.append("<EmailAddress><![CDATA["+ emailVal.getText().toString()+"]]></EmailAddress>");
		input.append("<Parm36>" + appSettings.getInt_coopParm_36() + "</Parm36>");
		if(oneTimeFlg){
			input.append("<OneTimeFlag>" + 1 + "</OneTimeFlag></CCDetls>");
		}else{
			input.append("<OneTimeFlag>" + 0 + "</OneTimeFlag></CCDetls>");
		}
		input.append("<Accounts>");
		// Must come after the header and before the closing tags, because it appends the Account
		// elements into the same buffer.
		getAutoPayListData(submit);
		input.append("</Accounts></data>");

		if(submit){
			intntValues.put("method", "UpdateAutoPayByType");
		}else if(delete){
			intntValues.put("method", "DeleteAutoPayByType");
		}
		intntValues.put("payType", "CC");
		intntValues.put("inputData", input.toString());

		// i and j become 1 if any main or prepay row is checked; both must stay 0 for the "select
		// at least one" alert.
		int i=0;
		for(boolean a:checkedBals){
			if(a){
				i=1;
			}
		}
		int j=0;
		for(boolean a:checkedBals2){
			if(a){
				j=1;
			}
		}
		if((i==0 && j==0)&&submit && !dontUPdate){
			alertUtil.alertUtil(getActivity(), "You must select at least one account for Auto-Pay.");
			return false;
		}
		return true;
	}
	/**
	 * When the reply holds exactly one account and its statusFlag is 3, it alerts that the account
	 * is paid by draft and hides Submit and Delete, once per instance.
	 */
	void checkAndShowEdit(){
		try {
			if(autoPayListParsedVals.size()==1){
				HashMap<String,String> map=autoPayListParsedVals.get(0);
				if(Integer.parseInt(map.get("statusFlag"))==3 && !singleEditShown){
					alertUtil.alertUtil(getActivity(), "Account "+map.get("account")+" is paid by draft. AutoPay is not allowed.");
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown=true;
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A non-zero threshold is negated and then formatted with the shared formatter, so "150" is
	 * formatted from -150.0. Zero is left as is rather than negated. If the text does not parse,
	 * it is returned unchanged.
	 */
	private String getThresholdValue(String threshold){
		String returnStr="";
		Double thresholdInDouble;
		DecimalFormat formatter;
		try{
			thresholdInDouble=Double.parseDouble(threshold);
			if(thresholdInDouble.doubleValue()!=0){
				thresholdInDouble=-thresholdInDouble;
			}
			formatter=UtilMethods.getFormatter();
			returnStr=formatter.format(thresholdInDouble);
		} catch(Exception e){
			returnStr=threshold;
			e.printStackTrace();
		} finally {
			return returnStr;
		}
	}
	/**
	 * Receives the stored card profile and copies it into the form, and starts the auto-pay update
	 * once a profile update reports success.
	 */
	PaymentCalls.PaymentResponse profileRespListner=new PaymentCalls.PaymentResponse() {
		@Override
		public void setData(CreditCardProfile cardProfile) {
			// PaymentCalls hands on an empty profile when the reply holds none.
			if(cardProfile != null && cardProfile.isHasProfile()){
				delete.setVisibility(View.VISIBLE);
			}
			if(cardProfile.getCardName() != null){
				if(!cardProfile.getCardName().isEmpty()){
					nameOnCCrd.setText(cardProfile.getCardName());
				}else{
					nameOnCCrd.setText("");
				}
			}
			// Without a card number, the token is shown, masked unless it already contains '*'. A
			// 16-character token ending in 1234 becomes twelve '*' followed by 1234, because the
			// last four characters are left-padded with spaces to the token's length and the
			// spaces are replaced.
			if(cardProfile.getCardNumber() == null){
				String s = cardProfile.getToken();
				if((s != null) && (!s.isEmpty())){
					if(!s.contains("*")){
						// mask all but the last four digits
						String tkn=s.substring(s.length()-4,s.length());
						int cellWidth = s.length() - 4;
						String newCardNum = String.format("%"+cellWidth+"s",tkn);
						newCardNum = newCardNum.replace(' ', '*');
						CCNo.setText(newCardNum);
					}else{
						CCNo.setText(s);
					}
				}else{
					CCNo.setText("");
				}
			}else{
				if(cardProfile.getCardNumber() != null && !cardProfile.getCardNumber().isEmpty()){
					CCNo.setText(cardProfile.getCardNumber());
				}else{
					CCNo.setText("");
				}
			}
			// The security code is always cleared, so it has to be typed again for each submit.
			securityCode.setText("");

			// A zip containing '-' is split on the dash, as in "12345-6789". Otherwise the first
			// five and next four characters are used. A five-character zip fills zip1, then the
			// second substring throws, the exception is caught, and zip2 is left unchanged.
			String s = cardProfile.getCardZIP();

			if(s != null && !s.isEmpty()){
				if(s.contains("-")){
					String[] a = s.split("-");
					if(a.length > 0){
						zip1.setText(a[0]);
					}
					if(a.length > 1){
						zip2.setText(a[1]);
					}
				}else{
					try{
						zip1.setText(s.trim().substring(0,5));
						zip2.setText(s.trim().substring(5,9));
					}catch(Exception e){}
				}
			}

			// The spinners are filled only here, once the profile has arrived, because their
			// selections come from it.
			setValsForSpinners(cardProfile);
		}

		@Override
		public void onProfileUpdated(boolean success) {
			// Only a successful profile update runs AutoPayServices, using the request and method
			// stored in intntValues.
			if(success){
				new AutoPayServices(getActivity(),intntValues).execute();
			}
		}
	};

	void updateProfile() {
		PaymentCalls calls = new PaymentCalls();
		calls.updateProfile(getContext(),getCCData(),profileRespListner,"Auto Pay");
	}

	/**
	 * Collects the card fields for the profile update. The member number is zero-padded to 8
	 * digits, so "1234" becomes "00001234". A "2027" expiry year is sent as 27, and the two zip
	 * parts are joined, as in "12345" plus "6789" giving "123456789". The card type is the
	 * cardsList index from getCardType, converted by PaymentCalls.getCardTypeInString.
	 */
	CCInputForUpdate getCCData() {
		CCInputForUpdate profile = new CCInputForUpdate();
		profile.setCardAccountNumber(CCNo.getText().toString());
		profile.setNameOnCard(nameOnCCrd.getText().toString());
		String primaryMemnbr = AccountDtls.getAccountDtls().getMemberNumber();
		profile.setCustomerAccountNumber(String.format("%08d", Integer.parseInt(primaryMemnbr)));
		profile.setExpiryMonth(Long.parseLong(expMonth.getSelectedItem().toString()));
		profile.setExpiryYear(Long.parseLong((expYear.getSelectedItem().toString().trim()).substring(2, 4)));
		profile.setCardType(PaymentCalls.getCardTypeInString(getCardType()));
		profile.setStreet("");
		profile.setState("");
		profile.setCity("");
		profile.setZip(zip1.getText().toString() + zip2.getText().toString());
		return profile;
	}

	void createPrefObj(){

	}
}
