/*
 * Shows the Facebook address from the app settings in a WebView, with JavaScript, DOM storage,
 * zoom and wide viewport turned on. onCreateView records this page in the inherited
 * currentFragment and currentPage fields, builds the WebView and loads the URL. It then copies
 * account values from the hosting activity's intent extras into fields. HelloWebViewClient keeps
 * link navigation inside the WebView and stops loading on a certificate error.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

/*
Used for facebook screen.
 */
public class MenuFacebook extends AppFragmentManager {
    public String setLocations;
    boolean info = false;
    boolean loc = false;
    boolean errHandling = false;
    SoapObject Request;
    String getSubscription = null, accountInfo, mtrReadData, acctPrflData, eBillData;
    String mbrsep = null, viewL = null, errMessage, payH = null;
    Timer mTimerSeconds;
    SharedPreferences app_Preferences;
    WebView mWebView;
    int pos;
    boolean flag;
    HashMap<String, Object> intntValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the superclass's onCreateView runs, so that call already sees this fragment
        // and page name.
        currentFragment = this;
        currentPage = "MENU_FACEBOOK";
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.facebook, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // If any setting call throws, the rest in this block are skipped, but the page still loads
        // below.
        try {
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
        } catch (Exception atq) {
            atq.printStackTrace();
        }
        mWebView.loadUrl(appSettings.getFacebook());
        AutoPay_CreditCard.isinAutoPayCreditcard = false;
        AutoPay_Echeck.isinAutoPayEcheck = false;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            payH = extras.getString("PaymentHistory");
            viewL = extras.getString("viewmybill");
            mbrsep = extras.getString("mbrsep");
            // getInt yields 0 when the intent has no "position" extra.
            pos = extras.getInt("position");
            accountInfo = extras.getString("AccountInfo");
            getSubscription = extras.getString("Alerts");
            mtrReadData = extras.getString("metrDtsData");
            acctPrflData = extras.getString("actPrflData");
            eBillData = extras.getString("eBillData");
        }

        return rootView;

    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abandon the load on any certificate error, and the
            // alert names the configured address, not the failing URL.
            handler.cancel();
            AlertBoxes alrt = new AlertBoxes();
            alrt.showSSLErrorAlert(appSettings.getFacebook(), getActivity());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked link is loaded into this same WebView, so navigation stays inside the
            // screen instead of going to an outside browser.
            view.loadUrl(url);
            return false;
        }
    }


}
