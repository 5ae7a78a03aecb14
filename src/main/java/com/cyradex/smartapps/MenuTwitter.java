/*
 * Shows the configured Twitter page in a WebView fragment. onCreate loads the app settings
 * singleton and adjusts the window. onCreateView configures the WebView, loads the URL from those
 * settings and installs a thread exception handler. The inner client keeps link navigation inside
 * the WebView and stops a load when a TLS certificate error occurs.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuTwitter extends Fragment {

    WebView mWebView;
    private final String NAMESPACE = Data.Account.NAMESPACE;
    String accountInfo;
    String mtrReadData, eBillData,acctPrflData;
    int pos;
    public String setLocations;
    Timer mTimerSeconds;
    public String getSubscription = null;
    boolean info = false, loc = false, errHandling = false;
    HashMap<String, Object> intntValues;
    String mbrsep = null, viewL = null, payH = null;
    SoapObject Request;
    String errMessage;
    SharedPreferences app_Preferences;
    private AppSettingsPOJO appSettings;

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // This must run in onCreate, before onCreateView and the client's error handler read the
        // Twitter URL from it.
        appSettings = AppSettingsPOJO.getAppSetings();

        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try
        {
            // Exceptions here, for example from an activity without an action bar, are swallowed
            // so the fragment still opens.
            if (Data.Account.osVersion >3.0)
            {
                getActivity().getActionBar().hide();
            }
        }
        catch(Exception exp)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout_view = inflater.inflate(R.layout.twitter, container, false);

        mWebView = ( WebView )layout_view.findViewById(R.id.webview);

        // The client is set before loadUrl, so the first load and its redirects already go through
        // HelloWebViewClient.
        mWebView.setWebViewClient(new HelloWebViewClient());

        mWebView.getSettings().setJavaScriptEnabled(true);

        // An exception from any call in this block skips the rest of it, including the page load
        // and the auto-pay flag resets, and is only printed.
        try
        {
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.loadUrl(appSettings.getTwitter());

            AutoPay_CreditCard.isinAutoPayCreditcard=false;
            AutoPay_Echeck.isinAutoPayEcheck=false;

            try{
                // The handler passes uncaught exceptions on the current thread on to the thread
                // group. It replaces any handler installed earlier on the same thread, such as the
                // one in MenuSettings.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread thread, Throwable ex)
                    {
                        thread.getThreadGroup().uncaughtException(thread, ex);
                    }
                });
            }
            catch(SecurityException e){}
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return layout_view;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Cancelling refuses the page with the bad certificate; the alert names the configured
            // Twitter URL, which need not be the URL that failed.
            handler.cancel();
            new AlertBoxes().showSSLErrorAlert(appSettings.getTwitter(), getActivity());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // URL has been handled here.
            view.loadUrl(url);
            return true;
        }
    }

}
