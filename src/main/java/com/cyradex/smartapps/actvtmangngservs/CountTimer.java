/*
 * Runs a shared inactivity timer and the account screen's side menu. onCreate reads the launching
 * intent's mbrsep and position into static fields, so every instance sees the latest values. It
 * also starts a ten-minute MyCount stored in Data.Account.counter, which onResume and every user
 * interaction restart. Menu preparation and item handling go to an ActvtManagngServImpl, and
 * addIntentExtras copies the static account data onto the intent for the next screen. init2 looks
 * up its views by id, so it only works after a layout containing them has been set.
 */
package com.cyradex.smartapps.actvtmangngservs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.util.MenuBgrdColor;
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.NavigationListener;

import java.util.HashMap;

public class CountTimer extends FragmentActivity implements ActivityManagngService{
	
	/**
	 * Toggle flag for the menu buttons: true means the next click will show the menu, false means
	 * it will hide it; portrait setup sets it to true because the menu starts hidden there.
	 */
	public boolean show = false;

	protected int height;
	
	protected int width;
	
	/**
	 * Static, so the position from the most recent onCreate is the one every instance uses in
	 * checkOptions, addIntentExtras and the shared intent map.
	 */
	public static int pos;
	
	public static String mbrsep;
	
	/**
	 * Static cached screen data; in this class these are only read, by addIntentExtras, so
	 * whatever value was last assigned travels with every following intent.
	 */
	public static String payH;
	
	public static String viewL;
	
	public static String getSubscription;
	
	public static String mtrReadData;

	public static String acctPrflData;
	
	public static String eBillData;

	public static String autoPayData;

	public static String levelizedBillData;
	
	public static String accLedgerData;
	
	public static String actLdgrStrtDt;
	
	public static String actLdgrEndDt;	
	
	/**
	 * Shared map handed to the activity manager; onCreate replaces it with a fresh map holding
	 * mbrsep and position, and onOptionsItemSelected adds the location and preference entries.
	 */
	public static HashMap<String, Object> intntValues = new HashMap<String, Object>();
	
	public static String setLocations;
	
	public static SharedPreferences app_Preferences;
	
	public Menu menu;
	
	protected float scale;
	
	RelativeLayout menuLayout;
	
	public Button optionsbutton;
	
	public ScrollView backbackground;
	
	public RelativeLayout new_payment;
	
	public RelativeLayout pay_by_draft;
	
	public RelativeLayout autoPay;
	
	public RelativeLayout oneTimePay;
	
	public RelativeLayout paymentArrangements;
	
	public RelativeLayout paymentProfile;
	
	public RelativeLayout payHist;
	
	public RelativeLayout arrangements;
	
	public RelativeLayout viewpledges;
	
	public RelativeLayout billHist;
	
	public RelativeLayout usageGraphs;
	
	public RelativeLayout reportOutage;
	
	public RelativeLayout myAlerts;

	public RelativeLayout meterRead;
	
	public RelativeLayout accountProfile;

	public RelativeLayout accountLedger;

	public RelativeLayout eNotifications;

	public RelativeLayout accInfo;

	public RelativeLayout estimatBill;
	
	public RelativeLayout levelizedbilling;
	
	public RelativeLayout fingerprint;
	
	public DeviceConfig deviceConfig;
	
	public MenuConfigs_Navigations menuConfigsNavigations;
	
	public AppConfig appConfig;
	
	public AccountDtls accountDtls;
	
	public Activity curentInstance;
	
	public AppSettingsPOJO appSettings;
	
	public AppSharedPreferences sharedPreferences;
	
	/**
	 * actvtMngr does the menu work; actvtMngrCTObj is a separate CountTimer instance passed to
	 * configureMenuItemEvents as its service argument.
	 */
	ActivityManagngService actvtMngr,actvtMngrCTObj;
	
	Intent intent;
	
	/**
	 * Context given to every MyCount created here; it is set in onCreate, so onUserInteraction and
	 * onResume depend on onCreate having run first.
	 */
	Context cntxt;
	
	/**
	 * Toggles backbackground; when showing, it first reruns checkOptions so entries disabled for
	 * the current position stay hidden.
	 */
	public OnClickListener optClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(show) {
				backbackground.setVisibility(View.VISIBLE);
				checkOptions();
				show = false;
			} else {				
				backbackground.setVisibility(View.GONE);
				show = true;
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    // Keeps the soft keyboard closed when the screen opens.
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    appSettings = AppSettingsPOJO.getAppSetings(); 
		accountDtls = AccountDtls.getAccountDtls();
		deviceConfig = DeviceConfig.getDeviceConfig();
		appConfig = AppConfig.getAppConfig();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.getApplicationContext());
		menuConfigsNavigations = new MenuConfigs_Navigations(CountTimer.this);  	   
	    Bundle extras = getIntent().getExtras();
		if(extras != null){
			mbrsep = extras.getString("mbrsep");
			// position may arrive as a String or an int: "3" is parsed to 3, an int 3 is read
			// directly, and a missing key reads as 0 through getInt's default.
			try{
				pos = extras.get("position") instanceof String
						? Integer.parseInt(extras.getString("position")) : extras.getInt("position");
			}catch(ClassCastException e){
				pos = Integer.parseInt(extras.getString("position"));
			}
		}
		// A new map each time, so entries from an earlier screen are dropped and only the current
		// mbrsep and position remain.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);		
		app_Preferences= PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = sharedPreferences.getPrefLocations();
		// With a stored location string, it is copied into Data.Account.locationDetails and
		// callGetLocation keeps its value; with none stored, callGetLocation is set to true.
		if(setLocations != null){
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation){
				Data.Account.callGetLocation = true;
			}else{
				Data.Account.callGetLocation = false;
			}
		}else{
			Data.Account.callGetLocation = true;
		}
		// usertimeout marks that a counter already exists, so the previous screen's timer is
		// cancelled before being replaced; otherwise two timers could both reach onFinish.
		if(Data.Account.usertimeout)
    	{
		 	Data.Account.counter.cancel();
    	}
		cntxt = this;
    	// 600000 ms in total with a 1000 ms tick interval, so the timeout fires after ten minutes;
    	// keeping it in the static Data.Account.counter lets any later activity cancel it.
    	Data.Account.counter = new MyCount(600000, 1000, cntxt);
    	Data.Account.counter.start();
    	Data.Account.usertimeout = true;
    	
    	actvtMngr = new ActvtManagngServImpl();
    	actvtMngrCTObj = new CountTimer();
    	
    	// Installed on the thread running onCreate, normally the main thread; each onCreate
    	// replaces whatever handler an earlier activity set there.
    	Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, final Throwable ex) {
					// The toast is shown from a new thread with its own Looper because the
					// crashing thread is handed to the default handler next; Looper.loop keeps the
					// helper thread running so the toast can be processed.
					new Thread()
	                {
	                    public void run() {
	                        ex.printStackTrace();	                            
	                        Looper.prepare(); //For Preparing Message Pool for the child Thread   
	                        // The application context is used because curentInstance is never
	                        // assigned in this class.
	                        Toast.makeText(getApplicationContext(), "Communication Failure", Toast.LENGTH_LONG).show(); //Displays a Toast  
	                        Looper.loop(); 
	                    }
	                }.start();
					// Forwarding to the default handler keeps the platform's normal crash handling
					// after the toast has been queued.
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if(defaultHandler != null){
						defaultHandler.uncaughtException(thread, ex);
					}
				}
			});		
	}
	
	// User interaction listener which resets the timer on touch event.
	@Override
	public void onUserInteraction()
    {
	    super.onUserInteraction();
	    // Each touch restarts the full ten minutes, so only a period without interaction reaches
	    // MyCount.onFinish.
	    Data.Account.counter.cancel();
    	Data.Account.counter = new MyCount(600000, 1000,cntxt);
    	Data.Account.counter.start();
    }	
	
	// On Pause and Device Lock states
    protected void onPause() {
		super.onPause();
		// MyCount.onFinish checks this flag, so a timeout while paused does not launch Splash.
		appConfig.setAppActiveState(false);
	}

    // On Resume and Device Unlock states.
    protected void onResume() {
		super.onResume();
		appConfig.setAppActiveState(true);
		// A fresh timer on resume gives the full period again after returning from the background.
		Data.Account.counter.cancel();
    	Data.Account.counter = new MyCount(600000, 1000,cntxt);
    	Data.Account.counter.start();
	}
	
	/**
	 * Empty body, so the back key does nothing on this screen.
	 */
	public void onBackPressed() {
		
	}
	
	// Inflating the Menu Option.
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Below 3.0 the small menu resource is used and MenuBgrdColor restyles its background;
		// otherwise menu_large is inflated.
		if(Data.Account.osVersion < 3.0){
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor menuBgrd = new MenuBgrdColor();
			menuBgrd.setMenuBackground(CountTimer.this);				
		}else{
			inflater.inflate(R.menu.menu_large, menu);
		}
		this.menu = menu;
		return true;
	}
	
	// On prepare options for each main class.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Delegates to ActvtManagngServImpl, passing it as its own service argument; returning
		// true lets the menu be displayed.
		actvtMngr.prepareMenuOptions(menu, cntxt, actvtMngr);
		return true;
	}
	
	/**
	 * Interface stub; the real preparation runs in actvtMngr.
	 */
	public void prepareMenuOptions(Menu menu, Context context,	ActivityManagngService activityManagngService) {}

	// Delegates handling of the selected menu option to the activity manager.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The current location string and default preferences are added to the shared map just
		// before delegation so the manager sees them; the returned Intent is not used, and true
		// marks the item as handled.
		intntValues.put("setLocations", setLocations);
		intntValues.put("app_Preferences", app_Preferences);
		actvtMngr.configureMenuItemEvents(item, CountTimer.this, intntValues,actvtMngrCTObj);
		return true;
	}

	/**
	 * Stub returning null; item handling goes through actvtMngr instead.
	 */
	@Override
	public Intent configureMenuItemEvents(MenuItem item, Context context,
			HashMap<String, Object> intentValues, ActivityManagngService activityManagngService) {
		return null;
	}

	@Override
	public Intent addIntentExtras(Intent intent) {
		intent.putExtra("mbrsep", mbrsep);
		intent.putExtra("position", pos);
		intent.putExtra("PaymentHistory", payH);
		intent.putExtra("viewmybill", viewL);
	    intent.putExtra("Alerts", getSubscription);
		intent.putExtra("metrDtsData", mtrReadData);
		intent.putExtra("actPrflData", acctPrflData);
		intent.putExtra("eBillData", eBillData);
		intent.putExtra("levelizedBillData", levelizedBillData);
		intent.putExtra("acctLedgerData", accLedgerData);
		intent.putExtra("strtMnth", actLdgrStrtDt);
		intent.putExtra("endMnth", actLdgrEndDt);
		return intent;
	}
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public boolean isAccountMenuItemVisble(Context context) {	
		return false;
	}

	@Override
	public void setVisibileOrInvisble(MenuItem item, Context context) {}
	
	/**
	 * Fills the header and sets up the side menu for the current orientation; needs a layout with
	 * accountname, accountno, menulayout, options and accountinfolayout already set.
	 */
	protected void init2(String actName, HashMap<String, Object> intentValues){
		
		TextView accname = (TextView)findViewById(R.id.accountname);
		accname.setText(actName);
		
		TextView accnbr = (TextView)findViewById(R.id.accountno);
		// For currentActivity 6 the header shows the member number from AccountDtls; on other
		// screens it shows mbrsep from the intent.
		if(Data.Account.currentActivity == 6){
			accnbr.setText(accountDtls.getMemberNumber());
		}else{
			accnbr.setText(mbrsep);
		}
		
		menuLayout = (RelativeLayout)findViewById(R.id.menulayout);
		
		optionsbutton = (Button)findViewById(R.id.options);
		
		NavigationListener	navlst = new NavigationListener(curentInstance, intentValues);
		
		// Orientation comes from comparing pixel sizes: 1280x800 is landscape and 800x1280
		// portrait; a square display counts as portrait.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		// In landscape the menu stays beside the body, so the options button is disabled because
		// there is nothing to toggle.
		if(width > height){
			Data.Account.potrait = false;
			optionsbutton.setEnabled(false);
			menuLayout.setVisibility(View.VISIBLE);
			changeOrientationLayoutLandscape2();
		}else{
			// In portrait the menu starts hidden and show is set so the first button click reveals
			// it.
			Data.Account.potrait = true;
			optionsbutton.setEnabled(true);
			show = true;
			menuLayout.setVisibility(View.GONE);
			changeOrientationLayoutPortrait2();
		}
		
		// Each click flips show, so clicks alternate between showing and hiding menuLayout.
		optionsbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(show) {					
					menuLayout.setVisibility(View.VISIBLE);
					show = false;
				} else {					
					menuLayout.setVisibility(View.GONE);
					show = true;
				}
			}
		});

	}
	
	/**
	 * Hides each menu entry whose label MenuConfigs_Navigations reports as disabled for pos;
	 * entries are only hidden here, never made visible again. Any exception, such as one from a
	 * null view field, is printed and the remaining checks are skipped.
	 */
	protected void checkOptions(){
		
		try{
		
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.acctProf),pos)){			
			accountProfile.setVisibility(View.GONE);
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.acctLedger),pos)){			
			accountLedger.setVisibility(View.GONE);
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.e_noti),pos)){
			eNotifications.setVisibility(View.GONE);	
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.bill_hist),pos)){

			billHist.setVisibility(View.GONE);
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.make_payment),pos)){
			new_payment.setVisibility(View.GONE);
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.pay_by_draft),pos)){			
				pay_by_draft.setVisibility(View.GONE);			
			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.auto_pay),pos)){
			
				autoPay.setVisibility(View.GONE);
			
		}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.oneTimePayment),pos)){
			
			oneTimePay.setVisibility(View.GONE);
		
			}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.paymentArrangements),pos)){
			
			paymentArrangements.setVisibility(View.GONE);
		
		}
		
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.paymentProfile),pos)){
			
			paymentProfile.setVisibility(View.GONE);
		
		}
			
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.payment_hist),pos)){
		
		payHist.setVisibility(View.GONE);
		
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.arrangemntsList),pos)){
			
			arrangements.setVisibility(View.GONE);
			
			}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.viewpledgesList),pos)){
			
			viewpledges.setVisibility(View.GONE);
			
			}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.ug_graphs),pos)){			
			usageGraphs.setVisibility(View.GONE);
			
		}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.reprtOutage),pos)){			
			reportOutage.setVisibility(View.GONE);
			
		}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.alerts),pos)){			
			myAlerts.setVisibility(View.GONE);
			
		}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.reading),pos)){			
			meterRead.setVisibility(View.GONE);
			
		}
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.estmt_bill),pos)){			
			estimatBill.setVisibility(View.GONE);			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.lvlzedbillng),pos)){			
			levelizedbilling.setVisibility(View.GONE);			
		}
		
		if(!menuConfigsNavigations.isMenuEnable(getString(R.string.fingerprint),pos)){			
			fingerprint.setVisibility(View.GONE);
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}		
		
	}
	
	public void setArchosUi(){
		// 210 dp is converted to pixels with the display density: at density 1.5 the menu and
		// options button become 315 px wide; the button text is set to 20 sp.
		scale = curentInstance.getResources().getDisplayMetrics().density;
		
		RelativeLayout menulayout = (RelativeLayout)findViewById(R.id.menulayout);
		LayoutParams menulayoutParams = (LayoutParams)menulayout.getLayoutParams();
		menulayoutParams.width = (int)(210 * scale);
		menulayout.setLayoutParams(menulayoutParams);
		
		LayoutParams optionsParams = (LayoutParams)optionsbutton.getLayoutParams();
		optionsParams.width = (int)(210 * scale);
		optionsbutton.setLayoutParams(optionsParams);
		
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	}
	
	/**
	 * Anchors the body to the right of the menu and disables the options button; unlike
	 * changeOrientationLayoutLandscape2, it neither changes menu visibility nor applies Archos
	 * sizing.
	 */
	public void changeOrientationLayoutLandscape(){
		RelativeLayout bodylayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		LayoutParams params = (LayoutParams)bodylayout.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		bodylayout.setLayoutParams(params);
		optionsbutton.setEnabled(false);
	}

	public void changeOrientationLayoutPortrait(){
		RelativeLayout bodylayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		LayoutParams params = (LayoutParams)bodylayout.getLayoutParams();
		// An anchor id of 0 removes the RIGHT_OF rule, so the body no longer sits beside the menu.
		params.addRule(RelativeLayout.RIGHT_OF, 0);
		bodylayout.setLayoutParams(params);
		RelativeLayout menulayout = (RelativeLayout)findViewById(R.id.menulayout);
		menulayout.setVisibility(View.GONE);
		optionsbutton.setEnabled(true);
		show = true;
	}
	
	/**
	 * Landscape setup used by init2: shows the menu, places the body to its right, applies
	 * setArchosUi when the device config asks for it, and disables the options button.
	 */
	public void changeOrientationLayoutLandscape2(){
		RelativeLayout bodylayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		LayoutParams params = (LayoutParams)bodylayout.getLayoutParams();
		
		RelativeLayout menulayout = (RelativeLayout)findViewById(R.id.menulayout);
		menulayout.setVisibility(View.VISIBLE);
		
		params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		
		bodylayout.setLayoutParams(params);
		
		if(deviceConfig.getIsArchosRes()){
			setArchosUi();
		}
		
		optionsbutton.setEnabled(false);
	}
	
	/**
	 * Portrait counterpart: clears the anchor, hides the menu, applies setArchosUi when
	 * configured, and re-enables the toggle with show set to true.
	 */
	public void changeOrientationLayoutPortrait2(){
		RelativeLayout bodylayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		LayoutParams params = (LayoutParams)bodylayout.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, 0);
		bodylayout.setLayoutParams(params);
		RelativeLayout menulayout = (RelativeLayout)findViewById(R.id.menulayout);
		menulayout.setVisibility(View.GONE);
		
		if(deviceConfig.getIsArchosRes()){
			setArchosUi();
		}
		
		optionsbutton.setEnabled(true);
		show = true;
	}
	
	/**
	 * Expands the menu group whose position Menus records, with animation; any exception, such as
	 * a missing list view, is printed instead of propagating.
	 */
	protected void setExpandMenu(){
		
		try{
		ExpandableListView exv = (ExpandableListView) this.findViewById(R.id.menu2layout);
		exv.expandGroup(Menus.getMenusData().getGroupPos(), true);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
