/*
 * Fetches the account's bills from the ViewBills service and plots each bill's kWh against its
 * billing date. onCreateView settles which account to use, looks up the views and starts
 * taskDoSomething. The task shows a progress dialog and calls requestViewBills off the main
 * thread. Back on the main thread it checks network and error status, screens the reply with
 * getReplyError and, when bills are present, fills the parallel usageDates and usageKwh lists
 * through parseUsage. It then shows or hides a message and hands the lists to graphView.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MyTimeSeries;
import com.cyradex.smartapps.util.UsageGraphView;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Usage graph of the account: the kWh of each bill (ViewBills' BillingDate and TotalKWH) drawn
 * over the billing dates.
 */
public class UsageGraphs extends AppFragmentManager {

	/**
	 * Returned by getReplyError for an empty or no-data reply, and also used by onPostExecute when
	 * a reply parses to zero bills.
	 */
	public static final String NO_USAGE_MSG = "No usage data is available for this account.";

	private View layout_view;
	private UsageGraphView graphView;
	private TextView usageMsg;
	MyTimeSeries usageSeries;
	/**
	 * Kept in step with usageKwh, so index i of both lists belongs to the same bill; parseUsage
	 * adds to both or to neither.
	 */
	List<Date> usageDates = new ArrayList<Date>();
	List<Double> usageKwh = new ArrayList<Double>();
	/**
	 * Set on the background thread when the request throws, then read and reset in onPostExecute.
	 */
	boolean errHandling = false;
	String errMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "USAGE-GRAPHS";
		super.onCreateView(inflater, container, savedInstanceState);

		layout_view = inflater.inflate(R.layout.usagegraphs, container, false);

		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		Data.Account.currentActivity = 14;

		// Arguments first (read by AppFragmentManager), then the extras MainActivity was started
		// with, then the account picked last.
		try {
			if (mbrsep == null) {
				Bundle extras = getActivity().getIntent().getExtras();
				if (extras != null) {
					mbrsep = extras.getString("mbrsep");
					pos = extras.getInt("position");
				}
			}
		} catch (Exception e) {
		}
		if (mbrsep == null) {
			mbrsep = Data.Account.membersep;
		}
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		((TextView) layout_view.findViewById(R.id.accountname)).setText("Usage Graphs");
		((TextView) layout_view.findViewById(R.id.accountno)).setText(mbrsep);
		graphView = (UsageGraphView) layout_view.findViewById(R.id.usageGraph);
		usageMsg = (TextView) layout_view.findViewById(R.id.usageMsg);

		// Started only after graphView and usageMsg are found, because onPostExecute writes to
		// both.
		new taskDoSomething().execute(0L);
		return layout_view;
	}

	@Override
	public View getView() {
		// The platform returns null here until onCreateView has returned, so during that window
		// callers get layout_view instead.
		View v = super.getView();
		if (v == null) {
			return layout_view;
		}
		return v;
	}

	/**
	 * Sends ViewBills for the account as the bills screen does: mbrsep with dashes and spaces
	 * removed, and the account status.
	 */
	public static ServiceConnection requestViewBills(android.content.Context context, String host,
			String mbrsep) throws Exception {
		ServiceConnection client = new ServiceConnection(context, host, "ViewBills",
				"http://tempuri.org/ViewBills");
		// For example, "12-345 6" is sent as "123456".
		client.AddParam("mbrsep", mbrsep.replace("-", "").trim().replace(" ", ""));
		try {
			// If reading the status throws, the trace is printed and the request still goes out
			// without accStatus.
			client.AddParam("accStatus", Data.Account.accstatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.Execute();
		return client;
	}

	/**
	 * Returns the message to show for a ViewBills reply that carries no bills, or null when the
	 * reply holds bills.
	 */
	public static String getReplyError(String response, UtilMethods utils) {
		// These checks come first, so a reply that says "No Data" and also carries an error tag
		// yields NO_USAGE_MSG.
		if (response == null || response.length() == 0 || response.contains("No Data")
				|| response.contains("MBRSEP NOT FOUND")) {
			return NO_USAGE_MSG;
		}
		if (response.contains("<data><error>Version Incompatibility</error></data>")) {
			return "Version Incompatibility";
		}
		// Tags are tried in this order and the first one present wins, returning whatever
		// utils.getTheNodeValue reads for it. If that read throws, the generic failure text is
		// returned.
		String[] tags = { "ErrorMessage", "edit", "error" };
		for (int i = 0; i < tags.length; i++) {
			if (response.contains("<" + tags[i] + ">")) {
				try {
					return utils.getTheNodeValue(response, tags[i]);
				} catch (Exception e) {
					return "Communication failure with Server.";
				}
			}
		}
		return null;
	}

	/**
	 * Reads BillingDate (MM/dd/yyyy or MM/dd/yy) and TotalKWH of each listItem of a ViewBills
	 * reply into dates and kwh, and returns them as a time series. A bill whose date or kWh cannot
	 * be read is left out.
	 */
	public static MyTimeSeries parseUsage(String response, List<Date> dates, List<Double> kwh) {
		MyTimeSeries series = new MyTimeSeries("Usage (kWh)");
		// Cleared first, so a second call replaces the caller's lists rather than appending to
		// them.
		dates.clear();
		kwh.clear();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// A parser that does not know this feature throws; that is ignored and parsing
				// carries on.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(response));
			Document doc = builder.parse(is);
			doc.getDocumentElement().normalize();

			NodeList items = doc.getElementsByTagName("listItem");
			for (int s = 0; s < items.getLength(); s++) {
				Node item = items.item(s);
				if (item.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) item;
				try {
					// Both values are parsed before anything is added, so a bill with a bad date
					// or kWh leaves all three collections untouched and the lists stay the same
					// length.
					Date date = parseBillingDate(getText(element, "BillingDate"));
					// Thousands separators are dropped first: "1,234.5" becomes 1234.5.
					double value = Double.parseDouble(getText(element, "TotalKWH").replace(",", ""));
					dates.add(date);
					kwh.add(value);
					series.add(date, value);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// If the whole reply fails to parse, the series is returned with whatever bills were
			// added before the failure.
			e.printStackTrace();
		}
		return series;
	}

	private static String getText(Element element, String tag) {
		// A missing tag makes item(0) null and the next line throw, which parseUsage catches as an
		// unreadable bill.
		Node node = element.getElementsByTagName(tag).item(0);
		return node.getTextContent().trim();
	}

	/**
	 * Two-digit years take the century of the current year, as the bill screens do.
	 */
	private static Date parseBillingDate(String text) {
		// Any time part after a space is dropped: "03/15/24 12:00:00 AM" gives parts 03, 15 and
		// 24.
		String[] parts = text.trim().split(" ")[0].split("/");
		int year;
		if (parts[2].length() > 2) {
			year = Integer.parseInt(parts[2]);
		} else {
			// A two-digit year such as "24" is prefixed with the first two digits of the current
			// year.
			String century = ("" + Calendar.getInstance().get(Calendar.YEAR)).substring(0, 2);
			year = Integer.parseInt(century + parts[2]);
		}
		Calendar c = Calendar.getInstance();
		// Clearing leaves the time fields at zero, so two bills on the same day give equal dates.
		c.clear();
		// Calendar months count from zero, hence the minus one: month 03 becomes index 2.
		c.set(year, Integer.parseInt(parts[0]) - 1, Integer.parseInt(parts[1]));
		return c.getTime();
	}

	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		ServiceConnection client = null;
		String response;
		/**
		 * Built with the task, so the task must be created while the fragment is attached, as
		 * onCreateView does.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Usage Graphs");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... args) {
			try {
				client = requestViewBills(getActivity(), sharedPreferences.getHost(), mbrsep);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
			}
			// response stays null on any failure, and onPostExecute returns before reading it in
			// those cases.
			if (!errHandling && client != null && !client.getErrorStatus()) {
				response = client.getResponse();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The fragment may have been detached while the request ran, which leaves no screen to
			// update.
			if (getActivity() == null) {
				return;
			}
			// Network failure is checked before the error status, so it gets its own alert instead
			// of the message dialog.
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(getActivity());
				return;
			}
			if (errHandling || client == null || client.getErrorStatus()) {
				// The exception text from doInBackground takes precedence over the client's
				// message; with neither, the generic text is shown.
				String msg = errMessage;
				if (msg == null && client != null) {
					msg = client.getErrorMessage();
				}
				errHandling = false;
				showMessage(msg != null ? msg : "Communication failure with Server.");
				return;
			}
			String error = getReplyError(response, new UtilMethods(getActivity()));
			if (error == null) {
				usageSeries = parseUsage(response, usageDates, usageKwh);
				// A reply with no error tag but no readable bills still gets the no-usage message.
				if (usageDates.isEmpty()) {
					error = NO_USAGE_MSG;
				}
			}
			if (error != null) {
				usageMsg.setText(error);
				usageMsg.setVisibility(View.VISIBLE);
			} else {
				usageMsg.setVisibility(View.GONE);
			}
			// Reached on both the message path and the graph path. On an error reply the lists go
			// over as they stand, which is empty on a first load.
			graphView.setData(usageDates, usageKwh, "kWh");
		}

		private void showMessage(String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setMessage(msg);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}
}
