/*
 * Base tab-host activity for account screens. onCreate loads shared settings, account, device and
 * app-config singletons and starts a 10-minute countdown held in Data.Account.counter;
 * onUserInteraction and onResume restart that countdown. Options-menu preparation and item clicks
 * are handed to an ActvtManagngServImpl, together with a second TabActvtsMngr used as the tabs
 * object. init2 shows the account name and number, picks a landscape or portrait layout by
 * comparing display width and height, and wires the options button to toggle the side menu.
 * checkOptions hides menu rows that MenuConfigs_Navigations reports disabled for the static pos.
 * The row layouts, backbackground and optionsbutton must be non-null before checkOptions or the
 * orientation methods run.
 */
package com.cyradex.smartapps.actvtmangngservs;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.util.MenuBgrdColor;
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.NavigationListener;

import java.util.HashMap;

public class TabActvtsMngr extends TabActivity implements ActivityManagngService { 
	public ScrollView backbackground;
	
	Intent intent;
	/**
	 * Static, so every instance shares one copy; addIntentExtras copies most of them into outgoing
	 * intents, setLocations goes into intntValues, and pos selects the account whose menu rows
	 * checkOptions tests.
	 */
	public static String mbrsep, payH, viewL, getSubscription, mtrReadData, acctPrflData, eBillData, levelizedBillData, setLocations;
	public static int pos;
	
	public RelativeLayout accInfo;
	public RelativeLayout accountProfile;
	public RelativeLayout accountLedger;
	public RelativeLayout eNotifications;
	public RelativeLayout billHist;
	public RelativeLayout new_payment;
	public RelativeLayout pay_by_draft;
	public RelativeLayout autoPay;
	public RelativeLayout oneTimePay;
	public RelativeLayout paymentArrangements;
	public RelativeLayout paymentProfile;
	public RelativeLayout payHist;
	public RelativeLayout arrangements;
	public RelativeLayout usageGraphs;
	public RelativeLayout reportOutage;
	public RelativeLayout myAlerts;
	public RelativeLayout meterRead;
	public RelativeLayout estimatBill;
	public RelativeLayout levelizedbilling;
	RelativeLayout menuLayout;
	/**
	 * Toggle state for the menu: true means the menu is hidden and the next button click shows it,
	 * false means it is shown and the next click hides it.
	 */
	public boolean show = false;
	public Button optionsbutton;
	public SharedPreferences app_Preferences;
    ActivityManagngService actvtMngr;
    public Activity curentInstance;
    Context cntxt;
    protected float scale;
    public MenuConfigs_Navigations menuConfigsNavigations;
    
	protected AppSettingsPOJO appSettings;
	protected AccountDtls accountDtls;
	protected DeviceConfig deviceConfig;
    ActivityManagngService actvtMngrTabsObj;
    public AppConfig appConfig;
    protected int width,height;
    protected AppSharedPreferences sharedPreferences;
	
    /**
     * Reused map; onOptionsItemSelected overwrites its two keys on each selection before passing
     * it on.
     */
    public HashMap<String, Object> intntValues=new HashMap<String, Object>();
    
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		appSettings=AppSettingsPOJO.getAppSetings();
		accountDtls=AccountDtls.getAccountDtls();
		deviceConfig=DeviceConfig.getDeviceConfig();
		appConfig=AppConfig.getAppConfig();
		sharedPreferences=AppSharedPreferences.getSharedPreferences(getApplicationContext());
		menuConfigsNavigations = new MenuConfigs_Navigations(this);
		menuLayout = (RelativeLayout) this.findViewById(R.id.menulayout);
		// usertimeout records that a counter was already started, so creating another screen
		// cancels the old timer before replacing it; without this, two timers could run at once.
		if(Data.Account.usertimeout) {
		 Data.Account.counter.cancel();
		}
		cntxt = this;
		 // user session timer: 10 minutes, ticking every second
		 Data.Account.counter = new MyCount(600000, 1000, cntxt);
		 Data.Account.counter.start();
		 // Set after start so the next onCreate knows there is a counter to cancel.
		 Data.Account.usertimeout=true;
		 
		 actvtMngr = new ActvtManagngServImpl();
		 // Built with a plain constructor, not started by the framework; it is only passed as the
		 // tabs object to configureMenuItemEvents.
		 actvtMngrTabsObj = new TabActvtsMngr();
		 
		 // If setting the handler throws SecurityException, it is swallowed and the thread keeps
		 // its existing handler.
		 try {
			 // uncaught exceptions on this thread are passed on to the thread group's handling
			 Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						thread.getThreadGroup().uncaughtException(thread, ex);
					}
				});
		 } catch (SecurityException e) {
		 }
		 
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any touch or key event cancels the running countdown and starts a fresh full 600000 ms
		// one. This relies on onCreate having set the counter first.
		Data.Account.counter.cancel();
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();
	}
	
	/**
	 * Empty override that does not call super, so the back key neither finishes nor leaves this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
	}

	
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which sets the flag back to true.
        appConfig.setAppActiveState(false);
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        appConfig.setAppActiveState(true);
        // Returning to the screen also restarts the full timeout rather than resuming the old one.
        Data.Account.counter.cancel();
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();
    }
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		 // Below 3.0 the smaller menu resource is used and MenuBgrdColor restyles its background;
		 // 3.0 and above use menu_large.
		 if(Data.Account.osVersion<3.0) {
		  inflater.inflate(R.menu.menu, menu);
		  new MenuBgrdColor().setMenuBackground(TabActvtsMngr.this);
		 }
		 else {
			 inflater.inflate(R.menu.menu_large, menu);
		 }
		return true;
    }
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Delegates to the ActvtManagngServImpl instance, not to this class's own empty
		// prepareMenuOptions; returning true keeps the menu displayable.
		actvtMngr.prepareMenuOptions(menu, cntxt, actvtMngr);
		return true;
	}

	/**
	 * The interface methods in this class do nothing: prepareMenuOptions and setVisibileOrInvisble
	 * have empty bodies, isAccountMenuItemVisble returns false and configureMenuItemEvents returns
	 * null.
	 */
	public void prepareMenuOptions(Menu menu, Context cntxt,ActivityManagngService actvtMngr2) {
		
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Current static setLocations and app_Preferences are placed into the map so the delegate
		// receives them with the selected item.
		intntValues.put("setLocations", setLocations);
		intntValues.put("app_Preferences", app_Preferences);
		actvtMngr.configureMenuItemEvents(item,TabActvtsMngr.this,intntValues,actvtMngrTabsObj);
		return true;
	}

	/**
	 * Copies the static account values into the given intent under fixed keys (pos goes under
	 * "position") and returns the same intent, so calls can be chained.
	 */
	public Intent addIntentExtras(Intent intent){
		intent.putExtra("mbrsep", mbrsep);
		intent.putExtra("position", pos);
		intent.putExtra("PaymentHistory", payH);
		intent.putExtra("viewmybill", viewL);
		intent.putExtra("Alerts", getSubscription);
		intent.putExtra("metrDtsData", mtrReadData);
		intent.putExtra("actPrflData", acctPrflData);
		intent.putExtra("eBillData", eBillData);
		intent.putExtra("levelizedBillData", levelizedBillData);
		return intent;
	}

	public boolean isAccountMenuItemVisble(Context cntxt) {
		return false;
	}

	public Intent configureMenuItemEvents(MenuItem item, Context cntxt, HashMap<String, Object> intntValues2, ActivityManagngService actvtMngrTabsObj) {
		return null;
	}

	public void setVisibileOrInvisble(MenuItem menuItem, Context cntxt) {

	}
	
	/**
	 * Toggles backbackground. When show is true it makes it visible and runs checkOptions, so
	 * disabled rows are hidden each time it opens.
	 */
	public OnClickListener optClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (show) {
				backbackground.setVisibility(View.VISIBLE);
				checkOptions();
				show = false;
			} else {
				backbackground.setVisibility(View.GONE);
				show = true;
			}
		}

	};
	
	protected void checkOptions(){
		// Each row whose isMenuEnable check is false is set to GONE; enabled rows are left as they
		// are and never made visible here. Any exception, such as a row layout still null, stops
		// the remaining checks and is only printed.
		try {
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.acctProf),pos)) {
				accountProfile.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.acctLedger),pos)) {
				accountLedger.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.e_noti),pos)) {
				eNotifications.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.bill_hist),pos)) {
				billHist.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.make_payment),pos)) {
				new_payment.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.pay_by_draft),pos)) {
				pay_by_draft.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.auto_pay),pos)) {
				autoPay.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.oneTimePayment),pos)) {
				oneTimePay.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.paymentArrangements),pos)) {
				paymentArrangements.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.paymentProfile),pos)) {
				paymentProfile.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.payment_hist),pos)) {
				payHist.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.arrangemntsList),pos)) {
				arrangements.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.ug_graphs),pos)) {
				usageGraphs.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.reprtOutage),pos)) {
				reportOutage.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.alerts),pos)) {
				myAlerts.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.reading),pos)) {
				meterRead.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.estmt_bill),pos)) {
				estimatBill.setVisibility(View.GONE);
			}
			if(!menuConfigsNavigations.isMenuEnable(getString(R.string.lvlzedbillng),pos)) {
				levelizedbilling.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setArchosUi() {
		// Converts 210 dp to pixels using screen density; at density 1.5 the width becomes 315 px.
		// Requires curentInstance to be non-null.
		scale=curentInstance.getResources().getDisplayMetrics().density;
	    // Local variable shadows the accInfo field and refers to the menu layout, not the account
	    // info layout.
	    RelativeLayout accInfo=(RelativeLayout) findViewById(R.id.menulayout);
	    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) accInfo.getLayoutParams();
	    params.width=(int) (210*scale);
	    accInfo.setLayoutParams(params);
	    RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
	    params2.width=(int) (210*scale);
	    optionsbutton.setLayoutParams(params2); 
	    
	    // Sets the button text to 20 scaled pixels.
	    optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	}

	protected boolean isRouteDisplayed(){
		return false;
	}

	public void changeOrientationLayoutLandscape() {
		RelativeLayout accInfo = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)accInfo.getLayoutParams();
		// Places the account info to the right of the side menu, so both are visible side by side
		// in landscape.
		params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		accInfo.setLayoutParams(params);
		
		checkOptions();
		
		backbackground.setVisibility(ScrollView.VISIBLE);
		optionsbutton.setEnabled(false);
	}
	
	public void changeOrientationLayoutPortrait() {
		RelativeLayout accInfo = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)accInfo.getLayoutParams();
		// An anchor of 0 clears the RIGHT_OF rule, letting the account info take the left edge.
		params.addRule(RelativeLayout.RIGHT_OF,0);
		accInfo.setLayoutParams(params);

		checkOptions();
		
		backbackground.setVisibility(ScrollView.GONE);
		optionsbutton.setEnabled(true);
		
		// Marks the menu as hidden so the next options-button click shows it.
		show = true;
	}
	
	public void changeOrientationLayoutLandscape2() {
		RelativeLayout accInfo = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)accInfo.getLayoutParams();
		
		RelativeLayout menuLay = (RelativeLayout)findViewById(R.id.menulayout);
		// The menu is always shown in landscape and the options button is disabled, since there is
		// nothing to toggle.
		menuLay.setVisibility(View.VISIBLE);
		
		params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		accInfo.setLayoutParams(params);
		
		// The Archos-resolution check decides whether the menu and options button are widened to
		// 210 dp.
		if(deviceConfig.getIsArchosRes()) {
		  setArchosUi();
		}
		optionsbutton.setEnabled(false);
	}
	
	public void changeOrientationLayoutPortrait2() {
		RelativeLayout accInfo = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)accInfo.getLayoutParams();
		
		params.addRule(RelativeLayout.RIGHT_OF,0);
		accInfo.setLayoutParams(params);
		
		RelativeLayout menuLay = (RelativeLayout)findViewById(R.id.menulayout);
		menuLay.setVisibility(View.GONE);
		
		if(deviceConfig.getIsArchosRes()) {
		  setArchosUi();
		}
		optionsbutton.setEnabled(true);
		
		show = true;
	}
	
	/**
	 * Expects the layout to contain accountname, accountno, menulayout and options; the name comes
	 * from the argument while the number comes from the static mbrsep.
	 */
	protected void init2(String mbrsname, HashMap<String, Object> intntValues){
	  TextView accName=(TextView) findViewById(R.id.accountname);
	  accName.setText(mbrsname);
	  
	  TextView accNum=(TextView) findViewById(R.id.accountno);
	  accNum.setText(mbrsep);
	  
	  menuLayout = (RelativeLayout) this.findViewById(R.id.menulayout);
	  
 	  optionsbutton = (Button) findViewById(R.id.options);
 	  // The NavigationListener is created and not kept in a field.
 	  new NavigationListener(curentInstance,intntValues);
 	  Display displayr=getWindowManager().getDefaultDisplay();
 	  width=displayr.getWidth();
 	  height=displayr.getHeight();
 	  // Width greater than height counts as landscape; a square display goes to portrait. For
 	  // example, 800x480 selects landscape and sets Data.Account.potrait to false.
 	  if (width > height) {
 		 Data.Account.potrait = false;
	  
 		 optionsbutton.setEnabled(false);
	  
		 menuLayout.setVisibility(View.VISIBLE);
	  
		 changeOrientationLayoutLandscape2();
	    } else {
	    	Data.Account.potrait = true;
	    
	    	optionsbutton.setEnabled(true);
	    
	    	show = true;
	    
	    	menuLayout.setVisibility(View.GONE);
	    
	    	changeOrientationLayoutPortrait2();
    	}
	    
 	  // This listener toggles menuLayout using the same show flag, whereas optClickListener
 	  // toggles backbackground.
 	  optionsbutton.setOnClickListener(new OnClickListener() {

	   @Override
	   public void onClick(View v) {
		
		if(show) {
			menuLayout.setVisibility(View.VISIBLE);
			show=false;
		}
		else {
			menuLayout.setVisibility(View.GONE);
			show=true;
		}
	}
	});
 	  
    ExpandableListView menu2;
	try {
		menu2 = (ExpandableListView) findViewById(R.id.menu2layout);
	} catch (Exception e) {
		e.printStackTrace();
	}
 }

}
