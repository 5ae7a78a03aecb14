/*
 * Shows the outage status of one account location and lets the member report a new outage.
 * onCreate reads the account separator and list position from the intent extras, copies them into
 * CountTimer's static fields and starts taskDoSomething, which calls the outage-inquiry service
 * and keeps the raw XML reply in outagetags. getReportOutageData then reads that XML: if an outage
 * already exists it fills the form and locks it; otherwise it hides the status rows and leaves the
 * form editable. The report button checks the phone number and the power-off answer, then starts
 * taskoutage, which sends an OutageInfo SOAP request and re-authenticates through
 * AuthenticateService after a success. When app settings enable it, a WebView dialog shows the
 * outage map for the location.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.OutageInfo;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends CountTimer and writes that class's static viewL, mbrsep, pos, intntValues and
 * setLocations, so the parent works with the same account as this screen. Fields such as
 * deviceConfig, appSettings, accountDtls, sharedPreferences, width, height and scale are used here
 * without being declared in this class.
 */
public class ReportOutage_xlarge extends CountTimer 
{
    static final int TIME_DIALOG_ID = 1;
    private TextView cnfmPwrOut;
    SharedPreferences app_Preferences;
    int buttonlength;
    ProgressDialog dialog;
    Button outageMap;
    Timer mTimerSeconds;
    WebView mWebView;
    Dialog outageDilog;
    public Button closePop;
    /**
     * Progress dialog for the map WebView; null means none is showing. onPageStarted creates one
     * only while this is null, and onPageFinished and the close button reset it to null so the
     * next load can show a fresh one.
     */
    public ProgressDialog outagPgrs = null;
    private AppConfig appConfig; 
    /**
     * Replaced with a new Handler on every page start to schedule the 20-second timeout, and set
     * to null when a page finishes.
     */
    public Handler handler = null;
    public String setLocations;
    String outageUrl;
    TextView outdis;
    protected Message listener;
    String viewL = null; 
    String mbrsep = null;
    boolean check = false;
    String[] listAll = null;
    /**
     * Account keys shared by init2, CountTimer and AuthenticateService; after a successful report
     * taskoutage also adds "screen" and "navigateAcctInfo" before re-authenticating.
     */
    HashMap<String, Object> intntValues;
    String timeformat;
    TextView occrdDtTxtLbl,rprtdDtTmLbl,ETORLbl;
    EditText occrdDtVal,rprtdDtVal,ETORVal;
    TextView CntPhLbl,clbkRqstLbl;
	  EditText CntPhVal1,CntPhVal2,CntPhVal3;	
	  EditText CommentsVal;
    Button report;
    private RadioButton yesPowerout,noPowerout;
    private RadioGroup radiogroup1;
    /**
     * Index into accountDtls.getMemberList() for the account on this screen; it stays 0 when the
     * intent has no extras.
     */
    int pos;
    String errMessage;
    boolean count = false;
    LinearLayout powerOutlayout;
    /**
     * Error flag shared by both AsyncTasks and getReportOutageData. It is set in doInBackground
     * and read and cleared on the UI thread when a dialog is built, so each failure is reported
     * once.
     */
    boolean errHandling = false;
    String[] outageData = null;
    Intent intent ;
    /**
     * Raw XML from the outage-inquiry call. It is null until an inquiry succeeds, and
     * getReportOutageData overwrites it with the text left after removing the OutageExist marker.
     */
    String outagetags;
    static final int start = 0;
    static final int end = 1;
    boolean showOutage = false;
    boolean bill = false;
    boolean acc=false;
    boolean pay=false;
    boolean payhis=false;
    boolean usage=false;
    boolean alt=false;	
    boolean exit=false;
    boolean info=false;
    boolean loc=false;
    protected static AlertDialog.Builder alertbox; 
    protected static AlertDialog.Builder alertbox1;
    /**
     * Set to true just before the inquiry task starts. It decides whether that task calls the
     * service and whether its result is parsed, and it is cleared after parsing so a later run of
     * the task skips both.
     */
    boolean mainthread=false;

    CheckBox rqstCalBakChkBx;
    SoapObject Request;

    /**
     * Set by either task when the reply has the version-incompatibility marker; onPostExecute then
     * shows alBoxes.alertMessage2.
     */
    boolean version = false ;
    AlertBoxes alBoxes = new AlertBoxes();
    
	/**
	 * Builds the form, wires its listeners and starts the status inquiry. Form state depends on
	 * that inquiry, because getReportOutageData decides which fields are visible and editable.
	 */
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The alternative layout is used when deviceConfig.getIsArchosRes() is true; the same flag
		// picks different margins and widths in the alignment methods.
		if (deviceConfig.getIsArchosRes()) 
		{
			setContentView(R.layout.archos_newoutage); 
		} else 
		{
			setContentView(R.layout.newoutage);
		}    
		
		appConfig = AppConfig.getAppConfig();
		
		// Registers this activity as the current one; onResume does this again so the registration
		// holds after returning from another screen.
		curentInstance = this;
		Data.Account.currentActivity =18;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Uncaught exceptions on this thread show a "Communication Failure" toast and are then
		// passed on to the thread group. The toast runs on a new thread with its own Looper, because Toast
		// needs a Looper on the posting thread.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override public void uncaughtException(Thread thread, Throwable ex) {
				Thread th = new Thread() { 

					public void run() { 

						Looper.prepare(); 
						Toast.makeText(ReportOutage_xlarge.this, "Communication Failure", Toast.LENGTH_LONG).show();
						Looper.loop();
					}
				};
				th.start();
				thread.getThreadGroup().uncaughtException(thread, ex);
			}
		});	
		// Without extras, viewL and mbrsep stay null and pos stays 0. A null mbrsep makes
		// mbrsep.replace throw inside the inquiry task's try, which sends that task down its error
		// path.
		Bundle b=getIntent().getExtras();
		if(b!=null){
			viewL = b.getString("viewmybill");
			mbrsep = b.getString("mbrsep");
			pos = b.getInt("position");
		}
		
		CountTimer.viewL = viewL;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		// The device identifier is stored under "hrdwrId" in the values that are passed to init2
		// and later to AuthenticateService.
		String deviceId = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		intntValues.put("hrdwrId", deviceId);

		init2("Report an Outage",intntValues);

		alBoxes = new AlertBoxes();
		
		occrdDtTxtLbl = (TextView)findViewById(R.id.occuredflag);
		rprtdDtTmLbl  = (TextView)findViewById(R.id.reportedflag);
		ETORLbl   = (TextView)findViewById(R.id.ETORText);
		CntPhLbl   = (TextView)findViewById(R.id.cntctphone);
		clbkRqstLbl = (TextView)findViewById(R.id.rqstCalBakTxt);

		occrdDtVal = (EditText)findViewById(R.id.occuredflag1);
		rprtdDtVal   = (EditText) findViewById(R.id.reportedflag1);
		ETORVal   = (EditText) findViewById(R.id.ETORVal);
		CntPhVal1   = (EditText) findViewById(R.id.cntctphoneVal1);
		CntPhVal2   = (EditText) findViewById(R.id.cntctphoneVal2);
		CntPhVal3  = (EditText) findViewById(R.id.cntctphoneVal3);
		CommentsVal   = (EditText) findViewById(R.id.commentsVal);
		rqstCalBakChkBx = (CheckBox)findViewById(R.id.rqstCalBakChkBx);
		powerOutlayout = (LinearLayout)findViewById(R.id.powerOutlayout);
		cnfmPwrOut = (TextView) findViewById(R.id.cnfmPwrOut);
		radiogroup1=(RadioGroup) findViewById(R.id.radiogroup1);
		yesPowerout=(RadioButton)findViewById(R.id.yespower);
		noPowerout=(RadioButton)findViewById(R.id.nopower);
		
		// Each watcher gets the field it watches and the next field, so the three phone parts form
		// a chain: 1 to 2 and 2 to 3. Any exception while adding them is ignored.
		try{
			CntPhVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal1,CntPhVal2));
			CntPhVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal2,CntPhVal3));
		}catch(Exception e){}

		// Adds a 20 dp left margin to the power-off block on the alternative layout; with a
		// display density of 1.5 this is (int)(20*1.5) = 30 px.
		if(deviceConfig.getIsArchosRes())
		{
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			float scale = getResources().getDisplayMetrics().density;
			LayoutParams blueButton5Params = (LayoutParams)powerOutlayout.getLayoutParams();
			blueButton5Params.leftMargin = (int)(20*scale);
			powerOutlayout.setLayoutParams(blueButton5Params);
		}
		app_Preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
		// Saved locations decide below whether Data.Account.callGetLocation is set.
		setLocations = sharedPreferences.getPrefLocations();

		// Picks the starting alignment from the current width and height; later rotations go
		// through onConfigurationChanged.
		if(width > height){
			outageAlignLandscape();
		}else { outageAlignPotrait();}

		yesPowerout.setOnClickListener(radioListener);
		noPowerout.setOnClickListener(radioListener);

		outageMap=(Button)findViewById(R.id.outagMap);
		SpannableString content = new SpannableString("View Outage Map");
		content.setSpan(new UnderlineSpan(), 0, content.length(),0);		
		outageMap.setText(content);

		try
		{
			// The map link is hidden unless the viewer is enabled (value 1) and has a URL; if
			// appSettings is null the NullPointerException also hides it. The link is hidden again
			// further down until the inquiry reports an existing outage.
			if(appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null) {
			}else {
				outageMap.setVisibility(View.GONE); 
			}
		}catch(NullPointerException nex) 
		{
			outageMap.setVisibility(View.GONE); 
		}

		outageMap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// A new map dialog is built on every click. It cannot be cancelled, so the close
				// button is the way out, and closing it also resets outagPgrs.
				outageDilog = new Dialog(ReportOutage_xlarge.this);
				outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				outageDilog.setContentView(R.layout.outage_popup);
				mWebView=(WebView)outageDilog.findViewById(R.id.webview);
				mWebView.getSettings().setJavaScriptEnabled(true);
				outageDilog.setCancelable(false);
				closePop = (Button) outageDilog.findViewById(R.id.closePop);
				closePop.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						outageDilog.dismiss();
						outagPgrs = null;
					}
				});

				try 
				{
					// Outage map URL with the member's location appended as a query parameter
					StringBuffer sb=new StringBuffer();
					// If the configured URL already has a query string, the location is added with
					// "&locations=", otherwise with "?locations=". For example, a base of map?x=1
					// with location 42 becomes map?x=1&locations=42. A null URL throws here; the
					// empty catch swallows it and the dialog still opens with an empty WebView.
					outageUrl=appSettings.getOutageViewerURL();
					if(outageUrl.toLowerCase().contains("?")) sb.append(appSettings.getOutageViewerURL()+"&locations=");
					else sb.append(appSettings.getOutageViewerURL()+"?locations=");
					sb.append(accountDtls.getMemberList().get(pos).getLocation());
					outageUrl=sb.toString();

					mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
					mWebView.getSettings().setUseWideViewPort(true);
					mWebView.getSettings().setBuiltInZoomControls(true);
					mWebView.getSettings().setSupportZoom(true);
					mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					mWebView.getSettings().setAllowFileAccess(true);
					mWebView.getSettings().setDomStorageEnabled(true);
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.getSettings().setAppCacheEnabled(true);
					mWebView.loadUrl(outageUrl);

					mWebView.setWebViewClient(new WebViewClient() 
					{
						int loadCount=0;
						@Override
						public void onPageStarted(WebView view,
								String url,Bitmap favicon) 
						{

							// A redirect chain calls onPageStarted several times; the null test
							// keeps a single progress dialog across those calls.
							if(outagPgrs == null)
							{
								outagPgrs = new ProgressDialog(ReportOutage_xlarge.this);
								outagPgrs.setMessage("Loading...");
								outagPgrs.show();
							}
							// Dismiss the progress dialog after 20 seconds even if the page is still loading
							handler = new Handler();
							Runnable runnable = new Runnable() 
							{
								@Override
								public void run() 
								{
									if(outagPgrs != null)
									{
										outagPgrs.dismiss();
									}
								}
							};
							// Each page start posts one more delayed runnable. Setting handler to
							// null later does not remove runnables already posted, so the runnable
							// checks outagPgrs for null because onPageFinished may already have
							// cleared it.
							handler.postDelayed(runnable, 20000);

							super.onPageStarted(view, url, favicon);
						}
						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error)
						{

							// Here handler is the SslErrorHandler parameter, not the field; cancel
							// stops the load before the progress dialog is dismissed and
							// AlertBoxes shows the SSL error for this URL and map dialog.
							handler.cancel();
							if(outagPgrs != null)
							{
								outagPgrs.dismiss();
							}
							new AlertBoxes().showSSLErrorAlert(outageUrl,ReportOutage_xlarge.this,outageDilog);
						}
						public boolean shouldOverrideUrlLoading(WebView view, String url) 
						{
							// Links clicked inside the map open in the same WebView instead of an
							// external browser.
							view.loadUrl(url);                                 
							return true;    
						}

						@Override
						public void onPageFinished(WebView view, String url) 
						{
							// Dismissing and setting to null lets the next page start create a new
							// progress dialog.
							if(outagPgrs != null)
							{
								outagPgrs.dismiss();
								outagPgrs = null;


							}
							handler = null;
							super.onPageFinished(view, url);
						}

					});	
					mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


				} catch (Exception e) {
				}
				// Shown even when the WebView setup above threw, because the catch is empty.
				outageDilog.show();

			}

		});   

		// With saved locations, these become Data.Account.locationDetails and callGetLocation
		// keeps its current value, since both inner branches assign what was tested. With none
		// saved, callGetLocation becomes true.
		if(setLocations != null ){
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation){
				Data.Account.callGetLocation = true;
			}else
				Data.Account.callGetLocation = false;
		}else{
			Data.Account.callGetLocation = true;
		}
		
		try
		{
			// The parent CountTimer gets the same values and preferences as this screen.
			CountTimer.intntValues=intntValues;
			super.app_Preferences=app_Preferences;
			CountTimer.setLocations=setLocations;
			ImageView image = (ImageView) findViewById(R.id.image);
			Calendar cal = Calendar.getInstance();
			outdis=(TextView)findViewById(R.id.outagedisplay);
			report=(Button)findViewById(R.id.report);
			outdis.setVisibility(View.GONE);
			// The map link and the status text stay hidden until getReportOutageData finds an
			// existing outage.
			outageMap.setVisibility(View.GONE);
			
			// mainthread must be true before execute so the task both calls the service and parses
			// the reply. The Long argument is not read by doInBackground.
			mainthread = true;
			Long lng = Long.valueOf(0);
			new taskDoSomething().execute(new Long[]{lng});

			// A star in the label marks the phone number as required whenever a callback is
			// requested; the check in the report handler enforces this.
			rqstCalBakChkBx.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if(rqstCalBakChkBx.isChecked())            		
						CntPhLbl.setText("*Contact Phone:");       		
					else       		
						CntPhLbl.setText("Contact Phone:");       }
			});

			report.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// If the account is already flagged with an outage, the click does nothing.
					boolean flag = accountDtls.getMemberList().get(pos).getOutage();
					if(!flag){
						// This local check hides the field of the same name. Each rule that fails
						// sets it to false and shows its alert; because the rules are chained with
						// else, at most one alert appears per click.
						boolean check = true;
						alertbox=new AlertDialog.Builder(ReportOutage_xlarge.this);
						alertbox.setCancelable(false);
						UtilMethods uM = new UtilMethods(getApplicationContext());

						try
						{
							// Example: with the callback box ticked and all three phone parts
							// blank, the joined text has length 0, so the required-field alert is
							// shown and focus moves to the first part.
							if(rqstCalBakChkBx.isChecked() && (CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).length() <= 0 || ((CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()) == null)) {
								alertbox.setMessage("Contact Phone: The Required field cannot be empty.");
								check =false;
								chargealert();
								CntPhVal1.requestFocus();
							}

							else if((CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).length() > 0 &&!uM.validateNo(CntPhVal1.getText().toString().trim(), CntPhVal2.getText().toString().trim(), CntPhVal3.getText().toString().trim())) {
								// A partly or fully entered number that fails validateNo gets the
								// invalid-number alert. If all ten digits are zero, the three
								// fields are also cleared.
								alertbox.setMessage("Contact Phone: Invalid Contact Phone Number.");
								if((CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).equals("0000000000"))
								{
									CntPhVal1.setText("");
									CntPhVal2.setText("");
									CntPhVal3.setText("");
								}
								check = false;
								chargealert();
								CntPhVal1.requestFocus();
							}

							else if((yesPowerout.isChecked() == false)&&(noPowerout.isChecked() == false))
							{
								// One of the two power-off answers must be chosen before the
								// report is sent.
								alertbox.setMessage("Is your power off : No option selected.");
								check = false;
								chargealert();

							}
							// The report task starts only after every rule has passed; its dialog
							// and result alert are handled in taskoutage.
							if(check == true)
							{	
								Long lng = Long.valueOf(0);
								new taskoutage().execute(new Long[]{lng});

							}
						}catch(Exception ex){
						}
					}
				}
				// Reuses the static builder and shows the message that was set before the call; OK
				// just closes the dialog.
				private void chargealert() {
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						} 
					});
					alertbox.show();

				}
			});
		}catch (Exception ex) {
		}

		try{
			if(show||Data.Account.potrait){
				meterRead.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			
		}
	}

	/**
	 * The current-instance registration is repeated each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}
	/**
	 * @param newConfig the new device configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			// Records the new orientation in Data.Account.potrait, which onCreate reads to hide
			// meterRead, then realigns the form. Other orientation values leave everything
			// unchanged.
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
			outageAlignLandscape();
		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
			outageAlignPotrait();
		}
	}

	/**
	 * Sizes are given in dp and multiplied by the display density, then truncated by the int cast.
	 * For example, density 1.33 times 155 gives 206.15, so the width is 206 px. The power-off
	 * block has no left margin when the callback feature is off (flag 0), because the callback
	 * checkbox beside it is hidden then.
	 */
	private void outageAlignLandscape()
	{
		if(deviceConfig.getIsArchosRes())
		{
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			float scale = getResources().getDisplayMetrics().density;
			LayoutParams blueButton5Params = (LayoutParams)powerOutlayout.getLayoutParams();
			blueButton5Params.leftMargin = (int)(20*scale);
			if(appSettings.getOutageCallBackFlag() == 0)
			{
				blueButton5Params.leftMargin = 0;
			}
			powerOutlayout.setLayoutParams(blueButton5Params);
			LayoutParams blueButton2Params = (LayoutParams)rprtdDtVal.getLayoutParams();	
			blueButton2Params.width = (int)(155*scale);
			rprtdDtVal.setLayoutParams(blueButton2Params);
			LayoutParams blueButton3Params = (LayoutParams)ETORVal.getLayoutParams();	
			blueButton3Params.width = (int)(155*scale);
			ETORVal.setLayoutParams(blueButton3Params);
		}
		else
		{
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			float scale = getResources().getDisplayMetrics().density;
			LayoutParams blueButton5Params = (LayoutParams)powerOutlayout.getLayoutParams();
			blueButton5Params.leftMargin = (int)(40*scale);
			if(appSettings.getOutageCallBackFlag() == 0)
			{
				blueButton5Params.leftMargin = 0;
			}
			powerOutlayout.setLayoutParams(blueButton5Params);
			LayoutParams blueButton2Params = (LayoutParams)rprtdDtVal.getLayoutParams();	
			blueButton2Params.width = (int)(175*scale);    		
			rprtdDtVal.setLayoutParams(blueButton2Params);  
			LayoutParams blueButton3Params = (LayoutParams)ETORVal.getLayoutParams();	
			blueButton3Params.width = (int)(175*scale);
			ETORVal.setLayoutParams(blueButton3Params);
		}
	}
	/**
	 * Same rules as the landscape version with 25 dp and 170 dp. On the alternative layout the two
	 * date fields are then narrowed again to 142 dp.
	 */
	private void outageAlignPotrait()
	{
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		float scale = getResources().getDisplayMetrics().density;
		LayoutParams blueButton5Params = (LayoutParams)powerOutlayout.getLayoutParams();
		blueButton5Params.leftMargin = (int)(25*scale);
		if(appSettings.getOutageCallBackFlag() == 0)
		{
			blueButton5Params.leftMargin = 0;     
		}                       		
		powerOutlayout.setLayoutParams(blueButton5Params);    	        		
		LayoutParams blueButton2Params = (LayoutParams)rprtdDtVal.getLayoutParams();	
		blueButton2Params.width = (int)(170*scale);
		rprtdDtVal.setLayoutParams(blueButton2Params);
		LayoutParams blueButton3Params = (LayoutParams)ETORVal.getLayoutParams();	
		blueButton3Params.width = (int)(170*scale);
		ETORVal.setLayoutParams(blueButton3Params);
        // The params read here are the same objects that were just set, so this replaces the 170
        // dp width instead of adding to it.
        if(deviceConfig.getIsArchosRes())
        {
            LayoutParams blueButton4Params = (LayoutParams)rprtdDtVal.getLayoutParams();  
            blueButton4Params.width = (int)(142*scale);
            rprtdDtVal.setLayoutParams(blueButton4Params);  
            LayoutParams blueButton6Params = (LayoutParams)ETORVal.getLayoutParams(); 
            blueButton6Params.width = (int)(142*scale);
            ETORVal.setLayoutParams(blueButton6Params);
        }
	}	
	/**
	 * Switches the form between "outage already reported" (filled and locked) and "no outage"
	 * (editable, status rows hidden), based on markers in outagetags.
	 */
	private void getReportOutageData() {
		// Only this substring test picks the branch; a reply without the true marker takes the
		// editable branch.
		if(outagetags.length() > 0 && outagetags.contains("<OutageExist>true</OutageExist>")){

			try {

				// Removes the marker before parsing; the getTheNodeValue lookups below also read
				// the stripped text.
				outagetags = outagetags.replace("<OutageExist>true</OutageExist>", "");
				Document doc;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Asks the parser to reject DOCTYPE declarations; if the parser does not support
				// the feature, the exception is ignored and parsing goes on without it.
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(outagetags));
				doc = builder.parse(is); 
				doc.getDocumentElement().normalize();

				// This local array hides the outageData field. Only slots 0 to 3, 6 and 7 are
				// used.
				String[] outageData = new String[10];

				// Reads the first data element. If it or a child tag is missing, the outer catch
				// skips the rest of the form filling, but the alert and the locking below still
				// run because they sit outside that try.
				Element element = (Element) doc.getElementsByTagName("data").item(0);

				NodeList caDateList = element.getElementsByTagName("caDate");
				Element caDateElement = (Element) caDateList.item(0);
				NodeList cDateChild = caDateElement.getChildNodes();
				if(cDateChild.getLength() > 0){	
					String caDate = cDateChild.item(0).getNodeValue();	
					outageData[0]= caDate;
				}

				NodeList caTmList = element.getElementsByTagName("caTime");
				Element caTmElement = (Element) caTmList.item(0);
				NodeList cTmChild = caTmElement.getChildNodes();
				if(cTmChild.getLength() > 0){		
					String caTime = cTmChild.item(0).getNodeValue();	
					outageData[1]= caTime;
				}

				occrdDtVal.setText(outageData[0]+" " +outageData[1]);

				NodeList transDateList = element.getElementsByTagName("transDate");
				Element transDateElement = (Element) transDateList.item(0);
				NodeList tDateChild = transDateElement.getChildNodes();
				if(tDateChild.getLength() > 0){	
					String transDate = tDateChild.item(0).getNodeValue();	
					outageData[2]= transDate;
				}

				NodeList transTimeList = element.getElementsByTagName("transTime");
				Element transTimeElement = (Element) transTimeList.item(0);
				NodeList tTmChild = transTimeElement.getChildNodes();
				if(tTmChild.getLength() > 0){		
					String transTime = tTmChild.item(0).getNodeValue();	
					outageData[3]= transTime;
				}

				rprtdDtVal.setText(outageData[2]+" " +outageData[3]);

				// remark1 and remark2 are joined with no separator and put into the comments
				// field.
				StringBuffer sbr = new StringBuffer();

				NodeList rem1List = element.getElementsByTagName("remark1");
				Element rem1Element = (Element) rem1List.item(0);
				NodeList rem1Child = rem1Element.getChildNodes();
				if(rem1Child.getLength() > 0){	
					String remark = rem1Child.item(0).getNodeValue();	
					outageData[6]= remark;
					sbr.append(outageData[6]);
				}

				NodeList rem2List = element.getElementsByTagName("remark2");
				Element rem2Element = (Element) rem2List.item(0);
				NodeList rem2Child = rem2Element.getChildNodes();
				if(rem2Child.getLength() > 0){		
					String rem2 = rem2Child.item(0).getNodeValue();	
					outageData[7]= rem2;
					sbr.append(outageData[7]);
				}

				String callBackFlag = null, callBackPhone = null, eTORDate= null, eTORTime = null, Flag = null;
				UtilMethods uM = new UtilMethods(getApplicationContext());
				// Each lookup has its own guard, so a missing tag leaves that one value null
				// without stopping the others.
				try {
					callBackFlag = uM.getTheNodeValue(outagetags, "CallBackFlag");
				} catch (Exception e) {
				}
				try {
					callBackPhone = uM.getTheNodeValue(outagetags, "CallBackPhone");
				} catch (Exception e) {
				}
				try {
					eTORDate = uM.getTheNodeValue(outagetags, "ETORDate");
				} catch (Exception e) {
				}
				try {
					eTORTime = uM.getTheNodeValue(outagetags, "ETORTime");
				} catch (Exception e) {
				}
				try {
					Flag = uM.getTheNodeValue(outagetags, "PowerOutFlag");
				} catch (Exception e) {
				}
				try {
					// "1" ticks the callback box and any other whole number unticks it. Text that
					// is not a number throws, and the box keeps its state.
					if(callBackFlag != null){
						int value = Integer.parseInt(callBackFlag);
						if(value == 1){
							rqstCalBakChkBx.setChecked(true);
						}else{
							rqstCalBakChkBx.setChecked(false);
						}
					}
				} catch (Exception e) {
				}


				try {
					// PowerOutFlag 1 checks yes and shows the confirmed text, any other number
					// checks no. The radio group is hidden in both cases, so the answer on record
					// cannot be changed.
					if(Flag != null){
						int PRflag = Integer.parseInt(Flag);
						if(PRflag == 1){
							yesPowerout.setChecked(true);
							radiogroup1.setVisibility(View.GONE);
							cnfmPwrOut.setText(R.string.powerOutcnfrm);
						}else{
							noPowerout.setChecked(true);
							radiogroup1.setVisibility(View.GONE);
							cnfmPwrOut.setText(R.string.powerOutnotcnfrm);
						}
					}
				} catch (Exception e) {
				}
				try
				{
					// Split the callback phone into area code, prefix and line number
					if( callBackPhone != null && !callBackPhone.equals("000-000-0000") && !callBackPhone.equals("0000000000")&& callBackPhone.length() >= 10 ) {
						// Example: "123-456-7890" becomes "1234567890", which is split into "123",
						// "456" and "7890". An area code of "000" leaves the first field blank.
						String CallBackPh = callBackPhone.trim();
						CallBackPh = CallBackPh.replace("-", "");
						String monthstrin = CallBackPh.substring(0, 3);
						if(monthstrin.equals("000"))
						{ 
							CntPhVal1.setText(""); 
						}else { CntPhVal1.setText(monthstrin); }
						monthstrin = CallBackPh.substring(3,6);
						CntPhVal2.setText(monthstrin);
						monthstrin = CallBackPh.substring(6,10);
						CntPhVal3.setText(monthstrin);
					}
				}
				catch(Exception e){
				}

				try
				{
					// The ETOR row shows when the date or the time is anything other than an
					// all-zero or empty placeholder. A null date, or a null time after a
					// placeholder date, throws on equals, and the catch hides both views.
					if(((!eTORDate.equals("00/00/00") && !eTORDate.equals("000000") && !eTORDate.equals("")) || (!eTORTime.equals("00:00")&& !eTORTime.equals("0000") && !eTORTime.equals(""))) && ((eTORTime != null)||(eTORDate != null))){
						ETORVal.setText(eTORDate+" "+eTORTime);
					}else{
						ETORLbl.setVisibility(View.GONE);
						ETORVal.setVisibility(View.GONE);
					}				
				}
				catch(Exception e){
					try
					{
						ETORLbl.setVisibility(View.GONE);
						ETORVal.setVisibility(View.GONE);
					}catch(Exception ex){}

				}

				// The 90-character limit is set before setText, so longer remarks coming from the
				// server are cut to 90 characters in the field.
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(90);
				CommentsVal.setFilters(FilterArray);			
				CommentsVal.setText(sbr);
			} catch (Exception e) {}

			// Shows the stored error message if one is pending and clears it; otherwise shows the
			// standard "already reported" notice.
			alertbox1=new AlertDialog.Builder(this);
			alertbox1.setCancelable(false);
			if(errHandling){
				alertbox1.setMessage(errMessage);
				errHandling = false;
			}
			else
				alertbox1.setMessage("Outage has been reported for this account.");
			alertbox1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				} 
			});
			alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				} 
			});
			alertbox1.show();
			// In locked mode the status text and, when enabled, the map link are shown, the report
			// button is hidden but still takes up space, and every input is disabled.
			outdis.setVisibility(View.VISIBLE);
			try
			{
				if(appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null) 
					outageMap.setVisibility(View.VISIBLE);
			}catch (NullPointerException e) {
				outageMap.setVisibility(View.GONE);
			}
			report.setVisibility(View.INVISIBLE);

			CntPhVal1.setEnabled(false);
			CntPhVal2.setEnabled(false);
			CntPhVal3.setEnabled(false);
			occrdDtVal.setEnabled(false);
			rprtdDtVal.setEnabled(false);
			ETORVal.setEnabled(false);
			CommentsVal.setEnabled(false);
			rqstCalBakChkBx.setText("Callback Request");
			rqstCalBakChkBx.setEnabled(false);
			// With the callback feature off, the checkbox is hidden and the power-off block is
			// moved under the phone label, with a 30 dp top margin and no left margin.
			if(appSettings.getOutageCallBackFlag() == 0)
			{
				rqstCalBakChkBx.setVisibility(View.GONE);
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				scale = getResources().getDisplayMetrics().density;
				LayoutParams powerlayoutParams = (LayoutParams)powerOutlayout.getLayoutParams();
				powerlayoutParams.addRule(RelativeLayout.BELOW, R.id.cntctphone);    
				powerlayoutParams.leftMargin = 0;
				powerlayoutParams.topMargin = (int)(30*(scale));                        		
				powerlayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.cntctphone);          		
				powerOutlayout.setLayoutParams(powerlayoutParams);
			}
		} else {

			// No outage on record: fields are made editable, and the occurred, reported and ETOR
			// rows are hidden because they have nothing to show.
			CntPhVal1.setEnabled(true);
			CntPhVal2.setEnabled(true);
			CntPhVal3.setEnabled(true);
			occrdDtVal.setEnabled(true);
			rprtdDtVal.setEnabled(true);
			ETORVal.setEnabled(true);
			CommentsVal.setEnabled(true);
			rqstCalBakChkBx.setText("Request for Callback");

			outdis.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			occrdDtTxtLbl.setVisibility(View.GONE);
			rprtdDtTmLbl.setVisibility(View.GONE);
			ETORLbl.setVisibility(View.GONE);
			occrdDtVal.setVisibility(View.GONE);
			rprtdDtVal.setVisibility(View.GONE);
			ETORVal.setVisibility(View.GONE);
			occrdDtTxtLbl.setVisibility(View.GONE);
			CntPhLbl.setText("Contact Phone:");
			if(appSettings.getOutageCallBackFlag() == 0){
				rqstCalBakChkBx.setVisibility(View.GONE);
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				scale = getResources().getDisplayMetrics().density;
				LayoutParams powerlayoutParams = (LayoutParams)powerOutlayout.getLayoutParams();
				powerlayoutParams.addRule(RelativeLayout.BELOW, R.id.cntctphone);                    		
				powerlayoutParams.topMargin = (int)(30*(scale));                        		
				powerlayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.cntctphone);  
				powerlayoutParams.leftMargin = 0;
				powerOutlayout.setLayoutParams(powerlayoutParams);
			}
			// The server can forbid new reports: a reply with no outage and the disallow flag Y
			// disables the report button.
			if(outagetags.contains("<OutageExist>false</OutageExist>")&& outagetags.contains("<disallowFlag>Y</disallowFlag>")){
				report.setEnabled(false);
			}

			
		}
	}

	/**
	 * Sends the form as an outage report. The constructor replaces the activity's shared dialog
	 * field, and progress keeps this task's own reference so it can dismiss the dialog even after
	 * onStop clears the field.
	 */
	private class taskoutage extends AsyncTask<Long, Integer, Integer> {
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
		String message;
		String err;
		ServiceConnection client = null;
		ProgressDialog progress;
		public taskoutage(){
			dialog = new ProgressDialog(ReportOutage_xlarge.this);
			dialog.setCanceledOnTouchOutside(false); 
			dialog.setCancelable(false);
		}
		@Override protected void onPreExecute() {
		
			dialog.setTitle("Outage");
			dialog.setMessage("Reporting.. Please wait...");
			progress = dialog;
			dialog.show();
		}
		@Override protected Integer doInBackground(Long... params) {

	           // The SOAP action name and namespace must match the service's ReportAnOutagev32
	           // operation.
	           client = new ServiceConnection(getApplicationContext(),sharedPreferences.getHost(),"ReportAnOutagev32",
					"http://tempuri.org/ReportAnOutagev32");

			try {

				String a ="";
				String b = "";
				// Power off gives a = "1", otherwise "0"; a ticked callback gives b = "1", but b
				// is forced to "0" when the callback feature is off.
				if(yesPowerout.isChecked())
				{
					a="1";
				}else{
					a="0";
				}
				if(rqstCalBakChkBx.isChecked()){
					b="1";
					
				}else
					b="0";
				
				if(appSettings.getOutageCallBackFlag() == 0)
				{
					b="0";
				}
					
				// Dashes are removed from the member separator before sending; for example "12-3"
				// becomes "123".
				String mem = mbrsep.replace("-", "");

				// The property indexes 0 to 5 hold, in order: member separator, location, ten
				// phone digits, comments, power-off flag and callback flag.
				OutageInfo outInfo = new OutageInfo();
				outInfo.setProperty(0,mem);
				outInfo.setProperty(1,accountDtls.getMemberList().get(pos).getLocation());
				outInfo.setProperty(2, CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim());
				outInfo.setProperty(3, CommentsVal.getText().toString().trim());
				outInfo.setProperty(4, a);
				outInfo.setProperty(5, b);
				
				// The whole OutageInfo is sent as one complex parameter named "outageInfo".
				PropertyInfo prop = new PropertyInfo();
				prop.setName("outageInfo");
				prop.setValue(outInfo);
				prop.setType(outInfo.getClass());
				ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
				list.add(prop);
				client.executeComplexRequest(list, "OutageInfo", outInfo.getClass());

			}catch (Exception ex){ errHandling = true;
			// Any exception sets the shared error flag and keeps its message for alertmessage.
			errMessage = ex.getMessage(); }

			// The reply is sorted into three cases: the version marker sets version, a success
			// output sets flag1, and anything else builds an ineligibility message from the edit
			// node.
			if(!(errHandling) &&  !client.getErrorStatus()){
				String responseString = client.getResponse();
				if(responseString.contains("<data><error>Version Incompatibility</error></data>")){
					version = true;
				}
				else if (responseString.contains("<output>success</output>")){
					flag1 = true;
				}
				else { UtilMethods uM = new UtilMethods(getApplicationContext());
				try {
					message = uM.getTheNodeValue(responseString, "edit");
				} catch (Exception e) {
				}
				if (message == null) { message = ""; }

				// Example: an edit value of "Account closed." becomes "Account closed ineligible
				// for an outage record."; a missing edit node gives just " ineligible for an
				// outage record." after trimming.
				message = message.replace(".", "");
				message = message.trim() + " ineligible for an outage record.";
				flag = true;
				}
			}
			return 0;
		}

		/**
		 * Each setMessage replaces the one before it, so the last flag that is true decides the
		 * text. The report button is hidden as soon as any result is shown.
		 */
		private void alertmessage() {
			AlertDialog.Builder b3 = new AlertDialog.Builder(ReportOutage_xlarge.this);
			b3.setCancelable(false);
			report.setVisibility(View.INVISIBLE);
			if(errHandling) {b3.setMessage(errMessage); errHandling=false;}
			
			if(flag) { b3.setMessage(message);}
			if(flag1) { b3.setMessage("Reported Successfully.");}	
			if(flag2){ b3.setMessage(err);}
			b3.setNeutralButton("OK", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						// Whatever the result, OK sets these navigation markers; only a successful
						// report also starts re-authentication with the screen marked as
						// ReportOutage.
						Data.Account.calloutageback = true;
						OnProgrsBakgrndProcess.button = "AccountInfo";


						if(flag1)
						{
							intntValues.put("screen", "ReportOutage");
							intntValues.put("navigateAcctInfo", false);

							new AuthenticateService(ReportOutage_xlarge.this, intntValues).execute();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}


				} });

			b3.show();
		}
		private void alertMessage2() {
			AlertDialog.Builder b3 = new AlertDialog.Builder(ReportOutage_xlarge.this);
			b3.setCancelable(false);
			b3.setMessage("The version is not compatible. Please click OK to get the latest version.");
			b3.setNegativeButton("OK", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/search?q=MyEnergy&so=1&c=apps"));
					startActivity(intent);

				} });
			b3.setNeutralButton("Cancel", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface arg0, int arg1) {


				}}); 
			b3.show(); 
		}


		/**
		 * The progress dialog closes first. A network failure shows only the network alert;
		 * otherwise the result alert appears, and a version mismatch adds the upgrade prompt.
		 */
		protected void onPostExecute(Integer result) {
			if(progress != null) progress.dismiss();

			if(client != null && client.getNetworkStatus()){
				AlertBoxes aB = new AlertBoxes();
				aB.ntwrkFlrAlert(ReportOutage_xlarge.this);

			}else{	if(errHandling){
				alertmessage();
			}
			else if (flag) {
				alertmessage();
			}else if (flag1) {
				alertmessage();
			}  else if (flag2) {
				alertmessage();
			}
			if(version){
				alBoxes.alertMessage2(ReportOutage_xlarge.this);
			}
			}
		}

	}
	class MyAnimationRoutine2 extends TimerTask
	{
		public void run()
		{
				// Expects the image view's background to be an AnimationDrawable; any other
				// background makes the cast throw.
				ImageView img = (ImageView) findViewById(R.id.image);
				AnimationDrawable frameAnimation =(AnimationDrawable) img.getBackground();
				frameAnimation.stop();
			}
		}
	class MyAnimationRoutine extends TimerTask
	{
		public void run()
		{
			// Starts the frame animation of the image view's background, which must be an
			// AnimationDrawable.
			ImageView img = (ImageView) findViewById(R.id.image);
			AnimationDrawable frameAnimation =(AnimationDrawable) img.getBackground();
			frameAnimation.start();
		}
	}

	/**
	 * Drops the reference to the progress dialog. Each task still dismisses the dialog it showed.
	 */
	public void onStop(){
		super.onStop();
		dialog = null;
	}


	/**
	 * Loads the current outage status for the account. Like taskoutage, its constructor replaces
	 * the shared dialog field and the task keeps its own progress reference for dismissal.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
		boolean billerr = false;
		ServiceConnection client = null;
		ProgressDialog progress;
		public taskDoSomething(){

			dialog = new ProgressDialog(ReportOutage_xlarge.this);
			dialog.setCanceledOnTouchOutside(false); 
			dialog.setCancelable(false);
		}
		@Override protected void onPreExecute() {

			// The title is set only for the inquiry run; otherwise the dialog shows just the wait
			// message.
			if (mainthread){
				dialog.setTitle("Outage");
			}
			dialog.setMessage("Please wait...");
			progress = dialog;
			dialog.show();
		}
		@Override protected Integer doInBackground(Long... params) {

			// When mainthread is false, no service call is made and the task only resets the
			// flags.
			if (mainthread){
		           client = new ServiceConnection(getApplicationContext(),sharedPreferences.getHost(),"GetOutageInquiry",
						"http://tempuri.org/GetOutageInquiry");

				try {
					// The location comes from the member list entry at pos, and the separator is
					// sent without dashes, the same as in the report request.
					client.AddParam("location",accountDtls.getMemberList().get(pos).getLocation());
					String mem = mbrsep.replace("-", "");
					client.AddParam("membersep",mem);
					client.Execute();

				}catch (Exception ex){ errHandling = true; 
				errMessage = ex.getMessage(); }

				String responseString = null;
				// An exception or an error status from the client both end here with errHandling
				// set; in the error-status case the message comes from the client.
				if(!(errHandling) 		&&  !client.getErrorStatus()){ 
					responseString = client.getResponse();
					// On a version error outagetags is not set. If it was never set before,
					// onPostExecute skips getReportOutageData.
					if(responseString.contains("<data><error>Version Incompatibility</error></data>")){
						version = true;
					} else {
						outagetags = responseString;
					}

				} else {errHandling = true;
				errMessage = client.getErrorMessage();}
			}
			// These screen flags are reset after every run, whether or not the service was called.
			bill = false;
			acc=false;
			pay=false;
			payhis=false;
			usage=false;
			alt=false;	
			exit=false;
			loc=false;
			info=false;
			return 0;
		}


		private void alertmessage() {
			AlertDialog.Builder b3 = new AlertDialog.Builder(ReportOutage_xlarge.this);
			b3.setCancelable(false);
			// On a failure the report button is hidden and the failure text stays visible on the
			// screen, as well as in the dialog.
			if(errHandling) {
				report.setVisibility(View.INVISIBLE);
				outdis.setVisibility(View.VISIBLE);
				outdis.setText("Communication failed with server. Please try again later.");
				b3.setMessage("Communication failed with server. Please try again later."); 
				errHandling=false;
			}
			b3.setNeutralButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog,int which) {      				                            
				} 
			});
			b3.show();
		}

		protected void onPostExecute(Integer result) {

			// alertmessage clears errHandling, so the errHandling test further down does not show
			// a second dialog for the same failure.
			if(errHandling){
				 alertmessage();
		     }
			else { 
				// Parsing happens once per inquiry; clearing mainthread stops a later run of this
				// task from filling the form again.
				if (mainthread && outagetags != null) { getReportOutageData(); mainthread = false;
				}
								}
			if(progress != null) progress.dismiss();

			// A network failure shows its own alert instead of the result alerts below.
			if(client != null && client.getNetworkStatus()){
				AlertBoxes aB = new AlertBoxes();
				aB.ntwrkFlrAlert(ReportOutage_xlarge.this);

			}else{
				if (flag) {
					alertmessage();
				} if (billerr) {
					alertmessage();
				} else if (flag1) {
					alertmessage();
				} else if (flag2) {
					alertmessage();
				}else if (errHandling) {
					alertmessage();
				}
				if(version) {
					alBoxes.alertMessage2(ReportOutage_xlarge.this);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}
	/**
	 * Checks the clicked button again by its id; clicks from any other view are ignored.
	 */
	View.OnClickListener radioListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.yespower) {
				yesPowerout.setChecked(true);
			} else if(v.getId() == R.id.nopower){
				noPowerout.setChecked(true);
			}
		}
	};
}
