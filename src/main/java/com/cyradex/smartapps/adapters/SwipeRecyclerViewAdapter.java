/*
 * Binds each account member of an AccountDtls into a swipeable list row that shows balances,
 * status, the due date and meter, plus quick-link buttons picked from the configured quick links
 * enabled for that row; links that don't fit go into a per-row caption list that a dialog shows.
 * Row taps, quick-link buttons and dialog entries all end in navigateToScreen, which resolves a
 * MenuActionType and then starts an activity, runs a background service, or, for account info,
 * fetches invoices before ViewAccountInfo opens the screen. The chosen row is copied into several
 * static holders (MainActivity.pos, Data.Account.position, CountTimer.pos and the AccountDtls
 * position), and MainActivity screen flags record which screen is wanted. Many navigation branches
 * read MainActivity.pos instead of their argument, so callers must set it to the tapped row first.
 */
package com.cyradex.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.AccList;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.ServiceListeners.InvoiceListListener;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.UserIdFragment;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.InvoiceListData;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.services.AccLedgerServices;
import com.cyradex.smartapps.services.ArrangementsServices;
import com.cyradex.smartapps.services.BPPMaintainance;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.ENotificationsServices;
import com.cyradex.smartapps.services.LevelizedBillingServices;
import com.cyradex.smartapps.services.PaymentArrangementService;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.MenuUtils;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.PaymentProfile_xlarge;
import com.cyradex.smartapps.xlarge.UsageGraphs_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
    private Context mContext;
    /**
     * The overflow dialog built by createNshowDialog; kept in a field so its item listener and the
     * user-id callback can dismiss it.
     */
    Dialog devcNamedialog;
    boolean navToUsage = false;
    /**
     * Invoice data loaded after a GetInvoices request completes, reread in invoiceDataListener
     * before the account info screen opens.
     */
    private InvoiceListData invoiceListData;
    /**
     * Captions of the overflow dialog currently being built; the dialog's item listener indexes
     * this array with the tapped list position.
     */
    String[] values = null;
    private AccountDtls accountdtls;
    /**
     * Shared MainActivity intent, recreated each time a view holder is created and replaced in
     * ViewAccountInfo's phone branch; setIntentData adds extras to whichever instance is current.
     */
    Intent intent = null;
    private AppSettingsPOJO appSettings;
    /**
     * Holds one caption list per row, stored at the row's adapter position when it is bound and
     * looked up by adapter position in createNshowDialog. A rebind replaces that row's entry.
     */
    ArrayList<ArrayList<String>> moreOptList;
    private UtilMethods utilMethods;
    private MenuConfigs_Navigations menuConfigsNavigations;
    /**
     * Direct-debit status of the row being bound; only read inside onBindViewHolder right after it
     * is set.
     */
    double dm_status;
    /**
     * Told of each row tap before the row's account info is fetched; the phone account list sets
     * it.
     */
    public AdapterView.OnItemClickListener rowClickListener;

    /**
     * Keeps the context for inflating, dialogs and starting activities, and reads the app settings
     * once; the quick-link list is read again from these settings on each bind.
     */
    public SwipeRecyclerViewAdapter(Context context, AccountDtls accountdtls) {
        this.mContext = context;
        this.accountdtls = accountdtls;
        navToUsage = false;
        appSettings = AppSettingsPOJO.getAppSetings();
        moreOptList = new ArrayList<>();
        utilMethods = new UtilMethods(mContext);
        this.menuConfigsNavigations = new MenuConfigs_Navigations(context);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acc_list_item, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new MainActivity intent replaces the shared field on every holder creation, so extras
        // added earlier by setIntentData are dropped.
        intent = new Intent(mContext, MainActivity.class);
        return new SimpleViewHolder(view);
    }

    /**
     * Fills one row from the member at this position, then lays out its quick links and records
     * its overflow captions in moreOptList. The position is captured by the surface click
     * listener, so a tap uses the position from the most recent bind.
     */
    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
        viewHolder.account.setText(accountdtls.getMemberList().get(position).getMemberSep());
        viewHolder.name.setText(accountdtls.getMemberList().get(position).getName());
        viewHolder.status.setText(accountdtls.getMemberList().get(position).getAccStatus());
        dm_status = accountdtls.getMemberList().get(position).getDmStatus();
        // Only statuses 0.0 and 1.0 show the DM balance; for example 2.0 hides the row or layout
        // and leaves the balance text untouched.
        if (dm_status == 0.0 || dm_status == 1.0) {
            setDMVisibleStatus(viewHolder, View.VISIBLE);
            viewHolder.dmBalance.setText(utilMethods.getFormatter().format(accountdtls.getMemberList().get(position).getDm_Balance()));
        } else {
            setDMVisibleStatus(viewHolder, View.GONE);

        }
        try {
            // A due date equal to the dash placeholder is shown blank; a null due date throws a
            // NullPointerException that is caught here, leaving the field's text unchanged.
            if (accountdtls.getMemberList().get(position).getDueDate().equals("-------")) {
                viewHolder.dueDt.setText("");
            } else {
                viewHolder.dueDt.setText(accountdtls.getMemberList().get(position).getDueDate());
            }
        } catch (NullPointerException n) {
        }
        // Balance and outage share one try block, so a null outage value after the balance is set
        // skips only the outage visibility change.
        try {
            viewHolder.bal.setText(accountdtls.getMemberList().get(position).getBalance());
            if (accountdtls.getMemberList().get(position).getOutage()) {
                viewHolder.outage.setVisibility(View.VISIBLE);
                viewHolder.outage.setText("Outage has been reported.");
            } else {
                viewHolder.outage.setVisibility(View.GONE);
            }
        } catch (NullPointerException n) {
        }
        String meterNo;
        try {
            // The meter is shown only if, after removing every "EMPTY", at least two characters
            // remain. For "EMPTY" the remainder is "" and "0" is shown; for "7" the length is 1
            // and "0" is shown; for "EMPTY12" the remainder is "12", so the original "EMPTY12" is
            // shown.
            if (!accountdtls.getMemberList().get(position).getMeter().replace("EMPTY", "").equals("") && accountdtls.getMemberList().get(position).getMeter().replace("EMPTY", "").length() > 1) {
                meterNo = accountdtls.getMemberList().get(position).getMeter();
                viewHolder.meter.setText(meterNo);
            } else {
                viewHolder.meter.setText("0");
            }
        } catch (NullPointerException n) {
        }

        try {
            // PPM fields appear only when the label and paid amount are both non-empty and the
            // trimmed status contains "PPM"; any exception, such as a null label, hides them.
            if (!accountdtls.getMemberList().get(position).getPPMPaymentLabel().isEmpty()
                    && !accountdtls.getMemberList().get(position).getPPMAmtPaid().isEmpty()
                    && accountdtls.getMemberList().get(position).getAccStatus().trim().contains("PPM")) {
                setVisibleStatus(viewHolder, View.VISIBLE);
                viewHolder.ppm_label.setText(accountdtls.getMemberList().get(position).getPPMPaymentLabel());
                viewHolder.ppm_amt_paid.setText(accountdtls.getMemberList().get(position).getPPMAmtPaid());
            } else {
                setVisibleStatus(viewHolder, View.GONE);
            }
        } catch (Exception e) {
            setVisibleStatus(viewHolder, View.GONE);
            e.printStackTrace();
        }

        //checking the menu configurations

        ArrayList<QuickLinkItem> quickLinkList = prepareQuickLinkList(position);


        // here show full account info screen
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Drag From Left
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.leftSwipeLay));
        // Drag From Right
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.rightSwipeLay));
        // A tap on the row surface first tells rowClickListener, with a null parent and the
        // position used as both position and id, then saves the show-all checkbox state and asks
        // for the account info screen.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowClickListener != null)
                    rowClickListener.onItemClick(null, viewHolder.itemView, position, position);
                readShowAllStatus();
                navigateToScreen(MenuActionType.AccountInfo.name(), position);
            }
        });

        // No enabled quick links hides every button and the more link. Nothing is stored in
        // moreOptList for this row.
        if (quickLinkList.size() == 0) {
            viewHolder.moreOptLink.setVisibility(View.GONE);
            for (int i = 0; i < Data.Account.QUICK_LINK_COUNT; i++) {
                viewHolder.quickLinkList[i].setVisibility(View.GONE);
            }
        } else {
            //number of quick links shown in the row
            int total_quick_link_count = 3;
            //whether the remaining quick links go to the more option list
            boolean showMoreOption = true;
            ArrayList<String> moreOptStrList;
            // Large screens show as many links as fit, up to QUICK_LINK_COUNT, and leave
            // showMoreOption true; because a slot is only captioned when its index is below the
            // list size, fewer than six links add no captions. Phones show exactly three links
            // when three are enabled, two links plus the more link when there are four or more,
            // and all of them when there are one or two.
            if (Data.Account.xlargeScreen) {
                total_quick_link_count = Data.Account.QUICK_LINK_COUNT;
                if (quickLinkList.size() < 6) {
                    total_quick_link_count = quickLinkList.size();
                }
            } else if (quickLinkList.size() == 3) {
                //show all three quick links without the more option
                showMoreOption = false;
            } else if (quickLinkList.size() > 3) {
                //for phones: show 2 quick links and the more option
                total_quick_link_count = 2;
            } else {
                // One or two enabled links on a phone: all are shown and none go to the overflow.
                showMoreOption = false;
                total_quick_link_count = quickLinkList.size();
            }
            // Example on a phone with five enabled links: slots 0 and 1 become buttons, slots 2 to
            // 4 add captions, and "Close" makes four entries. Only slots below QUICK_LINK_COUNT
            // are visited, so links past that count get no button and no caption.
            moreOptStrList = new ArrayList<>();
            for (int i = 0; i < Data.Account.QUICK_LINK_COUNT; i++) {
                if (i < total_quick_link_count) {
                    QuickLinkItem item = quickLinkList.get(i);
                    viewHolder.quickLinkList[i].setVisibility(View.VISIBLE);
                    // The row position is stored as a string tag; quickLinkListener parses it back
                    // to find the account.
                    viewHolder.quickLinkList[i].setTag("" + position);
                    viewHolder.quickLinkList[i].setImageResource(item.getMenuItemImgResId());
                    // The content description carries the display name that quickLinkListener
                    // passes to navigateToScreen as the action to resolve.
                    viewHolder.quickLinkList[i].setContentDescription(MenuUtils.getQuickLinkDisplayName(item.getMenuItemName()));
                    viewHolder.quickLinkList[i].setOnClickListener(quickLinkListener);

                } else {//hiding the unused button
                    viewHolder.quickLinkList[i].setVisibility(View.GONE);
                    // Captions come from the sub-menu map, not the raw name; the dialog converts
                    // them back with MenuUtils.getQuickLinkDisplayName before navigating.
                    if (showMoreOption && i < quickLinkList.size()) {
                        moreOptStrList.add(getQuickCaption(quickLinkList.get(i).getMenuItemName()));
                    }
                }

            }
            // Every stored list ends with "Close", so the dialog always has at least one entry,
            // which only dismisses it.
            moreOptStrList.add("Close");
            // Pads with nulls so set() can target this position; for example, at position 4 with
            // two entries, three nulls are added to reach size 5 and index 4 is then replaced.
            while (moreOptList.size() <= position) {
                moreOptList.add(null);
            }
            moreOptList.set(position, moreOptStrList);
            // The more link is managed only on phones; on large screens its visibility is never
            // changed here.
            if (!Data.Account.xlargeScreen) {
                if (showMoreOption) {
                    viewHolder.moreOptLink.setVisibility(View.VISIBLE);
                    viewHolder.moreOptLink.setTag("" + position);
                    viewHolder.moreOptLink.setOnClickListener(moreOptLinkListener);
                } else {
                    viewHolder.moreOptLink.setVisibility(View.GONE);
                }
            }
        }
        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);
    }

    /**
     * Shows or hides the whole PPM group as one view.
     */
    private void setVisibleStatus(SimpleViewHolder viewHolder, int visibleStatus) {
        viewHolder.ppm_fields.setVisibility(visibleStatus);
    }

    /**
     * Picks the same view that SimpleViewHolder looked up for the current screen size; the other
     * reference is never assigned.
     */
    private void setDMVisibleStatus(SimpleViewHolder viewHolder, int visibleStatus) {
        if (Data.Account.xlargeScreen)
            viewHolder.dm_bal_layout.setVisibility(visibleStatus);
        else
            viewHolder.dmBalanceRow.setVisibility(visibleStatus);

    }

    /**
     * Maps a quick-link name to its caption through the menu data's sub-menu map.
     */
    private String getQuickCaption(String displayName) {
        return (String) Menus.getMenusData().getSubMenuMap().get(displayName);
    }

    /**
     * Copies the show-all checkbox into Data.Account.showAllChk only when the checkbox exists and
     * is visible on the list screen for this screen size; otherwise the flag is cleared.
     */
    private void readShowAllStatus() {
        if (Data.Account.xlargeScreen) {
            if (AccList_xlarge.showAllChk != null && AccList_xlarge.showAllChk.getVisibility() == View.VISIBLE)
                Data.Account.showAllChk = AccList_xlarge.showAllChk.isChecked();
            else
                Data.Account.showAllChk = false;
        } else {
            if (AccList.showAllChk != null && AccList.showAllChk.getVisibility() == View.VISIBLE)
                Data.Account.showAllChk = AccList.showAllChk.isChecked();
            else
                Data.Account.showAllChk = false;
        }
    }

    /**
     * One row per account member; the adapter holds no copy, so rows follow the AccountDtls member
     * list.
     */
    @Override
    public int getItemCount() {
        return accountdtls.getMemberList().size();
    }

    /**
     * Tells the swipe library which view in each row is the SwipeLayout whose open state it
     * tracks.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Handles a quick-link button: the tag gives the row, and every static position holder plus
     * the AccountDtls position are set before navigation, because several navigateToScreen cases
     * read MainActivity.pos.
     */
    private View.OnClickListener quickLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            MainActivity.pos = position;
            CountTimer.pos = position;
            Data.Account.position = position;
            accountdtls.setPosition(position);
            ImageButton tv = (ImageButton) v;
            Data.Account.inAccList = false;
            // Marks that navigation came from a quick link rather than the list screen itself.
            Data.Account.QL_CLICK = true;
            navigateToScreen(tv.getContentDescription().toString(), position);
        }

    };

    /**
     * Opens the overflow dialog for the tagged row after setting the static positions; unlike
     * quickLinkListener, it doesn't update the AccountDtls position.
     */
    private View.OnClickListener moreOptLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            MainActivity.pos = position;
            CountTimer.pos = position;
            Data.Account.position = position;
            createNshowDialog(position);
        }
    };

    // View Holder Class
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder finds every row view once; dm_bal_layout is set only on large screens and
         * dmBalanceRow only on phones.
         */
        SwipeLayout swipeLayout;
        TextView dueDt, bal, name, account, status, meter, outage, dmBalance, ppm_dollor, ppm_label, ppm_amt_paid;
        LinearLayout ppm_fields, dm_bal_layout;
        TableRow dmBalanceRow;
        ImageButton[] quickLinkList;
        TextView moreOptLink;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            account = (TextView) itemView.findViewById(R.id.acctext);
            name = (TextView) itemView.findViewById(R.id.nametext);
            status = (TextView) itemView.findViewById(R.id.statustext);
            meter = (TextView) itemView.findViewById(R.id.metertext);
            dueDt = (TextView) itemView.findViewById(R.id.duedatetext);
            bal = (TextView) itemView.findViewById(R.id.balancetext);
            outage = (TextView) itemView.findViewById(R.id.outagetext);
            dmBalance = (TextView) itemView.findViewById(R.id.dmBalance);

            ppm_fields = (LinearLayout) itemView.findViewById(R.id.ppm_fields);
            if (Data.Account.xlargeScreen)
                dm_bal_layout = (LinearLayout) itemView.findViewById(R.id.dm_bal_layout);
            else {

                dmBalanceRow = (TableRow) itemView.findViewById(R.id.dmBalanceRow);
            }
            ppm_label = (TextView) itemView.findViewById(R.id.ppm_label);
            ppm_dollor = (TextView) itemView.findViewById(R.id.ppm_dollor);
            ppm_amt_paid = (TextView) itemView.findViewById(R.id.ppm_amt_paid);

            // The array has QUICK_LINK_COUNT slots and six of them are filled by id, so the count
            // must be at least six.
            quickLinkList = new ImageButton[Data.Account.QUICK_LINK_COUNT];
            quickLinkList[0] = (ImageButton) itemView.findViewById(R.id.quickLink1);
            quickLinkList[1] = (ImageButton) itemView.findViewById(R.id.quickLink2);
            quickLinkList[2] = (ImageButton) itemView.findViewById(R.id.quickLink3);
            quickLinkList[3] = (ImageButton) itemView.findViewById(R.id.quickLink4);
            quickLinkList[4] = (ImageButton) itemView.findViewById(R.id.quickLink5);
            quickLinkList[5] = (ImageButton) itemView.findViewById(R.id.quickLink6);
            moreOptLink = (TextView) itemView.findViewById(R.id.moreOptLink);
        }
    }

    /**
     * Shows the overflow quick links for a row in a dialog without a title. The position indexes
     * moreOptList, as described at that field.
     */
    void createNshowDialog(int position) {
        devcNamedialog = new Dialog(mContext);
        devcNamedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        devcNamedialog.setContentView(R.layout.morelist);
        // The list view comes from the morelist layout set just above.
        final ListView lv = (ListView) devcNamedialog.findViewById(R.id.list);

        // Expects the row to have been bound with at least one enabled quick link; rows with none
        // never store an entry, so their slot can be null or missing.
        ArrayList<String> moreOptStrList = moreOptList.get(position);
        values = new String[moreOptStrList.size()];
        for (int i = 0; i < moreOptStrList.size(); i++) {
            values[i] = moreOptStrList.get(i);
        }
        // MainActivity.pos is set here because the item listener reads the row from it rather than
        // from this method's argument.
        MainActivity.pos = position;
        Data.Account.position = position;
        CountTimer.pos = position;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.moretext, R.id.moreText, values);
        lv.setAdapter(adapter);
        // The listener's position is the tapped list index into values; the account row comes from
        // MainActivity.pos.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Any entry but "Close" records the member and navigates; every tap, "Close"
                // included, then dismisses the dialog.
                if (!values[position].equals("Close")) {
                    Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                    navigateToScreen(MenuUtils.getQuickLinkDisplayName(values[position]), MainActivity.pos);

                }
                devcNamedialog.dismiss();
            }
        });

        devcNamedialog.show();


    }

    /**
     * Opens the account info screen for the row in MainActivity.pos after the invoice fetch: the
     * large-screen activity on tablets, MainActivity on phones. Any exception, such as a missing
     * checkbox, is printed and nothing opens.
     */
    void ViewAccountInfo() {
        try {
            // Clears the MainActivity screen flags so the activity opens without a sub-screen
            // selected.
            setAlltoFalse();
            int position = MainActivity.pos;
            accountdtls.setPosition(position);
            Data.Account.position = position;

            if (Data.Account.xlargeScreen) {
                // showAllChk is true only when the checkbox is ticked, the balance is exactly
                // "0.00" and the trimmed status is neither "ACTIVE" nor "ACTIVE PPM"; for example
                // a ticked box, "0.00" and "INACTIVE" give true, while "ACTIVE" gives false.
                if (AccList_xlarge.showAllChk.isChecked() && accountdtls.getMemberList().get(position).getBalance().equals("0.00")) {
                    if (!accountdtls.getMemberList().get(position).getAccStatus().trim().equals("ACTIVE")
                            && !accountdtls.getMemberList().get(position).getAccStatus().trim().equals("ACTIVE PPM"))
                        Data.Account.showAllChk = AccList_xlarge.showAllChk.isChecked();
                    else
                        Data.Account.showAllChk = false;
                } else
                    Data.Account.showAllChk = false;
                // showAllChkRtn keeps the raw checkbox state regardless of balance or status.
                Data.Account.showAllChkRtn = AccList_xlarge.showAllChk.isChecked();

                Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                Data.Account.accstatus = accountdtls.getMemberList().get(MainActivity.pos).getAccStatus();

                accountdtls.setPosition(position);
                Intent intent = new Intent(mContext, AccountInfo_xlarge.class);
                intent.putExtra("mbrsep", accountdtls.getMemberList().get(position).getMemberSep());
                CountTimer.mbrsep = accountdtls.getMemberList().get(position).getMemberSep();
                intent.putExtra("position", position);
                accountdtls.setPosition(position);
                mContext.startActivity(intent);

            } else {

                if (AccList.showAllChk.isChecked() && accountdtls.getMemberList().get(position).getBalance().equals("0.00")) {
                    if (!accountdtls.getMemberList().get(position).getAccStatus().trim().equals("ACTIVE")
                            && !accountdtls.getMemberList().get(position).getAccStatus().trim().equals("ACTIVE PPM"))
                        Data.Account.showAllChk = AccList.showAllChk.isChecked();
                    else
                        Data.Account.showAllChk = false;
                } else
                    Data.Account.showAllChk = false;


                // The phone branch replaces the shared intent field, so later setIntentData calls
                // add extras to this instance.
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                MainActivity.mbrsep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                Data.Account.accstatus = accountdtls.getMemberList().get(MainActivity.pos).getAccStatus();
                Data.Account.showAllChkRtn = AccList.showAllChk.isChecked();
                intent.putExtra("position", position);
                MainActivity.pos = position;
                mContext.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens usage graphs only when the member's AMRID lacks the fixed run of zeros; otherwise it
     * shows one of three alerts depending on applicant status and meter.
     */
    void navUsage(int position) {
        final AlertBoxes aB = new AlertBoxes();
        // New applicants whose AMRID contains the run get their own alert before any meter check.
        if (accountdtls.getMemberList().get(position).getAccStatus().toLowerCase(Locale.US).contains("new applicant") &&
                (accountdtls.getMemberList().get(position).getAMRID().contains("0000000000000000000000"))) {
            aB.alertUtil(mContext, "Meter Usage graph is not allowed on New Applicant accounts.");
        } else {
            // && binds tighter than ||, so this is (meter non-null, non-blank and not "empty") OR
            // (AMRID lacks the run). A meter "EMPTY" with the run present reaches the "Meter
            // number doesn't exists." alert; a meter "123" with the run present enters and gets
            // the AMI alert below.
            if (accountdtls.getMemberList().get(position).getMeter() != null
                    && !accountdtls.getMemberList().get(position).getMeter()
                    .trim().equals("")
                    && !accountdtls.getMemberList().get(position).getMeter()
                    .toLowerCase(Locale.US).equals("empty")
                    || !accountdtls.getMemberList().get(position).getAMRID()
                    .contains("0000000000000000000000")) {
                if (accountdtls.getMemberList().get(position).getAMRID()
                        .contains("0000000000000000000000")) {
                    // A configured message from the app settings takes precedence over the
                    // built-in text.
                    if (appSettings.getUsageAMIVerfEditMsg() != null) {
                        aB.alertUtil(mContext,
                                appSettings.getUsageAMIVerfEditMsg());
                    } else {
                        aB.alertUtil(mContext,
                                "There is no AMI meter associated with this account.");
                    }
                } else {
                    // All position holders point at this row before the graphs screen reads them.
                    Data.Account.position = position;
                    accountdtls.setPosition(position);
                    MainActivity.pos = position;
                    MainActivity.mbrsep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                    Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                    Intent intent;
                    if (Data.Account.xlargeScreen)
                        intent = new Intent(mContext, UsageGraphs_xlarge.class);
                    else
                        intent = new Intent(mContext, MainActivity.class);

                    intent.putExtra("mbrsep", accountdtls.getMemberList().get(position).getMemberSep());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            } else {
                aB.alertUtil(mContext, "Meter number doesn't exists.");

            }
        }
    }

    /**
     * Syncs MainActivity's row and member values and adds them as extras to the shared intent
     * field without starting it.
     */
    private void setIntentData(int position) {
        MainActivity.pos = position;
        MainActivity.mbrsep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
        Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();

        intent.putExtra("mbrsep", accountdtls.getMemberList().get(position)
                .getMemberSep());
        intent.putExtra("position", position);
    }

    /**
     * Each navigateToScreen case calls this before setting its own flag, so the flags cleared here
     * don't stay set from an earlier navigation.
     */
    private void setAlltoFalse() {
        MainActivity.bills = false;
        MainActivity.outage = false;
        MainActivity.payArrangements = false;
        MainActivity.usage = false;

        MainActivity.payment = false;
        MainActivity.autoPay = false;
        MainActivity.oneTimePay = false;

        MainActivity.eNotificationsFlag = false;
        MainActivity.levelizedBillFlag = false;

        MainActivity.arrangementsFlag = false;
        MainActivity.payProfileFlag = false;
        MainActivity.alertsFlag = false;
        MainActivity.accProfileFlag = false;
        MainActivity.accLedgerFlag = false;
        MainActivity.estmtBillFlag = false;
        MainActivity.meterReadFlag = false;
        MainActivity.payHistFlag = false;
        MainActivity.createChangeUserId = false;
        MainActivity.memberCommunicationsFlag = false;
        MainActivity.viewPledgesFlag = false;
    }

    /**
     * Walks the configured quick links in order and keeps those that MenuConfigs_Navigations
     * enables for this row, pairing each with its icon. A null configured list gives an empty
     * result, which hides all buttons.
     */
    private ArrayList<QuickLinkItem> prepareQuickLinkList(int position) {

        ArrayList<QuickLinkItem> quickLinkItemsList = new ArrayList<>();
        ArrayList<String> menuLst = appSettings.getQuickLinksList();
        if (null != menuLst) {
            QuickLinkItem quickLinkItem;
            for (int i = 0; i < menuLst.size(); i++) {
                String menuItemName = getDisplayName(menuLst.get(i));
                // Enablement is checked per row, so different accounts can show different links.
                if (menuConfigsNavigations.isMenuEnable(MenuUtils.getQuickLinkDisplayName(menuItemName), position)) {
                    quickLinkItem = new QuickLinkItem();
                    quickLinkItem.setMenuItemName(menuItemName);
                    quickLinkItem.setMenuItemImgResId(getMenuItemImgResId(MenuActionType.getMenuActionType(MenuUtils.getQuickLinkDisplayName(menuItemName))));
                    quickLinkItemsList.add(quickLinkItem);
                }
            }
        }
        return quickLinkItemsList;
    }

    /**
     * Name and icon of one enabled quick link, built by prepareQuickLinkList.
     */
    class QuickLinkItem {
        String menuItemName;
        int menuItemImgResId;

        public void setMenuItemName(String menuItemName) {
            this.menuItemName = menuItemName;
        }

        public String getMenuItemName() {
            return menuItemName;
        }

        public void setMenuItemImgResId(int menuItemImgResId) {
            this.menuItemImgResId = menuItemImgResId;
        }

        public int getMenuItemImgResId() {
            int result = menuItemImgResId;
            return result;
        }
    }

    /**
     * Maps an action type to its quick-link icon; any type without a case, such as None, yields
     * -1.
     */
    private int getMenuItemImgResId(MenuActionType menuActionType) {
        int result = -1;
        int resID = -1;
        switch (menuActionType) {
            case AccountInfo:
                resID = R.drawable.accinfo_icon1;
                result = resID;
                break;
            case AccountProfile:
                resID = R.drawable.account_profile_tab;
                result = resID;
                break;
            case AccountLedger:
                resID = R.drawable.accountledger;
                result = resID;
                break;
            case ENotification:
                resID = R.drawable.e_notifications_tabl;
                result = resID;
                break;
            case BillHistory:
                resID = R.drawable.billhistory_icon1;
                result = resID;
                break;
            case MakePayment:
                resID = R.drawable.payment_icon;
                result = resID;
                break;
            case AutoPay:
                resID = R.drawable.autopay_tab;
                result = resID;
                break;

            case OTP:
                resID = R.drawable.onetimepay_tab;
                result = resID;
                break;

            case PayByDraft:
                resID = R.drawable.pay_by_draft;
                result = resID;
                break;
            case PaymentArr:
                resID = R.drawable.paymentarrangementsicon;
                result = resID;
                break;
            case PaymentProfile:
                resID = R.drawable.paymentprofileicon;
                result = resID;
                break;

            case PaymentHist:
                resID = R.drawable.phistory_icon10;
                result = resID;
                break;
            case ViewArrangements:
                resID = R.drawable.arrangement_icon;
                result = resID;
                break;
            case UsageGraphs:
                resID = R.drawable.graph_icon1;
                result = resID;
                break;
            case ReportOutage:
                resID = R.drawable.outage_icon10;
                result = resID;
                break;
            case Alerts:
                resID = R.drawable.alert_icon1;
                result = resID;
                break;
            case MeterReading:
                resID = R.drawable.meterreadtab;
                result = resID;
                break;
            case EstimateBill:
                resID = R.drawable.estimatebill_tab;
                result = resID;
                break;
            case LevelizedBilling:
                resID = R.drawable.levlized_tab;
                result = resID;
                break;
            case CreateUserId:
                resID = R.drawable.change_userid;
                result = resID;
                break;
            case UtilityCommunications:
                resID = R.drawable.ic_utilitycommunications_ql;
                result = resID;
                break;
            case ViewPledges:
                resID = R.drawable.view_pledge_quick_link;
                result = resID;
                break;
        }
        return result;
    }

    /**
     * Central dispatcher for rows, quick links and dialog entries: it stores the row, resolves the
     * action and runs the matching case. Most cases read MainActivity.pos, which every caller sets
     * to this row beforehand.
     */
    private void navigateToScreen(String quickLink, int position) {
        Data.Account.position = position;
        CountTimer.pos = position;
        // A failure reading the status is ignored so navigation still proceeds.
        try {
            Data.Account.accstatus = accountdtls.getMemberList().get(position).getAccStatus();
        } catch (Exception e) {
        }
        // A name that matches no action type directly is looked up as a menu label through
        // Menus.getMenuAction, and the result is resolved again.
        MenuActionType menuActionType = MenuActionType.getMenuActionType(quickLink);
        if(menuActionType == MenuActionType.None){
            String action = Menus.getMenuAction(quickLink);
            menuActionType = MenuActionType.getMenuActionType(action);
        }
        HashMap<String, Object> hashmap = null;
        switch (menuActionType) {

            // Account info first loads invoices; ViewAccountInfo runs from the completion
            // callback.
            case AccountInfo:
                MainActivity.pos = position;
                FetchInvoiceDetails();
                break;
            case AccountProfile:
                setAlltoFalse();
                MainActivity.accProfileFlag = true;
                MainActivity.pos = position;
                menuConfigsNavigations.navigateToScreen(mContext, mContext.getString(R.string.acctProf), position);
                break;
            case AccountLedger:
                setAlltoFalse();
                MainActivity.accLedgerFlag = true;
                // The ledger request covers twelve months ending with the current one.
                accountdtls.setPosition(MainActivity.pos);
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                Calendar cal = Calendar.getInstance();
                int toYear = cal.get(Calendar.YEAR);
                // Calendar months are zero-based, so one is added to give 1 to 12.
                int toMonth = cal.get(Calendar.MONTH) + 1;
                // Going back eleven months can change the year: from month 3 of year Y it lands on
                // month 4 of year Y-1, giving "4/Y-1" and "3/Y", with no zero padding.
                cal.add(Calendar.MONTH, -11);
                int fromYear = cal.get(Calendar.YEAR);
                int fromMonth = cal.get(Calendar.MONTH) + 1;
                hashmap.put("method", "GetLedgerDetails");
                hashmap.put("withDate", false);
                hashmap.put("billMonthYear", fromMonth + "/" + fromYear);
                hashmap.put("toMonthYear", toMonth + "/" + toYear);
                new AccLedgerServices(mContext, hashmap).execute();
                break;
            case ENotification:
                setAlltoFalse();
                MainActivity.eNotificationsFlag = true;
                // A SEDCPPM value of 1 blocks e-notifications with an alert; a non-numeric value
                // throws NumberFormatException, which this method doesn't catch.
                if (Integer.parseInt(accountdtls.getMemberList().get(MainActivity.pos).getSEDCPPM()) == 1) {
                    AlertBoxes alerts = new AlertBoxes();
                    alerts.alertUtil(mContext,
                            "E-Bill/E-Delinquent is not available on this account.");
                } else {
                    ENotificationsServices.serviceName = "GetEbilldetails";
                    hashmap = new HashMap<>();
                    hashmap.put("position", MainActivity.pos);
                    hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                    new ENotificationsServices(mContext, hashmap).execute();
                }
                break;
            case BillHistory:
                // OnProgrsBakgrndProcess reads the static button field to know which screen to
                // load, so it is set before the task starts.
                OnProgrsBakgrndProcess.button = "bills";

                setAlltoFalse();

                MainActivity.bills = true;
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new OnProgrsBakgrndProcess(mContext, hashmap).execute();
                break;
            case MakePayment:
                setAlltoFalse();

                MainActivity.payment = true;
                MainActivity.pos = position;
                menuConfigsNavigations.navigateToScreen(mContext, mContext.getString(R.string.make_payment), position);
                break;
            case AutoPay:
                setAlltoFalse();

                MainActivity.autoPay = true;
                // AutoPay and OTP start the same task; isOneTimePay tells the two apart.
                MainActivity.isOneTimePay = false;
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new BPPMaintainance(mContext, hashmap).execute();
                break;
            case OTP:
                setAlltoFalse();

                MainActivity.oneTimePay = true;
                MainActivity.isOneTimePay = true;
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new BPPMaintainance(mContext, hashmap).execute();
                break;
            case PayByDraft:
                setAlltoFalse();

                MainActivity.paybydraft = true;
                MainActivity.pos = position;
                menuConfigsNavigations.navigateToScreen(mContext, mContext.getString(R.string.pay_by_draft), position);
                break;
            case PaymentArr:
                setAlltoFalse();

                MainActivity.payArrangements = true;

                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new PaymentArrangementService(mContext, hashmap, "GetPaymentArrangementContext").execute();
                break;

            case PaymentProfile:
                setAlltoFalse();
                MainActivity.payProfileFlag = true;

                // Tablets open the payment profile activity directly; phones open MainActivity
                // with the member extras.
                if (Data.Account.xlargeScreen) {
                    Intent intent = new Intent(mContext, PaymentProfile_xlarge.class);
                    intent.putExtra("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                    intent.putExtra("position", MainActivity.pos);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    launchQuickLinkActivity(intent);
                }
                break;
            case PaymentHist:
                setAlltoFalse();
                MainActivity.payHistFlag = true;
                OnProgrsBakgrndProcess.button = "payhistory";

                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new OnProgrsBakgrndProcess(mContext, hashmap).execute();
                break;
            case ViewArrangements:
                setAlltoFalse();
                MainActivity.arrangementsFlag = true;

                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new ArrangementsServices(mContext, hashmap).execute();
                break;
            case ViewPledges:
                setAlltoFalse();
                MainActivity.viewPledgesFlag = true;
                menuConfigsNavigations.navigateToScreen(mContext, mContext.getString(R.string.viewpledgesList), position);
                break;

            case UsageGraphs:

                setAlltoFalse();
                MainActivity.usage = true;

                Map requestmap = new HashMap();
                requestmap.put("position", MainActivity.pos);
                requestmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                navUsage(position);
                break;
            // While navToUsage is false, this reports outage: tablets run the background task and
            // phones open MainActivity.
            case ReportOutage:
                MainActivity.pos = position;
                if (navToUsage) {
                    setAlltoFalse();
                    MainActivity.usage = true;
                    setIntentData(position);
                    navUsage(position);
                } else {
                    setAlltoFalse();
                    MainActivity.outage = true;
                    // Tablets run the outage task, passing 0L to execute; phones launch
                    // MainActivity with the selected member.
                    if (Data.Account.xlargeScreen) {
                        OnProgrsBakgrndProcess.button = "outage";

                        hashmap = new HashMap<>();
                        hashmap.put("position", MainActivity.pos);
                        hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                        new OnProgrsBakgrndProcess(mContext, hashmap).execute(0L);
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        launchQuickLinkActivity(intent);
                    }
                }
                break;
            case Alerts:
                setAlltoFalse();
                MainActivity.alertsFlag = true;
                if (Data.Account.xlargeScreen) {
                    OnProgrsBakgrndProcess.button = "alerts";

                    hashmap = new HashMap<>();
                    hashmap.put("position", MainActivity.pos);
                    hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                    new OnProgrsBakgrndProcess(mContext, hashmap).execute(0L);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    launchQuickLinkActivity(intent);
                }
                break;
            // Meter reading and estimate bill both use OnProgrsBakgrndProcess, told apart by the
            // button value.
            case MeterReading:
                setAlltoFalse();
                MainActivity.meterReadFlag = true;
                OnProgrsBakgrndProcess.button = "mtrread";
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new OnProgrsBakgrndProcess(mContext, hashmap).execute();
                break;
            case EstimateBill:
                setAlltoFalse();
                MainActivity.estmtBillFlag = true;
                OnProgrsBakgrndProcess.button = "estimatebill";
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                new OnProgrsBakgrndProcess(mContext, hashmap).execute();
                break;
            case LevelizedBilling:
                setAlltoFalse();
                MainActivity.levelizedBillFlag = true;
                hashmap = new HashMap<>();
                hashmap.put("position", MainActivity.pos);
                hashmap.put("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
                new LevelizedBillingServices(mContext, hashmap).execute();
                break;
            case CreateUserId:
                setAlltoFalse();
                MainActivity.createChangeUserId = true;
                // The user-id screen opens from bppMaintenanceListener once this service
                // completes.
                new BPPMaintenanceService(mContext, "Please Wait...", bppMaintenanceListener).execute();
                break;

            // Failures while opening member communications are printed and navigation stops.
            case UtilityCommunications:
                try {

                    setAlltoFalse();
                    MainActivity.memberCommunicationsFlag = true;
                    MainActivity.pos = position;
                    Data.Account.position = position;
                    Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
                    menuConfigsNavigations.navigateToScreen(mContext, mContext.getString(R.string.membercommunications_screen_title), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Unresolved actions only refresh the show-all flag.
            default:
                readShowAllStatus();
                break;
        }
    }

    /**
     * Uses MainActivity.pos as the row, syncs every position holder and the member values to it,
     * attaches mbrsep and position extras, and starts the given intent.
     */
    private void launchQuickLinkActivity(Intent intent) {
        int position = MainActivity.pos;

        Data.Account.position = position;
        CountTimer.pos = position;
        accountdtls.setPosition(position);
        MainActivity.pos = position;
        MainActivity.mbrsep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();
        Data.Account.membersep = accountdtls.getMemberList().get(MainActivity.pos).getMemberSep();

        intent.putExtra("mbrsep", accountdtls.getMemberList().get(position)
                .getMemberSep());
        intent.putExtra("position", position);
        mContext.startActivity(intent);

    }

    /**
     * Requests the invoices of the row in MainActivity.pos without invoice details;
     * invoiceDataListener continues the flow once the request completes.
     */
    private void FetchInvoiceDetails() {
        AccountMember account = accountdtls.getMemberList().get(MainActivity.pos);
        String memberSep = account.getMemberSep();
        Map<String, String> metaData = null;
        Map<String, String> params = new HashMap<>();

        params.put("memberSep", memberSep);
        params.put("includeInvDetails", String.valueOf(false));
        InvoiceListListener invoiceListListener = new InvoiceListListener(mContext, invoiceDataListener);
        RequestService requestService = new RequestService(mContext,
                invoiceListListener,
                "GetInvoices",
                params, null, "Please wait...", true);
        requestService.execute();
    }

    /**
     * Stores the invoice numbers in shared preferences when invoice data is present, then always
     * opens account info, even if loading gave no data.
     */
    private InvoiceListListener.InvoiceDataCompleteListener invoiceDataListener = new InvoiceListListener.InvoiceDataCompleteListener() {
        @Override
        public void onGetInvoiceComplete() {
            invoiceListData = InvoiceListData.getInvoiceListData(mContext);
            if (null != invoiceListData) {
                if (null != invoiceListData.getInvoiceList()) {
                    int invoiceCount = invoiceListData.getInvoiceList().size();
                    ArrayList<String> invoiceNumberList = new ArrayList<>();
                    AppSharedPreferences sharedPreferences = AppSharedPreferences.getSharedPreferences(mContext);
                    for (int i = 0; i < invoiceCount; i++) {
                        String invoiceNumber = String.valueOf(invoiceListData.getInvoiceList().get(i).getInvoiceNumber());
                        invoiceNumberList.add(invoiceNumber);
                    }
                    // The whole stored list is replaced with numbers from this load, in list
                    // order.
                    sharedPreferences.setInvoiceNumber(invoiceNumberList);
                }
            }
            ViewAccountInfo();
        }
    };

    /**
     * Returns the name unchanged, so configured names feed the enablement and icon lookups as they
     * are.
     */
    private String getDisplayName(String displayName) {
        String result = displayName;
        return result;
    }

    /**
     * Continues the create or change user id flow after BPPMaintenanceService finishes.
     */
    private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {
        @Override
        public void parseBPPResponse(String xmlResponse) {

        }

        @Override
        public void onBppMaintenanceComplete() {
            if (Data.Account.xlargeScreen) {
                // Showing the fragment requires the adapter's context to be a FragmentActivity;
                // any other context throws ClassCastException here.
                FragmentActivity fragment = (FragmentActivity) mContext;
                UserIdFragment alertDialog = UserIdFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("mbrsep", accountdtls.getMemberList().get(MainActivity.pos).getMemberSep());
                bundle.putInt("position", MainActivity.pos);
                alertDialog.setArguments(bundle);
                alertDialog.setCancelable(false);
                alertDialog.show(fragment.getSupportFragmentManager(), "dialog");
                if (!Data.Account.xlargeScreen && devcNamedialog != null && devcNamedialog.isShowing())
                    devcNamedialog.dismiss();
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                // On phones, MainActivity receives FromMain true unless navigation came from the
                // account list.
                if (!Data.Account.fromAcctList)
                    intent.putExtra("FromMain", true);
                launchQuickLinkActivity(intent);
            }

        }

    };

}
