/*
 * Shows and edits the bank draft of the selected account member: routing number, bank name,
 * account number, name on account, account type and draft day. On creation the form is inflated
 * and wired, and a GetBankDraftDetails request is sent. bankDraftListener decrypts and parses the
 * reply into a BankDraftPojo, then fills the form with a masked account number and labels the
 * button Create or Update. A routing number entry triggers a GetBankName lookup, and a non-empty
 * bank name unlocks the rest of the form through checkEnableViews. Update validates the inputs and
 * sends an encrypted XML payload with draftMode Add or Update. Delete sends draftMode Remove.
 * bankDDraftListener reports the result, and on success leaves for the account info screen.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.BankDraftPojo;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BankDraft extends AppFragmentManager {
	
	private EditText bankRoute, bankRouteConfirm, acctNum, acctNumConfirm, bankAcct;
	private TextView bankName;
	private Spinner draftDate;
	private RadioButton checking, savings;
	private Button update, delete;
	/**
	 * Trimmed snapshots of the form, filled by readInputFromUI and in part by the editor listener
	 * and routeValMethod. The validators and makeBankDraftInput read these fields, not the
	 * widgets.
	 */
	private String bankRoute_val, bankRouteConfirm_val, bankName_val,
	                acctNum_val, acctNumConfirm_val, bankAcct_val, accType_val,
	                draftDate_val =null;
	private Bundle extras;
	private BankDraftPojo bankDraftPojo;
	private View layout_view;
	private MenuConfigs_Navigations menuConfigsNavigations;
	private boolean re_enterAccNumber = false;
	/**
	 * draftExist becomes true when the load reply carries an edit node, and from then on
	 * routeValMethod does nothing. The two confirm flags are set only by arrangeUI from app
	 * settings.
	 */
	boolean draftExist = false, routeConfirmEnabled = false, acctNumConfirmEnabled = false;
	/**
	 * Draft day choices 01 to 28. Index 0 is an empty string, so an untouched spinner reads as no
	 * date, which the update check rejects when the date is shown.
	 */
	String[] draftpaydate = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09",
	                          "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
	                          "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	private UtilMethods utils;	
	/**
	 * Outcome of the last save or delete, written by bankDDraftListener.parseResponse and read in
	 * its onRequestComplete. updateListener clears both before each save.
	 */
	private String successMsgd=null,alertMsgd=null;
	/**
	 * Looked up only on extra-large screens in bankDraftListener.onRequestComplete, so it stays
	 * null on other devices and until the load finishes. This is why updateListener tests it for
	 * null.
	 */
	private TableRow draftdateRow;
	UtilMethods utilMethods;
	/*
	 * For creating the views
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container, final Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "Bank Draft";
		Data.Account.currentActivity = 10;
		// The base class runs first, and only then is the layout inflated and kept in layout_view.
		// The helper calls below depend on that layout.
		super.onCreateView(inflater, container, savedInstanceState);
		layout_view = inflater.inflate(R.layout.draft_payment_ec, container, false);
		// Order matters. initReferences needs layout_view through getView. arrangeUI sets the
		// confirm flags that the validators and listeners read. setListeners runs last, once the
		// widgets are found.
		initReferences();
		loadData();
		arrangeUI();
		initDataUI();
		setListeners();
		return layout_view;
	}
	
	/*
	 * Initializing the required Objects
	 */
	private void initReferences() {
		extras = getArguments();
		menuConfigsNavigations = new MenuConfigs_Navigations(getActivity());
		bankRoute = (EditText) getView().findViewById(R.id.bankrno1);
		bankRouteConfirm = (EditText) getView().findViewById(R.id.bankrnoconfirm1);
		bankName = (TextView) getView().findViewById(R.id.bankNameVal1);
		acctNum = (EditText) getView().findViewById(R.id.acctNumVal);
		acctNumConfirm = (EditText) getView().findViewById(R.id.acctNumValConfirm);
		bankAcct = (EditText) getView().findViewById(R.id.bankAcctVal);
		draftDate = (Spinner) getView().findViewById(R.id.draftDateVal);
		checking = (RadioButton) getView().findViewById(R.id.checking);
		savings = (RadioButton) getView().findViewById(R.id.savings);
		update = (Button) getView().findViewById(R.id.update);
		delete = (Button) getView().findViewById(R.id.delete);
		utils = new UtilMethods(getActivity());
		utilMethods = new UtilMethods(getActivity());
	}
	
	/**
	 * While onCreateView is still running the fragment has no view yet, so super.getView() returns
	 * null. Falling back to layout_view lets every findViewById during creation reach the inflated
	 * layout.
	 */
	@Override
	public View getView() {
		View v=super.getView();
		if(v != null){
		return super.getView();}
		else{ return layout_view;}
		
	}
	
	/*
	 * Arranging the UI(Showing or Hiding required Elements)
	 */
	private void arrangeUI() {
		// A setting value of 1 turns on the matching confirm field. Any other value leaves it off
		// and hides that field below.
		if(appSettings.getINT_COOPPARM_42() ==1)
		{
			routeConfirmEnabled = true;
		}
		
if(appSettings.getINT_COOPPARM_43() ==1)
		{
			acctNumConfirmEnabled = true;
		}

		// With no braces, each inner if/else is the whole body of the outer if. Extra-large
		// layouts keep the space with INVISIBLE, while other layouts remove the whole table row
		// with GONE.
		if (!routeConfirmEnabled)
			if(Data.Account.xlargeScreen){
				TextView confLay=(TextView) getView().findViewById(R.id.bankrnoconfirm);
				  EditText confVal=(EditText) getView().findViewById(R.id.bankrnoconfirm1);
				  confLay.setVisibility(View.INVISIBLE);
		    	   confVal.setVisibility(View.INVISIBLE);}
			else{
			((TableRow) getView().findViewById(R.id.bankrconfirm_lay)).setVisibility(View.GONE);}
		if (!acctNumConfirmEnabled)
			if(Data.Account.xlargeScreen){
				TextView confLay=(TextView) getView().findViewById(R.id.acctNumConfirm);
				  EditText confVal=(EditText) getView().findViewById(R.id.acctNumValConfirm);
				  confLay.setVisibility(View.INVISIBLE);
		    	   confVal.setVisibility(View.INVISIBLE);}
			else{
			((TableRow) getView().findViewById(R.id.bankaccconfirm_lay)).setVisibility(View.GONE);}
	}

	/*
	 * Setting up the Data to UI
	 */
	private void setData() {
		bankRoute.setText(bankDraftPojo.getBankTansitNumber());
		bankName.setText(bankDraftPojo.getBankName());
		acctNum.setText(bankDraftPojo.getBankAccountNumber());
		bankAcct.setText(bankDraftPojo.getNameOfAccount());
		

		// Account type code 0 checks Checking and 1 checks Savings. The -1 set on a failed parse,
		// or any other code, leaves both unchecked, so readInputFromUI gives an empty type.
		if (bankDraftPojo.getAccountType() == 0) {
			checking.setChecked(true);
		} else if (bankDraftPojo.getAccountType() == 1) {
			savings.setChecked(true);
		} else {
			checking.setChecked(false);
			savings.setChecked(false);
		}
		// The test uses the field's length, not this string's. A missing number leaves the field
		// empty, so the mask stays empty. Example: "123456789" has length 9, which is above 4,
		// giving "**********6789". "12" gives "**********12".
		String accNumber = "" + bankDraftPojo.getBankAccountNumber();
		String maskedAcctNum = "";
		try {
			if (acctNum.length() > 0) {
				// Mask all but the last four digits
				int accLen = accNumber.length();
				maskedAcctNum = accLen > 4 ? "**********" + accNumber.substring(
						accLen - 4, accLen) : "**********" + accNumber;
			}
		} catch (Exception e) {
			maskedAcctNum = "";
			e.printStackTrace();
		}
		// The full number in the field is replaced by the mask. On save, validateAccNumber sees
		// the asterisk and asks for the full number again.
		acctNum.setText(maskedAcctNum);
		
checkEnableViews();
		bankRouteConfirm.setEnabled(true);
	}
	
	/*
	 * Setting up the draft date spinner values
	 */
	private void initDataUI() {		
		ArrayAdapter<String> adapter;
			// Only the adapter factory differs by screen size; both are fed the same draftpaydate
			// array.
			if(Data.Account.xlargeScreen)
			{
				adapter=utils.creatSpinAdapterXlarge(draftpaydate, getActivity());
			    }
				else{
		    adapter=utils.creatSpinAdapterAutoPay(draftpaydate, getActivity());
		    }
			draftDate.setAdapter(adapter);

	}

	/*
	 * Loading Data From Server
	 */
	
	private void loadData() {
		Map<String, String> result = new HashMap<String, String>();
		// The member is chosen by the inherited pos index. Dashes are removed from the member
		// number, so "12-34" is sent as "1234". makeBankDraftInput uses the same format.
		result.put("memberSep", ((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep().replace("-", ""));
		result.put("location", ((AccountMember) accountDtls.getMemberList().get(pos)).getLocation());
		RequestService request = new RequestService(getActivity(),
		                bankDraftListener, "GetBankDraftDetails",
		                result, "Bank Draft", "Please wait...", true);
		request.execute();
	}

	/**
	 * alertMsg lives in the listener and is reset at the start of every parse. A null value at
	 * completion means the details parsed and the form should be filled.
	 */
	private RequestService.ResponseListener bankDraftListener = new RequestService.ResponseListener() {
		String alertMsg;
		
		@Override
		public void parseResponse(String response) {
			try{
				// If decryption throws, the reply is parsed as it arrived.
				response=CryptingUtil.decrypt(response);
			}catch (Exception e) {
			}
			alertMsg=null;
			utilMethods = new UtilMethods(getActivity());
			// These are plain substring checks, so an error tag anywhere in the reply wins over
			// edit. Only a reply without either is parsed as details XML.
			if (response.contains("<error>")) {
				try{
					alertMsg = utilMethods.getTheNodeValue(response,"error");
				}catch (Exception e) {
					alertMsg="Communication failure with Server. Please try later.";
				}				
			} else if(response.contains("<edit>")){
				try{
					alertMsg = utilMethods.getTheNodeValue(response,"edit");
				}catch (Exception e) {
					try{
						alertMsg = utilMethods.getTheNodeValue(response,"message");
					}catch (Exception e2) {
						alertMsg="Communication failure with Server. Please try later.";
					}
				}
				// An edit reply marks a draft as already existing. onRequestComplete then locks
				// the routing fields, and routeValMethod stops looking up bank names.
				draftExist=true;
			}else {
				
				try {
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					                .newInstance();
					try {
						// This refuses DOCTYPE declarations in the reply. A parser that does not
						// know the feature throws, and that is ignored, so parsing goes on with
						// default settings.
						documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
					}
					DocumentBuilder documentBuilder = documentBuilderFactory
					                .newDocumentBuilder();
					InputSource inputSource = new InputSource();
					inputSource.setCharacterStream(new StringReader(response));
					Document document = documentBuilder.parse(inputSource);
					document.getDocumentElement().normalize();
					NodeList nodeList = document
					                .getElementsByTagName("bankDraftDetails");
					bankDraftPojo = bankDraftPojo.getBankDraftPojo(getActivity());
					/************* Parsing the first details node **************/
					Node node = nodeList.item(0);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						try{
							// DraftDateEnabled is read from the element, but the later fields are
							// looked up in the whole reply string. Each field has its own
							// fallback, so one missing tag does not stop the others.
							bankDraftPojo.setDraftDateEnable(Boolean.parseBoolean(utilMethods.getNodeValue(element,"DraftDateEnabled")));
						}catch (Exception e) {
							bankDraftPojo.setDraftDateEnable(false);
						}
						try {
							bankDraftPojo.setCycle(utilMethods.getTheNodeValue(response,"Cycle").trim());
						} catch (Exception e) {
							bankDraftPojo.setCycle(null);
						}
						try {
							bankDraftPojo.setBankTansitNumber(utilMethods.getTheNodeValue(response,"BankTransitNumber").trim());
						} catch (Exception e) {
							bankDraftPojo.setBankTansitNumber(null);
						}
						
						
						
						try {
							bankDraftPojo.setBankAccountNumber(utilMethods.getTheNodeValue(response,"BankAcctNumber").trim());
						} catch (Exception e) {
							bankDraftPojo.setBankAccountNumber(null);
						}
						
						try {
							bankDraftPojo.setBankName(utilMethods.getTheNodeValue(response,"BankName").trim());
						} catch (Exception e) {
							bankDraftPojo.setBankName(null);
						}
						
						try {
							int acctType = Integer.parseInt(utilMethods
							                .getTheNodeValue(response, "AcctType").trim());
							bankDraftPojo.setAccountType(acctType);
						} catch (Exception e) {
							// -1 marks an unknown type: setData checks neither radio button and
							// validateAccNumber compares against "-1".
							bankDraftPojo.setAccountType(-1);
						}
						
						try {
							bankDraftPojo.setNameOfAccount(utilMethods.getTheNodeValue(response,"NameOnAccount").trim());
						} catch (Exception e) {
							bankDraftPojo.setNameOfAccount(null);
						}
						
						try {
							bankDraftPojo.setDraftCode(utilMethods.getTheNodeValue(response,"DraftCode").trim());
						} catch (Exception e) {
							bankDraftPojo.setDraftCode("");
						}


						
					}
				} catch (Exception e) {
					e.printStackTrace();
					alertMsg="Communication failure with Server. Please try later.";
				}
			}
		}

		@Override
		public void onCommunicationFailure() {
			// Shows whatever alertMsg holds at the time; this listener sets no failure text of its
			// own here.
			new AlertBoxes().alertUtil(getActivity(),alertMsg);
		}

		@Override
		public void onRequestComplete() {
			if(alertMsg!=null){
			new AlertBoxes().alertUtil(getActivity(),alertMsg);
			// Existing-draft path: the routing number fields are locked. The other fields are
			// unlocked only if the bank name already has text.
			if(draftExist){
				checkEnableViews();
				bankRoute.setEnabled(false);
				bankRouteConfirm.setEnabled(false);
			}
			}
			else{
				setData();
				
				// The button label carries the mode. A loaded transit number gives Update and
				// shows Delete, otherwise the button reads Create. updateListener and the date
				// checks below read this label back.
				if(bankDraftPojo != null && bankDraftPojo.getBankTansitNumber() != null && !bankDraftPojo.getBankTansitNumber().equals(""))
				{
					update.setText("Update");
					delete.setVisibility(View.VISIBLE);
				}
				else
				{
					update.setText("Create");
					delete.setVisibility(View.GONE);
				}
				
				if(deviceConfig.getIsXlargeScreen())
				{
					draftdateRow=(TableRow)getView().findViewById(R.id.draftdateRow);
					
					// The draft day is offered only when the server enables it and the form is
					// creating a new draft. On extra-large screens the whole row is toggled,
					// elsewhere the spinner and its heading.
					if(bankDraftPojo != null && bankDraftPojo.isDraftDateEnable()
							&&(!update.getText().toString().equals("Update")))
		            {
		                draftdateRow.setVisibility(View.VISIBLE);
		            }
					else
					{
						draftdateRow.setVisibility(View.GONE);
					}
					}
				else
				{
				TextView draftDateHeading = (TextView)getView().findViewById(R.id.draftDate);	
					
				if(bankDraftPojo != null && bankDraftPojo.isDraftDateEnable()
						&&(!update.getText().toString().equals("Update")))
	            {
	                draftDate.setVisibility(View.VISIBLE);
	                draftDateHeading.setVisibility(View.VISIBLE);
	            }
				else
				{
					draftDate.setVisibility(View.GONE);
					draftDateHeading.setVisibility(View.GONE);
				}
				}
			}
		}
	};

	/*
	 * Reading Input from UI
	 */

	private void readInputFromUI() {
		hideSoftKeyboard();
		bankRoute_val = bankRoute.getText().toString().trim();
		bankRouteConfirm_val = bankRouteConfirm.getText().toString().trim();
		bankName_val = bankName.getText().toString().trim();
		acctNum_val = acctNum.getText().toString().trim();
		acctNumConfirm_val = acctNumConfirm.getText().toString().trim();
		bankAcct_val = bankAcct.getText().toString().trim();
		// The selected position indexes straight into draftpaydate, so position 0 gives the empty
		// string.
		int pos = draftDate.getSelectedItemPosition();
		draftDate_val = draftpaydate[pos];
		// The codes "0" and "1" match the pojo's account type values, which lets validateAccNumber
		// compare them as strings.
		if (checking.isChecked())
			accType_val = "0";
		else if (savings.isChecked())
			accType_val = "1";
		else
			accType_val = "";
	}

	/*
	 * Performing the Validation on the Input
	 * for Checking the Valid Account number
	 */
	private String validateAccNumber() {
		// Returns null when the account number is acceptable, otherwise the message to show.
		String alertMsg = null;
		String maskedAcctNum = null;
		try {
			// The mask is built exactly as in setData, so an untouched field equals this value. A
			// missing pojo throws, the catch swallows it, and the mask stays null.
			String accNumber = "" + bankDraftPojo.getBankAccountNumber();
			int accLen = accNumber.length();
			if (accLen > 0) {
				maskedAcctNum = accLen > 4 ? "**********" + accNumber.substring(
						accLen - 4, accLen) : "**********" + accNumber;
				
			} else {
				maskedAcctNum = "";
			}
		} catch (NullPointerException e) {
			// No draft details loaded; the masked number stays unset

		}
		if (acctNum_val != null && !acctNum_val.isEmpty()) {
			// With the confirm field off, the message is set before the check. With it on, the
			// check's first term is true. Either way, an entry that still has an asterisk returns
			// the full-number message.
			if (acctNum_val.contains("*")) {
				if(!acctNumConfirmEnabled)
					alertMsg = "Account Number: Please enter full Account Number.";
				if (acctNumConfirmEnabled
				 || !maskedAcctNum.equals(acctNum_val)   
				 || re_enterAccNumber  
				
				 || !bankRoute_val.equals(bankDraftPojo.getBankTansitNumber())
				 || !bankAcct_val.equals(bankDraftPojo.getNameOfAccount())  
				 || !accType_val.equals("" + bankDraftPojo.getAccountType())
				) {
					alertMsg = "Account Number: Please enter full Account Number.";
				}
			}
		} else {
			alertMsg = "Account Number: The required field is empty.";
		}
		return alertMsg;
	}

	/*
	 * Checking whether the input of Account Number
	 * Confirm field is valid or not.
	 */
	private String validateAccNumberConfirm() {
		String alertMsg = null;

		// Values are compared exactly after trimming, so "0012" and "12" do not match.
		if (acctNumConfirm_val != null && !acctNumConfirm_val.isEmpty()) {
			if (!acctNum_val.equals(acctNumConfirm_val))
				alertMsg = "Confirm Account Number: Bank account numbers must match.";
		} else {
			alertMsg = "Confirm Account Number: The required field is empty.";
		}
		return alertMsg;
	}

	/*
	 * Checking whether the input of 
	 * Routing number is valid or not.
	 */
	private String validateRoutingNumberConfirm() {
		// Computed on every save, but updateListener uses the result only when routing
		// confirmation is on. validateAccNumberConfirm's result is used the same way.
		String alertMsg = null;

		if (bankRouteConfirm_val != null && !bankRouteConfirm_val.isEmpty()) {
			if (!bankRoute_val.equals(bankRouteConfirm_val))
				alertMsg = "Confirm Routing Number: Bank routing numbers must match.";
		} else {
			alertMsg = "Confirm Routing Number: The required field is empty.";
		}
		return alertMsg;
	}

	/*
	 * Creating a map which contains the Input entered by the user
	 * and has everything to Update the Server with the Information
	 */
	private Map<String, String> makeBankDraftInput() {
		// The payload is built even when no details were loaded, from the pojo returned by
		// getBankDraftPojo.
		if (bankDraftPojo == null)
			bankDraftPojo = bankDraftPojo.getBankDraftPojo(getActivity());
		// Values are joined into the XML as-is. Only NameOnAccount is wrapped in CDATA, so
		// characters such as & or < in that field do not break the markup. The old account and
		// transit numbers from the load go next to the new ones. Pojo getters that return null
		// appear as the text "null".
		String bankDraftDetails = "<bankDraftDetails><DraftDateEnabled>"
		                + bankDraftPojo.isDraftDateEnable()
		                + "</DraftDateEnabled>" + "<Cycle>"
		                + bankDraftPojo.getCycle()
		                + "</Cycle><BankTransitNumber>" + bankRoute_val
		                + "</BankTransitNumber><BankAcctNumber>" + acctNum_val
		                + "</BankAcctNumber><BankName>" + bankName_val
		                + "</BankName><AcctType>" + accType_val
		                + "</AcctType>" + "<NameOnAccount><![CDATA["+bankAcct_val+"]]></NameOnAccount><DraftDate>" + draftDate_val
		                + "</DraftDate><OldBankAcctNumber>" + bankDraftPojo.getBankAccountNumber()
		                + "</OldBankAcctNumber><OldBankTransitNumber>"+bankDraftPojo.getBankTansitNumber() +"</OldBankTransitNumber>"
		                + "<DraftCode>"+bankDraftPojo.getDraftCode()+"</DraftCode>"
		                + "</bankDraftDetails>";
		try{
			bankDraftDetails=CryptingUtil.encrypt(bankDraftDetails);
		}catch (Exception e) {
			
		}
		
		// Member fields come from the same pos entry as in loadData. The member number again loses
		// its dashes.
		String memberSep = ((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep();
		Map<String, String> result = new HashMap<String, String>();
		result.put("bankDraftDetails", bankDraftDetails);
		result.put("memberSep", memberSep.replace("-", ""));
		result.put("amount", ((AccountMember) accountDtls.getMemberList().get(pos)).getBalance());
		result.put("custName", ((AccountMember) accountDtls.getMemberList().get(pos)).getName());
		result.put("acctStatus", ((AccountMember) accountDtls.getMemberList().get(pos)).getAccStatus());
		return result;
	}

	/*
	 * Creating and Displaying Alert Message
	 */
	private void showAlert(String text) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		// The dialog cannot be cancelled, so the only way out is OK. This success dialog therefore
		// always leads to the account info screen.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(text);
		alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Extra-large screens open the AccountInfo_xlarge activity. Other screens swap
				// MainActivity.fragment for an AccountInfo fragment and rebuild the menu. Both
				// pass the same mbrsep and position taken from intntValues.
				if(Data.Account.xlargeScreen){
					Intent intent = new Intent(getActivity(),
			                AccountInfo_xlarge.class);
			intent.putExtra("mbrsep", intntValues.get("mbrsep").toString());
			intent.putExtra("position", ((Integer) intntValues.get("position")).intValue());
			startActivity(intent);
				}else{
					MainActivity.fragment = new AccountInfo();
					Bundle args = new Bundle();
					args.putString("mbrsep", intntValues.get("mbrsep").toString());
					args.putInt("position", (Integer) intntValues.get("position"));
					MainActivity.fragment.setArguments(args);
					
					MainActivity.arrangeMenu2();
				}
			}
		});
		alertDialog.show();
	}

	/*
	 * Setting the Listeners for the UI Elements
	 */
	private void setListeners() {
		update.setOnClickListener(updateListener);
		delete.setOnClickListener(deleteListener);

		// Only the two routing number fields react to the keyboard action, since only they start
		// the bank name lookup.
		bankRoute.setOnEditorActionListener(editorActionListener);
		bankRouteConfirm.setOnEditorActionListener(editorActionListener);

	}

	private void hideSoftKeyboard() {
		View view = getActivity().getCurrentFocus();
		// Nothing to hide when no view in the activity has focus.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
			                .getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
			                0);

		}
	}

	/*
	 * Listener For the update Button
	 */
	private android.view.View.OnClickListener updateListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the previous outcome so bankDDraftListener cannot show an old message for
			// this save.
			alertMsgd = null;
			successMsgd = null;
			readInputFromUI();
			String regex="";
			String alertMsg;
			String routeNumberMsg=null;
			String accNumConfirmMsg=null;
			
			alertMsg = validateAccNumber();
			routeNumberMsg = validateRoutingNumberConfirm();
			accNumConfirmMsg = validateAccNumberConfirm();
			
			
			// This reads the same string as readInputFromUI, taken from the adapter instead of the
			// array.
			draftDate_val = draftDate.getSelectedItem().toString();			
			boolean draftDateFlag=false;
			// A draft date is required only when its row (extra-large) or spinner (other screens)
			// is visible, which means Create mode with dates enabled.
			if((deviceConfig.getIsXlargeScreen()&&draftdateRow!=null&&draftdateRow.getVisibility()==View.VISIBLE)|| !deviceConfig.getIsXlargeScreen()&& draftDate.getVisibility()==View.VISIBLE )
			{
				draftDateFlag =true;
			}
			
			// Checks run in screen order. The first failure shows its message, moves focus to that
			// field and stops, so the save request goes out only after every check passes.
			if (bankRoute_val != null && !bankRoute_val.isEmpty()) {
				if((bankRouteConfirm_val==null && routeConfirmEnabled)||(bankRouteConfirm_val.isEmpty() && routeConfirmEnabled)){
					alertMessage("Confirm Routing Number: The required field is empty.");
					bankRouteConfirm.requestFocus();
				}
				else if(routeNumberMsg!=null && routeConfirmEnabled){
					alertMessage(routeNumberMsg);
					bankRouteConfirm.requestFocus();
				}
				else
				if(alertMsg!=null){
					alertMessage(alertMsg);
					acctNum.requestFocus();
				}
				else if(acctNum_val==null||acctNum_val.isEmpty()){
					alertMessage("Account Number: The required field is empty.");
					acctNum.requestFocus();
				}
				else if((acctNumConfirm_val==null && acctNumConfirmEnabled)||(acctNumConfirm_val.isEmpty() && acctNumConfirmEnabled)){
					alertMessage("Confirm Account Number: The required field is empty.");
					acctNumConfirm.requestFocus();
				}
				else if(accNumConfirmMsg!=null && acctNumConfirmEnabled){
					alertMessage(accNumConfirmMsg);
					acctNumConfirm.requestFocus();
				}
					else
				if(bankAcct_val==null||bankAcct_val.isEmpty()){
					alertMessage("Name on Bank Account: The required field is empty.");
					bankAcct.requestFocus();
				}
				else
				if((draftDate_val==null||draftDate_val.isEmpty()) && draftDateFlag){
					alertMessage("Draft Date: Please select the draft date.");
					draftDate.requestFocus();
				}
				
				else
				if(accType_val==null||accType_val.isEmpty())
					alertMessage("Account Type: Select Account Type.");
				else{
					
					
					String btnUpdate = ((Button) v).getText().toString().trim();
					
					// Maps the button label to the server mode: "Create" sends Add, any other
					// label sends Update.
					regex = btnUpdate.equals("Create") ? "Add" : "Update"; 
    									
					Map<String, String> result = makeBankDraftInput();
					result.put("draftMode", regex);
					RequestService request = new RequestService(getActivity(),
					                bankDDraftListener,
					                "AddUpdateDeleteBankDraft", result,
					                "Bank Draft", "Updating please wait...", true);
					request.execute();
				}

			} else {
				alertMessage("Routing Number: The required field is empty.");
				bankRoute.requestFocus();

			}

		}
	};

	/*
	 * Listener for the Delete Button
	 */
	private android.view.View.OnClickListener deleteListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Delete runs no validation. It sends the current form values, plus the loaded old
			// numbers, under mode Remove.
			readInputFromUI();
			Map<String, String> result = makeBankDraftInput();
			result.put("draftMode", "Remove");
			RequestService request = new RequestService(getActivity(), bankDDraftListener,
			                "AddUpdateDeleteBankDraft", result, "Bank Draft",
			                "Please wait...", true);
			request.execute();
		}
	};

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Handles the keyboard Done action or a hardware Enter press. Any other action returns
			// false so the system treats it as usual.
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
			                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				bankRoute_val = bankRoute.getText().toString().trim();
				if(routeConfirmEnabled)
				bankRouteConfirm_val = bankRouteConfirm.getText().toString().trim();
				// From the routing field, focus moves to the confirm field when confirmation is
				// on; otherwise the bank name lookup starts right away. From the confirm field,
				// the lookup starts once both fields hold text.
				if (v == bankRoute) {
					if(routeConfirmEnabled){
					if (bankRoute_val != null && !bankRoute_val.isEmpty()) {
					bankRouteConfirm.requestFocus();
					}else {
						alertMessage("Routing Number: The required field is empty.");
						// Returning false after the alert leaves the action unhandled, so the
						// field keeps its normal keyboard behaviour.
						return false;
					}
					}
					else{
						if(bankRoute_val!=null && !bankRoute_val.isEmpty()){
							routeValMethod();
						}
						else {
							alertMessage("Routing Number: The required field is empty.");
							return false;
						}
					}
				} else if ((routeConfirmEnabled)&&v == bankRouteConfirm) {
					if (bankRoute_val != null && !bankRoute_val.isEmpty()) {
					if (bankRouteConfirm_val != null && !bankRouteConfirm_val.isEmpty()) {
						routeValMethod();
						}
					else {
						alertMessage("Confirm Routing Number: The required field is empty.");
						return false;
					}
					}
					else {
						alertMessage("Routing Number: The required field is empty.");
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};

	/*
	 * Listener for the Update and Delete Operations
	 */
	RequestService.ResponseListener bankDDraftListener = new RequestService.ResponseListener() {

		@Override
		public void parseResponse(String response) {
			try{
				// On a decryption failure the message is set, but parsing still runs on the raw
				// reply. Only a later result node could then add a success text, and
				// onRequestComplete lets the alert win.
				response=CryptingUtil.decrypt(response);
		     }catch (Exception e) {
			   alertMsgd="Communication failure with Server. Please try later.";
			}
			try {
				if (response != null
				                && (response.contains("result") || response.contains("edit"))) {
					DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
					try {
						documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
					}
					DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
					InputSource inputSource = new InputSource();
					// The reply is wrapped in a data root so that sibling result or edit elements
					// form one well-formed document.
					inputSource.setCharacterStream(new StringReader("<data>" + response + "</data>"));
					Document document = documentBuilder.parse(inputSource);
					document.getDocumentElement().normalize();
					NodeList nodeList = document.getElementsByTagName("data");
					Node node = nodeList.item(0);
					Element element = (Element) node;
					// result is tested before edit, so a reply with both counts as success. A
					// reply with neither leaves both messages unset, and nothing is shown.
					if (response.contains("result")) {
						successMsgd = utilMethods.getNodeValue(element, "result");
					} else if (response.contains("edit")) {
						alertMsgd = utilMethods.getNodeValue(element, "edit");
					}else{
						alertMsgd="Communication failure with Server. Please try later.";
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				alertMsgd="Communication failure with Server. Please try later.";
			}
		}

		@Override
		public void onCommunicationFailure() {
			new AlertBoxes().ntwrkFlrAlert(getActivity());
		}

		@Override
		public void onRequestComplete() {
			// An alert takes priority. Only a clean success reaches showAlert, which leaves this
			// screen.
			if(alertMsgd!=null){
				new AlertBoxes().alertUtil(getActivity(),alertMsgd);
			}
			else 
				if(successMsgd!=null){
					showAlert(successMsgd);
				}
			}
	};
	
	/*
	 * Creating and Displaying Alert Message
	 */
	private void alertMessage(String text) {
		// Plain informational dialog: OK only closes it and the form stays as it was.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setCancelable(false);
		
		alertDialog.setMessage(text);
		alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	
	/*
	 * Listener for focus changes on the routing number field
	 * For checking for valid input
	 */
	
		private android.view.View.OnFocusChangeListener focusChangeListener = new android.view.View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs the bank name lookup when the routing field loses focus.
				if (hasFocus == false) {
					if(v.getId() == R.id.bankrno1) {
					
					routeValMethod();}
				}
			}
		};
		
		/*
		 * Looking up the bank name for the entered routing number
		 * when no draft exists yet.
		 */
		private void routeValMethod() {
			// When a draft already exists the routing number cannot change, so no lookup is made.
			// The values are re-read here because callers may not have refreshed them.
			if (!draftExist) {
				bankRoute_val = bankRoute.getText().toString().trim();
				if(routeConfirmEnabled)
				bankRouteConfirm_val = bankRouteConfirm.getText().toString().trim();
				if(bankRoute_val!=null && !bankRoute_val.isEmpty()){
					// With confirmation on, the lookup needs a filled confirm field that matches
					// exactly. With it off, a non-empty routing number is enough.
					if((bankRouteConfirm_val==null && routeConfirmEnabled)||(routeConfirmEnabled && bankRouteConfirm_val.isEmpty()))
							alertMessage("Confirm Routing Number: The required field is empty.");
					else if(routeConfirmEnabled && (!bankRouteConfirm_val.equals(bankRoute_val))){
						alertMessage("Routing Number: Bank routing numbers must match.");
					}
					else {
				Map<String, String> result = new HashMap<String, String>();
				result.put("transitNumber", bankRoute_val);
				// The bank name request passes null where the other requests pass the "Bank Draft"
				// title.
				RequestService request = new RequestService(getActivity(),
				                getBankNameListener,
				                "GetBankName", result, null,
				                "Please wait...", true);
				request.execute();
					}
				} else {
					alertMessage("Routing Number: The required field is empty.");
				}
			}
		}
		
		/*
		 * Listener for the Request for getting the Bank Name
		 * From the Server
		 */
		RequestService.ResponseListener getBankNameListener = new RequestService.ResponseListener() {
			// Both fields outlive a single request. alertOrErrorMsg is reset on each parse, but
			// bankNameRes is not, so an empty reply keeps the name from the previous lookup.
			String alertOrErrorMsg = null;
			String bankNameRes="";
			
			@Override
			public void parseResponse(String response) {
				utilMethods = new UtilMethods(getActivity());
				alertOrErrorMsg=null;
				// Unlike the other two listeners, this reply is used without decryption. Any reply
				// that is neither error nor edit is taken whole, trimmed, as the bank name.
				if(response.contains("<error>")){
					try{
						alertOrErrorMsg = utilMethods.getTheNodeValue(response, "error");
					}catch (Exception e) {
						alertOrErrorMsg="Communication failure with Server. Please try later.";
					}
					
				}
				else if(response.contains("<edit>")){
					try{
					   alertOrErrorMsg = utilMethods.getTheNodeValue(response, "edit");
					}
					catch(Exception e){
						try{
							alertOrErrorMsg = utilMethods.getTheNodeValue(response, "message");
						}
						catch(Exception e2){
						alertOrErrorMsg="Communication failure with Server. Please try later.";}
					}
					
				}
				else if(!response.isEmpty()){
					bankNameRes=response.trim();
				}
				
			}

			@Override
			public void onCommunicationFailure() {
				new AlertBoxes().alertUtil(getActivity(),alertOrErrorMsg);
			}

			@Override
			public void onRequestComplete() {
				if(alertOrErrorMsg!=null){
					new AlertBoxes().alertUtil(getActivity(),alertOrErrorMsg);
				}
				else{
					// A non-empty name unlocks the rest of the form through checkEnableViews. An
					// empty name keeps it locked.
					bankName.setText(bankNameRes);
					checkEnableViews();
				}
				// The routing fields are unlocked after every lookup, success or error.
				bankRoute.setEnabled(true);
				bankRouteConfirm.setEnabled(true);
			}
		};
	
		/*
		 * Method to Enable and Disable the views
		 * according to requirements
		 */
		private void checkEnableViews(){
			
			boolean flag;
			// The form past the routing number is usable only while a bank name is shown, which
			// means a lookup or load has filled it.
			flag = !bankName.getText().toString().isEmpty();
			
			acctNum.setEnabled(flag);
			// Despite the indentation, only the confirm field's setEnabled depends on this if. The
			// calls below always run, including those for the update and delete buttons.
			if(acctNumConfirmEnabled)
		    	   acctNumConfirm.setEnabled(flag);
		    	   bankAcct.setEnabled(flag);
		    	   draftDate.setEnabled(flag);
		    	   checking.setEnabled(flag);
		    	   savings.setEnabled(flag);
		    	   update.setEnabled(flag);
		    	   delete.setEnabled(flag);
		}
		
}
