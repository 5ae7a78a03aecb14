/*
 * Builds one row per prepay account map. The checkbox is checked when "PrepayAmt" is above 0, and
 * the row shows that amount plus "PrepayThresholdAmt", negated for checked rows. Tapping either
 * field opens the row's one popup and sets the adapter-wide prePayAmtEntrd flag, which tells the
 * OK handler and storeAmt which value is being edited. Confirmed values are written back into the
 * row's map, and the map is collected in the static autoPayListValsAftrChng, which each new
 * adapter resets. Rows whose status is not "ACTIVE PPM" or whose "Sedcppm" lacks "1" are zeroed
 * and disabled.
 */
package com.cyradex.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AutoPayPPMListAdptr extends BaseAdapter {
	ArrayList<HashMap<String, String>> autoPayListItems;
	Context cntxt;
	String payType;
	public static boolean[] orignlChecks;
	public static boolean isOs23;
	public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
	String[] autopaydate;
	ArrayList autoPayDtList;
	LayoutInflater inflater;
	DecimalFormat formatter;
	/**
	 * One flag shared by every row. Each field click sets it just before showing the popup, so it
	 * always names the field that opened the current popup.
	 */
	boolean prePayAmtEntrd = false;
	
	public AutoPayPPMListAdptr(final ArrayList<HashMap<String, String>> autoPayListItems, 
			final Context cntxt, String payType,LayoutInflater inflater) {
		this.autoPayListItems = autoPayListItems;
		this.cntxt = cntxt;
		this.payType = payType;
		autoPayListValsAftrChng = new ArrayList<HashMap<String, String>>();
		autopaydate = new String[] { "", "01", "02", "03", "04", "05", "06",
				"07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
				"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
				"27", "28" };
		autoPayDtList = new ArrayList();
		this.inflater=inflater;
		formatter = UtilMethods.getFormatter();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView=null;
		
		
		try {
			rowView = inflater.inflate(R.layout.onetimepayment_list_item, parent, false);
			final CheckBox bcheck = (CheckBox) rowView.findViewById(R.id.bcheck);
			final TextView accountNo = (TextView) rowView.findViewById(R.id.accountno);
			final EditText threshold = (EditText) rowView.findViewById(R.id.onetimedateval);		
			final EditText maxAmounttoPay = (EditText)rowView.findViewById(R.id.maxamounttopay);
			new UtilMethods(cntxt);
			
			final HashMap<String, String> autoPayMap = autoPayListItems.get(position);
			
			// A missing or non-numeric PrepayAmt throws here. The outer catch prints the trace and
			// returns the row as far as it was built.
			if(Double.parseDouble(autoPayMap.get("PrepayAmt"))>0)
			{
				bcheck.setChecked(true);
				
			}
			else
			{
				bcheck.setChecked(false);		
			}
			
			try {
				accountNo.setText(autoPayMap.get("account"));
				maxAmounttoPay.setText(formatter.format(Double.parseDouble(autoPayMap.get("PrepayAmt"))));
				// The threshold's sign is flipped for display on checked rows: a stored "-50"
				// shows as 50.00. A zero threshold is left unflipped.
				Double dbl = Double.parseDouble(autoPayMap.get("PrepayThresholdAmt"));
				if(bcheck.isChecked() && dbl!=0)
					dbl = -dbl;
				String thresldAmt = formatter.format(dbl);
				threshold.setText(thresldAmt);
				threshold.setFocusableInTouchMode(false);
				
			} catch (Exception e) {
				
			}
			
			Collections.addAll(autoPayDtList, autopaydate);
			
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
			
			try
			{
				
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);
				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				Button okButton = (Button)amtPopup.findViewById(R.id.Btn1);
				Button cancelButton = (Button)amtPopup.findViewById(R.id.Btn2);
				final EditText amtVal = (EditText) amtPopup.findViewById(R.id.thresholdedit);
				amtVal.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(2) });
				new AlertBoxes();
				
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						amtPopup.dismiss();
					}
				});
				
				
				
				View.OnClickListener amtClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String amt = (amtVal.getText().toString()).replace(",", "");
						if (amt.length() > 0)
				    	{
				     
				    		if (amt.equals(".")) {
				    			
				    			if(amt.length() == 1)
				            	{
				    				// A lone "." stores 0 and shows 0.00 in the field that opened
				    				// the popup. It then returns before dismiss, so the popup
				    				// stays open.
				    				storeAmt(autoPayMap, 0);
				    				if(prePayAmtEntrd)
				    				maxAmounttoPay.setText("0.00");
				    				else
				    				threshold.setText("0.00");
				            		return;	
				            	}
				    			
				    		}    
				    		else if (!amt.contains(".")) 
							{							
								// Input without a point is read as cents: "1234" stores and shows
								// 12.34.
								double amttopay = Double.parseDouble(amt)/(double)100;
								storeAmt(autoPayMap, amttopay);
								if(prePayAmtEntrd)
									maxAmounttoPay.setText(formatter.format(amttopay));
								else
									threshold.setText(formatter.format(amttopay));
							} 
							else
							{
								storeAmt(autoPayMap, Double.parseDouble(amt));
								if(prePayAmtEntrd)
								{
								maxAmounttoPay.setText(formatter.format(Double.parseDouble(amt)));
								}
								else
									threshold.setText(formatter.format(Double.parseDouble(amt)));
							}
				    	}
						
						amtPopup.dismiss();
					}
				};
				okButton.setOnClickListener(amtClickListener);
				
				maxAmounttoPay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						{
							prePayAmtEntrd = true;
							if(Data.Account.xlargeScreen){
								Button hdnBtn = (Button) amtPopup.findViewById(R.id.tresholdHeading);
								hdnBtn.setText("Prepay Amount");
								}
							
							amtVal.setText(maxAmounttoPay.getText().toString());
							amtPopup.show();
						}
						
					}
				});
				
				threshold.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						{
							prePayAmtEntrd = false;
								if(Data.Account.xlargeScreen){
									Button hdnBtn = (Button) amtPopup.findViewById(R.id.tresholdHeading);
									hdnBtn.setText("Prepay Threshold");
								}
							
							amtVal.setText(threshold.getText().toString());
							amtPopup.show();
						}
						
					}
				});
			}

			catch(Exception e)
			{
				
			}
				
		// This runs after the popup wiring, so it overrides the values shown above. A missing
		// "status" or "Sedcppm" throws into the outer catch, and the row is returned with these
		// fields still enabled.
		if((!((autoPayMap.get("status").trim()).equalsIgnoreCase("ACTIVE PPM"))) || (!(autoPayMap.get("Sedcppm").trim()).contains("1")))
		{
			threshold.setText("0.00");
			maxAmounttoPay.setText("0.00");
			bcheck.setChecked(false);
			threshold.setEnabled(false);
			maxAmounttoPay.setEnabled(false);
			bcheck.setEnabled(false);
		}
			
			
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;

	}

	
	/**
	 * Writes the popup value into the row's map and records the row as changed. The threshold is
	 * stored with the sign getView flips for rows with a prepay amount, so that getView shows both
	 * values as entered, whichever is entered first.
	 */
	private void storeAmt(HashMap<String, String> map, double amt) {
		// The stored threshold is read back with its display sign. For example, with PrepayAmt 0
		// and threshold 5, entering a prepay of 10 stores PrepayAmt 10.0 and threshold -5.0, which
		// getView shows as 5.00.
		double prePay = Double.parseDouble(map.get("PrepayAmt"));
		double thresld = Double.parseDouble(map.get("PrepayThresholdAmt").replace(",", ""));
		if (prePay > 0 && thresld != 0)
			thresld = -thresld;
		if (prePayAmtEntrd)
			prePay = amt;
		else
			thresld = amt;
		map.put("PrepayAmt", String.valueOf(prePay));
		map.put("PrepayThresholdAmt", String.valueOf(prePay > 0 && thresld != 0 ? -thresld : thresld));
		// HashMap equality compares contents, so a map equal to one already in the list is not
		// added again.
		if (!autoPayListValsAftrChng.contains(map))
			autoPayListValsAftrChng.add(map);
	}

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
