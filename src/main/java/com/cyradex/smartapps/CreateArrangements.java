/*
 * Shows a read-only summary of a proposed payment arrangement for one account and lets the user
 * submit it or go back. onCreateView reads the account key and list position from the arguments
 * and copies them into intntValues. It then loads the shared arrangement rules object, fills the
 * summary fields and binds an adapter that lists each installment's number, due date and amount.
 * The okay listener passes intntValues to PaymentArrangementService. The cancel listener builds a
 * new AccountInfo fragment from the same two values and hands control to MainActivity. Both
 * listeners read intntValues, so they depend on onCreateView having run first.
 */
package com.cyradex.smartapps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.Data.Account;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.InstallmentSchedulePojo;
import com.cyradex.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.cyradex.smartapps.services.PaymentArrangementService;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CreateArrangements extends Fragment {

    public String viewL = null;
    /**
     * Account key from the "mbrsep" argument; it is shown in the header and forwarded to both the
     * service and the account screen.
     */
    public String mbrsep = null;
    /**
     * List position from the "position" argument; it stays 0 if no arguments were ever supplied.
     */
    public int pos;
    DecimalFormat formatter;
    private TableRow arrangmntFeeLay;
    private TextView arrangemntAmountVal,arrgmntFeeVal,totInstllmntAmtVal,
                totamountDueVal, remaningBalVal,totamountDue;
    private EditText noOfInstallmntsVal;
    private ListView createArrangementsListView;
    private Button okay, cancel;
    /**
     * Stays 0.0 unless the arrangement amount exactly equals the account balance or the past-due
     * amount (see onCreateView).
     */
    private double arrangemntAmtDue = 0.0;
    /**
     * Rebuilt on each onCreateView with keys "mbrsep" and "position"; it is the only state the two
     * button listeners share.
     */
    private HashMap<String, Object> intntValues;
    private AppSettingsPOJO appSettings;
    private PaymentArrangementsWithRulesInfo payArrangementsWithRules;

    // Method calls when cancel button is pressed
    private OnClickListener cancelListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Redirect screen to account information.
            MainActivity.fragment = new AccountInfo();
            Bundle bundleA = new Bundle();
            bundleA.putString("mbrsep", intntValues.get("mbrsep").toString());
            // The cast works because pos was autoboxed to an Integer when it was put into the map.
            bundleA.putInt("position", (Integer) intntValues.get("position"));
            MainActivity.fragment.setArguments(bundleA);
            // The new fragment and its arguments are stored in the static field before
            // arrangeMenu2 is called, so they are already in place when it runs.
            MainActivity.arrangeMenu2();
        }
    };

    // Method calls when okay button is pressed
    private OnClickListener okayListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The service gets the same map that cancel reads, plus a context string telling it
            // which request to make.
            new PaymentArrangementService(getActivity(), intntValues, "CreatePaymentArrangementByArrangemnetContext").execute();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        appSettings = AppSettingsPOJO.getAppSetings();
        // Records this screen in the process-wide static, using SCREEN_CREATE_ARRANGEMENTS (11).
        Account.currentActivity = Account.SCREEN_CREATE_ARRANGEMENTS;
        // Read bundle values
        Bundle bundelData = getArguments();
        // Without arguments, mbrsep and pos keep whatever values they already held, which start as
        // null and 0.
        if(bundelData!=null)
        {
            mbrsep =  bundelData.getString("mbrsep");
            pos = bundelData.getInt("position");
        }
        try{
            intntValues = new HashMap<String, Object>();
            intntValues.put("mbrsep",mbrsep);
            intntValues.put("position",pos);
        }catch (Exception  e) {
        }

        try {
            // Replaces the main thread's handler with one that passes uncaught exceptions on to
            // the thread group, which hands them to the default handler.
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, final Throwable e) {
                    thread.getThreadGroup().uncaughtException(thread, e);
                }
            });
        }catch (SecurityException e) {
        }

        // Declare number format
        formatter = UtilMethods.getFormatter();

        // Set content view
        View view = inflater.inflate(R.layout.create_arrangements,container,false);

        // Set header texts
        ((TextView)view.findViewById(R.id.accountname)).setText("Payment Arrangement");
        ((TextView)view.findViewById(R.id.accountno)).setText(mbrsep);

        // Loaded before the adapter is attached, because getCount and getView read the
        // installments from this object.
        payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(getActivity());

        arrangmntFeeLay = ((TableRow)view.findViewById(R.id.arrangmntFeeLay));
        arrangemntAmountVal = ((TextView)view.findViewById(R.id.arrangemntAmountVal));
        arrgmntFeeVal = ((TextView)view.findViewById(R.id.arrgmntFeeVal));
        totInstllmntAmtVal =((TextView)view.findViewById(R.id.totInstllmntAmtVal));
        totamountDueVal =((TextView)view.findViewById(R.id.totamountDueVal));
        remaningBalVal = ((TextView)view.findViewById(R.id.remaningBalVal));
        noOfInstallmntsVal = ((EditText)view.findViewById(R.id.noOfInstallmntsVal));
        okay = ((Button)view.findViewById(R.id.okay));
        cancel = ((Button)view.findViewById(R.id.cancel));
        totamountDue = ((TextView)view.findViewById(R.id.totamountDue));

        // Create list view object for displaying breakup details
        createArrangementsListView = (ListView)view.findViewById(R.id.createArrangementsList);

        // Set adapter to list view
        createArrangementsListView.setAdapter(new CreateArrangementDtlsListAdapter());

        // Uses exact double equality to pick which amount is due. Example: arrangement 150.00 and
        // balance 150.00 gives 150.00. Arrangement 80.00, balance 150.00 and past due 80.00 gives
        // 80.00. If neither matches, 0.0 is shown. When both match, the balance branch wins.
        if(payArrangementsWithRules.getArrangementAmount()==payArrangementsWithRules.getAccountBalance()){
            arrangemntAmtDue = payArrangementsWithRules.getAccountBalance();
        }else if(payArrangementsWithRules.getArrangementAmount()==payArrangementsWithRules.getPastDueAmount()){
            arrangemntAmtDue = payArrangementsWithRules.getPastDueAmount();
        }
        arrangemntAmountVal.setText(formatter.format(arrangemntAmtDue));

        // A fee of zero or less hides the whole fee row instead of showing 0.00.
        if(payArrangementsWithRules.getArrangementFee()>0.0){
            arrgmntFeeVal.setText(formatter.format(payArrangementsWithRules.getArrangementFee()));
        }else{
            arrangmntFeeLay.setVisibility(View.GONE);
        }

        // The installment count is written as text; appending "" turns the int into a String.
        noOfInstallmntsVal.setText(payArrangementsWithRules.getInstallments().size()+"");
        // Shows the raw arrangement amount, while the total-due field below shows the matched
        // amount, which can be 0.0.
        totInstllmntAmtVal.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));
        totamountDueVal.setText(formatter.format(arrangemntAmtDue));
        // Setting param614 equal to 1 switches the label text; any other value keeps "Total Amount
        // Due:".
        if(appSettings.getParam614()==1){
            totamountDue.setText("Total Arrangement Amount: ");
        }else{
            totamountDue.setText("Total Amount Due:");
        }
        // Written as a literal string, not through the formatter.
        remaningBalVal.setText("0.00");

        // To process okay button
        okay.setOnClickListener(okayListener);

        // To process cancel button
        cancel.setOnClickListener(cancelListener);

        return view;
    }

    /**
     * Creates one row per installment and locates rows by position only; getItem and getItemId
     * return constants.
     */
    public class CreateArrangementDtlsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return payArrangementsWithRules.getInstallments().size()
                    ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only when no recycled row is passed in; a
            // recycled row gives back its holder from the tag.
            if(convertView==null) {
                LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.create_arrngmnts_list, parent, false);
                holder = new ViewHolder();
                holder.installmentTxt = (TextView) convertView.findViewById(R.id.installmentTxt);
                holder.instllmntDueDt = ((EditText) convertView.findViewById(R.id.instllmntDueDt));
                holder.amountDueText = (EditText) convertView.findViewById(R.id.amountDueText);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The element at this position is cast to InstallmentSchedulePojo, so the installments
            // list must hold only that type.
            InstallmentSchedulePojo installment = (InstallmentSchedulePojo) payArrangementsWithRules.getInstallments().get(position);

            // The last row is labelled "Final" and earlier rows get 1-based numbers. Three
            // installments give "1", "2", "Final"; a single installment gives just "Final".
            if(payArrangementsWithRules.getInstallments().size() ==
                    (position+1)){
                holder.installmentTxt.setText("Final");
            }else{
                holder.installmentTxt.setText((position+1)+"");
            }
            // An unparseable date turns into an empty string (see getFormatedDate).
            holder.instllmntDueDt.setText(getFormatedDate(installment.getDate()));
            holder.amountDueText.setText(formatter.format(installment.getAmount()));
            return convertView;
        }
    }


    /**
     * Cached in each row's tag, so recycled rows skip repeated findViewById calls.
     */
    static class ViewHolder {
        TextView installmentTxt;
        EditText instllmntDueDt;
        EditText amountDueText;
    }

    // Returns formatted date
    private String getFormatedDate(String dateString){
        // Returned unchanged when trimming, splitting or parsing throws, so callers get "" on
        // failure.
        String formattedDate = "";
        try{
            SimpleDateFormat sdf2, sdf3;
            sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
            // Drops everything from the first '+' onward (such as a timezone offset) and then
            // parses the rest as year-month-day 'T' hour:minute:second.
            Date formattedDate1 = sdf2.parse(dateString.trim().split("\\+")[0].trim());

            // Output is month/day/year, for example 03/05/2024 style, using the device's default
            // locale.
            sdf3 = new SimpleDateFormat("MM/dd/yyyy");
            formattedDate = sdf3.format(formattedDate1);
        }catch(Exception e){
            e.printStackTrace();
        }
        return formattedDate;
    }
}
