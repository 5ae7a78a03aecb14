/*
 * Builds a read-only summary of a payment arrangement and lets the user e-mail it. onCreateView
 * fills the account, confirmation number, date and amount fields and an installment list from the
 * PaymentArrangementsWithRulesInfo object it looks up through the activity. The mbrsep and
 * position arguments are copied into intntValues, which both click handlers reuse. The okay
 * handler forwards them to a new AccountInfo fragment, while the send handler adds the two
 * validated addresses and passes the whole map to ArrangementEmailService. The two date helpers
 * turn timestamp strings into MM/dd/yyyy text.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.InstallmentSchedulePojo;
import com.cyradex.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.cyradex.smartapps.services.ArrangementEmailService;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Shows the confirmed payment arrangement with its installment schedule and lets the user e-mail the details.
 *
 */
public class PaymentArrangements extends Fragment {
	
	/**
	 * mbrsep and pos are read from the fragment arguments; without a bundle they stay null and 0,
	 * and those are the values copied into intntValues.
	 */
	public String viewL = null, mbrsep = null;
	public int pos;
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules; 
	private EditText email1Val,email2Val;
	private TextView payAcctNumVal,confNumber,arrngmntDate,arrngmntAmount;
	private RelativeLayout email_lay;
	private Button okay,sendEmail;
	private ListView paymentArrangementsListView;
    /**
     * Holds mbrsep and position for both click handlers; the send handler also writes Email1 and
     * Email2 here, so each send overwrites those two keys before the map goes to the e-mail
     * service.
     */
    private HashMap<String, Object> intntValues;
    /**
     * Formats the arrangement amount and every installment amount; it is assigned in onCreateView
     * before the adapter draws any row.
     */
    DecimalFormat formatter;
    
	/*
	 * Function is used to fill all the arrangement details into the layout - payment_arrangement
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			mbrsep = bundle.getString("mbrsep");
			pos = bundle.getInt("position");
		}
		try {
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep",mbrsep);
			intntValues.put("position",pos);
		} catch(Exception e) {}
    	try {
    	    // Forwards any uncaught exception on the current thread to that thread's group; a
    	    // SecurityException while installing the handler is ignored.
    	    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
    	        @Override
    	        public void uncaughtException(Thread t, Throwable e){
    	            t.getThreadGroup().uncaughtException(t, e);
    	        }
    	    });
    	} catch (SecurityException e) {}
		formatter = UtilMethods.getFormatter();
		
		View layout = inflater.inflate(R.layout.payment_arrangement, container,false);
		TextView headerText = (TextView) layout.findViewById(R.id.accountname);
		headerText.setText("Payment Arrangement");
		TextView account_details = (TextView) layout.findViewById(R.id.accountno);
		account_details.setText(mbrsep);
		
		// The arrangement is looked up through the activity rather than passed in the arguments,
		// and every field and list row below reads from this one object.
		payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(getActivity());
		payAcctNumVal = (TextView)layout.findViewById(R.id.payAcctNumVal);
		confNumber = (TextView) layout.findViewById(R.id.confNumberVal);
		arrngmntDate = (TextView) layout.findViewById(R.id.arrngmntDateVal);
		arrngmntAmount = (TextView) layout.findViewById(R.id.arrngmntAmountVal);
		email_lay = (RelativeLayout) layout.findViewById(R.id.email_lay);
		email1Val = (EditText) layout.findViewById(R.id.email1Val);
		email2Val = (EditText) layout.findViewById(R.id.email2Val);
		okay = (Button) layout.findViewById(R.id.okay);
		sendEmail = (Button) layout.findViewById(R.id.sendEmail);
		paymentArrangementsListView = (ListView) layout.findViewById(R.id.paymentArrangementsList);
		
		// getCount reads the installment list size each time the list lays out, so the adapter
		// always reflects the current contents of payArrangementsWithRules.
		paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());
		
		payAcctNumVal.setText(mbrsep);
		// Concatenating with an empty string turns the confirmation value into text whatever its
		// type.
		confNumber.setText(payArrangementsWithRules.getConfirmationNumber()+"");
		// A null or unparsable date makes getFormatedDate return an empty string; for a null or
		// empty date the next check then replaces it with today's date.
		arrngmntDate.setText(getFormatedDate(payArrangementsWithRules.getArrangementDate()));
		if(payArrangementsWithRules.getArrangementDate() == null || payArrangementsWithRules.getArrangementDate().length() == 0)
		    arrngmntDate.setText(getFormatedDateNow());
		arrngmntAmount.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));
		okay.setOnClickListener(okayListener);
		sendEmail.setOnClickListener(sendEmailListener);
		
		// Each address is prefilled only when present, otherwise the field keeps its layout text.
		if(payArrangementsWithRules.getEmail1() != null){
		    email1Val.setText(payArrangementsWithRules.getEmail1());
		}
		if(payArrangementsWithRules.getEmail2() != null){
		    email2Val.setText(payArrangementsWithRules.getEmail2());
		}
		return layout;
	}
	/**
	 * Button click listener, it returns to the account info through MainActivity.arrangeMenu2
	 */
	private View.OnClickListener okayListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Stores an AccountInfo fragment in MainActivity's static slot with the same mbrsep
			// and position attached as arguments before arrangeMenu2 is called.
			MainActivity.fragment = new AccountInfo();
			Bundle args = new Bundle();
			args.putString("mbrsep",intntValues.get("mbrsep").toString());
			// Position was stored as a boxed Integer in onCreateView, which is why this cast
			// succeeds.
			args.putInt("position",(Integer)intntValues.get("position"));
			MainActivity.fragment.setArguments(args);
			MainActivity.arrangeMenu2();
		}
	};
	
	
	/**
	 * When the user clicks on Send, the e-mail service is called if the entered addresses are valid
	 */

	private View.OnClickListener sendEmailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			boolean validChecks = false;
	        // Accepts word characters, dots and hyphens before '@', then one or more labels each
	        // ending in a dot, then 2 to 10 letters; CASE_INSENSITIVE lets [A-Z] match lowercase
	        // too, and a host with no dot fails.
	        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
			String email1Val = null,email2Val=null;

			email1Val = PaymentArrangements.this.email1Val.getText().toString().trim();
			email2Val = PaymentArrangements.this.email2Val.getText().toString().trim();

			Pattern p1 = Pattern.compile(emailPattern,Pattern.CASE_INSENSITIVE);
			Matcher m1 = p1.matcher(email1Val);
			Matcher m2 = p1.matcher(email2Val);
			boolean b1 = m1.matches();
			boolean b2 = m2.matches();

			// Both empty gives an error on field 1; both filled requires both to match, with field
			// 1 checked first; a single filled field is the only one checked. validChecks stays
			// false whenever an alert is shown, so the service runs only after a passing check.
			if (email1Val.length() <= 0 &&  email2Val.length() <= 0) {
				alertMessageValidations("E-mail Address1: The required field is empty.");
				PaymentArrangements.this.email1Val.requestFocus();
			}  else if(email1Val.length() > 0 && email2Val.length() > 0) {
				if (email1Val.length() > 0 && !b1) {
					alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
					PaymentArrangements.this.email1Val.requestFocus();
				} else if (email2Val.length() > 0 && !b2){
					alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
					PaymentArrangements.this.email2Val.requestFocus();
				} else {
					validChecks = true;
				}
			} else if(email1Val.length() > 0) {
				if (email1Val.length() > 0 && !b1) {
					alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
					PaymentArrangements.this.email1Val.requestFocus();
				} else {
					validChecks = true;
				}
			} else if(email2Val.length() > 0) {
				if (email2Val.length() > 0 && !b2) {
					alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
					PaymentArrangements.this.email2Val.requestFocus();
				} else {
					validChecks = true;
				}
			}

			if(validChecks) {
				// An empty field is stored as an empty string, not null.
				intntValues.put("Email1",email1Val);
				intntValues.put("Email2",email2Val);
				new ArrangementEmailService(getActivity(),intntValues).execute();
			}
		}
	};
	
		
		/**
		 * Rows are inflated fresh on every getView call rather than reusing convertView, and each
		 * reads the installment at the same index from the shared arrangement object.
		 */
		public class PaymentArrangementDtlsListAdapter extends BaseAdapter { 
        @Override
        public int getCount() {
            return payArrangementsWithRules.getInstallments().size();
        }

        @Override
        public Object getItem(int position) {
            return null; 
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View battery_row = inflater.inflate(R.layout.payment_arrangemnt_list, parent, false);
            ViewHolder holder = new ViewHolder();                
            holder.dueDateValue = (TextView) battery_row.findViewById(R.id.dueDateValue);
            holder.amountDueValue = (TextView) battery_row.findViewById(R.id.amountDueValue);
            InstallmentSchedulePojo installmentSchedule = (InstallmentSchedulePojo) payArrangementsWithRules.getInstallments().get(position);
            // Installment dates go through the same parser as the arrangement date, so an
            // unparsable one shows as an empty cell.
            holder.dueDateValue.setText(getFormatedDate(installmentSchedule.getDate()));
            holder.amountDueValue.setText(formatter.format(installmentSchedule.getAmount()));
            return battery_row;
        }
    }
		
	/**
	 * Function is called to show a validation message in an alert box
	 * @param message
	 */
	private void alertMessageValidations(String message) {
		// The dialog cannot be cancelled with back or an outside tap, so it closes only through
		// its OK button.
		AlertDialog.Builder info = new AlertDialog.Builder(getActivity());
		info.setCancelable(false);
		info.setMessage(message);
		info.setNeutralButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		info.show();
	}
	
	private boolean emailValidation(String myEmailId) {
        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
        
        Pattern p1 = Pattern.compile(emailPattern,Pattern.CASE_INSENSITIVE);
		Matcher m1 = p1.matcher(myEmailId);
		m1.matches();
		return false;
	}
	
 	
	static class ViewHolder
	{                    
	    TextView  dueDateValue; 
	    TextView amountDueValue;
	}
	
	private String getFormatedDateNow() {
		String dateResponse = "";
		try {
			// The pattern uses the device's default locale.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			dateResponse = df.format(new Date());
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
		return dateResponse;
    }
	
	/**
	 * Trims the input, drops everything from the first '+' and parses it as year-month-day 'T'
	 * hour:minute:second. DateFormat.parse(String) ignores text after the matched pattern, so only
	 * a prefix must fit. A null input or any other layout prints the stack trace and returns an
	 * empty string.
	 */
	private String getFormatedDate(String dateTime) {
	    
		String dateResponse = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat dfResponse = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
			String date = dateTime.trim().split("\\+")[0].trim();
			
			dateResponse = df.format(dfResponse.parse(date));
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
		return dateResponse;
    }
}
