/*
 * Shows and edits a member's budget (levelized) billing plan: onCreate reads the member, position
 * and levelized bill data from the intent, shares them through CountTimer's static fields, builds
 * the views and fills them from named values in that data. Submit checks the amount and review
 * month, normalizes the amount text and sends an update through LevelizedBillingServices with code
 * "01"; remove sends code "00" with a zero amount. Both requests need budgetBillDate, which
 * addingBudgetBillData sets when data is present. Because addingBudgetBillData sets valuesAdded,
 * each onResume, including the first one right after onCreate, fills the views again from the same
 * data.
 */
package com.cyradex.smartapps.comnui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.LevelizedBillingServices;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBillingUI extends CountTimer {
	String mbrsep = null;
	EditText amountVal;
	Spinner reviewMonth;
	Button submit, remove;
	DecimalFormat formatter;
	/**
	 * Index 0 is a placeholder, so positions 1 to 12 equal calendar month numbers: a stored
	 * ReviewMonth of 3 selects "March", and submit sends the selected position as BillReviewMonth.
	 */
	String[] month = new String[] { "Select", "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
	double budBillAmt;
	int reviewMonthVal = 0;
	/**
	 * A value of 1 marks an existing plan: submit sends editType "E" and the remove button stays
	 * visible; any other value, including the 0 left when parsing fails, sends "S" and hides
	 * remove.
	 */
	int BudgetBillCode = 0;
	/**
	 * Boxed Booleans so that a value never parsed stays null, which later counts as editable.
	 */
	Boolean isAmountEditable, isRiviewMnthEditable;
	Boolean valuesAdded = false;
	private String budgetBillDate;
	private String setProfile;
	private AppSharedPreferences sharedPreferences;
	AlertDialog.Builder alertbox;
	Boolean single = true;
	String levelizedBillData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.budgetbilling);
		sharedPreferences = AppSharedPreferences
				.getSharedPreferences(getApplicationContext());
		// Any exception while reading the extras is swallowed, so the screen still builds with
		// whatever values were set before the failure.
		try {
			// This handler passes every uncaught exception on the UI thread on to the thread group,
			// so a failure after this point still leaves a crash report.
			try {
				// Pass uncaught exceptions on this thread on to the thread group
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
				});
			} catch (SecurityException e) {

			}
			Data.Account.currentActivity = 21;
			Bundle bundle = this.getIntent().getExtras();
			// Without extras, mbrsep and levelizedBillData stay null and pos keeps its inherited
			// value, so addingBudgetBillData finds no data.
			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				pos = bundle.getInt("position");
				levelizedBillData = bundle.getString("levelizedBillData");
			}
			// The same three values go into CountTimer's static fields and into intntValues, which
			// createPrefObj publishes as CountTimer.intntValues; it must run after the map is
			// filled.
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			CountTimer.levelizedBillData = levelizedBillData;
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("levelizedBillData", levelizedBillData);
			createPrefObj();
		} catch (Exception e) {

		}

		// The formatter has to exist before the next two calls, since both write formatted amounts
		// into the field.
		formatter = UtilMethods.getFormatter();
		initializeUIComponents();
		// This runs after initializeUIComponents because it writes into the views and selects a
		// spinner position, which needs the adapter already set.
		addingBudgetBillData();
	}

	public void initializeUIComponents() {
		amountVal = (EditText) findViewById(R.id.amountval);
		// Length 8 fits the largest allowed amount typed as "99999.99".
		amountVal.setFilters(new InputFilter[] {
				new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(8) });
		reviewMonth = (Spinner) findViewById(R.id.reviewmonthval);
		submit = (Button) findViewById(R.id.submit);
		remove = (Button) findViewById(R.id.remove);
		UtilMethods utilMethods = new UtilMethods(getApplicationContext());
		ArrayAdapter spinnerArrayAdapter;
		if(Data.Account.xlargeScreen){
			spinnerArrayAdapter = utilMethods.creatSpinAdapterXlarge(month, this);
		} else {
			spinnerArrayAdapter = utilMethods.creatSpinAdapter(month, this);			
		}
		reviewMonth.setAdapter(spinnerArrayAdapter);

		submit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertbox = new AlertDialog.Builder(BudgetBillingUI.this);
				String amount = amountVal.getText().toString().trim();
				// A lone "." would make parseDouble throw, so it is treated as zero and caught by
				// the zero-amount check instead.
				if (amount.equals("."))
					amount = "0.00";
				// Checks run in order: empty amount, no month chosen (position 0 is "Select"),
				// zero amount, amount above 99,999.99; only input passing all four is sent.
				if (amount != null && amount.length() > 0) {
					if (reviewMonth.getSelectedItemPosition() <= 0) {
						alertbox.setMessage("Review Month: The required field is empty.");
						alertShow();
						amountVal.requestFocus();
					} else if (Double.parseDouble(amount.replace(",", "")) == 0) {
						alertbox.setMessage("Amount: The amount cannot be zero.");
						amountVal.setText(formatter.format(Double
								.parseDouble(amount.replace(",", ""))));
						alertShow();
						amountVal.requestFocus();
					} else if (isGrtrThn99999(amount)) {
						alertbox.setMessage("Amount: Amount cannot be greater than 99,999.99.");
						// setTxtFildSize works from the original typed string, not the rewritten
						// field, and widens the length filter so the formatted text is not
						// truncated when setText applies the filters; the limit of 8 is restored
						// afterwards for further typing.
						setTxtFildSize(amount);
						alertShow();
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(8) });
						amountVal.requestFocus();
					} else {
						setTxtFildSize(amount);
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(8) });
						// The amount sent is read back from the field after reformatting, with
						// commas removed, so a point-less "1234" goes out as the formatted 12.34.
						String billamount = amountVal.getText().toString()
								.replaceAll(",", "").trim();

						HashMap<String, Object> intntVals = new HashMap<String, Object>();
						intntVals.put("MembrSep", mbrsep);
						intntVals.put("code", "01");
						intntVals.put("BillType", "B");
						intntVals.put("Billamount", billamount);
						intntVals.put("BillDate", budgetBillDate);
						intntVals.put("BillReviewMonth",
								String.valueOf(reviewMonth
										.getSelectedItemPosition()));
						// The location comes from the member at Data.Account.position in
						// accountDtls, not from the pos extra.
						intntVals.put(
								"location",
								((AccountMember) accountDtls.getMemberList()
										.get(Data.Account.position)).getLocation());
						intntVals.put("strCOOPPARM150",
								appSettings.getCoopParm_150());
						if (BudgetBillCode == 1) {
							intntVals.put("editType", "E");
						} else {
							intntVals.put("editType", "S");
						}
						intntVals.put("position", pos);
						// serviceName is a static field, so it is set right before each request to
						// pick the operation that request runs.
						LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
						new LevelizedBillingServices(BudgetBillingUI.this,
								intntVals).execute();
					}
				} else {
					alertbox.setMessage("Amount: The required field is empty.");
					alertShow();
					amountVal.requestFocus();
				}
			}

			// An amount without a decimal point is read as cents
			void setTxtFildSize(String amount) {

				// With no point and 7 or 8 digits, the length limit grows to 9 or 10 to hold the
				// point and grouping, e.g. "1234567" becomes 12345.67. A parse failure leaves the
				// field text unchanged.
				if (amount.trim().length() > 0 && !amount.contains(".")) {
					if (amount.trim().length() == 7) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(9) });
					}
					if (amount.trim().length() == 8) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(10) });
					}
					try {
						double DzipVal = Double.parseDouble(amount.replace(",",
								""));
						DzipVal = DzipVal / 100;
						amountVal.setText(formatter.format(DzipVal));
					} catch (Exception e) {
					}
				} else {
					// With a point already typed, the limit is the input length plus 5, room for
					// any digits and separators the formatter adds.
					if (amount.trim().length() > 0) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(amount.trim().length() + 5) });
					}
					if (amount.trim().equals("."))
						amount = "0.00";
					try {
						double DzipVal = Double.parseDouble(amount.replace(",",
								""));
						amountVal.setText(formatter.format(DzipVal));
					} catch (Exception e) {
					}
				}
			}
			
			// This repeats setTxtFildSize's conversion and rewrites the field, then reports
			// whether the resulting value is above 99,999.99.
			boolean isGrtrThn99999(String amount) {

				if (amount.trim().length() > 0 && !amount.contains(".")) {
					if (amount.trim().length() == 7) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(9) });
					}
					if (amount.trim().length() == 8) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(10) });
					}
					try {
						double DzipVal = Double.parseDouble(amount.replace(",",
								""));
						DzipVal = DzipVal / 100;
						amountVal.setText(formatter.format(DzipVal));
						if(DzipVal > 99999.99){
							return true;
						}
					} catch (Exception e) {
					}
				} else {
					if (amount.trim().length() > 0) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(amount.trim().length() + 5) });
					}
					if (amount.trim().equals("."))
						amount = "0.00";
					try {
						double DzipVal = Double.parseDouble(amount.replace(",",
								""));
						amountVal.setText(formatter.format(DzipVal));
						if(DzipVal > 99999.99){
							return true;
						}
					} catch (Exception e) {
					}
				}
				return false;
			}

			// The OK button only dismisses; a new builder is created on each submit click, so no
			// message carries over.
			private void alertShow() {
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertbox.show();
			}
		});
		remove.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal always sends editType "E", code "00" and zero amount and month, with no
				// check of the typed values.
				HashMap<String, Object> intntVals = new HashMap<String, Object>();
				intntVals.put("MembrSep", mbrsep);
				intntVals.put("code", "00");
				intntVals.put("BillType", "B");
				intntVals.put("Billamount", "00");
				intntVals.put("BillDate", budgetBillDate);
				intntVals.put("BillReviewMonth", "00");
				intntVals.put("location", ((AccountMember) accountDtls.getMemberList()
						.get(Data.Account.position)).getLocation());
				intntVals.put("strCOOPPARM150", appSettings.getCoopParm_150());
				intntVals.put("editType", "E");
				intntVals.put("position", pos);
				LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
				new LevelizedBillingServices(BudgetBillingUI.this, intntVals)
						.execute();
			}
		});
		reviewMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String selState = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Each value is parsed in its own try, so one bad or missing entry leaves that field at its
	 * previous value (0 or null) while the rest still load.
	 */
	public void addingBudgetBillData() {

		UtilMethods utilMethods = new UtilMethods(getApplicationContext());
		valuesAdded = true;
		try {
			Boolean hasData = (levelizedBillData != null)
					&& (levelizedBillData.length() > 0);
			if (hasData) {
				try {
					BudgetBillCode = Integer.parseInt(utilMethods
							.getTheNodeValue(levelizedBillData,
									"BudgetBillCode").trim());
				} catch (Exception e) {
				}

				try {
					isAmountEditable = Boolean.parseBoolean(utilMethods
							.getTheNodeValue(levelizedBillData,
									"isAmountEditable").trim());
				} catch (Exception e) {
				}

				try {
					isRiviewMnthEditable = Boolean.parseBoolean(utilMethods
							.getTheNodeValue(levelizedBillData,
									"isRiviewMnthEditable").trim());
				} catch (Exception e) {
				}

				try {
					// An amount that contains a comma or has 9 or more characters, such as
					// "12,345.67", gets a length limit equal to its own length so the later
					// setText is not cut short.
					if (utilMethods
							.getTheNodeValue(levelizedBillData, "Amount").trim()
							.contains(",")
							|| utilMethods
									.getTheNodeValue(levelizedBillData,
											"Amount").trim().length() >= 9) {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(utilMethods
										.getTheNodeValue(levelizedBillData,
												"Amount").trim().length()) });
					} else {
						amountVal.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(2),
								new InputFilter.LengthFilter(8) });
					}
					budBillAmt = Double.parseDouble(utilMethods
							.getTheNodeValue(levelizedBillData, "Amount").trim().replaceAll(",", ""));
				} catch (Exception e) {
				}

				try {
					reviewMonthVal = Integer.parseInt(utilMethods
							.getTheNodeValue(levelizedBillData, "ReviewMonth")
							.trim());
				} catch (Exception e) {
				}

				// A failed lookup, a null or empty value, or "00/00/00" all fall back to today's
				// date in MM/dd/yy form.
				try {
					budgetBillDate = utilMethods.getTheNodeValue(
							levelizedBillData, "BudgetBillDate");
				} catch (Exception e) {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = sdf.format(cal.getTime());
				}
				if (budgetBillDate == null || budgetBillDate.equals("00/00/00")
						|| budgetBillDate.isEmpty()) {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = sdf.format(cal.getTime());
				}
			}
		} catch (Exception e) {
		}
		try {
			// Only a positive amount is written back; zero leaves whatever the field holds, and
			// the limit returns to 8 after the text is set.
			if (budBillAmt > 0) {
				amountVal.setText(formatter.format(budBillAmt));
				amountVal.setFilters(new InputFilter[] {
						new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(8) });
			}
			if (reviewMonthVal > 0) {
				reviewMonth.setSelection(reviewMonthVal);
			}
			// The editable flags stay null if they were never parsed, and the fields are then
			// left enabled.
			if (Boolean.FALSE.equals(isAmountEditable)) {
				amountVal.setEnabled(false);
			}
			// The month is locked only when the data supplied one; otherwise the user must still
			// be able to choose.
			if (reviewMonthVal > 0 && Boolean.FALSE.equals(isRiviewMnthEditable)) {
				reviewMonth.setEnabled(false);
			}
			// With remove hidden, submit is re-anchored centered below the month spinner at a
			// width of 220 pixels.
			if (BudgetBillCode != 1) {
				remove.setVisibility(View.GONE);
				float scale = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) submit
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.reviewmonthval);
				layoutParams.width = 220;
				layoutParams.topMargin = 10;
				submit.setLayoutParams(layoutParams);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (valuesAdded) {
			addingBudgetBillData();
		}
	}

	/**
	 * Loads saved locations and the device name; with no saved locations callGetLocation is set to
	 * true, otherwise it keeps its current value. Exceptions are swallowed, leaving earlier values
	 * in place.
	 */
	void createPrefObj() {
		try {
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);

			setLocations = sharedPreferences.getPrefLocations();
			setProfile = sharedPreferences.getDeviceName();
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
			CountTimer.intntValues = intntValues;
			app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;
		} catch (Exception e) {

		}
	}
}
