/*
 * Shows and submits a budget billing form: an amount box and a review-month spinner, filled from
 * the XML-like text passed in as "levelizedBillData". onCreateView reads the fragment arguments,
 * builds the widgets and their listeners in initializeUIComponents, then fills them in
 * addingBudgetBillData, which onResume repeats once it has run. Submit checks the amount and
 * month, reformats the amount, and starts LevelizedBillingServices with code "01". Remove starts
 * the same service with code "00" and zeroed values. Both requests use the member, position and
 * bill date that were read when the form was filled.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBilling extends Fragment{
	
	private AppSettingsPOJO appSettings;
	private AccountDtls accountDtls;
	/**
	 * Sent as BillDate by both submit and remove. It comes from the data's BudgetBillDate tag, or
	 * is today's date as MM/dd/yy when that tag is missing, empty or "00/00/00".
	 */
	private String budgetBillDate;
	
	String viewL=null;
	boolean check=false;
	String[] listAll=null;
	String errMessage,account=null,amount=null;
	DecimalFormat formatter;
	boolean info=false,loc=false,
			bill=false,tSuccess=false,acc=false,payhis=false,usage=false,
			outage=false,alt=false,exit=false,errHandling=false,version=false;
	String mbrsep = null;
	/**
	 * Index 0 is the "Select" prompt, so the spinner position equals the month number (January =
	 * 1, December = 12). That position is sent as BillReviewMonth, and submit rejects position 0.
	 */
	String month[] = {"Select", "January","February","March","April","May","June","July","August","September","October","November","December"};
	private String setProfile;
	HashMap<String, Object> intntValues;
	private View Layout_view;
	/**
	 * Parsed from the BudgetBillCode tag. A value of 1 keeps the remove button visible and makes
	 * submit send editType "E". Any other value, including the default 0 when the tag is missing,
	 * hides remove and sends "S".
	 */
	int BudgetBillCode=0;
	int buttonlength;
	/**
	 * valuesAdded becomes true on the first fill so onResume refills the form. The two editable
	 * flags lock the amount box and the month spinner when false.
	 */
	Boolean valuesAdded=false,isAmountEditable,isRiviewMnthEditable;
	String CCProfile;
	String ECheckProfile;
	Boolean single=true;
    String amountdup=null;
    double budBillAmt;
    Spinner reviewMonth;
    int reviewMonthVal=0;
    EditText amountVal;
    Button submit,remove;
    int pos;
    AlertDialog.Builder alertbox;
    String levelizedBillData;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.appSettings = AppSettingsPOJO.getAppSetings();
		this.accountDtls = AccountDtls.getAccountDtls();
        
        // Pans the window instead of resizing it when the keyboard opens, so the amount box stays
        // in view.
        getActivity().getWindow().setSoftInputMode(
   			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
		// The action bar is hidden only when the stored OS version is above 3.0. Any failure here
		// is ignored.
		try{
			if (Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		}catch (Exception e) {
		}
	}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Layout_view = inflater.inflate(R.layout.budgetbilling, container, false);

		// Clears the static in-screen flags of both auto-pay screens each time this form is built.
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		try{
			
			// Replaces the current thread's handler with one that passes every uncaught exception
			// to the thread's group. A SecurityException from the swap is ignored.
			try {
				java.lang.Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {

				@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
					});
					} catch (SecurityException e) 
					{}
			
		Data.Account.currentActivity = 21;
   		Bundle values = getArguments();
    	// With no arguments, mbrsep and levelizedBillData stay null and pos stays 0.
    	if (values != null) {
				mbrsep = values.getString("mbrsep");
				pos = values.getInt("position");
				levelizedBillData=values.getString("levelizedBillData");
		}
        	
        	intntValues = new HashMap<String, Object>();
        	intntValues.put("mbrsep", mbrsep);
        	intntValues.put("position", pos);
        	intntValues.put("levelizedBillData", levelizedBillData);
        	createPrefObj();
        	}catch(Exception e){
        	}
             
		// The formatter must be set before addingBudgetBillData and any submit click, because both
		// format amounts with it.
		formatter=UtilMethods.getFormatter();
		initializeUIComponents();
		
		addingBudgetBillData();

		return Layout_view;
	}

/**
 * Falls back to the inflated layout while the fragment's own view is still null. This lets
 * initializeUIComponents call getView() from inside onCreateView, before the view has been
 * attached.
 */
@Override
public View getView() {
	View view = super.getView();
	return view != null ? view : Layout_view;
}

public void initializeUIComponents(){
	/******amount value editbox******/
	amountVal = (EditText) getView().findViewById(R.id.amountval);
	// Starting limits are two decimal digits and 8 characters. Later steps widen this limit so a
	// reformatted value can fit, and reset it to 8 afterwards.
	ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
	inputFilters.add(new DecimalDigitsInputFilter(2));
	inputFilters.add(new  InputFilter.LengthFilter(8));
	amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
	/*****review month value spinnerbox****/
	reviewMonth = (Spinner) getView().findViewById(R.id.reviewmonthval);
	/******submit button******/
	submit = (Button) getView().findViewById(R.id.submit);
	/**********remove button*/
	remove=(Button)getView().findViewById(R.id.remove);
	UtilMethods um = new UtilMethods(getActivity());
	ArrayAdapter<String> monthadapter;
				// Extra-large screens get their own spinner adapter; both adapters show the same
				// month list.
				if (Data.Account.xlargeScreen)
					monthadapter = um.creatSpinAdapterXlarge(month,
							getActivity());
				else
					monthadapter = um.creatSpinAdapter(month,
							getActivity());
				reviewMonth.setAdapter(monthadapter);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertbox = new AlertDialog.Builder(getActivity());
				// A lone "." is treated as "0.00", so it passes the empty check and then fails the
				// zero check.
				String amtStr=amountVal.getText().toString().trim();
				if(amtStr.equals(".")){
					amtStr="0.00";
				}
				if (amtStr != null && amtStr.length() > 0){
					if (reviewMonth.getSelectedItemPosition() <= 0) {
						alertbox.setMessage("Review Month: The required field is empty.");
						alertShow();
						amountVal.requestFocus();	
					}else if(Double.parseDouble(amtStr.replace(","  , ""))==0){
						alertbox.setMessage("Amount: The amount cannot be zero.");
						amountVal.setText(formatter.format(Double.parseDouble(amtStr.replace(","  , ""))));
						alertShow();
						amountVal.requestFocus();
					}else if(isGrtrThn99999(amtStr)){
						alertbox.setMessage("Amount: Amount cannot be greater than 99,999.99.");
						setTxtFildSize(amtStr);
						alertShow();
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(8));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
						amountVal.requestFocus();
					}else{
						// The amount is reformatted again from the original text and the limit is
						// reset to 8. The value sent is the box's formatted text with commas
						// removed, for example "1234" is sent as the formatter's form of 12.34.
						setTxtFildSize(amtStr);
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(8));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
						String finamt= amountVal.getText().toString().replaceAll(","
								, "").trim();
						HashMap<String, Object> budgetbilling = new HashMap<String, Object>();
		    			budgetbilling.put("MembrSep", mbrsep);
		    			budgetbilling.put("code", "01");
		    			budgetbilling.put("BillType", "B");
		    			budgetbilling.put("Billamount",finamt);
		    			budgetbilling.put("BillDate",budgetBillDate);
		    			// Sends the spinner position as a string, which is 1–12 here because
		    			// position 0 was rejected above.
		    			budgetbilling.put("BillReviewMonth", ""+reviewMonth.getSelectedItemPosition());	
		    			// location is looked up with the global Data.Account.position, while
		    			// "position" below carries the pos read from this fragment's arguments.
		    			budgetbilling.put("location", ((AccountMember) accountDtls.getMemberList().get(Data.Account.position)).getLocation());
		    			budgetbilling.put("strCOOPPARM150", appSettings.getCoopParm_150());
		    			// Uses the same BudgetBillCode value that controls whether the remove
		    			// button is visible.
		    			if(BudgetBillCode==1){
								budgetbilling.put("editType", "E");
		    			}else{
		    				budgetbilling.put("editType", "S");
		    			}
		    			budgetbilling.put("position", pos);			
		    			// The service name is a static field, so it is set before each task is
		    			// created and executed.
		    			com.cyradex.smartapps.services.LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
		    			new com.cyradex.smartapps.services.LevelizedBillingServices(getActivity(), budgetbilling).execute();
					}
				}else{
					alertbox.setMessage("Amount: The required field is empty.");
					alertShow();
					amountVal.requestFocus();
				}
				}
			// An amount typed without a decimal point is read as cents.
			void setTxtFildSize(String amountStr){
				// Example: "12345" has no point, so it becomes 123.45. At 7 or 8 typed characters
				// the limit is raised to 9 or 10 first, so the longer formatted text is not cut
				// off when written back. Parse failures leave the box unchanged.
				if(amountStr.trim().length()>0&&!amountStr.contains(".")){
					if(amountStr.trim().length()==7){
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(9));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
					}
					if(amountStr.trim().length()==8){
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(10));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
					}
					try{
						Double db=Double.parseDouble(amountStr.replace(","  , ""))/100.00;
						amountVal.setText(formatter.format(db));
					}catch (Exception e) {}
		         }else{
		        	 // If a point was typed, the value is kept as entered. The limit becomes the
		        	 // input length plus 5 so the formatter's output fits.
		        	 if(amountStr.trim().length()>0){
							ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
							inputFilters.add(new DecimalDigitsInputFilter(2));
							inputFilters.add(new  InputFilter.LengthFilter(amountStr.trim().length()+5));
							amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
						}
		        	 if(amountStr.trim().equals(".")){
		        		 amountStr="0.00";
		        	 }
		        	 try{
		        		 Double db=Double.parseDouble(amountStr.replace(","  , ""));
		        		 amountVal.setText(formatter.format(db));
		        	 }catch (Exception e) {}
		         }
			}
			// Formats the box the same way setTxtFildSize does, and reports whether the cents
			// reading is above 99999.99. For example "12345678" becomes 123456.78, which returns
			// true, while "9999999" becomes 99999.99, which returns false. Only the branch for
			// entries without a point can return true.
			boolean isGrtrThn99999(String amountStr){
				boolean isGrtr=false;
				if(amountStr.trim().length()>0&&!amountStr.contains(".")){
					if(amountStr.trim().length()==7){
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(9));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
					}
					if(amountStr.trim().length()==8){
						ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
						inputFilters.add(new DecimalDigitsInputFilter(2));
						inputFilters.add(new  InputFilter.LengthFilter(10));
						amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
					}
					try{
						Double db=Double.parseDouble(amountStr.replace(","  , ""))/100.00;
						amountVal.setText(formatter.format(db));
						if(db>99999.99){
							isGrtr=true;
						}
					}catch (Exception e) {}
		         }else{
		        	 if(amountStr.trim().length()>0){
							ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
							inputFilters.add(new DecimalDigitsInputFilter(2));
							inputFilters.add(new  InputFilter.LengthFilter(amountStr.trim().length()+5));
							amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
						}
		        	 if(amountStr.trim().equals(".")){
		        		 amountStr="0.00";
		        	 }
		        	 try{
		        		 Double db=Double.parseDouble(amountStr.replace(","  , ""));
		        		 amountVal.setText(formatter.format(db));
		        	 }catch (Exception e) {}
		         }
				return isGrtr;
			}
			
			// Shows the message set on the builder that was created at the start of this click. OK
			// only closes the dialog.
			private void alertShow(){
				alertbox.setNeutralButton("OK",
		                new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface arg0, int arg1) {
		                        }
		                });
				alertbox.show();
			}
			
		});
		// Sends no checks, code "00", a zero amount, review month "00" and always editType "E".
		// The bill date and location are taken the same way as for submit.
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, Object> budgetbilling = new HashMap<String, Object>();
    			budgetbilling.put("MembrSep", mbrsep);
    			budgetbilling.put("code", "00");
    			budgetbilling.put("BillType", "B");
    			budgetbilling.put("Billamount","00");
    			budgetbilling.put("BillDate",budgetBillDate);
    			budgetbilling.put("BillReviewMonth", "00");	
    			budgetbilling.put("location", ((AccountMember) accountDtls.getMemberList().get(Data.Account.position)).getLocation());
    			budgetbilling.put("strCOOPPARM150", appSettings.getCoopParm_150());
    				budgetbilling.put("editType", "E");
    			budgetbilling.put("position", pos);			
    			com.cyradex.smartapps.services.LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
    			new com.cyradex.smartapps.services.LevelizedBillingServices(getActivity(), budgetbilling).execute();
			}
		});
		reviewMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String selectedItem = parent.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
}
/**
 * Reads the data tags through UtilMethods.getTheNodeValue, then applies them to the widgets.
 * Values parsed on an earlier run stay in the fields if a tag fails to parse this time.
 */
public void addingBudgetBillData(){
	 UtilMethods um = new UtilMethods(getActivity());
	 valuesAdded=true;
	 try{
	 if (levelizedBillData != null & levelizedBillData.length() > 0 ){
		 try{
		 // Each tag has its own try, so a missing or bad tag leaves that field's earlier or
		 // default value and the next tags are still read.
		 BudgetBillCode =Integer.parseInt(um.getTheNodeValue(levelizedBillData, "BudgetBillCode").trim());
		 }catch (Exception e) {}
	      try{
		 isAmountEditable =Boolean.parseBoolean(um.getTheNodeValue(levelizedBillData, "isAmountEditable").trim());
	      }catch (Exception e) {}
	      try{
		 isRiviewMnthEditable =Boolean.parseBoolean(um.getTheNodeValue(levelizedBillData, "isRiviewMnthEditable").trim());
	      }catch (Exception e) {}
	      try{
	    	  // An amount without commas and under 9 characters keeps the 8-character limit.
	    	  // Otherwise the limit is set to the stored text's own length so the stored value can
	    	  // be shown.
	    	  if(!um.getTheNodeValue(levelizedBillData, "Amount").trim().contains(",")&&
	    			  um.getTheNodeValue(levelizedBillData, "Amount").trim().length()<9){
	    	  ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
				inputFilters.add(new DecimalDigitsInputFilter(2));
				inputFilters.add(new  InputFilter.LengthFilter(8));
				amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
	    	  }else{
	    		  ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
					inputFilters.add(new DecimalDigitsInputFilter(2));
					inputFilters.add(new  InputFilter.LengthFilter(um.getTheNodeValue(levelizedBillData, "Amount").trim().length()));
					amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
	    	  }
	    	  budBillAmt=Double.parseDouble(um.getTheNodeValue(levelizedBillData, "Amount").trim().replaceAll(","  , ""));
	      }catch (Exception e) {}
	      // No inner try here: if the ReviewMonth tag fails to parse, the outer catch skips the
	      // bill-date steps below.
	      reviewMonthVal=Integer.parseInt(um.getTheNodeValue(levelizedBillData, "ReviewMonth").trim());
	      try{
	      budgetBillDate=um.getTheNodeValue(levelizedBillData, "BudgetBillDate");
	      }catch (Exception e) {
	    	  Calendar c = Calendar.getInstance();
	  		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
	  		budgetBillDate = df.format(c.getTime());
			}
	      try {
	    	    // Covers a null, empty or "00/00/00" date returned without an exception. Either
	    	    // way the field ends up with today's date as MM/dd/yy.
	    	    if ((budgetBillDate== null) || budgetBillDate.equals("00/00/00")||budgetBillDate.isEmpty()) {
	    	    	 Calendar c = Calendar.getInstance();
		    		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
		    		budgetBillDate = df.format(c.getTime());
	    	    }
	    	} catch (Exception e) {
	    	    e.printStackTrace();
	    	}
		 }
	 }catch(Exception e){
		 
	 }
	 // These steps share one try, so an exception in any step skips the rest, including hiding the
	 // remove button.
	 try{
		 if(budBillAmt>0.00){
		 amountVal.setText(formatter.format(budBillAmt));
		 ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
			inputFilters.add(new DecimalDigitsInputFilter(2));
			inputFilters.add(new  InputFilter.LengthFilter(8));
			amountVal.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
		 }
		 if(reviewMonthVal>0){
		 reviewMonth.setSelection(reviewMonthVal);
		 }
		 // The month spinner is locked only when a month was preset and its flag is false. The
		 // amount is locked whenever its flag is false.
		 if(!isAmountEditable){
			 amountVal.setEnabled(false);
		 }
		 if(reviewMonthVal>0){
		  if(!isRiviewMnthEditable){
			 reviewMonth.setEnabled(false);
		   }
		 }
		 if(BudgetBillCode!=1){
			 remove.setVisibility(View.GONE);
		 }
	 }catch(Exception e){
		 
	 }
}
	
	/**
	 * Skips the first resume, which runs before any fill has happened. Later resumes refill the
	 * form from the same levelizedBillData.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(valuesAdded)
			addingBudgetBillData();
	}
    
    	void createPrefObj(){
    		
    	}
    	
}
