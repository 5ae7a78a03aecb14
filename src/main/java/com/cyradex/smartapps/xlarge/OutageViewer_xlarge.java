/*
 * Shows an outage page in a WebView whose URL comes from appSettings, under the CountTimer base.
 * onCreate copies the intent extras into static CountTimer fields and a map, then configures and
 * loads the WebView. The nested client shows a loading dialog when a page load starts and
 * dismisses it when the page finishes or after 20 seconds. It also keeps link navigation inside
 * the WebView and cancels pages with SSL errors while showing an alert. The back key does nothing
 * on this screen.
 */
package com.cyradex.smartapps.xlarge;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

/**
 * This class displays the Outage Viewer page of the application in a
 * webView
 */

public class OutageViewer_xlarge extends CountTimer {

	WebView mWebView;
	public String setLocations = null;
	public String rotation = null;
	/**
	 * Non-null only while a loading dialog is current; onPageStarted checks it so repeated page
	 * starts do not stack dialogs.
	 */
	public ProgressDialog outagPgrs = null;
	public String getSubscription = null;
	String mbrsep = null;
	String mtrReadData;
	String acctPrflData;
	String eBillData;
	int pos = 0;
	String accountInfo = null;
	String viewL = null;
	String payH = null;
	SharedPreferences app_Preferences = null;
	Bundle savedInstanceState;
	HashMap<String, Object> intntValues;

	Timer mTimerSeconds;

	/**
	 * Created along with each loading dialog to post its timeout, and cleared when a page
	 * finishes.
	 */
	public Handler handler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.outageviewer);
		curentInstance = this;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			getSubscription = extras.getString("Alerts");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");

		}
		// These are static fields, so values from the most recently created screen replace any
		// earlier ones.
		CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.getSubscription = getSubscription;
		CountTimer.mtrReadData = mtrReadData;
		CountTimer.acctPrflData = acctPrflData;
		CountTimer.eBillData = eBillData;

		// setting the Uncaht handle
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// A Toast needs a thread with a Looper, so a fresh thread prepares one to show the message
		// while the crash goes on to the captured default handler, if one exists.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {

						new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								Toast.makeText(OutageViewer_xlarge.this, "Communication Failure", Toast.LENGTH_LONG).show();
								Looper.loop();
							}
						}.start();
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(thread, ex);
						}
					}
				});

		// Only four of the extras go into this map; the rest reach the superclass only through the
		// static fields.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("Alerts", getSubscription);
		intntValues.put("metrDtsData", mtrReadData);

		// Getting the Screen Height and Width using Display Class
		Display display = getWindowManager().getDefaultDisplay();
		int h = display.getWidth();
		int v = display.getHeight();

		// Getting the webView UI element
		mWebView = (WebView) findViewById(R.id.webview);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// Every setting, the URL load and the location read share one try. An exception anywhere
		// skips the rest and leaves setLocations null, which then sets callGetLocation to true.
		try {
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			mWebView.getSettings().setAllowFileAccess(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setAppCacheEnabled(true);
			mWebView.loadUrl(appSettings.getOutageViewerURL());
			mWebView.setWebViewClient(new HelloWebViewClient());
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			// drawing application referance
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			setLocations = sharedPreferences.getPrefLocations();
		} catch (Exception e) {

		}

		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;

			// When locations are stored, the flag ends up false in either branch.
			if (Data.Account.callGetLocation) {
				Data.Account.callGetLocation = false;
			} else
				Data.Account.callGetLocation = false;

		} else {
			Data.Account.callGetLocation = true;
		}

		// Hands the map, preferences and locations to the superclass after the WebView setup.
		CountTimer.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;
	}

	@Override
	protected void onResume() {

		super.onResume();

		curentInstance = this;

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	/**
	 * Without a call to super, the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // Reject the page on SSL certificate errors
			AlertBoxes ssl = new AlertBoxes();
			ssl.showSSLErrorAlert(appSettings.getOutageViewerURL(),
					OutageViewer_xlarge.this);

		}

		int i = 0;

		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (outagPgrs == null) {

				outagPgrs = new ProgressDialog(OutageViewer_xlarge.this);
				outagPgrs.setMessage("Loading...");
				outagPgrs.show();
				handler = new Handler();
				// The 20000 ms timeout dismisses the dialog but does not clear outagPgrs, so no
				// new dialog appears until onPageFinished sets it to null.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (outagPgrs != null)
							outagPgrs.dismiss();

					}
				}, 20000);
			}
			super.onPageStarted(view, url, favicon);

		}

		/**
		 * Every link loads in this WebView instead of another app; returning true tells the
		 * WebView the load was handled here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Setting the field back to null lets the next page start show a fresh dialog.
			if (outagPgrs != null) {
				outagPgrs.dismiss();
				outagPgrs = null;
			}
			handler = null;

			super.onPageFinished(view, url);

		}
	}

}
