/*
 * Shows account ledger rows from the shared AccLedgerPojo and opens a details dialog when a
 * Payment or Bill type cell is tapped. A tap writes that row's keys into the caller's inputData
 * map and starts BillNPaymntServices, a background task built on AccLedgerServices, with the row
 * position as its parameter. When the task finishes and the inherited editShn flag is false,
 * onPostExecute picks one of three dialogs: payment for "Payment", PPM bill when the selected
 * account's status contains "PPM", otherwise the standard bill. Each dialog reads its fields from
 * the returned node text through UtilMethods.getTheNodeValue, and reads the account number from
 * the "mbrsep" key of inputData.
 */
package com.cyradex.smartapps.adapters;

import android.app.Activity;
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

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AccLedgerListItem;
import com.cyradex.smartapps.pojo.AccLedgerPojo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.services.AccLedgerServices;
import com.cyradex.smartapps.services.PDFService;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class AcctLedgerListAdapter extends BaseAdapter{
	Context cntxt;
	/**
	 * Each dialog field gets a new Dialog every time its popup is built, and each cancel listener
	 * dismisses whatever that field holds when the button is pressed.
	 */
	Dialog acctLedgerPaymentDilog = null, acctLedgerBillDilog, acctLedgerPPMBillDilog;
	/**
	 * inputData is the caller's map and is changed on every tap, so keys from earlier requests
	 * stay in it; without a "mbrsep" entry, the toString call in a popup throws inside its try,
	 * and the fields after it stay empty.
	 */
	HashMap<String, Object> inputData;ArrayList<HashMap<String, String>> acctLedgerItems;
	private UtilMethods utils; private AccountDtls accountDtls; private DeviceConfig deviceConfig; private AccLedgerPojo ledgerPojo;

	/**
	 * The utility object and the three singletons are fetched once here, so rows always reflect
	 * whatever list the ledger pojo holds when getCount and getView run.
	 */
	public AcctLedgerListAdapter(ArrayList<HashMap<String, String>> acctLedgerItems,Context cntxt, HashMap<String, Object> inputData) 
	{
		this.acctLedgerItems = acctLedgerItems;
		this.cntxt = cntxt;
		this.inputData = inputData;
		this.utils = new UtilMethods(cntxt);
		this.accountDtls = AccountDtls.getAccountDtls();
		this.deviceConfig = DeviceConfig.getDeviceConfig();
		this.ledgerPojo = AccLedgerPojo.getAccLedgerPojo(cntxt);
	}

	@Override
	public int getCount() {
		// The row count comes from the ledger pojo, not from the acctLedgerItems argument; a null
		// item list gives zero rows.
		if(ledgerPojo.getLedgerItems() != null)
			return ledgerPojo.getLedgerItems().size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {		
		// Returns the position itself, not the ledger item.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AccLedgerListItem ledgerItem = ledgerPojo.getLedgerItems().get(position);

		// A new row is inflated on every call and convertView is never reused, so no view holder
		// is needed and every field is set fresh.
		LayoutInflater mInflater = (LayoutInflater)cntxt.getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.account_ledger_list_item,parent, false);
		TextView systemval = (TextView)convertView.findViewById(R.id.systemval);
		TextView typeval = (TextView)convertView.findViewById(R.id.typeval);
		TextView amountval = (TextView)convertView.findViewById(R.id.amountval);
		TextView balanceval = (TextView)convertView.findViewById(R.id.balanceval);
		// Keeps only the text before the first dot, so "10:15:30.000" is shown as "10:15:30".
		systemval.setText(new String(ledgerItem.getSystemTime()).split("\\.")[0]);
		typeval.setText(ledgerItem.getTransType());
		// Types other than Payment and Bill are tinted as plain text; those two are underlined to
		// mark them as tappable. The click listener below is still attached to every row.
		if(!(ledgerItem.getTransType().equals("Payment") || ledgerItem.getTransType().equals("Bill")))
			typeval.setTextColor(Color.parseColor("#1A5884"));
		else
		{
			SpannableString content = new SpannableString(typeval.getText().toString());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			typeval.setText(content);
		}
		
		// A null, blank or ".00" amount shows "$0.00"; any other value is shown as received with
		// "$" in front, e.g. "12.50" becomes "$12.50", with no number formatting. The balance
		// below follows the same rule.
		if(ledgerItem.getAmount() == null || ledgerItem.getAmount().trim().equals("") || ledgerItem.getAmount().trim().equals(".00"))
			amountval.setText("$0.00");
		else
			amountval.setText("$"+String.valueOf(ledgerItem.getAmount()));
		if(ledgerItem.getBalance() == null || ledgerItem.getBalance().trim().equals("") || ledgerItem.getBalance().trim().equals(".00"))
			balanceval.setText("$0.00");
		else
			balanceval.setText("$"+String.valueOf(ledgerItem.getBalance()));
		//only payment and bill entries open a details dialog
		typeval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The type is checked again because the listener is attached to all rows, so other
				// types do nothing when tapped.
				if(ledgerItem.getTransType().equals("Payment") || ledgerItem.getTransType().equals("Bill"))
				{
					// The account status and balance come from the member at
					// Data.Account.position, the currently selected account, while the other keys
					// describe the tapped row.
					inputData.put("method", "GetLedgerItemDetails");
					inputData.put("sourceSeqNo", ledgerItem.getSourceSeqNo());
					inputData.put("transType", ledgerItem.getTransType());
					inputData.put("accountStatus", accountDtls.getMemberList().get(Data.Account.position).getAccStatus());
					inputData.put("systemDate", ledgerItem.getSystemTime());
					inputData.put("transDate", ledgerItem.getTransDate());
					inputData.put("billType", ledgerItem.getTransDesc());
					inputData.put("accountBalance", accountDtls.getMemberList().get(Data.Account.position).getBalance());
					inputData.put("servtype", ledgerItem.getServType());
					// A new task is created for each tap. The position is passed as a string so
					// doInBackground can recover which row opened the request.
					BillNPaymntServices billNPaymntServices = new BillNPaymntServices(cntxt, inputData);
					billNPaymntServices.execute(String.valueOf(position));
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds and shows the payment dialog from the node text returned by the service. The back
	 * button closes it, but a touch outside does not.
	 */
	void setDataForPmtPopupNShow(String pmtNode)
	{
		acctLedgerPaymentDilog = new Dialog(cntxt);
		acctLedgerPaymentDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		acctLedgerPaymentDilog.setContentView(R.layout.acctledger_paymentpopup);			 
		acctLedgerPaymentDilog.setCancelable(true);
		acctLedgerPaymentDilog.setCanceledOnTouchOutside(false);
		TextView paymentinfo = (TextView)acctLedgerPaymentDilog.findViewById(R.id.paymentinfo);
		TextView acctnoval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.acctnoval);
		TextView paymentval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.paymentval);
		TextView amountval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.amountval);
		TextView memberval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.memberval);
		TextView depositval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.depositval);
		TextView otherdepval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.otherdepval);
		TextView checkval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.checkval);
		TextView appval = (TextView)acctLedgerPaymentDilog.findViewById(R.id.appval);
		Button cancelButton = (Button)acctLedgerPaymentDilog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				acctLedgerPaymentDilog.dismiss();				
			}
		});
		// The first exception stops the filling; fields after it keep their layout text, but the
		// dialog is still shown.
		try 
		{
			paymentinfo.setText(utils.getTheNodeValue(pmtNode, "Title"));
			acctnoval.setText(inputData.get("mbrsep").toString());
			paymentval.setText(utils.getTheNodeValue(pmtNode, "PaymentDate"));
			// Money fields get "$" in front of the raw node value, so an empty value shows as "$"
			// alone.
			amountval.setText("$"+utils.getTheNodeValue(pmtNode, "Amount"));
			memberval.setText("$"+utils.getTheNodeValue(pmtNode, "MemberFee"));
			depositval.setText("$"+utils.getTheNodeValue(pmtNode, "Deposit"));
			otherdepval.setText("$"+utils.getTheNodeValue(pmtNode, "OtherDeposit"));
			checkval.setText(utils.getTheNodeValue(pmtNode, "CheckNbr"));
			appval.setText(utils.getTheNodeValue(pmtNode, "ApprovedCode"));
		} 
		catch (Exception e) 
		{e.printStackTrace();}	
		
		acctLedgerPaymentDilog.show(); //showing the payment dialog
	}
	
	/**
	 * position indexes the ledger pojo again, so it must still match the list that was displayed
	 * when the row was tapped.
	 */
	void setDataForBillPopupNShow(final String billNode, int position)
	{
		AccLedgerListItem ledgerItem = ledgerPojo.getLedgerItems().get(position);
		acctLedgerBillDilog = new Dialog(cntxt);
		acctLedgerBillDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		acctLedgerBillDilog.setContentView(R.layout.acctledger_billpopup);			 
		acctLedgerBillDilog.setCancelable(true);
		acctLedgerBillDilog.setCanceledOnTouchOutside(false);
		TextView billinginfo = (TextView)acctLedgerBillDilog.findViewById(R.id.billinginfo);
		TextView acctnoval = (TextView)acctLedgerBillDilog.findViewById(R.id.acctnoval);
		TextView billval = (TextView)acctLedgerBillDilog.findViewById(R.id.billval);
		TextView dueval = (TextView)acctLedgerBillDilog.findViewById(R.id.dueval);
		TextView meterval = (TextView)acctLedgerBillDilog.findViewById(R.id.meterval);
		TextView usageval = (TextView)acctLedgerBillDilog.findViewById(R.id.usageval);
		TextView billtypeval = (TextView)acctLedgerBillDilog.findViewById(R.id.billtypeval);
		TextView balval = (TextView)acctLedgerBillDilog.findViewById(R.id.balval);
		TextView accbalval = (TextView)acctLedgerBillDilog.findViewById(R.id.accbalval);
		TextView pdfLink = (TextView)acctLedgerBillDilog.findViewById(R.id.pdfLink);
		TextView lblTotalUsage = (TextView)acctLedgerBillDilog.findViewById(R.id.lblTotalUsage);
		Button cancel = (Button)acctLedgerBillDilog.findViewById(R.id.cancel);
		SpannableString content = new SpannableString("View PDF Bill");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		pdfLink.setText(content);
		// This local copy hides the field and is final so the PDF link listener can use it.
		final UtilMethods utils = new UtilMethods(cntxt);
		
		cancel.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				acctLedgerBillDilog.dismiss();
			}
		});
		// The PDF link adds this bill's BillingDate to the shared inputData and hands the whole
		// map to PDFService.
		pdfLink.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				inputData.put("BillingDate", utils.getTheNodeValue(billNode, "BillingDate"));
				PDFService pdfServices = new PDFService(cntxt, inputData);
				pdfServices.execute();
			}
		});
		try 
		{
			// Picks the usage unit label from the row's service type: "01" gives GAL and "02"
			// gives CCF, while null, empty, "00" or any other code keeps KWH. An error reading the
			// type also keeps KWH.
			String servType = null;
			String strTotalUsageUOM = "Total Usage (KWH)";
			try
			{
				servType = ledgerItem.getServType();
				if(servType != null && (servType.length()>0) && !servType.equals("00"))
				{
					if(servType.equals("01"))
						strTotalUsageUOM = "Total Usage (GAL)";
					else if(servType.equals("02"))
						strTotalUsageUOM = "Total Usage (CCF)";
				}
			}
			catch(Exception ee){}
			
			billinginfo.setText(utils.getTheNodeValue(billNode, "Title"));
			acctnoval.setText(inputData.get("mbrsep").toString());
			billval.setText(utils.getTheNodeValue(billNode, "BillingDate"));
			dueval.setText(utils.getTheNodeValue(billNode, "DueDate"));
			meterval.setText(utils.getTheNodeValue(billNode, "MeterReadDate"));
			usageval.setText(utils.getTheNodeValue(billNode, "TotalUsage"));
			billtypeval.setText(utils.getTheNodeValue(billNode, "BillType"));
			// The first balance is the ledger row's own balance, and the second is the current
			// balance of the selected account.
			balval.setText("$"+ledgerItem.getBalance().toString());
			accbalval.setText("$"+accountDtls.getMemberList().get(Data.Account.position).getBalance());
			lblTotalUsage.setText(strTotalUsageUOM);
		} 
		catch (Exception e) 
		{e.printStackTrace();}	
		
		acctLedgerBillDilog.show(); //showing the bill dialog
	}
	
	/**
	 * createPPMDialog must run first, because initNSetDataForUIPPM looks up its views in the
	 * dialog it creates.
	 */
	void setDataForPPMBillPopupNShow(String ppmBillNode)
	{
		createPPMDialog();
		initNSetDataForUIPPM(ppmBillNode);	
		acctLedgerPPMBillDilog.show(); //showing the PPM BillDialog
	}
	
	private void initNSetDataForUIPPM(String ppmBillNode)
	{
		TextView billinginfo = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.billinginfo);
		TextView acctnoval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.acctnoval);
		TextView dateval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.dateval);
		TextView meterval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.meterval);
		TextView usageval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.usageval);
		TextView chrgval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.chrgval);
		TextView bseChrgval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.bseChrgval);
		TextView misechrgval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.misechrgval);
		TextView lcltxval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.lcltxval);
		TextView frnchstxval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.frnchstxval);
		TextView ppmbalval = (TextView)acctLedgerPPMBillDilog.findViewById(R.id.ppmbalval);
		
		Button cancel = (Button)acctLedgerPPMBillDilog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				acctLedgerPPMBillDilog.dismiss();
        
			}
		});
		// Every money field below gets "$" in front of the raw node value; an exception stops the
		// filling at that field.
		UtilMethods methods = new UtilMethods(cntxt);
		try 
		{
			billinginfo.setText(methods.getTheNodeValue(ppmBillNode, "Title"));
			acctnoval.setText(inputData.get("mbrsep").toString());
			dateval.setText(methods.getTheNodeValue(ppmBillNode, "Date"));
			meterval.setText(methods.getTheNodeValue(ppmBillNode, "MeterReadDate"));
			usageval.setText(methods.getTheNodeValue(ppmBillNode, "TotalUsage"));
			
			chrgval.setText("$" + methods.getTheNodeValue(ppmBillNode, "Charges"));
			bseChrgval.setText("$" + methods.getTheNodeValue(ppmBillNode, "BaseCharge"));
			misechrgval.setText("$" + methods.getTheNodeValue(ppmBillNode, "MiscellaneousCharge"));
			lcltxval.setText("$" + methods.getTheNodeValue(ppmBillNode, "LocalTax"));
			frnchstxval.setText("$" + methods.getTheNodeValue(ppmBillNode, "FranchiseTax"));
			ppmbalval.setText("$" + methods.getTheNodeValue(ppmBillNode, "PPMBalance"));
		} 
		catch (Exception e) {e.printStackTrace();}	
	}
	
	private void createPPMDialog()
	{
		acctLedgerPPMBillDilog = new Dialog(cntxt);
		acctLedgerPPMBillDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		acctLedgerPPMBillDilog.setContentView(R.layout.acctledger_ppmbillpopup);			 
		acctLedgerPPMBillDilog.setCancelable(true);
		acctLedgerPPMBillDilog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Runs the ledger detail request and, on completion, routes the result to the matching popup.
	 * The constructor reads "transType" at creation time, so the click handler writes it into
	 * inputData before creating the task.
	 */
	class BillNPaymntServices extends AccLedgerServices
	{
		int pos;
		String transType = "";
		public BillNPaymntServices(Context context, HashMap<String, Object> inputData) 
		{
			super(context, inputData);
			transType = inputData.get("transType").toString();
		}
		@Override
        protected String doInBackground(String... params){
			// params[0] is the row position string passed to execute by the click handler.
			pos = Integer.parseInt(params[0]); // The position of the list item that was clicked
			return super.doInBackground(params);
        }
        @Override
        protected void onPostExecute(String resultNode)
        {
        	super.onPostExecute(resultNode);
        	// editShn is inherited from AccLedgerServices; a dialog opens only when it is false.
        	if(!editShn)
        	{
        		// Only Payment and Bill taps start this task, so every non-Payment result is
        		// handled as a bill.
        		if(transType.trim().equals("Payment"))
            		setDataForPmtPopupNShow(resultNode);
        		else
        		{
        			// The PPM check reads the selected account's status when the task finishes,
        			// not when the row was tapped.
        			if(accountDtls.getMemberList().get(Data.Account.position).getAccStatus().contains("PPM"))
        			{
        				setDataForPPMBillPopupNShow(resultNode);
        			}
        			else
        			{
        				setDataForBillPopupNShow(resultNode, pos);
        			}
        		}
        	}
        }
	}
}
