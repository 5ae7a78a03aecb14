/*
 * Parses the office list held as XML in Data.Account.locationDetails into the Locations table and
 * shows one list row per office. onCreateView inflates the layout and calls getLocations, and only
 * then attaches InfoAdapter, because the adapter reads Locations and the empty-message check reads
 * err and buttonlength. InfoAdapter reads Locations by column number and hides any label whose
 * value is blank.
 */
package com.cyradex.smartapps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists the contact details of the offices from the GetLocations reply kept in
 * Data.Account.locationDetails.
 */
public class MenuInformation extends AppFragmentManager {

	/**
	 * One row per office, columns in the order of keys: 0 latitude, 1 longitude, 2 description,
	 * 3 state, 4 and 5 address lines, 6 city, 7 zip, 8 email, 9 telephone, 10 services, 11
	 * working hours (as in MenuLocations). An empty tag leaves its column null.
	 */
	public String Locations[][] = null;
	/**
	 * Count of listItem elements in the last parse. It stays 0 when locationDetails is null or
	 * empty, because the parse is then skipped.
	 */
	int buttonlength = 0;
	/**
	 * Set when parsing throws. Any rows filled before the failure stay in Locations.
	 */
	boolean err = false;
	private View layout_view;
	ListView myListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "MENU-INFORMATION";
		super.onCreateView(inflater, container, savedInstanceState);

		layout_view = inflater.inflate(R.layout.information, container, false);

		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		// Must run before setAdapter and before the check below, since both depend on the fields
		// it fills.
		getLocations();

		myListView = (ListView) layout_view.findViewById(R.id.infoList);
		myListView.setAdapter(new InfoAdapter());
		myListView.setCacheColorHint(Color.TRANSPARENT);
		// For example, an empty locationDetails leaves buttonlength at 0 and Locations null, so
		// the list is empty and the message shows.
		if (err || buttonlength == 0) {
			TextView infoMsg = (TextView) layout_view.findViewById(R.id.infoMsg);
			infoMsg.setText("No information is available.");
			infoMsg.setVisibility(View.VISIBLE);
		}

		// Installed on the thread running onCreateView. It prints the trace and then hands the
		// exception to the thread group's default handling, so the crash still goes ahead.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable exception) {
				exception.printStackTrace();
				thread.getThreadGroup().uncaughtException(thread, exception);
			}
		});
		return layout_view;
	}

	@Override
	public View getView() {
		// Falls back to the inflated layout while the framework has not yet attached it as the
		// fragment's view.
		View view = super.getView();
		if (view == null)
			return layout_view;
		else
			return view;
	}

	/**
	 * Each listItem becomes one row of Locations. A column takes the node value of the first child
	 * of the first matching tag. For example, <City>Springfield</City> puts "Springfield" in
	 * column 6, while <City/> leaves it null.
	 */
	private void getLocations() {
		try {
			if (Data.Account.locationDetails != null && Data.Account.locationDetails.length() > 0) {
				int col = 12;
				String keys[] = { "Latitude", "Longitude", "Description", "State", "Addr1", "Addr2", "City", "Zip", "EmailID", "Telephone", "Services", "WorkingHrs" };

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DTDs so that entities in the response are never resolved
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					// Used only when the parser lacks the feature above. Entity references are
					// then left unexpanded instead of refusing the DTD.
					dbf.setExpandEntityReferences(false);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(Data.Account.locationDetails));
				Document doc = db.parse(is);
				// Merges adjacent text nodes in the tree, so the first child of a tag holds its
				// whole text.
				doc.getDocumentElement().normalize();

				// Matches listItem elements at any depth, in document order. That order becomes
				// the list order.
				NodeList nodeList = doc.getElementsByTagName("listItem");
				buttonlength = nodeList.getLength();
				Locations = new String[buttonlength][col];
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) node;
						for (int elmt = 0; elmt < keys.length; elmt++) {
							// A missing tag leaves its column null, as an empty one does
							Element details = (Element) fstElmnt.getElementsByTagName(keys[elmt]).item(0);
							if (details == null) {
								continue;
							}
							NodeList detailsList = details.getChildNodes();
							if (detailsList.getLength() > 0) {
								// A first child that is an element, not text, has a null node
								// value, so the column stays null.
								Locations[i][elmt] = ((Node) detailsList.item(0)).getNodeValue();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the parse, including one from a malformed reply.
			e.getMessage();
			err = true;
		}
	}

	/**
	 * A string of only whitespace counts as blank.
	 */
	private static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * Shows a label and its value, or hides both when the value is blank.
	 */
	private static void showOrHide(TextView label, TextView value, String text) {
		if (hasText(text)) {
			value.setText(text.trim());
			label.setVisibility(View.VISIBLE);
			value.setVisibility(View.VISIBLE);
		} else {
			label.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
	}

	/**
	 * Each list position maps to the row of Locations at the same index. getCount returns 0 while
	 * Locations is null, so nothing is drawn when no parse has run.
	 */
	class InfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (Locations == null) {
				return 0;
			}
			return Locations.length;
		}

		@Override
		public Object getItem(int position) {
			return Locations[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A recycled row keeps the text and visibility of an earlier office. That is why each
			// field below is set or hidden on every call.
			if (row == null) {
				row = getActivity().getLayoutInflater().inflate(R.layout.locationinfo, parent, false);
			}
			String[] loc = Locations[position];

			TextView officeType = (TextView) row.findViewById(R.id.officeType);
			TextView address = (TextView) row.findViewById(R.id.address);
			TextView citynZip = (TextView) row.findViewById(R.id.citynzip);

			officeType.setText(hasText(loc[2]) ? loc[2].trim() : "");

			// Address lines joined with ", " when both are present
			String addr = null;
			// For example, "12 Main St" with a blank second line gives "12 Main St". Both lines
			// present gives "12 Main St, Suite 4".
			if (hasText(loc[4]) && hasText(loc[5]))
				addr = loc[4].trim() + ", " + loc[5].trim();
			else if (hasText(loc[4]))
				addr = loc[4].trim();
			else if (hasText(loc[5]))
				addr = loc[5].trim();
			if (addr != null) {
				address.setText(addr);
				address.setVisibility(View.VISIBLE);
			} else {
				address.setVisibility(View.GONE);
			}

			// City, state and zip as "City, ST, 12345", blank parts left out
			String[] locStr = { loc[6], loc[3], loc[7] };
			String z = null;
			// For example, city "Austin", a blank state and zip "78701" give "Austin, 78701". When
			// all three are blank, z stays null and the line is hidden.
			for (int i = 0; i < locStr.length; i++) {
				if (hasText(locStr[i])) {
					z = (z == null) ? locStr[i].trim() : z + ", " + locStr[i].trim();
				}
			}
			if (z != null) {
				citynZip.setText(z);
				citynZip.setVisibility(View.VISIBLE);
			} else {
				citynZip.setVisibility(View.GONE);
			}

			// Column 9 holds the telephone, 8 the email, 10 the services and 11 the working hours.
			showOrHide((TextView) row.findViewById(R.id.telephone),
					(TextView) row.findViewById(R.id.telephoneVal), loc[9]);
			showOrHide((TextView) row.findViewById(R.id.emailId),
					(TextView) row.findViewById(R.id.emailIdVal), loc[8]);
			showOrHide((TextView) row.findViewById(R.id.services),
					(TextView) row.findViewById(R.id.servicesVal), loc[10]);
			showOrHide((TextView) row.findViewById(R.id.workingHrs),
					(TextView) row.findViewById(R.id.workingHrsVal), loc[11]);
			return row;
		}
	}
}
