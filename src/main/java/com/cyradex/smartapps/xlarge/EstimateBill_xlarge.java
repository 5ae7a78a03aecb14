/*
 * Lets the user enter a meter reading and a read date for one account and submits them for a bill
 * estimate. onCreate takes the account and meter data from the launching intent, pulls the meter
 * fields out of the raw meter text into a map, and shows account details and the last reading. It
 * then builds one single-digit box per meter dial, with a watcher that moves focus forward. The
 * read date can be changed only through a date picker, which checks it against the allowed number
 * of days. Submit checks the date and the digits and passes them to EstimateBillService.
 */
package com.cyradex.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.services.EstimateBillService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class EstimateBill_xlarge extends CountTimer {
	TextView acctNo, SrvAddrs, acctStats, meterNo, lastReadng, mtrStats,
			lastReadingTxt;
	EditText mtrDate;
	Button datePick, submit;
	EditText[] mtrBoxes;
	String mbrsep, acctPrflData, mtrReadData;
	String mtrReadDtls;
	StringBuffer mtrReadVal;
	public String setProfile, setLocations;
	/**
	 * Starts at 30 and is replaced by the "noofdays" meter field in onCreate; the date picker
	 * rejects dates more than this many days before today.
	 */
	int mtrAvlDays = 30;
	private int year, month, day;
	int pos;
	private ImageView imgView;
	HashMap<String, String> mtrDtsMap;
	RelativeLayout metrboxnbtnLayout, metrReadDetlslayout;
	RelativeLayout.LayoutParams parms2;
	static boolean submitStateChng;
	String notificationData = null, deviceId, hrdwrId;
	AlertBoxes alBoxes;

	/**
	 * The number of meter dials, taken from "meterreadingdials"; it sets the lengths of mtrBoxes
	 * and of the submitted reading string.
	 */
	int boxCount;

	HashMap<String, Object> intntValues;
	SharedPreferences app_Preferences;
	String accountInfo;

	private static final int SHOW_DATE_PICK = 1;
	private DatePickerDialog pickerDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.estimate_bill);
			curentInstance = this;
			Data.Account.currentActivity = 20;

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			try {
				// Uncaught exceptions on this thread are passed on to the thread group. If the
				// handler cannot be set, that is ignored.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {

							@Override
							public void uncaughtException(Thread thread,
									Throwable ex) {
								thread.getThreadGroup().uncaughtException(thread, ex);
							}

						});
			} catch (SecurityException se) {
			}

			// Get values from Previous Activity
			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				pos = bundle.getInt("position");
				accountInfo = bundle.getString("AccountInfo");
				mtrReadData = bundle.getString("metrDtsData");
				acctPrflData = bundle.getString("actPrflData");

			}
			// These static copies on CountTimer share the account's identity and meter data with
			// the superclass; intntValues and setLocations are shared the same way at the end of
			// onCreate.
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			CountTimer.mtrReadData = mtrReadData;

			intntValues = new HashMap<>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("AccountInfo", accountInfo);
			intntValues.put("metrDtsData", mtrReadData);

			String device_id1 = Settings.System.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);

			intntValues.put("hrdwrId", device_id1);
			init2("Estimate a Bill", intntValues);

			submitStateChng = false;
			Data.Account.fromAcctList = false;

			String mtrRawData = mtrReadData;
			String[] srviceAddrsLables = { "meterreadingmbrsep",
					"meterreadingstatus", "meterreadingdials",
					"meterreadinghireading", "meterreadingloreading",
					"meterreadingmeter", "meterreadingsvcaddr",
					"readdate", "readtype",
					"demandacct", "buffer",
					"displaystatus", "noofdays",
					"meterread", "readTypeStatus"
					};
			mtrDtsMap = new HashMap<>();
			UtilMethods utilMthds = new UtilMethods(getApplicationContext());

			// Each label is looked up in the raw meter text. An exception stores "" for that
			// label, so every one of the 15 keys is in the map before any value is read.
			for (int i = 0; i < srviceAddrsLables.length; i++) {
				try {
					mtrDtsMap.put(srviceAddrsLables[i], utilMthds
							.getTheNodeValue(mtrRawData, srviceAddrsLables[i]));
				} catch (Exception e) {
					mtrDtsMap.put(srviceAddrsLables[i], "");
				}
			}
			scale = getResources().getDisplayMetrics().density;
			alBoxes = new AlertBoxes();

			submitStateChng = false;

			// Shared preferences

			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			setLocations = sharedPreferences.getPrefLocations();
			setProfile = sharedPreferences.getDeviceName();

			// When saved locations exist they are published and callGetLocation keeps its current
			// value; without them callGetLocation is forced to true.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation)
					Data.Account.callGetLocation = true;
				else
					Data.Account.callGetLocation = false;
			} else
				Data.Account.callGetLocation = true;

			hrdwrId = Settings.System.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);

			try {
				metrReadDetlslayout = (RelativeLayout) findViewById(R.id.mtrDtsLayout);
				metrboxnbtnLayout = (RelativeLayout) findViewById(R.id.meterboxesLyout);
			} catch (Exception ex) {

			}

			// Assign Widgets

			acctNo = (TextView) findViewById(R.id.ActNoVal);
			SrvAddrs = (TextView) findViewById(R.id.SrvAddrVal);
			acctStats = (TextView) findViewById(R.id.acctStatusVal);
			meterNo = (TextView) findViewById(R.id.meterVal);
			lastReadng = (TextView) findViewById(R.id.lastReadingVal);
			mtrStats = (TextView) findViewById(R.id.mtrReadStats);
			mtrDate = (EditText) findViewById(R.id.dateVal);

			datePick = (Button) findViewById(R.id.datePicker);
			submit = (Button) findViewById(R.id.submit);

			// Button click

			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// mtrRdings joins the raw digits, while mtrRdings1 puts a space in place of
					// each blank box so that gaps between digits can be found.
					StringBuffer mtrRdings = null, mtrRdings1 = null;
					try {
						mtrRdings = new StringBuffer();
						mtrRdings1 = new StringBuffer();
						for (int i = 0; i < boxCount; i++) {
							mtrRdings.append(mtrBoxes[i].getText().toString());

							if (mtrBoxes[i].getText().toString() == null
									|| mtrBoxes[i].getText().toString().trim()
											.equals("")) {
								mtrRdings1.append(" ");
							} else {
								mtrRdings1.append(mtrBoxes[i].getText()
										.toString());
							}
						}
					} catch (Exception e) {
						return;
					}

					// This stays 0 when parsing fails, so a reading that won't parse is rejected
					// the same way as an empty or all-zero reading.
					long mtrRdng = 0;
					try {
						try {
							mtrRdng = Long.parseLong(mtrRdings.toString());
						} catch (Exception e) {
						}

						// The checks run in order: read date, then a nonzero reading, then dial
						// gaps; only the first failure is shown.
						if (mtrDate.getText().toString() == null
								|| mtrDate.getText().toString().trim()
										.equals("")) {
							new AlertBoxes().alertUtil(EstimateBill_xlarge.this,
									"Read Date: The date should nt be empty.");
						} else {
							if (mtrRdings.toString().trim() == null
									|| mtrRdings.toString().trim().equals("")
									|| mtrRdng == 0) {
								new AlertBoxes().alertUtil(EstimateBill_xlarge.this,
										"Meter Reading: You must enter a meter reading for the account to be estimated.");
								mtrBoxes[0].requestFocus();
							} else {

								// a blank dial box after a filled one leaves a gap or drops digits;
								// blank leading dials read as zeros
								if (mtrRdings1.toString().replaceAll("^ +", "").contains(" ")) {
									new AlertBoxes().alertUtil(
											EstimateBill_xlarge.this,
											"Meter Reading: Invalid meter reading format for account.");
									mtrBoxes[0].requestFocus();
								} else {
									// Sends the service the read date as shown (MM/dd/yy), the
									// joined digits, the account position, and the read type,
									// service address, demand flag and read status from the meter
									// map.
									HashMap<String, Object> metrRd = new HashMap<>();
									metrRd.put("mbrsep", mbrsep);
									metrRd.put("mtrRdngDt",
											mtrDate.getText().toString());
									metrRd.put("mtrRdng", mtrRdings.toString());
									metrRd.put("position", pos);
									metrRd.put("readType",
											mtrDtsMap.get("readtype"));
									metrRd.put("srvcAddrs",
											mtrDtsMap.get("meterreadingsvcaddr"));
									metrRd.put("demandacct",
											mtrDtsMap.get("demandacct"));
									metrRd.put(
											"meterReadStatus",
											mtrDtsMap.get("meterreadingstatus"));

									EstimateBillService estBill = new EstimateBillService(
											EstimateBill_xlarge.this, metrRd);
									estBill.execute();
								}
							}
						}
					} catch (Exception e) {

					}

				}
			});

			lastReadingTxt = (TextView) findViewById(R.id.lastReading);

			RelativeLayout acctlayout = (RelativeLayout) findViewById(R.id.acctDtlsLayout);

			// Only statuses 6 and 7 keep the meter-read details and the last reading visible. A
			// status that isn't numeric throws into the outer catch, which skips the rest of the
			// setup, including the dial boxes.
			if (Integer.parseInt(mtrDtsMap
					.get("meterreadingstatus")) == 7
					|| Integer.parseInt(mtrDtsMap
							.get("meterreadingstatus")) == 6) {

			} else {
				metrReadDetlslayout.setVisibility(View.INVISIBLE);
				mtrStats.setTextColor(Color.parseColor("#C00000"));
				lastReadingTxt.setVisibility(View.INVISIBLE);
				lastReadng.setVisibility(View.INVISIBLE);
			}

			// ** Setting values for labels and text boxes ** //

			try {
				// Any exception in this block skips every label set after it. For example, a read
				// date shorter than six characters leaves the date field, the last reading and the
				// status text unset.
				mtrAvlDays = Integer.parseInt(mtrDtsMap
						.get("noofdays"));
				acctNo.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getName());
				SrvAddrs.setText(mtrDtsMap
						.get("meterreadingsvcaddr").trim());
				acctStats.setText(((AccountMember) accountDtls.getMemberList().get(pos))
						.getAccStatus());
				meterNo.setText(mtrDtsMap.get("meterreadingmeter")
						.trim());

				String readDate = mtrDtsMap.get("readdate").toString();
				StringBuffer meterRead = new StringBuffer();

				// Parsing as a long drops leading zeros, so "000123" is shown as 123. If the value
				// won't parse, only the date part appears.
				try {
					if (Long.parseLong(mtrDtsMap
							.get("meterread").trim()) == 0) {
						meterRead.append("0");
					} else {
						meterRead.append(Long.parseLong(mtrDtsMap.get(
								"meterread").trim()));
					}

				} catch (Exception e) {

				}

				// read date arrives as yyMMdd and is shown as MM/dd/yy
				meterRead.append("   ")
						.append(readDate.substring(2,
								4)).append("/")
						.append(readDate.substring(4,
								6)).append("/")
						.append(readDate.substring(0,
								2));

				String format = "MM/dd/yy";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
						Locale.US);
				// The read date defaults to today. The field is disabled after this, so it can be
				// changed only through the picker.
				String sDate = simpleDateFormat.format(new Date());

				mtrDate.setText(sDate);
				lastReadng.setText(meterRead.toString());

				// Status 6 shows the read-type text; every other status shows the general display
				// status.
				if (Integer.parseInt(mtrDtsMap
						.get("meterreadingstatus")) == 6) {
					mtrStats.setText(mtrDtsMap.get("readTypeStatus"));
				} else {
					mtrStats.setText(mtrDtsMap.get("displaystatus"));
				}

			} catch (Exception ex) {
			}

			mtrDate.setEnabled(false);

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mtrRdBxs);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			boxCount = Integer.parseInt(mtrDtsMap
					.get("meterreadingdials"));
			// Each box is limited to one character by a shared length filter, so a meter with 5
			// dials gets 5 boxes and a reading of up to 5 digits.
			mtrBoxes = new EditText[boxCount];
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(1);

			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			datePick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					String date = mtrDate.getText().toString();
					showPicker(date);
				}
			});

			for (int i = 0; i < boxCount; i++) {
				mtrBoxes[i] = new EditText(EstimateBill_xlarge.this);
				mtrBoxes[i].setId(i);
				mtrBoxes[i].setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				mtrBoxes[i]
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.check_start));
				mtrBoxes[i].setTextColor(android.graphics.Color
						.parseColor("#1A5884"));
				mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				// One LayoutParams object is shared by all the boxes, since each gets the same
				// size: 45 by 40 density-scaled units with a 2-unit left margin.
				layoutParams.height = (int) (40 * scale);
				layoutParams.width = (int) (45 * scale);
				layoutParams.leftMargin = (int) (2 * scale);
				mtrBoxes[i].setPadding((int) (2 * scale), (int) (2 * scale),
						(int) (2 * scale), (int) (2 * scale));

				mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				mtrBoxes[i].setFilters(filterArray);
				mtrBoxes[i].setLayoutParams(layoutParams);

				linearLayout.addView(mtrBoxes[i]);
			}
			// The watchers are added in a second pass because each one moves focus to the box
			// after it, so every box has to exist first.
			for (int i = 0; i < boxCount; i++) {
				mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(
						mtrBoxes, i));

			}

			CountTimer.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;

		} catch (Exception e) {
		}
		
		  // Picks the alignment for the current shape: the account status label moves to a wider
		  // left margin when width exceeds height.
		  if ( width > height ) {
		  
			  estimateBillAlignLandscape();
		  
		  } else {
		  
			  estimateBillAlignPotrait();
				
	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Records the orientation in Data.Account.potrait, lets the superclass rearrange its
		// layout, and then moves the account status label.
		if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
			estimateBillAlignLandscape();
			
		} 
		else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			 changeOrientationLayoutPortrait2();
			 estimateBillAlignPotrait();
			
		}
	}

	// Moves focus to the next dial box once a digit is entered
	private class MetrBoxTextWatcher implements TextWatcher {
		EditText[] mtrBox;
		int num;

		MetrBoxTextWatcher(EditText[] mtrBox, int num) {
			this.mtrBox = mtrBox;
			this.num = num;
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Moves focus only forward, and never from the last box. Deleting a digit leaves focus
			// where it is.
			if (mtrBox[num].getText().length() > 0 && num < mtrBox.length - 1)
				mtrBox[num + 1].requestFocus();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * The back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	/**
	 * Opens the picker on the date now in the field, parsed as MM/dd/yy; if the text is empty or
	 * won't parse, it opens on today. Any picker already open is dismissed first, so only one is
	 * open at a time.
	 */
	private void showPicker(String meterReadDate) {
		// Get Current Date
		try {
			Calendar c = Calendar.getInstance();

			if (meterReadDate != null && meterReadDate.length() > 0) {
				try {
					SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy",
							Locale.US);
					c.setTime(dateformat.parse(meterReadDate));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			// API level 24 gets an explicit light Material alert theme; other levels use the
			// default dialog theme.
			if (Build.VERSION.SDK_INT == 24) {
				pickerDialog = new DatePickerDialog(this,
						android.R.style.Theme_Material_Light_Dialog_Alert,
						dateListener, year, month, day);
			} else {
				pickerDialog = new DatePickerDialog(this, dateListener, year,
						month, day);
			}
			pickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// c3 copies the current time of day before its date is set, so picking today gives a
			// difference of exactly 0 days and c3 is not after c2.
			Calendar c2 = new GregorianCalendar();
			Calendar c3 = new GregorianCalendar();
			c3.setTimeInMillis(c2.getTimeInMillis());
			c3.set(year, monthOfYear, dayOfMonth );
			// The difference counts whole days from the picked date to now. Example: with
			// mtrAvlDays 30, a date 31 days back gives 31 and is rejected, while a date 30 days
			// back is accepted.
			long diff = (c2.getTimeInMillis() - c3.getTimeInMillis()) / (24 * 60 * 60 * 1000);
			
			// The fields are stored before validation, but a rejected date never reaches the text
			// field, and showPicker reads its start date back from the text field.
			EstimateBill_xlarge.this.year = year;
			EstimateBill_xlarge.this.month = monthOfYear;
			EstimateBill_xlarge.this.day = dayOfMonth;
			
			if (diff > mtrAvlDays ) 
			{
				new AlertBoxes().alertUtil(EstimateBill_xlarge.this, "Date should not be less than "+mtrAvlDays+" days to current Date");
				return;
				
				}
			// A future date gives a negative difference and passes the first check, so this check
			// is what rejects it.
			if ( c3.after( c2 )) {
				new AlertBoxes().alertUtil(EstimateBill_xlarge.this, "Date should not be greater than current date.");
				return;
			}

			updateDate();
		}
	};
	
	/**
	 * Writes the chosen date as MM/dd/yy. The field is enabled only while the text is set and is
	 * disabled again afterwards.
	 */
	void updateDate() {

		String yearString = String.valueOf(year);
		if (yearString.length() == 4) {
			yearString = yearString.substring(2, 4);
		}
		mtrDate.setEnabled(true);
		String format = "MM/dd/yy";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
				Locale.US);
		String sDate = simpleDateFormat.format(new Date(year, month,
				day));
		mtrDate.setText(sDate);
		mtrDate.setEnabled(false);
	}
	
	/**
	 * Landscape places the account status label 500 density-scaled units from the left; portrait
	 * uses 400.
	 */
	private void estimateBillAlignLandscape() {
		
		TextView acctStatus = (TextView)findViewById(R.id.acctStatus);
		 parms2 = (RelativeLayout.LayoutParams) acctStatus
		.getLayoutParams();
		 parms2.leftMargin = (int)(500* scale);
		 acctStatus.setLayoutParams(parms2);
	}
	
	private void estimateBillAlignPotrait() {
		
		TextView acctStatus = (TextView)findViewById(R.id.acctStatus);
		 parms2 = (RelativeLayout.LayoutParams) acctStatus
		.getLayoutParams();
		 parms2.leftMargin = (int)(400* scale);
		 acctStatus.setLayoutParams(parms2);
	}
}
