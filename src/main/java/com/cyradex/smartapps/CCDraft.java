/*
 * Runs the screen where a user views, creates, updates or removes a credit card draft for the
 * account member at index pos of accountDtls. On creation the screen asks the server for the
 * existing draft. The response fills the shared CCDraftPojo, and when a draft code is present,
 * PaymentCalls fetches the card profile, whose setData callback copies the masked card into the
 * pojo and the form. Submitting validates the form and sends the card to
 * PaymentCalls.updateProfile; the profile callback then sends the draft add or update request,
 * while delete sends the draft with draftMode "Remove". The fetchdetails flag tells the first
 * load, where the profile callback only fills the form, apart from a submit, where it goes on to
 * the draft request.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.CCDraftPojo;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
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

/**
 * The fields accountDtls, pos, appSettings, deviceConfig, intntValues, currentFragment and
 * currentPage are not declared in this class, so they come from AppFragmentManager or one of its
 * ancestors.
 */
public class CCDraft  extends AppFragmentManager{
	private CreditCardValidator ccValidator;
	private UtilMethods utils;
	private View layout_view;
	private Spinner expMonth, expYear,  draftDate ;
	private Button update, delete;
	private TableRow draftdateRow;
	private EditText nameoncard, cardnumber, security, billzip, billzip1;
	private Spinner cardtypeSpinner;
	private String nameonString;
	/**
	 * Raw form values captured on submit or delete: card number, security code, and the 5-digit
	 * and 4-digit parts of the billing zip.
	 */
	String cardno, scode, bzip1, bzip2;
	/**
	 * Zip halves as loaded from the card profile, kept so the submit change check can compare the
	 * typed zip with what was shown.
	 */
	private String sbill1, sbill2;
	/**
	 * Builder shared by every validation message: the caller sets the message and chargealert
	 * shows it, so a message must be set before each chargealert call.
	 */
	protected static AlertDialog.Builder alertbox;

	/**
	 * Text of the chosen expiration month, updated by monthListener and overwritten again on
	 * submit.
	 */
	String ss = null;
	/**
	 * Two-character expiration month and year as sent to the server, for example "03" and "27".
	 */
	String exp1, exp2;
	String draftDate_val = null;
	/**
	 * Spinner positions that setDataCC computes from the profile's expiration date; 0 is the blank
	 * entry.
	 */
	int selectedMonth = 0, selectedYear = 0;
	String ss1 = null;
	private CCDraftPojo ccDraftPojo;
	UtilMethods utilMethods;
	/**
	 * True from loadData until the first submit, so profile callbacks fired during the initial
	 * load only fill the form and send no draft request.
	 */
	private boolean fetchdetails;
	/**
	 * Expiration year labels; index 0 is the blank choice and the following entries are four-digit
	 * years in increasing order.
	 */
	String[] yeara;
	/**
	 * Index equals the month number, so a spinner position maps directly to its label, for example
	 * position 3 gives "03".
	 */
	String[] month = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", };
	ArrayAdapter<?> cardsAdapter;
	/**
	 * Stays true in the shown code, so the zip checks in submit and the zip comparison in the
	 * change test always apply.
	 */
	boolean showUPZIP = true;
	/**
	 * Draft day choices: a blank at index 0, then days 01 to 28.
	 */
	String[] draftpaydate = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	public int crrntYear;
	/**
	 * Two-digit expiration year from the card profile; 0 means none has been parsed yet.
	 */
	public int yearfrmServ = 0;
	/**
	 * Card type code "1" to "4" for VISA, Mastercard, Discover and AMEX; it keeps its earlier
	 * value, or null, when the selected label matches none of these.
	 */
	String rbutton = null;
	String[] cards = null;

	/****************************LIFECYCLE METHODS****************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers this fragment and its page title in the inherited fields before any other
		// setup.
		currentFragment = CCDraft.this;
		currentPage = "Credit Card Draft";

		Data.Account.currentActivity = 10;
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is kept in layout_view before any lookups, because the getView override falls
		// back to it while the fragment's own view is still null inside onCreateView.
		layout_view = inflater.inflate(R.layout.draft_payment_cc, container, false);
		fetchdetails = false;
		// References must exist before loadData starts the request and before adapters and
		// listeners are attached; the server response fills the fields later through
		// ccDraftListener.
		initReferences();
		loadData();
		arrangeUI();
		initDataUI();
		setListeners();
		return layout_view;
	}

	private void initReferences() {
		ccValidator = new CreditCardValidator();

		nameoncard = (EditText) getView().findViewById(R.id.nameoncredit1);
		cardnumber = (EditText) getView().findViewById(R.id.cardno1);
		expMonth = (Spinner) getView().findViewById(R.id.expiredate1);
		expYear = (Spinner) getView().findViewById(R.id.expiredate2);
		security = (EditText) getView().findViewById(R.id.security1);
		billzip = (EditText) getView().findViewById(R.id.zipcode1);
		billzip1 = (EditText) getView().findViewById(R.id.zipcode2);
		cardtypeSpinner = (Spinner) getView().findViewById(R.id.cardTypeSpinner);
		draftDate = (Spinner) getView().findViewById(R.id.draftDateVal);

		update = (Button) getView().findViewById(R.id.update);
		delete = (Button) getView().findViewById(R.id.delete);

		// Built once per view creation and not cancelable, so the user must press OK to dismiss
		// each validation message.
		alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setCancelable(false);

		utils = new UtilMethods(getActivity());
		utilMethods = new UtilMethods(getActivity());

	}

	/**
	 * Returns the fragment's view once attached, and otherwise the inflated layout, so
	 * findViewById calls work during onCreateView.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v != null) {
			return v;
		} else {
			return layout_view;
		}
	}

	private void loadData() {
		Map<String, String> input = new HashMap<String, String>();
		// The member separator is sent without dashes, for example "12-3" becomes "123".
		input.put("memberSep", accountDtls.getMemberList().get(pos).getMemberSep().replace("-", ""));
		input.put("location", accountDtls.getMemberList().get(pos).getLocation());
		// Set before the request so the profile callback triggered by this load only fills the
		// form.
		fetchdetails = true;

		new RequestService(getActivity(), ccDraftListener, "GetCreditCardDraftDetails", input, "Credit Card Draft",
				"Please wait...", true).execute();
	}

	private void initDataUI() {

		ArrayAdapter<?> adapter;
		if (Data.Account.xlargeScreen) {
			adapter = utils.creatSpinAdapterXlarge(draftpaydate, getActivity());
			draftDate.setAdapter(adapter);
		} else {
			adapter = utils.creatSpinAdapterAutoPay(draftpaydate, getActivity());
			draftDate.setAdapter(adapter);
		}

		// Builds 12 entries: a blank, then this year and the next ten, for example in 2024 "",
		// "2024" up to "2034".
		yeara = new String[12];
		try {
			Calendar c = new GregorianCalendar();
			int currentYear = c.get(Calendar.YEAR);
			crrntYear = currentYear;
			int currentDate = c.get(Calendar.DATE);

			for (int i = 0; i < 12; i++) {
				if (i == 0) {
					yeara[i] = "";
				} else if (i == 1) {
					yeara[i] = Integer.toString(currentYear);
				} else {
					currentYear = currentYear + 1;
					yeara[i] = Integer.toString(currentYear);
				}
			}
		} catch (Exception e) {
		}

		UtilMethods m = new UtilMethods(getActivity());

		ArrayAdapter<?> months = m.creatSpinAdapter(month, getActivity());
		ArrayAdapter<?> years = m.creatSpinAdapter(yeara, getActivity());
		expYear.setAdapter(years);
		expMonth.setAdapter(months);

		try {
			// Server card type names are rewritten to the labels that readInputFromUI, submit and
			// setDataCC compare against: "American Express" becomes "AMEX", "Visa" becomes "VISA"
			// and "Master" becomes "Mastercard".
			cards = new String[appSettings.getCardTypes().size()];
			if(appSettings.getCardTypes() != null)
			{
				cards = appSettings.getCardTypes().toArray(cards);
				for (int cardIdx = 0 ; cardIdx < cards.length; cardIdx++)
					{
					if(cards[cardIdx].equals("American Express"))
						{
						cards[cardIdx]="AMEX";
						}
					if(cards[cardIdx].equals("Visa"))
					{
						cards[cardIdx]="VISA";
					}
					if(cards[cardIdx].equals("Master"))
					{
						cards[cardIdx]="Mastercard";
					}
					}
			}
			else
			{
				// Default list with a "Select" placeholder first; choosing it matches no card
				// type, so rbutton stays unset.
				cards = new String[] { "Select", "VISA", "Mastercard", "Discover","AMEX" };
			}
		} catch (Exception e) {
			// Any failure while reading the card types from the settings falls back to the same
			// default list.
			cards = new String[] { "Select", "VISA", "Mastercard", "Discover","AMEX" };
		}

		cardsAdapter = utilMethods.creatSpinAdapter(cards, getActivity());
		cardtypeSpinner.setAdapter(cardsAdapter);

	}

	private void setDataCC() {

		nameoncard.setText(ccDraftPojo.getCreditCardName());
		cardnumber.setText(ccDraftPojo.getCreditCardNumber());
		security.setText(ccDraftPojo.getCvvCode());
		try {
			// Concatenating with "" turns a null zip into "null", whose length of 4 matches
			// neither branch, so the zip fields stay as they were.
			String zip = "" + ccDraftPojo.getZipCode();
			// A 9-digit zip is split 5 and 4, for example "123456789" gives "12345" and "6789"; a
			// 5-digit zip gets "0000" as its extension; other lengths change nothing.
			if (zip.length() == 9) {
				billzip.setText(zip.substring(0, 5));
				billzip1.setText(zip.substring(5, 9));
				sbill1 = zip.substring(0, 5);
				sbill2 = zip.substring(5, 9);
			}

			else if (zip.length() == 5) {
				billzip.setText(zip.substring(0, 5));
				sbill1 = zip.substring(0, 5);
				sbill2 = "0000";
				billzip1.setText("0000");
			}
		} catch (Exception e) {
		}

		try {
			// The month number is used directly as the spinner position, since month[n] is the
			// label for month n.
			selectedMonth = Integer.parseInt(ccDraftPojo.getExpMonth());
			yearfrmServ = Integer.parseInt(ccDraftPojo.getExpYear());
			int count = 12;
			yeara = new String[12];
			try {
				Calendar c = new GregorianCalendar();
				int currentYear = c.get(Calendar.YEAR);
				crrntYear = currentYear;
				int currentDate = c.get(Calendar.DATE);
				// The server year is two digits. If it is below this year's last two digits, the
				// list is rebuilt to start at 20 + that year and run to ten years after this year.
				// For example, in 2024 a server year of 22 gives 14 entries, and yeara[1] becomes "2022".
				if (yearfrmServ != 0) {
					if (yearfrmServ < crrntYear % 100) {
						count = 12 + crrntYear % 100 - yearfrmServ;
						yeara = new String[count];
						currentYear = 2000 + yearfrmServ;
					}
				}

				for (int i = 0; i < count; i++) {
					if (i == 0) {
						yeara[i] = "";
					} else if (i == 1) {
						yeara[i] = Integer.toString(currentYear);
					} else {
						currentYear = currentYear + 1;
						yeara[i] = Integer.toString(currentYear);
					}
				}

			} catch (Exception e) {
			}
			expYear.setAdapter(utilMethods.creatSpinAdapter(yeara, getActivity()));

			// Searches positions 1 to 11 for the year whose last two digits equal the server year,
			// for example in 2024 a server year of 27 matches "2027" at position 4; with no match,
			// the blank position 0 is chosen.
			try {
				boolean flag = true;
				for (int i = 1; i < 12; i++) {
					if (yearfrmServ == Integer.parseInt(yeara[i].substring(2, 4))) {
						selectedYear = i;
						flag = false;
						break;
					}
				}
				if (flag)
					selectedYear = 0;
			} catch (Exception e) {
			}

			expMonth.setSelection(selectedMonth);
			expYear.setSelection(selectedYear);
		} catch (Exception e) {
		}

		try {
			// Maps the server code 1 to 4 onto the card label and selects the adapter position
			// showing it; any other number leaves the selection unchanged, and a non-numeric code
			// throws and is ignored.
			if (Integer.parseInt(ccDraftPojo.getCreditCardType()) == 1) {
				for (int i = 0; i < cardsAdapter.getCount(); i++) {
					if ("VISA".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
						cardtypeSpinner.setSelection(i);
					}
				}
			} else if (Integer.parseInt(ccDraftPojo.getCreditCardType()) == 2) {
				for (int i = 0; i < cardsAdapter.getCount(); i++) {
					if ("Mastercard".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
						cardtypeSpinner.setSelection(i);
					}
				}
			} else if (Integer.parseInt(ccDraftPojo.getCreditCardType()) == 3) {
				for (int i = 0; i < cardsAdapter.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
						cardtypeSpinner.setSelection(i);
					}
				}
			} else if (Integer.parseInt(ccDraftPojo.getCreditCardType()) == 4) {
				for (int i = 0; i < cardsAdapter.getCount(); i++) {
					if ("AMEX".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
						cardtypeSpinner.setSelection(i);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private Map<String, String> makeCCDraftInput() {
		// Card details are left empty here because the card itself is sent through updateProfile;
		// only type, cycle, draft date and draft code travel with the draft.
		String args = "<ccDraftDetails><DraftDateEnabled>" + ccDraftPojo.isDraftDateEnable()
				+ "</DraftDateEnabled><CreditCardType>" + rbutton + "</CreditCardType><Cycle>"
				+ ccDraftPojo.getCycle() + "</Cycle><CreditCardName></CreditCardName><CreditCardNo></CreditCardNo>"
				+ "<ExpMonth></ExpMonth><ExpYear></ExpYear><ZipCode></ZipCode><CvvCode></CvvCode><DraftDate>"
				+ draftDate_val + "</DraftDate><DraftCode>" + ccDraftPojo.getDraftCode()
				+ "</DraftCode></ccDraftDetails>";

		// If encryption throws, the exception is ignored and args keeps the unencrypted XML.
		try {
			args = CryptingUtil.encrypt(args);
		} catch (Exception e) {
		}

		// The request is keyed by the selected member: the separator without dashes, the member's
		// name and the account status.
		String MemberSep = accountDtls.getMemberList().get(pos).getMemberSep();
		String custName = accountDtls.getMemberList().get(pos).getName();
		String acctStatus = accountDtls.getMemberList().get(pos).getAccStatus();
		Map<String, String> out = new HashMap<String, String>();
		out.put("ccDraftDetails", args);
		MemberSep = MemberSep.replace("-", "");
		out.put("memberSep", MemberSep);
		out.put("custName", custName);
		out.put("acctStatus", acctStatus);
		return out;
	}

	private Map<String, String> deleteCCDraftInput() {
		// Unlike the add and update input, this one carries the full card values, so
		// readInputFromUI must run first to fill them; the name is wrapped in CDATA so characters
		// such as & or < cannot break the XML.
		String args = "<ccDraftDetails><DraftDateEnabled>" + ccDraftPojo.isDraftDateEnable()
				+ "</DraftDateEnabled><CreditCardType>" + rbutton + "</CreditCardType><Cycle>"
				+ ccDraftPojo.getCycle() + "</Cycle><CreditCardName><![CDATA[" + nameonString
				+ "]]></CreditCardName><CreditCardNo>" + cardno + "</CreditCardNo><ExpMonth>" + exp1
				+ "</ExpMonth><ExpYear>" + exp2 + "</ExpYear><ZipCode>" + bzip1 + bzip2 + "</ZipCode><CvvCode>" + scode
				+ "</CvvCode><DraftDate>" + draftDate_val + "</DraftDate><DraftCode>" + ccDraftPojo.getDraftCode()
				+ "</DraftCode></ccDraftDetails>";

		try {
			args = CryptingUtil.encrypt(args);
		} catch (Exception e) {
		}

		String MemberSep = accountDtls.getMemberList().get(pos).getMemberSep();
		String custName = accountDtls.getMemberList().get(pos).getName();
		String acctStatus = accountDtls.getMemberList().get(pos).getAccStatus();
		Map<String, String> out = new HashMap<String, String>();
		out.put("ccDraftDetails", args);
		MemberSep = MemberSep.replace("-", "");
		out.put("memberSep", MemberSep);
		out.put("custName", custName);
		out.put("acctStatus", acctStatus);
		return out;
	}

	/**
	 * Does nothing when no view has focus, since there is no window token to hide the keyboard
	 * from.
	 */
	private void hideSoftKeyboard() {
		View v = getActivity().getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void readInputFromUI() {
		hideSoftKeyboard();

		nameonString = nameoncard.getText().toString().trim();
		cardno = cardnumber.getText().toString().trim();
		scode = security.getText().toString().trim();
		bzip1 = billzip.getText().toString().trim();
		bzip2 = billzip1.getText().toString().trim();

		// Spinner positions index the same arrays that back the adapters, so the label read equals
		// the one displayed.
		int index = expMonth.getSelectedItemPosition();
		exp1 = month[index];
		index = expYear.getSelectedItemPosition();
		exp2 = yeara[index];
		// A four-digit year is cut to its last two digits, for example "2027" becomes "27"; the
		// blank entry stays blank.
		if (exp2.length() > 2)
			exp2 = exp2.substring(2, 4);
		if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA"))
		{
			rbutton="1";
		}
		else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard"))
		{
			rbutton="2";
		}
		else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover"))
		{
			rbutton="3";
		}
		else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX"))
		{
			rbutton="4";
		}

		// Reads the draft day from its position rather than from the spinner text.
		index = draftDate.getSelectedItemPosition();
		draftDate_val = draftpaydate[index];
	}

	private void setListeners() {
		update.setOnClickListener(submitListener);
		delete.setOnClickListener(deleteListener);
		expYear.setOnItemSelectedListener(yearListener);
		expMonth.setOnItemSelectedListener(monthListener);
		draftDate.setOnItemSelectedListener(draftDateListener);

	}

	private AdapterView.OnItemSelectedListener monthListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stores the month text; submit reads the spinner again, so this value is replaced
			// before use.
			ss = parent.getItemAtPosition(position).toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	
	private AdapterView.OnItemSelectedListener yearListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			ss1 = parent.getItemAtPosition(position).toString();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private AdapterView.OnItemSelectedListener draftDateListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Trims the draft day; the blank entry gives an empty string.
			draftDate_val = parent.getItemAtPosition(position).toString().trim();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Cleared so that the profile callback after updateProfile goes on to send the draft
			// add or update request.
			fetchdetails = false;

			nameonString = nameoncard.getText().toString().trim();
			cardno = cardnumber.getText().toString().trim();
			ss = expMonth.getSelectedItem().toString();
			ss1 = expYear.getSelectedItem().toString();
			exp1 = ss;

			// A four-digit year becomes its last two digits, for example "2027" gives "27"; the
			// blank entry, of length 0, is kept as it is.
			if (ss1.length() > 1)
				exp2 = ss1.substring(2, 4);
			else
				exp2 = ss1;
			draftDate_val = draftDate.getSelectedItem().toString();
			scode = security.getText().toString();
			bzip1 = billzip.getText().toString().trim();
			bzip2 = billzip1.getText().toString().trim();
			int reqCardType=0;
			if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA"))
			{
				rbutton="1";
				reqCardType=1;
			}
			else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard"))
			{
				rbutton="2";
				reqCardType=2;
			}
			else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover"))
			{
				rbutton="3";
				reqCardType=3;
			}
			else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX"))
			{
				rbutton="4";
				reqCardType=4;
			}

			// Calendar.MONTH counts from 0, so it is compared with the chosen month minus one: in
			// June (5) a card expiring 05 of this year counts as expired.
			int currentMonth = 0;
			int currentYear = 0;
			boolean expiredDate = false;
			boolean textNoChange = false;
			boolean drftDtDtRwMadeVisbl = false;
			try {
				Calendar c = new GregorianCalendar();
				currentMonth = c.get(Calendar.MONTH);
				currentYear = c.get(Calendar.YEAR);
				int expMnth = Integer.parseInt(exp1);
				int expYr = Integer.parseInt(ss1);

				if (expMnth < (currentMonth + 1) && expYr == currentYear)
					expiredDate = true;

				// textNoChange becomes true when any of name, month, year, zip, card type or
				// number differs from the loaded draft, and also when parsing throws, for example
				// on a blank month. Together with a number still containing "*", it asks the user
				// to type the full number, so a masked number is accepted only while nothing else
				// has changed.
				if (!(nameonString.equals(ccDraftPojo.getCreditCardName())
						&& expMnth == Integer.parseInt(ccDraftPojo.getExpMonth())
						&& exp2.equals(ccDraftPojo.getExpYear())
								&& ((bzip1 + bzip2).trim().equals(ccDraftPojo.getZipCode().trim())
										|| (bzip1 + bzip2).equals(sbill1 + sbill2) || !showUPZIP)
								&& rbutton.equals(ccDraftPojo.getCreditCardType())
								&& cardno.equals(ccDraftPojo.getCreditCardNumber())))
					textNoChange = true;

			} catch (Exception w) {
				textNoChange = true;
			}

			// The draft date is required only if its row (large screens) or spinner (other
			// screens) is visible.
			if ((deviceConfig.getIsXlargeScreen() && (draftdateRow != null) && (draftdateRow.getVisibility() == View.VISIBLE))
					|| (!deviceConfig.getIsXlargeScreen() && (draftDate.getVisibility() == View.VISIBLE))) {
				drftDtDtRwMadeVisbl = true;
			}

			// Checks run in order and only the first failure is shown. For the security code,
			// VISA, Mastercard and Discover need exactly 3 characters, while AMEX needs at least
			// 4.
			if (nameonString.length() <= 0) {
				alertbox.setMessage("Name on Card: Please enter the name as shown on the card.");
				chargealert();
				nameoncard.requestFocus();
			} else if (UtilMethods.validateNameOnCC(nameonString)) {
				alertbox.setMessage("Name on Card: Invalid credit card name.");
				chargealert();
				nameoncard.requestFocus();
			} else if (cardno.length() <= 0) {
				alertbox.setMessage("Card Number: Please enter a valid credit card number.");
				chargealert();
				cardnumber.requestFocus();
			} else if (exp1.length() <= 0) {
				alertbox.setMessage("Expiration Date: Please select the expiration month.");
				chargealert();
				expYear.requestFocus();
			} else if (exp2.length() <= 0) {
				alertbox.setMessage("Expiration Date:Please select the expiration year.");
				chargealert();
				expMonth.requestFocus();
			} else if (expiredDate) {
				alertbox.setMessage("Expiration Date: Invalid expiration date.");
				chargealert();
				expMonth.requestFocus();
			} else if ((bzip1.length() <= 0 && showUPZIP)) {
				alertbox.setMessage("Billing Zip: The required field is empty.");
				chargealert();
				billzip.requestFocus();
			} else if ((bzip1.length() > 0 && bzip1.length() < 5 && showUPZIP)
					|| (bzip2.length() > 0 && bzip2.length() < 4 && showUPZIP)) {
				alertbox.setMessage("Billing Zip: Invalid Zip code format.");
				chargealert();
				billzip.requestFocus();
			} else if (rbutton == null) {
				alertbox.setMessage("Card Type: Select Card Type.");
				chargealert();
			} else if (scode.length() <= 0) {
				alertbox.setMessage("Security Code: The required field is empty.");
				chargealert();
				security.requestFocus();
			} else if ((rbutton.contains("1") || rbutton.contains("2") || rbutton.contains("3")) && scode.length() > 0
					&& (scode.length() < 3 || scode.length() > 3)) {
				alertbox.setMessage("Security Code: Security Code must contain 3 digits.");
				chargealert();
				security.requestFocus();
			} else if (rbutton.contains("4") && scode.length() > 0 && (scode.length() < 4)) {
				alertbox.setMessage("Security Code: Security Code must contain 4 digits.");
				chargealert();
				security.requestFocus();
			} else if ((draftDate_val == null || draftDate_val.isEmpty()) && drftDtDtRwMadeVisbl) {
				alertbox.setMessage("Draft Date: Please select the draft date.");
				chargealert();
				expYear.requestFocus();
			}
			else if(cardno.contains("*")&& textNoChange)
			{
				alertbox.setMessage("Card Number: Please enter the full credit card Number.");
				chargealert();
				cardnumber.requestFocus();
			}
			else 
			{
				// If the validator throws, ccIsValid stays false.
				boolean ccIsValid = false;
				try
				{
					ccIsValid = ccValidator.validateCreditCard(cardno, reqCardType);
				}
				catch (Exception e) {
				}
				// A masked number skips the validator result, since it only holds the last four
				// digits.
				if (!ccIsValid  && !cardno.contains("*")) {
					alertbox.setMessage("Card Type: Invalid credit card type.");
					chargealert();
				}
				else 
				{
					// a missing zip extension is sent as zeros
					if(bzip2 == null)
					{
						bzip2 = "0000";
						billzip1.setText("0000");
					}
					
					// The draft request is not sent here; it follows from paymentResponse once the
					// profile call returns, because fetchdetails is now false.
					PaymentCalls paymentCalls = new PaymentCalls();
					paymentCalls.updateProfile(getContext(), getCCData(), paymentResponse, "Credit Card Draft");
				}				
			}
		}
	};

	/**
	 * Handles responses to draft add, update and remove requests, turning them into a success
	 * dialog that leaves the screen or an alert.
	 */
	RequestService.ResponseListener creditCardDraftListener = new RequestService.ResponseListener() {

		String successMsg = null;
		String alertMsg = null;

		@Override
		public void parseResponse(String response) {
			// Messages are reset on every response so a previous result cannot be shown again.
			successMsg = null;
			alertMsg = null;

			try {
				response = CryptingUtil.decrypt(response);
			} catch (Exception e) {
				alertMsg = "Communication failure with Server. Please try later.";
			}

			try {

				// A response containing neither word leaves both messages null, and
				// onRequestComplete then shows nothing.
				if (response != null && (response.contains("result") || response.contains("edit"))) {
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					try {
						// Asks the parser to reject DOCTYPE declarations; a parser that does not
						// support the feature throws, which is ignored and parsing goes on.
						dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
					}
					DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
					InputSource iSource = new InputSource();
					// Wrapping in <data> gives the response a single root, so several top-level
					// elements still parse as one document.
					iSource.setCharacterStream(new StringReader("<data>" + response + "</data>"));
					Document document = dBuilder.parse(iSource);
					document.getDocumentElement().normalize();
					Element root = (Element) document.getElementsByTagName("data").item(0);
					// "result" is checked before "edit", so a response containing both is treated
					// as a success.
					if (response.contains("result")) {
						successMsg = utilMethods.getNodeValue(root, "result");
					} else if (response.contains("edit")) {
						alertMsg = utilMethods.getNodeValue(root, "edit");
					} else {
						alertMsg = "Communication failure with Server. Please try later.";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				alertMsg = "Communication failure with Server. Please try later.";
			}
		}

		@Override
		public void onCommunicationFailure() {
			new AlertBoxes().ntwrkFlrAlert(getActivity());

		}

		@Override
		public void onRequestComplete() {
			// An alert takes priority over the success message, which is shown through showAlert
			// and leads back to the account screen.
			if (alertMsg != null) {
				new AlertBoxes().alertUtil(getActivity(), alertMsg);
			} else if (successMsg != null) {
				showAlert(successMsg);
			}
		}
	};

	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			readInputFromUI(); // reading data to be deleted, data retrieved for
								// that account
			Map<String, String> input = deleteCCDraftInput();
			// Uses the same request name as add and update; only draftMode tells the server to
			// remove the draft.
			input.put("draftMode", "Remove");
			new RequestService(getActivity(), creditCardDraftListener, "AddUpdateDeleteCreditCardDraftTOK", input,
					"Credit Card Draft", "please wait...", true).execute();
		}
	};

	private void showAlert(String msg) {
		// This local builder shadows the static field, so the validation builder keeps its own
		// message and button.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setCancelable(false);
		alertbox.setMessage(msg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Both branches pass the member separator and position from intntValues; large
				// screens start AccountInfo_xlarge as an activity, other screens replace
				// MainActivity.fragment with AccountInfo.
				if (Data.Account.xlargeScreen) {

					Intent intent = new Intent(getActivity(), AccountInfo_xlarge.class);
					intent.putExtra("mbrsep", intntValues.get("mbrsep").toString());
					intent.putExtra("position", ((Integer) intntValues.get("position")).intValue());
					startActivity(intent);
				} else {
					MainActivity.fragment = new AccountInfo();

					Bundle bun = new Bundle();
					bun.putString("mbrsep", intntValues.get("mbrsep").toString());
					bun.putInt("position", (Integer) intntValues.get("position"));

					MainActivity.fragment.setArguments(bun);
					MainActivity.arrangeMenu2();
				}
			}
		});
		alertbox.show();
	}

	/**
	 * Handles the initial draft lookup started by loadData and fills ccDraftPojo, which the rest
	 * of the screen reads.
	 */
	private RequestService.ResponseListener ccDraftListener = new RequestService.ResponseListener() {

		String alertMsg;
		// Set when the server returns an edit message or the account blocks cards;
		// onRequestComplete then disables the whole form.
		boolean draftExist = false;

		@Override
		public void parseResponse(String response) {

			try {
				response = CryptingUtil.decrypt(response);
			} catch (Exception e) {
			}

			alertMsg = null;

			utilMethods = new UtilMethods(getActivity());
			if (response.contains("<error>")) {
				try {

					alertMsg = utilMethods.getTheNodeValue(response, "error");

				} catch (Exception e) {
					alertMsg = "Communication failure with Server. Please try later.";
				}
			} else if (response.contains("<edit>")) {
				try {
					alertMsg = utilMethods.getTheNodeValue(response, "edit");
				} catch (Exception e) {
					try {
						alertMsg = utilMethods.getTheNodeValue(response, "message");
					} catch (Exception me) {
						alertMsg = "Communication failure with Server. Please try later.";
					}
				}
				draftExist = true;
			} else {
				try {
					AccountMember acctMemeber = UtilMethods.getCurrentAccountMember();
					// A Ccallow value of 1 sets a message and blocks the form, but the draft
					// details are still parsed below.
					if (acctMemeber != null && acctMemeber.getCcallow() == 1) {
						alertMsg = "Draft is not allowed. NO CARDS flag is set to true for the selected account.";
						draftExist = true;
					}

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(response));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();

					// Only the first ccDraftDetails element is read; if there is none, item(0)
					// returns null, the type check throws, and the generic failure message is set.
					NodeList nodes = doc.getElementsByTagName("ccDraftDetails");

					ccDraftPojo = CCDraftPojo.getCcDraftPojo(getActivity());

					Node node = nodes.item(0);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element elem = (Element) node;

						boolean isDraftDateEnabled = false;

						try {
							isDraftDateEnabled = Boolean.parseBoolean(utilMethods.getNodeValue(elem, "DraftDateEnabled"));
							ccDraftPojo.setDraftDateEnable(isDraftDateEnabled);
						} catch (Exception e) {
							ccDraftPojo.setDraftDateEnable(false);
						}

						try {
							// DraftCode and Cycle are read from the whole response string, while
							// DraftDateEnabled is read from the element; a missing value gives ""
							// for the code and null for the cycle.
							ccDraftPojo.setDraftCode(utilMethods.getTheNodeValue(response, "DraftCode").trim());
						} catch (Exception e) {
							ccDraftPojo.setDraftCode("");
						}

						try {
							ccDraftPojo.setCycle(utilMethods.getTheNodeValue(response, "Cycle").trim());
						} catch (Exception e) {
							ccDraftPojo.setCycle(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					alertMsg = "Communication failure with Server. Please try later.";
				}
			}
		}

		@Override
		public void onCommunicationFailure() {
			new AlertBoxes().alertUtil(getActivity(), alertMsg);

		}

		@Override
		public void onRequestComplete() {

			// The form is enabled only when no existing draft or card block was reported.
			checkEnableViews(!draftExist);

			if (alertMsg != null) {
				// An empty message shows nothing and leaves the update button as set by
				// checkEnableViews.
				if (!alertMsg.isEmpty()) {
					new AlertBoxes().alertUtil(getActivity(), alertMsg);
					if (draftExist)
						update.setEnabled(false);
				}
			} else {
				// Without a draft code no profile is fetched, so the form stays blank and the
				// button keeps its layout label.
				if (ccDraftPojo.getDraftCode() != null && ccDraftPojo.getDraftCode().length() > 0)

				{
					// load the card profile of the existing draft
					PaymentCalls paymentCalls = new PaymentCalls();
					paymentCalls.getCCProfile(getContext(), false, intntValues, paymentResponse, true);
					
				}
				// The draft date is shown only when the server enables it and the button does not
				// read "Update", so it appears only for a new draft.
				if (deviceConfig.getIsXlargeScreen()) {
					draftdateRow = (TableRow) getView().findViewById(R.id.draftdateRow);

					if (ccDraftPojo != null && ccDraftPojo.isDraftDateEnable()
							&& !update.getText().toString().equals("Update")) {
						draftdateRow.setVisibility(View.VISIBLE);
					} else {
						draftdateRow.setVisibility(View.GONE);
					}
				} else {
					TextView draftYearReq = (TextView) getView().findViewById(R.id.draftDate);

					if (ccDraftPojo != null && ccDraftPojo.isDraftDateEnable()
							&& !update.getText().toString().equals("Update")) {
						draftDate.setVisibility(View.VISIBLE);
						draftYearReq.setVisibility(View.VISIBLE);
					} else {
						draftDate.setVisibility(View.GONE);
						draftYearReq.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Receives card profile results both for the initial load and after a submit; fetchdetails
	 * decides whether a draft request follows.
	 */
	PaymentCalls.PaymentResponse paymentResponse = new PaymentCalls.PaymentResponse() {
		
		@Override
		public void setData(CreditCardProfile cardProfile) {
			ccDraftPojo.setCreditCardName(cardProfile.getCardName());

			// A token without "*" keeps its last four characters, left-padded with "*" to the
			// token length minus four: a 16-character token ending in 1234 becomes "********1234",
			// 12 characters long.
			String profileToken = cardProfile.getToken();
			if (profileToken != null && !profileToken.isEmpty()) {
				if (!profileToken.contains("*"))
					profileToken = String.format("%" + (profileToken.length() - 4) + "s", profileToken
							.substring(profileToken.length() - 4, profileToken.length())).replace(' ', '*');

				ccDraftPojo.setCreditCardNumber(profileToken);

			} else {
				ccDraftPojo.setCreditCardNumber("");
			}

			// The stored type, month and year are the profile numbers as strings, which setDataCC
			// and the submit change check parse back.
			ccDraftPojo.setCreditCardType(String.valueOf(cardProfile.getCardType()));

			ccDraftPojo.setExpMonth(cardProfile.getCardExpMonth() + "");
			ccDraftPojo.setExpYear(cardProfile.getCardExpYear() + "");

			String cardZIP = cardProfile.getCardZIP();
			if (cardZIP != null && !cardZIP.isEmpty()) {
				ccDraftPojo.setZipCode(cardProfile.getCardZIP());
			} else {
				ccDraftPojo.setZipCode("");
			}

			// Fills the form from the pojo before the button label changes, because the label
			// depends on the draft code, not on the form.
			setDataCC();

			// An existing draft code makes the button read "Update" and shows delete; otherwise
			// the button reads "Create" and delete is hidden. onAddUpdateCall reads this label to
			// pick the draft mode.
			if (ccDraftPojo != null && ccDraftPojo.getDraftCode() != null
					&& !ccDraftPojo.getDraftCode().equals("")) {
				update.setText("Update");
				delete.setVisibility(View.VISIBLE);
			} else {
				update.setText("Create");
				delete.setVisibility(View.GONE);
			}

			// Repeats the draft date visibility rule from ccDraftListener, now that the button
			// label is final.
			if (deviceConfig.getIsXlargeScreen()) {
				draftdateRow = (TableRow) getView().findViewById(R.id.draftdateRow);

				if (ccDraftPojo != null && ccDraftPojo.isDraftDateEnable()
						&& !update.getText().toString().equals("Update")) {
					draftdateRow.setVisibility(View.VISIBLE);
				} else {
					draftdateRow.setVisibility(View.GONE);
				}
			} else {
				TextView draftYearReq = (TextView) getView().findViewById(R.id.draftDate);

				if (ccDraftPojo != null && ccDraftPojo.isDraftDateEnable()
						&& !update.getText().toString().equals("Update")) {
					draftDate.setVisibility(View.VISIBLE);
					draftYearReq.setVisibility(View.VISIBLE);
				} else {
					draftDate.setVisibility(View.GONE);
					draftYearReq.setVisibility(View.GONE);
				}
			}
			
			
			// Only after a submit does a profile result lead on to the draft add or update
			// request.
			if (!fetchdetails) {
				onAddUpdateCall();
			}
			
		}
		
		// A finished profile update takes the same path, sending the draft request when the call
		// came from a submit.
		@Override
		public void onProfileUpdated(boolean bol) {
			if (!fetchdetails) {
				onAddUpdateCall();
			}
			
		}
	};
	
	/**
	 * Turns all inputs and both buttons on or off together.
	 */
	private void checkEnableViews(boolean bol) {
		nameoncard.setEnabled(bol);
		cardnumber.setEnabled(bol);
		security.setEnabled(bol);
		billzip.setEnabled(bol);
		billzip1.setEnabled(bol);
		expMonth.setEnabled(bol);
		expYear.setEnabled(bol);
		cardtypeSpinner.setEnabled(bol);
		draftDate.setEnabled(bol);
		update.setEnabled(bol);
		delete.setEnabled(bol);
	}

	/**
	 * Shows the message already set on the shared builder with a single OK button that only closes
	 * the dialog.
	 */
	private void chargealert() {
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}

	public void onAddUpdateCall() {
		// "Create" gives draftMode "Add"; any other label, including "Update", gives "Update".
		String draftMode = update.getText().toString().trim().equals("Create") ? "Add" : "Update";

		Map<String, String> input = makeCCDraftInput();
		input.put("draftMode", draftMode);

		new RequestService(getActivity(), creditCardDraftListener, "AddUpdateDeleteCreditCardDraftTOK", input,
				"Credit Card Draft", "please wait...", true).execute();
	}

	/**
	 * Builds the profile update from the values captured on submit; exp1, exp2 and rbutton must be
	 * numeric by then, or parsing throws.
	 */
	CCInputForUpdate getCCData() {
		CCInputForUpdate data = new CCInputForUpdate();
		data.setCardAccountNumber(cardno);
		data.setNameOnCard(nameonString);

		String member_sep = accountDtls.getMemberList().get(pos).getMemberSep();

		// The member separator must contain a dash, because the part after the first dash is
		// appended to the account number.
		String[] account_sep = member_sep.split("-");

		String acNo = account_sep[1];
		// The member number is zero-padded to 8 digits, for example member number 1234 and
		// separator "55-7" give "000012347".
		String account_no = String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber()));
		String cus_no = account_no + acNo;
		
		data.setCustomerAccountNumber(cus_no);
		data.setExpiryMonth(Long.parseLong(exp1));
		data.setExpiryYear(Long.parseLong(exp2));
		data.setCardType(PaymentCalls.getCardTypeInString(Integer.parseInt(rbutton)));

		// the card address is not collected here, so it is sent empty
		data.setStreet("");
		data.setState("");
		data.setCity("");

		
		// The zip is the two halves joined, for example "12345" and "6789" give "123456789", or
		// only the first half when the extension is empty.
		String ccZip = bzip1 + bzip2;
		
		data.setZip(ccZip);
		
		return data;
	}

	/**
	 * Prepends zeros until the length is reached, for example ("42", 5) gives "00042"; longer
	 * input is returned unchanged.
	 */
	public static String leftPadWithZeroes(String input, int length) {
	    while (input.length() < length) {
	        input = "0" + input;
	    }

	    return input;
	}

	private void arrangeUI() {
	}
		
}
