/*
 * Shows the ledger for one account member, chosen by position in accountDtls, and lets the user
 * pick a start and end month to fetch ledger entries for that range. onCreateView runs loadData,
 * initReferences, initDataUI and setListeners in that order. loadData must come first because it
 * sets pos and intntValues, which the views and the adapter use. Both month fields share one
 * date-set listener, and isfromDate records which field opened the picker. Submitting validates
 * the months, adds request keys to intntValues and runs a service task whose completion rebuilds
 * the list adapter.
 */
package com.cyradex.smartapps;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.AcctLedgerListAdapter;
import com.cyradex.smartapps.dialog.DatePickerDialogFragment;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.services.AccLedgerServices;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AccountLedger extends AppFragmentManager
{
	private View layout_view;
	
	private TextView strtMnth,endMnth;
	
	private ListView ledgerListView;
	
	private Button submit;
	
	private String strtDate,endDate;
	
	/**
	 * True when the start field opened the date picker; mDateSetListener uses it to decide which
	 * field gets the chosen month.
	 */
	private boolean isfromDate=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		currentFragment = this;
		
		currentPage = "Account Ledger";
		
		Data.Account.currentActivity = 15;
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		layout_view = inflater.inflate(R.layout.account_ledger,container,false);
		
		loadData();
	    
	    initReferences();
	    
	    initDataUI();
	    
	    setListeners();
	    
	    arrangeUI();
	    
		return layout_view;
	}
	private void initReferences() 
	{
		if(!deviceConfig.getIsXlargeScreen())
		{
			((TextView)layout_view.findViewById(R.id.accountname)).setText("Account Ledger");
			((TextView)layout_view.findViewById(R.id.accountno)).setText(((AccountMember)accountDtls.getMemberList().get(pos)).getMemberSep());
		}
		submit	= (Button)getView().findViewById(R.id.submit);
		strtMnth= (TextView)getView().findViewById(R.id.startMnthVal);
		endMnth	= (TextView)getView().findViewById(R.id.endMnthVal);
		ledgerListView = (ListView)getView().findViewById(R.id.accountLedgerList);
	}
	
	private void loadData() {
		
		// pos selects the member in accountDtls.getMemberList() for the request map, the header
		// text and CountTimer.
		pos = accountDtls.getPosition();
		
		Bundle bundle = this.getArguments();
		
		// Arguments are optional; without them strtDate and endDate stay null.
		if(bundle!=null)
		{
			strtDate = bundle.getString("strtMnth");
			endDate = bundle.getString("endMnth");
		}
		
		try
		{
			// The map is created before the member lookup, so a failed lookup leaves an empty map
			// rather than null.
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", ((AccountMember)accountDtls.getMemberList().get(pos)).getMemberSep());
			intntValues.put("position", pos);
		}
		catch(Exception e)
		{
		}
		
		// On extra-large screens the member, dates and request map are also copied into
		// CountTimer's static fields.
		if(deviceConfig.getIsXlargeScreen())
		{
		    CountTimer.pos=pos;
		    CountTimer.mbrsep=((AccountMember)accountDtls.getMemberList().get(pos)).getMemberSep();
		    CountTimer.actLdgrStrtDt=strtDate;
		    CountTimer.actLdgrEndDt=endDate;
		    CountTimer.intntValues=intntValues;
		}
	}
	private void initDataUI() {
		
		try{
		strtMnth.setText(strtDate);
		endMnth.setText(endDate);
		}catch(Exception e){}
		
		// The first adapter gets null data plus the request map; setData later rebuilds the
		// adapter the same way after a fetch.
		ledgerListView.setAdapter(new AcctLedgerListAdapter(null,getActivity(),intntValues));
	}
	private void setListeners() 
	{
		strtMnth.setOnClickListener(startMonthListener);
		endMnth.setOnClickListener(endMonthListener);
		submit.setOnClickListener(submitListener);
	}

	private View.OnClickListener startMonthListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			isfromDate = true;
			
			DatePickerDialogFragment.createInstanse(mDateSetListener).show(getFragmentManager(), "datePicker");
		}
    };
    private View.OnClickListener endMonthListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			isfromDate = false;
			
			DatePickerDialogFragment.createInstanse(mDateSetListener).show(getFragmentManager(), "datePicker");
		}
    };
    
    private View.OnClickListener submitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			validateNSubmit();
		}
    };
    
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			// The picker's month is 0-based but is stored as 1-based text "M/YYYY", so picking
			// March 2024 (monthOfYear 2) shows "3/2024".
			if(isfromDate)
				strtMnth.setText(""+(monthOfYear+1)+"/"+year);
			else
				endMnth.setText(""+(monthOfYear+1)+"/"+year);	
		}
	};
	
	private void setData() {
		
		ledgerListView.setAdapter(new AcctLedgerListAdapter(null,getActivity(),intntValues));
	}
	
	
	private void arrangeUI(){}
	/**
	 * Returns the inflated layout rather than the framework's view, which lets initReferences call
	 * getView before onCreateView has returned.
	 */
	@Override
	public View getView() 
	{
		return layout_view;
	}
	
	private void validateNSubmit() 
	{
		try
	    {
		    try
		    {
			    Calendar cal_strt_dt = Calendar.getInstance(Locale.US);
			    
				// An empty field leaves the calendar at the current time; the empty checks below
				// reject it before any comparison uses it.
				if(!strtMnth.getText().toString().trim().equals(""))
				{
				    String[] date = strtMnth.getText().toString().split("/");
				    // date[0] is the 1-based month but is passed as Calendar's 0-based month, so
				    // "3/2024" becomes April 1 2024.
				    cal_strt_dt.set(Integer.parseInt(date[1]), Integer.parseInt(date[0]), 1);
				}
				Calendar cal_end_dt = Calendar.getInstance(Locale.US);
				
				if(!endMnth.getText().toString().trim().equals(""))
				{
				    String[] date = endMnth.getText().toString().split("/");
				    cal_end_dt.set(Integer.parseInt(date[1]), Integer.parseInt(date[0]), 1);
				}
				 
				int monthsDiff=0;
				try
				{
					int yearDiff = cal_end_dt.get(Calendar.YEAR) - cal_strt_dt.get(Calendar.YEAR);
					// Example: "3/2024" to "5/2024" gives 0*12 + 5 - 3 = 2, which the period check
					// below counts as 3 months.
					monthsDiff = (yearDiff * 12) + cal_end_dt.get(Calendar.MONTH) - cal_strt_dt.get(Calendar.MONTH);
				}
				catch(Exception e)
				{
				    monthsDiff=0;
				}
				// The entered months are stored one ahead, so the current date is shifted the same way
				Calendar cal_cr_dt = Calendar.getInstance(Locale.US);
				int curr_month = cal_cr_dt.get(Calendar.MONTH);
				// Setting month curr_month+1 moves today forward by one month so it compares with
				// the start and end dates, which are also one ahead, on the 1st. Calendar is lenient, so month
				// 12 rolls into January of the next year.
				cal_cr_dt.set(cal_cr_dt.get(Calendar.YEAR), curr_month+1, 1);
				
				AlertBoxes alert = new AlertBoxes();
				if(strtMnth.getText().toString().trim().equals(""))
				{
				    alert.alertUtil(getActivity(),"Start Month: The required field is empty.");
				    strtMnth.requestFocus();
				    return;
				}
				// Example: in June 2024 cal_cr_dt is July 1 2024; "6/2024" becomes July 1 and
				// passes, while "7/2024" becomes August 1 and is rejected.
				if(cal_strt_dt.after(cal_cr_dt))
				{
				    alert.alertUtil(getActivity(),"Start Month: Future date is not allowed.");
				    strtMnth.requestFocus();
				    return;
				}
				if(endMnth.getText().toString().trim().equals(""))
				{
				    alert.alertUtil(getActivity(),"End Month: The required field is empty.");
				    endMnth.requestFocus();
				    return;
				}
				if(cal_end_dt.after(cal_cr_dt))
				{
				    alert.alertUtil(getActivity(),"End Month: Future date is not allowed.");
				    endMnth.requestFocus();
				    return;
				}
				// Equal months pass this check, so a single-month range is allowed.
				if(cal_strt_dt.after(cal_end_dt))
				{
				    alert.alertUtil(getActivity(),"Start Month: Start Month must be less than End Month.");
				    strtMnth.requestFocus();
				    return;
				}
				// monthsDiff+1 counts both end months, so the limit applies to the inclusive
				// number of months.
				if((monthsDiff+1)>appSettings.getMaxAccLedgerPeriod())
				{
					alert.alertUtil(getActivity(),"You can view Account Ledger items for a maximum period of "+appSettings.getMaxAccLedgerPeriod()+" months only.");
					endMnth.requestFocus();
					return;
				}
				
				// The keys go into the same map that the adapter received, and the task receives
				// it too.
				intntValues.put("method", "GetLedgerDetails");
				intntValues.put("withDate", true);
				intntValues.put("billMonthYear", strtMnth.getText().toString());
				intntValues.put("toMonthYear", endMnth.getText().toString());
				// When the task completes it calls setData, which reloads the list.
				new AccLedgerServicesWithDt(getActivity(),intntValues).execute();
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
	    }
	    catch(Exception e)
		{
		    e.printStackTrace();
		}
	}
    /**
     * Runs the ledger service and then refreshes the list in onPostExecute.
     */
    class AccLedgerServicesWithDt extends AccLedgerServices
    {
		public AccLedgerServicesWithDt(Context context, HashMap<String, Object> nameValuePairs) 
		{
			super(context, nameValuePairs);
		}
	    @Override
	    protected void onPostExecute(String result)
	    {
	    	// super runs first, so its handling of result finishes before setData builds a new
	    	// adapter.
	    	super.onPostExecute(result);
	    	setData();
	    }
    }
}
