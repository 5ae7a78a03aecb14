/*
 * Builds a screen that takes a meter reading and read date for one account and sends them, with
 * details about the meter, to EstimateBillService. onCreateView takes the account arguments and
 * parses the meter data into mtrDtsMap with putDataintoMap. It then finds the widgets and wires up
 * submit in initComps, and fills the labels and builds one single-digit box per dial in
 * arrangeData. These three calls must run in that order, because the later two read mtrDtsMap and
 * arrangeData uses the widgets that initComps sets. The read date lives in static fields so that
 * the static nested DatePickerFragment and updateDate can check and show a picked date.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.EstimateBillService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class EstimateBill extends Fragment {

    /**
     * Widgets are looked up in initComps, and most of them are filled in arrangeData.
     */
    TextView acctNo,SrvAddrs,acctStats,meterNo,lastReadng,mtrStats,lastReadingTxt,editMsg;
    Button datePick,accbutton,usagebutton,billbutton,alertsbutton,outagebutton,optionsbutton,paybutton,
            submit,payhisbutton,accountProfile,eNotifications,autoPay,estimatBill,levelizedbilling,meterRead;
    RelativeLayout metrboxnbtnLayout;

    /**
     * Static, so updateDate and DatePickerFragment can write and read the shown date without a
     * fragment instance.
     */
    static EditText mtrDate;
    EditText[] mtrBoxes;
    /**
     * Largest number of days a read date may lie before today; arrangeData replaces the default 30
     * with the parsed "noofdays" value.
     */
    static int mtrAvlDays=30;

    SharedPreferences app_Preferences;
    /**
     * Index into accountDtls.getMemberList() for the account being estimated.
     */
    int pos;
    String mbrsep,accountInfo,mtrReadData;
    float scale;
    /**
     * Number of dials, and so the length of mtrBoxes; submit reads exactly n boxes.
     */
    int n;
    String deviceId,notificationData = null;
    /**
     * Holds one string per tag named in putDataintoMap, taken from the meter data argument.
     */
    HashMap<String, String> mtrDtsMap;
    HashMap<String, Object> intntValues;


    /**
     * Set in onAttach, so alerts shown from the static date code have an Activity to use.
     */
    static Activity activity_ref;
    private DatePickerFragment picker = null;
    private static final int SHOW_DATE_PICK = 1;
    public String setLocations;
    public String setProfile;

    /**
     * Last picked date, with month zero-based as Calendar gives it; updateDate formats these
     * fields.
     */
    private static int year;
    private static int month;
    private static int day;

    private View layout_view ;

    private AppSharedPreferences sharedPreferences;
    private AccountDtls accountDtls;

    /**
     * Same date check as DatePickerFragment.onDateSet. selectdate copies the current time of day
     * before its date is set, so the difference is a whole number of days. Picking 31 days back
     * gives 31, which is above 30 and shows the alert; picking tomorrow gives -1 and fails the
     * after() test instead.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yearV, int monthV, int dayV) {
            Calendar currentDate = new GregorianCalendar();
            Calendar selectdate = new GregorianCalendar();
            selectdate.setTimeInMillis(currentDate.getTimeInMillis());
            selectdate.set(yearV, monthV, dayV);
            long days = (currentDate.getTimeInMillis() - selectdate.getTimeInMillis()) / (24 * 60 * 60 * 1000);

            // The static date fields are updated even when the date is then rejected, so they can
            // differ from the date shown.
            year=yearV;
            month=monthV;
            day=dayV;

            if(days>mtrAvlDays) {
                new AlertBoxes().alertUtil(activity_ref, "Read"+" Date: Date should not be less than " + mtrAvlDays + " days from current date.");
            } else if (selectdate.after(currentDate)){
                new AlertBoxes().alertUtil(activity_ref, "Read"+" Date: Date should not be greater than current date.");
            } else {
                updateDate();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        accountDtls = AccountDtls.getAccountDtls();
        sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());

        // Pan rather than resize, so the keyboard does not squeeze the layout while the dial boxes
        // are being typed in.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Any failure here, such as a null action bar, is swallowed and the fragment still comes
        // up.
        try {
            if (Data.Account.osVersion > 3.0) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception e) {

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Kept in layout_view so getView can return it while onCreateView is still running,
            // before the fragment holds its view.
            View rootView = inflater.inflate(R.layout.estimate_bill, container, false);
            layout_view = rootView;
            try {

                AutoPay_CreditCard.isinAutoPayCreditcard = false;
                AutoPay_Echeck.isinAutoPayEcheck = false;

                Bundle bundleIntent = getArguments();
                if (bundleIntent != null) {
                    mbrsep = bundleIntent.getString("mbrsep");
                    try {
                        // The position may arrive as a string or as an int; when it is not a
                        // parsable string, getInt is used instead.
                        pos = Integer.parseInt(bundleIntent.getString("position"));
                    } catch (Exception e) {
                        pos = bundleIntent.getInt("position");
                    }
                    accountInfo = bundleIntent.getString("AccountInfo");
                    mtrReadData = bundleIntent.getString("metrDtsData");

                }

                try {
                    // This replaces the uncaught-exception handler of the current thread, normally
                    // the UI thread, with one that passes the exception on to the thread group.
                    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable ex) {
                            thread.getThreadGroup().uncaughtException(thread, ex);
                        }
                    });
                } catch (SecurityException e) {

                }

                // The header shows the fixed title and the account's mbrsep.
                TextView accNoHeader = (TextView) rootView.findViewById(R.id.accountname);
                accNoHeader.setText("Estimate a Bill");
                TextView actNumb = (TextView) rootView.findViewById(R.id.accountno);
                actNumb.setText(mbrsep);


                // Collects the arguments plus the device ID and the member separator in one map.
                intntValues = new HashMap<String, Object>();
                intntValues.put("mbrsep", mbrsep);
                intntValues.put("position", pos);
                intntValues.put("AccountInfo", accountInfo);
                intntValues.put("metrDtsData", mtrReadData);
                Data.Account.fromAcctList = false;
                Data.Account.currentActivity = 20;

                // The same ID is stored under both "hrdwrId" and "hardwareId".
                String hardwareId = android.provider.Settings.System.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                intntValues.put("hrdwrId", hardwareId);

                app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                setLocations = sharedPreferences.getPrefLocations();
                setProfile = sharedPreferences.getDeviceName();

                // When locations are stored they are copied into Data.Account and callGetLocation
                // is left as it was; with none stored it is set to true.
                if (setLocations != null) {
                    Data.Account.locationDetails = setLocations;
                    if (Data.Account.callGetLocation)
                        Data.Account.callGetLocation = true;
                    else
                        Data.Account.callGetLocation = false;

                } else
                    Data.Account.callGetLocation = true;

                intntValues.put("MemberSep", Data.Account.membersep);
                intntValues.put("hardwareId", hardwareId);
                // Must come first, because initComps parses "meterreadingstatus" from mtrDtsMap
                // and arrangeData reads many keys. Any exception in this chain is caught below,
                // and a partly filled view is returned.
                putDataintoMap(mtrReadData);
                initComps(rootView);
                arrangeData(rootView);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;

    }

    /**
     * Falls back to the inflated view whenever the fragment reports none, for example before
     * onCreateView has returned.
     */
    @Override
    public View getView() {
        View rootView = super.getView();

        if(rootView == null){
            rootView = layout_view;
        }
        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();
    }



    void arrangeData(View rootView) {
        try {

            // An empty or non-numeric "noofdays" throws here, and the outer catch then skips every
            // later step of this method.
            mtrAvlDays=Integer.parseInt(mtrDtsMap.get("noofdays"));
            acctNo.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getName());
            SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());
            acctStats.setText(((AccountMember) accountDtls.getMemberList().get(pos)).getAccStatus());
            meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
            String lastread = mtrDtsMap.get("readdate").toString();
            StringBuffer sblastread = new StringBuffer();
            try {
                // A parsed reading drops leading zeros, so "000123" shows as "123". A reading that
                // will not parse adds nothing, and only the date part is shown.
                if (Long.parseLong(mtrDtsMap.get("meterread").trim())==0)
                    sblastread.append("0");
                else
                    sblastread.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
            } catch (Exception e) {

            }
            // read date arrives as yyMMdd, shown as MM/dd/yy
            sblastread.append("   ").append(lastread.substring(2, 4)).append("/").append(lastread.substring(4, 6)).append("/").append(lastread.substring(0, 2));

            lastReadng.setText(sblastread.toString());
            // Status 6 shows readTypeStatus; any other status shows displaystatus.
            if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus"))==6) {
                mtrStats.setText(mtrDtsMap.get("readTypeStatus"));
            }
            else {
                mtrStats.setText(mtrDtsMap.get("displaystatus"));
            }
            // The field is disabled so that only the date picker can change it; it starts at
            // today's date.
            mtrDate.setEnabled(false);
            LinearLayout.LayoutParams myLayoutParams;
            LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.mtrRdBxs);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
            Date date = new Date();
            mtrDate.setText(dateFormat.format(date));

            // One LayoutParams object is shared by every box, so each box gets the same size.
            myLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Sizes are in dp and are multiplied by screen density: at density 2.0 a box is 60 px
            // high and 70 px wide, with a 4 px left margin.
            scale = getActivity().getResources().getDisplayMetrics().density;
            n = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
            mtrBoxes = new EditText[n];
            // Each box accepts a single digit, so n boxes hold a reading of up to n digits.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(1);

            // Resets the static date fields to today to match the text in mtrDate.
            final Calendar cal=Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

            // call DatePickerFragment on click of button
            datePick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any open picker is dismissed first, so that repeated taps never leave two
                    // dialogs showing.
                    if (picker != null) {
                        picker.dismiss();
                    }
                    picker = new DatePickerFragment();
                    picker.show(getFragmentManager(), "datePicker");

                }

            });

            for(int i=0;i<n;i++ ) {
                mtrBoxes[i] = new EditText(getActivity());
                // The ids are 0 to n-1, matching the index in mtrBoxes.
                mtrBoxes[i].setId(i);
                mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                mtrBoxes[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));
                myLayoutParams.height = (int) (30 * scale);
                myLayoutParams.width = (int) (35 * scale);
                myLayoutParams.leftMargin = (int) (2 * scale);
                mtrBoxes[i].setPadding((int)(1 * scale),(int)(1 * scale),(int)(1 * scale),(int)(1 * scale));
                mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                mtrBoxes[i].setFilters(FilterArray);
                mtrBoxes[i].setTextColor(Color.parseColor("#1A5884"));
                mtrBoxes[i].setLayoutParams(myLayoutParams);
                ll.addView(mtrBoxes[i]);
            }
            // Each watcher keeps its index so that it can move focus to the next box.
            for(int k=0;k<n;k++) {
                mtrBoxes[k].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes,k));

            }

        } catch(Exception e ) {
            e.printStackTrace();
        }



    }

    void initComps(View rootView) {
        metrboxnbtnLayout=(RelativeLayout)rootView.findViewById(R.id.meterboxesLyout);

        acctNo= (TextView) rootView.findViewById(R.id.ActNoVal);
        SrvAddrs= (TextView) rootView.findViewById(R.id.SrvAddrVal);
        acctStats= (TextView) rootView.findViewById(R.id.acctStatusVal);
        meterNo= (TextView) rootView.findViewById(R.id.meterVal);
        lastReadng= (TextView) rootView.findViewById(R.id.lastReadingVal);
        mtrStats= (TextView) rootView.findViewById(R.id.mtrReadStats);
        mtrDate= (EditText) rootView.findViewById(R.id.dateVal);
        datePick= (Button) rootView.findViewById(R.id.datePicker);
        submit= (Button) rootView.findViewById(R.id.submit);
        lastReadingTxt = (TextView) rootView.findViewById(R.id.lastReading);
        // With any status other than 6 or 7, the dial boxes, the submit row and the last reading
        // are hidden, and only the status text is shown.
        if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus"))!=7 && Integer.parseInt(mtrDtsMap.get("meterreadingstatus"))!=6) {
            metrboxnbtnLayout.setVisibility(View.GONE);
            mtrStats.setTextColor(Color.parseColor("#C00000"));
            lastReadingTxt.setVisibility(View.INVISIBLE);
            lastReadng.setVisibility(View.INVISIBLE);
        }


        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sbmtrreading joins the digits and skips empty boxes. sbmtrreadings puts a space
                // in place of each empty box, so that gaps can be found.
                StringBuffer sbmtrreading=new StringBuffer();
                StringBuffer sbmtrreadings=new StringBuffer();

                for (int x=0;x<n;x++){
                    sbmtrreading.append(mtrBoxes[x].getText().toString());
                    if(mtrBoxes[x].getText().toString() == null || mtrBoxes[x].getText().toString().trim().equals("") )
                        sbmtrreadings.append(" ");
                    else
                        sbmtrreadings.append(mtrBoxes[x].getText().toString());
                }
                // Empty input, or more digits than a long can hold, leaves this at 0, so the
                // reading is then treated as missing.
                long mtrreading=0;
                try {
                    mtrreading = Long.parseLong(sbmtrreading.toString());
                } catch(Exception e ){

                }
                if(mtrDate.getText().toString() == null || mtrDate.getText().toString().trim().equals("")) {
                    new AlertBoxes().alertUtil(getActivity(), "Read Date: The date should nt be empty.");
                } else {
                    // An all-zero reading such as "0000" parses to 0 and is rejected like an empty
                    // one.
                    if(sbmtrreading.toString().trim() == null || sbmtrreading.toString().trim().equals("")||mtrreading==0) {

                        new AlertBoxes().alertUtil(getActivity(), "Meter Reading: You must enter a meter reading for the account to be estimated.");
                        mtrBoxes[0].requestFocus();

                    } else {
                        // Leading blanks are dropped first, so a space here means an empty box
                        // after a filled one. Example: with 4 dials, "12 4" and "12" followed by
                        // two empty boxes are rejected, while two empty boxes and "34" give "34".
                        if(sbmtrreadings.toString().replaceAll("^ +", "").contains(" ")) {

                            new AlertBoxes().alertUtil(getActivity(), "Meter Reading: Invalid meter reading format for account.");
                            mtrBoxes[0].requestFocus();

                        } else {
                            // The reading is sent as typed, leading zeros included, and the date
                            // as its MM/dd/yy text.
                            final HashMap<String,Object> dataValues=new HashMap<String, Object>();

                            dataValues.put("mbrsep",mbrsep);
                            dataValues.put("mtrRdngDt",mtrDate.getText().toString());
                            dataValues.put("mtrRdng",sbmtrreading.toString());
                            dataValues.put("position",pos);
                            dataValues.put("demandacct",mtrDtsMap.get("demandacct"));
                            dataValues.put("readType",mtrDtsMap.get("readtype"));


                            // A missing or empty service address is sent as "".
                            if(mtrDtsMap.get("meterreadingsvcaddr") != null && !mtrDtsMap.get("meterreadingsvcaddr").isEmpty())
                                dataValues.put("srvcAddrs",mtrDtsMap.get("meterreadingsvcaddr"));
                            else
                                dataValues.put("srvcAddrs", "");

                            dataValues.put("meterReadStatus",mtrDtsMap.get("meterreadingstatus"));


                            EstimateBillService estimatebillservice = new EstimateBillService(getActivity(), dataValues);
                            estimatebillservice.execute();
                        }
                    }
                }
            }

        });

    }  //end of initComp()


    /**
     * Builds a Date from the static year, month and day with the deprecated Date(int, int, int)
     * constructor, and formats it as MM/dd/yy. The field is enabled only for the update and is
     * disabled again at once.
     */
    static void updateDate(){

        String strmtrDate=String.valueOf(year);

        if (strmtrDate.length()==4){
            strmtrDate=strmtrDate.substring(2, 4);
        }

        mtrDate.setEnabled(true);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        Date date=new Date(year, month, day);
        mtrDate.setText(dateFormat.format(date));
        mtrDate.setEnabled(false);
    }


    /**
     * Static, so it can be recreated by the fragment manager; it reaches the screen only through
     * the static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar calderID=Calendar.getInstance();;
            int year=calderID.get(Calendar.YEAR);
            int month=calderID.get(Calendar.MONTH);
            int day=calderID.get(Calendar.DAY_OF_MONTH);
            // The picker opens on the date now shown; if that text will not parse, it opens on
            // today.
            String mtrReadDate = mtrDate.getText().toString();
            if (mtrReadDate != null && mtrReadDate.length() > 0){
                SimpleDateFormat readDate=new SimpleDateFormat("MM/dd/yy", Locale.US);
                try {
                    Date date=readDate.parse(mtrReadDate);
                    calderID.setTime(date);
                    year=calderID.get(Calendar.YEAR);
                    month=calderID.get(Calendar.MONTH);
                    day=calderID.get(Calendar.DAY_OF_MONTH);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // On API 24 only, a Material light alert theme is passed to the dialog.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
                return new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, this, year, month, day);
            else {
                return new DatePickerDialog(getActivity(), this, year, month, day);
            }
        }

        /**
         * Rejects a date more than mtrAvlDays before today or one after today, and otherwise shows
         * it through updateDate. The day count is computed the same way as in dateListener.
         */
        @Override
        public void onDateSet(DatePicker view, int yearV, int monthV, int dayV) {

            final Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            Calendar currentDate = new GregorianCalendar();
            Calendar selectdate = new GregorianCalendar();
            selectdate.setTimeInMillis(currentDate.getTimeInMillis());

            /* SET CALENDAR INFORMATION */
            selectdate.set(yearV, monthV, dayV);
            /* GET CURRENT TIME IN MILLISECONDS
             * SUBTRACT SELECTED DATE
             * CONVERT TO DAYS */
            long diff = currentDate.getTimeInMillis() - selectdate.getTimeInMillis();
            long days = diff / (24 * 60 * 60 * 1000);

            year=yearV;
            month=monthV;
            day=dayV;

            // Reject dates too far in the past or in the future
            if(days>mtrAvlDays) {
                new AlertBoxes().alertUtil(getActivity(), "Read"+" Date: Date should not be less than " + mtrAvlDays + " days from current date.");
            } else if (selectdate.after(currentDate)){
                new AlertBoxes().alertUtil(getActivity(), "Read"+" Date: Date should not be greater than current date.");
            } else {
                updateDate();
            }

        }

    }  //end of Datepicker Class


    /**
     * Stores the activity in a static field before the super call.
     */
    @Override
    public void onAttach(Activity activity){
        activity_ref = activity;
        super.onAttach(activity);
    }

    /**
     * Looks up each listed tag in the meter data string with UtilMethods.getTheNodeValue. A lookup
     * that throws stores "" for that tag. Later Integer.parseInt calls on such empty values throw,
     * and they end setup early.
     */
    void putDataintoMap(String meterReading) {
        String[] names = new String[]{
                "meterreadingmbrsep",
                "meterreadingstatus",
                "meterreadingdials",
                "meterreadinghireading",
                "meterreadingloreading",
                "meterreadingmeter",
                "meterreadingsvcaddr",
                "readdate",
                "readtype",
                "demandacct",
                "buffer",
                "displaystatus",
                "noofdays",
                "meterread",
                "readTypeStatus"
        };
        mtrDtsMap = new HashMap<String, String>();
        UtilMethods utilMethods = new UtilMethods(getActivity());
        for (int i = 0; i < names.length; i++) {
            try {
                String meterReadData = utilMethods.getTheNodeValue(meterReading,
                        names[i]);
                mtrDtsMap.put(names[i], meterReadData);
            } catch (Exception e) {
                mtrDtsMap.put(names[i], "");
            }
        }
    }

    private class MetrBoxTextWatcher implements TextWatcher {
        int index;
        EditText[] mtrBoxes;

        MetrBoxTextWatcher(EditText[] mtrBoxes,int k){
            this.mtrBoxes=mtrBoxes;
            index=k;

        }
        @Override
        public void afterTextChanged(Editable arg0) {
            // Once a box gets a digit, focus moves to the next box; the last box keeps focus, and
            // clearing a box never moves focus.
            if(mtrBoxes[index].getText().length() > 0 && index < mtrBoxes.length - 1)
                mtrBoxes[index+1].requestFocus();
            }
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    }   //end of meter textWatcher

    /**
     * Tries the nodes "edit", "message", "fullMessage" and "data" in that order, and moves on only
     * when a lookup throws. After that it strips the data tags and looks for "message". If the
     * text does not contain "data", displayMsg stays "" and an empty alert is shown. The fixed
     * failure text appears only when that last lookup throws.
     */
    void handleEditMsgs(String message){   //Created for handling edit messages

        String displayMsg="";
        UtilMethods utilMethods = new UtilMethods(getActivity());
        try {
            displayMsg = utilMethods.getTheNodeValue(message,
                    "edit");
        } catch (Exception e) {
            try {
                displayMsg = utilMethods.getTheNodeValue(message,
                        "message");
            } catch (Exception e1) {
                try {
                    displayMsg = utilMethods.getTheNodeValue(message,
                            "fullMessage");
                } catch (Exception e2) {
                    try{
                        displayMsg = utilMethods.getTheNodeValue(message,
                                "data");
                    } catch (Exception e3) {
                        try{
                            if(message.contains("data")) {
                                String messDataNd = message.replace("<data>", "");
                                messDataNd = messDataNd.replace("</data>", "");
                                displayMsg = utilMethods.getTheNodeValue(messDataNd,
                                        "message");
                            }

                        } catch (Exception e4) {
                            displayMsg = "Communication failure with Server. Please try later.";
                        }
                    }
                }
            }
        }
        new AlertBoxes().alertUtil(getActivity(),displayMsg);
    }


}
