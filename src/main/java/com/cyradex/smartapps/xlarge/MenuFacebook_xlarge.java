/*
 * Shows the page returned by url() in the WebView of the layout() screen, with JavaScript and a
 * wide viewport turned on. onCreate first copies the launching intent's extras into CountTimer's
 * static fields and an intntValues map, and syncs the saved locations into Data.Account, so the
 * shared state other screens read is set before the page loads. Links open inside the same WebView
 * through HelloWebViewClient, and an SSL error cancels the load and shows an alert. Back is
 * ignored, so the user leaves through the options menu.
 */
package com.cyradex.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuBgrdColor;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

@SuppressLint("SetJavaScriptEnabled")
public class MenuFacebook_xlarge extends CountTimer
{
	public String setLocations;
	public String getSubscription=null;
	SoapObject Request;
	Timer mTimerSeconds;
	/**
	 * Built in onCreate from the extras and then published as CountTimer.intntValues.
	 */
	HashMap<String, Object> intntValues;
	boolean info=false, flag;
	boolean loc=false;
	boolean errHandling = false;
	int pos;
	String mbrsep = null;
	String viewL = null, errMessage, payH = null;
	String accountInfo, mtrReadData, acctPrflData, eBillData;
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate so the shared reference already points at this screen during
		// the inherited setup; onResume sets it again whenever the screen returns to the front.
		curentInstance=this;
		super.onCreate(savedInstanceState);
		setContentView(layout());
		
		Bundle bundle = getIntent().getExtras();
		// With no extras, CountTimer's statics keep whatever an earlier screen left there, and
		// those older values still fill intntValues below.
		if(bundle!=null){
        	CountTimer.payH = bundle.getString("PaymentHistory");
        	CountTimer.viewL = bundle.getString("viewmybill");
        	CountTimer.mbrsep = bundle.getString("mbrsep");
    		// getInt gives 0 when "position" is missing.
    		CountTimer.pos = bundle.getInt("position");
    		CountTimer.getSubscription = bundle.getString("Alerts");
    		CountTimer.mtrReadData = bundle.getString("metrDtsData");
    		CountTimer.acctPrflData = bundle.getString("actPrflData");
    		CountTimer.eBillData = bundle.getString("eBillData");
    		levelizedBillData = bundle.getString("levelizedBillData");
        }

		// The map keys match the extra keys read above, so a value passed in under a key goes back
		// out under the same key.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", CountTimer.mbrsep);
		intntValues.put("position", CountTimer.pos);
		intntValues.put("Alerts", CountTimer.getSubscription);
		intntValues.put("metrDtsData", CountTimer.mtrReadData);
		intntValues.put("actPrflData", CountTimer.acctPrflData);
		intntValues.put("eBillData", CountTimer.eBillData);
		intntValues.put("levelizedBillData", levelizedBillData);
		
		setLocations = sharedPreferences.getPrefLocations();
		
		// A saved locations string is pushed to Data.Account.locationDetails and callGetLocation
		// keeps its current value; when nothing is saved, callGetLocation is forced to true.
		if(setLocations != null)
		{
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
			{
				Data.Account.callGetLocation=true;
			}
			else
			{
				Data.Account.callGetLocation=false;	
			}
		}
		else
		{
			Data.Account.callGetLocation=true;
		}
		
		CountTimer.intntValues = intntValues;
		CountTimer.setLocations = setLocations;
		
		WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Pages receive this fixed mobile browser user agent instead of the WebView default.
		mWebView.getSettings().
		setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) " +
		"AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		// The first load starts before the client is attached; after that, link clicks stay in
		// this WebView.
		mWebView.loadUrl(url());
		mWebView.setWebViewClient(new HelloWebViewClient());
	}
	
	/** The screen's layout; MenuTwitter_xlarge shows its own. */
	protected int layout() {
		return R.layout.facebook;
	}

	/** The page the screen shows; MenuTwitter_xlarge shows its own. */
	protected String url() {
		return appSettings.getFacebook();
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();	
		// Versions below 3.0 get the menu resource plus a custom background from MenuBgrdColor;
		// later versions get menu_large.
		if(Data.Account.osVersion<3.0){
			inflater.inflate(R.menu.menu, menu);
			new MenuBgrdColor().setMenuBackground(this);
			}
		else{
			inflater.inflate(R.menu.menu_large, menu);
			}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps navigation inside this view rather than
		 * handing it to an outside browser.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load instead of continuing past the certificate error; the
			// alert names the configured url(), not the failing page.
			handler.cancel();
			AlertBoxes alertBoxes = new AlertBoxes();
			alertBoxes.showSSLErrorAlert(url(), MenuFacebook_xlarge.this);
		}
	}
}
