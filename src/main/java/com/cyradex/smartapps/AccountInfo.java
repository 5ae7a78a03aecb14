/*
 * Shows one account member's details, chosen by the inherited pos index into accountDtls, and lets
 * the user pay, open an outage map, and switch push notifications for this device on or off.
 * onCreateView inflates the layout and then runs initReferences, loadData, arrangeUI, initDataUI
 * and setListeners in that order, so every view field is bound before any data or listener touches
 * it. loadData may start a GetDeviceStatus request. Its raw reply is kept in deviceStatusRes, and
 * both getRegDevice and the checkbox listener match substrings in it to decide the checkbox state.
 * RegisterDeviceService sends enable, disable or add requests in the background, then refetches
 * the status and resyncs the controls, while a TabHost below the details hosts the Accounts and
 * Invoices list fragments.
 */
package com.cyradex.smartapps;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.dialog.PPMInfoDialog;
import com.cyradex.smartapps.dialog.RegisterDeviceDialog;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.DeviceInfo;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.custom.ksoap2.serialization.PropertyInfo;

public class AccountInfo extends AppFragmentManager {

    private TextView service, status, duedate, pastdue, balance, dmbalance, dollarpastdue;
    private RelativeLayout dmbal_lay;
    private Button pastDueInfo, ppmInfo, notifyHelp, singlePay, outageMap, customizeAlerts;
    /**
     * deviceStatusRes holds the raw GetDeviceStatus reply, matched by substring against its
     * IsDeviceRegistered and IsEnabled elements. deviceName is the profile name sent with a
     * registration; loadData reads it from shared preferences, or RegisterDeviceDialog supplies
     * it.
     */
    private String deviceStatusRes, deviceName;
    private LinearLayout outageLay;
    private TabHost tabHost;
    String outageUrl;
    private WebView outageWebView;
    /**
     * outagPgrs is created on the first page start in the outage WebView and set to null when a
     * page finishes or the popup is closed, so a later load creates a new one.
     */
    private ProgressDialog outagPgrs;
    private Handler outageHandler;
    private Dialog outageDilog;
    private CheckBox enableNotify;
    private TextView txtPastDueMessage;
    private Bundle extras;
    private RelativeLayout notification_lay, pastdue_lay, discMessageLay;
    /**
     * Indexes of the two tab indicators in the TabWidget, in the order arrangeTabs adds them. The
     * two labels also serve as tab tags and as the ids compared in tabChangeListener and
     * updateTab.
     */
    private final int ACC_TAB = 0;
    private final int INVOICE_TAB = 1;
    private final String LABEL_ACC_TAB = "Accounts";
    private final String LABEL_INVOICE_TAB = "Invoices";
    /**
     * Background resource ids for the selected and unselected indicators. arrangeTabs sets them to
     * colors or drawables depending on whether invoices are shown, and updateTab reuses them on
     * every switch.
     */
    private int tab_selected, tab_unselected;
    private UtilMethods utilMethods;
    /**
     * Root view inflated in onCreateView; getView returns it until the fragment's own view is
     * attached.
     */
    private View layout_view;
    private MenuConfigs_Navigations menuConfigsNavigations;


    /**
     * Shows the content of the selected tab and highlights it.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            // updateTab runs first and sets the backgrounds from tab_selected and tab_unselected.
            // The two calls after it then replace those with the fixed tab colors. Any other tab
            // id is ignored.
            if (LABEL_ACC_TAB.equals(tabId)) {
                updateTab(tabId, R.id.tab1);
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundColor(getResources().getColor(R.color.tab_selected));
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            } else if (LABEL_INVOICE_TAB.equals(tabId)) {

                updateTab(tabId, R.id.tab2);
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundColor(getResources().getColor(R.color.tab_selected));
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            }
        }
    };

    /**
     * Opens the payment screen for this account, or explains with an alert why payment is refused.
     */
    private View.OnClickListener singlePayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean ccEnabled, ecEnabled, ccAllowed, checkCode, txtValidation;
            AccountMember mbr = UtilMethods.getCurrentAccountMember();
            AppSettingsPOJO appSettings = AppSettingsPOJO.getAppSetings();
            // txtValidation is true only when the MakePayment menu entry is active.
            txtValidation = Menus.getActiveMenu(MenuActionType.MakePayment.toString());
            ccEnabled = appSettings.getPaymentCCEnabled() == 1 ? true : false;
            ecEnabled = appSettings.getPaymentECEnabled() == 1 ? true : false;
            // A null current member makes both ccAllowed and checkCode false.
            ccAllowed = mbr != null && mbr.getCcallow() == 1 ? true : false;
            checkCode = mbr != null && mbr.getCheckCode() == 1 ? true : false;
            // Navigation happens only when the menu is active and none of the four listed flag
            // combinations holds. For example, with credit card enabled, e-check disabled and the
            // member's getCcallow at 1, the second negated clause matches, so the alert is shown
            // instead.
            if (txtValidation && !(txtValidation && ccEnabled == false && ecEnabled == false) && !(txtValidation && ecEnabled == false && ccEnabled == true && ccAllowed == true) && !(txtValidation && ccEnabled == false && ecEnabled == true && checkCode == true) && !(txtValidation && ccEnabled == true && ecEnabled == true && ccAllowed == true && checkCode == true)) {
                // Marks in the shared app settings that the payment screen is entered from here,
                // then navigates using the current pos.
                AppSettingsPOJO.getAppSetings().setFromAccInfo(true);
                menuConfigsNavigations.navigateToScreen(getActivity(), getString(R.string.make_payment), pos);
            } else {
                new AlertBoxes().alertUtil(getActivity(), "Payment cannot be accepted from this account.");
            }
        }
    };
    private View.OnClickListener pastDueInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new AlertBoxes().showPastDueMesage(getActivity());
        }
    };
    private View.OnClickListener notifyHelpListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                    getActivity());
            alertBuilder.setTitle("Push Notifications");
            alertBuilder
                    .setMessage("By enabling push notifications you can receive alerts on your smart device.  Alerts can be configured by going to Alerts screen or by clicking customize button once you enable push notifications on the device. Unlike text messages, push notifications allows you to receive your alerts over EDGE, 3G, 4G and Wi-Fi.");
            alertBuilder.setCancelable(false);
            // The neutral button has an empty handler, so clicking it only closes the dialog;
            // setCancelable(false) means it cannot be dismissed another way.
            alertBuilder.setNeutralButton("OK",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertBuilder.show();
        }
    };
    private View.OnClickListener ppmInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the current member position. Because it is not cancelable, the dialog can
            // only be closed from its own controls.
            DialogFragment newFragment = PPMInfoDialog.newInstance(null, pos);
            newFragment.setCancelable(false);
            newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    };
    private View.OnClickListener cusomizeAlertsListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // The static button field is set before the task starts. The task gets intntValues,
            // which carries the hardware id that loadData stored under hrdwrId.
            OnProgrsBakgrndProcess.button = "alerts";
            ((OnProgrsBakgrndProcess) new OnProgrsBakgrndProcess(getActivity(),
                    intntValues)).execute(Long.valueOf(0));
        }
    };
    private View.OnClickListener enableNotifyListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // deviceStatusRes is filled only by GetDeviceStatus responses. If that request was
            // never made or failed, it is still null here and is treated as not registered.
            if (!enableNotify.isChecked()) {
                // By the time onClick runs, the checkbox has already toggled, so an unchecked box
                // means the user is turning notifications off. The box is put back to checked and
                // a disable request is sent; onPostExecute decides the final state. If the device
                // is not both registered and enabled, nothing is sent and the box stays unchecked.
                if (deviceStatusRes != null && deviceStatusRes.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")
                        && deviceStatusRes.contains("<IsEnabled>1</IsEnabled>")) {
                    enableNotify.setChecked(true);
                    customizeAlerts.setEnabled(true);
                    new RegisterDeviceService(false, true).execute();
                }
            } else if (deviceStatusRes != null && deviceStatusRes.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")
                    && deviceStatusRes.contains("<IsEnabled>0</IsEnabled>")) {
                // The box is now checked and the device is registered but disabled. It is held
                // unchecked until the enable request reports success.
                enableNotify.setChecked(false);
                customizeAlerts.setEnabled(false);
                new RegisterDeviceService(true, false).execute();
            } else {
                // Any other checked case, including no status reply at all or an already enabled
                // device, starts a new registration. The box stays unchecked until the reply
                // arrives.
                enableNotify.setChecked(false);
                customizeAlerts.setEnabled(false);
                // Without a saved device name, the user is asked for one first. The dialog's
                // callback stores it and starts the same registration.
                if (deviceName == null || deviceName.isEmpty()) {
                    DialogFragment newFragment = RegisterDeviceDialog.newInstance(regDeviceReqListener);
                    newFragment.setCancelable(false);
                    newFragment.show(getActivity().getSupportFragmentManager(), "dialog");

                } else {
                    new RegisterDeviceService(false, false).execute();
                }
            }
        }
    };
    private RequestService.ResponseListener deviceStatusListener = new RequestService.ResponseListener() {

        @Override
        public void parseResponse(String response) {
            // Stored unchanged; getRegDevice interprets it when onRequestComplete runs.
            deviceStatusRes = response;

        }

        @Override
        public void onCommunicationFailure() {
            // alertMessage also offers the past-due reminder after OK, so the reminder still
            // appears when the status request fails.
            alertMessage("Communication failure with Server. Please try later.");
        }

        @Override
        public void onRequestComplete() {
            // setData syncs the notification controls from the reply. The reminder then uses the
            // past-due total across all members, not just the shown account.
            setData();
            if (calTotalPastdueAmt() > 0) {
                if (appSettings.getPastDueEnbld() == 1) {
                    new AlertBoxes().showPastDueMesage(getActivity());
                }

            }
        }

    };
    private RegisterDeviceDialog.RegDeviceReqListener regDeviceReqListener = new RegisterDeviceDialog.RegDeviceReqListener() {

        @Override
        public void onRegDeviceReq(String deviceName) {
            // Stores the entered name in the fragment field, so doInBackground sends it as
            // property 6. It is saved to shared preferences only after a successful add.
            AccountInfo.this.deviceName = deviceName;
            new RegisterDeviceService(false, false).execute();

        }
    };

    private View.OnClickListener outageMapListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new popup dialog and WebView are built on every click, and the viewer is loaded
            // for this member's location.
            outageDilog = new Dialog(getActivity());
            outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            outageDilog.setContentView(R.layout.outage_popup);
            outageWebView = (WebView) outageDilog.findViewById(R.id.webview);
            outageWebView.getSettings().setJavaScriptEnabled(true);
            outageDilog.setCancelable(false);
            Button closeBtn = (Button) outageDilog.findViewById(R.id.closePop);
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Nulling outagPgrs lets the next page start create a fresh progress dialog.
                    if (outageDilog != null) {
                        outageDilog.dismiss();
                        outagPgrs = null;
                    }
                }
            });
            try {


                StringBuffer sb = new StringBuffer();
                outageUrl = appSettings.getOutageViewerURL();
                // If the configured URL already has a query string, the location is appended with
                // an ampersand; otherwise a query is started. For example, viewer becomes
                // viewer?locations=42, and viewer?a=1 becomes viewer?a=1&locations=42.
                if (outageUrl.toLowerCase().contains("?")) {
                    sb.append(appSettings.getOutageViewerURL() + "&locations=");
                } else {
                    sb.append(appSettings.getOutageViewerURL() + "?locations=");
                }
                // A null configured URL or an invalid pos throws before loadUrl. The catch prints
                // the error, and the popup is still shown with nothing loaded.
                sb.append(accountDtls.getMemberList().get(pos).getLocation());
                outageUrl = sb.toString();
                outageWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                outageWebView.getSettings().setUseWideViewPort(true);

                outageWebView.getSettings().setBuiltInZoomControls(true);
                outageWebView.getSettings().setSupportZoom(true);
                outageWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                outageWebView.getSettings().setAllowFileAccess(true);
                outageWebView.getSettings().setDomStorageEnabled(true);
                outageWebView.getSettings().setJavaScriptEnabled(true);
                outageWebView.getSettings().setAppCacheEnabled(true);

                outageWebView.loadUrl(outageUrl);

                outageWebView.setWebViewClient(new WebViewClient() {
                    int loadCount = 0;

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Only one progress dialog is kept at a time, so redirects and followed
                        // links that restart loading reuse the one already showing.
                        if (outagPgrs == null) {
                            outagPgrs = new ProgressDialog(getActivity());
                            outagPgrs.setMessage("Loading...");
                            outagPgrs.show();
                        }

                        // Each page start replaces outageHandler with a new Handler. A timeout
                        // posted on an earlier Handler still runs.
                        outageHandler = new Handler();

                        // hide the progress dialog if the page takes too long to load
                        outageHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (outagPgrs != null) {
                                    outagPgrs.dismiss();
                                }
                            }
                        }, 20000L);

                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // cancel stops the load on any certificate error. The alert receives the
                        // URL and the popup dialog.
                        handler.cancel();
                        if (outagPgrs != null) {
                            outagPgrs.dismiss();
                        }
                        new AlertBoxes().showSSLErrorAlert(outageUrl, getActivity(), outageDilog);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link and redirect loads in this same WebView; returning true tells
                        // WebView that the load was handled here.
                        view.loadUrl(url);

                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (outagPgrs != null) {
                            outagPgrs.dismiss();
                            outagPgrs = null;
                        }
                        outageHandler = null;
                        super.onPageFinished(view, url);
                    }
                });
                outageWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            outageDilog.show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These shared values are set before super.onCreateView runs.
        currentFragment = this;
        currentPage = "Account Info";
        Data.Account.currentActivity = 2;
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the view is returned at the end for the framework to
        // attach.
        layout_view = inflater.inflate(R.layout.account_info, container, false);
        // The order matters: initReferences binds every view, loadData may start the status
        // request whose reply touches enableNotify, arrangeUI sets visibility and builds the tabs,
        // initDataUI fills the texts, and listeners are attached last.
        initReferences();
        loadData();
        arrangeUI();
        initDataUI();
        setListeners();

        // This replaces the current thread's uncaught-exception handler. Uncaught errors on this
        // thread are printed and then passed on to the thread group.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                ex.printStackTrace();
                thread.getThreadGroup().uncaughtException(thread, ex);
            }
        });
        return layout_view;

    }

    private void initReferences() {
        // Writes Data.Account.fcmToken, encrypted by CryptingUtil, to a file in the app's private
        // files directory, replacing any earlier content; with no token the file is left empty.
        // Any failure is printed, and the rest of the method still runs.
        try {
            OutputStreamWriter outputStreamWriter = null;
            File file = new File(getActivity().getFilesDir() + "/"
                    + getString(R.string.notification) + "_temp.txt");
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file));
            if (Data.Account.fcmToken != null)
                outputStreamWriter.write(CryptingUtil.encrypt(Data.Account.fcmToken));
            else
                outputStreamWriter.write("");

            outputStreamWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same arguments bundle is later handed to both tab fragments in updateTab.
        extras = getArguments();
        utilMethods = new UtilMethods();
        menuConfigsNavigations = new MenuConfigs_Navigations(getActivity());
        // getView returns layout_view here, because the fragment's own view is not attached while
        // onCreateView is running. On screens that are not extra large, the header shows a fixed
        // title and the value from getMemberSep.
        if (!deviceConfig.getIsXlargeScreen()) {
            ((TextView) getView().findViewById(R.id.accountname)).setText("Account Info");
            ((TextView) getView().findViewById(R.id.accountno)).setText(accountDtls.getMemberList().get(pos).getMemberSep());
        }

        service = (TextView) getView().findViewById(R.id.service);
        status = (TextView) getView().findViewById(R.id.status);
        duedate = (TextView) getView().findViewById(R.id.duedate);
        pastdue = (TextView) getView().findViewById(R.id.pastdue);
        balance = (TextView) getView().findViewById(R.id.balance);
        dmbalance = (TextView) getView().findViewById(R.id.dmbalance);
        dmbal_lay = (RelativeLayout) getView().findViewById(R.id.dmbal_lay);

        dollarpastdue = (TextView) getView().findViewById(R.id.dollar_pastdue);

        txtPastDueMessage = (TextView) getView().findViewById(R.id.pastduemessage);

        pastDueInfo = (Button) getView().findViewById(R.id.pastDueInfo);

        ppmInfo = (Button) getView().findViewById(R.id.ppmInfo);

        notifyHelp = (Button) getView().findViewById(R.id.notifyHelp);

        singlePay = (Button) getView().findViewById(R.id.singlePay);

        customizeAlerts = (Button) getView().findViewById(R.id.customizeAlerts);

        outageMap = (Button) getView().findViewById(R.id.outageMap);

        enableNotify = (CheckBox) getView().findViewById(R.id.enableNotify);

        outageLay = (LinearLayout) getView().findViewById(R.id.outageLay);

        notification_lay = (RelativeLayout) getView().findViewById(
                R.id.notification_lay);

        pastdue_lay = (RelativeLayout) getView().findViewById(R.id.pastdue_lay);

        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);


        try {
            // discMessageLay is only looked up on extra large screens, and arrangeUI only uses it
            // there.
            if (deviceConfig.getIsXlargeScreen()) {
                discMessageLay = (RelativeLayout) getView().findViewById(R.id.discMessageLay);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDataUI() {
        // Resets shared navigation flags and records this account's mbrsep as the current one.
        Data.Account.cilckSingle = false;
        Data.Account.fromAcctList = false;
        Data.Account.membersep = mbrsep;
        if (!deviceConfig.getIsXlargeScreen()) {
            AutoPay_CreditCard.isinAutoPayCreditcard = false;
            AutoPay_Echeck.isinAutoPayEcheck = false;
        }

        // The underline spans the whole label so the button reads as a link.
        SpannableString content = new SpannableString("View Outage Map");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        outageMap.setText(content);
        service.setText(accountDtls.getMemberList().get(pos).getServiceAddr());
        status.setText(accountDtls.getMemberList().get(pos).getAccStatus());

        // A null due date leaves the layout's default text in place.
        if (accountDtls.getMemberList().get(pos).getDueDate() != null) {
            duedate.setText(accountDtls.getMemberList().get(pos).getDueDate());
        }

        // The past-due text is parsed and reformatted by the shared formatter. Text that does not
        // parse, such as 1,250.00 with its comma, is shown unchanged.
        try {
            pastdue.setText(utilMethods.getFormatter().format(Double.parseDouble(
                    accountDtls.getMemberList().get(pos).getPastDue())));
        } catch (Exception e) {

            pastdue.setText(accountDtls.getMemberList().get(pos).getPastDue());

            e.printStackTrace();
        }

        balance.setText(accountDtls.getMemberList().get(pos).getBalance());
        // dmStatus values 0 and 1 show the extra balance row; any other value hides it.
        double dmStatus = accountDtls.getMemberList().get(pos).getDmStatus();
        if (dmStatus == 0 || dmStatus == 1) {
            dmbal_lay.setVisibility(View.VISIBLE);
            dmbalance.setText(utilMethods.getFormatter().format(
                    accountDtls.getMemberList().get(pos).getDm_Balance()));
        } else {
            dmbal_lay.setVisibility(View.GONE);
        }

    }

    private void loadData() {
        deviceName = sharedPreferences.getDeviceName();
        // The ANDROID_ID value is stored in intntValues under hrdwrId for the customize-alerts
        // task.
        final String android_id = Settings.System.getString(getActivity()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        intntValues.put("hrdwrId", android_id);
        // The status is fetched under the same conditions arrangeUI uses to show the notification
        // row: alerts set and enabled, and a status containing neither INACTIVE nor PREVIOUS
        // ACCOUNT.
        if (appSettings.getAlerts() != 0 && appSettings.getAlertsEnabled() != 0 && !accountDtls.getMemberList().get(pos).getAccStatus().contains("INACTIVE") && !accountDtls.getMemberList().get(pos).getAccStatus().contains("PREVIOUS ACCOUNT")) {
            getDeviceStatus();
        }
    }

    private void setListeners() {
        pastDueInfo.setOnClickListener(pastDueInfoListener);
        ppmInfo.setOnClickListener(ppmInfoListener);
        outageMap.setOnClickListener(outageMapListener);
        enableNotify.setOnClickListener(enableNotifyListener);
        customizeAlerts.setOnClickListener(cusomizeAlertsListener);
        notifyHelp.setOnClickListener(notifyHelpListener);
        singlePay.setOnClickListener(singlePayListener);
    }

    private void arrangeUI() {
        AccountMember mbr = accountDtls.getMemberList().get(pos);
        // Hides the past-due row when the feature is off; the later branches can also hide it.
        if (appSettings.getPastDueEnbld() == 0) {
            pastdue_lay.setVisibility(View.GONE);
        }
        // Inactive accounts with a non-empty disconnect date get the disconnect message when
        // past-due display is on and the status has no PPM.
        if (mbr != null && mbr.getAccStatus().contains("INACTIVE") && mbr.getDisconnectdate() != null && mbr.getDisconnectdate().length() > 0 && appSettings.getPastDueEnbld() == 1 && !accountDtls.getMemberList().get(pos).getAccStatus().contains("PPM")) {
            displayCutOffDis(false, mbr);
        } else if (mbr != null && mbr.getAccStatus().contains("ACTIVE") && mbr.getCutoffdate() != null && mbr.getCutoffdate().length() > 0 && appSettings.getPastDueEnbld() == 1 && !accountDtls.getMemberList().get(pos).getAccStatus().contains("PPM")) {
            // Because INACTIVE contains ACTIVE, this branch also matches inactive accounts that
            // have a cutoff date but no disconnect date.
            displayCutOffDis(true, mbr);
        } else if (appSettings.getPastDueEnbld() == 0 || (Double.parseDouble(accountDtls.getMemberList().get(pos).getPastDue().replace(",", "")) <= 0) || accountDtls.getMemberList().get(pos).getAccStatus().contains("PPM")) {
            // Otherwise the row is hidden when display is off, when the past due parsed without
            // commas is zero or less, or when the account is PPM. For example, 1,250.00 parses as
            // 1250.0, so the row stays.
            pastdue_lay.setVisibility(View.GONE);
        }

        // The PPM button appears only when getSEDCPPM parses to 1, the paid amount and payment
        // label are non-blank, and the paid amount without commas is above zero; a paid amount of
        // 0.00 hides it.
        if (accountDtls.getMemberList().get(pos).getSEDCPPM() != null && Integer.parseInt(accountDtls.getMemberList().get(pos).getSEDCPPM()) == 1 && accountDtls.getMemberList().get(pos).getPPMAmtPaid() != null && !accountDtls.getMemberList().get(pos).getPPMAmtPaid().trim().equals("") && accountDtls.getMemberList().get(pos).getPPMPaymentLabel() != null && !accountDtls.getMemberList().get(pos).getPPMPaymentLabel().trim().equals("") && (Double.parseDouble(accountDtls.getMemberList().get(pos).getPPMAmtPaid().replace(",", ""))) > 0) {
            ppmInfo.setVisibility(View.VISIBLE);
        } else {
            ppmInfo.setVisibility(View.GONE);
        }
        // Notification controls use the same conditions as loadData's status request.
        if (!accountDtls.getMemberList().get(pos).getAccStatus().contains("INACTIVE") && appSettings.getAlerts() != 0 && !accountDtls.getMemberList().get(pos).getAccStatus().contains("PREVIOUS ACCOUNT") && appSettings.getAlertsEnabled() != 0) {
            customizeAlerts.setVisibility(View.VISIBLE);
            notification_lay.setVisibility(View.VISIBLE);
        } else {
            customizeAlerts.setVisibility(View.GONE);
            notification_lay.setVisibility(View.GONE);
        }

        // Secondary accounts cannot start a single payment from here.
        if (accountDtls.getMemberList().get(pos).getSecondaryAccount()) {
            singlePay.setEnabled(false);
        }
        if (accountDtls.getMemberList().get(pos).getOutage()) {
            outageLay.setVisibility(View.VISIBLE);
            try {
                // The map link needs the viewer enabled and a non-null URL. A NullPointerException
                // while reading these settings also hides the link.
                if (appSettings.getOutageViewerEnabled() == 1) {

                    if (appSettings.getOutageViewerURL() != null) {
                        outageMap.setVisibility(View.VISIBLE);
                    } else
                        outageMap.setVisibility(View.GONE);
                } else
                    outageMap.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                outageMap.setVisibility(View.GONE);
            }

        } else {
            outageLay.setVisibility(View.GONE);
        }

        // The payment button is disabled when the MakePayment menu entry is inactive.
        if (!Menus.getActiveMenu(MenuActionType.MakePayment.toString())) {
            singlePay.setEnabled(false);
        }
        if (deviceConfig.getIsXlargeScreen()) {
            // This runs after displayCutOffDis, so empty message text means no date line was set.
            if (txtPastDueMessage.getText().toString().trim().isEmpty())
                discMessageLay.setVisibility(View.GONE);
        }
        // Tabs are built last, after all visibility decisions.
        arrangeTabs();
    }

    private void displayCutOffDis(boolean isCutoff, AccountMember mbr) {
        if (mbr != null) {
            String dateStr = "";
            try {
                if (isCutoff) {
                    // The date field is chosen by the flag: the cutoff date for active accounts,
                    // the disconnect date otherwise.
                    dateStr = getDateStringPastDue(mbr.getCutoffdate());
                } else {
                    dateStr = getDateStringPastDue(mbr.getDisconnectdate());
                }
                // Commas and dollar signs are removed, so $1,234.50 parses as 1234.5.
                String pastDueStr = mbr.getPastDue().replace(",", "").replace("$", "");
                // The date line appears only when the date parsed and the matching setting allows
                // it. The text is set before the amount check, which can hide it again.
                if (dateStr != null && dateStr.length() > 0 && isCutoff && appSettings.isShowCutoffDate()) {
                    String retValue = "Cutoff Date: " + dateStr;
                    txtPastDueMessage.setText(retValue);

                } else if (dateStr != null && dateStr.length() > 0 && !isCutoff && appSettings.isShowDisconnectDate()) {
                    String retVal = "Disc. Date: " + dateStr;
                    txtPastDueMessage.setText(retVal);

                }
                try {
                    if (pastDueStr != null && pastDueStr.length() > 0) {
                        double value = 0;
                        try {
                            value = Double.parseDouble(pastDueStr);
                            // An amount of zero or less, an amount that does not parse, or an
                            // empty amount hides both the row and the message.
                            if (value <= 0) {
                                pastdue_lay.setVisibility(View.GONE);
                                txtPastDueMessage.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            pastdue_lay.setVisibility(View.GONE);
                            txtPastDueMessage.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        pastdue_lay.setVisibility(View.GONE);
                        txtPastDueMessage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    pastdue_lay.setVisibility(View.GONE);
                    txtPastDueMessage.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getDateStringPastDue(String str) {
        Date date = null;
        try {
            try {
                // Reads six digits as a two-digit year, month and day, and rewrites them as
                // month/day/two-digit year. Any parse failure returns an empty string, which the
                // callers treat as no date.
                DateFormat dfm = new SimpleDateFormat("yyMMdd");
                date = dfm.parse(str);

                dfm = new SimpleDateFormat("MM/dd/yy");
                return dfm.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    private void setData() {
        // Only resyncs the notification controls from deviceStatusRes.
        getRegDevice();
    }

    @Override
    public View getView() {
        // Falls back to layout_view while the fragment's view is not yet set, which lets
        // initReferences and arrangeUI look up views during onCreateView.
        if (super.getView() == null)
            return layout_view;

        return super.getView();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void arrangeTabs() {
        try {
            boolean isSamplePoll = false;
            // check the tabs to be displayed or not
            if (appSettings.getInvoiceParam() == 1
                    && accountDtls.getMemberList().get(pos).getInvoiceExist() == 1) {
                // Both tabs are used only when invoices are enabled and this member has one; the
                // indicators then use the two tab colors.
                isSamplePoll = false;
                tab_selected = R.color.tab_selected;
                tab_unselected = R.color.tab_unselected;
            } else {
                // Otherwise only the Accounts tab stays visible. Its background is a drawable
                // chosen by screen size, and the Invoices indicator is hidden further down.
                isSamplePoll = true;
                if (deviceConfig.getIsXlargeScreen()) {
                    tab_selected = R.drawable.button;
                } else {
                    tab_selected = R.drawable.bannerxml;
                }
                tab_unselected = R.color.tab_selected;
            }

            // setup must run before addTab because this TabHost is found by id rather than hosted
            // by a TabActivity.
            tabHost.setup();

            // The tabIcon values passed here are not used by newTab.
            tabHost.addTab(newTab(LABEL_ACC_TAB, 1, R.id.tab1));
            tabHost.addTab(newTab(LABEL_INVOICE_TAB, 2, R.id.tab2));
            tabHost.getTabWidget().setBackgroundResource(R.color.transparent);

            TextView title1 = null;
            TextView title2 = null;
            if (deviceConfig.getIsXlargeScreen()) {
                title1 = (TextView) tabHost.getTabWidget().getChildAt(ACC_TAB)
                        .findViewById(R.id.title);

                title2 = (TextView) tabHost.getTabWidget().getChildAt(INVOICE_TAB)
                        .findViewById(R.id.title);
            } else {
                // Converts 25 dip to pixels for the current density; at density 2.0 this gives 50
                // pixels.
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

                (tabHost.getTabWidget().getChildAt(ACC_TAB))
                        .getLayoutParams().height = height;
                (tabHost.getTabWidget().getChildAt(INVOICE_TAB))
                        .getLayoutParams().height = height;
                title1 = (TextView) (tabHost.getTabWidget().getChildAt(ACC_TAB))
                        .findViewById(android.R.id.title);

                title2 = (TextView) (tabHost.getTabWidget().getChildAt(INVOICE_TAB))
                        .findViewById(android.R.id.title);

            }
            title1.setAllCaps(false);
            title2.setAllCaps(false);
            // With a single tab, the Accounts title is left-aligned across the full width.
            if (isSamplePoll) {
                title1.setGravity(Gravity.LEFT);
                title1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_selected);
            tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundResource(tab_unselected);
            if (isSamplePoll) {
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_selected);
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setVisibility(View.GONE);
            } else {
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_selected);
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundResource(tab_unselected);
            }
            // The listener is attached after both addTab calls. The first addTab already made tab
            // 0 current, so setCurrentTab(0) does not fire the listener, and updateTab is called
            // directly to load the Accounts content.
            tabHost.setOnTabChangedListener(tabChangeListener);

            tabHost.setCurrentTab(0);
            tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundResource(tab_unselected);
            tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_selected);

            updateTab("Accounts", R.id.tab1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void updateTab(String tabId, int placeholder) {
        // Uses the fragment manager this fragment belongs to. Each call replaces whatever fragment
        // is in the placeholder and tags the new one with tabId.
        FragmentManager fm = getFragmentManager();
        try {
            // Any tabId other than Accounts loads the invoice list. Both fragments receive the
            // same extras bundle.
            if (tabId.equals("Accounts")) {
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundResource(tab_unselected);
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_selected);
                Fragment acc = new InfoAccsList();
                acc.setArguments(extras);
                fm.beginTransaction()
                        .replace(placeholder, acc, tabId).commit();
            } else {
                tabHost.getTabWidget().getChildAt(ACC_TAB).setBackgroundResource(tab_unselected);
                tabHost.getTabWidget().getChildAt(INVOICE_TAB).setBackgroundResource(tab_selected);
                Fragment list = new InvoiceList();
                list.setArguments(extras);
                fm.beginTransaction()
                        .replace(placeholder, list, tabId).commit();

            }


        } catch (Exception e) {

        }


        // On smaller screens, both built-in indicator titles are recolored after every switch.
        if (!deviceConfig.getIsXlargeScreen()) {
            TextView t = (TextView) tabHost.getTabWidget().getChildAt(ACC_TAB).findViewById(android.R.id.title);
            TextView t1 = (TextView) tabHost.getTabWidget().getChildAt(INVOICE_TAB).findViewById(android.R.id.title);
            t.setTextColor(Color.parseColor("#E1E4E2"));
            t1.setTextColor(Color.parseColor("#E1E4E2"));
        }

    }

    /**
     * Creates the Tabspec.
     * <p/>
     * tabName is used as the tag and the indicator text; tabContentId is the
     * view id of the tab content. tabIcon is not used.
     */
    private TabHost.TabSpec newTab(String tabName, int tabIcon, int tabContentId) {

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName);
        // Extra large screens get a custom indicator view; others use the plain text label.
        if (deviceConfig.getIsXlargeScreen()) {
            tabSpec.setIndicator(createXlargeTabView(tabName));

        } else {
            tabSpec.setIndicator(tabName);
        }
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }

    private View createXlargeTabView(String tabName) {


        // Inflated without a parent, then padded by the ten_dip dimension horizontally and the
        // five_dip dimension vertically.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_bg, null);
        int pad = (int) getResources().getDimension(R.dimen.ten_dip);
        int pad1 = (int) getResources().getDimension(R.dimen.five_dip);
        view.setPadding(pad, pad1, pad, pad1);
        TextView tv = (TextView) view.findViewById(R.id.title);

        tv.setText(tabName);
        return view;
    }

    /**
     * send info to fetch device status of a particular account
     */
    private void getDeviceStatus() {
        final String android_id = Settings.System.getString(getActivity()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<String, String>();
        // Dashes are removed from mbrsep, so 12-345 is sent as 12345. The reply and completion
        // callbacks go to deviceStatusListener.
        params.put("membersep", mbrsep.replace("-", ""));
        params.put("hardwareid", android_id);
        new RequestService(getActivity(), deviceStatusListener, "GetDeviceStatus",
                params, "Account Info", "Please wait...", true)
                .execute();

    }

    private double calTotalPastdueAmt() {
        int size = accountDtls.getMemberList().size();
        double pastdue = 0.0;
        for (int i = 0; i < size; i++) {
            // Sums all members, not only pos. For amounts 1,200.50, -30.00, 0 and a PPM account's
            // 50, only 1200.5 is counted.
            if ((accountDtls.getMemberList().get(i).getPastDue().contains("-")) || (Double.parseDouble(accountDtls.getMemberList().get(i).getPastDue().replace(",", "")) <= 0) || accountDtls.getMemberList().get(i).getAccStatus().contains("PPM")) {
                // negative, zero and prepaid amounts are not counted
            } else {
                pastdue = pastdue + Double.parseDouble(accountDtls.getMemberList().get(i).getPastDue().replace(",", ""));
            }
        }

        return pastdue;
    }

    private void alertMessage(String custMessageInfo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must press OK, which also runs the past-due check.
        alertDialog.setCancelable(false);

        alertDialog.setMessage(custMessageInfo);
        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (calTotalPastdueAmt() > 0) {
                    if (appSettings.getPastDueEnbld() == 1) {
                        new AlertBoxes().showPastDueMesage(getActivity());
                    }
                }

            }
        });
        alertDialog.show();

    }

    private void getRegDevice() {

        try {
            // Checked only when the reply shows this device registered and enabled. Any other
            // reply, including an empty one, unchecks the box and disables customize.
            if (deviceStatusRes.length() > 0) {
                if (deviceStatusRes.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")
                        && deviceStatusRes.contains("<IsEnabled>1</IsEnabled>")) {
                    enableNotify.setChecked(true);
                    customizeAlerts.setEnabled(true);
                } else {
                    customizeAlerts.setEnabled(false);
                    enableNotify.setChecked(false);
                }

            } else {
                customizeAlerts.setEnabled(false);
                enableNotify.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one registration change for this device, then refetches its status. The constructor
     * flags choose the action code sent as property 7: enableReg gives E, disableReg gives D and
     * takes precedence if both are set, and neither gives A, used for a new registration.
     */
    class RegisterDeviceService extends AsyncTask<Long, Integer, Integer> {

        private ProgressDialog dialog = null;
        /**
         * Filled by doInBackground and read in onPostExecute, which checks alertMsg before
         * successMsg.
         */
        private String alertMsg = null;
        private String successMsg = null;
        private ServiceConnection client = null;
        private boolean enableReg, disableReg;
        /**
         * Reply of the status request made after registration; it stays null when that request
         * fails or registration errored.
         */
        private String deviceStatus;

        public RegisterDeviceService(boolean enableReg, boolean disableReg) {
            this.enableReg = enableReg;
            this.disableReg = disableReg;
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable progress dialog, shown for the whole task and dismissed in
            // onPostExecute.
            this.dialog = new ProgressDialog(getActivity());
            this.dialog.setTitle("Registration");
            this.dialog.setMessage("On Processing.. Please wait...");
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected Integer doInBackground(Long... params) {

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            String android_id = "";
            boolean error = false;
            try {
                // Dashes and surrounding spaces are removed because Long.parseLong below needs
                // plain digits; 12-345 becomes 12345.
                String memberSep = mbrsep.replace("-", "").trim();
                android_id = Settings.System.getString(
                        getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                DeviceInfo deviceInfo = new DeviceInfo();
                // Properties are set by index from 0 to 9: maker, model, platform, hardware id,
                // token, OS release, device name, action code, app version and notification type.
                deviceInfo.setProperty(0, manufacturer);
                deviceInfo.setProperty(1, model);
                deviceInfo.setProperty(2, "ANDROID");
                deviceInfo.setProperty(3, android_id);
                deviceInfo.setProperty(4, Data.Account.fcmToken);
                deviceInfo.setProperty(5, version);
                deviceInfo.setProperty(6, deviceName);
                deviceInfo.setProperty(8, Data.Account.appVersion);
                if (disableReg) {
                    deviceInfo.setProperty(7, "D");
                } else if (enableReg) {
                    deviceInfo.setProperty(7, "E");
                } else {
                    deviceInfo.setProperty(7, "A");
                }
                try {
                    // Without a token, the notification type is sent empty.
                    if (Data.Account.fcmToken != null) {
                        deviceInfo.setProperty(9, Data.Account.PUSH_NOTIFY_TYPE);
                    } else {
                        deviceInfo.setProperty(9, "");
                    }

                    ArrayList<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();
                    PropertyInfo propertyInfo = new PropertyInfo();
                    propertyInfo.setName("Membersep");
                    propertyInfo.setValue(Long.parseLong(memberSep));
                    propertyInfo.setType(PropertyInfo.LONG_CLASS);
                    propertyInfos.add(propertyInfo);
                    PropertyInfo propertyInfo1 = new PropertyInfo();
                    propertyInfo1.setName("deviceInfo");
                    propertyInfo1.setValue(deviceInfo);
                    propertyInfo1.setType(deviceInfo.getClass());
                    propertyInfos.add(propertyInfo1);
                    // Sends Membersep as a long together with the DeviceInfo object. An exception
                    // anywhere here sets the generic communication message and marks the error.
                    client = new ServiceConnection(getActivity()
                            .getApplicationContext(), sharedPreferences.getHost(),
                            "RegisterSmartDevice",
                            "http://tempuri.org/RegisterSmartDevice");
                    client.executeComplexRequest(propertyInfos, "DeviceInfo",
                            new DeviceInfo().getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                    alertMsg = "Communication failure with Server. Please try later.";
                    error = true;
                }

                // Checking error first keeps client from being read when it was never created.
                if (!error && !client.getErrorStatus()) {

                    String response = client.getResponse().toString();

                    // An empty reply sets neither message, so onPostExecute shows only the network
                    // check. For enable and disable, any non-empty reply counts as success; only
                    // an add inspects the reply text.
                    if (response.length() > 0) {
                        if (enableReg) {
                            successMsg = "Enabled Successfully.";
                        } else if (disableReg) {
                            successMsg = "Disabled Successfully.";
                        } else if (response.contains("Successfully Registered")) {
                            successMsg = "Successfully Registered.";
                        } else if (response
                                .contains("same device profilename with the membersep already exist")) {
                            alertMsg = "Same device profile name with the membersep already exist.";
                        } else if (response.contains("<edit>")) {
                            UtilMethods obj = new UtilMethods(getActivity());
                            try {
                                alertMsg = obj.getTheNodeValue(response, "edit");
                            } catch (Exception e) {
                                try {

                                    alertMsg = obj.getTheNodeValue(response,
                                            "message");
                                } catch (Exception e1) {
                                }
                            }
                        } else {
                            alertMsg = "NOT Registered.";
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMsg = "Communication failure with Server. Please try later.";
                // Returns before the status refetch; onPostExecute then shows alertMsg.
                return null;
            }

            try {
                // The status is refetched even after a failed registration, but deviceStatus is
                // kept only when error is false and this request succeeded.
                client = new ServiceConnection(
                        getActivity(),
                        sharedPreferences.getHost(),
                        "GetDeviceStatus",
                        "http://tempuri.org/GetDeviceStatus");
                client.AddParam("membersep", mbrsep.replace("-", ""));
                client.AddParam("hardwareid", android_id);
                client.Execute();

                if (!error && !client.getErrorStatus()) {
                    deviceStatus = client.getResponse().toString();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A network flag on the last client used shows the network failure alert, in addition
            // to any message below.
            if (client != null && client.getNetworkStatus()) {
                new AlertBoxes().ntwrkFlrAlert(getActivity());
            }
            // On failure, the checkbox returns to its state before the click: checked after a
            // failed disable, unchecked otherwise.
            if (alertMsg != null) {
                new AlertBoxes().alertUtil(getActivity(), alertMsg);
                if (disableReg) {
                    enableNotify.setChecked(true);
                    customizeAlerts.setEnabled(true);
                } else {
                    enableNotify.setChecked(false);
                    customizeAlerts.setEnabled(false);
                }
            } else if (successMsg != null) {
                // With a fresh status, the controls are resynced from it. Otherwise they are set
                // from the flags, and the device name is saved only in that fallback path, for an
                // add.
                new AlertBoxes().alertUtil(getActivity(), successMsg);
                if (deviceStatus != null) {
                    deviceStatusRes = deviceStatus;
                    setData();
                } else {
                    if (disableReg) {
                        enableNotify.setChecked(false);
                        customizeAlerts.setEnabled(false);
                    } else {
                        enableNotify.setChecked(true);
                        customizeAlerts.setEnabled(true);
                        if (!enableReg) {
                            sharedPreferences.setDeviceName(deviceName);
                        }
                    }
                }

            }

        }
    }

}
