/*
 * Shows a web page in an in-app WebView, loading the outage viewer address from app settings.
 * onCreate hides the activity's action bar and sets the window to pan for the keyboard.
 * onViewCreated configures the WebView and starts the load. The inner client shows a progress
 * dialog for each load, with a 20 second automatic dismissal, and keeps link navigation inside the
 * WebView. It also cancels any page with a certificate error and shows an alert instead.
 */
package com.cyradex.smartapps;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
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

public class OutageViewer extends Fragment   {
	WebView mWebView;
	private AppSettingsPOJO appSettings;
	public String setLocations=null;
	public ProgressDialog outagPgrs=null;
	public String getSubscription =null;
	String mbrsep = null;
	public Handler handler;
	int pos=0;
	HashMap<String, Object> intntValues;
	public String mtrReadData;
	public String eBillData;
	public String acctPrflData;
	String accountInfo=null;
	String viewL=null;
	String payH=null;
	
	
	SharedPreferences app_Preferences=null;
	
	Timer mTimerSeconds;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		appSettings = AppSettingsPOJO.getAppSetings();
		// This changes the soft input mode of the whole activity window, not just this fragment,
		// so the window pans instead of resizing when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// The action bar is hidden only when the recorded OS version is above 3.0, and any
			// exception here, including a null action bar, is swallowed.
			if(Data.Account.osVersion >3.0)
			{
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.hide();
			}
		} catch(Exception ex) {}
		
		}
	
	

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.outageviewer, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.setWebViewClient(new HelloWebViewClient());
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Any failure while configuring the WebView or starting the load is only printed, which
        // leaves the page blank.
        try {

        	mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        	
    	    // Zoom out the Web view to fit  width and height (if wide viewPort is enabled, then the entire page will be shown without horizontal scrolling. )
    	    
    	    mWebView.getSettings().setUseWideViewPort(true);
    	   
    	    mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setSupportZoom(true); 
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.loadUrl(appSettings.getOutageViewerURL());
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
		// Both AutoPay static markers are cleared whenever this view is created.
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
    	 AutoPay_Echeck.isinAutoPayEcheck = false;
		try { 
			// This replaces the handler on the calling thread, normally the main thread, with one
			// that passes later uncaught exceptions on to the thread group.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		        public void uncaughtException(Thread thread, Throwable ex) {
		        	thread.getThreadGroup().uncaughtException(thread, ex);
		        	} 
		        });
			} 
		catch (SecurityException e) {

			}
	}
	private class HelloWebViewClient extends WebViewClient {
		  int count=0;
		  
		    @Override
		    public void onReceivedSslError(WebView view,
		            SslErrorHandler errorHandler, SslError error) {
		    	// Every certificate error aborts the load, and the alert shows the configured URL
		    	// rather than the URL that failed.
		    	errorHandler.cancel();
		    	new AlertBoxes().showSSLErrorAlert(appSettings.getOutageViewerURL(), getActivity());
		    	
		    }
		    
		    
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap facIcon)
			{
		    	 //Prog Bar
		    	if(outagPgrs==null) {
					outagPgrs = new ProgressDialog(getActivity()); 
					outagPgrs.setMessage("Loading...");
					outagPgrs.show();
		    		handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(outagPgrs!=null) {
							outagPgrs.dismiss();
							}
						}
					}, 20000);
		    	}
		    	
				super.onPageStarted(view, url, facIcon); 
			}
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Every link is loaded in this same WebView, and returning true tells the WebView
		        // the navigation was handled, so no external browser opens.
		        view.loadUrl(url);
		        return true;
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url)
			{
		    	// Clearing the field lets the next onPageStarted create a new dialog; a delayed
		    	// runnable that was already posted still runs, but it finds the field null unless
		    	// another load has started.
		    	if(outagPgrs!=null) {
		    		
					outagPgrs.dismiss();
					outagPgrs=null;
		    	}
		    	handler=null;
				super.onPageFinished(view, url); 
			}
		}

}
