/*
 * Builds the make-a-payment screen, for one account or for several, as a regular payment or as an
 * invoice payment, and hands the chosen amount and payment method on to the next screen.
 * onCreateView runs a fixed sequence. It looks up views, then decides between the single and
 * multiple account layouts and which stored credit card and e-check profiles to offer, then fills
 * in amounts and preselects a method, then attaches listeners. State is shared through singletons
 * (PayMembersList, PaymentPojo, PayControlFlags, PayInputCC/PayInputEC) that the confirmation and
 * profile screens read later. Tapping Pay validates in order before moving on: amount, validator
 * message, maximum limit, card expiry and security code.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.PaymentListAdapter;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.PayInputCC;
import com.cyradex.smartapps.pojo.PayInputEC;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.pojo.PaymentPojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.util.PaymentValidator;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.PaymentConfirmation_xlarge;
import com.cyradex.smartapps.xlarge.PaymentProfile_xlarge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PaymentRedesign extends AppFragmentManager{

	TextView paymentamount;
	private LinearLayout payLay;
	private LinearLayout invoicePayLay;
	private LinearLayout singleAcctLay;
	private LinearLayout multipleAcctLay;
	private TextView accountVal;
	private TextView balanceVal;
	private TextView shareVal;
	private EditText otherAmtVal;
	private TextView dmBalanceVal;
	private TextView totalShareSpace;
	private TableRow share_lay;
	private TextView totalPayAmtValue;
	private TableRow dmbal_lay;
	private ListView mulPayList;
	private RadioButton ccButton;
	private RadioButton ecButton;
	private RadioButton profileButton;
	private LinearLayout ccLayout;
	private LinearLayout ecLayout;
	private ImageView ccImage;
	private PayMembersList payMembersList;
	private TextView share_verbiage;
	private PaymentListAdapter paymentListAdapter;
	private EditText cvv;
	private Button pay;
	private PaymentPojo paymentPojo;
	private PayControlFlags payControlFlags;
	private PaymentValidator paymentValidator;
	private UtilMethods utilMethods;
	/**
	 * Cleared only in arrangeUI when getParam431() is 0. When false, every security code check is
	 * skipped and no CVV is copied to the profile.
	 */
	boolean validateScode = true;
	/**
	 * Set by arrangeUI when exactly one pay member exists. It selects the single-account edit
	 * field over the list adapter in every later step.
	 */
	private boolean singleAccPay = false;
	private View layout_view;
	/**
	 * Kept as a field so the Cancel button's listener can dismiss the dialog it belongs to.
	 */
	AlertDialog expAlert;
	private TextView inv_bal_title_star;
	private TextView inv_bal_star;
	private View shareTitle;
	/**
	 * Indexes understood by checkRadio, which keeps exactly one of the three method buttons
	 * checked.
	 */
	private static final int CC_btn = 0;
	private static final int EC_btn = 1;
	private static final int profile_btn = 2;
	/**
	 * True when the first pay member's status contains "PPM". Together with singleAccPay it hides
	 * the share row.
	 */
	boolean isPPM = false;
	/**
	 * Static and shared: chargealert rewrites its message and button on each call. initReferences
	 * rebuilds it as non-cancelable.
	 */
	protected static AlertDialog.Builder alertbox;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Menu selection, current fragment and page markers are set before the parent's
		// onCreateView runs.
		Menus.getMenusData().setGroupPos(Data.Account.PAYMENT_GROUP_POSITION);
		AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setSelectMenu("MakePayment");
		currentFragment=this;
			
		currentPage = "Payment";	
		Data.Account.currentActivity=7;
		super.onCreateView(inflater, container, savedInstanceState);
		layout_view = inflater.inflate(R.layout.payment_redesign, container, false);
		// Order matters. initReferences binds the views. arrangeUI sets singleAccPay and may hide
		// the card or check layouts. initDataUI relies on both for the default radio choice.
		// setListeners needs singleAccPay to decide on the focus listener.
		initReferences();
		arrangeUI();
		initDataUI();
		loadData();
		setListeners();
		return layout_view;
	}
	
	private void initReferences(){
		
		paymentPojo = PaymentPojo.getPaymentPojo(getActivity());
		payMembersList = PayMembersList.getPayMembersList();
		payControlFlags = PayControlFlags.getPayControlFlags();
		paymentValidator = new PaymentValidator();
		utilMethods  = new UtilMethods();
		// Reads element 0, so the pay member list must be non-empty when this screen is created.
		isPPM = payMembersList.getPayMembers().get(0).getAccStatus().contains("PPM");
		
		// getView() here falls back to layout_view, because the fragment's own view is not
		// attached until onCreateView returns.
		if(!deviceConfig.getIsXlargeScreen()){
			((TextView) getView().findViewById(R.id.accountname)).setText("Payment");
			((TextView) getView().findViewById(R.id.accountno)).setText(accountDtls.getMemberList().get(pos).getMemberSep());
		}
		
		payLay = (LinearLayout) getView().findViewById(R.id.payLay);
		invoicePayLay = (LinearLayout) getView().findViewById(R.id.invoicePayLay);
		// The invoice and regular layouts have separate view ids. The same fields are bound to
		// whichever set is shown, so all later code works on either layout unchanged.
		if(payControlFlags.isInvoicePayment()){
			invoicePayLay.setVisibility(View.VISIBLE);
			payLay.setVisibility(View.GONE);
			
			singleAcctLay = (LinearLayout) getView().findViewById(R.id.invoiceSingleAcctLay);
			multipleAcctLay = (LinearLayout) getView().findViewById(R.id.invoiceMultipleAcctLay);
			
			accountVal = (TextView) getView().findViewById(R.id.invoiceAccountVal);
			balanceVal = (TextView) getView().findViewById(R.id.invoiceBalanceVal);
			shareVal = (TextView) getView().findViewById(R.id.shareVal_inv);
			otherAmtVal = (EditText) getView().findViewById(R.id.invoiceOtherAmtVal);
			totalPayAmtValue =  (TextView) getView().findViewById(R.id.invoiceTotalPayAmtValue);
			mulPayList = (ListView) getView().findViewById(R.id.invoiceMulPayList);
			shareTitle = (View) getView().findViewById(R.id.shareTitle_inv);
			totalShareSpace = (TextView)  getView().findViewById(R.id.totalShareSpace_inv);
			share_lay = (TableRow)  getView().findViewById(R.id.share_lay_inv);
			
		}else{
			payLay.setVisibility(View.VISIBLE);
			invoicePayLay.setVisibility(View.GONE);
			
			singleAcctLay = (LinearLayout) getView().findViewById(R.id.singleAcctLay);
			multipleAcctLay = (LinearLayout) getView().findViewById(R.id.multipleAcctLay);
			
			accountVal = (TextView) getView().findViewById(R.id.accountVal);
			balanceVal = (TextView) getView().findViewById(R.id.balanceVal);
			shareVal = (TextView) getView().findViewById(R.id.shareVal);
			otherAmtVal = (EditText) getView().findViewById(R.id.otherAmtVal);
			totalPayAmtValue =  (TextView) getView().findViewById(R.id.totalPayAmtValue);
			mulPayList = (ListView) getView().findViewById(R.id.mulPayList);
			shareTitle = (View) getView().findViewById(R.id.shareTitle);
			totalShareSpace = (TextView)  getView().findViewById(R.id.totalShareSpace);
			share_lay = (TableRow)  getView().findViewById(R.id.share_lay);
		}
		
		share_verbiage = (TextView) getView().findViewById(R.id.share_verbiage);
		inv_bal_title_star = (TextView) getView().findViewById(R.id.inv_bal_title_star);
		inv_bal_star = (TextView) getView().findViewById(R.id.inv_bal_star);
		
		dmBalanceVal  = (TextView) getView().findViewById(R.id.dmBalanceVal);
		dmbal_lay = (TableRow) getView().findViewById(R.id.dmbal_lay);
		
		ccButton = (RadioButton) getView().findViewById(R.id.ccButton);
		ecButton = (RadioButton) getView().findViewById(R.id.ecButton);
		profileButton = (RadioButton) getView().findViewById(R.id.profileButton);
		cvv = (EditText) getView().findViewById(R.id.cvv);
		ccImage = (ImageView) getView().findViewById(R.id.ccImage);
		
		ccLayout = (LinearLayout) getView().findViewById(R.id.ccLayout);
		ecLayout = (LinearLayout) getView().findViewById(R.id.ecLayout);
		pay = (Button) getView().findViewById(R.id.pay);
		alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setCancelable(false);
		
		paymentamount = (TextView) getView().findViewById(R.id.paymentamount);
		// Checks the account at pos in accountDtls, not the pay member list, when deciding the
		// amount label.
		if(accountDtls.getMemberList().get(pos).getAccStatus().contains("PPM")){
			paymentamount.setText("Payment Amount");
		}
	}
	
	/**
	 * Switches between the three buttons by hand. Every button except the chosen one is unchecked,
	 * so at most one method stays selected.
	 */
	private void checkRadio(int btnIndex) {
		switch (btnIndex) {
		case CC_btn:
			ccButton.setChecked(true);
			ecButton.setChecked(false);
			profileButton.setChecked(false);
			break;
		case EC_btn:
			ccButton.setChecked(false);
			ecButton.setChecked(true);
			profileButton.setChecked(false);
			break;
		case profile_btn:
			ccButton.setChecked(false);
			ecButton.setChecked(false);
			profileButton.setChecked(true);
			break;
		}
	}
	
	private void initDataUI(){
		
		// A single account shows its own balance, share and editable amount. Multiple accounts
		// show a list whose adapter reports edits back through payAmtChangeListener.
		if(singleAccPay){
			accountVal.setText(payMembersList.getPayMembers().get(0).getPayMember());
			balanceVal.setText(formatter.format(payMembersList.getPayMembers().get(0).getBalance()));
			shareVal.setText(formatter.format(payMembersList.getPayMembers().get(0).getShareAmount()));
			otherAmtVal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
			otherAmtVal.setText(formatter.format(payMembersList.getPayMembers().get(0).getEnteredAmount()));
			// Only a DM status of 0 or 1 shows the DM balance row. Any other value hides it.
			double dmBalanceValue = payMembersList.getPayMembers().get(0).getDmStatus();
			if(dmBalanceValue == 0 || dmBalanceValue == 1){
				dmbal_lay.setVisibility(View.VISIBLE);
				dmBalanceVal.setText(utilMethods.getFormatter().format(payMembersList.getPayMembers().get(0).getDm_Balance()));
			}else{
				dmbal_lay.setVisibility(View.GONE);
			}
		}else{
			calculateTotalPayAmt(); // Setting the calculated Value
			paymentListAdapter = new PaymentListAdapter(getActivity(),payAmtChangeListener);
			mulPayList.setAdapter(paymentListAdapter);
		}
		
		if(payControlFlags.isInvoicePayment())
			share_verbiage.setText(R.string.share_verbiage_inv);
		else
			share_verbiage.setText(R.string.share_verbiage);
		
		
		if(payControlFlags.isShareEnable()){
			shareTitle.setVisibility(View.VISIBLE);
			totalShareSpace.setVisibility(View.VISIBLE);
			
			inv_bal_title_star.setVisibility(View.VISIBLE);
			inv_bal_star.setVisibility(View.VISIBLE);
			
			// Sharing is enabled but a single PPM account still hides the share row and its
			// wording.
			if(isPPM && singleAccPay){
				share_lay.setVisibility(View.GONE);
				share_verbiage.setVisibility(View.GONE);
			}else{
				share_lay.setVisibility(View.VISIBLE);
				share_verbiage.setVisibility(View.VISIBLE);
			}
								
			
		}else{
			inv_bal_title_star.setVisibility(View.GONE);
			inv_bal_star.setVisibility(View.GONE);
			share_verbiage.setVisibility(View.GONE);
			shareTitle.setVisibility(View.GONE);
			totalShareSpace.setVisibility(View.GONE);
			share_lay.setVisibility(View.GONE);
		}
		
		
		
		 // With no stored type, the first visible option is preselected in the order card, check,
		 // profile. A stored "CC", "EC" or "Other" restores the earlier choice. Any other string
		 // leaves all three as they were.
		 if(payMembersList.getPaymentType() == null){
			if(ccLayout.getVisibility() != View.GONE) {
				checkRadio(CC_btn);
			} else if(ecLayout.getVisibility() != View.GONE){
				checkRadio(EC_btn);
			} else {
				checkRadio(profile_btn);
			}
		}else if(payMembersList.getPaymentType().equals("CC")){
			checkRadio(CC_btn);
		}else if(payMembersList.getPaymentType().equals("EC")){
			checkRadio(EC_btn);
		}else if(payMembersList.getPaymentType().equals("Other")){
			checkRadio(profile_btn);
		} 


		 // The button label depends on the case. An invoice payment reads "Pay". A non-PPM single
		 // account with a balance at or below zero reads "Pay Early". A PPM account whose paid
		 // amount is at or below zero reads "Reload Account". Otherwise the layout's label stays.
		 if(payControlFlags.isInvoicePayment()){
			 pay.setText("Pay");
		 }else if(singleAccPay){
			 String retMsg = payMembersList.getPayMembers().get(0).getAccStatus();
			 double balanceAmount = 0;
			 double PPMAmount = 0;
			 // A failed read leaves the amount at 0, which counts as a zero balance in the label
			 // checks below.
			 try {
				 balanceAmount = payMembersList.getPayMembers().get(0).getBalance();
			 }catch(Exception e){
				 
			 }
			 
			 try {
				 // Commas are stripped before parsing, so "1,250.00" gives 1250.0. A null or
				 // unparsable value leaves PPMAmount at 0.
				 PPMAmount = Double.parseDouble(payMembersList.getPayMembers().get(0).getPPMAmtPaid().replace(",", ""));
			 }catch(Exception e){
				 
			 }
			 
			 if (balanceAmount <= 0 && retMsg != null && !retMsg.contains("PPM")) {
				 pay.setText("Pay Early");
			 }

			 if(retMsg != null &&  retMsg.contains("PPM") && PPMAmount <= 0){
				 pay.setText("Reload Account");
			 }
		 }
			
	}
	
	private void loadData(){
		// Each creation of the screen starts with the new-profile flag off. navigateProfileScreen
		// later turns it on.
		payMembersList.setNewProfile(false);
	}
	
	private void setListeners(){
		pay.setOnClickListener(payClickListener);
		// Only the single-account field gets the focus normalizer. List rows are handled by the
		// adapter.
		if(singleAccPay)
		otherAmtVal.setOnFocusChangeListener(focusChangeListener);
		
		ccButton.setOnClickListener(radioListener);
		ecButton.setOnClickListener(radioListener);
		profileButton.setOnClickListener(radioListener);
	}
	
	
	private void arrangeUI(){
		
		// One member selects the single layout and more than one selects the list. A count of zero
		// changes neither layout and leaves singleAccPay false.
		if(payMembersList.getPayMembers().size() == 1){
			singleAccPay = true;
			singleAcctLay.setVisibility(View.VISIBLE);
			multipleAcctLay.setVisibility(View.GONE);
		}else if(payMembersList.getPayMembers().size() > 1){
			singleAccPay = false;
			singleAcctLay.setVisibility(View.GONE);
			multipleAcctLay.setVisibility(View.VISIBLE);
		}
		
		
		// The position in these two arrays matches the profile card type minus one: 1 VISA, 2
		// Mastercard, 3 Discover, 4 AMEX.
		String[] cardTypeStr = {"VISA", "Mastercard", "Discover", "AMEX"};
		int[] ccImgRes = {R.drawable.visa,  R.drawable.master,  R.drawable.discover,  R.drawable.american};
		String[] cardTypes = appSettings.getCardTypes() == null ? new String[0] : appSettings.getCardTypes().toArray(new String[appSettings.getCardTypes().size()]);
		
		// Renames the settings' card names to the spellings in cardTypeStr so the contains check
		// below can match them.
		for(int i=0;i<cardTypes.length;i++){
			if(cardTypes[i].equals("American Express")){
				cardTypes[i] = "AMEX";
			}
			if(cardTypes[i].equals("Visa")){     
				cardTypes[i] = "VISA";
			} 
			if(cardTypes[i].equals("Master")){     
				cardTypes[i] = "Mastercard";
			}
		}  
		
		ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(cardTypes)); 
		CreditCardProfile cardProfile = paymentPojo.getCreditCardProfile();
		
		// The stored card is offered only when all of these hold: cards are not disabled, card
		// payment is enabled, a card profile exists, and its type is among the allowed types. A
		// null allowed-type list allows any type.
		if (!appSettings.getDisableCreditCard() && appSettings.getPaymentCCEnabled() != 0 && paymentPojo.getCreditCardProfile() != null && (appSettings.getCardTypes() == null || arrayList.contains(cardTypeStr[paymentPojo.getCreditCardProfile().getCardType()-1]))) {
			// A null card number falls back to the token. Only the last four characters are shown.
			// For example, "4111111111111111" shows as "1111", and a value of four characters or
			// fewer is kept whole.
			String cardNumber = "";
			if(cardProfile.getCardNumber() == null){
				cardNumber = "" + cardProfile.getToken();
			}else{
				cardNumber = "" +cardProfile.getCardNumber();
			}
			if (cardNumber.length() > 0) {
				int length = cardNumber.length();
				if (length > 4)
					cardNumber = cardNumber.substring(length - 4, length);
				else
					cardNumber = cardNumber.substring(0, length);
			} else {
				cardNumber = "";
			}

			ccButton.setText(cardTypeStr[cardProfile.getCardType() -1] + " ending in " + cardNumber);
			ccImage.setImageResource(ccImgRes[cardProfile.getCardType()-1]);
				// A getParam431() of 0 hides the CVV field and turns off every security code check
				// at Pay time.
				if(appSettings.getParam431() == 0){
					validateScode = false;
					cvv.setVisibility(View.GONE);
				} else {
					cvv.setVisibility(View.VISIBLE);
					cvv.setText("");
				}
		} else {
			ccLayout.setVisibility(View.GONE);
		}

		UtilMethods.getCurrentAccountMember();
		// Hides the card option again if cards are disabled, there is no profile, or any pay
		// member has ccallow set to 1. This last case can hide a card the check above allowed.
		if (appSettings.getDisableCreditCard() || paymentPojo.getCreditCardProfile() == null) {
				ccLayout.setVisibility(View.GONE);
		}else if(hasCCAllowMembers()){
			ccLayout.setVisibility(View.GONE);
		}

		// The e-check option is offered only if e-check is on and enabled, a check profile exists,
		// and no pay member has checkCode 1. Its label is masked to the last four digits the same
		// way as the card.
		if(appSettings.getEcheck() != 0 && appSettings.getPaymentECEnabled() != 0 && !hasCheckCodePayMembers() && paymentPojo.getECheckProfile() != null){
			String accountNumber = "" + paymentPojo.getECheckProfile().getBankAcctNumber();
			if (accountNumber.length() > 0) {
				int length = accountNumber.length();
				if (length > 4)
					accountNumber = accountNumber.substring(length - 4, length);
				else
					accountNumber = accountNumber.substring(0, length);
			} else {
				accountNumber = "";
			}
			ecButton.setText("Account ending in " + accountNumber);
		} else {
			ecLayout.setVisibility(View.GONE);
		}
		
		// The profile button label reflects how many stored methods remain visible: none, both, or
		// one of the two.
		if (ccLayout.getVisibility() == View.GONE && ecLayout.getVisibility() == View.GONE)// Neither Credit card nor e-check
			profileButton.setText("Choose a payment method");
		else if(ccLayout.getVisibility() == View.VISIBLE && ecLayout.getVisibility() == View.VISIBLE)//Both Credit card and e-check
			profileButton.setText("Update a payment method");
		else		
			profileButton.setText("Update/Choose another payment method");
		
		// These warnings apply only to the single-pay path and look at the account at pos. Hiding
		// the layouts was already handled above.
		if (appSettings.getEcheck()!=0 && paymentPojo.getECheckProfile() != null) {
			if (accountDtls.getMemberList().get(pos).getCheckCode() == 1 && payControlFlags.isFromSinglePay()) {
				new AlertBoxes().alertUtil(getActivity(),"E-Check: Checks are not allowed for this account.");
			}
		}
		
		if (paymentPojo.getCreditCardProfile() != null) {
			if (payControlFlags.isFromSinglePay()) {
				if (accountDtls.getMemberList().get(pos).getCcallow() == 1) {
					new AlertBoxes().alertUtil(getActivity(),"Credit-Card: Cards are not allowed for this account.");
				}
			}


		}
	}
	
	/**
	 * Returns the inflated layout while the fragment's own view is still null. This lets the
	 * lookups during onCreateView succeed.
	 */
	@Override
	public View getView() {
		View rootView = super.getView();
        if (rootView == null) {
            return layout_view;
        }
		return rootView;
	}
	
	
	/**
	 * Check if it has Checkcode payments  
	 */
	private boolean hasCheckCodePayMembers(){
		// Returns true as soon as any pay member has checkCode equal to 1. An empty list gives
		// false.
		boolean hasCheckCode = false;
		for (int i = 0; i < payMembersList.getPayMembers().size(); i++) {
			if(payMembersList.getPayMembers().get(i).getCheckCode()==1){
				hasCheckCode = true;
				break;
			}
		}
		return hasCheckCode;
	}
	
	/**
	 * Returns true as soon as any pay member has ccallow equal to 1. An empty list gives false.
	 */
	private boolean hasCCAllowMembers(){
		boolean hasCCallow =false;
		for (int i = 0; i < payMembersList.getPayMembers().size(); i++) {
			if(payMembersList.getPayMembers().get(i).getCcallow()==1){
				hasCCallow = true;
				break;
			}
		}
		return hasCCallow;
	}

	/**
	 * Called by the list adapter when a row amount changes, so the total is recomputed from every
	 * member.
	 */
	private PaymentListAdapter.PayAmtChangeListener payAmtChangeListener = new PaymentListAdapter.PayAmtChangeListener() {
		@Override
		public void onPayAmtChange(){
			calculateTotalPayAmt();
		}
	};	
	
	/**
	 * Sums each member's entered amount, stores the sum on the pay list, and shows it formatted.
	 * For example, 10.00 and 5.50 give 15.50.
	 */
	private void calculateTotalPayAmt(){
		double totalAmount = 0;
		for (int i = 0; i < payMembersList.getPayMembers().size(); i++) {
			PayMember payMember = payMembersList.getPayMembers().get(i);
			totalAmount += payMember.getEnteredAmount();
		}
		payMembersList.setTotalAmount(totalAmount);
		totalPayAmtValue.setText(formatter.format(totalAmount));
	}
	
	
	
	
	/**
	   * Reads an amount typed without a decimal point as cents.
	   */
	  private String getdecimal(String amt){
			// An empty string becomes "0.00". A string without a dot is divided by 100, so "1234"
			// gives "12.34". A string with a dot is returned as given.
			if (amt.isEmpty()) {
				amt = "0.00";
				return amt;
			}
			
			if (!amt.contains(".")) {
				amt = Double.parseDouble(amt)/100 + "";
				return amt;
			} else {
				amt =  "" + amt;
			}
			return amt;
		}

	/**
	 * Runs on both gaining and losing focus. Each time it normalizes the field, writes the value
	 * to member 0, and on gaining focus puts back the plain text without commas for editing.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = ((EditText)v);
			
			String amount = ((EditText)v).getText().toString().trim().replace(",", "");
			if(amount.length() > 0){
				// A lone "." cannot be parsed, so it is treated as zero.
				if(amount.length() == 1 && amount.equals(".")){
					((EditText)v).setText("0.00");
					payMembersList.getPayMembers().get(0).setEnteredAmount(0);
				}else{
					try{
						// Commas are removed first, so "1,234" becomes "1234". The no-dot rule
						// then reads it as 12.34. Any parse failure resets the field and stored
						// amount to zero.
						double val = Double.parseDouble(getdecimal(amount));
						((EditText)v).setText(formatter.format(val));
						payMembersList.getPayMembers().get(0).setEnteredAmount(val);
					}catch(Exception e){
						((EditText)v).setText("0.00");
						payMembersList.getPayMembers().get(0).setEnteredAmount(0);
					}
				}
			}else{
				((EditText)v).setText("0.00");
				payMembersList.getPayMembers().get(0).setEnteredAmount(0);
			}
			
			if(hasFocus)
				editText.setText(amount);
		}
		
	};
	

	/**
	 * In list mode the adapter is refreshed before the total is read. The formatted total is then
	 * parsed back from the text view.
	 */
	private double getPayAmount(){
		if (!singleAccPay) {
			paymentListAdapter.refreshFields();
		}
		
		String amount;
		
		// In single mode the raw field text is read. If focus never left the field, a typed "500"
		// passes through getdecimal as 5.00.
		if(singleAccPay)
			amount = otherAmtVal.getText().toString().trim();
		else
			amount = totalPayAmtValue.getText().toString().trim();
		double val;
		if(!amount.isEmpty()){
			val = Double.parseDouble(getdecimal(amount.replace(",", "")));
		}else{
			val = Double.parseDouble(getdecimal(""));
		}
		// The parsed amount is written back so the field or total shows the value actually being
		// paid.
		if(singleAccPay){
			payMembersList.getPayMembers().get(0).setEnteredAmount(val);
			otherAmtVal.setText(formatter.format(val));
		}
		else{
			totalPayAmtValue.setText(formatter.format(val));
		}
		return val;
	}
	
	public View.OnClickListener payClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			double totalAmount = getPayAmount();
			String retMsg = null ;
			// Invoice payments skip the validator, so retMsg stays null for them.
			if(!payControlFlags.isInvoicePayment()){
				if(singleAccPay)
					retMsg = paymentValidator.validatePayment(payMembersList.getPayMembers().get(0).getPayMember(), payMembersList.getPayMembers().get(0).getAccStatusCode(), payMembersList.getPayMembers().get(0).getBalance()+"",payMembersList.getPayMembers().get(0).getEnteredAmount()+"");
				else
					retMsg = paymentValidator.validateMulPayments(payMembersList.getPayMembers());
			}
			
			// Checked before the zero-total test, so a multi-invoice row at zero shows its own
			// message and stops here.
			if(isInvoiceAmtZero()){
				return;
			}
			if(totalAmount <= 0){
				if(singleAccPay)
					new AlertBoxes().alertUtil(getActivity(), "Payment Amount: The payment amount can not be zero.");
				else
					new AlertBoxes().alertUtil(getActivity(), "Total Amount: The total amount can not be zero.");	
			}else if(retMsg != null){
				new AlertBoxes().alertUtil(getActivity(), retMsg);	
			}else{
				// The total is stored before either path, so the profile and confirmation screens
				// can read it.
				payMembersList.setTotalAmount(totalAmount);
				// Choosing profile goes straight to the profile screen with no limit, expiry or
				// CVV checks.
				if(profileButton.isChecked()){
					payMembersList.setPaymentType("Other");
					navigateProfileScreen(new Bundle());
				} else if(ccButton.isChecked() || ecButton.isChecked()){
					payMembersList.setNewProfile(false);
				
					// The maximum limit is checked before the payment type is recorded.
					if(isPayAmountExceed(totalAmount)){
						return;
					}else{
						
						if(ccLayout.getVisibility() != View.GONE && ccButton.isChecked()){
							payMembersList.setPaymentType("CC");
						}else if(ecLayout.getVisibility() != View.GONE && ecButton.isChecked()){
							payMembersList.setPaymentType("EC");	
						}
						
						if(ccLayout.getVisibility() != View.GONE && ccButton.isChecked()){
							// The card type is turned into a string and matched by digit. Types 1
							// to 3 need a 3-digit code and type 4 needs 4 digits, in line with the
							// cardTypeStr order.
							String cardType = ""+ paymentPojo.getCreditCardProfile().getCardType();
							String SecurityCode = cvv.getText().toString();
							
							// Expiry is checked before the security code. On an expired card, the
							// dialog offers to edit the profile instead.
							if (isCCExpired()) {
								displayExpAlert();
								return;
							} else if(SecurityCode != null && SecurityCode.isEmpty() && validateScode == true){
								chargealert("Security Code: The required field is empty.");
								cvv.requestFocus();
								return;
							} else if((cardType.contains("1") || cardType.contains("2") || cardType.contains("3")) && SecurityCode.length() != 3 && validateScode == true){
								chargealert("Security Code: Security Code must contain 3 digits.");
								cvv.requestFocus();
								return;
							} else if(cardType.contains("4") && SecurityCode.length() != 4 && validateScode == true){
								chargealert("Security Code: Security Code must contain 4 digits.");
								cvv.requestFocus();
								return;
							} else {
								// The entered CVV is attached to the shared card profile, which
								// makePayInput then hands on.
								if(validateScode == true)
									paymentPojo.getCreditCardProfile().setCVV(SecurityCode);
							}
						}
						
						Bundle bundle = new Bundle();
						bundle.putInt("position", pos);
					    bundle.putString("mbrsep", mbrsep);
					    // Both stored profiles are copied into the input singletons just before
					    // leaving for the confirmation screen.
					    makePayInput();
						// Large screens open a separate activity. Other screens swap the main
						// fragment through MainActivity.
						if(Data.Account.xlargeScreen){
							Intent i = new Intent(getActivity(), PaymentConfirmation_xlarge.class);
							i.putExtras(bundle);
							startActivity(i);
						}else{
							MainActivity.fragment = new PaymentConfirmation();
							MainActivity.fragment.setArguments(bundle);
							MainActivity.arrangeMenu2();
						}
					}
				}
			}
		}

	};
	
	
	/**
	 * Only the selected, visible method is checked. Limits come as strings with commas removed, so
	 * a "2,500.00" limit rejects a 2600.00 total with an alert and returns true.
	 */
	private boolean isPayAmountExceed(double totalAmount) {
		if (ccLayout.getVisibility() != View.GONE && ccButton.isChecked()) {
			double maxCredit = Double.parseDouble(paymentPojo.getPaymentAdditionalSettings().getMaxCreditCardPayment().replace(",", ""));
			if (totalAmount > maxCredit) {
				new AlertBoxes().alertUtil(getActivity(), "The maximum credit card payment amount of $" + formatter.format(maxCredit) + " has been exceeded.\nPlease change the individual payment amounts to smaller values."); 
				return true;
			}
		} else if(ecLayout.getVisibility() != View.GONE &&  ecButton.isChecked()){
			double maxECheck = Double.parseDouble(paymentPojo.getPaymentAdditionalSettings().getMaxECheckPayment().replace(",", ""));
			
			if (totalAmount > maxECheck) {
				new AlertBoxes().alertUtil(getActivity(), "The maximum e-check payment amount of $"+ formatter.format(maxECheck) + " has been exceeded.\nPlease change the individual payment amounts to smaller values."); 
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reuses the shared non-cancelable builder. Its OK button does nothing beyond closing the
	 * dialog.
	 */
	private void chargealert(String str) {
		alertbox.setMessage(str);
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	};
	
	/**
	 * OK records "CC" as the type and opens the profile screen with frmExpDate set. Cancel only
	 * closes the dialog and leaves the user on this screen.
	 */
	private void displayExpAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Credit Card expiration date is expired. Please click OK to change the expiry date or click Cancel to change Payment Method.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				payMembersList.setPaymentType("CC");
				Bundle bundle = new Bundle();
				bundle.putBoolean("frmExpDate", true);
				navigateProfileScreen(bundle);
			}
		});
		
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				expAlert.dismiss();

			}
		});
		// Assigned before show so the Cancel listener can reach it.
		expAlert = builder.create();
		expAlert.show();

	}
	
	View.OnClickListener radioListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Routes each button's click through checkRadio so the others become unchecked.
			if (v.getId() == R.id.ccButton)
			checkRadio(CC_btn);
			else if (v.getId() == R.id.ecButton) 
			checkRadio(EC_btn);
			else if (v.getId() == R.id.profileButton)
			checkRadio(profile_btn);
		}
	};
	
	
	/**
	 * Applies only to multi-account invoice payments. It finds the first member with an amount at
	 * or below zero, alerts, and refreshes that row. The local pos is that row index, not the
	 * account position field.
	 */
	private boolean isInvoiceAmtZero(){
		String msg = null;
		int pos = -1;
		if(!singleAccPay && payControlFlags.isInvoicePayment()){
			for (int i = 0; i < payMembersList.getPayMembers().size(); i++) {
				if(payMembersList.getPayMembers().get(i).getEnteredAmount() <= 0){
					msg = "Individual Invoice amount should be greater than $0.00." ;
					pos = i;
					break;
				}
			}
		}
		if(msg != null){
			new AlertBoxes().alertUtil(getActivity(), msg);
			paymentListAdapter.refreshFields(pos);
			return true;
		}
		return false;
	}
	
	/**
	 * Clears both input singletons and copies the card and check profiles into them. Either
	 * profile may be null.
	 */
	private void makePayInput(){
		PayInputCC payInputCC = PayInputCC.getPayInputCC();
		payInputCC.clear();
		payInputCC.setCreditCardProfile(paymentPojo.getCreditCardProfile());
		PayInputEC payInputEC = PayInputEC.getPayInputEC();
		payInputEC.clear();
		payInputEC.setECheckProfile(paymentPojo.getECheckProfile());
	}
	
	/**
	 * Marks a new-profile flow and passes the account position, mbrsep and a payment flag to the
	 * profile screen.
	 */
	private void navigateProfileScreen(Bundle bundle) {
		payMembersList.setNewProfile(true);
		bundle.putInt("position", pos);
	    bundle.putString("mbrsep", mbrsep);
	    bundle.putBoolean("payment", true);
	    makePayInput();
	    if(Data.Account.xlargeScreen){
			Intent i = new Intent(getActivity(), PaymentProfile_xlarge.class);
			i.putExtras(bundle);
			startActivity(i);
		}else{
			MainActivity.fragment = new PaymentProfile();
			MainActivity.fragment.setArguments(bundle);
			MainActivity.arrangeMenu2();
		}
	}

	private boolean isCCExpired(){
		// The expiry month is made zero-based for Calendar. A two-digit nonzero year is prefixed
		// with "20"; any other year is used as is.
		int month = paymentPojo.getCreditCardProfile().getCardExpMonth()-1;
		int year = paymentPojo.getCreditCardProfile().getCardExpYear();
		
    	Calendar cal=new GregorianCalendar();
		int yearLength = 0;
		
		if(year != 0 && year <= 99){
			 yearLength = Integer.parseInt("20"+year);
		}else{
			 yearLength = year;
		}
		
		Calendar enterDate = Calendar.getInstance();
		// Adding 1 back to the zero-based month gives the first day of the month after expiry. For
		// example, month 12 becomes index 12, which the default lenient Calendar rolls into
		// January of the next year.
		enterDate.set(yearLength, month + 1, 1);
		// The card is good through its expiry month: it counts as expired from the first day of
		// the month after.
		return cal.after(enterDate);
	}
	
	private void setData() {
		
	}
	
}
