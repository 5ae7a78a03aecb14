/*
 * Lists pledges from the ViewPledgesPojo obtained in the constructor, one row per item. Each row
 * shows the pledge number, the agency name cut to ten characters, the status and the amount, plus
 * the due amount on extra-large screens. Rows keep a view holder in the view's tag, so recycled
 * rows skip the findViewById calls. The underlined pledge number opens a dialog with the item's
 * details, unless a dialog from this adapter is already showing.
 */
package com.cyradex.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.pojo.ViewPledgesItem;
import com.cyradex.smartapps.pojo.ViewPledgesPojo;

public class ViewPledgesListAdapter extends BaseAdapter {

	/**
	 * The dialog this adapter created most recently; while it is showing, taps on pledge numbers
	 * open no new dialog.
	 */
	private Dialog  viewpledgeDetialDialog = null;

	private ViewPledgesPojo viewPledgesPojo;
	/**
	 * Set once in the constructor; it decides whether rows look up and fill the due-amount view.
	 */
	private boolean isTablet = false;
	private Context context = null;

	public ViewPledgesListAdapter(Context context){
		this.context=context;
		viewPledgesPojo = ViewPledgesPojo.getViewPledgesPojo(context);
		// A null context leaves isTablet false, whatever the device config reports.
		if (this.context != null && DeviceConfig.getDeviceConfig().getIsXlargeScreen()) {
			isTablet = true;
		}
	}
	
	@Override
	public int getCount() {
		// A null item list counts as zero rows.
		return (viewPledgesPojo.getViewPledgesItems() != null ? viewPledgesPojo.getViewPledgesItems().size() :0 );
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row returns id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder httpRequesGridViewHolder = null;
		// New rows are inflated and their child views cached in a holder; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_pledges_list_item,parent, false);
			httpRequesGridViewHolder = new MyViewHolder();
			
			httpRequesGridViewHolder.pledgeNbr = (TextView)convertView.findViewById(R.id.pledgeNbr);
			httpRequesGridViewHolder.pledgeAgencyName = (TextView)convertView.findViewById(R.id.pledgeAgencyName);
			httpRequesGridViewHolder.pledgeStatus = (TextView)convertView.findViewById(R.id.pledgeStatus);
			httpRequesGridViewHolder.pledgeAmount = (TextView)convertView.findViewById(R.id.pledgeAmount);
			
			// The due-amount view is looked up only on tablets, so on other devices the holder
			// field stays null.
			if(isTablet)
			{
				httpRequesGridViewHolder.pledgeDueAmount = (TextView)convertView.findViewById(R.id.pledgeDueAmount);
			}
			
			convertView.setTag(httpRequesGridViewHolder);
		}else{
			httpRequesGridViewHolder= (MyViewHolder) convertView.getTag();
		}
		
		final ViewPledgesItem viewPledgesItem = (ViewPledgesItem) viewPledgesPojo.getViewPledgesItems().get(position);

		// When the item is null, the row is returned without being bound.
		if(viewPledgesItem != null)
		{
			httpRequesGridViewHolder.pledgeNbr.setText(viewPledgesItem.getPledgenbr());		
			
			//Adding underline text.
			SpannableString content = new SpannableString(httpRequesGridViewHolder.pledgeNbr.getText().toString());
			// The span covers the whole pledge number, from index 0 to its length.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			httpRequesGridViewHolder.pledgeNbr.setText(content);
			
			httpRequesGridViewHolder.pledgeNbr.setTextColor(Color.parseColor("#1A5884"));
			
			// Agency names longer than 10 characters are cut to 10 and given a trailing '...'.
			httpRequesGridViewHolder.pledgeAgencyName.setText(ellipsis(viewPledgesItem.getAgencyname(), 10));
			httpRequesGridViewHolder.pledgeStatus.setText(viewPledgesItem.getStatus());
			httpRequesGridViewHolder.pledgeAmount.setText(viewPledgesItem.getPledgeamount());
			
			if(isTablet)
			{
				httpRequesGridViewHolder.pledgeDueAmount.setText(viewPledgesItem.getDueamount());
			}		
			
			// A new listener is set on each bind and captures this row's item, so a recycled view
			// opens the details of the item it now shows.
			httpRequesGridViewHolder.pledgeNbr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The popup opens only when no dialog exists yet or the last one is closed, so
					// repeated taps do not stack dialogs.
					if(viewpledgeDetialDialog == null || (viewpledgeDetialDialog != null && !viewpledgeDetialDialog.isShowing())){
    					setDataForViewPledgeDetailPopup(viewPledgesItem);
					}
				}
			});
		}
		
		return convertView;
	}
	

	
	/**
	 * Builds a new untitled Dialog on every call and stores it in the field, fills it from the
	 * item, then shows it. The back key cancels it, but a touch outside does not; the cancel
	 * button dismisses it.
	 */
	private void setDataForViewPledgeDetailPopup(ViewPledgesItem viewListItem) {
		
		viewpledgeDetialDialog = new Dialog(context);
		viewpledgeDetialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewpledgeDetialDialog.setContentView(R.layout.viewpledges_popup);
		viewpledgeDetialDialog.setCancelable(true);
		viewpledgeDetialDialog.setCanceledOnTouchOutside(false);
		
		TextView pledgehistory = (TextView)viewpledgeDetialDialog.findViewById(R.id.pledgehistory);
		TextView viewpledgeCreatedDateVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeCreatedDateVal);
		TextView viewpledgeDueDateVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeDueDateVal);
		TextView viewpledgeSystemDateVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeSystemDateVal);
		TextView viewpledgeActivityVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeActivityVal);
		TextView viewpledgeAgencyNameVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeAgencyNameVal);
		TextView viewpledgeAgencyRefNbrVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeAgencyRefNbrVal);
		TextView viewpledgeAmountVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeAmountVal);
		TextView viewpledgePaidAmountVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgePaidAmountVal);
		TextView viewpledgePaymentDateVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgePaymentDateVal);
		TextView viewpledgeCheckNbrVal = (TextView)viewpledgeDetialDialog.findViewById(R.id.viewpledgeCheckNbrVal);
	    
		Button bt_cancel=(Button)viewpledgeDetialDialog.findViewById(R.id.cancel);

		
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewpledgeDetialDialog.dismiss();
			}
		});
		
		// Any exception while filling the fields is printed, and the dialog is still shown with
		// the fields set so far.
		try{
			
			// Appends ': ' and the pledge number to the heading text that comes from the layout.
			pledgehistory.setText(pledgehistory.getText()+": "+viewListItem.getPledgenbr());
			viewpledgeCreatedDateVal.setText(viewListItem.getCreateddate());
			viewpledgeDueDateVal.setText(viewListItem.getDuedate());
			viewpledgeSystemDateVal.setText(viewListItem.getSystemdate());
			viewpledgeActivityVal.setText(viewListItem.getStatus());
			viewpledgeAgencyNameVal.setText(viewListItem.getAgencyname());
			viewpledgeAgencyRefNbrVal.setText(viewListItem.getAgencyrefnbr());
			viewpledgeAmountVal.setText(viewListItem.getPledgeamount());
			viewpledgePaidAmountVal.setText(viewListItem.getPaidamount());
			viewpledgePaymentDateVal.setText(viewListItem.getPaiddate());
			viewpledgeCheckNbrVal.setText(viewListItem.getChecknbr());
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		viewpledgeDetialDialog.show();
	}
	
	/**
	 * Caches one row's child views; pledgeDueAmount is set only on tablets.
	 */
	class MyViewHolder
	{
		TextView pledgeNbr;
		TextView pledgeAgencyName;
		TextView pledgeStatus;
		TextView pledgeAmount;
		TextView pledgeDueAmount;
	}

	
	/**
	 * Returns the first position characters plus '...' when title is longer than position,
	 * otherwise title itself; example: ('Community Fund', 10) gives 'Community ...'.
	 */
	public String ellipsis(String title, int position) {
		if (title.length() > position)
			return title.substring(0, position) + "...";
		else 
			return title;
	}
}
