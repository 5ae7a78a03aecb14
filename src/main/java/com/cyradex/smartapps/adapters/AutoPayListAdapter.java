/*
 * Builds one list row per auto-pay account map. Each row shows the account number, a day-of-month
 * spinner and an enable checkbox set from "statusFlag", and rows with statusFlag 3 or more are
 * locked. When coop parameter 36 is not 1, the row also shows an amount field that opens a popup
 * for editing. payType "CC" reads the keys "AutoPayDate" and "AutoPayMaxAmt", and any other
 * payType reads "autoPayDate" and "payAmt". dueDtFlag picks layouts that add a due-date checkbox,
 * which locks the spinner when checked.
 */
package com.cyradex.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AutoPayListAdapter extends BaseAdapter {
	ArrayList<HashMap<String, String>> autoPayListItems;
	Context cntxt;
	String payType;
	public static boolean[] orignlChecks;
	public static boolean isOs23;
	ArrayAdapter<?> dateAdapter;
	ArrayAdapter<?> dateAdapterDueDate;
	public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
	String[] autopaydate;
	ArrayList autoPayDtList;
	/**
	 * Blank entry first, then "01" to "31", so a day's index equals its number ("30" is at 30).
	 * The spinner selection uses this index on dateAdapterDueDate, so that adapter must list days
	 * in the same order.
	 */
	String[] dueDateAsAutopaydate ={"","01","02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", 
			"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
			"29","30","31"};
	ArrayList autoPayDtListDueDate;
	LayoutInflater inflater;
	DecimalFormat formatter;
	boolean dueDtFlag;
	AppSettingsPOJO appSettings;

	public AutoPayListAdapter(
			ArrayList<HashMap<String, String>> autoPayListItems, Context cntxt,
			String payType, ArrayAdapter<String> dateAdapter,
			LayoutInflater inflater,boolean dueDtFlag, ArrayAdapter<String> dateAdapterDueDate) {
		this.autoPayListItems = autoPayListItems;
		this.cntxt = cntxt;
		this.payType = payType;
		autoPayListValsAftrChng = new ArrayList<HashMap<String, String>>();
		// Day list for dateAdapter, which stops at "28". A blank day maps to index 0 and "15" maps
		// to 15.
		autopaydate = new String[] { "", "01", "02", "03", "04", "05", "06",
				"07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
				"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
				"27", "28" };
		autoPayDtList = new ArrayList();
		autoPayDtListDueDate = new ArrayList();
		this.dateAdapter = dateAdapter;
		this.dateAdapterDueDate = dateAdapterDueDate;
		this.inflater=inflater;
		formatter = UtilMethods.getFormatter();
		this.dueDtFlag = dueDtFlag;
		appSettings = AppSettingsPOJO.getAppSetings();
	}

	@Override
	public int getCount() {
		return autoPayListItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

/**
 * convertView is ignored, so every call inflates a new row and wires new listeners and a new
 * popup. If any step in the first try fails, the stack trace is printed and the row is returned as
 * far as it was built, or null if inflation failed.
 */
public View getView(final int position, View convertView, ViewGroup parent) {
		
		View rowView=null;
		final HashMap<String, String> autoPayMap;
		
		try {
			
// The parameter-36 layouts are not given the amount field; the second try block below skips it for
// them.
if(appSettings.getInt_coopParm_36()==1){
	if(dueDtFlag)
		rowView = inflater.inflate(R.layout.autopay_listitem_36_dd, parent, false);
		else
			rowView = inflater.inflate(R.layout.autopay_listitem_36, parent, false);
	
	}
			else{
				
				if(dueDtFlag)
					rowView = inflater.inflate(R.layout.single_list_item_dd, parent, false);
					else
						rowView = inflater.inflate(R.layout.single_list_item, parent, false);
				
			}
			
			final CheckBox bcheck = (CheckBox) rowView.findViewById(R.id.bcheck);
			final TextView accountNo = (TextView) rowView.findViewById(R.id.accountno);
			final Spinner autoPayDate = (Spinner) rowView.findViewById(R.id.autopaydate);
			
			
			autoPayMap = autoPayListItems.get(position);
			accountNo.setText(autoPayMap.get("account"));
			Collections.addAll(autoPayDtList, autopaydate);
			Collections.addAll(autoPayDtListDueDate, dueDateAsAutopaydate);
			
			String adatIndex;
			// The date key is capitalized differently for "CC" rows. A missing key gives null
			// here, which fails below and ends setup through the outer catch.
			if (this.payType.equals("CC")) {
				adatIndex = autoPayMap.get("AutoPayDate");
			} else {
				adatIndex = autoPayMap.get("autoPayDate");
			}
			
			// Days 29 to 31 are not in the 1–28 list, so these rows use the due-date adapter to
			// show their stored value.
			if ((adatIndex.equals("29")) || (adatIndex.equals("30")) || (adatIndex.equals("31"))) {
				autoPayDate.setAdapter(this.dateAdapterDueDate);
				// Only the setOnTouchListener call depends on dueDtFlag. The setSelection below
				// runs for every row with day 29 to 31.
				if(!dueDtFlag)
					autoPayDate.setOnTouchListener(autoPayDateListener);
					if (this.payType.equals("CC")) {
						autoPayDate.setSelection(autoPayDtListDueDate.indexOf(autoPayMap.get("AutoPayDate")));
					}
					else{
						autoPayDate.setSelection(autoPayDtListDueDate.indexOf(autoPayMap.get("autoPayDate")));	
					}
			} else {
				autoPayDate.setAdapter(this.dateAdapter);
				if (this.payType.equals("CC")) {
					autoPayDate.setSelection(autoPayDtList.indexOf(autoPayMap.get("AutoPayDate")));
				} else {
					autoPayDate.setSelection(autoPayDtList.indexOf(autoPayMap.get("autoPayDate")));
				}
			}
			
			try{
				
				
				if(dueDtFlag){
					final CheckBox Datecheck=(CheckBox) rowView.findViewById(R.id.Datecheck);
						// DueDateFlag 1 means the due date is used, so the spinner is locked. A
						// missing or non-numeric flag is swallowed by the empty catch, and the
						// checkbox keeps its layout default.
						if(Integer.parseInt(autoPayMap.get("DueDateFlag").toString())==1){
							Datecheck.setChecked(true);
							autoPayDate.setEnabled(false);
						}
						else
						{
							Datecheck.setChecked(false);
							autoPayDate.setEnabled(true);
						}
					
					Datecheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							
							if (isChecked) {
								
								// Checking the box blanks the day at index 0 and locks the
								// spinner.
								autoPayDate.setSelection(0);
								autoPayDate.setEnabled(false);
								
							} 
							else
							{
								
								autoPayDate.setEnabled(true);
								// Unchecking swaps back to the 1–28 adapter, since a day 29–31 row
								// may still hold the due-date adapter, and resets the day to
								// blank.
								autoPayDate.setAdapter(dateAdapter);
								autoPayDate.setSelection(0);
								
							}
						}
					});
				}
			}
			catch(Exception e)
			{
				
			}
			
			
			
			// Status 3 or higher disables the row's checkbox, spinner and due-date checkbox,
			// whatever the payType.
			if((autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) >= 3))
			{
				bcheck.setChecked(false);
				bcheck.setEnabled(false);
				autoPayDate.setEnabled(false);
				
				if(dueDtFlag)
					{
					final CheckBox Datecheck=(CheckBox) rowView.findViewById(R.id.Datecheck);
					Datecheck.setEnabled(false);
					}	
			}
			else if(payType.equals("CC")&&(autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) == 1))
			{
				bcheck.setChecked(true);
			}
			
			
			
			else if(payType.equals("CC")&&(autoPayMap.get("statusFlag")!=null)&&((Integer.parseInt(autoPayMap.get("statusFlag")) == 2)||(Integer.parseInt(autoPayMap.get("statusFlag")) == 0)))
			{
				bcheck.setChecked(false);
			}
			
			
			
			
			else if(payType.equals("EC")&&(autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) == 1||Integer.parseInt(autoPayMap.get("statusFlag")) == 0))
			{
				bcheck.setChecked(false);
			}
			
			
			else if(payType.equals("EC")&&(autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) == 2))
			{
				bcheck.setChecked(true);
			}
			
			// (position + 1) % 2 == 0 shades positions 1, 3, 5 and so on. On large screens the
			// colour is drawn at alpha 30 of 255.
			if(Data.Account.xlargeScreen){
				if((position+1) % 2 == 0)
				{	
				rowView.setBackgroundColor(Color.parseColor("#1A5884"));
				rowView.getBackground().setAlpha(30);
				}
			}else{
				if((position+1) % 2 == 0)
				{	
					rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
				}
			}
			
			 
		} catch (Exception e) {
			e.printStackTrace();
			return rowView;
		}
		
		
		
try{
			
			if(appSettings.getInt_coopParm_36()!=1)
			{
				final EditText maxAmounttoPay = (EditText)rowView.findViewById(R.id.maxamounttopay);
				// The field takes no keyboard input. Edits go through the popup opened by its
				// click listener.
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);
				if (payType.equals("CC")) 
				{
					// A missing or non-numeric amount throws here. The empty catch then leaves the
					// field without the popup wiring.
					maxAmounttoPay.setText(formatter.format(Double.parseDouble(autoPayMap.get("AutoPayMaxAmt"))));
				}
				else
				{
					maxAmounttoPay.setText(formatter.format(Double.parseDouble(autoPayMap.get("payAmt"))));
				}	
				if((autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) >= 3))
				{
					maxAmounttoPay.setEnabled(false);
				}
				
				// One popup is created per row for each getView call. Its OK and Cancel handlers
				// close over this row's amount field.
				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				Button okButton = (Button)amtPopup.findViewById(R.id.Btn1);
				Button cancelButton = (Button)amtPopup.findViewById(R.id.Btn2);
				if(Data.Account.xlargeScreen){
					Button hdnBtn = (Button) amtPopup.findViewById(R.id.tresholdHeading);
					hdnBtn.setText("Max Amt to Pay");
				}
				final EditText amtVal = (EditText) amtPopup.findViewById(R.id.thresholdedit);
				amtVal.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(2) });
				new AlertBoxes();
				
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						amtPopup.dismiss();
					}
				});
				
				okButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Commas from the formatted text are removed before parsing. An empty
						// entry just closes the popup and leaves the field unchanged.
						String amt = (amtVal.getText().toString()).replace(",", "");
						if (amt.length() > 0)
				    	{
				     
				    		if (amt.equals(".")) {
				    			
				    			if(amt.length() == 1)
				            	{
				    				// A lone "." shows 0.00 and returns before the dismiss below,
				    				// so the popup stays open.
				    				maxAmounttoPay.setText("0.00");
				            		return;	
				            	}
				    			
				    		}    
				    		else if (!amt.contains(".")) 
							{							
								// Input without a point is read as cents: "1234" becomes 12.34.
								// Input with a point, such as "12.5", is parsed as written.
								double amttopay = Double.parseDouble(amt)/(double)100;
								maxAmounttoPay.setText(formatter.format(amttopay));
							} 
							else
								maxAmounttoPay.setText(formatter.format(Double.parseDouble(amt)));		
				    	}
						
						amtPopup.dismiss();
					}
				});
				
				
				// Both branches copy the field's current text into the popup and show it, so rows
				// with status 3 or more still open the popup if the click reaches them.
				maxAmounttoPay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if((autoPayMap.get("statusFlag")!=null)&&(Integer.parseInt(autoPayMap.get("statusFlag")) >= 3))
						{
							amtVal.setText(maxAmounttoPay.getText().toString());
							amtPopup.show();
						}
						else
						{
							amtVal.setText(maxAmounttoPay.getText().toString());
							amtPopup.show();
						}
						
					}
				});
			}	
		}
				catch(Exception e)
		{
			
		}
		
		return rowView;
	}


	/**
	 * One listener is shared by all rows and acts on the touched spinner. On finger lift it swaps
	 * in the 1–28 adapter and blanks the day. Returning false lets the spinner still handle the
	 * touch and open.
	 */
	private View.OnTouchListener autoPayDateListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent arg1) {
			if(arg1.getAction() == MotionEvent.ACTION_UP){
				Spinner  autoPayDate = (Spinner )v;
				autoPayDate.setAdapter(dateAdapter);
				autoPayDate.setSelection(0);
			}
			return false;
		}
	};
	
	

	public class DDes implements InputFilter {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence result = null;
			if (source != null && source.equals("")) {

				String s = source.toString();
				if (!s.contains(".")) {
					double amttopay = Double.parseDouble(source.toString()) / (double) 100;
					result = String.valueOf(amttopay);
				}
			}

			return String.valueOf(result);
		}
	}
}
