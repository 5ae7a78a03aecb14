/*
 * Shows PPM payment rows of member sep, payment label and amount, either for a set of checked
 * members or for one member. newInstance stores the check list and position in static fields.
 * loadData reads them against accountDtls' member list and builds three parallel arrays.
 * onCreateView calls loadData before initDataUI, since the adapter is built from those arrays. The
 * close button dismisses the dialog, and on extra-large screens onResume sizes the window from
 * dimension resources.
 */
package com.cyradex.smartapps.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.adapters.PPMInfoListAdapter;

import java.util.ArrayList;

/**
 * Dialog fragment to get the intermediate screen to view PPMInfo of an accountMember
 *
 * @see AppDialogFragmentManager
 */
public class PPMInfoDialog extends AppDialogFragmentManager {

    /**
     * instance of PPMInfoDialog
     *
     * @param list checked state of each member, or null to show only the member at pos
     * @param pos  index of the member shown when list is null
     * @return instance of PPMInfoDialog
     */
    public static PPMInfoDialog newInstance(ArrayList<Boolean> list, int pos) {
        // Both fields are static, so each call replaces the selection for any instance that loads
        // after it.
        position = pos;
        mbrsepCheckList = list;
        return new PPMInfoDialog();
    }

    private View layout_view;
    static int position;
    private ListView ppmInfoList;
    private String ppmActList[], ppmPayLblList[], ppmAmtList[];
    private static ArrayList<Boolean> mbrsepCheckList;
    private Button close;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        isDialog = true;
        currentFragment = this;
        currentPage = "PPM INFO";
        dialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        layout_view = inflater.inflate(R.layout.ppm_info, container, false);
        initReferences();
        loadData();
        arrangeUI();
        initDataUI();
        setListeners();
        setData();
        return layout_view;
    }


    @Override
    public View getView() {
        View view = super.getView();
        if (view == null)
            return layout_view;
        else
            return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Data.Account.xlargeScreen) {
            int width = getResources().getDimensionPixelSize(R.dimen.ppm_info_dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.ppm_info_dialog_height);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    private void initReferences() {

        // This runs before onCreateView returns, so getView hands back the freshly inflated layout
        // through the override above.
        ppmInfoList = (ListView) getView().findViewById(R.id.ppmInfoList);
        close = (Button) getView().findViewById(R.id.close);

    }

    private void initDataUI() {
        // The arrays are parallel: index k of each belongs to the same member.
        ppmInfoList.setAdapter(new PPMInfoListAdapter(getActivity(), ppmActList, ppmPayLblList, ppmAmtList));
    }

    private void loadData() {

        if (mbrsepCheckList != null) {

            // The first pass only sizes the arrays, so the second pass must apply the same test or
            // the two will disagree.
            int count = 0;

            for (int i = 0; i < accountDtls.getMemberList().size(); i++) {

                // A member qualifies when its SEDCPPM parses to 1, its label and amount are
                // non-empty, the amount with commas removed is above zero, and its check-list
                // entry is true. For example "1,250.00" becomes 1250.00 and passes. The null and
                // empty checks come first, so the parse calls never see null. The check list is
                // indexed by member position, so it needs an entry for each member reaching that
                // test.
                if (accountDtls.getMemberList().get(i).getSEDCPPM() != null &&
                        Integer.parseInt(accountDtls.getMemberList().get(i).getSEDCPPM()) == 1
                        && accountDtls.getMemberList().get(i).getPPMAmtPaid() != null
                        && !accountDtls.getMemberList().get(i).getPPMAmtPaid().equals("")
                        && accountDtls.getMemberList().get(i).getPPMPaymentLabel() != null
                        && !accountDtls.getMemberList().get(i).getPPMPaymentLabel().equals("")
                        && Double.parseDouble(accountDtls.getMemberList().get(i).getPPMAmtPaid().replace(",", "")) > 0
                        && mbrsepCheckList.get(i)) {

                    count++;
                }
            }

            ppmActList = new String[count];
            ppmPayLblList = new String[count];
            ppmAmtList = new String[count];
            // j is the next free slot and advances only on a copy. With checks [true, false, true]
            // and all three members qualifying, count is 2, and members 0 and 2 fill slots 0 and
            // 1.
            int j = 0;
            for (int i = 0; i < accountDtls.getMemberList().size(); i++) {

                if (accountDtls.getMemberList().get(i).getSEDCPPM() != null &&
                        Integer.parseInt(accountDtls.getMemberList().get(i).getSEDCPPM()) == 1
                        && accountDtls.getMemberList().get(i).getPPMAmtPaid() != null
                        && !accountDtls.getMemberList().get(i).getPPMAmtPaid().equals("")
                        && accountDtls.getMemberList().get(i).getPPMPaymentLabel() != null
                        && !accountDtls.getMemberList().get(i).getPPMPaymentLabel().equals("")
                        && Double.parseDouble(accountDtls.getMemberList().get(i).getPPMAmtPaid().replace(",", "")) > 0) {

                    // An exception here leaves that member out and its slot unfilled.
                    try {

                        if (mbrsepCheckList.get(i)) {

                            ppmActList[j] = accountDtls.getMemberList().get(i).getMemberSep();
                            ppmPayLblList[j] = accountDtls.getMemberList().get(i).getPPMPaymentLabel();
                            ppmAmtList[j] = accountDtls.getMemberList().get(i).getPPMAmtPaid().trim();
                            j++;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ppmActList = new String[1];
            ppmPayLblList = new String[1];
            ppmAmtList = new String[1];

            // Copied without the qualification test, so the member at position needs a non-null
            // label and amount or trim throws.
            ppmActList[0] = accountDtls.getMemberList().get(position).getMemberSep();
            ppmPayLblList[0] = accountDtls.getMemberList().get(position).getPPMPaymentLabel().trim();
            ppmAmtList[0] = accountDtls.getMemberList().get(position).getPPMAmtPaid().trim();
        }
    }

    private void setData() {

    }

    private void setListeners() {
        close.setOnClickListener(closeListener);
    }

    private void arrangeUI() {

    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };
}
