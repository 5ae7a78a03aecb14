/*
 * Shows the member's bill history as a list built from an XML string passed in as a fragment
 * argument. The account status picks the format: "PPM" accounts parse PPMHistoryElement records
 * into ViewBillPPM objects, each with its charge lines, and all other accounts parse listItem
 * records into a string table. Parsing runs in onCreateView before the adapter is attached, and
 * the adapter reads whichever store matches isPPMAccount. Tapping a standard row starts a PDF
 * fetch for that row's billing date, while tapping a PPM row's underlined charge total opens a
 * dialog listing its charges. An inner AsyncTask holds a SOAP PDF-download flow: its background
 * step sets result flags, and its UI step turns them into dialogs.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ViewBillPPM;
import com.cyradex.smartapps.pojo.ViewBillPPMDetail;
import com.cyradex.smartapps.services.PDFService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parsed bill data is kept in fields so the adapter, the row click listener and the task can share
 * it; onCreateView must fill these fields before the list first asks for rows.
 */
public class ViewMyBill extends Fragment {

	Intent i;
	private View layout_view;
	public String viewL = null;
	public String mbrsep = null;
	String billingDate;
	TextView text1, text2, text3, text4, text5, text6;
	Button optionsbutton, accbutton, paybutton, payhisbutton, billbutton,
			usagebutton, outagebutton, alertsbutton,
			levelizedbilling, meterRead, autoPay, eNotifications,estimateBill;
	boolean check = false;
	/**
	 * One row per listItem, with columns in BillHeads order (0 billing date, 1 due date, 5
	 * balance); a missing value is stored as "EMPTY". Stays null when parsing fails before
	 * allocation.
	 */
	String[][] BillData =null;
	ListView myListView;
	/**
	 * Filled only by parseBillDataPPM; it starts empty, so a failed PPM parse gives an empty list
	 * rather than a null.
	 */
	private List<ViewBillPPM> viewBillPPMList = new ArrayList<ViewBillPPM>();
	private boolean isPPMAccount;

	HashMap<String, Object> intntValues;
	public Intent intent;
	protected Message listener;
	AlertBoxes alBoxes;
	Timer mTimerSeconds;
	/**
	 * getbill is set when a standard row is tapped, read by the task to decide whether to fetch a
	 * PDF, and cleared with the other flags at the end of the task.
	 */
	boolean show = false, pay = false, acc = false, payhis = false,
			usage = false, outage = false, alt = false, exit = false,
			loc = false, info = false, getbill = false;

	/**
	 * Result flags written by the task's background step and read by its UI step; alertmessage
	 * resets errHandling after showing it.
	 */
	boolean errHandling = false, srvDown = false, commError = false,
			pdfReader = false, version = false;
	String errMessage;
	private AppSharedPreferences sharedPreferences;

	SharedPreferences app_Preferences;
	public String setLocations;
	public int pos;

	int buttonlength;
	RadioButton radioButton;

	@SuppressLint("NewApi")
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		sharedPreferences = AppSharedPreferences
				.getSharedPreferences(getActivity());
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// Any exception while hiding the action bar, such as a null action bar, is swallowed
			// so the screen still loads.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Holds the raw XML of the bill history; the arguments bundle must be set, because this
		// line runs outside any try block.
		viewL = getArguments().getString("viewmybill");
		View rootView = inflater.inflate(R.layout.viewmybill, container, false);
		layout_view = rootView;

		try {
			if (Data.Account.accstatus != null) {
				// Any status containing the substring "PPM" switches the whole screen to the
				// prepaid format.
				if (Data.Account.accstatus.contains("PPM")) {
					isPPMAccount = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Clears the static flags of the two auto-pay screens so they no longer treat
			// themselves as the active screen.
			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;

			Data.Account.currentActivity = 12;

			Bundle extras = getActivity().getIntent().getExtras();

			// Without extras, mbrsep stays null and pos stays 0; a later PDF tap then hands a null
			// mbrsep to PDFService.
			if (extras != null) {
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
			}

			try {
				intntValues = new HashMap<String, Object>();
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				intntValues.put("viewmybill", viewL);
			} catch (Exception e) {

			}

			alBoxes = new AlertBoxes();

			try {
				Thread t = Thread.currentThread();
				// Forwards uncaught exceptions on this thread to its ThreadGroup, which passes
				// them to its parent group or to the default handler.
				t.setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread,
							Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
				});
			} catch (SecurityException e) {
			}

			app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			setLocations = sharedPreferences.getPrefLocations();
			// When saved locations exist, callGetLocation keeps whatever value it already had;
			// when none are saved, it is forced to true.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation) {
					Data.Account.callGetLocation = true;
				} else {
					Data.Account.callGetLocation = false;
				}
			} else {
				Data.Account.callGetLocation = true;
			}

			TextView t = (TextView) rootView.findViewById(R.id.accountname);
			t.setText("Bill History");
			t = (TextView) rootView.findViewById(R.id.accountno);
			t.setText(Data.Account.membersep);

			// Must run before the adapter is set, because getCount and getView read the parsed
			// data directly.
			if (isPPMAccount) {
				parseBillDataPPM(viewL);
			} else {
				parseBillData(viewL);
			}

			myListView = (ListView) rootView.findViewById(R.id.mybillView);

			myListView.setAdapter(new MyCustomAdapter());
			myListView.setCacheColorHint(Color.TRANSPARENT);

			myListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// PPM rows ignore row taps; their only interaction is the click on the charge
					// total set up in getView.
					if (!isPPMAccount) {

						// Column 0 is the billing date; a stored "EMPTY" becomes "" here, and that
						// value feeds both PDFService and the task's date parsing.
						billingDate = BillData[position][0].replace("EMPTY", "");

						getbill = true;

						HashMap<String, Object> map = new HashMap<String, Object>();

						map.put("mbrsep", mbrsep);
						map.put("BillingDate", billingDate);

						new PDFService(getActivity(), map).execute();
					}
				};
			});

		} catch (Exception exe) {
			exe.printStackTrace();
		}

		return rootView;
	}

	/**
	 * Falls back to the view kept from onCreateView whenever the fragment's own view reference is
	 * null.
	 */
	public View getView() {
		View v = super.getView();
		if (v == null) {
			return this.layout_view;
		}
		return v;
	}

	public void onStart() {
		super.onStart();
	}

	SoapObject Request;

	void parseBillData(String str1) {

		String[] BillHeads = { "BillingDate", "DueDate", "MeterReadDate",
				"TotalKWH", "BillType", "Balance", "BillMoYr" };

		Document doc;
		DocumentBuilder builder;
		DocumentBuilderFactory factory;
		try {
			factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejects DOCTYPE declarations in the input; if the parser does not support this
				// feature, the exception is ignored and parsing continues without it.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			builder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(str1));
			doc = builder.parse(is);

			doc.getDocumentElement().normalize();
			/** Getting Root Node */
			Node logeTypeSetups = doc.getElementsByTagName("data").item(0);

			// getElementsByTagName searches the whole document in document order, so nested
			// listItem elements are counted as rows too.
			NodeList child = doc.getElementsByTagName("listItem");
			buttonlength = (int) child.getLength();
			// Both the table size and buttonlength come from the same count, so row indexes match
			// list positions.
			BillData = new String[(int) child.getLength()][BillHeads.length];

			for (int s = 0; s < child.getLength(); s++) {

				Node list = child.item(s);

				if (list.getNodeType() == Node.ELEMENT_NODE) {
					Element listElement = (Element) list;

					for (int Lh = 0; Lh < BillHeads.length; Lh++) {

						Element subElement = (Element) listElement
								.getElementsByTagName(BillHeads[Lh]).item(0);

						// A missing tag gives a null subElement; that, or an element with no
						// children, is stored as "EMPTY".
						NodeList text = subElement == null ? null : subElement.getChildNodes();

						if (text != null && text.getLength() > 0) {

							// Only the first child node's value is kept, so the tag is expected to
							// hold plain text.
							BillData[s][Lh] = ((Node) text.item(0))
									.getNodeValue();

						} else {
							BillData[s][Lh] = "EMPTY";
						}

					}
				}

			}

		} catch (Exception e) {

			// Any parse failure is only logged, leaving BillData null or partly filled; getCount
			// returns 0 for null, and getView's catch covers null cells.
			e.printStackTrace();

		}
	}

	void parseBillDataPPM(String str1) {
		Document doc;
		DocumentBuilder builder;
		DocumentBuilderFactory factory;
		try {
			factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			builder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(str1));
			doc = builder.parse(is);

			doc.getDocumentElement().normalize();
			/** Getting Root Node */
			Node logeTypeSetups = doc.getElementsByTagName("Output").item(0);

			// Each PPMHistoryElement becomes one ViewBillPPM, added to viewBillPPMList in document
			// order.
			NodeList child = doc.getElementsByTagName("PPMHistoryElement");

			for (int s = 0; s < child.getLength(); s++) {

				Node list = child.item(s);

				if (list.getNodeType() == Node.ELEMENT_NODE) {
					Element listElement = (Element) list;

					/**** Code for charges Start ****/

					List<ViewBillPPMDetail> chargesList = new ArrayList<ViewBillPPMDetail>();
					if (listElement != null) {
						// The CHARGESITEM lookup searches all descendants of the record and is
						// repeated on every pass; each element found adds one ViewBillPPMDetail.
						for (int i = 0; i < listElement
								.getElementsByTagName("CHARGESITEM")
								.getLength(); i++) {
							Node chargesNode = listElement
									.getElementsByTagName("CHARGESITEM")
									.item(i);
							if (chargesNode.getNodeType() == Node.ELEMENT_NODE) {
								Element chargesElement = (Element) chargesNode;
								// If a charge lacks AMOUNT or LINEDESC, getNodeValue throws a
								// NullPointerException, which is caught here so the field keeps
								// "".
								String amount = "";
								try {
									amount = getNodeValue(chargesElement,
											"AMOUNT");
								} catch (Exception e) {

								}

								String description = "";
								try {
									description = getNodeValue(chargesElement,
											"LINEDESC");
								} catch (Exception e) {

								}
								chargesList
										.add(new ViewBillPPMDetail(amount,
												description));

							}

						}
					}

					/**** Code for charges End ****/

					String PPMDate = "";
					try {
						// Each record field defaults to "" when its tag is absent, because
						// getNodeValue's NullPointerException is caught.
						PPMDate = getNodeValue(listElement, "PPMDATE");
					} catch (Exception e) {

					}

					String PPMReadDate = "";
					try {
						PPMReadDate = getNodeValue(listElement, "PPMREADDATE");
					} catch (Exception e) {

					}

					String PPMKwh = "";
					try {
						PPMKwh = getNodeValue(listElement, "PPMKWH");
					} catch (Exception e) {

					}

					String CHGTOTAL = "";
					try {
						CHGTOTAL = getNodeValue(listElement, "CHGTOTAL");
					} catch (Exception e) {

					}

					String PPM_BAL = "";
					try {
						PPM_BAL = getNodeValue(listElement, "PPMBAL");
					} catch (Exception e) {

					}

					String AMOUNT = "";
					try {
						// This matches the first AMOUNT anywhere under the record in document
						// order, which can be one inside a CHARGESITEM if that comes first.
						AMOUNT = getNodeValue(listElement, "AMOUNT");
					} catch (Exception e) {

					}

					ViewBillPPM ppmItem = new ViewBillPPM(PPMDate, PPMReadDate,
							PPMKwh, CHGTOTAL, PPM_BAL, AMOUNT, chargesList);

					viewBillPPMList.add(ppmItem);

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Returns the trimmed text of the first descendant with the given tag, or "" for an empty
	 * element. A missing tag makes subElement null, and the NullPointerException this throws is
	 * what callers catch to fall back to "".
	 */
	private String getNodeValue(Element listElement, String key)
			throws NullPointerException {
		Element subElement = (Element) listElement
				.getElementsByTagName(key).item(0);
		NodeList text = subElement.getChildNodes();
		if (text.getLength() > 0) {
			return ((Node) text.item(0)).getNodeValue().trim();
		} else {
			return "";
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Setting a new adapter re-inflates every row, so rows pick up layouts for the new
		// configuration.
		myListView.setAdapter(new MyCustomAdapter());
	}

	/**
	 * Binds rows from BillData or viewBillPPMList depending on isPPMAccount; items are addressed
	 * only by position, since getItem returns null.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// PPM accounts count list entries; others count table rows, with 0 when parsing never
			// allocated the table.
			if (isPPMAccount) {
				return viewBillPPMList.size();
			}
			// Parsing may have failed and left no bill data
			if (BillData == null) {
				return 0;
			}
			return BillData.length;
		}

		@Override
		public View getView(int position, View vi, ViewGroup parent) {

			// A fresh row is inflated on every call, and the recycled view argument is not used.
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = null;
			if (isPPMAccount) {
				view = inflater.inflate(R.layout.viewbillppm_list_item, parent,
						false);
				TextView ppm_date = (TextView) view.findViewById(R.id.ppm_date);
				TextView ppmMeterReadDate = (TextView) view
						.findViewById(R.id.ppm_meterreaddate);
				TextView ppmKwH = (TextView) view
						.findViewById(R.id.ppm_totalusage);
				final TextView ppmChargeTotal = (TextView) view
						.findViewById(R.id.ppm_charges);
				TextView ppmBalance = (TextView) view
						.findViewById(R.id.ppm_balance);
				// Any exception while binding, such as a null field, leaves the remaining text
				// views with their layout defaults.
				try {
					final ViewBillPPM ppmItem = viewBillPPMList.get(position);
					ppm_date.setText(ppmItem.getPpmDate().replace("EMPTY", "")
							.trim());
					ppmMeterReadDate.setText(ppmItem.getPpmReadDate()
							.replace("EMPTY", "").trim());
					ppmKwH.setText(ppmItem.getPpmKwh().replace("EMPTY", "")
							.trim());
					ppmChargeTotal.setText(ppmItem.getChargeTotal()
							.replace("EMPTY", "").trim());
					ppmBalance.setText(ppmItem.getPpmBalance()
							.replace("EMPTY", "").trim());
					// The charge total is underlined and made clickable only when the record has
					// at least one charge line.
					if (ppmItem.getChargeList() != null
							&& ppmItem.getChargeList().size() > 0) {
						SpannableString content = new SpannableString(
								ppmChargeTotal.getText().toString());
						content.setSpan(new UnderlineSpan(), 0,
								content.length(), 0);
						ppmChargeTotal.setText(content);
						
						ppmChargeTotal.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final Dialog dialog1 = new Dialog(
										getContext());
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.viewbill_ppmpopup);
								dialog1.setCancelable(true);
								// Back dismisses the dialog, but a touch outside it does not; the
								// cancel button also dismisses it.
								dialog1.setCanceledOnTouchOutside(false);
								TextView txt_date = (TextView) dialog1
										.findViewById(R.id.ppm_detailcharges);
								ListView tblBillPPM = (ListView) dialog1
										.findViewById(R.id.tblBillPPM);
								tblBillPPM.setDivider(null);
								tblBillPPM.setDividerHeight(0);
								Button btncancel = (Button) dialog1
										.findViewById(R.id.cancel);
								// The charges are copied into an ArrayList because
								// BillPPMPopupAdapter's constructor takes that type.
								ArrayList<ViewBillPPMDetail> chargeArrayList = new ArrayList<ViewBillPPMDetail>();
								for (ViewBillPPMDetail billdetail : ppmItem
										.getChargeList()) {
									chargeArrayList.add(billdetail);
								}
								BillPPMPopupAdapter detailAdapter = new BillPPMPopupAdapter(
										getContext(), chargeArrayList);
								tblBillPPM.setAdapter(detailAdapter);
								btncancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog1.dismiss();
									}
								});
								try {
									// The dialog heading is the ppm_detailcharges string followed
									// by a space and the record's PPMDATE.
									txt_date.setText(getResources()
											.getString(
													R.string.ppm_detailcharges)
											+ " " + ppmItem.getPpmDate());
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog1.show();
							}
						});
					}
				} catch (Exception e) {
				}
			} else {
				view = inflater.inflate(R.layout.viewbill_list_item, parent,
						false);
				// These fields are reassigned for every row, so afterward they point at the most
				// recently bound row.
				text1 = (TextView) view.findViewById(R.id.billdate);
				text2 = (TextView) view.findViewById(R.id.duedate);
				text6 = (TextView) view.findViewById(R.id.balance);

				try {
					text1.setText(BillData[position][0].replace("EMPTY", "")
							.trim());
					text2.setText(BillData[position][1].replace("EMPTY", "")
							.trim());
					// Column 5 is the balance; a missing balance shows as "$" alone.
					text6.setText("$"
							+ BillData[position][5].replace(
									"EMPTY", "").trim());
				} catch (Exception e) {

				}
			}

			return view;
		}
	}

	class BillPPMPopupAdapter extends ArrayAdapter<ViewBillPPMDetail> {
		public BillPPMPopupAdapter(Context context,
				ArrayList<ViewBillPPMDetail> chargesList) {
			// The resource id is 0 because getView inflates its own row layout instead of relying
			// on ArrayAdapter's default.
			super(context, 0, chargesList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewBillPPMDetail detailItem = getItem(position);
			// A recycled row is reused, and only its two text views are rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.viewbillppmpopup_list_item, parent, false);
			}
			TextView ppm_desc = (TextView) convertView
					.findViewById(R.id.ppm_desc);
			TextView ppm_val = (TextView) convertView
					.findViewById(R.id.ppm_val);
			ppm_desc.setText(detailItem.getDescription());
			ppm_val.setText(detailItem.getAmount());
			return convertView;
		}
	}

	/**
	 * Fetches a PDF bill over SOAP in the background, saves it to external storage and opens a
	 * viewer. Outcomes are recorded in flags and turned into a dialog in onPostExecute.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {

		boolean flag = false, flag2 = false, billflag = false, billflag1 = false,
				noAdobe = false, sdcard = false, downloadSoftware = false;

		String billerr;
		Intent i;
		ServiceConnection client = null;

		/**
		 * The progress dialog is built when the task is constructed, so construction needs the
		 * fragment attached to an activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			if (getbill) {
				dialog.setTitle("PDF Bill");
			}

			dialog.setMessage("Please wait...");
			dialog.show();

		}

		@Override
		protected Integer doInBackground(Long... arg0) {

			if (getbill) {

				client = new ServiceConnection(getActivity(),
								sharedPreferences.getHost(),"GetPdfInByteFormat","http://tempuri.org/GetPdfInByteFormat");

				try {
					// The member number has its dashes removed and is sent as a number, e.g.
					// "12-345" becomes 12345. On a first parse failure, spaces are also stripped;
					// a second failure reaches the outer catch and sets errHandling.
					String m = (String) mbrsep.replace("-", "");

					int mm;
					try {
						mm = Integer.parseInt(m);
					} catch (Exception e) {
						m = m.trim().replace("-", "").replace(" ", "");
						mm = Integer.parseInt(m);
					}

					Calendar c = Calendar.getInstance();

					int mn, dy, yr;
					// The billing date is expected as month/day/year; fewer than three parts
					// throws, which is caught and sets errHandling.
					String[] t1 = billingDate.split("/");

					// Two-digit years take the century of the current year
					if (t1[2].length() > 2) {
						yr = Integer.parseInt(t1[2]);
					} else {
						String st = "" + c.get(Calendar.YEAR);
						st = st.substring(0, 2);
						st = st + t1[2];
						yr = Integer.parseInt(st);
					}

					mn = Integer.parseInt(t1[0]);
					dy = Integer.parseInt(t1[1]);

					// The deprecated Date constructor takes the year minus 1900 and a zero-based
					// month, so a month part of 3 becomes index 2; the time is midnight.
					Date d = new Date(yr - 1900, mn - 1, dy);

					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd'T'hh:mm:ss");

					// Three SOAP parameters are sent: the numeric member number as a long, the
					// formatted date, and an empty coopNumber.
					ArrayList<PropertyInfo> valuePairs = new ArrayList<PropertyInfo>();
					PropertyInfo p = new PropertyInfo();
					p.setName("mbrsep");
					p.setValue(mm);
					p.setType(PropertyInfo.LONG_CLASS);
					valuePairs.add(p);

					PropertyInfo p1 = new PropertyInfo();
					p1.setName("BillingDate");
					p1.setValue(df.format(d));
					p1.setType(PropertyInfo.OBJECT_CLASS);
					valuePairs.add(p1);

					PropertyInfo p2 = new PropertyInfo();
					p2.setName("coopNumber");
					p2.setValue("");
					p2.setType(PropertyInfo.STRING_CLASS);
					valuePairs.add(p2);

					client.executeComplexRequest(valuePairs, "Date", new Date()
							.getClass());

				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}

				if (!errHandling) {
					// When the client reports an error, no flag is set here; network failure is
					// checked later in onPostExecute.
					if (client.getErrorStatus())
						;
					else {
						String response = client.getResponse();

						// Known error texts are checked in this order and the first match wins;
						// any other response is treated as the base64-encoded PDF.
						if (response
								.contains("<data><error>Version Incompatibility</error></data>")) {
							version = true;
						} else if (response.contains("No PDF File")) {
							billflag = true;
						} else if (response
								.contains("An error occured while retrieving the PDF Bill. Please Contact your System Administrator for assistance.")) {
							billerr = "Could not get the bill. Please try again later.";
							billflag1 = true;
						} else if (response
								.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")) {
							flag2 = true;
						} else if (response.contains("<edit>")) {
							UtilMethods utmeth = new UtilMethods(getActivity());
							try {
								String errMsg = utmeth.getTheNodeValue(
										response, "edit");
								billerr = errMsg;
								billflag1 = true;
							} catch (Exception e) {

							}
						} else {
							// Line breaks are stripped before decoding so the Base64 decoder sees
							// one continuous string.
							response = response.replaceAll("\n", "");
							response = response.replaceAll("\r", "");
							final byte[] pdfAsBytes = Base64
									.decode(response);

							try {
								// The file sits at the root of external storage, named from the
								// raw mbrsep, the billing date with slashes turned into dashes and
								// the app name. Opening with append false overwrites an earlier
								// download of the same bill.
								String path = Environment
										.getExternalStorageDirectory()
										+ "/"
										+ mbrsep
										+ "_"
										+ billingDate.replace("/", "-")
										+ "_" + getString(R.string.app_name)
										+ ".pdf";

								FileOutputStream os = new FileOutputStream(
										path, false);
								os.write(pdfAsBytes);
								os.close();

								// Try open the file
								File file = new File(path);

								if (file.exists()) {
									Uri uri = Uri.fromFile(file);

									intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(uri,
											"application/pdf");
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									final PackageManager packageManager = getActivity()
											.getPackageManager();
									final List<ResolveInfo> list = packageManager
											.queryIntentActivities(
													intent,
													PackageManager.MATCH_DEFAULT_ONLY);

									// pdfReader is true when at least one activity can handle a
									// PDF view intent.
									if (list.size() > 0) {
										pdfReader = true;
									} else {
										pdfReader = false;
									}

									if (pdfReader) {
										boolean isAdobe = false;
										List<ApplicationInfo> packages = packageManager
												.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

										// The installed apps are scanned for one particular viewer
										// package; if found, the intent is pinned to it and
										// launched, and otherwise noAdobe is set so the user is
										// offered a choice.
										for (ApplicationInfo packageInfo : packages) {

											if (packageInfo.packageName
													.equals("com.adobe.reader")) {
												isAdobe = true;
												intent.setPackage("com.adobe.reader");
												break;
											}
										}
										if (isAdobe)
											startActivity(intent);

										if (!isAdobe) {

											noAdobe = true;
										}
									}

								} else {
									billflag = true;
								}

							} catch (Exception e) {
								// Any failure while writing or opening the file is reported as
								// storage not detected.
								sdcard = true;
							}
						}
					}

				}

			}

			// All mode flags are cleared so the next tap starts from a clean state; the result
			// flags keep their values for onPostExecute.
			pay = false;
			acc = false;
			payhis = false;
			usage = false;
			outage = false;
			alt = false;
			exit = false;
			loc = false;
			info = false;
			getbill = false;

			return 0;

		}

		/**
		 * OK opens the store page for the preferred viewer, and Cancel launches the fragment's
		 * intent field built in doInBackground with any available viewer.
		 */
		void noAdobeMsg() {

			AlertDialog.Builder dalog = new AlertDialog.Builder(getActivity());

			dalog.setCancelable(false);

			dalog.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
			dalog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(intent);
				}
			});

			dalog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					startActivity(intent);

				}
			});
			dalog.show();
		}

		private void alertmessage() {

			AlertDialog.Builder dalog = new AlertDialog.Builder(getActivity());

			dalog.setCancelable(false);

			// The exception message is set first, so any flag handled below replaces it, since
			// setMessage keeps only the last text.
			if (errHandling) {
				dalog.setMessage(errMessage);
				errHandling = false;
			}

			// At most one flag message is chosen, in this priority order.
			if (flag)
				dalog.setMessage("No records exist for the account.");
			else if (billflag)
				dalog.setMessage("PDF Bill is not available for the selected record.");
			else if (billflag1)
				dalog.setMessage(billerr);
			else if (flag2)
				dalog.setMessage("Unable to get the PDF bill. Please try later.");
			else if (sdcard)
				dalog.setMessage("External Storage not detected");

			dalog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dalog.show();

		}

		private void alertmessagepdf() {

			AlertDialog.Builder dalog = new AlertDialog.Builder(getActivity());

			dalog.setCancelable(false);

			// The message is set only when no viewer was detected; OK then opens the store page.
			if (!pdfReader) {
				dalog.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");
			}

			dalog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(intent);

				}
			});

			dalog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			dalog.show();

		}

		private void alertMessage2() {

			AlertDialog.Builder dalog = new AlertDialog.Builder(getActivity());
			dalog.setCancelable(false);

			// The version check takes priority over the download prompt, both for the message and
			// for the page OK opens.
			if (version) {
				dalog.setMessage("The version is not compatible. Please click OK to get the latest version.");
			} else if (downloadSoftware) {
				dalog.setMessage("PDF viewer is required to download PDF. Please click OK to download.");
			}

			dalog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (version) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id="
										+ Data.Account.pkgName));
						startActivity(intent);
					} else if (downloadSoftware) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id=com.adobe.reader&feature=search_result"));
						startActivity(intent);

					}

				}
			});

			dalog.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dalog.show();

		}

		@Override
		protected void onPostExecute(Integer result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A network failure replaces all other outcome dialogs.
			if (client != null && client.getNetworkStatus()) {

				new AlertBoxes().ntwrkFlrAlert(getActivity());
			} else {

				// The version and exception dialogs are shown independently, so either can appear
				// alongside one dialog from the chain below.
				if (version) {
					alertMessage2();
				}

				if (errHandling) {
					alertmessage();
				}

				// This chain shows at most one dialog. The viewer prompt appears whenever
				// pdfReader is false and no earlier flag is set, and the suggestion dialog appears
				// only when a viewer exists but the preferred package was not found.
				if (flag) {
					alertmessage();
				} else if (flag2) {
					alertmessage();
				} else if (billflag) {
					alertmessage();
				} else if (billflag1) {
					alertmessage();
				} else if (sdcard) {
					alertmessage();
				} else if (downloadSoftware) {
					alertMessage2();
				} else if (!pdfReader) {
					alertmessagepdf();
				} else if (noAdobe) {
					noAdobeMsg();
				}
			}

		}

	}

}
