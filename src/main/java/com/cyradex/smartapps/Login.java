/*
 * Runs the login screen. It fills the user ID and password from saved preferences, checks the
 * input, and sends either a typed-credential request or a fingerprint-triggered request through
 * RequestService; both go to the same authenticateListener. parseResponse runs first and only
 * records the outcome: it sets alertMsg, showChgPwd, isInactUsr or version, or it opens the
 * account list itself. onRequestComplete then reads those flags and shows an alert, the
 * inactive-user dialog, or starts a BPPMaintenanceService call, whose listener opens the
 * change-password or forgot-password screen according to dialogName. onCreateView sets up the
 * start-up alerts and a keystore-backed fingerprint prompt, and onResume turns fingerprint login
 * off when the device can no longer support it.
 */
package com.cyradex.smartapps;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyProperties;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.dialog.FgtPassword;
import com.cyradex.smartapps.dialog.FingerprintDialog;
import com.cyradex.smartapps.params.NativeLoginUser;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.RootMenu;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The fields below are shared state between the click listeners, the response listener and the
 * fingerprint callback, so a flag set in one place is often read in another.
 */
public class Login extends AppFragmentManager
{
    private EditText userid;
    private EditText password;
    private CheckBox save_pwd;


    /**
     * Holds the saved user ID from loadData until loginProcess overwrites it with the trimmed
     * typed text; parseResponse later saves it, or replaces it with the stored fingerprint
     * account.
     */
    private String sUserName;
    /**
     * Same lifecycle as sUserName; for a fingerprint login parseResponse sets it to the empty
     * string before it is encrypted into AccountDtls.
     */
    private String sPassword;
    private View layout_view;
    private Button fgtPwd;
    private AlertDialog.Builder preLoginAlert;
    /**
     * True when the pre-login notice had to wait behind the forced-update alert; the update
     * alert's Cancel button shows the notice and clears this flag.
     */
    private boolean hidePrelogMsg = false;
    /**
     * Set by parseResponse for an "Inactive user" response; onRequestComplete shows inactUsrDialog
     * and resets the flag.
     */
    private boolean isInactUsr = false;
    private Button loginBtn;
    private CheckBox save_userid;
    /**
     * Set when the server reports version incompatibility; onRequestComplete then shows
     * AlertBoxes.alertMessage2 instead of a plain alert.
     */
    private boolean version = false;
    public static boolean chgStats = false;
    /**
     * True after a login whose chgPwd value is 1; it makes onRequestComplete start the maintenance
     * call that leads to the change-password screen.
     */
    private boolean showChgPwd = false;
    private boolean rememberUserID = false;
    private boolean rememberPwd = false;
    /**
     * Chooses what the maintenance listeners open when they complete: "ChangePassword",
     * "ForgotPassword", or "none" for nothing. Each branch resets it to "none" after use.
     */
    private String dialogName = "none";
    /**
     * Built once per view in initInActUserAlert but shown only from onRequestComplete.
     */
    private Dialog inactUsrDialog = null;
    /**
     * True only between a successful fingerprint scan and the response handling. It makes
     * parseResponse take the stored fingerprint account instead of the typed credentials, and skip
     * saving the checkboxes' choices.
     */
    private boolean isLoginFingerprint = false;
    /**
     * Set when the forced-update OK opens the store page for a result; onActivityResult checks it
     * to restart Splash on large screens.
     */
    private boolean onResult = false;
    FingerprintDialog fingerprintDialog;
    /**
     * Filled by cipherInit; the cipher is wrapped in a new CryptoObject for each fingerprint
     * authenticate call.
     */
    private KeyStore keyStore;
    private Cipher cipher;
    ImageView touchid_image;

    AlertBoxes alertBoxes = new AlertBoxes();


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of steps matters. The layout is inflated before initReferences, which finds views
     * through the getView override because the fragment's own view is not set until this method
     * returns. loadData runs before arrangeUI, which reads sUserName and sPassword.
     * initPreLoginAlert runs before initForceAlert so hidePrelogMsg is already set when the update
     * alert is built.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState)
    {
        currentFragment = this;
        currentPage = "LOGIN";
        Data.Account.currentActivity=0;
        super.onCreateView(inflater, container, savedInstanceState);

        layout_view = inflater.inflate(R.layout.login, container, false);

        // Resets the per-screen flags so a login screen shown again starts with no pending
        // change-password, inactive-user or store-result state.
        Data.Account.showOutage = true;

        chgStats = false;
        onResult = false;
        showChgPwd = false;
        hidePrelogMsg = false;
        isInactUsr = false;
        Data.Account.fromLogin = true;

        initReferences();

        loadData();
        arrangeUI();
        setListeners();

        initPreLoginAlert();
        initForceAlert();
        initInActUserAlert();

        // Alerts are disabled: drop the "Alerts" submenu and any root menu left empty by it
        if(AppSettingsPOJO.getAppSetings().getAlerts()==0){
            // Example: a root menu with submenus {Alerts, Transfers} keeps only Transfers, and a
            // root menu whose only submenu is Alerts is dropped. The new LinkedHashMap keeps
            // insertion order, so the menu order is unchanged. The removal changes the shared
            // RootMenu objects in place.
            Menus menus = Menus.getMenusData();
            LinkedHashMap<String, RootMenu> filtered_RootMenu = new LinkedHashMap<String, RootMenu>();
            for (Map.Entry<String, RootMenu> rootMenus : menus.getMenus().entrySet()) {
                RootMenu rootMenu = rootMenus.getValue();
                if (rootMenu.getSubmenus().containsKey("Alerts")) {
                    rootMenu.getSubmenus().remove("Alerts");
                    if (rootMenu.getSubmenus().size() > 0) filtered_RootMenu.put(rootMenus.getKey(), rootMenus.getValue());
                } else {
                    filtered_RootMenu.put(rootMenus.getKey(), rootMenus.getValue());
                }
            }
            menus.setMenus(filtered_RootMenu);
        }
        // The permission prompt runs only while Data.Account.showPermission is set, and the flag
        // is cleared at once, so later login screens in the same run do not ask again.
        if(Data.Account.showPermission){
            requestRunTimePermissions();
            Data.Account.showPermission = false;
        }




        UtilMethods utilMethods = new UtilMethods(getActivity());
        final String touchIDText = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDText();
        final boolean isTouchEnable = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled();
        // Fingerprint login is offered only when it is enabled, a stored touch ID text exists and
        // cipherInit succeeds; otherwise touchid_image keeps the visibility set in the layout.
        if (isTouchEnable && touchIDText !=null && touchIDText.length()>0 && cipherInit()){
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
            final FingerPrintHandler handler = new FingerPrintHandler();
            FingerprintManager fingerprintManager = (FingerprintManager)getActivity().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
            // Authentication starts before the dialog appears. The dialog's onDismiss cancels it
            // through the handler's current CancellationSignal.
            handler.startAuth(fingerprintManager, cryptoObject);
            touchid_image = (ImageView) layout_view.findViewById(R.id.touchid_image);
            if (isTouchEnable && touchIDText !=null && touchIDText.length()>0) {
                fingerprintDialog = new FingerprintDialog();
                fingerprintDialog.setCancelable(false);
                fingerprintDialog.show(getFragmentManager(), "Fingerprint Dialog");
                fingerprintDialog.fingerprintDialogInterface = new FingerprintDialog.FingerprintDialogInterface() {
                    @Override
                    public void onDismiss() {
                        handler.cancelAuth();
                    }
                };
                touchid_image.setVisibility(View.VISIBLE);
                // Tapping the icon restarts authentication with a new CryptoObject around the same
                // cipher and shows the dialog again. startAuth creates a new CancellationSignal
                // each time, so cancelAuth affects only the latest attempt.
                touchid_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FingerprintManager.CryptoObject cryptoObject = new  FingerprintManager.CryptoObject(cipher);
                        FingerprintManager fingerprintManager = (FingerprintManager)getActivity().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
                        handler.startAuth(fingerprintManager, cryptoObject);
                        fingerprintDialog.show(getFragmentManager(), "Fingerprint Dialog");
                    }
                });
            }else{
                touchid_image.setVisibility(View.INVISIBLE);
            }
        }
        return layout_view;
    }

    /**
     * Large screens ask for location only, and other screens also ask for CALL_PHONE. Because the
     * checks are joined with &&, the request is made only when none of the listed permissions is
     * granted. For example, with fine location granted and CALL_PHONE not granted, no prompt is
     * shown.
     */
    private void requestRunTimePermissions() {
        if(deviceConfig.getIsXlargeScreen()){
            String[] runTimePerms = new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(runTimePerms, PERMISSIONS_REQUEST);

            }
        }else{
            String[] runTimePerms = new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.CALL_PHONE
            };
            if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(runTimePerms, PERMISSIONS_REQUEST);
            }
        }
    }

    /**
     * Request code passed to requestPermissions above and matched in onRequestPermissionsResult.
     */
    private final static int PERMISSIONS_REQUEST = 5554;
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                if(grantResults.length > 0) {
                    int sites = grantResults[0];
                }
        }
    }

    /**
     * Copies the checkbox state into rememberUserID; the value is read only after a successful
     * typed login, in parseResponse.
     */
    private View.OnClickListener saveUserIdListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            CheckBox ck = (CheckBox)v;

            if(ck.isChecked())
            {
                rememberUserID = true;
            }
            else
            {
                rememberUserID = false;
            }
        }
    };

    /**
     * Copies the checkbox state into rememberPwd; a successful typed login then saves the password
     * or clears it from preferences.
     */
    private View.OnClickListener savePwdListener =	new View.OnClickListener() {

        public void onClick(View v)
        {

            CheckBox ck = (CheckBox)v;

            if(ck.isChecked())
            {
                rememberPwd = true;
            }
            else
            {
                rememberPwd = false;
            }

        }
    };


    private View.OnClickListener loginListener =	new View.OnClickListener()
    {
        public void onClick(View v)
        {
            loginProcess();
        }
    };

    /**
     * Forgot password first runs BPPMaintenanceService. The listener for the current screen size
     * opens the forgot-password UI when the service completes, chosen through dialogName.
     */
    private View.OnClickListener fgtPwdListener =	new View.OnClickListener() {

        public void onClick(View v)
        {
            dialogName = "ForgotPassword";

            if (Data.Account.xlargeScreen)
            {
                new BPPMaintenanceService(getActivity(), "Please wait...",bppMaintenanceListener_xlarge).execute();
            }
            else
                {
                new BPPMaintenanceService(getActivity(), "Please wait...",bppMaintenanceListener).execute();
            }
        }
    };

    /**
     * Only the key-down of Enter submits, and returning true consumes it; the matching key-up and
     * all other keys return false, so typing is unaffected and a login is not sent twice.
     */
    private View.OnKeyListener	pwdKeyListener	=new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_ENTER:
                        loginProcess();
                        return true;

                    default:
                        return false;
                }
            }
            return false;
        }
    };

    private void initReferences()
    {
        // getView() here resolves to the override below, which returns the inflated layout while
        // onCreateView is still running.
        userid =  (EditText)getView().findViewById(R.id.userid);
        password =  (EditText)getView().findViewById(R.id.password);
        save_userid = (CheckBox)getView().findViewById(R.id.save_userid);
        save_pwd = (CheckBox)getView().findViewById(R.id.save_pwd);
        loginBtn =  (Button)getView().findViewById(R.id.login);
        fgtPwd =  (Button)getView().findViewById(R.id.fgtPwd);
    }

    /**
     * Clears the touch ID text in AccountDtls so the new session starts without the last
     * fingerprint login text; a successful fingerprint login fills it again. The FCM token is
     * taken only when none is held yet and Firebase returns one, and it is also saved to
     * preferences.
     */
    private void loadData()
    {
        sUserName = sharedPreferences.getLoginUserID();
        sPassword = sharedPreferences.getLoginPassword();

        SpannableString sPwd = new SpannableString("Forgot Password?");
        sPwd.setSpan(new UnderlineSpan(), 0, sPwd.length(), 0);
        fgtPwd.setText(sPwd);

        AccountDtls dtls = AccountDtls.getAccountDtls();
        dtls.setTouchIdText("");

        FirebaseInstanceId firebaseInstanceId= FirebaseInstanceId.getInstance();
        String currentToken = firebaseInstanceId.getToken();
        if(Data.Account.fcmToken == null && currentToken!=null){
            Data.Account.fcmToken = currentToken;
            AppSharedPreferences.getSharedPreferences(getContext()).setFCM_Token(currentToken);
        }
    }

    /**
     * A null saved value leaves its field empty and its remember flag false. A saved value fills
     * the field and ticks its checkbox, so the next successful login saves it again unless the
     * user unticks it.
     */
    private void arrangeUI()
    {
        if(sUserName != null)
        {
            userid.setText(sUserName);
            save_userid.setChecked(true);
            rememberUserID = true;
        }

        if(sPassword != null)
        {
            try
            {
                password.setText(sPassword);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            save_pwd.setChecked(true);
            rememberPwd = true;
        }
    }

    private void setListeners()
    {
        save_userid.setOnClickListener(saveUserIdListener);
        save_pwd.setOnClickListener(savePwdListener);
        fgtPwd.setOnClickListener(fgtPwdListener);
        password.setOnKeyListener(pwdKeyListener);
        loginBtn.setOnClickListener(loginListener);
    }

    /**
     * Builds the notice only when preLoginEnabled is 1. With "OkCancel", OK opens the pre-login
     * URL through ACTION_VIEW and Cancel just closes. With "Ok", a single OK button closes. The
     * notice is shown now unless a forced-update message is pending, in which case it waits for
     * that alert's Cancel.
     */
    private void initPreLoginAlert()
    {
        if(appSettings.getPreLoginEnabled()==1)
        {
            preLoginAlert =	new AlertDialog.Builder(getActivity());
            preLoginAlert.setTitle(getString(R.string.app_name));
            preLoginAlert.setMessage(appSettings.getPreLoginMsg().toString());
            preLoginAlert.setCancelable(false);

            if(appSettings.getPreLoginEnabled()==1 && appSettings.getPreLoginButton().toString().equalsIgnoreCase("OkCancel"))
            {
                preLoginAlert.setNeutralButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface arg0, final int arg1) {
                                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.getPreLoginURL().toString()));
                                startActivity(i);
                            }
                        });
                preLoginAlert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                            }
                        });
            }
            else if(appSettings.getPreLoginEnabled()==1 && appSettings.getPreLoginButton().toString().equalsIgnoreCase("Ok"))
            {
                preLoginAlert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {

                            }
                        });
            }

            if(appSettings.getPreLoginEnabled()==1)
            {
                // The forced-update alert takes precedence; the pre-login alert is shown after it is cancelled
                if(appSettings.getShowForceMsg())
                {
                    hidePrelogMsg = true;
                }
                else
                {
                    preLoginAlert.show();
                }
            }
        }
    }

    private void initForceAlert()
    {
        if (appSettings.getShowForceMsg())
        {
            // Non-cancelable update prompt. OK opens the store page for the app's package with
            // startActivityForResult, and Cancel exists only when the button setting is
            // "okcancel".
            AlertDialog.Builder forceMsgAlert = new AlertDialog.Builder(getActivity());
            forceMsgAlert.setTitle("Update");
            forceMsgAlert.setMessage(appSettings.getForceMsg());
            forceMsgAlert.setCancelable(false);
            forceMsgAlert.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface arg0, final int arg1) {


                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Data.Account.pkgName));
                            // Set before starting the store page so onActivityResult knows the
                            // result comes from this prompt.
                            onResult = true;
                            startActivityForResult(intent, 0);
                            // After 2000 ms the activity is finished and the process exits, so the
                            // user cannot continue with the out-of-date app.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                           getActivity().finish();
                                            System.exit(0);
                                        }
                                    }, 2000);
                        }
                    });

            if (appSettings.getForceBtnText().equalsIgnoreCase("okcancel"))
            {
                forceMsgAlert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface arg0, final int arg1) {
                                // Cancel shows the deferred pre-login notice once, only if
                                // initPreLoginAlert held it back.
                                if (hidePrelogMsg)
                                {
                                    preLoginAlert.show();
                                    hidePrelogMsg = false;
                                }
                            }
                        });
            }
            forceMsgAlert.show();
        }
    }

    /**
     * Builds the inactive-user dialog without showing it; its button only dismisses it and leaves
     * the login fields as they are. Any exception while building it is swallowed.
     */
    private void initInActUserAlert()
    {
        try
        {
            inactUsrDialog = new Dialog(getActivity());
            inactUsrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inactUsrDialog.setContentView(R.layout.inactiveuser);
            inactUsrDialog.setCancelable(false);

            Button returnToLogin= (Button)inactUsrDialog.findViewById(R.id.retunLogin);

            returnToLogin.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    inactUsrDialog.dismiss();
                }
            });
        }
        catch(Exception e)
        {

        }
    }

    private void loginProcess()
    {
        // Both values are trimmed, so input of only spaces counts as empty in the checks below.
        sUserName = userid.getText().toString().trim();
        sPassword = password.getText().toString().trim();

        // Worked cases: user "" and password "" gives the combined message and focuses the user
        // ID; user "" with password "x" gives the user ID message; user "u" with password "" gives
        // the password message and focuses the password field; both filled sends the request.
        if (sUserName.length()<=0 && sPassword.length()<=0)
        {
            alertMessageValidations("Account Number/User ID and Password cannot be empty.");
            userid.requestFocus();
        }
        else if (sUserName.length()<=0 && sPassword.length()>0)
        {
            alertMessageValidations("Account Number/User ID cannot be empty.");
            userid.requestFocus();
        }
        else if (sUserName.length()>0 && sPassword.length()<=0)
        {
            alertMessageValidations("Password cannot be empty.");
            password.requestFocus();
        }
        else
        {
            // Positional request fields: 0 user ID, 1 password, 2 FCM token, 3 OS release string,
            // 4 push type, or an empty string when there is no token. Failures while setting 2 and
            // 4 are ignored, so the request is still sent.
            NativeLoginUser loginUser = new NativeLoginUser();

            loginUser.setProperty(0, sUserName);
            loginUser.setProperty(1, sPassword);
            try {
                loginUser.setProperty(2, Data.Account.fcmToken);
            } catch (Exception e) { }
            loginUser.setProperty(3, Build.VERSION.RELEASE);
            try {
                if(Data.Account.fcmToken != null){
                    loginUser.setProperty(4, Data.Account.PUSH_NOTIFY_TYPE);
                }else{
                    loginUser.setProperty(4, "");
                }

            } catch (Exception e) { }

            // The user object goes as one complex property named loginUser, with its class given
            // so the SOAP layer can serialise it for the AuthenticateNew call.
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("loginUser");
            propertyInfo.setValue(loginUser);
            propertyInfo.setType(loginUser.getClass());





            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
            properties.add(propertyInfo);

            // Cleared so that parseResponse treats this response as a typed login and saves or
            // clears credentials according to the checkboxes.
            isLoginFingerprint = false;
            RequestService requestService = new RequestService(getActivity(), authenticateListener,"AuthenticateNew",null,null,"Authenticating...");
            requestService.executeComplexRequest(properties, "NativeLoginUser", new NativeLoginUser().getClass());
            requestService.execute();
        }

    }

    /**
     * Generic non-cancelable alert with a single OK that only closes it; used for input checks and
     * for server errors.
     */
    private void alertMessageValidations(String message)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setCancelable(false);
        alert.setMessage(message);
        alert.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface arg0, final int arg1) {


                    }
                });
        alert.show();
    }

    /**
     * Shared by typed and fingerprint logins. parseResponse only sets state, and onRequestComplete
     * acts on it afterwards.
     */
    private RequestService.ResponseListener authenticateListener = new RequestService.ResponseListener()
    {
        // Null means nothing to report; any non-null text is shown by onRequestComplete ahead of
        // every other outcome.
        private String alertMsg = null;

        public void parseResponse(String response)
        {
            // Reset for each response because the same listener instance is reused for every login
            // attempt.
            alertMsg = null;
            int actsLength=0;
            boolean isAuthenticated = false;
            try{
                UtilMethods utilObj = new UtilMethods(getActivity());
                // Counts the listitems nodes and reads isAuthenticated only when there is at least
                // one. Any exception from these lookups leaves actsLength 0 and isAuthenticated
                // false.
                Data.Account.actsLength = utilObj.getTheNodeLength(response, "listitems");
                if(utilObj.getTheNodeLength(response, "listitems") > 0){
                    actsLength = utilObj.getTheNodeLength(response, "listitems");
                    isAuthenticated = utilObj.getTheNodeValue(response, "isAuthenticated").trim().equalsIgnoreCase("true");
                }else{
                    actsLength = 0;
                }
            } catch(Exception e) {
                actsLength = 0;
                isAuthenticated = false;
            }

            try{
                // Checked in order, and the first match returns early. Version incompatibility
                // sets only the version flag and leaves alertMsg null, so onRequestComplete
                // reaches its version branch. A response with isAuthenticated true but no
                // listitems is reported as invalid credentials.
                if(response.contains("<data><error>Version Incompatibility</error></data>")){
                    version = true;
                    return;
                }else if(response.contains("<data><edit><message>Communication Failure with server!</message></edit></data>")){
                    alertMsg = "Communication Failure with server!";
                    return;
                }else if(response.contains("<error>SOAP Header is blank</error>"))
                {
                    alertMsg = "SOAP Header is blank";
                    return;
                }else if(actsLength <=0 && isAuthenticated) {
                    alertMsg = "Invalid Account Number and/or Password.";
                    return;
                }


                // Success is decided by the absence of the literal
                // <isAuthenticated>false</isAuthenticated> text, not by the isAuthenticated value
                // parsed above.
                if(!response.contains("<isAuthenticated>false</isAuthenticated>"))
                {
                    UtilMethods utilMethods = new UtilMethods(getActivity());
                    AppSharedPreferences touchPrefs = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext());
                    String userText = touchPrefs.getTouchIDAcc();
                    // A typed login saves or clears the user ID and password according to the
                    // checkboxes. A fingerprint login takes its identity from the stored touch ID
                    // account and uses an empty password.
                    if(!isLoginFingerprint)
                    {
                        if(rememberUserID)
                        {
                            sharedPreferences.setLoginUserID(sUserName);
                        }
                        else
                        {
                            sharedPreferences.setLoginUserID(null);
                        }

                        if(rememberPwd)
                        {
                            sharedPreferences.setLoginPassword(sPassword);
                        }
                        else
                        {
                            sharedPreferences.setLoginPassword(null);
                        }
                    }
                    else
                    {
                        sUserName = userText;
                        sPassword ="";
                    }


                    // A different account logged in: forget the stored fingerprint login
                    try {
                        // Example: the stored fingerprint account is "A" and this login is "B", so
                        // all four touch ID settings are cleared and fingerprint login is no
                        // longer offered for "A".
                        if(userText!=null && userText.length()>0 && sUserName!=null && sUserName.length()>0 && !sUserName.equals(userText)){
                            touchPrefs.setTouchIdAcc("");
                            touchPrefs.setTouchIdText("");
                            touchPrefs.setTouchIdEnable(false);
                            touchPrefs.setTouchIDActive(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }







                    try
                    {
                        accountDtls.setLoginID(sUserName);
                    }
                    catch (Exception e)
                    {
                        accountDtls.setLoginID(null);
                    }


                    try
                    {
                        // The password is stored encrypted. For a fingerprint login this encrypts
                        // the empty string, and any encryption failure stores null.
                        String encryptedPwd = CryptingUtil.encrypt(sPassword);
                        accountDtls.setPassword(encryptedPwd);
                    }
                    catch (Exception e)
                    {
                        accountDtls.setPassword(null);
                    }


                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    try {
                        // Disallows DOCTYPE declarations where the parser supports that feature;
                        // when it does not, the exception is ignored and parsing goes on.
                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException pce) {
                    }
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response));

                    Document chgPwdDoc = dBuilder.parse(is);
                    chgPwdDoc.getDocumentElement().normalize();
                    // Takes the text of the first chgPwd element as an int. If the element is
                    // missing or the text is not a number, the outer catch shows the generic
                    // failure alert and the fields below are skipped, although the login ID and
                    // password set above are kept.
                    Element chgPwd = ((Element)chgPwdDoc.getElementsByTagName("chgPwd").item(0));
                    String chgPwdValue = chgPwd.getChildNodes().item(0).getNodeValue().toString().trim();
                    int intChgPwdValue = Integer.parseInt(chgPwdValue);


                    // Each optional field follows the same rule: a blank value or a failed lookup
                    // stores null.
                    try{
                        String UserName = utilMethods.getTheNodeValue(response, "UserName").trim();

                        if (UserName.isEmpty() == true){
                            accountDtls.setUserName(null);
                        }else{
                            accountDtls.setUserName(UserName);
                        }

                    }catch(Exception e){
                        accountDtls.setUserName(null);
                    }

                    try{
                        String memberNumber = utilMethods.getTheNodeValue(response, "mbrnbr").trim();

                        if (memberNumber.isEmpty() == true){
                            accountDtls.setMemberNumber(null);
                        }else{
                            accountDtls.setMemberNumber(memberNumber);
                        }

                    }catch(Exception e){
                        accountDtls.setMemberNumber(null);
                    }


                    try{
                        String LoginReminderMessage = utilMethods.getTheNodeValue(response, "LoginReminderMessage").trim();

                        if (LoginReminderMessage.isEmpty() == true){
                            accountDtls.setloginremainmsg(null);
                        }else{
                            accountDtls.setloginremainmsg(LoginReminderMessage);
                        }

                    }catch(Exception e){
                        accountDtls.setloginremainmsg(null);
                    }



                    // A value of 1 forces a password change: the account list is not opened, and
                    // onRequestComplete starts the maintenance call that leads to
                    // ChangePasswordDialog. Any other number goes on to the account list.
                    if(intChgPwdValue == 1)
                    {
                        Data.Account.pwdFlag = true;
                        Data.Account.forceChangePwd = true;
                        showChgPwd = true;
                        dialogName = "ChangePassword";
                    }
                    else
                    {
                        // Restores the stored touch ID text into AccountDtls, which loadData
                        // cleared, and ends the fingerprint state for this response.
                        if (isLoginFingerprint){
                            AppSharedPreferences obj2 = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext());
                            String loginText = obj2.getTouchIDText();
                            AccountDtls accountDtlsCls =AccountDtls.getAccountDtls();
                            accountDtlsCls.setTouchIdText(loginText);
                            isLoginFingerprint = false;

                        }
                        Data.Account.fromLogin1 = false;
                        Intent intent;
                        // The large-screen account list activity is chosen by the same
                        // Data.Account.xlargeScreen flag used throughout this class.
                        if (Data.Account.xlargeScreen == true)
                            intent = new Intent(getActivity(), AccList_xlarge.class);
                        else
                            intent = new Intent(getActivity(), AcctListActvity.class);
                        startActivity(intent);
                    }
                }

                else
                    {
                    // Failure messages are matched in order, and the first match wins. For
                    // example, a response with <isAuthenticated>false</isAuthenticated> and
                    // "Inactive user" sets isInactUsr and no alertMsg, so the inactive-user dialog
                    // appears. A response that also contains "Invalid AcctNo/User ID and/or
                    // Password." gets the invalid-credentials message first.
                    if(response.contains("Server encountered an internal error")){
                        alertMsg = "Server encountered an internal error!";
                    }
                    else if(response.contains("Communication Failure with server")){
                        alertMsg = "Communication Failure with server. Please try later.";
                    }
                    else if(response.contains("Invalid AcctNo/User ID and/or Password.")){
                        alertMsg = "Invalid Account Number and/or Password.";
                    }
                    else if(response.contains("No connection could be made because")){
                        alertMsg = "There is an exception in running transaction on remote server! We are sorry for the inconvenience";
                    }
                    else if(response.contains("<isAuthenticated>false</isAuthenticated>")){
                        if(response.contains("Inactive user"))
                        {
                            isInactUsr = true;
                        }
                        else
                        {
                            alertMsg = "Authentication Failed";
                        }
                    }
                    else if(response.contains("<edit>")){
                        UtilMethods utilObj1 = new UtilMethods(getActivity());
                        try {
                            // Shows the server's edit message; if the lookup throws, alertMsg
                            // stays null and nothing is shown.
                            alertMsg = utilObj1.getTheNodeValue(response, "edit");
                        } catch (Exception e) { }
                    } else {
                        // An unrecognised failure response is shown to the user as its raw text.
                        alertMsg = response;
                    }
                }
            } catch(Exception e) {
                // Any exception on the success path, such as a missing chgPwd element, ends with
                // the generic communication failure alert.
                alertMsg = "Communication failure with Server. Please try later.";
            }
        }
        // alertMsg has priority. Without one, the order is change password, then inactive user,
        // then version incompatibility, and at most one of them runs.
        public void onRequestComplete()
        {

            if(alertMsg != null)
            {
                alertMessageValidations(alertMsg);
            }
            else
            {
                if(showChgPwd)
                {
                    if (Data.Account.xlargeScreen)
                    {
                        new BPPMaintenanceService(getActivity(), "Please wait...",bppMaintenanceListener_xlarge).execute();
                    }
                    else{
                        new BPPMaintenanceService(getActivity(), "Please wait...",bppMaintenanceListener).execute();
                    }
                }
                else if(isInactUsr)
                {
                    inactUsrDialog.show();
                    isInactUsr = false;

                }else if(version){
                    AlertBoxes alertBoxes = new AlertBoxes();
                    alertBoxes.alertMessage2(getActivity());
                }
            }
        }

        // Called when the request itself fails, in place of parseResponse and onRequestComplete.
        public void onCommunicationFailure()
        {
            alertMessageValidations("Communication failure with Server. Please try later.");
        }

    };


    /**
     * Large-screen flow. The maintenance response is ignored, and only its completion matters.
     * Change password opens as a non-cancelable dialog with isDialog set; forgot password opens
     * FgtPassword as a dialog. Each branch resets dialogName so a later completion opens nothing.
     */
    private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener_xlarge = new BPPMaintenanceService.BPPMaintenanceListener()
    {

        @Override
        public void parseBPPResponse(String response)
        {

        }

        @Override
        public void onBppMaintenanceComplete()
        {
            if(dialogName.equals("ChangePassword"))
            {
                try {
                    DialogFragment dialogFragment;
                    Bundle bundle ;
                    bundle = new Bundle();
                    bundle.putBoolean("isDialog",true);
                    dialogFragment = (DialogFragment) ChangePasswordDialog.newInstance();
                    dialogFragment.setCancelable(false);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even if showing the dialog threw, so the next login does not repeat the
                // change-password flow.
                showChgPwd = false;
                dialogName = "none";
            }
            else if (dialogName.equals("ForgotPassword"))
            {
                DialogFragment dialogFragment = FgtPassword.newInstance();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getActivity().getSupportFragmentManager(),"dialog");
                dialogName = "none";
            }
        }

    };

    /**
     * Phone-sized flow. Change password replaces the main content fragment through
     * AcctListActvity's static transaction fields with an empty bundle, and forgot password starts
     * FgtPasswordActivity.
     */
    private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener()
    {
        public void parseBPPResponse(String response)
        {

        }

        public void onBppMaintenanceComplete()
        {
            if(dialogName.equals("ChangePassword"))
            {
                AcctListActvity.ft=getActivity().getSupportFragmentManager().beginTransaction();
                AcctListActvity.fragment=new ChangePasswordDialog();
                Bundle bundle = new Bundle();


                AcctListActvity.fragment.setArguments(bundle);
                AcctListActvity.ft.replace(R.id.activity_main_content_fragment, AcctListActvity.fragment);
                AcctListActvity.ft.commit();
                showChgPwd = false;
                dialogName = "none";
            }
            else if (dialogName.equals("ForgotPassword"))
            {
                final Intent intent = new Intent(getActivity(),FgtPasswordActivity.class);
                dialogName = "none";
                startActivity(intent);
            }
        }

    };


    /**
     * Acts only after the forced-update OK set onResult, and only on large screens, where Splash
     * is started again.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(onResult){
            if (Data.Account.xlargeScreen == true){
                Intent intent = new Intent(getActivity(), Splash.class);
                onResult = false;
                startActivity(intent);
            }


        }

    }
    /**
     * Falls back to the inflated layout while the fragment has no view yet, so initReferences and
     * the fingerprint setup can find views during onCreateView.
     */
    @Override
    public View getView() {
        View view = super.getView();
        if (view == null) {
            view = layout_view;
        }
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    class FingerPrintHandler extends FingerprintManager.AuthenticationCallback{
        CancellationSignal cancellationSignal;
        Context context = getActivity().getApplicationContext();
        public FingerPrintHandler(){
        }
        public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject)
        {
            // The signal is created before the permission check, so cancelAuth always has one to
            // cancel even when authenticate is never called. A null handler makes the platform
            // deliver callbacks on the main thread.
            cancellationSignal = new CancellationSignal();
            if (ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
        /**
         * Stops the current scan and clears the fingerprint flag so the next response is treated
         * as a typed login.
         */
        public void cancelAuth(){
            cancellationSignal.cancel();
            isLoginFingerprint = false;
        }
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Error 5 is the cancellation, which needs no alert
            if (errMsgId !=5){
                // Any other error shows an alert and closes the dialog if it is still visible.
                alertBoxes.alertUtil(getActivity(),"Fingerprint Authentication error " + errString);
                if (fingerprintDialog.isVisible()){
                    fingerprintDialog.dismiss();
                    cancelAuth();
                }
            }
            isLoginFingerprint = false;
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help and failed callbacks only report to the user; the platform keeps the scan
            // running, so the user can try again without reopening the dialog.
            isLoginFingerprint = false;
            alertBoxes.alertUtil(getActivity(),"Fingerprint Authentication help\n" + helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            isLoginFingerprint = false;
            alertBoxes.alertUtil(getActivity(),"Fingerprint Authentication failed.");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // Closes the prompt, then sends the stored touch ID text as the loginText parameter to
            // AuthenticateTouchID. isLoginFingerprint is set before execute so parseResponse uses
            // the stored account instead of the typed fields.
            if (fingerprintDialog.isVisible()){
                fingerprintDialog.dismiss();
            }
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("loginText",  AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDText());
            isLoginFingerprint = true;
            RequestService requestService = new RequestService(getActivity(), authenticateListener,"AuthenticateTouchID",paramMap,null,"Authenticating...");
            requestService.execute();
        }
    }
    /**
     * Prepares an AES/CBC/PKCS7 cipher in encrypt mode with the key stored under the fixed
     * keystore alias. It returns true only when init succeeds; a missing key or a caught keystore
     * error returns false, so onCreateView offers no fingerprint login.
     */
    boolean cipherInit() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                            KeyProperties.BLOCK_MODE_CBC + "/" +
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey("apps@sedata", null);

            try {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return true;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;

    }


    @Override
    public void onResume() {
        super.onResume();
        // FingerprintManager exists only from API 23, so older devices skip the check.
        if(android.os.Build.VERSION.SDK_INT >= 23){
            checkIsCompatibleUserFingerprint();
        }
    }

    /**
     * Runs only while touch ID is enabled. It asks for USE_FINGERPRINT (request code 8) if
     * missing, then turns fingerprint login off when the hardware is missing, no fingerprint is
     * enrolled, or the lock screen is not secure.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkIsCompatibleUserFingerprint() {
        boolean isTouchEnable = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled();
        if(isTouchEnable){
            KeyguardManager keyguardManager = (KeyguardManager)getActivity().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager)getActivity().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.USE_FINGERPRINT},8);
            }
            if (!fingerprintManager.isHardwareDetected()) {
                removeFingerprint();
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                removeFingerprint();
            } else if (!keyguardManager.isKeyguardSecure()) {
                removeFingerprint();
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void removeFingerprint() {
       try{
            if (fingerprintDialog.isVisible()){
               fingerprintDialog.dismiss();
            }
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext());
            sharedPreferences.setTouchIdText("");
            sharedPreferences.setTouchIdAcc("");
            sharedPreferences.setTouchIDActive(false);
            sharedPreferences.setTouchIdEnable(false);
            touchid_image.setVisibility(View.GONE);
       }catch(Exception e){

       }

    }

}
