package com.cyradex.smartapps.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.paymentapi.pojos.PaymentResponse;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import retrofit2.Response;

/**
 * Helpers shared by the screens: reading values out of the XML the services return, the amount
 * formatter, input validators, spinner adapters, the tablet tab indicator, progress dialogs and
 * account member look-ups.
 */
public class UtilMethods {

	/**
	 * The ending must be 2 to 10 letters. [A-Z] also takes lower case because isValidEmail
	 * compiles the pattern case-insensitively.
	 */
	private static final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";

	private Context context;

	public UtilMethods() {
	}

	public UtilMethods(Context context) {
		this.context = context;
	}

	/**
	 * Shared amount format: thousands separators and two decimals, so 1234.5 shows as "1,234.50".
	 */
	public static DecimalFormat getFormatter() {
		// A new instance on each call. The symbols follow the device's default locale.
		return new DecimalFormat("#,##0.00");
	}

	/**
	 * Parses a service reply. DOCTYPE declarations are refused where the parser supports it. A
	 * reply that is not well-formed XML throws an unchecked exception.
	 */
	private static Document parseXml(String xmlString) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// A parser without this feature throws here, and the reply is then parsed without
				// it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));
			Document doc = db.parse(is);
			// Merges adjacent text nodes, so an element's text is not split over several nodes.
			doc.getDocumentElement().normalize();
			return doc;
		} catch (Exception e) {
			// Any failure, a null string included, surfaces as IllegalArgumentException, not as
			// the NullPointerException the readers below declare.
			throw new IllegalArgumentException("Response is not well-formed XML", e);
		}
	}

	/**
	 * Text of the given element. An empty element gives null. An element holding no text (only
	 * child elements) throws, like a missing one.
	 */
	private static String getElementText(Element element, String tagName) throws NullPointerException {
		if (element == null) {
			throw new NullPointerException("No <" + tagName + "> element");
		}
		NodeList children = element.getChildNodes();
		// <tag/> and <tag></tag> give null. Whitespace-only text gives "" after the trim.
		if (children.getLength() == 0) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		boolean hasText = false;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text and CDATA pieces are joined. Text inside child elements is not included.
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
				hasText = true;
			}
		}
		if (!hasText) {
			throw new NullPointerException("<" + tagName + "> holds no text");
		}
		return text.toString().trim();
	}

	/**
	 * Returns the trimmed text of the first element named tagName in the XML string. Throws when
	 * the XML does not parse or has no such element; an empty element gives null.
	 */
	public String getTheNodeValue(String xmlString, String tagName) throws NullPointerException {
		Document doc = parseXml(xmlString);
		// The first match in document order across the whole reply. item(0) is null when there is
		// none, and getElementText then throws.
		Element element = (Element) doc.getElementsByTagName(tagName).item(0);
		return getElementText(element, tagName);
	}

	/**
	 * Returns the trimmed text of the first element named tagName under the given element. Throws
	 * when there is no such element; an empty element gives null.
	 */
	public String getNodeValue(Element element, String tagName) throws NullPointerException {
		// Searches all descendants of the element, not only its direct children.
		Element child = (Element) element.getElementsByTagName(tagName).item(0);
		return getElementText(child, tagName);
	}

	/**
	 * Number of elements named tagName in the XML string.
	 */
	public int getTheNodeLength(String xmlString, String tagName) {
		Document doc = parseXml(xmlString);
		return doc.getElementsByTagName(tagName).getLength();
	}

	/**
	 * Reads the rows named itemTag inside the first element named listTag (the whole reply when
	 * there is none). Each row becomes a map from its child element names to their trimmed text,
	 * "" for an empty child.
	 */
	public ArrayList<HashMap<String, String>> parseListofTagsToArryLst(String itemTag, String listTag, String xmlString) {
		Document doc = parseXml(xmlString);
		Element list = (Element) doc.getElementsByTagName(listTag).item(0);
		NodeList items = (list != null) ? list.getElementsByTagName(itemTag) : doc.getElementsByTagName(itemTag);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>(items.getLength());
		for (int i = 0; i < items.getLength(); i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			NodeList fields = items.item(i).getChildNodes();
			for (int j = 0; j < fields.getLength(); j++) {
				Node field = fields.item(j);
				if (field.getNodeType() == Node.ELEMENT_NODE) {
					// The text includes that of nested elements. When a row has two children of
					// one name, the later one wins.
					row.put(field.getNodeName(), field.getTextContent().trim());
				}
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Reads the rows named itemTag inside every element named typeTag, e.g. the "listitem" rows of
	 * "EBill". Each row becomes the trimmed texts of its child elements in document order, so
	 * {code, description} for a row holding a code and then a description.
	 */
	public ArrayList<String[]> parseListofTagsAndValues(String itemTag, String typeTag, String xmlString) {
		Document doc = parseXml(xmlString);
		NodeList types = doc.getElementsByTagName(typeTag);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (int t = 0; t < types.getLength(); t++) {
			// Rows of all typeTag elements are appended in document order.
			NodeList items = ((Element) types.item(t)).getElementsByTagName(itemTag);
			for (int i = 0; i < items.getLength(); i++) {
				ArrayList<String> values = new ArrayList<String>();
				NodeList fields = items.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					if (fields.item(j).getNodeType() == Node.ELEMENT_NODE) {
						// Empty children give "", so each value keeps its position in the array.
						values.add(fields.item(j).getTextContent().trim());
					}
				}
				rows.add(values.toArray(new String[values.size()]));
			}
		}
		return rows;
	}

	/**
	 * Picks the message to show from an error or edit reply. Tags are tried in the order edit,
	 * error, message, fullMessage and data, then message after removing the data tags; the
	 * communication failure text is returned when none gives a text.
	 */
	public String handleEditMsgs(String response) {
		String[] tags = {"edit", "error", "message", "fullMessage", "data"};
		for (String tag : tags) {
			// A missing tag or an unparsable reply throws, and an empty or blank text is skipped.
			// In both cases the next tag is tried.
			try {
				String msg = getTheNodeValue(response, tag);
				if (msg != null && msg.length() > 0) {
					return msg;
				}
			} catch (Exception e) {
			}
		}
		try {
			// Only tried when "data" appears anywhere in the reply text.
			if (response.contains("data")) {
				String msg = getTheNodeValue(response.replace("<data>", "").replace("</data>", ""), "message");
				if (msg != null && msg.length() > 0) {
					return msg;
				}
			}
		} catch (Exception e) {
		}
		return "Communication failure with Server. Please try later.";
	}

	/**
	 * Reads an amount typed without a decimal point as cents, e.g. "1250" gives "12.5"; an empty
	 * amount gives "0.00".
	 */
	public String getdecimal(String amt) {
		// A null amount throws.
		if (amt.isEmpty()) {
			return "0.00";
		}
		if (!amt.contains(".")) {
			// "5" gives "0.05". Text that is not a number throws NumberFormatException. An amount
			// holding a dot is returned unchanged.
			return Double.parseDouble(amt) / 100 + "";
		}
		return amt;
	}

	public boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}
		return Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(email.trim()).matches();
	}

	private static String digitsPart(String part) {
		return part == null ? "" : part.trim();
	}

	/**
	 * Telephone number split over three fields: 7 or 10 digits in all, the middle part at least 3
	 * and the last part at least 4 digits. A first part starting with '0' fails unless it is "000",
	 * and a middle part starting with '0' fails, so an all-zero number is refused.
	 */
	public boolean validateNo(String part1, String part2, String part3) {
		String p1 = digitsPart(part1), p2 = digitsPart(part2), p3 = digitsPart(part3);
		String number = p1 + p2 + p3;
		// Also refuses an all-blank number and any non-digit inside a part.
		if (!number.matches("[0-9]+")) {
			return false;
		}
		// Seven digits force the split 0/3/4, so the first part is empty. Ten digits allow any
		// split that keeps these minimums.
		if ((number.length() != 7 && number.length() != 10) || p2.length() < 3 || p3.length() < 4) {
			return false;
		}
		// "000" is the only first part accepted with a leading '0'. An empty first part skips this
		// check.
		if (p1.length() > 0 && !p1.equals("000") && p1.charAt(0) == '0') {
			return false;
		}
		// This cannot throw: the middle part holds at least 3 characters here.
		if (p2.charAt(0) == '0') {
			return false;
		}
		return true;
	}

	/**
	 * Mobile number split over three fields: exactly 10 digits split 3/3/4, and neither the first
	 * nor the middle part may start with '0'. An empty number fails.
	 */
	public boolean validateMobileNo(String part1, String part2, String part3) {
		String p1 = digitsPart(part1), p2 = digitsPart(part2), p3 = digitsPart(part3);
		String number = p1 + p2 + p3;
		if (!number.matches("[0-9]+")) {
			return false;
		}
		if (p1.length() != 3 || p2.length() != 3 || p3.length() != 4) {
			return false;
		}
		// Both parts have fixed lengths here, so charAt(0) cannot throw.
		if (p1.charAt(0) == '0' || p2.charAt(0) == '0') {
			return false;
		}
		return true;
	}

	/**
	 * Returns true when the name on a card is INVALID: it may hold only letters, spaces, periods,
	 * apostrophes and hyphens, with at least one letter.
	 */
	public static boolean validateNameOnCC(String name) {
		if (name == null) {
			return true;
		}
		// Blank names are invalid because a letter is required. "O'Neil-Smith Jr." is valid, while
		// "J2" and names with letters outside A to Z are invalid.
		return !name.trim().matches("[A-Za-z .'-]*[A-Za-z][A-Za-z .'-]*");
	}

	/**
	 * True when the date is a real calendar date written as MM/dd/yyyy (one-digit month and day
	 * accepted).
	 */
	public static boolean dateValidator(String date) {
		// The pattern makes the whole string the date with a 4-digit year, since parse reads only
		// a prefix of its input.
		if (date == null || !date.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
			return false;
		}
		// Non-lenient parsing refuses impossible dates: "2/29/2023" fails and "2/29/2024" passes.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		format.setLenient(false);
		try {
			format.parse(date.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private ArrayAdapter<String> spinAdapter(String[] items, Context ctx) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, items);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * The three builders give the same adapter.
	 */
	public ArrayAdapter<String> creatSpinAdapter(String[] items, Context ctx) {
		return spinAdapter(items, ctx);
	}

	public ArrayAdapter<String> creatSpinAdapterXlarge(String[] items, Context ctx) {
		return spinAdapter(items, ctx);
	}

	public ArrayAdapter<String> creatSpinAdapterAutoPay(String[] items, Context ctx) {
		return spinAdapter(items, ctx);
	}

	/**
	 * Tab indicator for the tablet tab hosts: the tabs_bg layout with its title set.
	 */
	public View createTabView(Context ctx, String text) {
		// With no parent, the layout_ attributes of the tabs_bg root are not applied.
		View view = LayoutInflater.from(ctx).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		return view;
	}

	/**
	 * Builds, but does not show, a progress dialog.
	 */
	public ProgressDialog getDialog(Context ctx, String title, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// The cancelable flag also decides whether a touch outside closes the dialog.
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	/**
	 * Shows why a payment call did not succeed. The message is the reply's ErrorMessage,
	 * ResponseMessage or StatusMessage, else the ErrorMessage of the error body (a JSON array or
	 * object), else the HTTP status message. The alert's OK only closes it, so the caller's screen
	 * stays for another try.
	 */
	public void showPaymentError(AlertBoxes alert, Context ctx, FragmentActivity activity,
			HashMap<String, Object> intntValues, Response<PaymentResponse> response) {
		String msg = null;
		// Retrofit gives no body for a non-2xx reply. The text is then looked for in errorBody.
		PaymentResponse body = response.body();
		if (body != null) {
			msg = firstText(body.getErrorMessage(), body.getResponseMessage(), body.getStatusMessage());
		}
		if (msg == null && response.errorBody() != null) {
			String errText = null;
			try {
				// The error body can be read only once, so it is read into errText and both JSON
				// forms parse that string.
				errText = response.errorBody().string();
			} catch (Exception e) {
			}
			if (errText != null) {
				try {
					// The array form is tried first, using the first element. Then the object form
					// is tried.
					msg = firstText(new JSONArray(errText).getJSONObject(0).getString("ErrorMessage"));
				} catch (Exception e) {
					try {
						msg = firstText(new JSONObject(errText).getString("ErrorMessage"));
					} catch (Exception e1) {
					}
				}
			}
		}
		if (msg == null) {
			// The HTTP status message can be empty, and firstText then gives null.
			msg = firstText(response.message());
		}
		if (msg == null) {
			msg = "Failure: Please try again later.";
		}
		// The activity, when given, is the context the alert uses.
		alert.alertUtil(activity != null ? activity : ctx, msg);
	}

	private static String firstText(String... values) {
		for (String value : values) {
			// Blank values and the literal "<null>" (case aside) count as missing.
			if (value != null && value.trim().length() > 0 && !value.trim().equalsIgnoreCase("<null>")) {
				return value.trim();
			}
		}
		return null;
	}

	/**
	 * The logged-in account member whose member sep matches, dashes and spaces aside; null when
	 * there is none.
	 */
	public static AccountMember getAccountMemberOfSep(String mbrsep) {
		ArrayList<AccountMember> members = AccountDtls.getAccountDtls().getMemberList();
		if (mbrsep == null || members == null) {
			return null;
		}
		String wanted = mbrsep.trim();
		// A trimmed exact match is tried first. Otherwise "123-456 7" matches a stored "1234567",
		// since dashes and spaces are dropped on both sides.
		String wantedPlain = wanted.replace("-", "").replace(" ", "");
		for (AccountMember member : members) {
			String sep = member.getMemberSep();
			if (sep == null) {
				continue;
			}
			if (sep.trim().equals(wanted) || sep.replace("-", "").replace(" ", "").equals(wantedPlain)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * The member of the account picked last (Data.Account.membersep); null when none is picked.
	 */
	public static AccountMember getCurrentAccountMember() {
		return getAccountMemberOfSep(Data.Account.membersep);
	}

	/**
	 * Sets a list's height to the sum of its rows and dividers, so that a list inside a scrolling
	 * layout shows (and creates) every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so rows are measured with open width, without
		// wrapping to the list's width.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convert view is passed, so the adapter builds every row once more just for
			// measuring.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list without layout params is left as it is, even though its rows were already
		// measured.
		if (params == null) {
			return;
		}
		// Dividers lie only between rows: 4 rows of 48 px with 2 px dividers give 198 px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Moves focus from one part of a split telephone number to the next once the part holds its
	 * three digits.
	 */
	public static class phoneNumberTextWatcher implements TextWatcher {
		private final EditText current;
		private final EditText next;

		public phoneNumberTextWatcher(EditText current, EditText next) {
			this.current = current;
			this.next = next;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a part that has focus moves it on, so text set from code does not move focus. A
			// null next leaves focus where it is.
			if (s.length() >= 3 && current.hasFocus() && next != null) {
				next.requestFocus();
			}
		}
	}
}
