/*
 * Runs a screen where an account member reports a power outage for the location of the selected
 * account. onCreateView reads the account separator and list position from the host activity's
 * intent and wires up the form. It then starts taskDoSomething, which queries the GetOutageInquiry
 * service and stores the raw XML reply in outagetags. getReportOutageData either fills the form
 * with an outage already on record and makes it read-only, or prepares it for a new report. The
 * Report button checks the phone number and the power-off choice, then runs taskoutage, which
 * sends an OutageInfo to ReportAnOutagev32. Shared fields such as errHandling, errMessage, version
 * and mainthread carry results from the background tasks to the alert code on the UI thread.
 */
package com.cyradex.smartapps;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.OutageInfo;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportOutage extends Fragment
{
	/**
	 * Keeps the inflated layout so the overridden getView() can return it before the Fragment has
	 * attached it.
	 */
	public View layout_view;
	Button accountProfile,eNotifications,estimateBill,autoPay,meterRead,outageMap,paybutton,outagebutton,payhisbutton,levelizedbilling,usagebutton,alertsbutton,accbutton,
			signout,home,report,billbutton;
	Dialog outageDilog;
	WebView mWebView;
	public Button closePop;
	SoapObject Request;
	TextView outdis,oDate,rDate,ttime,tdate,oDate1,rDate1,CntPhLbl,clbkRqstLbl;
	EditText occrdDtVal,rprtdDtVal,ETORVal,CntPhVal1,CntPhVal2,CntPhVal3,CommentsVal;
	RadioButton radioButton;
	/**
	 * Index into accountDtls' member list, read from the "position" extra; it stays 0 when the
	 * intent has no extras.
	 */
	int pos,buttonlength;
	String phone11,phone12,phone13,timeformat,outageUrl,cphone11,cphone12,cphone13,comment1,date1,time1;
	SharedPreferences app_Preferences;
	/**
	 * Raw XML reply from the outage inquiry, written in taskDoSomething.doInBackground and parsed
	 * later in getReportOutageData on the UI thread.
	 */
	String outagetags;
	static final int start = 0;
	static final int end = 1;
	Intent intent;
	/**
	 * Progress dialog for the outage map page; null means none is showing, so the next page start
	 * creates a new one.
	 */
	public ProgressDialog outagPgrs=null;
	public Handler handler =null;
	public String setLocations;
	Timer mTimerSeconds;
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	private AppSharedPreferences sharedPreferences;
    String viewL=null;
    /**
     * Account separator from the intent; dashes are stripped from it before it is sent to either
     * service.
     */
    String mbrsep=null;
    boolean check=false;
	String[] listAll=null;
	boolean count=false;
	/**
	 * Set by either background task when its service call throws; the alert code shows errMessage
	 * and then clears the flag.
	 */
	boolean errHandling=false;
	protected Message listener;
	String[] outageData=null;
	String errMessage;
	private Button callBtn;
	private LinearLayout callLayout;
	
	/**
	 * Extras passed to AuthenticateService after a successful report: mbrsep, position, the
	 * hardware id, and later the screen name and navigation flag.
	 */
	HashMap<String, Object> intntValues;
	private TextView cnfmPwrOut,reportpoweroutagecall;
	private RadioGroup radiogroup1;
	private RadioButton yesPowerout;
	private RadioButton noPowerout;
	private LinearLayout outage_reported_lay;
	private TableRow estimate_lay,occured_lay,reported_lay,req_cal_lay;
	CheckBox rqstCalBakChkBx;
	boolean showOutage=false;
	boolean bill=false;
	boolean acc=false;
	boolean pay=false;
	boolean payhis=false;
	boolean usage=false;
	boolean alt=false;
	boolean exit=false;
	boolean info=false;
	boolean loc=false;
	/**
	 * True only while the first inquiry is pending; taskDoSomething calls the service and fills
	 * the form only when it is set, then clears it.
	 */
	boolean mainthread=false;
	/**
	 * Set when a reply contains the version-incompatibility error; each task's onPostExecute then
	 * shows the update alert.
	 */
	boolean version=false;
	/**
	 * Permission request code; onRequestPermissionsResult matches the literal 7676, so both must
	 * change together.
	 */
	private int MY_PERMISSIONS_REQUEST_CALL_PHONE=7676;
	AlertBoxes alBoxes=new AlertBoxes();
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	// Loads the shared settings and account-detail objects that the click handlers and tasks read
	// later.
	appSettings= AppSettingsPOJO.getAppSetings();
	accountDtls = AccountDtls.getAccountDtls();
	sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());

    // ADJUST_PAN scrolls the window so the focused phone or comment field stays above the soft
    // keyboard, instead of resizing the layout.
    getActivity().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	// Hides the action bar on newer OS versions; any exception, for example when the activity has
	// no action bar, is ignored.
	try
    {
    	if (Data.Account.osVersion > 3.0)
    	{
    		getActivity().getActionBar().hide();
    	}
    }
    catch (Exception e)
    {

    }
}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

	// Inflates the form and stores it at once, because the getView() calls below run before this
	// method returns and super.getView() is still null.
	View localView = inflater.inflate(R.layout.newoutage, container, false);
	layout_view = localView;

	Data.Account.currentActivity = 18;
	
	// Without extras, mbrsep stays null and pos stays 0.
	Bundle extras = getActivity().getIntent().getExtras();
	if (extras != null)
	{
		viewL = extras.getString("viewmybill");
		mbrsep = extras.getString("mbrsep");
		pos = extras.getInt("position");
	}
	// Clears the shared auto-pay flags when this screen opens.
	AutoPay_CreditCard.isinAutoPayCreditcard = false;
	AutoPay_Echeck.isinAutoPayEcheck = false;
	intntValues = new HashMap<>();
	intntValues.put("mbrsep",mbrsep);			
	intntValues.put("position", pos);
	alBoxes=new AlertBoxes();

    try
    {
		// Uncaught exceptions on this thread are passed on to the thread group
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable throwable) {
					thread.getThreadGroup().uncaughtException(thread, throwable);

				}
			});
	}
	catch (SecurityException e)
	{

	}
	    		
	// The header shows a fixed title and the account number kept in Data.Account.
	TextView localTextView1 = (TextView)getView().findViewById(R.id.accountname);
	localTextView1.setText("Report an Outage");
	TextView localTextView2 = (TextView)getView().findViewById(R.id.accountno);
	localTextView2.setText(Data.Account.membersep);
	
	app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	
	// When locations are saved, they are copied into Data.Account and callGetLocation keeps its
	// current value; when none are saved, the flag is forced true.
	setLocations = sharedPreferences.getPrefLocations();
	if(setLocations!=null)
	{
		Data.Account.locationDetails = setLocations;
		if(Data.Account.callGetLocation)
		{
			Data.Account.callGetLocation = true;	
		}
		else
		{
			Data.Account.callGetLocation = false;
		}
	}
	else{Data.Account.callGetLocation = true;}
		
	try
	{
		outageMap=(Button) getView().findViewById(R.id.outagMap);
		CntPhLbl = (TextView) getView().findViewById(R.id.cntctphone);
		clbkRqstLbl = (TextView) getView().findViewById(R.id.rqstCalBakTxt);
		outage_reported_lay =  (LinearLayout) getView().findViewById(R.id.outage_reported_lay);
		req_cal_lay =  (TableRow) getView().findViewById(R.id.req_cal_lay);
		estimate_lay =  (TableRow) getView().findViewById(R.id.estimate_lay);
		occured_lay =  (TableRow) getView().findViewById(R.id.occured_lay);
		reported_lay =  (TableRow) getView().findViewById(R.id.reported_lay);
		occrdDtVal = (EditText) getView().findViewById(R.id.occuredflag1);
		rprtdDtVal =  (EditText) getView().findViewById(R.id.reportedflag1);
		ETORVal = (EditText) getView().findViewById(R.id.ETORVal);
		CntPhVal1 = (EditText) getView().findViewById(R.id.cntctphoneVal1);
		CntPhVal2 = (EditText) getView().findViewById(R.id.cntctphoneVal2);
		CntPhVal3 = (EditText) getView().findViewById(R.id.cntctphoneVal3);
		CommentsVal = (EditText) getView().findViewById(R.id.commentsVal);
		rqstCalBakChkBx =(CheckBox) getView().findViewById(R.id.rqstCalBakChkBx);
    	cnfmPwrOut =(TextView) getView().findViewById(R.id.cnfmPwrOut);
    	radiogroup1 =(RadioGroup) getView().findViewById(R.id.radiogroup1);
		yesPowerout =(RadioButton) getView().findViewById(R.id.yespower);
		noPowerout =(RadioButton) getView().findViewById(R.id.nopower);
		// The call-link views are looked up in their own try so that a NullPointerException here
		// doesn't skip the rest of the setup.
		try
		{
			callLayout = (LinearLayout) getView().findViewById(R.id.callLayout);
			reportpoweroutagecall =(TextView) getView().findViewById(R.id.reportpoweroutagecall);
			callBtn =(Button) getView().findViewById(R.id.textView13);
			
		}
		catch(NullPointerException e)
		{
			
		}
		try{
			// Each watcher receives the field it watches and the next field of the three-part
			// phone number.
			CntPhVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal1,CntPhVal2));
			CntPhVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal2,CntPhVal3));
		}catch(Exception e){}

		yesPowerout.setOnClickListener(radioListener); 
		noPowerout.setOnClickListener(radioListener);
			
		
		// Underlines the whole link text, from index 0 to its length.
		SpannableString sViewOutageMap = new SpannableString("View Outage Map");
		sViewOutageMap.setSpan(new UnderlineSpan(), 0, sViewOutageMap.length(), 0);
		outageMap.setText(sViewOutageMap);
		// The map link stays only when the viewer flag is 1 and a URL is set; a
		// NullPointerException from missing settings also hides it.
		try{
			if(appSettings.getOutageViewerEnabled()==1)
			{
				if(appSettings.getOutageViewerURL()==null){outageMap.setVisibility(View.GONE);}
			}
			else{outageMap.setVisibility(View.GONE);}
		}
		catch(NullPointerException e){outageMap.setVisibility(View.GONE);}	
		
		// Each click builds a new non-cancelable dialog with a JavaScript-enabled WebView, so only
		// its close button dismisses it.
		outageMap.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View arg0)
				{		
					outageDilog = new Dialog(getActivity());
					outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					outageDilog.setContentView(R.layout.outage_popup);
					mWebView =(WebView) outageDilog.findViewById(R.id.webview);
					mWebView.getSettings().setJavaScriptEnabled(true);
					outageDilog.setCancelable(false);
					closePop =(Button) outageDilog.findViewById(R.id.closePop);
					closePop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) 
						{
							// Clearing outagPgrs lets the next opening of the map create a new
							// progress dialog in onPageStarted.
							outageDilog.dismiss();
							outagPgrs=null;
						}
					});

					try
					{
						StringBuffer outage_map_url_locations=new StringBuffer();
						outageUrl= appSettings.getOutageViewerURL();
						String locationQuery="locations";

						// Adds the locations parameter with "&" when the URL already has a query
						// and "?" otherwise; for example ".../map?z=1" becomes
						// ".../map?z=1&locations=" and ".../map" becomes ".../map?locations=",
						// followed by the member's location.
						if(outageUrl.toLowerCase().contains("?"))
						{
							outage_map_url_locations.append(appSettings.getOutageViewerURL()+"&"+locationQuery+"=");
						}
						else
						{
							outage_map_url_locations.append(appSettings.getOutageViewerURL()+"?"+locationQuery+"=");  
						}
						outage_map_url_locations.append(accountDtls.getMemberList().get(pos).getLocation());

						outageUrl = outage_map_url_locations.toString();
						mWebView.getSettings().setPluginState( WebSettings.PluginState.ON );
						mWebView.getSettings().setUseWideViewPort( true );
						mWebView.getSettings().setBuiltInZoomControls( true );
                        mWebView.getSettings().setSupportZoom( true );
                        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        mWebView.getSettings().setAllowFileAccess(true); 
                        mWebView.getSettings().setDomStorageEnabled(true);
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setAppCacheEnabled(true);
                        mWebView.loadUrl(outageUrl); 

				        mWebView.setWebViewClient(new WebViewClient()
						{
				            int i=0;
				            @Override
				            public void onPageStarted(WebView view, String url, Bitmap favicon)
				            {
				                // Only one progress dialog is created per load sequence; redirects
				                // reuse it while outagPgrs is non-null.
				                if (outagPgrs == null)
								{
									outagPgrs = new ProgressDialog(getActivity());
									outagPgrs.setMessage("Loading...");
									outagPgrs.show();
				                }

								// Each page start posts a 20-second fallback that dismisses the
								// progress dialog if onPageFinished never runs.
								handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (outagPgrs != null) {
											outagPgrs.dismiss();
										}
									}
									}, 20000);
									super.onPageStarted(view, url, favicon);
			                    }
			                    
							    @Override
								public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
							    {
			                       	// The load is cancelled on any certificate error, the progress
			                       	// dialog is closed, and an alert naming the URL is shown over
			                       	// the map dialog.
			                       	handler.cancel(); 
									if(outagPgrs!=null){outagPgrs.dismiss();}
			                        new AlertBoxes().showSSLErrorAlert(outageUrl,getActivity(),  outageDilog);
			                     }

								// Loads every followed link inside the same WebView instead of
								// handing it to another app.
								public boolean shouldOverrideUrlLoading(WebView view, String newUrl)
								{ 
							        view.loadUrl(newUrl);
							        return true;
								}	
			            		public void onPageFinished(WebView view, String url)
								{
									// Nulling the dialog here makes the next onPageStarted show a
									// new one; the fallback runnable then finds null and does
									// nothing.
									if(outagPgrs!=null){outagPgrs.dismiss();outagPgrs=null;}
									handler=null;
							        super.onPageFinished(view, url);
			              		}        
			               });			                     
                       mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                   }
                   catch (Exception e){}
                    
                   outageDilog.show();
				}
			});

		   	// Reads ANDROID_ID through Settings.System using the Settings.Secure key and sends it
		   	// to AuthenticateService as "hrdwrId".
		   	String android_id = Settings.System.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID); 
	    	intntValues.put("hrdwrId",android_id);		    	
	    	
	    	
		    outdis=(TextView) getView().findViewById(R.id.outagedisplay);
		    report =(Button) getView().findViewById(R.id.report);
		    // The outage section and map link stay hidden until the inquiry result decides what to
		    // show.
		    outdis.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			outage_reported_lay.setVisibility(View.GONE);
			
			// With outdis now GONE, this can show the call-us row if the settings carry a contact
			// number.
			setCallLyutVisiblity();
			
			// mainthread must be set before execute, because taskDoSomething checks it in
			// onPreExecute and doInBackground.
			mainthread=true;
			new taskDoSomething().execute(new Long[]{0L}); 
			
		    rqstCalBakChkBx.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{				
					// The asterisk marks the phone number as required whenever a callback is
					// requested, which matches the first check in the Report handler.
					if(rqstCalBakChkBx.isChecked())
					{
						CntPhLbl.setText("*Contact Phone:");
					}
					else
					{CntPhLbl.setText("Contact Phone:");}
				}
			}
		    	); 	
			
		      report.setOnClickListener(new View.OnClickListener(){
		    	  
				public void onClick(View v)
				{  
				// Clicks do nothing when the member already has an outage on record.
				if (!accountDtls.getMemberList().get(pos).getOutage())
					{

					// alertbox is a static builder shared by this listener; each failed check sets
					// its message, and chargealert adds OK and shows it.
					alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setCancelable(false);
					final UtilMethods utilMethods = new UtilMethods(getActivity());						
				    try
		            	{
						// With the callback box checked, an empty combined number (for example "",
						// "", "") is rejected and focus moves to the first phone field.
						if (rqstCalBakChkBx.isChecked() && (CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).length() <= 0|| (CntPhVal1.getText().toString().trim()+ CntPhVal2.getText().toString().trim()+ CntPhVal3.getText().toString().trim()) == null)
						{
							alertbox.setMessage("Contact Phone: The Required field cannot be empty.");
							chargealert();
			   	     		CntPhVal1.requestFocus();
						}
						else if((CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).length()>0
								&& !utilMethods.validateNo(CntPhVal1.getText().toString().trim(),CntPhVal2.getText().toString().trim(),CntPhVal3.getText().toString().trim()))
							{
									// A non-empty number that validateNo rejects is reported as
									// invalid; the all-zero number "0000000000" also clears the
									// three fields.
									alertbox.setMessage("Contact Phone: Invalid Contact Phone Number.");
									if((CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim()).equals("0000000000"))
									{
										CntPhVal1.setText("");
										CntPhVal2.setText("");
										CntPhVal3.setText("");}
									chargealert();
					   	     		CntPhVal1.requestFocus();
							}
						else if(!yesPowerout.isChecked() && !noPowerout.isChecked())
							{
									// One of the two power-off radio buttons must be chosen before
									// the report can be sent.
									alertbox.setMessage("Is your power off : No option selected.");
									chargealert();
							}
						else
							{
									// The report is sent only when every check above passes.
									new taskoutage().execute(new Long[]{0L});
							} 
							}
		            	catch(Exception e){} 
					}
		  	  }
				private void chargealert()
				{
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1)
						{
						}});
						alertbox.show();
				}
			});
		}
			catch(Exception e){} 
		 
		return layout_view;
	}

	  
	public View getView()
	{
			// Falls back to the stored layout while the Fragment has no view yet, so calls made
			// during onCreateView still find the widgets.
			View localView = super.getView();  
			if (localView == null) {
			return layout_view;
			}
			return localView;
	} 

	RadioButton.OnClickListener radioListener = new RadioButton.OnClickListener()
		{ 
			@Override
			public void onClick(View v)
			{
				// Marks the clicked power-off option as checked, matched by view id.
				if (v.getId() == R.id.yespower)
				{
					yesPowerout.setChecked(true);

				}
				else if (v.getId() == R.id.nopower)
				{
					noPowerout.setChecked(true);
					
				}
			}
		};

	    private void getReportOutageData()
	    {
		    	// The full branch runs only when the reply contains the exact marker for an
		    	// existing outage; otherwise the form is set up for a new report.
		    	if(outagetags!=null && outagetags.length()>0 && outagetags.contains("<OutageExist>true</OutageExist>"))
		        {	
					try
					{
						// Strips the marker, then parses the remaining reply as XML.
						outagetags=outagetags.replace("<OutageExist>true</OutageExist>", "");
						final DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
						try {
							// Doctype declarations are turned off; if the parser doesn't support
							// that feature, the exception is ignored and parsing goes on.
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException pce) {
						}
						final DocumentBuilder db=dbf.newDocumentBuilder();
						final InputSource is=new InputSource();
						is.setCharacterStream(new StringReader(outagetags));
						final Document doc=db.parse(is);
						doc.getDocumentElement().normalize();
						// This local array hides the field of the same name; slots 0–3 hold the
						// occurred and reported date and time, and slots 6–7 hold the two remarks.
						String[] outageData= new String[10];					
						// Each lookup assumes its tag exists in the first <data> element; a
						// missing tag throws, the catch below skips the remaining fills, and the
						// alert and read-only lock still follow.
						final Element even1=(Element)doc.getElementsByTagName("data").item(0);

						// occurred on
						NodeList ch=((Element) even1.getElementsByTagName("caDate").item(0)).getChildNodes();	
						if(ch.getLength() > 0){outageData[0]=ch.item(0).getNodeValue();}	
						ch=((Element) even1.getElementsByTagName("caTime").item(0)).getChildNodes();	
						if(ch.getLength() > 0){outageData[1]=ch.item(0).getNodeValue();}
						occrdDtVal.setText(outageData[0]+" "+ outageData[1]);
						ch=((Element) even1.getElementsByTagName("transDate").item(0)).getChildNodes();	
						if(ch.getLength() > 0){outageData[2]=ch.item(0).getNodeValue();}
						ch=((Element) even1.getElementsByTagName("transTime").item(0)).getChildNodes();	
						if(ch.getLength() > 0){outageData[3]=ch.item(0).getNodeValue();}
						
						// reported on
						rprtdDtVal.setText(outageData[2]+" "+ outageData[3]);
						
						// comments/description
						StringBuffer s=new StringBuffer();
						ch=((Element) even1.getElementsByTagName("remark1").item(0)).getChildNodes();  
						if(ch.getLength() > 0)
						{
							outageData[6]=ch.item(0).getNodeValue();
							s.append(outageData[6]);
						} 
						
						ch=((Element) even1.getElementsByTagName("remark2").item(0)).getChildNodes();  
						if(ch.getLength() > 0)
						{
							outageData[7]=ch.item(0).getNodeValue();
							s.append(outageData[7]);
						} 
						
						// These values are read from the raw reply string, each in its own try, so
						// a failed read leaves that value null.
						String callBackFlag=null,callBackPhone=null,ETORDte=null,ETORTime=null,outageFlag=null;
						UtilMethods xml=new UtilMethods(getActivity());
						try{callBackFlag=xml.getTheNodeValue(outagetags, "CallBackFlag");}catch(Exception e){}
						try{callBackPhone=xml.getTheNodeValue(outagetags, "CallBackPhone");}catch(Exception e){}
						try{ETORDte=xml.getTheNodeValue(outagetags, "ETORDate");}catch(Exception e){}
						try{ETORTime=xml.getTheNodeValue(outagetags, "ETORTime");}catch(Exception e){}
						try{outageFlag=xml.getTheNodeValue(outagetags, "PowerOutFlag");}catch(Exception e){}
						
						try
						{
							if(callBackFlag!=null)
							{
								// "1" checks the callback box and any other integer unchecks it; a
								// non-numeric value throws and leaves the box as it was.
								if(Integer.parseInt((callBackFlag))==1)
								{rqstCalBakChkBx.setChecked(true);}
								else{rqstCalBakChkBx.setChecked(false);}
							}
						}
						catch(Exception e){}
						
						try
						{
							if(outageFlag!=null)
							{
								// PowerOutFlag 1 selects "yes" and any other integer selects "no";
								// in both cases the radio group is hidden and a fixed confirmation
								// text replaces it.
								if(Integer.parseInt(outageFlag)==1)
								{
									yesPowerout.setChecked(true);
									radiogroup1.setVisibility(View.GONE);
									cnfmPwrOut.setText(R.string.powerOutcnfrm);
								}
								else
								{
									noPowerout.setChecked(true);
									radiogroup1.setVisibility(View.GONE);
									cnfmPwrOut.setText(R.string.powerOutnotcnfrm);
								}
							}
						}
						catch(Exception e){} 
						
						try
						{
							// A usable number is non-null, not all zeros, and at least 10
							// characters long; dashes are removed and the digits split 3/3/4, so
							// "555-123-4567" becomes "555", "123", "4567", and an area code of
							// "000" leaves the first field blank.
							if((callBackPhone!=null&& !callBackPhone.equals("000-000-0000")&& !callBackPhone.equals("0000000000")) && callBackPhone.length()>=10)
							{
								callBackPhone=callBackPhone.trim().replace("-", "");				
								String ac1=callBackPhone.substring(0, 3);
								if(ac1.substring(0, 3).equals("000")){CntPhVal1.setText("");}else{CntPhVal1.setText(callBackPhone.substring(0, 3));}
								CntPhVal2.setText(callBackPhone.substring(3, 6));
								CntPhVal3.setText(callBackPhone.substring(6, 10));
							}
						}
						catch(Exception e){}
						
						// estimated time of restore
						try
						{
							// The restore estimate is shown when either the date or the time is
							// neither a zero placeholder nor empty; otherwise the row is hidden. A
							// null ETORDte throws, and the catch also hides the row.
							if((!ETORDte.equals("00/00/00") && !ETORDte.equals("000000") && !ETORDte.equals("")) || (!ETORTime.equals("00:00") && !ETORTime.equals("0000") && !ETORTime.equals("")))
							{
								if(ETORTime!=null || ETORDte!=null )
								{
									ETORVal.setText(ETORDte + " " +ETORTime);
								}
								else{estimate_lay.setVisibility(View.GONE);}
							}
							else{estimate_lay.setVisibility(View.GONE);}
							
						}
						catch(Exception e){try{estimate_lay.setVisibility(View.GONE);}catch(Exception ex){}}
						
						// Limits the comments field to 90 characters; the two remarks are joined
						// without a separator.
						InputFilter[] FilterArray = new InputFilter[1];
						FilterArray[0] = new InputFilter.LengthFilter(90);
						CommentsVal.setFilters(FilterArray);
						CommentsVal.setText(s);	
					} 
					catch(Exception e){}
					
					alertbox1 =new AlertDialog.Builder(getActivity());
					alertbox1.setCancelable(false);
					// A stored communication error takes the place of the "already reported"
					// message and is cleared once it is used.
					if(errHandling)
					{
						alertbox1.setMessage(errMessage);
						errHandling=false;
					}				
					else{alertbox1.setMessage("Outage has been reported for this account.");}
					alertbox1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}						
					});
					alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
							
					}
					});
					alertbox1.show();
					
					// outdis becomes visible before setCallLyutVisiblity runs, so the call row is
					// hidden while an outage is on record.
					outage_reported_lay.setVisibility(View.VISIBLE);
					outdis.setVisibility(View.VISIBLE);
					setCallLyutVisiblity();
					
					try
					{
						if(appSettings.getOutageViewerEnabled()==1)
						{
							if(appSettings.getOutageViewerURL()!=null)
							{
						outageMap.setVisibility(View.VISIBLE);
								}
						}
						
					}  
						catch(NullPointerException e){outageMap.setVisibility(View.GONE);}
						
						clbkRqstLbl.setText("Callback Request:");
				
					// Hides Report and disables every input, so an outage on record can be viewed
					// but not changed.
					report.setVisibility(View.INVISIBLE); 
					CntPhVal1.setEnabled(false);
					CntPhVal2.setEnabled(false);
					CntPhVal3.setEnabled(false);
					occrdDtVal.setEnabled(false);
					rprtdDtVal.setEnabled(false);
					ETORVal.setEnabled(false);
					CommentsVal.setEnabled(false);
					rqstCalBakChkBx.setEnabled(false);
					
					// An OutageCallBackFlag of 0 in the settings removes the callback row.
					if(appSettings.getOutageCallBackFlag()==0)
					{
						req_cal_lay.setVisibility(View.GONE);
					}
			}
		    else
			{
				// No outage is on record, or the reply couldn't be read: the date, estimate and
				// reported rows are hidden and the labels reset for a new report.
				clbkRqstLbl.setText("Request for Callback:");
				CntPhLbl.setText("Contact Phone:");
				outdis.setVisibility(View.GONE);
				outageMap.setVisibility(View.GONE);
				setCallLyutVisiblity();
				outage_reported_lay.setVisibility(View.GONE);
				occured_lay.setVisibility(View.GONE);
				reported_lay.setVisibility(View.GONE);
				estimate_lay.setVisibility(View.GONE);
 				if(appSettings.getOutageCallBackFlag()==0)
 				{req_cal_lay.setVisibility(View.GONE);
 				}
				// reporting disabled by server
				if(outagetags!=null && outagetags.contains("<OutageExist>false</OutageExist>"))
                {
                	// The server can block new reports by returning the disallow flag Y together
                	// with OutageExist false.
                	if(outagetags.contains("<disallowFlag>Y</disallowFlag>"))
                	{report.setEnabled(false);}
                }
			}
		  	
	}

	/**
	 * Static builders shared by every instance of this fragment and reused by the Report handler
	 * and getReportOutageData.
	 */
	protected static AlertDialog.Builder alertbox,alertbox1;
	/**
	 * Sends the filled-in report to the server in the background and reports the outcome in a
	 * single alert.
	 */
	private class taskoutage extends AsyncTask<Long,Integer,Integer>
	{
		/**
		 * Created when the task is constructed, which happens on the UI thread in the Report click
		 * handler.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		String message,err;
		/**
		 * flag means the server returned an "edit" rejection and flag1 means the report succeeded.
		 */
		boolean flag=false,flag1=false,flag2=false;
		ServiceConnection client =null;
		

		@Override
		protected void onPreExecute(){
			dialog.setTitle("Outage");
			this.dialog.setMessage("Reporting.. Please wait...");
			this.dialog.show();	
		}
		@Override
		protected Integer doInBackground(Long... params){
	
			// Binds the client to the host in shared preferences, with the ReportAnOutagev32
			// method and its SOAP action.
			client=new ServiceConnection(getActivity(),sharedPreferences.getHost(),"ReportAnOutagev32","http://tempuri.org/ReportAnOutagev32");	
			try
			{
					String outageFlag = "0";
					if (yesPowerout.isChecked()) 
					{
						outageFlag = "1";}
					
					String outageConfirm="0";
					
					// The callback flag is "1" only when the box is checked and the settings allow
					// callbacks; an OutageCallBackFlag of 0 forces "0".
					if(rqstCalBakChkBx.isChecked())
					{outageConfirm="1";}
					if(appSettings.getOutageCallBackFlag()==0)
					{
						outageConfirm="0";		
					}
					
					OutageInfo outageinfo=new OutageInfo();
			        
			        // Property indexes must follow OutageInfo's order: 0 account without dashes, 1
			        // location, 2 the three phone parts joined, 3 comments, 4 power-off flag, 5
			        // callback flag.
			        outageinfo.setProperty(0, mbrsep.replace("-", ""));
			        outageinfo.setProperty(1, accountDtls.getMemberList().get(pos).getLocation());
			        outageinfo.setProperty(2, CntPhVal1.getText().toString().trim()+CntPhVal2.getText().toString().trim()+CntPhVal3.getText().toString().trim());
					outageinfo.setProperty(3, CommentsVal.getText().toString().trim());
					outageinfo.setProperty(4, outageFlag);
					outageinfo.setProperty(5, outageConfirm);
				
					// Wraps the OutageInfo as the single complex parameter named "outageInfo".
					PropertyInfo pi=new PropertyInfo();
					pi.setName("outageInfo");
					pi.setValue(outageinfo);
					pi.setType(outageinfo.getClass());
					
					ArrayList<PropertyInfo> pinfo=new ArrayList<>(); 
					pinfo.add(pi);
			        
					client.executeComplexRequest(pinfo,"OutageInfo",outageinfo.getClass());
			    } 
				catch (Exception e)
				{
					// Any exception while building or sending the request ends up as this shared
					// error, which onPostExecute shows.
					errHandling=true;
					errMessage="Communication failure with Server. Please try later.";
				}
				
				// The reply is read only when no exception occurred and the client reports no
				// error.
				if (!errHandling&&!client.getErrorStatus())
				{
					String rslt = client.getResponse();

					// The version error is checked first, then the success marker; any other reply
					// counts as a rejection.
					if(rslt.contains("<data><error>Version Incompatibility</error></data>"))
					{
						version=true;	
					}
					else if(rslt.contains("<output>success</output>"))
					{
						flag1=true;			
					}
	    			else
	    			{
	    				UtilMethods xml=new UtilMethods(getActivity());
	    				// All periods are removed from the edit message before the suffix is
	    				// added, so "Account is closed." becomes "Account is closed ineligible for
	    				// an outage record."; a missing node gives an empty message.
	    				try{message = xml.getTheNodeValue(rslt , "edit");}catch(Exception e){}
	    				if(message==null){message="";}
	    				message=message.replace(".","");
	    				message=message.trim()+" ineligible for an outage record.";
	    				flag=true;
	    			}
				}
			      return 0;
		}
		/**
		 * Later setMessage calls replace earlier ones, so success overrides an edit rejection;
		 * Report is hidden in every case so the same form can't be sent again.
		 */
		private void alertmessage(){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setCancelable(false);
							report.setVisibility(View.INVISIBLE);
							if(errHandling)
							{
								builder.setMessage(errMessage);
								errHandling=false;
							}  
							
							if(flag){builder.setMessage(message);} 
							if(flag1){builder.setMessage("Reported Successfully.");}
							if(flag2){builder.setMessage(err);}
						    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									try
									{
									    // These shared flags are set before any navigation; only
									    // after a success does AuthenticateService run again, with
									    // this screen's name and navigateAcctInfo set to false.
									    Data.Account.calloutageback=true;
									    OnProgrsBakgrndProcess.button= "AccountInfo";
									    
									    if(flag1)
									    {
									 	    	intntValues.put("screen","ReportOutage");
									 	    	intntValues.put("navigateAcctInfo",false);			    	
									    	new AuthenticateService(getActivity(),intntValues).execute(); 
									    }
									}
									catch(Exception ee){}
								}
							});
							builder.show();	
		}
		private void alertMessage2()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			// Offers an update: OK opens the parsed URI with ACTION_VIEW and Cancel only closes
			// the dialog.
			builder.setMessage("The version is not compatible. Please click OK to get the latest version.");
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Uri marketUri = Uri.parse("https://market.android.com/search?q=MyEnergy&so=1&c=apps");
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
					startActivity(marketIntent);
				}
			});

			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{

		    	}
			});
 			builder.show();
		}

		protected void onPostExecute(final Integer bytes) {
			
			if (this.dialog.isShowing()){this.dialog.dismiss();}
			// A network failure reported by the client takes the place of every other outcome
			// alert.
			if(client!=null && client.getNetworkStatus())
			{
				new AlertBoxes().ntwrkFlrAlert(getActivity());
				 
			}
			else{
			if(errHandling){alertmessage();}
			else if(flag){alertmessage();}
			else if(flag1){alertmessage();}
			else if(flag2){alertmessage();}	
		
	    	// The version alert comes from the shared AlertBoxes instance, not from alertMessage2
	    	// in this class.
	    	if(version)
	    	{
	    		alBoxes.alertMessage2(getActivity());  		
	    	}	
		}
	}
}

	/**
	 * Fetches the account's outage record when the screen opens; the reply is handed to
	 * getReportOutageData on the UI thread.
	 */
	private class taskDoSomething extends AsyncTask<Long,Integer,Integer>
		{       
			private ProgressDialog dialog = new ProgressDialog(getActivity());
			/**
			 * Set when the inquiry fails; the alert then tells the user and its OK button returns
			 * to MainActivity.
			 */
			private boolean outageExp;
			boolean flag=false,flag1=false,flag2=false,billerr=false;
			ServiceConnection client=null;

			@Override
			protected void onPreExecute(){
				if(mainthread){dialog.setTitle("Outage");}
								
				this.dialog.setMessage("Please wait...");
				this.dialog.show();	
			}
		
			@Override
			protected Integer doInBackground(Long... params)
			{
				if(mainthread)
				{
					try
	                       {
							client=new ServiceConnection(getActivity(),sharedPreferences.getHost(),"GetOutageInquiry","http://tempuri.org/GetOutageInquiry");		
							// The inquiry sends the member's location and the account separator
							// without dashes.
							try { client.AddParam("location",accountDtls.getMemberList().get(pos).getLocation());
							      client.AddParam("membersep", mbrsep.replace("-", ""));
							      client.Execute();
							} catch (Exception e) 
	                        {errHandling=true;errMessage="Communication failure with Server. Please try later.";}
							
							// A caught communication error falls through to the else branch and
							// sets outageExp; a version error leaves outagetags null.
							if(!errHandling)
							{
								String result=client.getResponse();
								if (result.contains("<data><error>Version Incompatibility</error></data>")) 
				    			{version=true;}
				    			else
				    			{outagetags=result;}
						
							}
		  	       else {outageExp=true;}
				}catch(Exception e){outageExp=true;}
    		}              	
				// Resets the shared navigation flags on every run, whether or not the inquiry was
				// made.
				bill=false;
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

			private void alertmessage()
			{				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				// When outageExp is set, its fixed text replaces errMessage, and Report is hidden
				// because the form can't be trusted to reflect the server.
				if(errHandling){builder.setMessage(errMessage);errHandling=false;}
				if(outageExp){report.setVisibility(View.INVISIBLE); builder.setMessage("Communication failure with Server. Please try later.");}
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The return intent carries the same account separator and position this
						// screen received.
						if(outageExp){
							intent=new Intent(getActivity(),MainActivity.class);
							intent.putExtra("mbrsep", mbrsep);
							intent.putExtra("position", pos);
							startActivity(intent);
						}		
					}
				});
				builder.show();	

			}
				
			protected void onPostExecute(final Integer bytes) 
			{
				// A network failure dismisses the progress dialog and shows only the network
				// alert.
				if(client!=null && client.getNetworkStatus())
				{
					if (this.dialog.isShowing()){this.dialog.dismiss();}
					new AlertBoxes().ntwrkFlrAlert(getActivity());
				}
			    else
			    {
				 // The form is filled while the progress dialog is still showing; clearing
				 // mainthread stops later runs of this task from querying again.
				 if(mainthread){if(!outageExp){getReportOutageData();}
				                mainthread=false;
				               }
				 // A communication failure sets both errHandling and outageExp; this alert clears
				 // errHandling, so the errHandling branch below shows no second alert.
				 if(outageExp){alertmessage();}
			  	 if (this.dialog.isShowing()){this.dialog.dismiss();}
			  	 if(flag){alertmessage();}
				 if(billerr){alertmessage(); } 	
				 else if(flag1){alertmessage();} 
		        else if(flag2){alertmessage();}	
		           else if(errHandling){alertmessage();}
		        
		         if(version)
								    	{
								    		alBoxes.alertMessage2(getActivity());  		
								    	}					
			  	}
      }
}	
	
	/**
	 * Shows the call-us row only when the contact is enabled and non-empty and no outage is on
	 * record; any missing view or setting ends in the caught NullPointerException.
	 */
	private void setCallLyutVisiblity()
	{
		try
		{
			if(appSettings.isOutageContactEnabled() && !appSettings.getOutageContact().isEmpty() && (outdis.getVisibility()==View.GONE || outdis.getVisibility()==View.INVISIBLE))
			{
				callLayout.setVisibility(View.VISIBLE);
				SpannableString content = null;
				String outageContact = appSettings.getOutageContact();
				// A number with dashes is shown as given; 10 digits "5551234567" become "(555)
				// 123-4567" and 11 digits "15551234567" become "1-555-123-4567".
				if (outageContact.contains("-"))
				{
					content = new SpannableString(outageContact); 
				}
				else
				{
					if(appSettings.getOutageContact().length() == 10)
					{
						content = new SpannableString("("+ outageContact.substring(0, 3)+") "+ outageContact.substring(3, 6)+"-"+ outageContact.substring(6, 10)); 
					}
					else if(appSettings.getOutageContact().length() == 11)
					{
						content = new SpannableString(outageContact.substring(0, 1)+"-"+ outageContact.substring(1, 4)+"-"+ outageContact.substring(4, 7)+"-"+ outageContact.substring(7, 11)); 
					}
				}
				// For any other length, content stays null, setSpan throws, and the catch leaves
				// the row visible without text or click handlers.
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				reportpoweroutagecall.setText(content);	
				reportpoweroutagecall.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						callPermissionCheck();
					}
				});
				callBtn.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						callPermissionCheck();
					}
				});
			}
			else
			{
				callLayout.setVisibility(View.GONE);
			}
		}
		catch (NullPointerException e) {}
	}
	
	private void performCallFunction()
	{
		try
		{
			// Dials the contact string as stored, not the formatted text; this needs CALL_PHONE,
			// and exceptions are only printed.
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+appSettings.getOutageContact())); 
			startActivity(callIntent);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{
	    switch (requestCode) 
	    {
	    	// Must equal MY_PERMISSIONS_REQUEST_CALL_PHONE; an empty result array, which happens
	    	// when the request is interrupted, counts as denial.
	    	case 7676:
			{
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					performCallFunction();
				}
				else
				{
					new AlertBoxes().showPermissionAlert(getActivity());
				}
				return;
			}
		}
	}
	 
	 private void callPermissionCheck()
	 {
			// Without the permission, the request is made and the call waits for
			// onRequestPermissionsResult; with it, the call is placed at once.
			if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) 
			{
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
			}
			else if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) 
			{
				performCallFunction();
			}
	 }
	
}
