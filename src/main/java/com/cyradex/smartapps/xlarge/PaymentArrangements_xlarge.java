/*
 * Shows a stored payment arrangement and lets the user e-mail it. onCreate reads mbrsep and
 * position from the starting intent and loads the arrangement from
 * PaymentArrangementsWithRulesInfo. It then fills in the account number, confirmation number, date
 * and amount, and the e-mail fields. An inner adapter lists the arrangement's installments from
 * that same object. The OK button goes to AccountInfo_xlarge with the same mbrsep and position.
 * The send button checks the addresses before starting ArrangementEmailService. On an orientation
 * change the adapter is rebuilt and the layout is switched.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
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

public class PaymentArrangements_xlarge extends CountTimer{

	private ListView paymentArrangementsListView; 
	private TextView payAcctNumVal;
	private TextView confNumber;
	private TextView arrngmntDate;
	private TextView arrngmntAmount;
	private EditText email1Val;
	private EditText email2Val;
	private Button okay;
	private Button sendEmail;
	private RelativeLayout email_lay;
	/**
	 * Set in onCreate before the list gets its adapter, because the adapter's getCount and getView
	 * read the installments from this object.
	 */
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	
	/**
	 * Number formatter from UtilMethods, used for the arrangement amount and for each installment
	 * row.
	 */
	DecimalFormat formatter;
		
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.payment_arrangement);
			
			curentInstance = this;

			
			Data.Account.currentActivity = 24;
			
			try{
			//Sets default handler for crash	
	        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				// Passes the crash on to the process-wide default handler if one is set; with none
				// set, nothing further is done with it.
				public void uncaughtException(Thread thread, Throwable ex) {
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null)
						defaultHandler.uncaughtException(thread, ex);
				}
	        });
			}catch(SecurityException e){e.printStackTrace();}
			
			//Receives data from the previous screen activity
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				Object[] keys = extras.keySet().toArray();
				mbrsep = extras.getString("mbrsep");
				try{
				// position may arrive as a String or as an int. parseInt is tried first; if it
				// throws (also for a missing, null value), getInt is used, which gives 0 when no
				// int is stored.
				pos = Integer.parseInt(extras.getString("position"));
				}catch(Exception e){pos = extras.getInt("position");}
			}
			formatter = UtilMethods.getFormatter();
			//Sends data to the next screen
			intntValues = new HashMap<String, Object>();
			try {
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
			} catch(SecurityException e) {
				e.printStackTrace();
			}
			init2("Payment Arrangement", intntValues);
			payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(this);
			
			payAcctNumVal = (TextView)findViewById(R.id.payAcctNumVal);
			confNumber = (TextView)findViewById(R.id.confNumberVal);
			arrngmntDate = (TextView)findViewById(R.id.arrngmntDateVal);
			arrngmntAmount = (TextView)findViewById(R.id.arrngmntAmountVal);
			email_lay = (RelativeLayout)findViewById(R.id.email_lay);
			email1Val = (EditText)findViewById(R.id.email1Val);
			email2Val = (EditText)findViewById(R.id.email2Val);
			okay = (Button)findViewById(R.id.okay);
			sendEmail = (Button)findViewById(R.id.sendEmail);
			
			paymentArrangementsListView = (ListView)findViewById(R.id.paymentArrangementsList);
			paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());			
			payAcctNumVal.setText(mbrsep);
			// Appending to "" turns the confirmation number into text whatever type the getter
			// returns.
			confNumber.setText(""+payArrangementsWithRules.getConfirmationNumber());
			arrngmntDate.setText(getFormatedDate(payArrangementsWithRules.getArrangementDate()));
			// getFormatedDate returns "" for a null or unparseable date, so a missing or empty
			// arrangement date is shown as today's date.
			if(payArrangementsWithRules.getArrangementDate()==null || payArrangementsWithRules.getArrangementDate().length()==0)
				arrngmntDate.setText(getFormatedDateNow());
			arrngmntAmount.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));
			okay.setOnClickListener(okayListener);
			sendEmail.setOnClickListener(sendEmailListener);
			// Each e-mail field is filled in only when the arrangement already holds that address;
			// otherwise the field keeps its layout text.
			if(payArrangementsWithRules.getEmail1() != null)
				email1Val.setText(payArrangementsWithRules.getEmail1());
			if(payArrangementsWithRules.getEmail2() != null)
				email2Val.setText(payArrangementsWithRules.getEmail2());
			
	}		
	 
	private View.OnClickListener okayListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Goes back to the account screen with the mbrsep and position this screen was opened
			// with. position was stored boxed in intntValues and is unboxed here.
			Intent intent = new Intent(PaymentArrangements_xlarge.this, AccountInfo_xlarge.class);
			intent.putExtra("mbrsep", intntValues.get("mbrsep").toString());
			intent.putExtra("position", ((Integer)intntValues.get("position")).intValue());
			startActivity(intent);
			
		}
	};
	
	private View.OnClickListener sendEmailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String email1Text = email1Val.getText().toString().trim();
			String email2Text = email2Val.getText().toString().trim();
			
			boolean isEmailvalidated = false; 
			Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
			
			Matcher matcherEmailOne = pattern.matcher(email1Text);
			Matcher matcherEmailTwo = pattern.matcher(email2Text);
			boolean emailPattern1 = matcherEmailOne.matches();
			boolean emailPattern2 = matcherEmailTwo.matches();
			
			
			// Both fields blank: the first field is reported as required. One filled field is
			// enough to go on.
			if (isEmailvalidated == false && (email1Text.length() <= 0 && email2Text.length() <= 0))
			{
				alertMessageValidations("E-mail Address1: The required field is empty.");
				email1Val.requestFocus(); 
			}
			else if(email1Text.length() > 0 && email2Text.length() > 0) {
				if(email1Text.length() > 0 && emailPattern1 == false) {
					alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
					email1Val.requestFocus();
				} else if(email2Text.length() > 0 && emailPattern2 == false) {  
					alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
					email2Val.requestFocus();
				} else {
					isEmailvalidated = true;
				}
			} else {
				if(email1Text.length() > 0) {
					if(email1Text.length() > 0 && emailPattern1 == false) {
						alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
						email1Val.requestFocus();
					} else {
						isEmailvalidated = true;
					}
				} else if(email2Text.length() > 0) {
					if(email2Text.length() > 0 && emailPattern2 == false) {
						alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
						email2Val.requestFocus();
					} else {
						isEmailvalidated = true;
					}
				}
			}
						
			// Only a passing branch sets this flag. Every alert branch leaves it false, so no
			// request is sent after a validation error.
			if(isEmailvalidated)
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				// The member key is sent twice, as MbrSep and mbrsep, with the same value.
				// position comes from intntValues as built in onCreate.
				params.put("MbrSep", mbrsep);
				params.put("Email1", email1Text);
				params.put("Email2", email2Text);
				params.put("position", intntValues.get("position"));			
				params.put("mbrsep", mbrsep);	
				
				new ArrangementEmailService(PaymentArrangements_xlarge.this,params).execute();				
			}
		}
	};
	
	/**
	 * Shows a validation message that can only be closed with its OK button. The listener is
	 * empty, so OK just dismisses the dialog.
	 */
	private void alertMessageValidations(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			} 
		});
		builder.show();
	}
	
	
	/**
	 * Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss, possibly followed by a +hh:mm offset,
	 * into MM/dd/yyyy. The text is split at '+' and only the part before the first '+' is parsed,
	 * so the offset is dropped, not applied. Any failure, including a null input, is caught and
	 * returns "".
	 */
	private String getFormatedDate(String date)
	{
		String finalDate = "";
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd'T'kk:mm:ss",Locale.ENGLISH);
			date = date.trim();
			// drop any "+hh:mm" offset before parsing
			String[] parts = date.split("\\+");
			date = parts[0].trim();
			Date currentDate = formatter.parse (date);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			finalDate = sdf.format(currentDate);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return finalDate;
	}
	
	/**
	 * Formats the current device date as MM/dd/yyyy in the default locale, the same shape
	 * getFormatedDate produces.
	 */
	private String getFormatedDateNow()
	{
		String finalDate = "";
		try
		{
			Date currentDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			finalDate = sdf.format(currentDate);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return finalDate;
	}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	    
		    // A new adapter makes the list inflate and bind its rows again under the new
		    // configuration.
		    paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());	

		     // Stores the orientation in Data.Account.potrait and switches the layout. Any other
		     // orientation value changes neither.
		     if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		     {
		    	 Data.Account.potrait = false;
		    	 changeOrientationLayoutLandscape2();
		    	
		     }
		     else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		     {
		    	 Data.Account.potrait = true;
		    	 changeOrientationLayoutPortrait2();
		     }

	}
	
	 
	 
	/**
	 * One row per installment of the loaded arrangement, showing its due date as MM/dd/yyyy and
	 * its formatted amount.
	 */
	public class PaymentArrangementDtlsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return payArrangementsWithRules.getInstallments().size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; getView reads the installment list
			// directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated once, with their two TextViews kept in a ViewHolder tag.
			// Recycled rows reuse the holder and are cleared before being filled again.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)PaymentArrangements_xlarge.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.payment_arrangemnt_list, parent, false);
				
				viewHolder = new ViewHolder();
				viewHolder.dueDateValue = ((TextView) convertView.findViewById(R.id.dueDateValue));
				viewHolder.amountDueValue = ((TextView) convertView.findViewById(R.id.amountDueValue));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.amountDueValue.setText("");
				viewHolder.dueDateValue.setText("");
			}
			
			InstallmentSchedulePojo paymentArrangementsDetails = payArrangementsWithRules.getInstallments().get(position);

			viewHolder.dueDateValue.setText(getFormatedDate(paymentArrangementsDetails.getDate()));
			viewHolder.amountDueValue.setText(""+formatter.format(paymentArrangementsDetails.getAmount()));
			
			
			return convertView;
		}
	}
	
	/**
	 * Keeps a row's two TextViews so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView dueDateValue;
		TextView amountDueValue;
	}
}
