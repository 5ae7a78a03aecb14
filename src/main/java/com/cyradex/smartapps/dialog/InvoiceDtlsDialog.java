/*
 * Shows invoice details in a dialog. It inflates the invoice layout, binds an InvoiceDtlsAdapter
 * to the list and lets the close button dismiss the dialog. onCreateView runs the setup steps in
 * order after inflating. The overridden getView lets those steps find views before the fragment's
 * own view exists. On extra-large screens onResume gives the window fixed sizes from dimension
 * resources.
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
import com.cyradex.smartapps.adapters.InvoiceDtlsAdapter;

/**
 * Dialog fragment to get the intermediate screen to view invoice details
 *
 * @see AppDialogFragmentManager
 */
public class InvoiceDtlsDialog extends AppDialogFragmentManager {

    /**
     * instance of this class
     */
    public static InvoiceDtlsDialog newInstance() {
        return new InvoiceDtlsDialog();
    }

    private View layout_view;
    private ListView mbrsepList;
    private Button close;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        isDialog = true;
        currentFragment = this;
        currentPage = "INVOICE DETAILS";
        dialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigned before initReferences because getView falls back to this field while
        // onCreateView is still running.
        layout_view = inflater.inflate(R.layout.invoice_dtls, container, false);
        initReferences();
        arrangeUI();
        initDataUI();
        loadData();
        setListeners();
        setData();
        return layout_view;
    }

    @Override
    public View getView() {
        // super.getView() stays null until onCreateView has returned, so during setup the inflated
        // layout is returned in its place.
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
            int width = getResources().getDimensionPixelSize(R.dimen.invoice_dialog_xlarge_width);
            int height = getResources().getDimensionPixelSize(R.dimen.invoice_dialog_xlarge_height);
            // On other screen sizes the dialog window keeps its default size.
            getDialog().getWindow().setLayout(width, height);
        }
    }

    private void initReferences() {

        mbrsepList = (ListView) getView().findViewById(R.id.mbrsepList);
        close = (Button) getView().findViewById(R.id.close);
    }

    private void arrangeUI() {

    }

    private void initDataUI() {
        // The adapter is given only the activity; no row data is passed in from this class.
        mbrsepList.setAdapter(new InvoiceDtlsAdapter(getActivity()));
    }

    private void loadData() {

    }

    private void setData() {

    }

    private void setListeners() {
        close.setOnClickListener(closeListener);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };
}
