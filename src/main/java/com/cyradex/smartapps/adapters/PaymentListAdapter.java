/*
 * Binds each member of the shared PayMembersList singleton to a row showing the account number,
 * the balance or past-due amount, the share amount and an editable amount field. Touch, key and
 * focus-loss events turn the typed text into a stored amount. Commas are stripped, and a lone '.'
 * or empty text becomes 0.00. Digits without a point are read as cents by getdecimal. The result
 * is shown through the shared DecimalFormat, written back with setEnteredAmount, and followed by a
 * call to PayAmtChangeListener.onPayAmtChange. The focus listener is attached only below the
 * osVersion threshold. Each drawn row registers its EditText in amtInputList by position, and the
 * touch pass walks that map.
 */
package com.cyradex.smartapps.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;

public class PaymentListAdapter extends BaseAdapter
{
	private Context context;
	private PayMembersList payMembersList;
	private PayControlFlags payControlFlags ;
	private DecimalFormat formatter;
	/**
	 * Maps a row position to the EditText most recently inflated for it; getView replaces the
	 * entry each time that row is drawn.
	 */
	private HashMap<Integer, EditText> amtInputList;
	private PayAmtChangeListener payAmtChangeListener;
	/**
	 * Row whose amount field takes focus on the next draw, or -1 for none; it starts at 0, so row
	 * 0 requests focus the first time it is drawn.
	 */
	int focusPosition=0;
	public PaymentListAdapter(Context context,PayAmtChangeListener payAmtChangeListener){
		this.context = context;
		this.formatter = UtilMethods.getFormatter();
		this.payAmtChangeListener = payAmtChangeListener;
		this.payMembersList = PayMembersList.getPayMembersList();
		this.payControlFlags = PayControlFlags.getPayControlFlags();
		amtInputList = new HashMap<Integer, EditText>();
	}
	/**
	 * Records the row to focus and redraws every row; getView uses the value once and then resets
	 * it to -1.
	 */
	public void refreshFields(int focusPosition){
		this.focusPosition=focusPosition;
		notifyDataSetChanged();
	}
	/**
	 * Reparses every registered field and notifies the listener by calling the touch handler
	 * directly; the handler never reads the null view or event it receives.
	 */
	public void refreshFields(){
		
		touchListener.onTouch(null,null);
	}
	/**
	 * Runs on a touch of any amount field but rereads all rows, so amounts typed in other fields
	 * are stored before editing continues; returning false lets the EditText still handle the
	 * touch.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			for (int i = 0; i < payMembersList.getPayMembers().size(); i++) {
				// Indices at or beyond the number of registered fields are skipped, and a null
				// entry is skipped below.
				if(i<amtInputList.size())
				{
					EditText amtVal = amtInputList.get(i);
					if(amtVal != null)
					{
						String inputText = (amtVal.getText().toString().trim()).replace(",", "");
						if(inputText.length() > 0)
						{
							// A lone '.' has no numeric value, so it is shown and stored as 0.00.
							if(inputText.length()==1 && inputText.equals("."))
							{
								amtVal.setText("0.00");
								payMembersList.getPayMembers().get(i).setEnteredAmount(0.00);
							}
							else 
							{
								try
								{
									// Example: '1,250' becomes '1250', which has no point, so
									// getdecimal yields 12.5; '12.5' stays 12.5. Any parse failure
									// falls to the catch and stores 0.00.
									double amount = Double.parseDouble(getdecimal(inputText));
									amtVal.setText(formatter.format(amount));
									payMembersList.getPayMembers().get(i).setEnteredAmount(amount);
								}
								catch (Exception e) {
									amtVal.setText("0.00");
									payMembersList.getPayMembers().get(i).setEnteredAmount(0.00);
								}
							}
						}else{
							amtVal.setText("0.00");
							payMembersList.getPayMembers().get(i).setEnteredAmount(0.00);
						}
					}
				}
			}
			payAmtChangeListener.onPayAmtChange();
			return false;
		}
	};
	
	/**
	 * On gaining focus it shows the value without commas and moves the cursor to the end. On
	 * losing focus it stores the amount the same way as the touch pass, but only for this row.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean focused) {
			// The tag holds the row position set in getView, which indexes the member list.
			int tagKey = Integer.parseInt(v.getTag().toString());
			EditText editText = (EditText)v; 
			String amountVal = (editText.getText().toString()).replace(",", "");
			if(focused)
			{
				editText.setText(amountVal);
				int x = amountVal.length();
				editText.setSelection(x);
			}
			else
			{
				double enteredAmt = payMembersList.getPayMembers().get(tagKey).getEnteredAmount();
				if(amountVal.length()>0){
					if(amountVal.length()==1 && amountVal.equals("."))
					{
						editText.setText("0.00");
						payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);
					}
					else
					{
						try{
							enteredAmt = Double.parseDouble(getdecimal(amountVal));
							editText.setText(formatter.format(enteredAmt));
							payMembersList.getPayMembers().get(tagKey).setEnteredAmount(enteredAmt);
						
						}catch(Exception ex)
						{
							editText.setText("0.00");
							payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);;
						}
					}
				}
				else
				{
					editText.setText("0.00");
					payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);;
				}
				
				payAmtChangeListener.onPayAmtChange();
			}
		}
	};
	
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			int tagKey = Integer.parseInt(v.getTag().toString());
			double enteredAmt = payMembersList.getPayMembers().get(tagKey).getEnteredAmount();
			// The 16, 2 and 4 codes are matched as raw integers. Keycode 16 is then excluded by
			// the inner check, so only ENTER, 2 and 4 commit the amount. Back (4) is not consumed.
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 16 || keyCode == 2 || keyCode == 4)
			{
				if(keyCode != 16)
				{
					EditText editText = (EditText)v;
					String amountVal = editText.getText().toString().replace(",", "");
					if(amountVal.length()>0){
						if(amountVal.length()==1 && amountVal.equals("."))
						{
							editText.setText("0.00");
							payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);
						}
						else
						{
							try{
								enteredAmt = Double.parseDouble(getdecimal(amountVal));
								((EditText)v).setText(formatter.format(enteredAmt));
								payMembersList.getPayMembers().get(tagKey).setEnteredAmount(enteredAmt);
							
							}catch(Exception ex)
							{
								editText.setText("0.00");
								payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);;
							}
						}
					}
					else
					{
						editText.setText("0.00");
						payMembersList.getPayMembers().get(tagKey).setEnteredAmount(0.00);;
					}
					
					payAmtChangeListener.onPayAmtChange();
					
					// Consumes the key, except Back, so the EditText does not also act on it.
					return keyCode != KeyEvent.KEYCODE_BACK;
				}
			}
			return false;
		}
	};
	
	@Override
	public int getCount()
	{
		
		// The row count follows the shared member list, so that list must already hold the new
		// members when notifyDataSetChanged runs.
		return payMembersList.getPayMembers().size();
		
	}

	@Override
	public Object getItem(int position) {
		// getView reads members straight from the list, so no item object is returned here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated on every call and convertView is ignored, so each draw creates a
		// new EditText with its own listeners, and that EditText replaces this position's map
		// entry.
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.payment_listview_multiple, parent,false);
		
		TextView payAcctNum = (TextView) convertView.findViewById(R.id.payAcctNumVal);
		TextView balActLbl = (TextView) convertView.findViewById(R.id.balVal);
		TextView shareLbl = (TextView) convertView.findViewById(R.id.shareVal);
		EditText amountVal = (EditText) convertView.findViewById(R.id.amountVal);
		PayMember payMember = payMembersList.getPayMembers().get(position);
		
		// The listeners read this tag to find which member to update.
		amountVal.setTag(position);
		
		amtInputList.put(position, amountVal);
		
		amountVal.setOnTouchListener(touchListener);
		amountVal.setOnKeyListener(keyListener);
		
		// The focus-loss handler is attached only when Data.Account.osVersion is below 4.3;
		// otherwise amounts are stored only through touch and key events.
		if(Data.Account.osVersion < 4.3)
		{
			amountVal.setOnFocusChangeListener(focusChangeListener);
		}
		
		payAcctNum.setText(payMember.getPayMember());
		
		// When the past-due flag is set, the balance column shows the past-due amount; the amount
		// field shows the entered amount in both cases.
		if (payControlFlags.isPastDueFlg())
		{
			balActLbl.setText(formatter.format(payMember.getPastDue()));
			amountVal.setText(formatter.format(payMember.getEnteredAmount()));
		} else {
			balActLbl.setText(formatter.format(payMember.getBalance()));
			amountVal.setText(formatter.format(payMember.getEnteredAmount()));
		}
		shareLbl.setText(formatter.format(payMember.getShareAmount()));
		
		// setFilters replaces every filter set on the field, leaving only
		// DecimalDigitsInputFilter(2).
		InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new DecimalDigitsInputFilter(2);
        amountVal.setFilters(FilterArray);
        
        LinearLayout textview_shareamt = (LinearLayout) convertView.findViewById(R.id.shareField);
        
        if(payControlFlags.isShareEnable())
		{
        	textview_shareamt.setVisibility(View.VISIBLE);
		}else{
			textview_shareamt.setVisibility(View.GONE);
		}
		// Focus is requested once for the chosen row and then cleared, so later redraws do not
		// move focus again.
		if(focusPosition != -1 && focusPosition == position){
			amountVal.requestFocus();
			focusPosition = -1;
		}
		return convertView;
	
	}
	// Input without a decimal point is taken as cents.
	private String getdecimal(String String){
		// Example: '500' returns '5.0' and '5.00' returns unchanged; text that is not a number
		// makes parseDouble throw here or in the caller, and callers then store 0.00.
		if(!String.contains("."))
		{
			return ""+(Double.parseDouble(String))/100;
		}else{
			return ""+String;
		}
	}
	/**
	 * Called after each amount is stored so the owner can react to the new entered amounts.
	 */
	public interface PayAmtChangeListener{
		void onPayAmtChange();
	}
	
}
