/*
 * Shows an account's bill history as a list and lets the user open a past bill as a PDF. onCreate
 * takes the history XML and account key from the intent extras and copies them into CountTimer's
 * static fields. It then parses the XML, either into the BillData string table or, when
 * Data.Account.accstatus contains "PPM", into ViewBillPPM objects; this must happen before the
 * adapter is set, because MyCustomAdapter reads whichever result isPPMAccount selects. Tapping a
 * regular row sends mbrsep and the billing date to PDFService, while a PPM row's charges cell
 * opens a popup of charge lines. taskDoSomething runs off shared boolean flags: it picks a dialog
 * title, fetches and saves the PDF when getbill is set, and turns the outcome flags into alert
 * dialogs.
 */
package com.cyradex.smartapps.xlarge;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.ViewBillPPM;
import com.cyradex.smartapps.pojo.ViewBillPPMDetail;
import com.cyradex.smartapps.services.PDFService;
import com.cyradex.smartapps.util.AlertBoxes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

public class ViewMyBill_xlarge extends CountTimer {

	/**
	 * Holds the raw bill-history XML from the "viewmybill" extra and the account key from
	 * "mbrsep"; both parsers read viewL.
	 */
	SoapObject Request;
	Intent nextIntent;
	TextView text1, text2, text6;
	HashMap<String, Object> intntValues;
	ProgressDialog dialog;
	protected Message listener;
	Timer mTimerSeconds;
	ListView myListView;
	String viewL = null, mbrsep = null;
	boolean check = false;
	AlertBoxes alBoxes;
	SharedPreferences app_Preferences;
	public Intent intent;
	String errMessage;
	RadioButton radioButton;
	/**
	 * buttonlength is the number of listItem elements found by parseBill; pos is the list position
	 * passed in through the extras.
	 */
	int buttonlength, pos;
	/**
	 * One row per listItem and one column per tag in parseBill's format array, in that order:
	 * column 0 is BillingDate, column 1 is DueDate and column 5 is Balance. A missing tag is
	 * stored as the marker "EMPTY", which the view code strips before display.
	 */
	String[][] BillData = null;
	String billingDate;
	public String setLocations;
	/**
	 * Request flags shared between the click handler and taskDoSomething. onPreExecute acts on the
	 * first one set in its if-chain, and doInBackground clears the navigation flags when it
	 * finishes; version, pdfReader and errHandling are not cleared there.
	 */
	boolean pay = false, acc = false, payhis = false, usage = false,
			outage = false, alt = false, exit = false, loc = false,
			info = false, getbill = false, errHandling = false,
			pdfReader = false, version = false;

	private AppConfig appConfig;

	private List<ViewBillPPM> viewBillPPMList = new ArrayList<ViewBillPPM>();

	/**
	 * Chosen once in onCreate; it decides which parser runs, what getCount counts, and which row
	 * layouts getView inflates.
	 */
	private boolean isPPMAccount = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewmybill);
		appConfig = AppConfig.getAppConfig();
		curentInstance = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Data.Account.currentActivity = 12;

		// The handler is installed on the thread running onCreate, the UI thread. Because that
		// thread's looper is dying, the toast is posted from a new thread that prepares its own
		// Looper. loop() never returns, which keeps that thread alive long enough for the toast to
		// show. The handler then passes the exception on to the thread group's default handling.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread,
					final Throwable ex) {

				new Thread() {
					public void run() {
						Looper.prepare();
						Toast.makeText(ViewMyBill_xlarge.this,
								ex.getMessage(), Toast.LENGTH_LONG)
								.show();
						Looper.loop(); // Very important
					}
				}.start();
				thread.getThreadGroup().uncaughtException(thread, ex);

			}
		});

		// Get the Intent's extras if there are any
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");

		}
		// These static CountTimer fields are how the values reach the shared base-class code.
		// init2 receives the same values through intntValues.
		CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("viewmybill", viewL);
		// The Settings ANDROID_ID string is sent as "hrdwrId" alongside the account values.
		String deviceid = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);
		intntValues.put("hrdwrId", deviceid);
		init2("Bill History", intntValues);

		// Any accstatus containing "PPM", such as "PPM-ACTIVE", switches the screen to the PPM
		// parser and layouts. A null status leaves the regular path in place.
		try {
			String accstatus = Data.Account.accstatus;
			if (accstatus != null && accstatus.contains("PPM")) {
				isPPMAccount = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		alBoxes = new AlertBoxes();
		CountTimer.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;

		// app_Preferences gets the default SharedPreferences here. The locations string itself
		// comes from the inherited sharedPreferences helper.
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(ViewMyBill_xlarge.this);
		setLocations = sharedPreferences.getPrefLocations();

		// When saved locations exist, they are published to Data.Account and callGetLocation keeps
		// whatever value it already had. When there are none, callGetLocation is forced to true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
			else
				Data.Account.callGetLocation = false;
		} else
			Data.Account.callGetLocation = true;
		// This runs before the adapter is created, so getCount sees the finished BillData or
		// viewBillPPMList.
		if(!isPPMAccount)
			parseBill();
		else
			parseBillPPM();

		myListView = (ListView) findViewById(R.id.mybillView);
		myListView.setAdapter(new MyCustomAdapter());
		myListView.setCacheColorHint(0);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// PPM rows ignore row taps. A regular row whose BillingDate cell is null was never
				// filled, for example a listItem that is not an element, so tapping it does
				// nothing. The "EMPTY" marker is removed, so a bill with no date sends an empty
				// BillingDate.
				if (!isPPMAccount && BillData[position][0] != null) {
					billingDate = BillData[position][0].replace("EMPTY", "");
					getbill = true;
					HashMap<String, Object> intentVal = new HashMap<String, Object>();
					intentVal.put("mbrsep", mbrsep);
					intentVal.put("BillingDate", billingDate);

					new PDFService(ViewMyBill_xlarge.this, intentVal)
					.execute();
				}
			}
		});

		// The meter-read view is hidden in portrait or when show is set. Any exception here, such
		// as meterRead being absent from this layout, is ignored.
		try {
			if (show || Data.Account.potrait) {
				meterRead.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Fills BillData from the listItem elements in viewL. Any failure ends in a short toast and
	 * leaves BillData null (if the failure came before allocation) or partly filled; getCount and
	 * getView both tolerate that.
	 */
	private void parseBill() {

		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;
		try {
			String[] format = new String[] { "BillingDate", "DueDate", "MeterReadDate",
					"TotalKWH", "BillType", "Balance", "BillMoYr" };
			factory = DocumentBuilderFactory.newInstance();
			// This asks the parser to reject any document with a DOCTYPE declaration. If the
			// parser does not support the feature, the exception is swallowed and parsing
			// continues without it.
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			builder = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(viewL));
			document = builder.parse(is);
			document.getDocumentElement().normalize();

			NodeList Data_nodes = document.getElementsByTagName("listItem");

			buttonlength = Data_nodes.getLength();
			// The array is sized before the loop, so every row exists even if its node is skipped.
			// Cells of a skipped row stay null rather than "EMPTY".
			BillData = new String[buttonlength][format.length];
			for (int x = 0; x < Data_nodes.getLength(); x++) {

				Node ChildNodeTypes = Data_nodes.item(x);
				if (ChildNodeTypes.getNodeType() == Node.ELEMENT_NODE) {

					Element billingHistory = (Element) ChildNodeTypes;
					for (int y = 0; y < format.length; y++) {
						// getElementsByTagName searches all descendants and only the first match
						// is used. If a tag appears twice under one listItem, the later value is
						// ignored.
						Element pData_element = (Element) billingHistory
								.getElementsByTagName(format[y]).item(0);
						// An absent tag gives a null element, and an empty tag such as <Balance/>
						// gives no child nodes. Both end as "EMPTY".
						NodeList pData_list = pData_element == null ? null : pData_element.getChildNodes();
						if (pData_list != null && pData_list.getLength() > 0) {
							BillData[x][y] = ((Node) pData_list.item(0))
									.getNodeValue();

						} else {
							BillData[x][y] = "EMPTY";
						}
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(ViewMyBill_xlarge.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one ViewBillPPM per PPMHistoryElement: first its list of CHARGESITEM amount and
	 * description pairs, then the row-level fields. Each field is read in its own try, so a
	 * missing tag leaves just that field as "" and the row is still added.
	 */
	private void parseBillPPM() {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(viewL));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			Element outputElement = (Element) doc
					.getElementsByTagName("Output").item(0);
			// Rows come out in document order, and the adapter shows them in that same order.
			NodeList nodeList = doc.getElementsByTagName("PPMHistoryElement");

			for (int s = 0; s < nodeList.getLength(); s++) {

				Node childNode = nodeList.item(s);
				// These values are reset for each history element, so a field missing from one
				// element does not inherit the previous element's value.
				String ppmDate = "", ppmAmount = "", ppmReadDate = "", ppmKwh = "", ppmBalance = "", chargeTotal = "";

				if (childNode.getNodeType() == Node.ELEMENT_NODE) {

					Element billppmElement = (Element) childNode;
					List<ViewBillPPMDetail> viewBillPPMDetailList = new ArrayList<ViewBillPPMDetail>();

					if (billppmElement != null) {

						// charges
						for (int x = 0; x < billppmElement
								.getElementsByTagName("CHARGESITEM").getLength(); x++) {

							Node chargeitemNode = billppmElement
									.getElementsByTagName("CHARGESITEM").item(x);

							if (chargeitemNode.getNodeType() == Node.ELEMENT_NODE) {

								Element chargeitemElement = (Element) chargeitemNode;
								ppmAmount = "";
								String description = "";
								// getNodeValue throws NullPointerException when the tag is
								// missing. Catching it leaves amount or description as "", so a
								// charge line is still added with whatever fields it has.
								try{
									ppmAmount = getNodeValue(chargeitemElement, "AMOUNT");
								} catch (Exception ex){}
								
								try{
									description = getNodeValue(chargeitemElement, "LINEDESC");
								}catch (Exception ex){}
								viewBillPPMDetailList.add(new ViewBillPPMDetail(ppmAmount, description));
							}
						}
					}

					// bill
					
					try {
						ppmDate = getNodeValue(billppmElement, "PPMDATE");
					} catch (Exception ex) {		}
					
					try {
						ppmReadDate = getNodeValue(billppmElement, "PPMREADDATE");
					} catch (Exception ex) {	}
					
					try {
						ppmKwh = getNodeValue(billppmElement, "PPMKWH");
					} catch (Exception ex) {	}
					
					try {
						chargeTotal = getNodeValue(billppmElement, "CHGTOTAL");
					} catch (Exception ex) {	}
					
					try {
						ppmBalance = getNodeValue(billppmElement, "PPMBAL");
					} catch (Exception ex) {	}
					
					// getElementsByTagName searches all descendants. An AMOUNT tag inside a
					// CHARGESITEM therefore also matches here when the element has no earlier
					// AMOUNT of its own.
					try {
						ppmAmount = getNodeValue(billppmElement, "AMOUNT");
					} catch (Exception ex) {
						ppmAmount = "";
					}

					ViewBillPPM viewBillPPM = new ViewBillPPM(ppmDate,
							ppmReadDate, ppmKwh, chargeTotal, ppmBalance,
							ppmAmount, viewBillPPMDetailList);
					viewBillPPMList.add(viewBillPPM);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the trimmed text of the first named descendant, or "" when it has no children. A
	 * missing tag throws NullPointerException, which callers catch.
	 */
	private String getNodeValue(Element element, String name) throws NullPointerException {
		String result = "";
		// Only the first child node of the first match is read. After normalize() adjacent text
		// nodes are merged, so for plain text content this is the whole text.
		NodeList nodeList = element.getElementsByTagName(name).item(0)
				.getChildNodes();
		if(nodeList.getLength() > 0) {
			result = ((Node) nodeList.item(0)).getNodeValue().trim();
			return result;
		}
		return result;
	}

	/**
	 * Backs the main list for both account kinds. Each call to getView inflates a fresh row and
	 * does not reuse convertView, so an orientation change only needs a new adapter to pick up new
	 * layouts.
	 */
	class MyCustomAdapter extends BaseAdapter {

		/**
		 * BillData stays null if parseBill failed before allocating it. In that case the count
		 * is 0.
		 */
		public int getCount() {
			if (isPPMAccount) {
				return viewBillPPMList.size();
			} else {
				return BillData == null ? 0 : BillData.length;
			}
		}

		@Override
		public String getItem(int arg0) {
			// Rows are built straight from BillData or viewBillPPMList by position, so the adapter
			// never needs an item object.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater inflater = getLayoutInflater();
			if (isPPMAccount) {
				// deviceConfig.getIsArchosRes() chooses between the two row layouts. Both layouts
				// must provide the same view ids, or the findViewById lookups below return null.
				if (deviceConfig.getIsArchosRes()) {
					view = inflater.inflate(R.layout.archos_viewbillppm_item,
							parent, false);
				} else {
					view = inflater.inflate(R.layout.viewbillppm_list_item,
							parent, false);
				}
				TextView ppm_date = (TextView) view
						.findViewById(R.id.ppm_date);
				TextView ppm_meterreaddate = (TextView) view
						.findViewById(R.id.ppm_meterreaddate);
				TextView ppm_totalusage = (TextView) view
						.findViewById(R.id.ppm_totalusage);
				TextView ppm_charges = (TextView) view
						.findViewById(R.id.ppm_charges);
				TextView ppm_balance = (TextView) view
						.findViewById(R.id.ppm_balance);
				// Any exception while filling the row, such as a null field, is swallowed. The row
				// is then returned with whatever text was already set.
				try {
					final ViewBillPPM viewBillPPM = viewBillPPMList
							.get(position);
					ppm_date.setText(viewBillPPM.getPpmDate()
							.replace("EMPTY", "").trim());
					ppm_meterreaddate.setText(viewBillPPM.getPpmReadDate()
							.replace("EMPTY", "").trim());
					ppm_totalusage.setText(viewBillPPM.getPpmKwh()
							.replace("EMPTY", "").trim());
					ppm_charges.setText(viewBillPPM.getChargeTotal()
							.replace("EMPTY", "").trim());
					ppm_balance.setText(viewBillPPM.getPpmBalance()
							.replace("EMPTY", "").trim());
					// Only rows that have at least one charge line get an underlined, clickable
					// charges total. Rows with no charge lines show plain text and no popup.
					if ((viewBillPPM.getChargeList() != null)
							&& (viewBillPPM.getChargeList().size() > 0)) {
						SpannableString content = new SpannableString(ppm_charges
								.getText().toString());
						content.setSpan(new UnderlineSpan(), 0,
								content.length(), 0);
						ppm_charges.setText(content);
				        ppm_charges.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The popup can be closed with the back key or its cancel button,
								// but not by touching outside it.
								final Dialog dialog = new Dialog(
										ViewMyBill_xlarge.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.viewbill_ppmpopup);
								dialog.setCancelable(true);
								dialog.setCanceledOnTouchOutside(false);															
						        
								TextView ppm_detailcharges = (TextView) dialog
										.findViewById(R.id.ppm_detailcharges);																							
						        ListView lvBillPPM = (ListView)dialog.findViewById(R.id.tblBillPPM);
						        lvBillPPM.setDivider(null);
						        lvBillPPM.setDividerHeight(0);
						        // The charge lines are copied into an ArrayList because
						        // BillPPMPopupAdapter's constructor takes that type.
						        List<ViewBillPPMDetail> detailList = viewBillPPM.getChargeList();
								ArrayList<ViewBillPPMDetail> detailArray = new ArrayList<ViewBillPPMDetail>();
								for (ViewBillPPMDetail detail : detailList) {
									detailArray.add(detail);
								}						        
						        BillPPMPopupAdapter adapter = new BillPPMPopupAdapter(ViewMyBill_xlarge.this, detailArray);
						        lvBillPPM.setAdapter(adapter);							        
								
								Button Cancel = (Button) dialog
										.findViewById(R.id.cancel);
								Cancel.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								
								try {
									// The heading is the ppm_detailcharges string followed by the
									// row's PPM date.
									ppm_detailcharges.setText(getResources().getString(R.string.ppm_detailcharges)+" "+viewBillPPM.getPpmDate());
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								dialog.show();
							}
						});																
					}
				} catch (Exception ex) {
				}
			} else {
				if (deviceConfig.getIsArchosRes()) {
					view = inflater.inflate(R.layout.archos_viewbill_item,
							parent, false);
				} else {
					view = inflater.inflate(R.layout.viewbill_list_item,
							parent, false);
				}
				text1 = (TextView) view.findViewById(R.id.billdate);
				text2 = (TextView) view.findViewById(R.id.duedate);
				text6 = (TextView) view.findViewById(R.id.balance);

				// A null cell makes replace throw, and the catch leaves that row with its earlier
				// fields filled. The balance always gets a "$" prefix, so an "EMPTY" balance shows
				// as "$".
				try {

					text1.setText(BillData[position][0].replace("EMPTY", "")
							.trim());
					text2.setText(BillData[position][1].replace("EMPTY", "")
							.trim());
					text6.setText("$" + BillData[position][5].replace("EMPTY","").trim());
				} catch (Exception ex) {
				}
			}
			return view;
		}

	}

	/**
	 * Lists one ViewBillPPMDetail per line, with description and amount. The resource id 0 passed
	 * to the parent is never inflated, because getView inflates its own layout.
	 */
	class BillPPMPopupAdapter extends ArrayAdapter<ViewBillPPMDetail> { 
		 
        public BillPPMPopupAdapter(Context context, ArrayList<ViewBillPPMDetail> billppm) {
           super(context, 0, billppm);
        }
     
        public View getView(int position, View convertView, ViewGroup parent) {
           // Get the data item for this position
        	ViewBillPPMDetail billppm = getItem(position);    
           // Check if an existing view is being reused, otherwise inflate the view
           if (convertView == null) {
              // A recycled row is only inflated once; after that both text views are simply
              // overwritten for the new position.
              convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewbillppmpopup_list_item, parent, false);
           }
           // Lookup view for data population
           TextView ppm_desc = (TextView) convertView.findViewById(R.id.ppm_desc);
           TextView ppm_val = (TextView) convertView.findViewById(R.id.ppm_val);
           // Populate the data into the template view using the data object
           ppm_desc.setText(billppm.getDescription());
           ppm_val.setText(billppm.getAmount());           
           // Return the completed view to render on screen
           return convertView;
       }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// curentInstance points back at this activity whenever it returns to the foreground.
		curentInstance = this;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The adapter is replaced so every row is inflated again from the resources for the new
		// orientation.
		myListView.setAdapter(new MyCustomAdapter());

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Data.Account.potrait is the value onCreate checks to decide whether to hide
			// meterRead.
			Data.Account.potrait = false;

			changeOrientationLayoutLandscape2();
		}

		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Data.Account.potrait = true;

			changeOrientationLayoutPortrait2();

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// With dialog cleared, a task that finishes after the activity has stopped skips the
		// dismiss in onPostExecute.
		dialog = null;
	}

	/**
	 * The outcome flags declared below start false and are set only in doInBackground.
	 * onPostExecute maps them to a single dialog chain. flag and downloadSoftware are never set
	 * inside this class.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		boolean flag = false;;
		boolean flag2 = false;
		boolean billflag = false;
		boolean billflag1 = false;
		boolean noAdobe = false;
		boolean sdcard = false;
		boolean downloadSoftware = false;
		String billerr;
		Intent nextIntent;
		ServiceConnection client = null;

		public taskDoSomething() {
			// The progress dialog is created as soon as the task is constructed, and it cannot be
			// cancelled by the user. It is stored in the activity's dialog field, not in the task.
			dialog = new ProgressDialog(ViewMyBill_xlarge.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		@Override
		protected void onPreExecute() {

			// The first flag that is set, in this order, picks the title and destination screen;
			// getbill sets only a title. If no flag is set, the dialog has no title.
			if (acc) {
				dialog.setTitle("Account Info");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						AccountInfo_xlarge.class);
			} else if (pay) {
				dialog.setTitle("Payment");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						PaymentRedesign_xlarge.class);
			} else if (getbill) {
				dialog.setTitle("PDF Bill");
			} else if (payhis) {
				dialog.setTitle("Payment History");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						PaymentHistory_xlarge.class);
			} else if (usage) {
				dialog.setTitle("Usage Graphs");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						UsageGraphs_xlarge.class);
			} else if (outage) {
				dialog.setTitle("Outage");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						ReportOutage_xlarge.class);
			} else if (exit) {
				dialog.setTitle("Accounts");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						AccList_xlarge.class);
			} else if (loc) {
				dialog.setTitle("Locations");
				dialog.setMessage("Please wait...");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						MenuLocations_xlarge.class);
			} else if (info) {
				dialog.setTitle("Information");
				dialog.setMessage("Please wait...");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						MenuInformation_xlarge.class);
			} else if (alt) {
				dialog.setTitle("Alerts");
				nextIntent = new Intent(ViewMyBill_xlarge.this,
						MyAlert_xlarge.class);
			}

			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {
			if (getbill) {

				client = new ServiceConnection(getApplicationContext(),
						sharedPreferences.getHost(), "GetPdfInByteFormat",
						"http://tempuri.org/GetPdfInByteFormat");

				// The account key is sent as an integer. If it does not parse as-is, dashes and
				// spaces are removed and it is parsed again, so "12-345" becomes 12345. A key that
				// still fails to parse ends in the catch with errHandling set.
				int MeterNo = -1;
				try {
					String m = mbrsep.trim();
					try {
						MeterNo = Integer.parseInt(mbrsep);
					} catch (Exception ex) {
						MeterNo = Integer.parseInt(m.replace("-", "").replace(
								" ", ""));
					}

					int year, month, day;

					Calendar myCal = Calendar.getInstance();

					String[] bdsplit = null;
					// billingDate is expected as month/day/year split on "/". With fewer than
					// three parts, bdsplit[2] throws and the error is reported through
					// errHandling.
					bdsplit = billingDate.split("/");
					// two-digit years are prefixed with the current century
					if (bdsplit[2].length() > 2)
						year = Integer.parseInt(bdsplit[2]);
					else
						year = Integer.parseInt(((myCal.get(Calendar.YEAR)) + "")
								.substring(0, 2)
								+ bdsplit[2]);

					// The deprecated Date constructor counts months from 0 and years from 1900.
					// Hence month is the first part minus 1, and year has 1900 subtracted.
					month = Integer.parseInt(bdsplit[0]) - 1;
					day = Integer.parseInt(bdsplit[1]);
					year = year - 1900;
					Date billDate = new Date(year, month, day);

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd'T'hh:mm:ss");
					// coopNumber is always sent as an empty string.
					String coopno = "";
					ArrayList<PropertyInfo> serviceparam = new ArrayList<PropertyInfo>();

					PropertyInfo serviceparamp1 = new PropertyInfo();
					serviceparamp1.setName("mbrsep");
					serviceparamp1.setValue(MeterNo);
					serviceparamp1.setType(PropertyInfo.INTEGER_CLASS);
					serviceparam.add(serviceparamp1);

					PropertyInfo serviceparamp2 = new PropertyInfo();
					serviceparamp2.setName("BillingDate");
					serviceparamp2.setValue(dateFormat.format(billDate));
					serviceparamp2.setType(PropertyInfo.OBJECT_CLASS);
					serviceparam.add(serviceparamp2);

					PropertyInfo serviceparamp3 = new PropertyInfo();
					serviceparamp3.setName("coopNumber");
					serviceparamp3.setValue(coopno);
					serviceparamp3.setType(PropertyInfo.STRING_CLASS);
					serviceparam.add(serviceparamp3);

					client.executeComplexRequest(serviceparam, "Date",
							(new Date()).getClass());
				} catch (Exception ex) {
					errHandling = true;
					errMessage = ex.getMessage();
				}

				// The response is checked against known error substrings in order. Only a response
				// that matches none of them is treated as base64 PDF data.
				if (!errHandling && !client.getErrorStatus()) {

					String billHis = client.getResponse();

					if (billHis.contains("<data><error>Version Incompatibility</error></data>"))
						version = true;
					else if (billHis.contains("No PDF File"))
						billflag = true;
					else if (billHis
							.contains("An error occured while retrieving the PDF Bill. Please Contact your System Administrator for assistance.")) {
						billerr = "Could not get the bill. Please try again later.";
						billflag1 = true;
					} else if (billHis
							.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")) {
						flag2 = true;
					} else {
						// Line breaks are removed before Base64.decode so that line-wrapped base64
						// text decodes as one block.
						billHis = billHis.replaceAll("\n", "");
						billHis = billHis.replaceAll("\r", "");

						byte[] decoded = Base64.decode(billHis);

						try {
							// The file goes into the root of external storage, named from the
							// account key, the billing date and the app name. Slashes in the date
							// become dashes so they are not read as directory separators. Any I/O
							// failure sets sdcard.
							String expath = Environment
									.getExternalStorageDirectory()
									+ "/"
									+ mbrsep
									+ "_"
									+ billingDate.replace("/", "-")
									+ "_"
									+ getString(R.string.app_name)
									+ ".pdf";

							FileOutputStream fos = new FileOutputStream(expath);
							fos.write(decoded);
							fos.close();

							File pdfFile = new File(expath);

							if (pdfFile.exists()) {
								Uri path = Uri.fromFile(pdfFile);
								intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(path, "application/pdf");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								PackageManager pm = getPackageManager();

								List<ResolveInfo> lri = pm
										.queryIntentActivities(intent, 65536);

								// pdfReader records whether any installed activity can view the
								// file. It stays false if the file was never written.
								if (lri.size() > 0)
									pdfReader = true;
								else
									pdfReader = false;

								if (pdfReader) {
									// All installed applications are scanned for one specific
									// package name. When it is found, the intent is pinned to that
									// package and launched straight from the background thread;
									// otherwise noAdobe is set and the user is offered a choice
									// afterwards.
									List<ApplicationInfo> installedApp = pm
											.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
									boolean adobeReader = false;
									Iterator<ApplicationInfo> it = installedApp
											.iterator();
									while (it.hasNext()) {
										ApplicationInfo ai = it.next();

										if (ai.packageName
												.equals("com.adobe.reader")) {
											intent.setPackage("com.adobe.reader");
											adobeReader = true;
											break;
										}
									}

									if (adobeReader)
										startActivity(intent);
									if (!adobeReader)
										noAdobe = true;
								}
							} else
								billflag = true;
						} catch (Exception ex) {
							sdcard = true;
						}
					}
				}

			}

			// The navigation flags are cleared so the next task run starts from a clean state.
			// version, pdfReader, noAdobe and errHandling keep their values.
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
		 * OK opens a store page for the suggested reader. Cancel starts the intent prepared in
		 * doInBackground, which may then be handled by any viewer.
		 */
		void noAdobeMsg() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			builder.setCancelable(false);
			builder.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					Intent in = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(in);
				}
			});

			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					startActivity(intent);
				}
			});
			builder.show();
		}

		/**
		 * Because setMessage replaces the earlier text, an errHandling message is overwritten by
		 * any flag message that follows. errHandling is cleared here so the same error is not
		 * shown again on the next run.
		 */
		private void alertmessage() {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			builder.setCancelable(false);

			if (errHandling) {
				builder.setMessage(errMessage);
				errHandling = false;
			}

			if (flag)
				builder.setMessage("No records exist for the account.");
			else if (billflag)
				builder.setMessage("PDF Bill is not available for the selected record.");
			else if (billflag1)
				builder.setMessage(billerr);
			else if (flag2)
				builder.setMessage("Unable to get the PDF bill. Please try later.");
			else if (sdcard)
				builder.setMessage("External Storage not detected");

			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			builder.show();
		}

		/**
		 * This is shown when no viewer was resolved. OK opens a store page for a PDF reader, and
		 * Cancel only closes the dialog.
		 */
		private void alertmessagepdf() {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			builder.setCancelable(false);

			if (!pdfReader)
				builder.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");

			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					Intent in = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(in);

				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
		}

		/**
		 * For version, OK opens the store page for this app's own package, taken from
		 * Data.Account.pkgName. The downloadSoftware branch links to a reader instead.
		 */
		private void alertMessage2() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			builder.setCancelable(false);
			if (version)
				builder.setMessage("The version is not compatible. Please click OK to get the latest version.");
			else if (downloadSoftware)
				builder.setMessage("PDF viewer is required to download PDF. Please click OK to download.");

			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if (version) {
						Intent in = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id="
										+ Data.Account.pkgName));
						startActivity(in);
					} else if (downloadSoftware) {
						Intent in = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id=com.adobe.reader&feature=search_result"));
						startActivity(in);
					}
				}
			});
			builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			builder.show();

		}

		@Override
		protected void onPostExecute(Integer result) {
			// dialog is null after onStop, in which case there is nothing to dismiss.
			if (dialog != null) {
				dialog.dismiss();
			}

			// A network failure reported by the client takes precedence over every other result.
			// Without a client, the flags alone decide what is shown.
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(ViewMyBill_xlarge.this);
			} else {
				// The version and errHandling dialogs are shown on their own checks, then at most
				// one dialog from the else-if chain below. Several dialogs can therefore stack up
				// from one result.
				if (version) {
					alertMessage2();
				}

				if (errHandling) {
					alertmessage();
				}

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

	/**
	 * Back does nothing on this screen: super is not called, so the activity is not finished by
	 * the back key.
	 */
	@Override
	public void onBackPressed() {
	}



}
