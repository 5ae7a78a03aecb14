/*
 * Shows the configured custom web page in a WebView with optional back, forward, close and
 * progress controls. onCreate loads the app settings; onCreateView only inflates the layout.
 * onViewCreated configures the WebView, copies the arguments into intntValues, loads
 * getCustomWebURL, and installs the button listeners and a WebViewClient. The counters i, j and k
 * and the flag backRforthClk are shared between the button listeners and onPageFinished, which
 * uses them to decide whether the back and forward icons appear. Every optional control also needs
 * its own settings flag and the nav-bar flag both equal to 1.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

public class CustomWebPage extends Fragment {

	
	 /**
	  * Count used to decide whether the back icon appears; onPageFinished raises it for newly
	  * loaded pages, and tapping back lowers it.
	  */
	 public int i = 0;
     /**
      * Count used to decide whether the forward icon appears; tapping back raises it and tapping
      * forward lowers it.
      */
     public int j = 0;
     public String setLocations = null;
     public String getSubscription = null;
     /**
      * Number of finished page loads, so the very first load (the start page) is not counted in i.
      */
     public int k = 0;
     private View rootView;
     private WebView webView ;
     SharedPreferences app_Preferences = null;
     String[] originalWebSite ;
	 String mbrsep =null;
	 int pos =0;
	 String accountInfo =null;         
	 String viewL =null;
	 String payH =null;
	 ImageView close,back,forth;
	 
	 public String mtrReadData, acctPrflData, eBillData;
	 
	 /**
	  * Set by a successful back or forward tap so the next onPageFinished does not count that page
	  * as new navigation.
	  */
	 public boolean backRforthClk;

	 TextView title;
	 HashMap<String, Object> intntValues;
 
	 Timer mTimerSeconds;
	 AppSettingsPOJO appSettings;
	 
	
	/**
	 * appSettings is loaded here because onViewCreated and every WebViewClient callback read it.
	 * Pan mode shifts the window instead of resizing it when the keyboard opens.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = AppSettingsPOJO.getAppSetings();
		
		getActivity().getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}
	
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		        return inflater.inflate(R.layout.customwebpage, container, false);                  
	    }
	 
	   @Override
	    public View getView() {
	      View  view = super.getView();			
			if(view == null )
			{
				return rootView;
			}
			else 
			{
				return view;	
	        }
	      }

	   @Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			        
	        webView = (WebView) view.findViewById(R.id.webView);
	        webView .getSettings().setJavaScriptEnabled(true);	   
	        
				// If any setter throws an Exception, the error is printed and the remaining
				// setters in this block are skipped. JavaScript is also enabled outside the block.
				try {
					
					webView.getSettings().setPluginState(PluginState.ON);
					webView.getSettings().setUseWideViewPort(true);
					WebSettings settings = webView.getSettings();
					settings.setDefaultZoom(ZoomDensity.FAR);
					webView.getSettings().setBuiltInZoomControls(true);
					webView.getSettings().setSupportZoom(true);
					webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					webView.getSettings().setAllowFileAccess(true);
					webView.getSettings().setDomStorageEnabled(true);
					
			        webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setAppCacheEnabled(true);
				} catch (Exception e) {e.printStackTrace();}
				
			
				// Reset autopay flags
				AutoPay_CreditCard.isinAutoPayCreditcard = false;
				AutoPay_Echeck.isinAutoPayEcheck = false;
				
				// To handle system exception
				 try {
					 Thread.currentThread ().setUncaughtExceptionHandler (
							new Thread.UncaughtExceptionHandler() {
						 public void uncaughtException (Thread thread, final Throwable e) {
							 thread.getThreadGroup().uncaughtException(thread, e);
						}	
					 });
				}catch(SecurityException e) {
				}
				
				// Without arguments these fields keep their existing values, which start as null
				// or 0.
				Bundle bundelData = getArguments();
					if(bundelData!=null){
						payH = bundelData.getString("PaymentHistory");
						viewL =  bundelData.getString("viewmybill");
						mbrsep =  bundelData.getString("mbrsep");
						pos = bundelData.getInt("position");
						accountInfo =bundelData.getString("AccountInfo");
						getSubscription = bundelData.getString("Alerts");
						mtrReadData = bundelData.getString("metrDtsData");
						acctPrflData = bundelData.getString("actPrflData");
						eBillData  = bundelData.getString("eBillData");
					 } 
					  // Stores the argument values under the same keys they arrived with.
					  intntValues =new HashMap<String, Object>(); 
					  intntValues.put("mbrsep",mbrsep);
					  intntValues.put("position",pos);
					  intntValues.put("Alerts",getSubscription);
					  intntValues.put("metrDtsData",mtrReadData );
					  intntValues.put("viewmybill",viewL);
					  intntValues.put("PaymentHistory",payH);
					  intntValues.put("actPrflData",acctPrflData);
					  intntValues.put("eBillData",eBillData);
					  // intialize values with zero
					  i = 0;
					  j = 0;
					  k = 0;
					  originalWebSite = new String[1];
					  originalWebSite[0] = appSettings.getCustomWebURL();
					  // Together with the counters reset above, this clears navigation state each
					  // time the view is created, so nothing carries over from an earlier view.
					  backRforthClk = false;
					  final RelativeLayout layout = (RelativeLayout)getView().findViewById(R.id.label);
				      title = (TextView) getView().findViewById(R.id.title);
				 
				      webView .getSettings().setJavaScriptEnabled(true);
				      webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
				      
					  close = (ImageView) getView().findViewById(R.id.close);
					  back = (ImageView) getView().findViewById(R.id.back);
					  forth = (ImageView) getView().findViewById(R.id.forth);
		
					  // Both icons start hidden and only onPageFinished can reveal them.
					  back.setVisibility(View.INVISIBLE);
					  forth.setVisibility(View.INVISIBLE);
					  final ProgressBar pgrBr = (ProgressBar) getView().findViewById(R.id.progressBar1);
					
				     try{
				    	// Any Exception from loadUrl is caught and discarded.
				    	webView.loadUrl(appSettings.getCustomWebURL());
				      }catch(Exception e){}
			
				     	    
				    close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only stops the current load. The icon is shown in onPageStarted
							// (when enabled) and hidden again in onPageFinished.
							webView.stopLoading();
						}
					});
				    
				    back.setOnClickListener(new OnClickListener() {
						
								@Override
								public void onClick(View v) {
								    	    // i drops on every tap. j rises and the flag is set
								    	    // only when the history allows going back. Example:
								    	    // after the start page and two link taps, i=2 and j=0.
								    	    // Tapping back gives i=1 and j=1, and onPageFinished
								    	    // skips the increment, so both icons show.
								    	    i--;
									        if(webView.canGoBack())
									        {
									        	 webView.goBack();
									        	 j =j+1;
									        	 backRforthClk = true;
									        }
								}
						});
				   
				    forth.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								     // Mirrors the back listener: j drops on every tap, while i
								     // rises and the flag is set only when the history allows
								     // going forward.
								     j--;
								     if(webView.canGoForward())
								     {
								    	 webView.goForward();
								    	 i =i+1;
								    	 backRforthClk = true;
								     }
								}
					        });
				 	      
				      
				      webView.setWebViewClient(new WebViewClient() {
				    	                                 	  
				    	    @Override
				    	    public void onPageStarted(WebView view, String url, Bitmap favicon)
				    	    {
				    	        super.onPageStarted(view, url, favicon);
				    	        
				    	        // To handle page progress
				    	        if(appSettings.getCustomPageLoadEnabled()==1 && appSettings.getCustomPageNavBar()==1){
				    	        	pgrBr.setVisibility(View.VISIBLE);
					    		}else{
					    			pgrBr.setVisibility(View.INVISIBLE);
					    		}
				    	        
				    	        // To display close button
				    	        if(appSettings.getCustomPageCloseEnabled()==1 && appSettings.getCustomPageNavBar()==1){
				    		     close.setVisibility(View.VISIBLE);
					    		}else{
					    			close.setVisibility(View.INVISIBLE);
					    		}
				    	        
					    	   
				    	    }
				    	    
				    	  @Override
				    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    	    	// Returning false makes the WebView load every link itself rather
				    	    	// than passing it to another app.
				    	    	return false;
				    	    }
				    	  
				    	  @Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							pgrBr.setVisibility(View.GONE);
							close.setVisibility(View.INVISIBLE);
							
							try{
							
							// The first finish, with k still 0, is the start page and is not
							// counted. Later finishes not caused by back or forward add 1 to i.
							// Example: the start page leaves i=0 and k=1; one link tap makes i=1,
							// so back shows if enabled.
							if(k >= 1)
							{
								if(backRforthClk == false)
								{
								    i = i+1;
								}
							}
							    if(i > 0)
							    	 if(appSettings.getCustomWebNavigation()==1 && appSettings.getCustomPageNavBar()==1){
								    	    back.setVisibility(View.VISIBLE);
								    	}else{
								    		back.setVisibility(View.INVISIBLE);
								    	}
							    else
							    {
							    	back.setVisibility(View.INVISIBLE);
							    }
								
								// Incremented only after the check above, so the check sees 0 on
								// the first load.
								k++;
								
								// The forward icon depends only on j, which changes only through
								// the back and forward taps.
								if(j > 0)
							    	if(appSettings.getCustomWebNavigation()==1 && appSettings.getCustomPageNavBar()==1){
							    		forth.setVisibility(View.VISIBLE);
							    	}else{
							    		forth.setVisibility(View.INVISIBLE);
							    	}
							    else
							    {
							    	forth.setVisibility(View.INVISIBLE);
							    }
								
							   
							    // The title text is replaced only when the page title is not empty
							    // and not the literal string "null"; otherwise the previous title
							    // stays.
							    if((view.getTitle().toString()!=null) && !(view.getTitle().toString().equals("null")) && !(view.getTitle().toString().trim().equals("")))
							    title.setText(view.getTitle());
								
								// Cleared so the next finish counts as new navigation unless
								// another back or forward tap sets the flag again.
								backRforthClk = false;
							}catch(Exception e){}
							
							
						}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						 // Cancelling the handler stops the load. The alert names the configured
						 // start URL rather than the URL that failed.
						 handler.cancel();
						 new AlertBoxes().showSSLErrorAlert(appSettings.getCustomWebURL(), getActivity());
					}
				    
				  });
	 
	   }
		
}
