/*
 * Shows a payment confirmation screen for a credit-card or e-check payment and carries the payment
 * through a chain of asynchronous server calls. On creation it masks and shows the chosen card or
 * bank account, then sends a GetConvFee request whose reply rewrites the totals in the shared
 * PayMembersList and shows the fee rows. Confirm runs the BPP maintenance service, a
 * maximum-amount check, an inquiry for payments made in the last 24 hours, a GetTax request, an
 * optional GetUniqueId request and finally a Retrofit EC or CC payment call, each step starting
 * the next from its callback. State passed along the chain lives in singletons (PaymentPojo,
 * PayMembersList, PayInputCC, PayInputEC), in fields such as taxValue and in
 * Data.Account.usedUniqueId, and the confirm button is disabled while the chain runs and
 * re-enabled on many failure paths. A successful payment opens PaymentReceiptActivity; cancel or a
 * fee error returns to the profile or payment-entry screen.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.library.RetrofitAPI;
import com.cyradex.smartapps.pamentapicalls.PaymentAPI;
import com.cyradex.smartapps.params.Accountdetails;
import com.cyradex.smartapps.params.Accounts;
import com.cyradex.smartapps.params.AccountsInfo;
import com.cyradex.smartapps.params.GetTaxInfo;
import com.cyradex.smartapps.params.GetUniqueIdInfo;
import com.cyradex.smartapps.paymentapi.pojos.AccountForPayment;
import com.cyradex.smartapps.paymentapi.pojos.CreditCardInput;
import com.cyradex.smartapps.paymentapi.pojos.ECheckInput;
import com.cyradex.smartapps.paymentapi.pojos.PaymentResponse;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.BPPMaintenancePojo;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.ECheckProfile;
import com.cyradex.smartapps.pojo.InquirePaymentPojo;
import com.cyradex.smartapps.pojo.PayInputCC;
import com.cyradex.smartapps.pojo.PayInputEC;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.pojo.PaymentPojo;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.PaymentProfile_xlarge;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment fields are read and written by the anonymous listeners below, so a callback that
 * arrives later sees whatever an earlier step stored, for example taxValue set by the GetTax reply
 * and read when the payment body is built.
 */
public class PaymentConfirmation extends AppFragmentManager {
	private TextView payAmountVal,ccButton,ecButton,conviFeeVal,totAmountVal,paymentNotice;
	private Button confirm,cancel;
	private LinearLayout ccLayout,ecLayout;
	private TableRow convFeeLay,totalAmtLay;
	private ImageView ccImage;
	private PaymentPojo paymentPojo;
	/**
	 * Singleton shared with the screens before and after this one; convFeeListener overwrites its
	 * totals with the server's figures, so the amounts shown, checked and sent depend on the fee
	 * reply having arrived.
	 */
	private PayMembersList payMembersList;
	private PayControlFlags payControlFlags;
	private UtilMethods utilMethods;
	/**
	 * Built by getConvFee and sent as the only argument of the GetConvFee request.
	 */
	private AccountsInfo accountsInfo;
	/**
	 * Raw text of the GetTax reply, stored unchanged and copied into the tax amount of both
	 * payment bodies; set to an empty string when that request fails.
	 */
	private String taxValue;
	private View layout_view;
	/**
	 * Read from the fragment arguments only to be handed back in the cancel bundle.
	 */
	private boolean frmExpDate;
	/**
	 * Replaced by each previous-payment inquiry reply; only its payment amount is read, to build
	 * the dialog text.
	 */
	private InquirePaymentPojo inquirePaymentresp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These inherited fields are set before super.onCreateView is called, so they already hold
		// this fragment and page name when the base class runs.
		currentFragment = this;
		currentPage = "Payment Confirmation";
		Data.Account.currentActivity = 29;
		super.onCreateView(inflater, container,savedInstanceState);
		// The inflated root is kept in layout_view because Fragment.getView() returns null until
		// onCreateView returns; the getView override below falls back to it so the lookups in
		// initReferences work during creation.
		layout_view = inflater.inflate(R.layout.confirmation, container, false);
		// Order matters: references first, then the masked card or account text, then loadData,
		// which needs payMembersList for the fee request, and listeners last.
		initReferences();
		initDataUI();
		loadData();
		setListeners();
		arrangeUI();
		return layout_view;
	}
	/**
	 * Initializing all the references
	 */
	private void initReferences() {
		// Each of these is a shared singleton, so values entered on earlier screens, such as
		// amounts, payment type and profiles, are read from them here.
		paymentPojo = PaymentPojo.getPaymentPojo(getActivity());
		payMembersList = PayMembersList.getPayMembersList();
		payControlFlags = PayControlFlags.getPayControlFlags();
		utilMethods = new UtilMethods(getActivity());
		// On normal-size screens the header shows the member separator of the member at the
		// inherited position pos.
		if (!deviceConfig.getIsXlargeScreen()) {
			((TextView)getView().findViewById(R.id.accountname)).setText("Confirm Payment");
			((TextView)getView().findViewById(R.id.accountno)).setText(((AccountMember)accountDtls.getMemberList().get(pos)).getMemberSep());
		}

		// Lookups go through the getView override, which returns layout_view while the fragment's
		// own view is not yet attached.
		payAmountVal =(TextView)getView().findViewById(R.id.payAmountVal);
		conviFeeVal =(TextView)getView().findViewById(R.id.conviFeeVal);
		totAmountVal =(TextView)getView().findViewById(R.id.totAmountVal);
		ccButton =(TextView)getView().findViewById(R.id.ccButton);
		ecButton =(TextView)getView().findViewById(R.id.ecButton);
		paymentNotice =(TextView)getView().findViewById(R.id.paymentNotice);
		confirm =(Button)getView().findViewById(R.id.confirm);
		cancel =(Button)getView().findViewById(R.id.cancel);

		ccLayout =(LinearLayout)getView().findViewById(R.id.ccLayout);
		ecLayout =(LinearLayout)getView().findViewById(R.id.ecLayout);
		convFeeLay =(TableRow)getView().findViewById(R.id.convFeeLay);
		totalAmtLay =(TableRow)getView().findViewById(R.id.totalAmtLay);
		ccImage=(ImageView)getView().findViewById(R.id.ccImage);
	}
	/**
	 * Initializing some of the UI data
	 */
	private void initDataUI() {
		// Shows the amount before any fee; the fee reply may later change this total in
		// payMembersList, but this text is set only here.
		payAmountVal.setText(formatter.format(payMembersList.getTotalAmount()));
		// Only the exact string "CC" takes the card branch; any other payment type is shown as an
		// e-check account.
		if (payMembersList.getPaymentType().equals("CC")) {
			CreditCardProfile creditCardProfile =PayInputCC.getPayInputCC().getCreditCardProfile();
			// cardNames and cardImages are parallel and indexed by card type minus one, so type 1
			// shows "VISA" with the visa image and type 4 shows "AMEX"; the card type must be
			// between 1 and 4.
			String[] cardNames={"VISA","Mastercard","Discover","AMEX"};
			int[] cardImages={R.drawable.visa,R.drawable.master,R.drawable.discover,R.drawable.american};
			String cardNumber="";
			// A saved card without a number is identified by its token instead, and the last four
			// characters of whichever value is used are shown.
			if(creditCardProfile.getCardNumber()==null){	
				cardNumber=cardNumber+creditCardProfile.getToken();
			}else{
				cardNumber=cardNumber+creditCardProfile.getCardNumber();
			}
			if(cardNumber.length() >0){
				int length=cardNumber.length();
				// Values of four characters or fewer are shown whole; for "4111111111111111" with
				// type 1 the text becomes "VISA ending in 1111".
				if(length>4){
					cardNumber=cardNumber.substring(length-4,length);
				}
			}else{
				cardNumber="";
			}
			ccButton.setText(cardNames[creditCardProfile.getCardType()-1]+" ending in "+cardNumber);
			ccImage.setImageResource(cardImages[creditCardProfile.getCardType()-1]);
			ccLayout.setVisibility(View.VISIBLE);
			ecLayout.setVisibility(View.GONE);
		} else {
			String accountNumber="";
			// The bank account number is masked the same way, so "123456789" is shown as "Account
			// ending in 6789".
			accountNumber=accountNumber+PayInputEC.getPayInputEC().getECheckProfile().getBankAcctNumber();
			if(accountNumber.length() >0){
				int length=accountNumber.length();
				if(length>4){
					accountNumber=accountNumber.substring(length-4,length);
				}
			}else{
				accountNumber="";
			}
			ecButton.setText("Account ending in "+accountNumber);
			ecLayout.setVisibility(View.VISIBLE);
			ccLayout.setVisibility(View.GONE);
		}
		// The notice text comes from the app settings and is the same for card and e-check
		// payments.
		paymentNotice.setText(appSettings.getPaymentNotice());
	}
	/**
	 * Loading data from other screens
	 */
	private void loadData() {
		// A missing "frmExpDate" argument reads as false.
		frmExpDate = getArguments().getBoolean("frmExpDate");
		// getConvFee must run first: it creates accountsInfo, which the next lines pass as the
		// request argument and whose class they read.
		getConvFee();
		ArrayList<PropertyInfo> arguments = new ArrayList<PropertyInfo>();
		PropertyInfo info = new PropertyInfo();
		info.setName("accountsInfo");
		info.setValue(accountsInfo); 
		info.setType(accountsInfo.getClass());
		arguments.add(info);
		// propName and propType are index-aligned, pairing each name with the class at the same
		// position for the wrapper and its nested Accounts and Accountdetails types; both lists go
		// to executeComplexRequest with the argument.
		ArrayList<String> propName= new ArrayList<String>();
		ArrayList<Class> propType= new ArrayList<Class>();
		propName.add("Accounts");
		propType.add(new Accounts().getClass());
		propName.add("Accountdetails");
		propType.add(new Accountdetails().getClass());
		propName.add("accountsInfo");
		propType.add(new AccountsInfo().getClass());
		// The reply is handled by convFeeListener, which updates the shared totals and then shows
		// or hides the fee rows.
		RequestService task = new RequestService(getActivity(), convFeeListener, "GetConvFee", null, "Payment", "Please wait...");
		task.executeComplexRequest(arguments, propName, propType);
		task.execute();
	}
	/**
	 * Setting some of the listeners
	 */
	private void setListeners(){
		confirm.setOnClickListener(confirmClickListener);
		cancel.setOnClickListener(cancelClickListener);
	}
	/**
	 * Set data into viewboxes
	 */
	private void setData() {
		// A fee of zero or less hides both the fee and total rows, leaving only the payment
		// amount; with a fee of 2.50 on 100.00 both rows show, the total being whatever PayAmount
		// the server returned.
		if(payMembersList.getTotalConvFee()<=0){
			convFeeLay.setVisibility(View.GONE);
			totalAmtLay.setVisibility(View.GONE);
		}else{
			convFeeLay.setVisibility(View.VISIBLE);
			totalAmtLay.setVisibility(View.VISIBLE);
			conviFeeVal.setText(formatter.format(payMembersList.getTotalConvFee()));
			// Totals come from payMembersList after convFeeListener has stored the server's
			// values.
			totAmountVal.setText(formatter.format(payMembersList.getTotalPayAmt()));
		}
	}

	@Override
	public View getView() {
		// Falls back to the inflated layout while the fragment's view is still null, which is the
		// case throughout onCreateView.
		View view = super.getView();
		if (view == null)
			return layout_view;
		else
			return view;
	}

	/**
	 * To get the confirmation  button
	 */
	View.OnClickListener confirmClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Starts the confirm chain; only onBppMaintenanceComplete in bppMaintenanceListener
			// continues it, and the button is not disabled until processPayment passes the amount
			// check.
			new BPPMaintenanceService(getActivity(),"Please wait...",bppMaintenanceListener).execute();
		}
	};
	/**
	 * BPP service listener
     */
	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener=new BPPMaintenanceService.BPPMaintenanceListener() {
		@Override
		public void onBppMaintenanceComplete() {
			// Continues the confirm chain once the maintenance check completes.
			processPayment();

		}
		@Override
		public void parseBPPResponse(String response) {

		}
	};
	/**
	 * Check for payment amount exceeded limit or not
     * @param payAmount
     * @return
     */
	private boolean isPayAmountExceed(double payAmount){
		// Returns true and shows an alert when the amount is above the limit for the current
		// payment type; types other than "CC" and "EC" are never limited.
		boolean payExceed = false;
		if(payMembersList.getPaymentType().equals("CC")){
			// The limit comes from settings as text with grouping commas removed, so "1,500.00"
			// becomes 1500.0; a payAmount of 1600.0 then exceeds it and the alert shows the limit
			// through formatter.
			double maxCreditAmt =  Double.parseDouble(paymentPojo.getPaymentAdditionalSettings().getMaxCreditCardPayment().replace(",", ""));
			if(payAmount > maxCreditAmt){
				payExceed = true;
				new AlertBoxes().alertUtil(getActivity(), "The maximum credit card payment amount of $" + formatter.format(maxCreditAmt) + " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
			}
		}else if(payMembersList.getPaymentType().equals("EC")){
			// Same check against the e-check limit; the local name maxCreditAmt holds the e-check
			// maximum here.
			double maxCreditAmt =  Double.parseDouble(paymentPojo.getPaymentAdditionalSettings().getMaxECheckPayment().replace(",", ""));
			if(payAmount > maxCreditAmt){
				payExceed = true;
				new AlertBoxes().alertUtil(getActivity(), "The maximum e-check payment amount of $" + formatter.format(maxCreditAmt) + " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
			}
		}
		return payExceed;
	}
	/**
	 * To process payment with the data
	 */
	private void processPayment() {
		// The total including fee is checked; when it is exactly 0 the pre-fee totalAmount is
		// checked instead.
		double payAmount = payMembersList.getTotalPayAmt();
		if(payAmount == 0){
			payAmount = payMembersList.getTotalAmount();
		}
		// On an exceeded limit the chain stops with confirm still enabled, so the user can change
		// amounts and try again.
		if(isPayAmountExceed(payAmount))
			return;

		// Disabled before the asynchronous chain starts so a second tap cannot start a parallel
		// payment; the failure paths below re-enable it.
		confirm.setEnabled(false);
		inquirePreviousPayments();
	}
	
	/**
	 * To get the fetch tax listener
	 */
	private RequestService.ResponseListener fetchTaxListener=new RequestService.ResponseListener() {

		@Override
		public void parseResponse(String responseAsString) {
			try {
				taxValue = responseAsString;
			} catch (Exception e) {
				new AlertBoxes().alertUtil(getActivity(),"Communication failure with Server. Please try later.");
			}
		}

		@Override
		public void onCommunicationFailure() {
			// A failed tax request clears taxValue, alerts and lets the user confirm again.
			taxValue = "";
			new AlertBoxes().ntwrkFlrAlert(getActivity());
			confirm.setEnabled(true);
		}

		@Override
		public void onRequestComplete() {
			// confirmPayment records each unique id it sends in Data.Account.usedUniqueId; if the
			// current id matches that record, a fresh one is fetched before paying. For example, a
			// first attempt sends id A and records it, a retry finds A equal to the record and
			// calls getUniqueId, and its listener stores a new id before calling confirmPayment.
			if(Data.Account.usedUniqueId != null && Data.Account.usedUniqueId.equals(paymentPojo.getUniqueId())){
				getUniqueId();
			}else{
				confirmPayment();
			}
		}
	};
	
	/**
	 * To get the convenience fee object
	 */
	private RequestService.ResponseListener convFeeListener=new RequestService.ResponseListener() {
		// These fields live on the one listener instance held by the fragment; only errMessage is
		// read, and a non-null value after parsing makes onRequestComplete show the error dialog
		// instead of the fee rows.
		boolean errHandling=false;
		String errMessage=null;
		boolean convErr = false;
		@Override
		public void parseResponse(String responseAsString) {
			try {
				if(responseAsString.contains("<edit>")){
					convErr = true;
					UtilMethods utilmethods = new UtilMethods(getActivity());
					try{
						errMessage = utilmethods.getTheNodeValue(responseAsString, "edit");
					}catch(Exception e){
						errMessage = "There was a problem running remote transaction to get convenience fee.";
					}
				}else{
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						// Asks the parser to reject DOCTYPE declarations; if this parser does not
						// support that feature, entity reference expansion is turned off instead.
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
						dbf.setExpandEntityReferences(false);
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(responseAsString));
					Document doc = db.parse(is); 
					// normalize merges adjacent text nodes, so the first child read below holds
					// each element's whole text.
					doc.getDocumentElement().normalize();
					// Only replies in which a data element opens with totalAmount update the
					// totals; any other well-formed reply sets no error and leaves the existing
					// totals for setData.
					if(responseAsString.contains("<data><totalAmount>")){
						// The order of tagName fixes the indexes of theValue: 0 holds the total
						// amount, 1 the fee and 2 the amount to pay.
						String[] tagName={"totalAmount","ConvFee","PayAmount"};
						NodeList nList = doc.getElementsByTagName("data");
						nList.getLength();
						String[] theValue = new String[tagName.length];
						// Every data element is read, so with several of them the values of the
						// last one win.
						for (int temp = 0; temp < nList.getLength(); temp++) {
							Node nNode = nList.item(temp);
							if (nNode.getNodeType() == Node.ELEMENT_NODE) {
								Element eElement = (Element) nNode;
								for(int i = 0;i<tagName.length;i++){
									// An element with no text leaves its slot null, and a missing
									// element makes el null; either way the parse below throws and
									// the generic catch sets the communication-failure message.
									Element el = (Element)eElement.getElementsByTagName(tagName[i]).item(0);
									NodeList nl = el.getChildNodes();
									if(nl.getLength()>0){
										theValue[i] = nl.item(0).getNodeValue();
									}
								}
							}
						}
						// Grouping commas are removed before parsing, so "1,234.56" is stored as
						// 1234.56 in the shared list.
						payMembersList.setTotalAmount(Double.parseDouble(theValue[0].replace(",","")));
						payMembersList.setTotalConvFee(Double.parseDouble(theValue[1].replace(",","")));
						payMembersList.setTotalPayAmt(Double.parseDouble(theValue[2].replace(",","")));
					}
				}
			} catch(ClassCastException e){
				// A ClassCastException gets the remote-transaction message and any other failure
				// the communication message; either is shown by onRequestComplete.
				errHandling=true;
				errMessage = "There was a problem running remote transaction to get convenience fee.";
			} catch(Exception e){
				errHandling=true;
				errMessage = "Communication failure with Server. Please try later.";
			}
		}

		@Override
		public void onCommunicationFailure() {
			// After a failed fee request the confirm button is disabled, so no payment can be
			// started from this screen.
			confirm.setEnabled(false);
			new AlertBoxes().ntwrkFlrAlert(getActivity());
		}
		@Override
		public void onRequestComplete() {
			// The error dialog can only be closed with OK, which returns to the previous screen
			// through cancelButtonClick.
			if(errMessage!=null){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(errMessage);
				builder.setCancelable(false);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						cancelButtonClick();
					}
				});
				builder.show();
			}else{
				setData();
			}
		}
	};

	
	/**
	 * Confirm payment with web service
	 */
	private void confirmPayment(){
		// The id is marked as used before the call is sent, so a later retry through
		// fetchTaxListener fetches a new one rather than resending it.
		if(paymentPojo != null && paymentPojo.getUniqueId()!=null && paymentPojo.getUniqueId().length()>0){
			Data.Account.usedUniqueId = paymentPojo.getUniqueId();
		}
		if (payMembersList.getPaymentType().equals("EC")) {
			try {
				PaymentAPI service = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class);
				ECheckProfile checkProfile=PayInputEC.getPayInputEC().getECheckProfile();
				// The body is built from the e-check profile, the member totals, taxValue and
				// paymentPojo's unique id.
				ECheckInput eCheckInput=getECPaymentInput(checkProfile);
				BPPMaintenancePojo bppPojo=BPPMaintenancePojo.getBPPMaintenancePojo(getActivity());
				// Every value after the body is sent as text, booleans included, through string
				// concatenation.
				Call<PaymentResponse> eCheckPayment = service.makeECPayment(appSettings.getCOOP_NUMBER(),eCheckInput, appSettings.gethpUserId(), appSettings.getCa_schema()+"",appSettings.gethpUserName(),bppPojo.getisSSLEnabled()+"",appSettings.getWebify_port(), appSettings.getWebify_host(),payControlFlags.isInvoicePayment()+""); 
				final AlertBoxes alert=new AlertBoxes();
				final ProgressDialog dialog = utilMethods.getDialog(getContext(),"Payment","Please wait...",false);
				dialog.show();
				// Retrofit runs the call in the background and delivers these callbacks on the
				// main thread, where the dialogs are shown.
				eCheckPayment.enqueue(new Callback<PaymentResponse>() {
					@Override
					public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
						dialog.dismiss();
						PaymentResponse payResp = response.body();
						// The checks run left to right, so the body's status is read only after a
						// 2xx code with no error body; a status of "DECLINED" in any letter case
						// counts as failure.
						if(response.code() < 300 && response.code() >= 200 && response.errorBody()==null && !payResp.getStatus().equalsIgnoreCase("DECLINED")) {
							// An empty approval code or the literal text "<null>" counts as a
							// failed payment even when the status was accepted.
							if(payResp.getApprovalCode()!=null && payResp.getApprovalCode().length()>0 && !payResp.getApprovalCode().equalsIgnoreCase("<null>")){
								showPaymentReciept(payResp,"ec");
								// For an invoice payment that asked to update the profile, a
								// second MakeECPayment request carrying the encrypted XML payload
								// is sent after the receipt opens.
								if (payControlFlags.isInvoicePayment() && eCheckInput.isUpdateProfile()) {
									updateMemberprofileTbl();
								}
							}else{
								utilMethods.showPaymentError(alert,getContext(),getActivity(),intntValues,response);
								confirm.setEnabled(true);
							}

						} else {
							utilMethods.showPaymentError(alert,getContext(),getActivity(),intntValues,response);
							confirm.setEnabled(true);
						}

					}
					@Override
					public void onFailure(Call<PaymentResponse> call, Throwable t) {
						dialog.dismiss();
						confirm.setEnabled(true);
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setCancelable(false);
						if (t instanceof IOException) {
							builder.setMessage("Communication failure with Server. Please try again later.");
						} else {
							builder.setMessage("Failure: Please try again later.");
						}
						builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								checkForPreviousPayment();
							}
						});
						builder.show();

					}
				});

			} catch (Exception e) {
				// A failure while building or sending the request is only logged.
				e.printStackTrace();
			}
		}
		else {
			try {
				PaymentAPI service = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class);
				CreditCardProfile profile=PayInputCC.getPayInputCC().getCreditCardProfile();
				BPPMaintenancePojo bppPojo=BPPMaintenancePojo.getBPPMaintenancePojo(getActivity());
				// Sent as "0" for a normal payment and "3" for an invoice payment.
				int invoiceFrag=0; 
				if (payControlFlags.isInvoicePayment()) {
					invoiceFrag=3; 
				}
				Call<PaymentResponse> ccPayment = null;
				// A saved, unchanged card is charged through its profile; a new or changed card
				// goes to the endpoint that takes full card details, which getCCPaymentInput fills
				// in only in that case.
				if(profile.isHasProfile()&&!profile.isPfofleChanged()){
					ccPayment = service.makeCCPaymentWithProfile(appSettings.getCOOP_NUMBER(),getCCPaymentInput(profile), appSettings.gethpUserId(), appSettings.getCa_schema()+"",appSettings.gethpUserName(),bppPojo.getisSSLEnabled()+"",appSettings.getWebify_port(), appSettings.getWebify_host(),invoiceFrag+"");  

				}else{
					ccPayment = service.makeCCPaymentNewRUpdateProfile(appSettings.getCOOP_NUMBER(), getCCPaymentInput(profile),appSettings.gethpUserId(), appSettings.getCa_schema()+"",appSettings.gethpUserName(), bppPojo.getisSSLEnabled()+"",appSettings.getWebify_port(), appSettings.getWebify_host(),invoiceFrag+""); 
				}
				final AlertBoxes alert=new AlertBoxes();
				final ProgressDialog dialog = utilMethods.getDialog(getContext(),"Payment","Please wait...",false);
				dialog.show();
				ccPayment.enqueue(new Callback<PaymentResponse>() {
					@Override
					public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
						dialog.dismiss();
						PaymentResponse payResp = response.body();
						// Unlike the e-check path, the status is not checked here; success depends
						// on a non-empty authorization code other than "<null>".
						if(response.code() < 300 && response.code() >= 200 && response.errorBody()==null) {
							if(payResp.getAuthorizationCode()!=null && payResp.getAuthorizationCode().length()>0 && !payResp.getAuthorizationCode().equalsIgnoreCase("<null>")){
								showPaymentReciept(payResp,"cc");
							}else{
								utilMethods.showPaymentError(alert,getContext(),getActivity(),intntValues,response);
								confirm.setEnabled(true);
							}
						} else {
							utilMethods.showPaymentError(alert,getContext(),getActivity(),intntValues,response);
							confirm.setEnabled(true);
						} 

					}
					@Override
					public void onFailure(Call<PaymentResponse> call, Throwable t) {
						// Same handling as the e-check failure: the button is re-enabled and OK
						// starts the previous-payment lookup.
						dialog.dismiss();
						confirm.setEnabled(true);
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setCancelable(false);
						if (t instanceof IOException) {
							builder.setMessage("Communication failure with Server. Please try again later.");
						} else {
							builder.setMessage("Failure: Please try again later.");
						}
						builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
                                checkForPreviousPayment();
                            }
						});
						builder.show();
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Check for already payment has been done or not
     */
	public void checkForPreviousPayment() {

		try{
			// The dialog shows at once while the lookup itself starts 5000 ms later through a
			// Handler bound to the calling thread's looper.
			final ProgressDialog dialog = new UtilMethods().getDialog(getContext(),"Payment","Please wait...",false);
			dialog.show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					inquirePaymentresp = new InquirePaymentPojo();
					PaymentAPI service = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class);
					// The member number is zero-padded to eight digits, so "12345" becomes
					// "00012345".
					String memberNumber = String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber()));
					Call<InquirePaymentPojo> cadInquire = service.inquirePayment(AppSettingsPOJO.getAppSetings().getCOOP_NUMBER(),memberNumber);
					final AlertBoxes alert=new AlertBoxes();
					cadInquire.enqueue(new Callback<InquirePaymentPojo>() {
						@Override
						public void onResponse(Call<InquirePaymentPojo> call, Response<InquirePaymentPojo> response) {
							dialog.dismiss();
							String payAmount = "";
							String errorMessage = "Please wait for a while. Check payment history, before attempting another payment.";

							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setCancelable(false);
							builder.setMessage(errorMessage);
							// Every outcome ends in a dialog whose OK re-authenticates and opens
							// account information, so the user leaves this screen instead of
							// paying again.
							if(response.code() == 200 && response.errorBody()==null) {
								try {
									inquirePaymentresp = response.body();
									payAmount = inquirePaymentresp.getPaymentAmount();
									// With an amount of "125.00" the text reads "A payment of
									// $125.00 has already been made in last 24 hours..." followed
									// by the wait advice.
									errorMessage = "A payment of $"+payAmount+" has already been made in last 24 hours. Please wait for a while. Check payment history, before attempting another payment.";
									builder.setMessage(errorMessage);
								} catch(Exception e) {
									confirm.setEnabled(true);
									builder.setMessage(errorMessage);
									e.printStackTrace();
								}
							} else {
								builder.setMessage(errorMessage);
							}
							builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,int which) {
									// The inherited intntValues map carries the target screen and
									// flag to AuthenticateService.
									intntValues.put("screen", "PaymentConfirmation");
									intntValues.put("navigateAcctInfo", true);
									new AuthenticateService(getActivity(), intntValues).execute();
								}
							});
							builder.show();
						}
						@Override
						public void onFailure(Call<InquirePaymentPojo> call, Throwable t) {
							dialog.dismiss();
							confirm.setEnabled(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setCancelable(false);
							if (t instanceof IOException) {
								builder.setMessage("Communication failure with Server. Please try again later.");
							} else {
								builder.setMessage("Failure: Please try again later.");
							}
							builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									intntValues.put("screen", "PaymentConfirmation");
									intntValues.put("navigateAcctInfo", true);
									new AuthenticateService(getActivity(), intntValues).execute();
								}
							});
							builder.show();
							t.printStackTrace();
						}
					});

				}
			}, 5000);

		}catch (Exception e){
			// Only a failure while scheduling is caught here; the code inside run() executes
			// later, outside this try.
			confirm.setEnabled(true);
			e.printStackTrace();
		}
	}

	/**
	 * Inquire previous payment details
     */
	public void inquirePreviousPayments(){
		try {
			final ProgressDialog dialog = new UtilMethods().getDialog(getContext(),"Payment","Please wait...",false);
			inquirePaymentresp = new InquirePaymentPojo();
			PaymentAPI service = RetrofitAPI.getRetrofitInstance().create(PaymentAPI.class);
			// Padded to eight digits as in checkForPreviousPayment.
			String memberNumber = String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber()));
			Call<InquirePaymentPojo> cadInquire = service.inquirePayment(AppSettingsPOJO.getAppSetings().getCOOP_NUMBER(),memberNumber);
			final AlertBoxes alert=new AlertBoxes();
			cadInquire.enqueue(new Callback<InquirePaymentPojo>() {
				@Override
				public void onResponse(Call<InquirePaymentPojo> call, Response<InquirePaymentPojo> response) {
					// A 200 reply means a payment was found: the user either cancels, which
					// re-authenticates and leaves for account information, or chooses Make Payment
					// to continue with GetTaxDetails.
					if(response.code() == 200 && response.errorBody()==null) {
						try{
							String payAmount = "";
							inquirePaymentresp = response.body();
							dialog.dismiss();
							payAmount = inquirePaymentresp.getPaymentAmount();
							String errorMessage = "A payment for $"+payAmount+" has already been made within 24 hours, do you still want to make the payment?";
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setCancelable(false);
							builder.setMessage(errorMessage);
							builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// User cancelled the dialog
									intntValues.put("screen", "PaymentConfirmation");
									intntValues.put("navigateAcctInfo", true);
									new AuthenticateService(getActivity(), intntValues).execute();
								}
							});
							builder.setPositiveButton("Make Payment", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									GetTaxDetails();
								}
							});
							builder.show();
						} catch(Exception e){
							confirm.setEnabled(true);
							dialog.dismiss();
							e.printStackTrace();
						}
					} else {
						dialog.dismiss();
						try{
							// The error body is expected to be a JSON array whose first object has
							// an ErrorMessage; a message containing "No payments" means nothing
							// was paid recently, so the chain continues to GetTaxDetails.
							JSONArray obj = new JSONArray(response.errorBody().string());
							String errorMessage = obj.getJSONObject(0).getString("ErrorMessage");
							// Any other error message from the server is shown, and confirm is
							// re-enabled.
							if(errorMessage.contains("No payments")){
								GetTaxDetails();
							} else {
								confirm.setEnabled(true);
								alert.alertUtil(getContext(),errorMessage);
							}
						}catch(IOException e){
							confirm.setEnabled(true);
							e.printStackTrace();
							alert.alertUtil(getContext(),response.message());
						} catch (JSONException e) {
							confirm.setEnabled(true);
							e.printStackTrace();
							alert.alertUtil(getContext(),response.message());
						}
					}
				}
				@Override
				public void onFailure(Call<InquirePaymentPojo> call, Throwable t) {
					// A network failure here only alerts and re-enables confirm; no payment is
					// attempted.
					confirm.setEnabled(true);
					alert.alertUtil(getContext(),"Communication failure with Server. Please try again later.");
					t.printStackTrace();
				}
			});

		}catch (Exception e) {
			confirm.setEnabled(true);
			e.printStackTrace();
		}

	}
	/**
	 * To get the Tax details
     */
	private void GetTaxDetails() {
		try{
			AppSharedPreferences sharedPref = AppSharedPreferences.getSharedPreferences(getActivity());
			// Member separators have their dashes removed before parsing, so "1234-001" is sent as
			// 1234001.
			ArrayList<AccountMember> mbrList = accountDtls.getMemberList();
			// Invoice numbers saved in shared preferences are sent as the second list; a null list
			// sends it empty.
			ArrayList<String> invoiceList = sharedPref.getInvoiceNumber();
			ArrayList<String> mbrNumList = new ArrayList<String>();
			ArrayList<String> invNumList =  new ArrayList<String>();
			if(mbrList!=null) {
				for(int i=0;i<mbrList.size();i++) {
					mbrNumList.add(accountDtls.getMemberList().get(i).getMemberSep().replace("-", ""));
				}
			}
			if(invoiceList!=null) {
				for(int i=0;i<invoiceList.size();i++) {
					invNumList.add(String.valueOf(invoiceList.get(i)));
				}
			}
			GetTaxInfo mbrsInfo = new GetTaxInfo();
			// A non-numeric entry throws, is caught below and only logged, and no tax request is
			// sent.
			for(int i=0;i<mbrNumList.size();i++) {
				mbrsInfo.add(Long.parseLong(mbrNumList.get(i)));
			}
			GetTaxInfo invsInfo = new GetTaxInfo();
			for(int i=0;i<invNumList.size();i++) {
				invsInfo.add(Long.parseLong(invNumList.get(i)));
			}
			PropertyInfo mbrsProInfo=new PropertyInfo();
			// The two properties are named "mbrseps" and "invoices" and carry GetTaxInfo lists of
			// longs.
			mbrsProInfo.setName("mbrseps");
			mbrsProInfo.setValue(mbrsInfo); 
			mbrsProInfo.setType(mbrsInfo.getClass());

			PropertyInfo invProInfo=new PropertyInfo();
			invProInfo.setName("invoices");
			invProInfo.setValue(invsInfo); 
			invProInfo.setType(invsInfo.getClass());

			ArrayList<PropertyInfo> profileInfo = new ArrayList<>();
			profileInfo.add(mbrsProInfo);
			profileInfo.add(invProInfo);

			// The reply goes to fetchTaxListener, which stores it in taxValue and then moves on to
			// getUniqueId or confirmPayment.
			RequestService task = new RequestService(getActivity(),fetchTaxListener, "GetTax", null, null,"Please wait...");
			task.executeComplexRequest(profileInfo, "GetTaxInfo", new GetTaxInfo().getClass());
			task.execute();
		}catch(Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * To get the Unique id object
	 */
	private RequestService.ResponseListener getUniqueIdListener=new RequestService.ResponseListener() {
		@Override
		public void parseResponse(String responseAsString) {
			try {
				// A reply such as "<UniqueID>abc</UniqueID>" has both tags removed and "abc"
				// stored as the new id; a reply without both tags leaves the id unchanged.
				if(responseAsString != null && responseAsString.length()>0){
					String uniqueId = "";
					if(paymentPojo != null && responseAsString.contains("<UniqueID>") && responseAsString.contains("</UniqueID>")) {
						String uniqueIdResp = responseAsString;
						uniqueId = uniqueIdResp.replace("<UniqueID>", "");
						uniqueId = uniqueId.replace("</UniqueID>", "");
						paymentPojo.setUniqueId(uniqueId);
					}
				}
			} catch (Exception e) {
				AlertBoxes alertBoxes = new AlertBoxes();
				confirm.setEnabled(true);
				alertBoxes.alertUtil(getActivity(),"Communication Error. Please try later.");
			}
		}

		@Override
		public void onCommunicationFailure() {
			// Payment still goes ahead when the id request fails, using whatever id paymentPojo
			// holds.
			confirmPayment();
		}

		@Override
		public void onRequestComplete() {
			confirmPayment();
		}
	};
	
	/**
	 * To get the Unique id
	 */
	private void getUniqueId(){
		// The request carries no arguments.
		ArrayList<PropertyInfo> arguments=new ArrayList<PropertyInfo>();
		RequestService task=new RequestService(getActivity(),getUniqueIdListener, "GetUniqueId",null,null,"Please wait...");
		task.executeComplexRequest(arguments, "GetUniqueId", new GetUniqueIdInfo().getClass());
		task.execute();
	}
	
	/**
	 * To update the member profile table
	 */
	private void updateMemberprofileTbl(){
		Map<String,String> params=new HashMap<String, String>();
		try{
			// The XML from makePayInput is encrypted and sent as "inputData"; if encryption
			// throws, the request is still sent without that entry.
			String par = CryptingUtil.encrypt(makePayInput());
			params.put("inputData", par);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The reply goes to paymentListener, which only reports errors.
		RequestService task = new RequestService(getActivity(), paymentListener, "MakeECPayment", params, "Payment", "Processing.. Please wait...", true);
		task.execute();
	}
	/**
	 * payment listener
	 */
	private RequestService.ResponseListener paymentListener = new RequestService.ResponseListener() {
		String errMsg=null;
		Intent payReceipt;
		@Override
		public void parseResponse(String responseAsString) {
			try {
				responseAsString.contains("Status");
			} catch (Exception e) {
				e.printStackTrace();
				errMsg = "Communication failure with Server. Please try later.";
			}
		}

		@Override
		public void onCommunicationFailure() {
			new AlertBoxes().ntwrkFlrAlert(getActivity());
		}

		@Override
		public void onRequestComplete() {
			// errMsg is set only when parsing threw.
			if(errMsg!=null) {
				new AlertBoxes().alertUtil(getActivity(),errMsg);
			}else if (payReceipt!=null) {
				startActivity(payReceipt);
			}
		}
	};

	/**
	 * To get the display the payment receipt result
     * @param payResp
	 * @param crdCard
     */
	private void showPaymentReciept(PaymentResponse payResp,String crdCard) {
		Bundle b = new Bundle();
		b.putString("Status",payResp.getStatusMessage());
		// Card payments report the authorization code and e-check payments the approval code under
		// the same "ApprovalNumber" key.
		if(crdCard.equalsIgnoreCase("cc")){
			b.putString("ApprovalNumber",payResp.getAuthorizationCode());
		}else{
			b.putString("ApprovalNumber",payResp.getApprovalCode());
		}
		b.putString("Message","");
		// The member position and separator are passed on unchanged in the extras.
		b.putInt("position", pos);
		b.putString("mbrsep", mbrsep);
		Intent i = new Intent(getActivity(),PaymentReceiptActivity.class);
		i.putExtras(b);
		startActivity(i);
	}
	/**
	 * To get the cancel button and back screen 
	 */
	View.OnClickListener cancelClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cancelButtonClick();
		}
	};
	/**
	 * To change the fragment at the time of cancel button click event...
	 */
	private void cancelButtonClick(){
		// The bundle hands back the member position, separator and frmExpDate, with dataSaveMode
		// set true.
		Bundle b = new Bundle();
		b.putInt("position", pos);
		b.putString("mbrsep", mbrsep);
		b.putBoolean("frmExpDate", frmExpDate);
		b.putBoolean("dataSaveMode", true);
		// A new profile returns to the profile screen with "payment" true, otherwise to the
		// payment entry screen; extra-large screens open an activity, others replace
		// MainActivity.fragment and call arrangeMenu2.
		if (payMembersList.isNewProfile()) {
			b.putBoolean("payment", true);
			if (Data.Account.xlargeScreen) {
				Intent intend = new Intent(getActivity(),PaymentProfile_xlarge.class);
				intend.putExtras(b);
				startActivity(intend);
			}else{
				MainActivity.fragment = new PaymentProfile();
				MainActivity.fragment.setArguments(b);
				MainActivity.arrangeMenu2();
			}
		} else {
			if (Data.Account.xlargeScreen) {
				Intent intend=new Intent(getActivity(),PaymentRedesign_xlarge.class);
				intend.putExtras(b);
				startActivity(intend);
			}else{
				MainActivity.fragment = new PaymentRedesign();
				MainActivity.fragment.setArguments(b);
				MainActivity.arrangeMenu2();
			}
		}
	}
	/**
	 * EC payment input data
     * @return
     */
	private String getECPayInput() {
		StringBuilder payInput = new StringBuilder();
		ECheckProfile proppojo = PayInputEC.getPayInputEC().getECheckProfile();
		String zip = "",zipExt = "";
		try {
			// A 9-character ZIP splits as "123456789" into "12345" and "6789"; 5 to 8 characters
			// keep the first five with extension "0000"; fewer than five, including a null ZIP
			// turned into the text "null", leave both empty.
			String zipCode = proppojo.getZip()+"";
			if(zipCode.length()<9) {
				if(zipCode.length()>=5) {
					zip = zipCode.substring(0,5);
					zipExt = "0000";
				}
			} else {
				zip = zipCode.substring(0,5);
				try {
					zipExt = zipCode.substring(5,9);
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}
		// Required fields are appended as they are, so a null one is written as the text "null" by
		// concatenation.
		payInput.append("<ECDetls><FirstName>"+proppojo.getFirstName()+"</FirstName>" +
				"<LastName>"+proppojo.getLastName()+"</LastName>");
		// Optional fields that are null are written as empty elements.
		if(proppojo.getMiddleName()!=null) {
			payInput.append("<MiddleName>"+proppojo.getMiddleName()+"</MiddleName>");
		} else {
			payInput.append("<MiddleName></MiddleName>");
		}
		if(proppojo.getSuffix()!=null) {
			payInput.append("<Suffix>"+proppojo.getSuffix()+"</Suffix>");
		} else {
			payInput.append("<Suffix></Suffix>");
		}
		if(proppojo.getCompanyName()!=null) {
			payInput.append("<CompanyName>"+proppojo.getCompanyName()+"</CompanyName>");
		} else {
			payInput.append("<CompanyName></CompanyName>");
		}
		payInput.append("<PhoneNumber>"+proppojo.getTelephone()+"</PhoneNumber>");
		
		if(proppojo.getEmailAddress()!=null) {
			payInput.append("<Email>"+proppojo.getEmailAddress()+"</Email>");
		} else {
			payInput.append("<Email></Email>");
		}
		
		if(proppojo.getBirthDate()!=null)
			payInput.append("<BirthDate>"+proppojo.getBirthDate()+"</BirthDate>");
		else
			payInput.append("<BirthDate></BirthDate>");
		
		payInput.append("<Address1>"+proppojo.getAddress1()+"</Address1>");
		// The tag is written as lowercase address2.
		if(proppojo.getAddress2()!=null)
			payInput.append("<address2>"+proppojo.getAddress2()+"</address2>");
		else
			payInput.append("<address2></address2>");
		payInput.append("<City>"+proppojo.getCity()+"</City>");
		payInput.append("<State>"+proppojo.getState()+"</State>");
		
		payInput.append("<ZipCode>"+zip+"</ZipCode>");
		payInput.append("<ZipCodeExt>"+zipExt+"</ZipCodeExt>");

		payInput.append("<CountryCode>"+proppojo.getCountryCode()+"</CountryCode>");
		if(proppojo.getDriverLicNumber()!=null)
			payInput.append("<LicIDNum>"+proppojo.getDriverLicNumber()+"</LicIDNum>");
		else
			payInput.append("<LicIDNum></LicIDNum>");
		if(proppojo.getDriverLicState()!=null)
			payInput.append("<LicState>"+proppojo.getDriverLicState()+"</LicState>");
		else
			payInput.append("<LicState></LicState>");
		if(proppojo.getProfileSSN()!=null)
			payInput.append("<SSN>"+proppojo.getProfileSSN()+"</SSN>");
		else
			payInput.append("<SSN></SSN>");
		payInput.append("<AcctType>"+proppojo.getAccountType()+"</AcctType>")
		.append("<RoutingNum>"+proppojo.getBankRouting()+"</RoutingNum>")
		.append("<BankAcctNum>"+proppojo.getBankAcctNumber()+"</BankAcctNum>");

		// The update-profile setting is written as its stored number.
		payInput.append("<Updateprofile>"+PayInputEC.getPayInputEC().getUpdateProfile()+"</Updateprofile>");
		payInput.append("</ECDetls>");
		return payInput.toString();
	}
	/**
	 * CC payment input data
     * @return
     */
	private String getCCPayInput(){
		StringBuilder payInput = new StringBuilder();
		CreditCardProfile proppojo = PayInputCC.getPayInputCC().getCreditCardProfile();
		String zip = "",zipExt = "";
		try {
			// Same ZIP split as in getECPayInput.
			String zipCode = proppojo.getCardZIP()+"";
			if(zipCode.length()<9) {
				if(zipCode.length()>=5) {
					zip = zipCode.substring(0,5);
					zipExt = "0000";
				}
			} else {
				zip = zipCode.substring(0,5);
				try {
					zipExt = zipCode.substring(5,9);
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}
		payInput.append("<CCDetls>" );
		payInput.append("<Number>"+proppojo.getCardNumber()+"</Number>");
		// CDATA keeps characters such as & or < in the name from breaking the XML.
		payInput.append("<Name><![CDATA["+proppojo.getCardName()+"]]></Name>");
		// A card type of 0 is written as an empty Type element.
		if(proppojo.getCardType()!=0){
			payInput.append("<Type>"+proppojo.getCardType()+"</Type>" );
		}else{
			payInput.append("<Type></Type>" );
		}
		if(proppojo.getCardExpMonth()!=0){
			// Months below 10 get a leading zero, so 3 becomes "03" while 11 stays "11"; 0 gives
			// an empty element.
			if(proppojo.getCardExpMonth()<10)
				payInput.append("<ExpMonth>0"+proppojo.getCardExpMonth()+"</ExpMonth>" );
			else
				payInput.append("<ExpMonth>"+proppojo.getCardExpMonth()+"</ExpMonth>" );
		}else{
			payInput.append("<ExpMonth></ExpMonth>");
		}
		if(proppojo.getCardExpYear()!=0){
			payInput.append("<ExpYear>"+proppojo.getCardExpYear()+"</ExpYear>" );
		}else{
			payInput.append("<ExpYear></ExpYear>");
		}
		payInput.append("<Zip>"+zip+"</Zip>" );
		payInput.append("<ZipExt>"+zipExt+"</ZipExt>");
		// Address fields are always sent empty.
		payInput.append("<Addr1></Addr1>");
		payInput.append("<Addr2></Addr2>" );
		payInput.append("<City></City>" );
		payInput.append("<State></State>" );
		// A CVV that is empty or the literal text "null" is sent as an empty element.
		if(proppojo.getCVV().isEmpty() || proppojo.getCVV().equals("null"))
			payInput.append("<CVV></CVV>" );
		else
			payInput.append("<CVV>"+proppojo.getCVV()+"</CVV>" );
		payInput.append("<Updateprofile>"+PayInputCC.getPayInputCC().getUpdateProfile()+"</Updateprofile>" );
		payInput.append("</CCDetls>" );
		
		return payInput.toString();
	}
	/**
	 * Makes the payment input data (EC or CC)
	 * @return
	 */
	private String makePayInput() {
		StringBuilder payInput = new StringBuilder();
		payInput.append("<data>");
		// Invoice payments add the category and the selected member's separator without dashes.
		if(payControlFlags.isInvoicePayment()) {
			payInput.append("<PaymentCategory>Invoice</PaymentCategory>");
			payInput.append("<MemberSep>"+accountDtls.getMemberList().get(pos).getMemberSep().replace("-","")+"</MemberSep>");
		}
		payInput.append("<Accounts>");
		for(int i=0;i<payMembersList.getPayMembers().size();i++) {
			PayMember member = payMembersList.getPayMembers().get(i);
			// Only members with an entered amount above zero are listed, and BudgetBal repeats the
			// balance.
			if(member.getEnteredAmount()>0){
				payInput.append("<Account>");
				payInput.append("<MbrSep>"+member.getPayMember()+"</MbrSep>");
				payInput.append("<Balance>"+member.getBalance()+"</Balance>");
				payInput.append("<BudgetBal>"+member.getBalance()+"</BudgetBal>");
				payInput.append("<Status>"+member.getAccStatus()+"</Status>");
				// Amounts pass through formatter with grouping commas removed, so a formatted
				// "1,234.50" is written as "1234.50".
				payInput.append("<PaymentAmt>"+formatter.format(member.getEnteredAmount()).replace(",","")+"</PaymentAmt>");
				payInput.append("</Account>");
			}
		}
		payInput.append("</Accounts>");
		payInput.append("<PaymentDetls>");
		payInput.append("<ConvFee>"+formatter.format(payMembersList.getTotalConvFee()).replace(",","")+"</ConvFee>");
		payInput.append("<TotalAmount>"+formatter.format(payMembersList.getTotalAmount()).replace(",","")+"</TotalAmount>");
		payInput.append("<TotalPaymentAmount>"+formatter.format(payMembersList.getTotalPayAmt()).replace(",","")+"</TotalPaymentAmount>");
		payInput.append("</PaymentDetls>");
		// The card or e-check details block follows the totals inside the same data element.
		if(payMembersList.getPaymentType().equals("CC")){
			payInput.append(getCCPayInput());
		} else {
			payInput.append(getECPayInput());
		}
		payInput.append("</data>");
		return payInput.toString();
	}
	/**
	 * EC payment input data
     * @param pojo
     * @return
     */
	private ECheckInput getECPaymentInput(ECheckProfile pojo) {
		BPPMaintenancePojo bppPojo=BPPMaintenancePojo.getBPPMaintenancePojo(getActivity());
		ECheckInput eCheckInput=new ECheckInput();
		// These blanks are overwritten below by the profile's values, which may be null.
		eCheckInput.setAddress2("");
		eCheckInput.setCompanyName("");
		eCheckInput.setEmail("");
		eCheckInput.setLicIDNum("");
		eCheckInput.setLicState("");
		eCheckInput.setSuffix("");
		eCheckInput.setBirthDate("");
		eCheckInput.setUniqueId(paymentPojo.getUniqueId());
		eCheckInput.setDeviceType("Android");
		// Sum of the entered amounts, without the convenience fee.
		eCheckInput.setBillAmount(getBillAmount());
		// The member number is zero-padded to eight digits, so "12345" becomes "00012345"; a
		// non-numeric value throws.
		eCheckInput.setCustomerAccountNumber(String.format("%08d", Integer.parseInt(accountDtls.getMemberNumber())));
		eCheckInput.setTaxAmount(taxValue);
		eCheckInput.setConvenienceFee(payMembersList.getTotalConvFee());
		eCheckInput.setIsInvoicePayment(payControlFlags.isInvoicePayment());
		eCheckInput.setAccounts(getPaymentAccounts());
		eCheckInput.setPaymentDate(getCurrentDate());
		eCheckInput.setBankAccountNumber(pojo.getBankAcctNumber());
		eCheckInput.setBankRoutingNumber(pojo.getBankRouting());
		// An update-profile setting of 0 sends false and any other value true; the card path
		// instead sends true only for 1.
		if (PayInputEC.getPayInputEC().getUpdateProfile()==0) {
			eCheckInput.setUpdateProfile(false);
		} else {
			eCheckInput.setUpdateProfile(true);
		}
		eCheckInput.setFirstName(pojo.getFirstName());
		eCheckInput.setLastName(pojo.getLastName());
		eCheckInput.setMiddleName(pojo.getMiddleName());
		eCheckInput.setSuffix(pojo.getSuffix());
		eCheckInput.setCompanyName(pojo.getCompanyName());
		eCheckInput.setPhoneNumber(pojo.getTelephone());
		eCheckInput.setEmail(pojo.getEmailAddress());
		eCheckInput.setAddress1(pojo.getAddress1());
		eCheckInput.setAddress2(pojo.getAddress2());
		eCheckInput.setCity(pojo.getCity());
		eCheckInput.setState(pojo.getState());
		String zipCode=pojo.getZip();
		// A 9-character ZIP is split into five digits and a four-digit extension; a 5-character
		// ZIP sets only the code, and other lengths set neither here.
		if(zipCode!=null&&zipCode.length()==9) {
			try{
				String zip = zipCode.substring(0,5);
				String zipExt = zipCode.substring(5,9);
				eCheckInput.setZipCode(zip);
				eCheckInput.setZipCodeExt(zipExt);
			}catch(Exception e){
				eCheckInput.setZipCode("00000");
				eCheckInput.setZipCodeExt("0000");
				e.printStackTrace();
			}
		} else if(zipCode!=null&&zipCode.length()==5) {
			eCheckInput.setZipCode(zipCode);
				
		}
		eCheckInput.setCountryCode(pojo.getCountryCode());
		eCheckInput.setBirthDate(pojo.getBirthDate());
		eCheckInput.setLicIDNum(pojo.getDriverLicNumber());
		eCheckInput.setLicState(pojo.getDriverLicState());
		
		// A 9-character SSN is sent with dashes, so "123456789" becomes "123-45-6789"; anything
		// else is sent as an empty string.
		if(pojo.getProfileSSN()!=null&&pojo.getProfileSSN().length()==9) {
			try{
				String SSN = pojo.getProfileSSN();
				String ssn = SSN.substring(0,3)+"-";
				ssn = ssn+SSN.substring(3,5)+"-";
				ssn = ssn+SSN.substring(5,9);
				eCheckInput.setSSN(ssn);
			}catch(Exception e){
				eCheckInput.setSSN("");
				e.printStackTrace();
			}
			
		}else{
			eCheckInput.setSSN("");
		}
		eCheckInput.setECheckMerchantId(paymentPojo.getPaymentAdditionalSettings().getECheckMerchantId());
		eCheckInput.setCallBackHeader("69");
		// false selects the e-check rule in getConvenienceFlag.
		eCheckInput.setConvenienceFlag(getConvenienceFlag(false));
		eCheckInput.setSSLEnabled(bppPojo.getisSSLEnabled());
		try {
			// "C" maps to "0" and "S" to "1"; any other value, empty or null, also becomes "0".
			if(pojo.getAccountType()!=null && pojo.getAccountType().length()>0){
				if(pojo.getAccountType().equals("C")) {
					eCheckInput.setAccountType("0");
				} else if(pojo.getAccountType().equals("S")) {
					eCheckInput.setAccountType("1");
				}else{
					eCheckInput.setAccountType("0");
				}
			}else{
				eCheckInput.setAccountType("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			eCheckInput.setAccountType("0");
		}
		return eCheckInput;
	}
	/**
	 * CC payment input data
     * @param pojo
     * @return
     */
	private CreditCardInput getCCPaymentInput(CreditCardProfile pojo) {
		BPPMaintenancePojo bppPojo=BPPMaintenancePojo.getBPPMaintenancePojo(getActivity());
		CreditCardInput cCInput=new CreditCardInput();
		cCInput.setUniqueId(paymentPojo.getUniqueId());
		cCInput.setDeviceType("Android");
		// Same bill amount, member number, tax and date fields as the e-check body.
		cCInput.setBillAmount(getBillAmount());
		cCInput.setCustomerAccountNumber(String.format("%08d", Integer.parseInt(accountDtls.getMemberNumber())));
		cCInput.setTaxAmount(taxValue);
		cCInput.setConvenienceFee(payMembersList.getTotalConvFee());
		cCInput.setIsInvoicePayment(payControlFlags.isInvoicePayment());
		cCInput.setAccounts(getPaymentAccounts());
		cCInput.setPaymentDate(getCurrentDate());
		// Card details are only sent for a new or changed profile
		if(!pojo.isHasProfile() || pojo.isPfofleChanged()){
			cCInput.setNameOnCard(pojo.getCardName());
			cCInput.setCardAccountNumber(pojo.getCardNumber());
			// Month and year are sent unpadded, so month 3 is "3" here, unlike the XML from
			// getCCPayInput.
			cCInput.setExpiryMonth(pojo.getCardExpMonth()+"");
			cCInput.setExpiryYear(pojo.getCardExpYear()+"");
			if(pojo.getCVV().isEmpty() || pojo.getCVV().equals("null"))
				cCInput.setCvv("");
			else
				cCInput.setCvv(pojo.getCVV());
			cCInput.setStreet("");
			cCInput.setCity("");
			cCInput.setState("");
			// getZipCode joins code and extension, so "12345" is sent as "123450000".
			cCInput.setZip(getZipCode(pojo));
			// Only a setting of 1 asks to update the profile.
			if (PayInputCC.getPayInputCC().getUpdateProfile()==1){
				cCInput.setUpdateProfile(true);
			} else {
				cCInput.setUpdateProfile(false);
			}

		}
		cCInput.setCCMerchantID(paymentPojo.getPaymentAdditionalSettings().getCCMerchantId());
		cCInput.setCallBackHeader("69");
		// true selects the card rule in getConvenienceFlag.
		cCInput.setConvenienceFlag(getConvenienceFlag(true));
		cCInput.setSSLEnabled(bppPojo.getisSSLEnabled());
		return cCInput;
	}
	/**
	 * To get the convenience flag
     * @param cc
     * @return
     */
	private boolean getConvenienceFlag(boolean cc) {
		boolean convFlag = false;
		// For cards, 0 and 3 give false; for e-checks, 0 and 1 give false; any other value gives
		// true. So 1 sets only the card flag, 3 only the e-check flag, and 2 both.
		int convFlg = appSettings.isConvinienceFlag();
		if(cc) {
			if(convFlg==0 || convFlg==3) {
				convFlag = false;
			} else {
				convFlag = true;
			}
		} else {
			if(convFlg==0 || convFlg==1) {
				convFlag = false;
			} else {
				convFlag = true;
			}
		}

		return convFlag;
	}
	/**
	 * To get the Zip code from payment input
     * @param pojo
     * @return
     */
	private String getZipCode(CreditCardProfile pojo) {
		String zip = "",zipExt = "";
		try {
			// Same split as the XML builders, so "123456789" returns "123456789", "12345" returns
			// "123450000", and fewer than five characters return "".
			String zipCode = pojo.getCardZIP()+"";
			if(zipCode.length()<9) {
				if(zipCode.length()>=5) {
					zip = zipCode.substring(0,5);
					zipExt = "0000";
				}
			} else {
				zip = zipCode.substring(0,5);
				try {
					zipExt = zipCode.substring(5,9);
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}
		return zip+zipExt;
	}
	/**
	 * To get the payment amount details
     * @return
     */
	private ArrayList<AccountForPayment> getPaymentAccounts() {
		ArrayList<AccountForPayment> accountsList = new ArrayList<AccountForPayment>();
		// Every member is included, even those with no entered amount, unlike makePayInput and
		// getConvFee, which skip them.
		for(PayMember payMembers:payMembersList.getPayMembers()) {
			AccountForPayment accountForPayment = new AccountForPayment();
			String memberNum = payMembers.getPayMember();
			// A value with one dash has its number padded to eight digits, so "1234-5" becomes
			// "00001234-5"; values with more than one dash, or a prefix that does not parse, are
			// sent unchanged.
			if(memberNum.length()>0 && memberNum.contains("-")) {
				try{
					String mbrnums[] = memberNum.split("-");
					if(mbrnums.length==2){
						mbrnums[0] = String.format("%08d", Integer.parseInt(mbrnums[0]));
						memberNum = mbrnums[0]+"-"+mbrnums[1];
					}
				}catch (Exception e) {
					memberNum = payMembers.getPayMember();
					e.printStackTrace();
				}
			}
			accountForPayment.setAccountNumber(memberNum);
			accountForPayment.setBalance(payMembers.getBalance());
			accountForPayment.setBudgetBalance(payMembers.getBalance());
			accountForPayment.setPaymentAmount(payMembers.getEnteredAmount());
			accountForPayment.setStatus("");
			accountsList.add(accountForPayment);
		}
		return accountsList;
	}
	/**
	 * To get the current date
     * @return
     */
	private String getCurrentDate(){
		// Formatted as year-month-day hours:minutes:seconds.milliseconds; SimpleDateFormat uses
		// the device's default time zone.
		Calendar calendar = Calendar.getInstance(Locale.US);
		Date currentDate = calendar.getTime();
		SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return defaultFormat.format(currentDate);
	}
	/**
	 * To get the bill amount
     * @return
     */
	private Double getBillAmount(){
		double billAmount=0.0;
		// Adds every member's entered amount, so 40.00, 0 and 25.50 give 65.50.
		for(PayMember payMembers: payMembersList.getPayMembers()) {
			billAmount =billAmount+payMembers.getEnteredAmount();
		}
		return billAmount;
	}


	/**
	 * setting the convenience fee parameters
     */
	private void getConvFee() {
		accountsInfo = new AccountsInfo();
		// Property 0 holds the payment type and property 1 the accounts list.
		accountsInfo.setProperty(0,payMembersList.getPaymentType());
		Accounts accounts = new Accounts();
		for(int i=0;i<payMembersList.getPayMembers().size();i++) {
			PayMember payMember = payMembersList.getPayMembers().get(i);
			// Only members with a positive amount are sent, each with its member id at property 0
			// and its amount at property 1.
			if(payMember.getEnteredAmount()>0){
				Accountdetails accountdetails = new Accountdetails();
				accountdetails.setProperty(0,payMember.getPayMember());
				accountdetails.setProperty(1,payMember.getEnteredAmount());
				accounts.add(accountdetails);
			}
		}
		accountsInfo.setProperty(1,accounts);
	}

	private void arrangeUI() {
	}
}
