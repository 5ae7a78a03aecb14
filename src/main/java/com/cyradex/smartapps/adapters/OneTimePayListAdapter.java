/*
 * Builds one row per account map for scheduling one-time payments. Each row has a checkbox, an
 * account number, a pay-date field that opens a date picker, and an amount field that opens an
 * amount popup. Edits are written back into that row's HashMap under "otpaymentdate" and
 * "otpaymentamt". The date flow runs through static fields: a click stores the target EditText and
 * map in finalPayDate and finalPayItem and sets endDate. DatePickerFragment then seeds the dialog
 * from that field, and dateListener checks the chosen date against today and the maximum days from
 * AppSettingsPOJO before storing it. The caller must assign fragmgr before any date field is
 * clicked.
 */
package com.cyradex.smartapps.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class OneTimePayListAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> oneTimePayListItems;
    /**
     * Static so that the static dateListener can show alerts. Each new adapter replaces it for
     * every instance.
     */
    static Context cntxt;
    String payType;
    /**
     * Holds the payment date currently being picked. The static dateListener reads it.
     */
    HashMap<String,String> autoPayValsChng = null;
    public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
    DecimalFormat formatter;
    private DatePickerFragment picker = null;
    String[] autopaydate;
    ArrayList oneTimePayDtList;
    /**
     * Holds the field whose date is being picked, set by the row click and read by the picker and
     * the listener.
     */
    public static EditText finalPayDate;
    /**
     * Holds the row map that receives the chosen date as "otpaymentdate".
     */
    static HashMap<String, String> finalPayItem;
    /**
     * This is not set inside the adapter, so it must be assigned from outside before a pay-date
     * field is tapped.
     */
    public static FragmentManager fragmgr;
    private static final int SHOW_DATE_PICK = 1;
    static int year;
    static int month;
    static int day;
    public static boolean[] orignlChecks;
    ArrayAdapter<?> dateAdapter;
    /**
     * Set to true by a pay-date click and reset to false once dateListener has handled a choice.
     * While it is false, the fragment ignores the field's text and the listener does nothing.
     */
    static boolean endDate;
    LayoutInflater inflater;
    static AlertBoxes alertUtil;
    /**
     * Static so that dateListener can read the maximum number of days ahead for a payment.
     */
    private static AppSettingsPOJO appSettings;

    public OneTimePayListAdapter(ArrayList<HashMap<String, String>> oneTimePayListItems,
                                 Context context, String paytype,
                                 ArrayAdapter<String> dAdapter,
                                 LayoutInflater inflaterTemp) {
        super();
        this.oneTimePayListItems = oneTimePayListItems;
        cntxt = context;
        payType = paytype;
        autoPayListValsAftrChng = new ArrayList<>();
        // Holds a blank entry followed by the days "01" through "28".
        autopaydate = new String[]{"", "01", "02", "03",
                "04", "05", "06", "07", "08", "09", "10",
                "11", "12", "13", "14", "15", "16", "17",
                "18", "19", "20", "21", "22", "23", "24",
                "25", "26", "27", "28"};
        oneTimePayDtList = new ArrayList();
        dateAdapter = dAdapter;
        inflater = inflaterTemp;
        formatter = UtilMethods.getFormatter();
        alertUtil = new AlertBoxes();
        appSettings = AppSettingsPOJO.getAppSetings();
    }

    @Override
    public int getCount() {
        return oneTimePayListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View custList = null;

        try {

            // A new row is inflated on each call and the recycled view v is ignored.
            custList = inflater.inflate(R.layout.onetimepayment_list_item, parent, false);
            final CheckBox chbx1 = (CheckBox) custList.findViewById(R.id.bcheck);
            TextView tv1 = (TextView) custList.findViewById(R.id.accountno);
            final EditText et2 = (EditText) custList.findViewById(R.id.onetimedateval);
            // Touch does not give the field focus, so a tap runs the click listener that opens the
            // date picker instead of text entry.
            et2.setFocusableInTouchMode(false);
            et2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the target field and row map to the static picker code, because
                    // DatePickerFragment and dateListener cannot reach this row directly.
                    finalPayDate = et2;
                    finalPayItem = oneTimePayListItems.get(position);
                    endDate = true;
                    // Closes any picker already open before a new one is shown, so only one is
                    // active at a time.
                    if (picker != null)
                        picker.dismiss();
                    picker = new DatePickerFragment();
                    picker.show(fragmgr, "datePicker");
                }
            });

            new UtilMethods(cntxt);
            final HashMap<String, String> listitem = oneTimePayListItems.get(position);
            tv1.setText(listitem.get("mbrsep"));
            Collections.addAll(oneTimePayDtList,autopaydate);
            try {
                // Dates are stored as MM-dd-yyyy and shown with slashes. A missing value throws,
                // and the catch leaves the field empty.
                et2.setText(listitem.get("otpaymentdate").replaceAll("-", "/"));
            } catch (Exception e) {

            }
            final EditText et3 = (EditText) custList.findViewById(R.id.maxamounttopay);
            et3.setFocusableInTouchMode(false);
            // With input type NULL no keyboard appears, so the amount can change only through the
            // popup.
            et3.setInputType(InputType.TYPE_NULL);
            try {
                // A missing or unparsable amount is shown as "0.00".
                et3.setText(formatter.format(Double.parseDouble(listitem.get("otpaymentamt"))));
            } catch (Exception e) {
                et3.setText("0.00");
            }
            // Each row builds its own amount popup, which shares the row's listitem and et3
            // through the closures below.
            final Dialog amtPopup = new Dialog(cntxt);
            amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            amtPopup.setContentView(R.layout.thresholdpopup);
            amtPopup.setCancelable(true);
            final Button btn1 = (Button) amtPopup.findViewById(R.id.Btn1);
            Button btn2 = (Button) amtPopup.findViewById(R.id.Btn2);
            if (Data.Account.xlargeScreen) {
                Button tHeading = (Button) amtPopup.findViewById(R.id.tresholdHeading);
                tHeading.setText("Amt to Pay");
            }
            final EditText amtVal = (EditText) amtPopup.findViewById(R.id.thresholdedit);
            amtVal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
            new AlertBoxes();
            btn2.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amtPopup.dismiss();
                }
            });

            btn1.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String amtChrSeq = amtVal.getText().toString();
                        // Commas are removed first, because the field is prefilled with formatted
                        // text such as "1,234.50". Empty input changes nothing and just closes the
                        // popup.
                        amtChrSeq = amtChrSeq.replace(",", "");
                        if (amtChrSeq.length() > 0) {
                            // A lone "." is stored as zero. The early return skips the dismiss
                            // call, so the popup stays open.
                            if ((amtChrSeq.equals(".")) && (amtChrSeq.length() == 1)) {
                                et3.setText("0.00");
                                listitem.put("otpaymentamt", "0");
                                return;
                            } else {
                                // whole numbers are entered in cents
                                if (!amtChrSeq.contains(".")) {
                                    // Input without a decimal point is read as cents. For example,
                                    // "1250" becomes 12.5, is shown formatted, and is stored as
                                    // "12.5".
                                    double d = (Double.parseDouble(amtChrSeq)) / 100.0;
                                    et3.setText(formatter.format(d));
                                    listitem.put("otpaymentamt", String.valueOf(d));
                                } else {
                                    et3.setText(formatter.format(Double.parseDouble(amtChrSeq)));
                                    // Input with a decimal point is stored exactly as typed, minus
                                    // the commas.
                                    listitem.put("otpaymentamt", amtChrSeq);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    amtPopup.dismiss();

                }
            });


            et3.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup opens with the currently displayed, formatted amount.
                    amtVal.setText(et3.getText().toString());
                    amtPopup.show();
                }
            });

            // An autochargecd of 3 or more disables the whole row and blanks its fields. A
            // non-numeric code throws NumberFormatException, which the outer catch absorbs, so the
            // row is returned partly set up.
            if ((listitem.get("autochargecd") != null) && (Integer.parseInt(listitem.get("autochargecd")) >= 3)) {
                chbx1.setChecked(false);
                chbx1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et2.setText("");
                et3.setText("0.00");
            } else if (payType.equals("CC") && listitem.get("autochargecd") != null && Integer.parseInt(listitem.get("autochargecd")) == 1) {
                chbx1.setChecked(true);
            } else if (payType.equals("CC") && listitem.get("autochargecd") != null &&
                    (Integer.parseInt(listitem.get("autochargecd")) == 2 || Integer.parseInt(listitem.get("autochargecd")) == 0)) {
                et2.setText("");
                et3.setText("0.00");
                chbx1.setChecked(false);
            } else if (payType.equals("EC") && listitem.get("autochargecd") != null &&
                    (Integer.parseInt(listitem.get("autochargecd")) == 1 || Integer.parseInt(listitem.get("autochargecd")) == 0)) {
                et2.setText("");
                et3.setText("0.00");
                chbx1.setChecked(false);
            } else if (payType.equals("EC") && listitem.get("autochargecd") != null && Integer.parseInt(listitem.get("autochargecd")) == 2) {
                chbx1.setChecked(true);
            }
            if (Data.Account.xlargeScreen) {
                // Every second row, at 0-based positions 1, 3 and so on, gets a shaded background.
                // On xlarge screens that background is also made mostly transparent with alpha 30
                // out of 255.
                if ((position + 1) % 2 == 0) {
                    custList.setBackgroundColor(Color.parseColor("#1A5884"));
                    custList.getBackground().setAlpha(30);
                }
            } else {
                if ((position + 1) % 2 == 0) {
                    custList.setBackgroundColor(Color.parseColor("#DBE5F1"));
                }
            }
        } catch (Exception e) {

        }
        return custList;
    }

    public class DDes implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return String.valueOf(
                    source != null
                            && source.equals("")
                            && !((String) source).contains(".") ?
                            Double.valueOf(Double.parseDouble(source.toString()) / 100.0)
                            : null);
        }
    }

    /**
     * Opens the date picker. It starts on the date in finalPayDate when endDate is set and the
     * text parses as MM/dd/yyyy. Otherwise it starts on today.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();

            if (endDate) {
                String finalDate = finalPayDate.getText().toString();
                if (finalDate != null) {
                    if (finalDate.length() > 0) {
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                            Date date = format.parse(finalDate);
                            c.setTime(date);
                        } catch (ParseException e) {
                            // An unparsable date is logged and the picker falls back to today.
                            e.printStackTrace();
                        }
                    }
                }
            }

            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Android 7.0 gets an explicitly themed dialog
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
                return new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day);
            } else {
                // Both dialogs report to the static dateListener, not to this fragment's own
                // onDateSet.
                return new DatePickerDialog(getActivity(), dateListener, year, month, day);
            }
        }

        /**
         * This callback is not passed to either dialog, so it does not handle the date the user
         * picks.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar.getInstance();
        }
    }

    /**
     * Checks a picked date in two steps and then stores it. The month is 0-based. First, any date
     * on or before today is rejected: if today is the 10th, the 10th is rejected and the 11th
     * passes. Second, the date must fall on or before today plus getMaxOneTimePaymentDays. Only a
     * date that passes both checks is written to the field and the row map.
     */
    private static DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            final Calendar c = new GregorianCalendar();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH);
            int curDay = c.get(Calendar.DAY_OF_MONTH);

            // latest allowed payment date
            final Calendar c1 = Calendar.getInstance();
            c1.add(Calendar.DATE, appSettings.getMaxOneTimePaymentDays());
            int maxYear = c1.get(c1.YEAR);
            int maxMonth = c1.get(c1.MONTH);
            int maxDay = c1.get(c1.DAY_OF_MONTH);

            if (endDate) {
                if (year <= curYear) {
                    if ((year != curYear) || (month <= curMonth)) {
                        if (!(((year == curYear) && (curMonth == month)) && (day > curDay))) {
                            alertUtil.alertUtil(cntxt,"Pay Date: Please select future payment date.");
                            finalPayDate.requestFocus();
                            // endDate is reset before returning, so a rejected date must be picked
                            // again through a new click.
                            endDate = false;
                            return;
                        }
                    }
                }
                if (year <= maxYear) {
                    if ((year != maxYear) || (month <= maxMonth)) {
                        if (!(((year == maxYear) && (maxMonth == month)) && (day > maxDay))) {
                            // The month is converted to 1-based and both parts are zero-padded.
                            // For example, month 2 and day 5 become "03" and "05", which are shown
                            // as 03/05/year and stored as 03-05-year.
                            String date_month = (month + 1 <= 9) ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1);
                            String date_day = (day <= 9) ? "0" + String.valueOf(day) : String.valueOf(day);
                            finalPayDate.setText(date_month + "/" + date_day + "/" + year);
                            finalPayItem.put("otpaymentdate", date_month + "-" + date_day + "-" + year);
                        } else {
                            alertUtil.alertUtil(cntxt,"Pay Date: The payment date cannot be more then " +
                                    appSettings.getMaxOneTimePaymentDays() + " days from today.");
                            finalPayDate.requestFocus();
                        }
                    } else {
                        alertUtil.alertUtil(cntxt,"Pay Date: The payment date cannot be more then " +
                                appSettings.getMaxOneTimePaymentDays() + " days from today.");
                        finalPayDate.requestFocus();
                    }
                } else {
                    alertUtil.alertUtil(cntxt,"Pay Date: The payment date cannot be more then " +
                            appSettings.getMaxOneTimePaymentDays() + " days from today.");
                    finalPayDate.requestFocus();
                }
                // Reset after the range check whether the date was accepted or rejected.
                endDate = false;
            }
        }
    };
}
