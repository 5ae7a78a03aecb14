/*
 * Lets the user rename this device's registration. The dialog shows the hardware id and a name
 * field prefilled from shared preferences. Update checks that the trimmed name is 1 to 20
 * characters, then callRegisterSmartDeviceService sends a RegisterSmartDevice request carrying the
 * member sep and a DeviceInfo with action "U". regDeviceListener turns the reply into a message,
 * stores the new name only when the reply is plain non-empty text, and shows that message once the
 * request completes. Validation errors and replies share one reused alert builder.
 */
package com.cyradex.smartapps.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyradex.smartapps.AutoPay_CreditCard;
import com.cyradex.smartapps.AutoPay_Echeck;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.params.DeviceInfo;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;

import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * Dialog fragment for updating the name of the registered device.
 *
 * @see AppDialogFragmentManager
 */
public class UpdateDeviceDialog extends AppDialogFragmentManager {

    /**
     * instance of this class
     *
     * @return instance of UpdateDeviceDialog
     */
    public static UpdateDeviceDialog newInstance() {
        return new UpdateDeviceDialog();
    }

    private View layout_view;
    private TextView deviceId;
    private EditText deviceName;
    private String setProfile;
    private Button update, close;
    private AlertDialog.Builder alertbox;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        currentFragment = this;
        currentPage = "DEVICE-SETTINGS";
        dialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated before initReferences, which finds views through the getView override while
        // onCreateView is still running.
        layout_view = inflater.inflate(R.layout.update_device_id, container, false);

        // On screens that are not extra-large, opening this dialog clears both static auto-pay
        // flags.
        if (!Data.Account.xlargeScreen) {
            AutoPay_CreditCard.isinAutoPayCreditcard = false;
            AutoPay_Echeck.isinAutoPayEcheck = false;
        }
        initReferences();
        // loadData must run before arrangeUI, which reads setProfile to prefill the name field.
        loadData();
        arrangeUI();
        setListeners();
        return layout_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Data.Account.xlargeScreen) {
            int width = getResources().getDimensionPixelSize(R.dimen.reg_device_lay_width);
            int height = getResources().getDimensionPixelSize(R.dimen.reg_device_lay_height);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public View getView() {
        View view = super.getView();
        if (view == null)
            return layout_view;
        else
            return view;
    }

    private void initReferences() {

        deviceName = (EditText) this.getView().findViewById(R.id.device_id_val);
        deviceId = (TextView) this.getView().findViewById(R.id.regDeviceId);
        update = (Button) this.getView().findViewById(R.id.update);
        close = (Button) this.getView().findViewById(R.id.close);
        alertbox = new AlertDialog.Builder(getActivity());
        // Alerts stay open until the user presses OK.
        alertbox.setCancelable(false);
    }

    private void loadData() {

        // May be null, in which case arrangeUI leaves the name field as laid out.
        setProfile = sharedPreferences.getDeviceName();
    }

    private void arrangeUI() {

        deviceId.setText(Data.Account.hardware);
        if (setProfile != null)
            deviceName.setText(setProfile);
    }

    private void setListeners() {

        update.setOnClickListener(updateListener);
        close.setOnClickListener(closeListener);
        alertbox.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    private View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The trimmed value replaces setProfile, so the name later sent and saved is this
            // edited text, not the preference loaded at start.
            setProfile = deviceName.getText().toString().trim();
            if (setProfile.length() <= 0) {
                showAlert("The Device Name should not be empty.");
            } else if (setProfile.length() > 20) {
                showAlert("The Device Name should not be greater than 20 charecters.");
            } else {
                callRegisterSmartDeviceService();
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (Data.Account.xlargeScreen)
                dismissDialog();

        }
    };

    private RequestService.ResponseListener regDeviceListener = new RequestService.ResponseListener() {

        private String alertMsg = null;

        @Override
        public void parseResponse(String response) {

            try {

                if (response.contains("same device profilename with the membersep already exist")) {
                    alertMsg = "Same device profile name with the membersep already exist.";
                } else if (response.contains("The Deviceid does not exist")) {
                    alertMsg = "The Device Id does not exist.";
                } else if (response.contains("<edit>")) {
                    // Takes the message from the edit node and falls back to the message node if
                    // that throws. If both throw, alertMsg keeps its previous value.
                    UtilMethods utilMethods = new UtilMethods(
                            getActivity());
                    try {
                        alertMsg = utilMethods.getTheNodeValue(
                                response, "edit");

                    } catch (Exception e) {
                        try {
                            alertMsg = utilMethods
                                    .getTheNodeValue(
                                            response, "message");

                        } catch (Exception e1) {
                        }
                    }
                } else if (response.length() > 0) {
                    // Only this branch saves the name, so error replies leave the stored device
                    // name unchanged.
                    alertMsg = response;
                    sharedPreferences.setDeviceName(setProfile);
                }
            } catch (Exception e) {
                // Any exception while parsing becomes the generic failure message, which
                // onRequestComplete then shows.
                alertMsg = "Communication failure with Server.";
                e.printStackTrace();
            }
        }

        @Override
        public void onCommunicationFailure() {
            showAlert("Communication failure with Server.");
        }

        @Override
        public void onRequestComplete() {

            // The message is shown only after the request finishes, not during parsing; a null
            // message shows nothing.
            if (alertMsg != null)
                showAlert(alertMsg);
        }
    };

    private void callRegisterSmartDeviceService() {

        String version = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String membrsep = Data.Account.membersep;
        // Dashes are removed so the value parses as an integer below: "12-345" becomes 12345. A
        // value that still fails to parse throws, the outer catch logs it, and no request is sent.
        membrsep = membrsep.replace("-", "");

        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            // DeviceInfo is filled by index in this order: manufacturer, model, platform, hardware
            // id, FCM token, OS version, new name, the "U" flag and app version.
            deviceInfo.setProperty(0, manufacturer);
            deviceInfo.setProperty(1, model);
            deviceInfo.setProperty(2, "ANDROID");
            deviceInfo.setProperty(3, Data.Account.hardware);
            deviceInfo.setProperty(4, Data.Account.fcmToken);
            deviceInfo.setProperty(5, version);
            deviceInfo.setProperty(6, setProfile);
            deviceInfo.setProperty(7, "U");
            deviceInfo.setProperty(8, Data.Account.appVersion);

            try {
                // The push type is sent only with an FCM token; without one, the slot gets an
                // empty string.
                if (Data.Account.fcmToken != null)
                    deviceInfo.setProperty(9, Data.Account.PUSH_NOTIFY_TYPE);
                else
                    deviceInfo.setProperty(9, "");
            } catch (Exception e) {
            }


            ArrayList<PropertyInfo> propInfo = new ArrayList<PropertyInfo>();
            PropertyInfo membersep = new PropertyInfo();
            membersep.setName("Membersep");
            membersep.setValue(Integer.parseInt(membrsep));
            membersep.setType(PropertyInfo.INTEGER_CLASS);
            propInfo.add(membersep);

            PropertyInfo propInfo2 = new PropertyInfo();
            propInfo2.setName("deviceInfo");
            propInfo2.setValue(deviceInfo);
            propInfo2.setType(deviceInfo.getClass());
            propInfo.add(propInfo2);


            RequestService request = new RequestService(getActivity(), regDeviceListener, "RegisterSmartDevice", null, null, "Please wait...", true);
            // The parameters are attached before execute starts the request.
            request.executeComplexRequest(propInfo, "DeviceInfo", new DeviceInfo().getClass());
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlert(String message) {
        // Each call sets the message on the shared builder and shows a new alert built from it.
        alertbox.setMessage(message);
        alertbox.show();
    }
}
