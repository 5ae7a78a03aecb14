/*
 * Collects a device name and hands it to a listener supplied by the caller. OK trims the typed
 * text and checks it with validateDeviceID. It then either shows the error in a non-cancelable
 * alert, or passes the name on and dismisses the dialog. Cancel only dismisses. onResume sets the
 * window size from dimension resources, using a larger pair on extra-large screens.
 */
package com.cyradex.smartapps.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;

public class RegisterDeviceDialog extends AppDialogFragmentManager {

    public static RegisterDeviceDialog newInstance(
            RegDeviceReqListener regDeviceReqListener) {
        // The listener belongs to this instance; one that the system recreates has none, as its
        // owner is gone.
        RegisterDeviceDialog regDialog = new RegisterDeviceDialog();
        regDialog.regDeviceReqListener = regDeviceReqListener;
        return regDialog;
    }

    private View layout_view;
    private EditText deviceId;
    private Button ok, cancel;
    private RegDeviceReqListener regDeviceReqListener;
    private String deviceIdVal;
    private AlertDialog.Builder alert;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        isDialog = true;
        currentFragment = this;
        currentPage = "REGISTER DEVICE";
        dialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        layout_view = inflater.inflate(R.layout.reg_device, container, false);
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
            int width = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_xlarge_width);
            int height = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_xlarge_height);
            getDialog().getWindow().setLayout(width, height);
        } else {
            int width = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_height);
            getDialog().getWindow().setLayout(width, height);
        }

    }

    private void initReferences() {
        // getView returns the inflated layout through the override here, because onCreateView has
        // not returned yet.
        deviceId = (EditText) getView().findViewById(R.id.device_id_val);
        ok = (Button) getView().findViewById(R.id.devOk);
        cancel = (Button) getView().findViewById(R.id.devCancel);
        // One builder serves every validation error; each show builds a new alert carrying the
        // latest message.
        alert = new AlertDialog.Builder(getActivity());
    }

    private void arrangeUI() {

    }

    private void initDataUI() {
        // An error alert can only be closed with its Ok button, not by back or a touch outside it.
        alert.setCancelable(false);
    }

    private void loadData() {

    }

    private void setData() {

    }

    private void setListeners() {
        ok.setOnClickListener(okListener);
        cancel.setOnClickListener(cancelListener);
        alert.setPositiveButton("Ok", alertOkListener);
    }

    private View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // The trimmed text is written back into the field, so what the user sees matches what
            // is checked and sent; "  Tab 1  " becomes "Tab 1".
            deviceIdVal = deviceId.getText().toString().trim();
            deviceId.setText(deviceIdVal);
            String error;
            if ((error = validateDeviceID(deviceIdVal)) != null) {
                alert.setMessage(error);
                alert.show();
            } else {
                // A valid name goes to the listener first, then the dialog closes. With no
                // listener the dialog still closes.
                if (regDeviceReqListener != null) regDeviceReqListener.onRegDeviceReq(deviceIdVal);
                dismissDialog();
            }

        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };

    /**
     * Empty, so Ok only closes the alert and leaves the typed name in place to correct.
     */
    private DialogInterface.OnClickListener alertOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Returns the message to show, or null when the name is valid. Lengths 1 to 20 pass, so ""
     * fails as empty and a 21-character name fails as too long. Expects a non-null, already
     * trimmed string.
     */
    private String validateDeviceID(String deviceId) {
        if (deviceId.length() <= 0)
            return "The Device Name should not be empty.";

        else if (deviceId.length() > 20)
            return "The Device Name should not be greater than 20 characters.";
        return null;
    }

    public interface RegDeviceReqListener {
        /**
         * Receives the validated, trimmed device name.
         */
        public void onRegDeviceReq(String deviceId);
    }

}
