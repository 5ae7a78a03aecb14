/*
 * Lets a member set up or delete credit-card auto-pay for their accounts. A background service
 * loads the auto-pay data, which is decrypted and parsed into a settings map and into lists of
 * account rows. Those lists drive the heading layout and the list adapters. A separate
 * card-profile request fills the name, card number, zip and expiry and card-type spinners through
 * its callback. Submit and Delete both validate the form, then build an XML request from the card
 * fields and every list row and store it in intntValues with a method name. After a confirmation,
 * update first saves the card profile and runs the auto-pay service only if that succeeds, while
 * delete runs the service directly.
 */
package com.cyradex.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.AutoPayListAdapter;
import com.cyradex.smartapps.adapters.AutoPayPPMListAdptr;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.paymentapi.pojos.CCInputForUpdate;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.services.AutoPayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Relies on fields it inherits from CountTimer (mbrsep, pos, autoPayData, intntValues,
 * appSettings, app_Preferences, setLocations) and on static baseline arrays held by the two list
 * adapters. The parse step has to run before the view setup that reads them.
 */
public class AutoPayCreditCrdUI extends CountTimer {
    private AppSharedPreferences sharedPreferences;
    private String setProfile;
    EditText zip1, zip2, emailVal, nameOnCCrd, endngDate;
    EditText CCNo, securityCode;
    /**
     * Choices for each row's pay-date spinner. Index 0 is a blank entry meaning "no date", which
     * the validation detects as selected position <= 0. The list stops at 28, so every month
     * contains the chosen day.
     */
    String[] autopaydate = {"","01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27",
            "28"};
    /**
     * Same layout as autopaydate but running to 31. It is passed to AutoPayListAdapter as the
     * due-date spinner's choices.
     */
    String[] dueDateAsAutopaydate = {"","01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27",
            "28","29","30","31"};
    ListView autoPayList, autoPayPPMLst;
    Button submit, delete, endingDtPckr;
    Spinner expMonth, expYear, cardType;
    ArrayList<String> months;
    ArrayList<String> years;
    ArrayList<String> cardsList;
    private String[] yeara;
    private UtilMethods utils;
    SpinnerAdapter cardsAdptr;
    ArrayList<String[]> autoPayListItmes;
    /**
     * Parsed from CCPrePayFlag in the loaded data. When true, rows whose status contains "PPM" are
     * split into the separate prepay list instead of the regular list.
     */
    static Boolean CCPrePayFlag = false;
    AlertBoxes alertUtil;
    int year, month, day;
    HashMap<String, String> autoPayMap;
    /**
     * Checkbox states read from the regular rows (checkedBals) and prepay rows (checkedBals2) at
     * submit time. They are compared against each adapter's orignlChecks to find accounts added to
     * or removed from auto-pay, and scanned to require at least one checked account.
     */
    boolean[] checkedBals, checkedBals2;

    /**
     * activeAutoPayList holds the regular account rows and PPMAtoPayListVals the prepay rows. Both
     * are rebuilt on each load by setTheDatainArrayListsForEasyAccsng.
     */
    ArrayList<HashMap<String, String>> activeAutoPayList, PPMAtoPayListVals;
    ArrayList<HashMap<String, String>> autoPayListParsedVals;

    TableLayout headings, headingsForParam36, headingsPPM;
    RelativeLayout headingsXlarge,headingsForParam36Xlarge,headingsForParam36_DD, headings_DD, accLayout, ppmListLayout;

    boolean CCDueFlag = false;

    /**
     * onCreateCalled becomes true after the first successful load so onResume knows to reload.
     * dontUPdate is set by row validation to stop the update confirmation. singleEditShown keeps
     * the draft-account alert from appearing more than once.
     */
    boolean onCreateCalled = false, dontUPdate = false, singleEditShown = false;
    /**
     * True when any parsed row has OneTimeFlag true. It is sent as OneTimeFlag 1 or 0 in the
     * request header.
     */
    boolean oneTimeFlg = false;
    /**
     * Request body under construction. genrtInputForUpdtAndDel recreates it on each submit, writes
     * the header, and calls getAutoPayListData to append one Account element per row.
     */
    StringBuffer input;

    private CreditCardValidator ccValidator;

    private static final int SHOW_DATE_PICK = 1;

    //various card types
    public static final int VISA = 1;
    /**
     * Codes 1 to 4 are the cases of isValidCCNo's switch. setCardType uses the same numbering for
     * profile card types.
     */
    public static final int MASTER = 2;
    public static final int DISCOVER = 3;
    public static final int AMERICAN = 4;
    /**
     * minPrePayAmount comes from MinAutoPayAmt. minThrsAmount is DiscThreshold negated. Either
     * stays null if its value does not parse.
     */
    Double minPrePayAmount, minThrsAmount;

    /**
     * Overriding without calling super means the hardware back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // doing nothing.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed only when the recorded OS version is below 3.0.
        if (Data.Account.osVersion < 3.0) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.autopay_creditcard);
        sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());
        ccValidator = new CreditCardValidator();
        try {
            try {
                // pass uncaught exceptions on this thread on to the thread group
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable e) {
                        t.getThreadGroup().uncaughtException(t, e);
                    }
                });
            } catch (SecurityException e) {
                // Can not change this handler
            }

            // Extras supply the member/sep string, list position and auto-pay payload. Without
            // extras the inherited values are left as they were.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mbrsep = extras.getString("mbrsep");
                pos = extras.getInt("position");
                autoPayData = extras.getString("autoPayData");

            }

            // Copied into CountTimer's static fields and into intntValues. That map is handed to
            // every service call made from this screen, so its entries decide what the service
            // does.
            CountTimer.mbrsep = mbrsep;
            CountTimer.pos = pos;
            intntValues = new HashMap<String, Object>();
            intntValues.put("mbrsep", mbrsep);
            intntValues.put("position", pos);
            utils = new UtilMethods(getApplicationContext());
            months = new ArrayList<String>();
            years = new ArrayList<String>();
            alertUtil = new AlertBoxes();
            intntValues.put("payType", "CC");
            intntValues.put("method", "GetAutoPayDataByType");
            // Must come after intntValues is filled, because createPrefObj publishes that same map
            // to CountTimer.
            createPrefObj();

            // Loading is asynchronous. Views are looked up and listeners attached only in
            // onPostExecute, so the view fields stay null until the first load finishes.
            new setDataForUI(this, intntValues).execute(0);

        } catch (Exception ex) {
        }

    }

    /**
     * Accepts only a date strictly after today and writes it zero-padded as MM/dd/yyyy. For
     * example, picking day 5 with monthOfYear 2 in 2030 gives "03/05/2030". Picking today or
     * earlier shows an alert and leaves the field unchanged.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            final Calendar c = new GregorianCalendar();
            int currentYear = c.get(Calendar.YEAR);
            int currentMonth = c.get(Calendar.MONTH);
            int currentDay = c.get(Calendar.DATE);

            // The three clauses compare year, then month, then day, so any day of a later year
            // passes, while in the current year the month or day must be later.
            if (year > currentYear
                    || (year == currentYear && monthOfYear > currentMonth)
                    || (year == currentYear && currentMonth == monthOfYear && dayOfMonth > currentDay)) {
                // The field is otherwise kept disabled, so the user cannot type into it and the
                // date picker is the only way to change it.
                endngDate.setEnabled(true);

                // monthOfYear is zero-based, so 1 is added before padding.
                int months = monthOfYear + 1;
                String mn = months <= 9 ? "0" + months : String.valueOf(months);
                String dn = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                endngDate.setText(mn + "/" + dn + "/"
                        + year);

                endngDate.setEnabled(false);
            } else {
                alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Ending Date: The ending date cannot be in the past.");
                endngDate.requestFocus();
            }


        }
    };
    /**
     * Kept so that opening the picker again dismisses the previous dialog first.
     */
    private DatePickerDialog pickerDialog = null;

    /**
     * Reads the inherited autoPayData payload. For each listed key it stores the trimmed node
     * value, or "" if the lookup throws. It then parses the flags and amounts and splits the list
     * items. Each step has its own try, so one bad value does not stop the later ones, but an
     * exception in the prepay baseline loop ends the method through the outer catch.
     */
    public void setTheDatainArrayListsForEasyAccsng() {
        try {
            autoPayMap = new HashMap<String, String>();
            autoPayListItmes = new ArrayList<String[]>();
            autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
            PPMAtoPayListVals = new ArrayList<HashMap<String, String>>();
            activeAutoPayList = new ArrayList<HashMap<String, String>>();

            String[] mapVals = {"CCDueDateFlag", "CCPrePayFlag", "MinAutoPayAmt", "DiscThreshold",
                    "AutoPayCCMessage", "AutoPayECMessage", "SErrorCode","HPErrorCode",
                    "CheckVal", "CreditCardType", "CreditCardNumber",
                    "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth",
                    "CreditCardZip", "CreditCardCVV2", "EndDateMM",
                    "EndDateDD", "EndDateYY", "EMailAddress", "ReceiptEMail"};


            for (String s : mapVals) {
                try {
                    // A key missing from the payload ends up as "", which later parse calls treat
                    // as false or as an unparseable number.
                    autoPayMap.put(s, utils.getTheNodeValue(autoPayData, s).trim());
                } catch (Exception e) {
                    autoPayMap.put(s, "");
                }

            }
            try {
                // Boolean.parseBoolean returns false for "" and for any text other than "true" in
                // any case, so a missing flag means off.
                CCDueFlag = Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag"));
                CCPrePayFlag = Boolean.parseBoolean(autoPayMap.get("CCPrePayFlag"));
            } catch (Exception e) {
            }

            try {
                minThrsAmount = Double.parseDouble(autoPayMap.get("DiscThreshold"));
                // Stored negated, so "50" becomes -50.0. Prepay thresholds entered later must be
                // greater than this value.
                minThrsAmount = -minThrsAmount;
            } catch (Exception e) {
            }

            try {
                minPrePayAmount = Double.parseDouble(autoPayMap.get("MinAutoPayAmt"));
            } catch (Exception e) {
            }

            try {
                // If parsing throws, both lists become null. The size() calls in the following try
                // blocks then throw and are swallowed, leaving activeAutoPayList and
                // PPMAtoPayListVals empty.
                autoPayListParsedVals = utils.parseListofTagsToArryLst("listItem", "listItems", autoPayData);
            } catch (Exception e) {
                autoPayListItmes = null;
                autoPayListParsedVals = null;
            }

            oneTimeFlg = false;
            try {
                // Stops at the first row whose OneTimeFlag is true. Otherwise the flag ends as the
                // last row's value, which is false.
                for (int i = 0; i < autoPayListParsedVals.size(); i++) {
                    oneTimeFlg = Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
                    if (oneTimeFlg) {
                        break;
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Matching is case-sensitive on the trimmed status. Without prepay,
                // activeAutoPayList becomes the same list object as autoPayListParsedVals, not a
                // copy.
                if (CCPrePayFlag) {
                    for (int counter = 0; counter < autoPayListParsedVals.size(); counter++) {
                        HashMap<String, String> listitem = autoPayListParsedVals.get(counter);
                        if (listitem.get("status").trim().contains("PPM")) {
                            try {
                                PPMAtoPayListVals.add(listitem);
                            } catch (Exception e) {
                            }
                        } else {
                            activeAutoPayList.add(listitem);
                        }
                    }
                } else {
                    activeAutoPayList = autoPayListParsedVals;
                }
            } catch (Exception e) {
            }

            try {
                // Baseline for the regular rows: true only where statusFlag is 1.
                // getAutoPayListData compares current checkboxes against this array to decide
                // added and removed accounts.
                if (activeAutoPayList.size() > 0) {
                    AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList.size()];
                    for (int chek = 0; chek < activeAutoPayList.size(); chek++) {
                        if (getStatusFlag(activeAutoPayList.get(chek)) == 1) {
                            AutoPayListAdapter.orignlChecks[chek] = true;
                        } else {
                            AutoPayListAdapter.orignlChecks[chek] = false;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Baseline for prepay rows: true when PrepayAmt is above zero. A missing or
            // non-numeric PrepayAmt throws here and ends the method via the outer catch.
            if (PPMAtoPayListVals.size() > 0) {
                AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals.size()];
                for (int chek = 0; chek < PPMAtoPayListVals.size(); chek++) {
                    if (Double.parseDouble(PPMAtoPayListVals.get(chek).get("PrepayAmt")) > 0) {
                        AutoPayPPMListAdptr.orignlChecks[chek] = true;
                    } else {
                        AutoPayPPMListAdptr.orignlChecks[chek] = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the row's statusFlag into an int, treating null or "" as 0. For example "2" gives 2.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    private int getStatusFlag(HashMap<String, String> listitem) {
        String sFlg = listitem.get("statusFlag");
        // Empty text is mapped to "0" because Integer.parseInt("") would throw.
        if (sFlg != null && sFlg.isEmpty()) {
            sFlg = "0";
        }
        return Integer.parseInt(sFlg == null ? "0" : sFlg);
    }

    /**
     * Looks up the form views, shows exactly one of the heading rows, anchors the account list
     * below it and attaches the button listeners. It reads CCDueFlag, so it must run after the
     * data has been parsed.
     */
    public void initializeUICompnants() {

        View.OnClickListener expL = new View.OnClickListener() {

            public void onClick(View arg0) {
                showPicker(endngDate.getText().toString());
            }
        };
        View.OnClickListener submtLyst = new View.OnClickListener() {

            public void onClick(View arg0) {
                CCValidations(true, false);
            }
        };
        View.OnClickListener delL = new View.OnClickListener() {

            public void onClick(View arg0) {
                CCValidations(false, true);
            }
        };

        nameOnCCrd = (EditText) findViewById(R.id.nameoncredit1);
        CCNo = (EditText) findViewById(R.id.cardno1);
        securityCode = (EditText) findViewById(R.id.security1);
        zip1 = (EditText) findViewById(R.id.zipcode1);
        zip2 = (EditText) findViewById(R.id.zipcode2);
        endngDate = (EditText) findViewById(R.id.endingdateval);
        emailVal = (EditText) findViewById(R.id.emailval);
        endngDate.setEnabled(false);

        expMonth = (Spinner) findViewById(R.id.expiredate1);
        expYear = (Spinner) findViewById(R.id.expiredate2);
        cardType = (Spinner) findViewById(R.id.cardTypeSpinner);
        submit = (Button) findViewById(R.id.submit);
        delete = (Button) findViewById(R.id.delete);
        endingDtPckr = (Button) findViewById(R.id.endingdatePicker);
        ppmListLayout = (RelativeLayout) findViewById(R.id.ppmListLayout);
        accLayout = (RelativeLayout) findViewById(R.id.rellayout);
        autoPayList = (ListView) findViewById(R.id.accountinfoview);
        autoPayPPMLst = (ListView) findViewById(R.id.ppmList);
        // Extra-large layouts use RelativeLayout headings, including the _DD variants. Other
        // layouts cast the headings to TableLayout and never look up the _DD views, which is why
        // those two are null-checked below.
        if (Data.Account.xlargeScreen) {
            headingsXlarge = (RelativeLayout) findViewById(R.id.headings);
            headingsForParam36Xlarge = (RelativeLayout) findViewById(R.id.headingsForParam36);
            headingsForParam36_DD = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
            headings_DD = (RelativeLayout) findViewById(R.id.headings_DD);
        } else {
            headings = (TableLayout) findViewById(R.id.headings);
            headingsForParam36 = (TableLayout) findViewById(R.id.headingsForParam36);
        }

        // Four cases. Parameter 36 equal to 1 shows headingsForParam36_DD with the due-date flag,
        // or headingsForParam36 without it. Any other value shows headings_DD with the flag, or
        // headings without it.
        if (appSettings.getInt_coopParm_36() == 1) {
            if (Data.Account.xlargeScreen) {
                if (CCDueFlag) {
                    headings_DD.setVisibility(View.GONE);
                    headingsXlarge.setVisibility(View.GONE);
                    headingsForParam36Xlarge.setVisibility(View.GONE);
                    headingsForParam36_DD.setVisibility(View.VISIBLE);
                } else {
                    headingsXlarge.setVisibility(View.GONE);
                    headingsForParam36Xlarge.setVisibility(View.VISIBLE);
                    headings_DD.setVisibility(View.GONE);
                    headingsForParam36_DD.setVisibility(View.GONE);
                }
            } else {
                if (CCDueFlag) {
                    if (headings_DD != null) headings_DD.setVisibility(View.GONE);
                    headings.setVisibility(View.GONE);
                    headingsForParam36.setVisibility(View.GONE);
                    if (headingsForParam36_DD != null) headingsForParam36_DD.setVisibility(View.VISIBLE);
                } else {
                    headings.setVisibility(View.GONE);
                    headingsForParam36.setVisibility(View.VISIBLE);
                    if (headings_DD != null) headings_DD.setVisibility(View.GONE);
                    if (headingsForParam36_DD != null) headingsForParam36_DD.setVisibility(View.GONE);
                }
            }
            // Adds a BELOW rule so the list sits under whichever heading is visible. The same rule
            // is chosen in the non-parameter-36 branch with the other heading ids.
            if (CCDueFlag) {
                RelativeLayout.LayoutParams lParams =
                        (RelativeLayout.LayoutParams)
                                autoPayList.getLayoutParams();

                lParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
                autoPayList.setLayoutParams(lParams);
            } else {
                RelativeLayout.LayoutParams lParams =
                        (RelativeLayout.LayoutParams)
                                autoPayList.getLayoutParams();

                lParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
                autoPayList.setLayoutParams(lParams);
            }
        } else {
            if (Data.Account.xlargeScreen) {
                if (CCDueFlag) {
                    headings_DD.setVisibility(View.VISIBLE);
                    headingsXlarge.setVisibility(View.GONE);
                    headingsForParam36Xlarge.setVisibility(View.GONE);
                    headingsForParam36_DD.setVisibility(View.GONE);
                } else {
                    headings_DD.setVisibility(View.GONE);
                    headingsXlarge.setVisibility(View.VISIBLE);
                    headingsForParam36Xlarge.setVisibility(View.GONE);
                    headingsForParam36_DD.setVisibility(View.GONE);
                }
            } else {
                if (CCDueFlag) {
                    if (headings_DD != null) headings_DD.setVisibility(View.VISIBLE);
                    headings.setVisibility(View.GONE);
                    headingsForParam36.setVisibility(View.GONE);
                    if (headingsForParam36_DD != null) headingsForParam36_DD.setVisibility(View.GONE);
                } else {
                    if (headings_DD != null) headings_DD.setVisibility(View.GONE);
                    headings.setVisibility(View.VISIBLE);
                    headingsForParam36.setVisibility(View.GONE);
                    if (headingsForParam36_DD != null) headingsForParam36_DD.setVisibility(View.GONE);
                }
            }
            if (CCDueFlag) {
                RelativeLayout.LayoutParams lParams =
                        (RelativeLayout.LayoutParams)
                                autoPayList.getLayoutParams();

                lParams.addRule(RelativeLayout.BELOW, R.id.headings_DD);
                autoPayList.setLayoutParams(lParams);
            } else {
                RelativeLayout.LayoutParams lParams =
                        (RelativeLayout.LayoutParams)
                                autoPayList.getLayoutParams();

                lParams.addRule(RelativeLayout.BELOW, R.id.headings);
                autoPayList.setLayoutParams(lParams);
            }
        }

        // Listeners are attached only after the views exist. The Submit and Delete clicks both go
        // through CCValidations with opposite flags.
        endingDtPckr.setOnClickListener(expL);
        submit.setOnClickListener(submtLyst);
        delete.setOnClickListener(delL);
    }

    /**
     * Fills the pay-date and due-date adapters, binds both lists or hides their sections when
     * empty, and starts the card-profile request. It also shows the stored email and end date and
     * decides whether Delete is visible.
     */
    public void setDataForUiComps() {
        try {
            ArrayAdapter<String> spdate;
            ArrayAdapter<String> spDueDate;
            if (Data.Account.xlargeScreen) {
                spdate = utils.creatSpinAdapterXlarge(autopaydate, AutoPayCreditCrdUI.this);
            } else {
                spdate = utils.creatSpinAdapterAutoPay(autopaydate, AutoPayCreditCrdUI.this);
            }

            // The due-date spinner also uses the extra-large adapter when
            // AutoPayListAdapter.isOs23 is set, even on smaller screens.
            if (Data.Account.xlargeScreen || AutoPayListAdapter.isOs23) {
                spDueDate = utils.creatSpinAdapterXlarge(dueDateAsAutopaydate, AutoPayCreditCrdUI.this);
            } else {
                spDueDate = utils.creatSpinAdapterAutoPay(dueDateAsAutopaydate, AutoPayCreditCrdUI.this);
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With no regular rows the whole account section is hidden and its list gets no
            // adapter.
            if (activeAutoPayList.size() > 0) {
                autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList, AutoPayCreditCrdUI.this, "CC", spdate, inflater, Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag")), spDueDate));
            } else {
                accLayout.setVisibility(View.GONE);
            }

            if (PPMAtoPayListVals.size() > 0) {
                autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals, AutoPayCreditCrdUI.this, "CC", inflater));
            } else {
                ppmListLayout.setVisibility(View.GONE);
            }

            // getAutoPayListData later reads each row with getChildAt(i) for every adapter
            // position, so every row must exist as a child view of its list.
            UtilMethods.setListViewHeightBasedOnChildren(autoPayList);
            UtilMethods.setListViewHeightBasedOnChildren(autoPayPPMLst);

            // The response comes back through profileRespListner.setData, which fills the card
            // fields and builds the expiry and card-type spinners.
            new PaymentCalls().getCCProfile(AutoPayCreditCrdUI.this, false, intntValues, profileRespListner, false);

            emailVal.setText(autoPayMap.get("EMailAddress"));

            try {
                // The end date is shown only when month, day and year parts are all non-blank,
                // joined as received, for example "03/05/30".
                if (autoPayMap.get("EndDateMM") != null && !autoPayMap.get("EndDateMM").trim().equals("") && autoPayMap.get("EndDateDD") != null && !autoPayMap.get("EndDateDD").trim().equals("") && autoPayMap.get("EndDateYY") != null && !autoPayMap.get("EndDateYY").trim().equals(""))
                    endngDate.setText(autoPayMap.get("EndDateMM") + "/" + autoPayMap.get("EndDateDD") + "/" + autoPayMap.get("EndDateYY"));
            } catch (Exception e) {
                endngDate.setText("");
            }

            // Delete starts hidden. It is shown when a regular row has statusFlag 1 or 2, when a
            // prepay row has PrepayAmt above zero, or later when the profile callback reports an
            // existing profile.
            delete.setVisibility(View.GONE);

            if (activeAutoPayList.size() > 0) {
                for (HashMap<String, String> valMap : activeAutoPayList) {
                    if (getStatusFlag(valMap) == 1 || getStatusFlag(valMap) == 2) {
                        delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (PPMAtoPayListVals.size() > 0) {
                for (int i = 0; i < PPMAtoPayListVals.size(); i++) {
                    if (Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt")) > 0) {
                        delete.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds twelve year labels: a blank first entry, the current year, then the ten following
     * years. In 2025 this gives "", "2025", "2026" through "2035".
     */
    String[] getTheYrsForCC() {
        yeara = new String[12];
        try {
            final Calendar c = new GregorianCalendar();
            int currentMonth = c.get(Calendar.MONTH);
            int currentYear = c.get(Calendar.YEAR);
            int currentDay = c.get(Calendar.DATE);
            // Index 0 stays blank so the validation can treat position 0 as "no year selected".
            for (int u = 0; u < 12; u++) {
                if (u == 0) {
                    yeara[u] = "";
                } else if (u == 1) {
                    yeara[u] = Integer.toString(currentYear);
                } else {
                    currentYear = currentYear + 1;
                    yeara[u] = Integer.toString(currentYear);
                }
            }

        } catch (Exception e) {
        }

        return yeara;
    }

    /**
     * Called from the profile callback, also with a null profile. Each of the three blocks has its
     * own try. With null, the month and year adapters are still set and only the setSelection
     * calls throw, and the card-type spinner still gets its adapter.
     */
    public void setValsForSpinners(CreditCardProfile ccpf) {
        String[] mons = {"", "01", "02", "03", "04", "05", "06", "07", "08",
                "09", "10", "11", "12"};
        try {


            // The months and years lists are appended on every call and not cleared, so repeated
            // loads hold duplicates. indexOf still returns the first match.
            Collections.addAll(months, mons);
            ArrayAdapter<String> adap;
            if (Data.Account.xlargeScreen) {
                adap = utils.creatSpinAdapterXlarge(mons, this);
            } else {
                adap = utils.creatSpinAdapter(mons, this);
            }
            expMonth.setAdapter(adap);
            // The profile month is used directly as the position. Blank sits at 0, so month 3
            // selects "03".
            expMonth.setSelection(ccpf.getCardExpMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String[] yrs = getTheYrsForCC();

            Collections.addAll(years, yrs);
            ArrayAdapter<String> adapYr;
            if (Data.Account.xlargeScreen) {
                adapYr = utils.creatSpinAdapterXlarge(yrs, this);
            } else {
                adapYr = utils.creatSpinAdapter(yrs, this);
            }


            expYear.setAdapter(adapYr);
            // The profile's year value is prefixed with "20" and looked up among the labels. For
            // example, 27 selects "2027".
            expYear.setSelection(years.indexOf("20" + ccpf.getCardExpYear()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] cardStrArr;
        try {
            // Settings labels are renamed to the ones setCardType looks for: "American Express" to
            // "AMEX", "Visa" to "VISA" and "Master" to "Mastercard". If getCardTypes() returns
            // null, the size() call throws and the catch supplies the default labels.
            cardStrArr = new String[appSettings.getCardTypes().size()];

            if (appSettings.getCardTypes() != null) {
                appSettings.getCardTypes().toArray(cardStrArr);
                for (int i = 0; i < cardStrArr.length; i++) {
                    if (cardStrArr[i].equals("American Express")) {
                        cardStrArr[i] = "AMEX";
                    }
                    if (cardStrArr[i].equals("Visa")) {
                        cardStrArr[i] = "VISA";
                    }
                    if (cardStrArr[i].equals("Master")) {
                        cardStrArr[i] = "Mastercard";
                    }
                }
                cardsList = new ArrayList<>(Arrays.asList(cardStrArr));
            } else {
                cardStrArr = new String[]{"Select", "VISA", "Mastercard", "Discover", "AMEX"};
            }
        } catch (Exception e) {
            cardStrArr = new String[]{"Select", "VISA", "Mastercard", "Discover", "AMEX"};
        }
        // cardsList is rebuilt from the final label array, so getCardType's index lookup matches
        // what the spinner shows.
        cardsList = new ArrayList<>(Arrays.asList(cardStrArr));

        try {
            if (Data.Account.xlargeScreen) {
                cardsAdptr = utils.creatSpinAdapterXlarge(cardStrArr, this);
            } else {
                cardsAdptr = utils.creatSpinAdapter(cardStrArr, this);
            }
            cardType.setAdapter(cardsAdptr);
            // Runs after the adapter is set, because it selects by matching the adapter's items.
            setCardType(ccpf);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Update (updt) checks the form in a fixed order, shows only the first failure, focuses its
     * field and returns. Delete (delt) checks only the email. Then genrtInputForUpdtAndDel builds
     * the request and, if it returns true, a confirmation dialog starts the profile update or the
     * delete service. Any exception is swallowed.
     */
    public void CCValidations(boolean updt, boolean delt) {
        try {
            if (updt) {
                if (nameOnCCrd.getText().toString().length() <= 0) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Name on Card: Please enter the name as shown on the card.");
                    nameOnCCrd.requestFocus();
                    return;
                } else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString())) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Name on Card: Invalid credit card name.");
                    nameOnCCrd.requestFocus();
                    return;
                } else if (CCNo.getText().toString().length() <= 0) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Card Number: The required field is empty.");
                    CCNo.requestFocus();
                    return;
                } else if (expMonth.getSelectedItemPosition() <= 0) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Expiration Date: Please select the expiration month.");
                    expMonth.requestFocus();
                    return;
                } else if (expYear.getSelectedItemPosition() <= 0) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Expiration Date:Please select the expiration year.");
                    expYear.requestFocus();
                    return;
                } else if (!isValidDate(expMonth.getSelectedItem().toString(), expYear.getSelectedItem().toString())) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Expiration Date: Invalid expiration date.");
                    expMonth.requestFocus();
                    return;
                } else if (zip1.getText().toString().length() <= 0) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Billing Zip: The required field is empty.");
                    zip1.requestFocus();
                    return;
                } else if ((zip1.getText().toString() != null && !zip1.getText().toString().trim().equals("")) ||
                        (zip2.getText().toString() != null && !zip2.getText().toString().trim().equals(""))) {
                    // Rejects a zip1 whose length is not 5, "00000", a zip1 starting with three
                    // zeros, or a non-empty zip2 whose combined length is not 9. For example
                    // "12345" plus "6789" passes, while "12345" plus "67" fails.
                    if (zip1.getText().toString() != null && !zip1.getText().equals("")
                            && (zip1.getText().toString().length() > 0 && zip1.getText().toString().length() != 5
                            || zip1.getText().toString().trim().equals("00000")
                            || (zip1.getText().toString().length() > 0
                            && zip1.getText().toString().trim().charAt(0) == '0'
                            && zip1.getText().toString().trim().charAt(1) == '0'
                            && zip1.getText().toString().trim().charAt(2) == '0') || (zip2.getText().toString().length() > 0 && (zip1.getText().toString() + zip2.getText().toString()).length() != 9))) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Billing Zip: Invalid zip format.");
                        zip1.requestFocus();
                        return;
                    } else if (cardType.getSelectedItemPosition() <= 0) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Card Type: Select Card Type.");
                        cardType.requestFocus();
                        return;
                    } else if (!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() > 0 && cardType.getSelectedItemPosition() < 4 && securityCode.getText().toString().trim().length() != 3) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Security Code: Security Code must contain 3 digits.");
                        securityCode.requestFocus();
                        return;
                    } else if (!securityCode.getText().toString().trim().equals("") && cardType.getSelectedItemPosition() == 4 && securityCode.getText().toString().trim().length() != 4) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Security Code: Security Code must contain 4 digits.");
                        securityCode.requestFocus();
                        return;
                    } else if (CCNo.getText().toString().contains("*")) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Card Number: Please enter the full credit card number.");
                        CCNo.requestFocus();
                        return;
                    } else if (!CCNo.getText().toString().contains("*") && !ccValidator.validateCreditCard(CCNo.getText().toString().trim(), cardType.getSelectedItemPosition())) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Card Type: Invalid credit card type.");
                        CCNo.requestFocus();
                        return;
                    } else if (emailVal.getText().toString().trim().equals("")) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "E-Mail ID: The required field is empty.");
                        emailVal.requestFocus();
                        return;
                    } else if (!emailVal.getText().toString().trim().equals("") && !utils.isValidEmail(emailVal.getText().toString().trim())) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "E-Mail ID: Invalid e-mail address format.");
                        emailVal.requestFocus();
                        return;
                    } else {
                        // Returns false only when no account is checked. Even when it returns
                        // true, a row check that set dontUPdate suppresses the dialog, as does a
                        // method name left at DeleteAutoPayByType.
                        if (genrtInputForUpdtAndDel(updt, delt)) {
                            if (!dontUPdate && !intntValues.get("method").equals("DeleteAutoPayByType")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AutoPayCreditCrdUI.this);
                                builder.setCancelable(false);
                                builder.setMessage(autoPayMap.get("AutoPayCCMessage"));
                                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK starts the card-profile update. Only its success
                                        // callback, onProfileUpdated, runs the auto-pay service
                                        // with the prepared intntValues.
                                        updateProfile();
                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                });
                                builder.show();

                            }
                        }
                    }

                } else {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Zip: The required field is empty.");
                    zip1.requestFocus();
                    return;
                }
            } else {
                // Deleting needs no card fields, only a valid email, which is still sent in the
                // request.
                if (emailVal.getText().toString().trim().equals("")) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "E-Mail ID: The required field is empty.");
                    emailVal.requestFocus();
                    return;
                } else if (!emailVal.getText().toString().trim().equals("") && !utils.isValidEmail(emailVal.getText().toString().trim())) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "E-Mail ID: Invalid e-mail address format.");
                    emailVal.requestFocus();
                    return;
                } else {
                    if (genrtInputForUpdtAndDel(updt, delt)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AutoPayCreditCrdUI.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");
                        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the service directly with intntValues, whose method
                                // genrtInputForUpdtAndDel set to DeleteAutoPayByType.
                                new AutoPayServices(AutoPayCreditCrdUI.this, intntValues).execute();
                            }
                        });

                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });
                        alertDialog.show();
                    }
                }


            }
        } catch (Exception e) {
        }

    }


    /**
     * Takes the month and year labels from the spinners. It returns false only when parsing fails,
     * or when the month is earlier than the current month in the current year. If it is now April
     * 2025, "03"/"2025" is false, "04"/"2025" is true and "03"/"2026" is true. Earlier years
     * cannot be picked, since the year spinner starts at the current year.
     */
    public boolean isValidDate(String monthVal, String yearVal) {
        try {
            final Calendar c = new GregorianCalendar();
            int currentMonth = c.get(Calendar.MONTH);
            int currentYear = c.get(Calendar.YEAR);

            int mnth = Integer.parseInt(monthVal);
            int yr = Integer.parseInt(yearVal);

            // Calendar.MONTH is zero-based, so 1 is added to compare with the one-based month
            // labels.
            if (mnth < currentMonth + 1) {
                if (yr != currentYear) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Checks length and leading digits for one of the four type codes. VISA needs 13 to 16 digits
     * starting with 4. MASTER needs 16 digits with a prefix from 51 to 55. DISCOVER needs 16
     * digits starting 6011. AMERICAN needs 15 digits starting 34 or 37. A non-digit prefix throws
     * NumberFormatException, and any other code returns false.
     */
    private boolean isValidCCNo(String CCNoStr, int cardType) {

        switch (cardType) {
            case VISA:
                if (CCNoStr.length() >= 13 && CCNoStr.length() <= 16 && Integer.parseInt(CCNoStr.substring(0, 1)) == 4) {
                    return true;
                }
                break;
            case MASTER:
                if (CCNoStr.length() == 16 && Integer.parseInt(CCNoStr.substring(0, 2)) >= 51 && Integer.parseInt(CCNoStr.substring(0, 2)) <= 55) {
                    return true;
                }
                break;
            case DISCOVER:
                if (CCNoStr.length() == 16 && Integer.parseInt(CCNoStr.substring(0, 4)) == 6011) {
                    return true;
                }
                break;
            case AMERICAN:
                if (CCNoStr.length() == 15 && (Integer.parseInt(CCNoStr.substring(0, 2)) == 34 || Integer.parseInt(CCNoStr.substring(0, 2)) == 37)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Appends one Account element per row to input, which must already hold the open Accounts tag,
     * and records checkbox states. On update it also fills AutoPayServices.addedActs and rmvdActs
     * from the baseline comparison. Those two static lists are reset on every call. Row checks set
     * dontUPdate and show an alert instead of throwing.
     */
    public void getAutoPayListData(boolean updt) {
        AutoPayServices.addedActs = new ArrayList<String>();
        AutoPayServices.rmvdActs = new ArrayList<String>();
        dontUPdate = false;
        try {
            if (activeAutoPayList.size() > 0) {
                // Arrays are sized from the adapters' counts, so each index matches a row position
                // in the list loops below.
                checkedBals = new boolean[autoPayList.getAdapter().getCount()];
            } else {
                checkedBals = new boolean[0];
            }

            if (PPMAtoPayListVals.size() > 0) {
                checkedBals2 = new boolean[autoPayPPMLst.getAdapter().getCount()];
            } else {
                checkedBals2 = new boolean[0];
            }
        } catch (Exception e) {

        }

        if (activeAutoPayList.size() > 0) {
            for (int i = 0; i < autoPayList.getAdapter().getCount(); i++) {
                // The row view is fetched by position, so the checkbox, spinner and amount read
                // here belong to activeAutoPayList entry i.
                View row = autoPayList.getChildAt(i);
                EditText amountToPayOnlist = null;
                // The max-amount field is read only when parameter 36 is not 1. Otherwise the
                // amount comes from the row's AutoPayMaxAmt in the loaded data.
                if (appSettings.getInt_coopParm_36() != 1) {
                    amountToPayOnlist = (EditText) row.findViewById(R.id.maxamounttopay);
                }
                CheckBox isChecked = (CheckBox) row.findViewById(R.id.bcheck);
                Spinner autoPaySpin = (Spinner) row.findViewById(R.id.autopaydate);
                CheckBox useDueDte;
                if (CCDueFlag) {
                    useDueDte = (CheckBox) row.findViewById(R.id.Datecheck);
                } else {
                    useDueDte = null;
                }
                HashMap<String, String> listItem = activeAutoPayList.get(i);
                // Only rows with a statusFlag below 3 go into the request. A row with flag 3,
                // reported as paid by draft in checkAndShowEdit, is left out but its checkbox
                // state is still recorded.
                if (listItem.get("statusFlag") != null && getStatusFlag(listItem) < 3) {
                    input.append("<Account><MbrSep>" + listItem.get("account") + "</MbrSep>");

                    if (autoPaySpin.getSelectedItemPosition() <= 0) {
                        input.append("<AutoPayDate></AutoPayDate>");
                    } else {
                        input.append("<AutoPayDate>" + autoPaySpin.getSelectedItem().toString() + "</AutoPayDate>");
                    }

                    if (appSettings.getInt_coopParm_36() != 1) {
                        input.append("<AmountToPay>" + amountToPayOnlist.getText().toString().replaceAll(",", "") + "</AmountToPay>");
                    } else {
                        input.append("<AmountToPay>" + listItem.get("AutoPayMaxAmt") + "</AmountToPay>");
                    }

                    input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
                    input.append("<StatusFlag>" + listItem.get("statusFlag") + "</StatusFlag>");

                    if (isChecked.isChecked()) {
                        input.append("<isChecked>1</isChecked>");
                    } else {
                        input.append("<isChecked>0</isChecked>");
                    }
                    if (CCDueFlag && useDueDte != null && useDueDte.isChecked()) {
                        input.append("<DueDateFlag>1</DueDateFlag>");
                    } else {
                        input.append("<DueDateFlag>0</DueDateFlag>");
                    }

                    input.append("</Account>");
                }
                if (isChecked.isChecked()) {
                    checkedBals[i] = true;
                } else {
                    checkedBals[i] = false;
                }

                // Update-only checks. A break leaves this loop with dontUPdate true, so later
                // regular rows are neither appended nor compared, while the prepay loop below
                // still runs.
                if (updt) {

                    AccountMember accntMember = null;
                    String acntMbrSep = listItem.get("account");
                    if (acntMbrSep != null && !acntMbrSep.toString().trim().isEmpty()) {
                        accntMember = UtilMethods.getAccountMemberOfSep(acntMbrSep.toString().trim());
                    }

                    // A row with statusFlag 1 whose status contains "ppm" in any case cannot use
                    // regular auto-pay.
                    if (getStatusFlag(listItem) == 1 && listItem.get("status").toLowerCase(Locale.US).contains("ppm")) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "AutoPay not allowed on this account. ");
                        dontUPdate = true;
                        break;
                    } else if (isChecked.isChecked() && autoPaySpin.getSelectedItemPosition() <= 0 && !CCDueFlag) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "You must select a pay date. ");
                        dontUPdate = true;
                        break;
                    }else if (isChecked.isChecked() && autoPaySpin.getSelectedItemPosition() <= 0 && CCDueFlag && useDueDte!=null && !useDueDte.isChecked()) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "You must select a pay date. ");
                        dontUPdate = true;
                        break;
                    }  else if (isChecked.isChecked() && accntMember != null && accntMember.getCcallow() == 1) {
                        alertUtil.alertUtil(AutoPayCreditCrdUI.this, "You cannot make Credit Card payment for account " + listItem.get("account") + ".");
                        dontUPdate = true;
                        break;
                    }
                    // Baseline on and now off adds the account to rmvdActs. Baseline off and now
                    // on adds it to addedActs. Unchanged rows go in neither list.
                    if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]) {
                        if (AutoPayListAdapter.orignlChecks[i] && !checkedBals[i]) {
                            AutoPayServices.rmvdActs.add(listItem.get("account").toString());
                        }
                    }
                    if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]) {
                        if (!AutoPayListAdapter.orignlChecks[i] && checkedBals[i]) {
                            AutoPayServices.addedActs.add(listItem.get("account").toString());
                        }
                    }
                }
            }
        }
        // Prepay rows are validated whether updating or deleting. A failure returns from the whole
        // method, so no further rows are appended, but the caller still closes the Accounts and
        // data tags.
        if (PPMAtoPayListVals.size() > 0) {
            for (int i = 0; i < autoPayPPMLst.getAdapter().getCount(); i++) {
                View row = autoPayPPMLst.getChildAt(i);
                CheckBox isChecked = (CheckBox) row.findViewById(R.id.bcheck);
                TextView AccNo = (TextView) row.findViewById(R.id.accountno);
                EditText pptoDate = (EditText) row.findViewById(R.id.onetimedateval);
                EditText amountToPayPPMAcnt = (EditText) row.findViewById(R.id.maxamounttopay);
                DecimalFormat decfrmt = UtilMethods.getFormatter();
                HashMap<String, String> listItem = PPMAtoPayListVals.get(i);

                // Checks apply only to checked rows, in order: threshold present, above the
                // disconnect limit, at most 9,999,999.99, then amount present, nonzero, at least
                // the minimums, at most the cap, and card payment allowed.
                if (isChecked.isChecked() && pptoDate.getText().toString().trim().equals("")) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Threshold: The value cannot be empty.");
                    dontUPdate = true;
                    return;
                } else if (isChecked.isChecked() && Double.parseDouble(pptoDate.getText().toString().replaceAll(",", "").trim()) <= minThrsAmount) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ " + decfrmt.format(minThrsAmount) + ").");
                    dontUPdate = true;
                    return;
                }else if (isChecked.isChecked() && Double.parseDouble(pptoDate.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
                    dontUPdate = true;
                    return;
                }else if (isChecked.isChecked() && amountToPayPPMAcnt.getText().toString().trim().equals("")) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Amount: The value cannot be empty.");
                    dontUPdate = true;
                    return;
                }else if (isChecked.isChecked() && amountToPayPPMAcnt.getText().toString().trim().equals("0.00")) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Amount: The Prepay amount cannot be zero.");
                    dontUPdate = true;
                    return;
                } else if (isChecked.isChecked() && Double.parseDouble(amountToPayPPMAcnt.getText().toString().replaceAll(",", "").trim()) < minPrePayAmount) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ " + decfrmt.format(minPrePayAmount) + ").");
                    dontUPdate = true;
                    return;
                } else if (isChecked.isChecked() && listItem.containsKey("PpmAvgBal") && Double.parseDouble(amountToPayPPMAcnt.getText().toString().replaceAll(",", "").trim()) < Double.parseDouble(listItem.get("PpmAvgBal"))) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Amount: The Prepay amount should be a minimum of $ " + decfrmt.format(Double.parseDouble(listItem.get("PpmAvgBal"))) + ".");
                    dontUPdate = true;
                    return;
                } else if (isChecked.isChecked() && Double.parseDouble(amountToPayPPMAcnt.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
                    dontUPdate = true;
                    return;
                } else if (isChecked.isChecked() && listItem.containsKey("CcAllow") && Integer.parseInt(listItem.get("CcAllow")) == 1) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "You cannot make Credit Card payment for account " + listItem.get("account") + ".");
                    dontUPdate = true;
                    return;
                }

                // A checked row is sent with isChecked 1 and its threshold negated by
                // getThresholdValue.
                if (isChecked.isChecked()) {
                    input.append("<Account><MbrSep>" + listItem.get("account") + "</MbrSep>");
                    input.append("<AutoPayDate></AutoPayDate>");
                    input.append("<AmountToPay>" + amountToPayPPMAcnt.getText().toString().replaceAll(",", "") + "</AmountToPay>");
                    input.append("<StatusFlag>" + listItem.get("statusFlag") + "</StatusFlag>");
                    input.append("<isChecked>1</isChecked>");
                    input.append("<PrepayThresholdAmt>" + getThresholdValue(pptoDate.getText().toString().replaceAll(",", "")) + "</PrepayThresholdAmt>");
                    input.append("<DueDateFlag>0</DueDateFlag>");
                    input.append("</Account>");
                } else {
                    // An unchecked row is sent, with isChecked 0 and an empty threshold, only when
                    // its baseline was on. Rows that were never on and are still off are omitted.
                    if (AutoPayPPMListAdptr.orignlChecks[i]) {
                        input.append("<Account><MbrSep>" + listItem.get("account") + "</MbrSep>");
                        input.append("<AutoPayDate></AutoPayDate>");
                        input.append("<AmountToPay>" + amountToPayPPMAcnt.getText().toString().replaceAll(",", "") + "</AmountToPay>");
                        input.append("<StatusFlag>" + listItem.get("statusFlag") + "</StatusFlag>");
                        input.append("<isChecked>0</isChecked>");
                        input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
                        input.append("<DueDateFlag>0</DueDateFlag>");
                        input.append("</Account>");
                    }
                }

                if (isChecked.isChecked()) {
                    checkedBals2[i] = true;
                } else {
                    checkedBals2[i] = false;
                }

                if (updt) {

                    if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]) {
                        if (AutoPayPPMListAdptr.orignlChecks[i] && !checkedBals2[i]) {
                            AutoPayServices.rmvdActs.add(listItem.get("account").toString());
                        }
                    }
                    if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]) {
                        if (!AutoPayPPMListAdptr.orignlChecks[i] && checkedBals2[i]) {
                            AutoPayServices.addedActs.add(listItem.get("account").toString());
                        }
                    }
                }
            }
        }

    }

    /**
     * Starts the date picker at the date already in the field when it parses as MM/dd/yyyy,
     * otherwise at today. A parse failure leaves the calendar at today.
     */
    private void showPicker(String existingDate) {
        try {

            Calendar cal = Calendar.getInstance();
            // A blank field skips parsing, so the picker opens on the current date.
            if (existingDate != null && existingDate.length() > 0) {
                try {
                    cal.setTime(new SimpleDateFormat("MM/dd/yyyy")
                            .parse(existingDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            if (pickerDialog != null) {
                pickerDialog.dismiss();
            }

            // On API level 24 only, the dialog is built with the Material light alert theme. Every
            // other level uses the default constructor.
            if (Build.VERSION.SDK_INT == 24) {
                pickerDialog = new android.app.DatePickerDialog(this,
                        android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day);
            } else {
                pickerDialog = new DatePickerDialog(this, dateListener, year, month, day);
            }

            pickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last two digits of a four-digit year label, for example "2027" becomes "27". Any
     * other year label is returned as is, and any type other than "year" returns the month label.
     */
    String getExpDate(String type) {
        if (type.equals("year")) {
            if (expYear.getSelectedItem().toString().length() == 4) {
                return expYear.getSelectedItem().toString().substring(2, 4);
            } else {
                return expYear.getSelectedItem().toString();
            }
        } else {
            return expMonth.getSelectedItem().toString();
        }
    }

    /**
     * Returns the selected label's index in cardsList, or 0 when the blank first entry is
     * selected. With the default labels, AMEX gives 4. getCCData converts this through
     * PaymentCalls.getCardTypeInString.
     */
    int getCardType() {
        if (cardType.getSelectedItemPosition() > 0) {
            return cardsList.indexOf(cardType.getSelectedItem());
        } else {
            return 0;
        }
    }

    /**
     * The first resume after onCreate is skipped, because onCreateCalled becomes true only after
     * the initial load. Later resumes reset the method and pay type, which a submit may have
     * changed, and reload the data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (onCreateCalled) {
            intntValues.put("method", "GetAutoPayDataByType");
            intntValues.put("payType", "CC");
            autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
            new setDataForUI(this, intntValues).execute(0);
        }
    }

    /**
     * An AutoPayServices subclass that shows a non-cancelable progress dialog while loading. After
     * the base post-execute, it decrypts the result into CountTimer.autoPayData and runs parse,
     * view setup and data binding in that order.
     */
    public class setDataForUI extends AutoPayServices {
        ProgressDialog pDialog2;

        public setDataForUI(Context context, HashMap<String, Object> intentValues) {
            super(context, intentValues);
        }

        @Override
        protected void onPreExecute() {
            pDialog2 = new ProgressDialog(AutoPayCreditCrdUI.this);
            pDialog2.setTitle("Auto Pay");
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.setCanceledOnTouchOutside(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(Integer... params) {
            // Background work is delegated to the base class, which uses the intntValues given to
            // the constructor.
            return super.doInBackground();
        }

        @Override
        protected void onPostExecute(String resultVal) {
            try {
                super.onPostExecute(resultVal);
                try {
                    // If decryption throws, autoPayData keeps its previous value and the rest of
                    // the setup still runs on it.
                    CountTimer.autoPayData = CryptingUtil.decrypt(resultVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CountTimer.autoPayData.contains("<edit>")) {
                    ((LinearLayout) AutoPayCreditCrdUI.this.findViewById(R.id.allbuttons)).setVisibility(View.GONE);
                }
                // The order matters: parsing fills the lists and CCDueFlag that view setup and
                // adapter binding read.
                setTheDatainArrayListsForEasyAccsng();
                initializeUICompnants();
                setDataForUiComps();
                onCreateCalled = true;
                if (pDialog2 != null) {
                    if (pDialog2.isShowing()) {
                        pDialog2.dismiss();
                    }
                }
                // Runs after the lists are parsed and the buttons exist, since it may hide Submit
                // and Delete.
                checkAndShowEdit();

            } catch (Exception e) {
                e.printStackTrace();
                if (pDialog2 != null && pDialog2.isShowing()) {
                    pDialog2.dismiss();
                }
            }
        }
    }

    /**
     * Maps profile type 1 to VISA, 2 to Mastercard, 3 to Discover and 4 to AMEX,
     * case-insensitively, and selects the matching spinner position. Other values leave the
     * selection unchanged. A null profile throws and is swallowed.
     */
    void setCardType(CreditCardProfile cardProf) {
        try {
            if (cardProf.getCardType() == 1) {
                for (int pos = 0; pos < cardsAdptr.getCount(); pos++) {
                    if ("VISA".equalsIgnoreCase(cardsAdptr.getItem(pos).toString())) {
                        cardType.setSelection(pos);
                    }
                }
            } else if (cardProf.getCardType() == 2) {
                for (int pos = 0; pos < cardsAdptr.getCount(); pos++) {
                    if ("Mastercard".equalsIgnoreCase(cardsAdptr.getItem(pos).toString())) {
                        cardType.setSelection(pos);
                    }
                }
            } else if (cardProf.getCardType() == 3) {
                for (int pos = 0; pos < cardsAdptr.getCount(); pos++) {
                    if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(pos).toString())) {
                        cardType.setSelection(pos);
                    }
                }
            } else if (cardProf.getCardType() == 4) {
                for (int pos = 0; pos < cardsAdptr.getCount(); pos++) {
                    if ("AMEX".equalsIgnoreCase(cardsAdptr.getItem(pos).toString())) {
                        cardType.setSelection(pos);
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Builds the request XML in input. The header holds the member number, blank card fields with
     * type 99, the end date and email, parameter 36 and the one-time flag. Then getAutoPayListData
     * adds the Accounts rows. It sets method and inputData in intntValues and returns false only
     * for an update where no row in either list is checked and no row check has already failed.
     */
    boolean genrtInputForUpdtAndDel(boolean updt, boolean delt) {
        // The member number sent is the text before the first "-" in mbrsep.
        String[] accntProfile = mbrsep.split("-");
        input = new StringBuffer();
        if (!delt) {
            input.append("<data><CCDetls><MemberNumber>" + accntProfile[0].toString() + "</MemberNumber>");
            input.append("<CreditCardNumber></CreditCardNumber>");

            input.append("<CreditCardType>99</CreditCardType>");

            input.append("<CreditCardName><![CDATA[]]></CreditCardName>");
            try {
                input.append("<CreditCardExpDate></CreditCardExpDate>");
            } catch (Exception e) {
                input.append("<CreditCardExpDate></CreditCardExpDate>");
            }
            input.append("<CreditCardZip></CreditCardZip>");
            input.append("<CreditCardCVV2></CreditCardCVV2>");

            // "03/05/2030" becomes "030530", and "03/05/30" also becomes "030530". Text without
            // "/" is sent unchanged, so an empty field gives an empty EndDate. Other year lengths
            // append no EndDate element.
            if (endngDate.getText().toString().contains("/")) {
                try {
                    String strArr[] = endngDate.getText().toString().split("/");
                    if (strArr[2].length() == 2) {
                        input.append("<EndDate>" + strArr[0] + strArr[1] + strArr[2] + "</EndDate>");
                    } else if (strArr[2].length() == 4) {
                        input.append("<EndDate>" + strArr[0] + strArr[1] + strArr[2].substring(2, 4) + "</EndDate>");
                    }
                } catch (Exception e) {
                }
            } else {
                input.append("<EndDate>" + endngDate.getText().toString().replace("/", "") + "</EndDate>");
            }
        }
        // The delete header matches the update header except that the member number is wrapped in
        // CDATA.
        if (delt) {
            input.append("<data><CCDetls><MemberNumber><![CDATA[" + accntProfile[0].toString() + "]]></MemberNumber>");
            input.append("<CreditCardNumber></CreditCardNumber>");

            input.append("<CreditCardType>99</CreditCardType>");

            input.append("<CreditCardName><![CDATA[]]></CreditCardName>");

            try {
                input.append("<CreditCardExpDate></CreditCardExpDate>");
            } catch (Exception e) {
                input.append("<CreditCardExpDate></CreditCardExpDate>");
            }
            input.append("<CreditCardZip></CreditCardZip>");
            input.append("<CreditCardCVV2></CreditCardCVV2>");

            if (endngDate.getText().toString().contains("/")) {
                try {
                    String strArr[] = endngDate.getText().toString().split("/");
                    if (strArr[2].length() == 2) {
                        input.append("<EndDate>" + strArr[0] + strArr[1] + strArr[2] + "</EndDate>");
                    } else if (strArr[2].length() == 4) {
                        input.append("<EndDate>" + strArr[0] + strArr[1] + strArr[2].substring(2, 4) + "</EndDate>");
                    }
                } catch (Exception e) {
                }
            } else {
                input.append("<EndDate>" + endngDate.getText().toString().replace("/", "") + "</EndDate>");
            }

        }
        // Both paths end the header with the email in CDATA, the parameter 36 value and the
        // one-time flag.
        input.append("<EmailAddress><![CDATA[" + emailVal.getText().toString() + "]]></EmailAddress>");
        input.append("<Parm36>" + appSettings.getInt_coopParm_36() + "</Parm36>");

        if (oneTimeFlg) {
            input.append("<OneTimeFlag>1</OneTimeFlag></CCDetls>");
        } else {
            input.append("<OneTimeFlag>0</OneTimeFlag></CCDetls>");
        }
        input.append("<Accounts>");
        getAutoPayListData(updt);
        input.append("</Accounts></data>");

        // The method name chosen here stays in intntValues until onResume resets it to
        // GetAutoPayDataByType.
        if (updt) {
            intntValues.put("method", "UpdateAutoPayByType");
        } else if (delt) {
            intntValues.put("method", "DeleteAutoPayByType");
        }
        intntValues.put("payType", "CC");
        intntValues.put("inputData", input.toString());

        boolean itemChecked = false, itemChecked2 = false;
        for (boolean b : checkedBals) {
            if (b) {
                itemChecked = true;
                break;
            }
        }

        for (boolean b : checkedBals2) {
            if (b) {
                itemChecked2 = true;
                break;
            }
        }

        // An alert appears only when nothing was checked in either list and no row check has
        // already shown its own alert.
        if (!itemChecked && !itemChecked2 && updt && !dontUPdate) {
            alertUtil.alertUtil(AutoPayCreditCrdUI.this, "You must select at least one account for Auto-Pay.");
            return false;
        }

        return true;
    }

    /**
     * Loads the default preferences and saved locations, then publishes them, together with
     * intntValues, to CountTimer and Data.Account. Any exception is swallowed.
     */
    void createPrefObj() {
        try {
            app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
            setLocations = sharedPreferences.getPrefLocations();
            setProfile = sharedPreferences.getDeviceName();

            // With saved locations present, callGetLocation keeps its current value. Without them
            // it is forced to true.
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
            CountTimer.app_Preferences = app_Preferences;
            CountTimer.setLocations = setLocations;
        }catch (Exception e){

        }
    }

    /**
     * When the data holds exactly one account and its statusFlag is 3, it shows the draft alert
     * once and hides Submit and Delete. singleEditShown stops the alert from repeating on later
     * reloads.
     */
    void checkAndShowEdit() {
        try {
            if (autoPayListParsedVals.size() == 1) {
                HashMap<String, String> listitem = autoPayListParsedVals.get(0);
                if (getStatusFlag(listitem) == 3 && !singleEditShown) {
                    alertUtil.alertUtil(AutoPayCreditCrdUI.this, "Account " + listitem.get("account") + " is paid by draft. AutoPay is not allowed.");
                    submit.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    singleEditShown = true;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Negates a parsed threshold and formats it with the shared formatter, so an entry of 25 is
     * sent as the formatted -25. Text that does not parse is returned unchanged.
     */
    private String getThresholdValue(String value) {
        try {
            Double threshold = Double.parseDouble(value);
            // negate non-zero values only, so zero is not sent as a negative zero
            Double reslt = threshold != 0.0 ? Double.valueOf(-threshold) : threshold;
            return UtilMethods.getFormatter().format(reslt);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }

    }

    /**
     * Receives both the initial profile fetch (setData) and the result of updateProfile
     * (onProfileUpdated).
     */
    PaymentCalls.PaymentResponse profileRespListner = new PaymentCalls.PaymentResponse() {
        @Override
        public void setData(CreditCardProfile cardProf) {
            // An existing card profile also makes Delete visible, even when no row enabled it.
            if (cardProf != null && cardProf.isHasProfile()) {
                delete.setVisibility(View.VISIBLE);
            }
            // With no profile, only the spinners are built. Card fields keep whatever they held.
            if (cardProf == null) {
                setValsForSpinners(cardProf);
                return;
            }

            if (cardProf.getCardName() != null) {
                if (!cardProf.getCardName().isEmpty()) {
                    nameOnCCrd.setText(cardProf.getCardName());
                } else {
                    nameOnCCrd.setText("");
                }
            }

            // Without a plain card number, the token is shown. A token with no '*' is masked to
            // its last four characters, for example "1234567890" becomes "******7890" because the
            // four digits are left-padded with spaces to the full length and each space is
            // replaced by '*'.
            if (cardProf.getCardNumber() == null) {
                String cNo = cardProf.getToken();
                if (cNo != null && !cNo.isEmpty()) {
                    if (!cNo.contains("*")) {
                        String formatStr = "%" + (cNo.length() - 4) + "s";
                        String mskdCrd = String.format(formatStr, cNo.substring(cNo.length() - 4, cNo.length())).replace(' ', '*');
                        CCNo.setText(mskdCrd);
                    } else {
                        CCNo.setText(cNo);
                    }
                } else {
                    CCNo.setText("");
                }
            } else if (cardProf.getCardNumber() != null && !cardProf.getCardNumber().isEmpty()) {
                CCNo.setText(cardProf.getCardNumber());
            } else {
                CCNo.setText("");
            }

            securityCode.setText("");
            String ccZip = cardProf.getCardZIP();
            if (ccZip!=null && !ccZip.isEmpty()) {
                // A zip containing "-" is split on it. Otherwise the first five characters fill
                // zip1 and the next four fill zip2, so "123456789" becomes "12345" and "6789".
                if (ccZip.contains("-")) {
                    String zipArr[] = ccZip.split("-");
                    if (zipArr.length > 0)
                        zip1.setText(zipArr[0]);
                    if (zipArr.length > 1)
                        zip2.setText(zipArr[1]);
                } else {
                    // For a five-character zip, zip1 is set before substring(5, 9) throws, so zip1
                    // keeps the value and zip2 is unchanged.
                    try {
                        zip1.setText(ccZip.trim().substring(0, 5));
                        zip2.setText(ccZip.trim().substring(5, 9));
                    } catch (Exception e) {
                    }
                }
            }

            setValsForSpinners(cardProf);
        }

        // Only a successful profile save runs the auto-pay service, using the intntValues prepared
        // by genrtInputForUpdtAndDel. A failure does nothing here.
        @Override
        public void onProfileUpdated(boolean isSucccess) {
            if (isSucccess) {
                new AutoPayServices(AutoPayCreditCrdUI.this, intntValues).execute();
            }
        }
    };

    /**
     * Sends the form's card data to the profile update, using "Auto Pay" as the label passed in.
     * The result arrives at profileRespListner.onProfileUpdated.
     */
    void updateProfile() {
        new PaymentCalls().updateProfile(this, getCCData(), profileRespListner, "Auto Pay");
    }

    /**
     * Copies the validated form into the update object. The number and name are sent as typed,
     * street, state and city are sent empty, and the zip is zip1 followed by zip2 with no hyphen.
     */
    CCInputForUpdate getCCData(){
        CCInputForUpdate ccInfo = new CCInputForUpdate();

        ccInfo.setCardAccountNumber(CCNo.getText().toString());
        ccInfo.setNameOnCard(nameOnCCrd.getText().toString());

        // The member number is zero-padded to eight digits, so "4521" becomes "00004521". A
        // non-numeric member number throws here.
        ccInfo.setCustomerAccountNumber(String.format("%08d", Integer.parseInt(AccountDtls.getAccountDtls().getMemberNumber())));

        ccInfo.setExpiryMonth(Long.parseLong(expMonth.getSelectedItem().toString()));
        // Keeps the last two digits of the four-digit year label, so "2027" is sent as 27. A blank
        // year label would throw here, which the validation rules out by requiring position > 0.
        ccInfo.setExpiryYear(Long.parseLong(expYear.getSelectedItem().toString().trim().substring(2, 4)));
        ccInfo.setCardType(PaymentCalls.getCardTypeInString(getCardType()));

        ccInfo.setStreet("");
        ccInfo.setState("");
        ccInfo.setCity("");
        ccInfo.setZip(zip1.getText().toString() + zip2.getText().toString());

        return ccInfo;
    }

}
