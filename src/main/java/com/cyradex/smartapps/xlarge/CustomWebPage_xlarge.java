/*
 * Shows a configured web page in a WebView with optional back, forward and close controls.
 * onCreate copies the account extras into CountTimer's static fields and into intntValues, then
 * loads the custom URL from appSettings. Its WebViewClient shows the progress bar and close button
 * while a page loads. When a page finishes, it updates the counters i and j, the arrow visibility
 * and the title. btnBackClick and btnNextClick move through the WebView history and adjust the
 * same counters. They set backRforthClk so the next finished load is not counted as a new page.
 */
package com.cyradex.smartapps.xlarge;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

public class CustomWebPage_xlarge extends CountTimer {

	private WebView webView;
	ImageView close, back, forth;
	TextView title;
	/**
	 * True from a back or forward click until the next page finishes, so that load does not raise
	 * i.
	 */
	public boolean backRforthClk;
	Timer mTimerSeconds;
	// Pages available for back (i) and forward (j) navigation
	public int i = 0, j = 0;
	public String setLocations = null, getSubscription = null;
	/**
	 * Counts finished page loads. While it is 0, the first load does not add to i, since no page
	 * comes before it.
	 */
	public int k = 0;
	String mbrsep = null, payH, viewL, accountInfo, mtrReadData, acctPrflData,
			eBillData;
	int pos = 0;
	HashMap<String, Object> intntValues;

	SharedPreferences app_Preferences = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customwebpage);
		curentInstance = this;
		Bundle bd = getIntent().getExtras();
		accountInfo = null;
		payH = null;
		viewL = null;
		getSubscription = null;
		mtrReadData = null;
		acctPrflData = null;
		eBillData = null;
		if (bd != null) {
			payH = bd.getString("PaymentHistory");
			viewL = bd.getString("viewmybill");
			mbrsep = bd.getString("mbrsep");
			pos = bd.getInt("position");
			accountInfo = bd.getString("AccountInfo");
			getSubscription = bd.getString("Alerts");
			mtrReadData = bd.getString("metrDtsData");
			acctPrflData = bd.getString("actPrflData");
			eBillData = bd.getString("eBillData");

		}

		// A missing extra stores null here, or 0 for pos, replacing any earlier value in these
		// static fields.
		CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.getSubscription = getSubscription;
		CountTimer.mtrReadData = mtrReadData;
		CountTimer.acctPrflData = acctPrflData;
		CountTimer.eBillData = eBillData;
		
		i = j = 0;
		k = 0;
		backRforthClk = false;
		RelativeLayout rlt = (RelativeLayout) findViewById(R.id.label);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		title = (TextView) findViewById(R.id.title);

		close = (ImageView) findViewById(R.id.close);
		back = (ImageView) findViewById(R.id.back);
		forth = (ImageView) findViewById(R.id.forth);

		// onPageFinished shows each arrow only when its counter is positive and both the
		// navigation and nav-bar settings are 1.
		back.setVisibility(View.INVISIBLE);
		forth.setVisibility(View.INVISIBLE);

		final ProgressBar pgrBr = (ProgressBar) findViewById(R.id.progressBar1);
		
		try {
			webView.loadUrl(appSettings.getCustomWebURL());
			
		} catch (Exception e) {}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the current load only; the activity stays open.
				webView.stopLoading();

			}
		});

		webView.setWebViewClient(new WebViewClient() 
		{
					
			public void onPageStarted(WebView view, String url,	Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The progress bar and the close button each need their own setting and the
				// nav-bar setting to be 1 before they appear.
				if (appSettings.getCustomPageLoadEnabled() == 1
						&& appSettings.getCustomPageNavBar() == 1)
					pgrBr.setVisibility(View.VISIBLE);
				else
					pgrBr.setVisibility(View.INVISIBLE);
				if (appSettings.getCustomPageCloseEnabled() == 1
						&& appSettings.getCustomPageNavBar() == 1)
					close.setVisibility(View.VISIBLE);
				else
					close.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				super.onReceivedSslError(view, handler, error);
				new AlertBoxes().showSSLErrorAlert(appSettings.getCustomWebURL(),CustomWebPage_xlarge.this);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				pgrBr.setVisibility(1);
				pgrBr.setVisibility(View.GONE);
				close.setVisibility(View.INVISIBLE);
			
				try
				{
					
					// Worked example: the first load runs with k=0, so i stays 0. A followed link
					// finishes with k=1 and the flag false, so i becomes 1 and back appears.
					// Pressing back sets i to 0, j to 1 and the flag, so the next finish leaves i
					// at 0, hides back, shows forward and clears the flag.
					if (k >= 1) {
						if (!backRforthClk)
							i++;
					}

					if (i > 0 && appSettings.getCustomWebNavigation() == 1
							&& appSettings.getCustomPageNavBar() == 1)
						back.setVisibility(View.VISIBLE);
					else
						back.setVisibility(View.INVISIBLE);
					
					k++;
					if (j > 0 && appSettings.getCustomWebNavigation() == 1
							&& appSettings.getCustomPageNavBar() == 1)
						forth.setVisibility(View.VISIBLE);
					else
						forth.setVisibility(View.INVISIBLE);

					// The title changes only for a page title that is not blank and not the text
					// "null".
					if (view.getTitle().toString() != null
							&& !view.getTitle().toString().equals("null")
							&& !view.getTitle().toString().trim().equals("")) {
							title.setText(view.getTitle());
							
					}
					backRforthClk = false;
				} catch (Exception e) {}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				{return false; }

			}

		});
		
		
		
		// A saved locations value is copied into Data.Account and clears callGetLocation; when
		// none is saved, callGetLocation is set.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation)
				Data.Account.callGetLocation = false;
		} else
			Data.Account.callGetLocation = true;
		intntValues = new HashMap<String, Object>();
		
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("Alerts", getSubscription);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("eBillData", eBillData);

		CountTimer.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		curentInstance = this;
	}
	
	/**
	 * i is lowered even when there is no history to go back to. j and the flag change only when
	 * the WebView actually goes back.
	 */
	public void btnBackClick(View v) {
		i--;
		if (webView.canGoBack()) {
			webView.goBack();
			j++;
			backRforthClk = true;
		}
	}

	public void btnNextClick(View v) {
		j--;
		if (webView.canGoForward()) {
			webView.goForward();
			i++;
			backRforthClk = true;
		}
	}
	
	/**
	 * The system back key does nothing on this screen; in-page history is reached through
	 * btnBackClick.
	 */
	@Override
    public void onBackPressed()
    {
    	
    }
	
}
