/*
 * Shows a proposed payment arrangement for one account. onCreate reads the account key and list
 * position from the launching intent and loads the arrangement-with-rules object. It then fills
 * the summary fields and binds an adapter that lists each installment's number, due date and
 * amount. The mbrsep and position values are kept in intntValues, which both buttons reuse: okay
 * hands them to PaymentArrangementService, and cancel passes them back to AccountInfo_xlarge. A
 * configuration change rebinds the adapter and switches the layout to the new orientation.
 */
package com.cyradex.smartapps.xlarge;

import android.content.Context;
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
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.InstallmentSchedulePojo;
import com.cyradex.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.cyradex.smartapps.services.PaymentArrangementService;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CreateArrangements_xlarge extends CountTimer
{
	private Button okay,cancel;
	/**
	 * Shown as both the arrangement amount and the total due. It stays 0 unless the arrangement
	 * amount equals the account balance or the past-due amount.
	 */
	private double arrangemntAmtDue=0;
	private TextView arrangemntAmountVal,arrgmntFee,arrgmntFeeVal,
	totInstllmntAmtVal,totamountDueVal,remaningBalVal,totamountDue,dollar2;
	private EditText noOfInstallmntsVal;
	private ListView createArrangementsListView;
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	DecimalFormat formatter;
	/**
	 * List position of the account, read from the "position" extra whether it was sent as a string
	 * or as an int.
	 */
	public int pos;
	/**
	 * Holds mbrsep and position. It is handed to init2 and read again by both click listeners.
	 */
	private HashMap<String,Object> intntValues;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_arrangements);
		curentInstance=this;
		Data.Account.currentActivity=11;
		
		try
		{
			// The handler installed here hands an uncaught exception on this thread to the
			// thread group, which passes it on to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
	         {
				@Override
				public void uncaughtException(Thread t,	Throwable e) {t.getThreadGroup().uncaughtException(t, e);}
	         });
		} catch(SecurityException e){e.printStackTrace();}
		
		Bundle bd = getIntent().getExtras();

		if(bd != null) 
		{
		   Object[] paramsKeys = bd.keySet().toArray();
		   mbrsep = bd.getString("mbrsep");
		   try
		   {
		   // The position may arrive as a string. If parsing fails, including when the key is
		   // missing and parseInt gets null, it is read with getInt instead, which gives 0 when
		   // the key is absent.
		   pos=Integer.parseInt(bd.getString("position"));
		   } catch (Exception e) 
		   {
			   pos=bd.getInt("position");
		   	}
		}
	    
		formatter=UtilMethods.getFormatter();
		intntValues=new HashMap<String,Object>();
		
		try
		{
			intntValues.put("mbrsep", mbrsep);
			// Stored as a boxed Integer, because the cancel listener casts this entry back to
			// Integer.
			intntValues.put("position", pos);
		} catch(SecurityException e){e.printStackTrace();}
		
		init2("Payment Arrangement",intntValues);
		// Everything below, and every adapter call, reads from this object, so it must be loaded
		// before the views are filled and the adapter is set.
		payArrangementsWithRules=PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(this);
		
		arrangemntAmountVal=(TextView)findViewById(R.id.arrangemntAmountVal);
		arrgmntFee=(TextView)findViewById(R.id.arrgmntFee);
		dollar2=(TextView)findViewById(R.id.dollar2);
		arrgmntFeeVal=(TextView)findViewById(R.id.arrgmntFeeVal);
		totInstllmntAmtVal=(TextView)findViewById(R.id.totInstllmntAmtVal);
		totamountDueVal=(TextView)findViewById(R.id.totamountDueVal);
		remaningBalVal=(TextView)findViewById(R.id.remaningBalVal);
		noOfInstallmntsVal=(EditText)findViewById(R.id.noOfInstallmntsVal);
		okay=(Button)findViewById(R.id.okay);
		cancel=(Button)findViewById(R.id.cancel);
		totamountDue=(TextView)findViewById(R.id.totamountDue);
		
		createArrangementsListView=(ListView)findViewById(R.id.createArrangementsList);
		createArrangementsListView.setAdapter(new CreateArrangementDtlsListAdapter());
		
		// Picks which figure the arrangement covers. For example, with a balance of 120.00, a past
		// due of 45.00 and an arrangement amount of 45.00, the first test fails and the second
		// sets the due amount to 45.00. Both tests use exact equality.
		if(payArrangementsWithRules.getArrangementAmount()==payArrangementsWithRules.getAccountBalance())
			arrangemntAmtDue=payArrangementsWithRules.getAccountBalance();
		else if(payArrangementsWithRules.getArrangementAmount()==payArrangementsWithRules.getPastDueAmount())
			arrangemntAmtDue=payArrangementsWithRules.getPastDueAmount();

		arrangemntAmountVal.setText(""+formatter.format(arrangemntAmtDue));
		
		// A zero or negative fee hides the fee label, its currency sign and its value.
		if(payArrangementsWithRules.getArrangementFee()>0)
		     arrgmntFeeVal.setText(formatter.format(payArrangementsWithRules.getArrangementFee()));
		else
		{
			arrgmntFee.setVisibility(View.GONE);
			dollar2.setVisibility(View.GONE);
			arrgmntFeeVal.setVisibility(View.GONE);
		}
		
		// The count shown is the size of the installments list, the same number the adapter
		// reports as its row count.
		noOfInstallmntsVal.setText(""+payArrangementsWithRules.getInstallments().size());
		totInstllmntAmtVal.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));
		totamountDueVal.setText(formatter.format(arrangemntAmtDue));
		
		// When getParam614 is 1 the total is labelled as the arrangement amount; any other value
		// labels it as the amount due.
		if(appSettings.getParam614()==1)
			totamountDue.setText("Total Arrangement Amount: ");
		else
			totamountDue.setText("Total Amount Due:");
		
		// No code in this class changes the remaining balance after this.
		remaningBalVal.setText("0.00");
		okay.setOnClickListener(okayListener);
		cancel.setOnClickListener(cancelListener);
	}
	
	/**
	 * Each row shows one entry of the installments list, in list order.
	 */
	public class CreateArrangementDtlsListAdapter extends BaseAdapter 
	{

		@Override
		public int getCount()
		{return payArrangementsWithRules.getInstallments().size();}

		@Override
		public Object getItem(int arg0)
		{return null;}

		@Override
		public long getItemId(int arg0)
		{return 0;}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) 
		{
			ViewHolder holder;
			// A row is inflated only when the list has none to recycle. A recycled row carries its
			// ViewHolder in its tag, so the findViewById lookups run once per row view.
			if (arg1 == null) 
			{
				LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arg1 = layoutInflater.inflate(R.layout.create_arrngmnts_list, arg2, false);
				holder = new ViewHolder();
				
				holder.installmentTxt = (TextView)arg1.findViewById(R.id.installmentTxt);
				holder.instllmntDueDt = (EditText)arg1.findViewById(R.id.instllmntDueDt);	
				holder.amountDueText = (EditText)arg1.findViewById(R.id.amountDueText);
				
				arg1.setTag(holder);
			}
			else 
			{
				holder = (ViewHolder) arg1.getTag();
			}
			
			// The cast requires every element of the installments list to be an
			// InstallmentSchedulePojo.
			InstallmentSchedulePojo installmntPojo=(InstallmentSchedulePojo)payArrangementsWithRules.getInstallments().get(arg0);
			
			// The last installment is labelled "Final" instead of its number
			if(payArrangementsWithRules.getInstallments().size()==(arg0+1))
				holder.installmentTxt.setText("Final");
			else
				holder.installmentTxt.setText(""+(arg0+1));
			// A date that fails to parse shows as empty text, because getFormatedDate returns an
			// empty string on error.
			holder.instllmntDueDt.setText(getFormatedDate(installmntPojo.getDate()));
			holder.amountDueText.setText(formatter.format(installmntPojo.getAmount()));
			
			return arg1;
		}
		
	}
	
	static class ViewHolder
    {
		TextView installmentTxt;
		EditText instllmntDueDt;
		EditText amountDueText;
    }
	
	private View.OnClickListener cancelListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0) 
		{
			Intent intnt = new Intent(CreateArrangements_xlarge.this,AccountInfo_xlarge.class);
			intnt.putExtra("mbrsep", intntValues.get("mbrsep").toString());
			// The position goes out as an int extra.
			intnt.putExtra("position",((Integer)intntValues.get("position")).intValue());
			startActivity(intnt);
		}
		
	};
	
	private View.OnClickListener okayListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0) 
		{
			// Only the account key and position are passed to the service, not the amounts shown
			// on this screen.
			new PaymentArrangementService(CreateArrangements_xlarge.this,intntValues,"CreatePaymentArrangementByArrangemnetContext").execute();
		}
		
	};
	/**
	 * Converts a yyyy-MM-dd'T'kk:mm:ss timestamp, optionally followed by "+offset", into
	 * MM/dd/yyyy. The offset is dropped, not applied, so the time is read in the device's default
	 * time zone. Any failure, including null input, prints the stack trace and returns an empty
	 * string.
	 */
	private String getFormatedDate(String date)
	{
		String agenda = "";
		try
		{
			SimpleDateFormat outDate = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat inDate = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
			// Drop any "+offset" suffix before parsing
			date = date.trim();
			// split takes a regex, so the plus sign is escaped. A string with no '+' comes back as
			// a single element, so array[0] always exists.
			String[] array = date.split("\\+");
			date = array[0].trim();
			Date agendaDate = inDate.parse(date);
			agenda = outDate.format(agendaDate);
			
		}catch(Exception e)	{e.printStackTrace();}
		return agenda;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	super.onConfigurationChanged(newConfig);
	// A fresh adapter is set so the rows are rebuilt after the configuration change.
	createArrangementsListView.setAdapter(new CreateArrangementDtlsListAdapter());
	
	// An orientation other than landscape or portrait leaves Data.Account.potrait and the layout
	// unchanged.
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
	{
		Data.Account.potrait=false;
		changeOrientationLayoutLandscape2();
	}
	else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	{
		Data.Account.potrait=true; 
		changeOrientationLayoutPortrait2();
	}
	}
}
