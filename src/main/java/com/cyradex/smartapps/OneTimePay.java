/*
 * Builds a one-time payment screen with two tabs, "Credit Card" and "E-Check". Each tab is backed
 * by a fresh OneTimePay_CreditCard or OneTimePay_Echeck fragment that receives this fragment's own
 * arguments bundle. onCreateView reads the arguments, builds the tabs and uses app settings to
 * hide a disabled method. It then loads the first fragment through updateTab. onTabChanged swaps
 * the fragment when the user switches tabs, and updateTab recolors the tabs so the active one is
 * black.
 */
package com.cyradex.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Implements the tab listener itself, so onTabChanged below is called on every tab switch once
 * onCreateView registers it.
 */
public class OneTimePay extends Fragment implements TabHost.OnTabChangeListener{
	SoapObject Request;
	View rootView;
	Bundle extras ;
	public static final String TAB1="Credit Card";
	public static final String TAB2="E-Check";
	
	
	String CCProfile,ECheckProfile;
	int pos,buttonlength;
	String viewL=null;
	String mbrsep=null;
	boolean check=false;
	String[] listAll=null;
	String account=null;
	String amount=null;
	boolean info=false;
	boolean loc=false;
	boolean bill=false;
	boolean tSuccess=false;
	boolean acc=false;
	boolean payhis=false;
	boolean usage=false;
	boolean outage=false;
	boolean alt=false;
	boolean exit=false;
	boolean errHandling=false;
	boolean version=false;
	int mCurrentTab = 0;
	private AppSettingsPOJO appSettings;
	String errMessage;
	HashMap<String,Object> intntValues;
	private TabHost mTabHost;
	private static final String TAG = "FragmentTabs";
	SharedPreferences app_Preferences;
	public String setLocations;
	public OneTimePay() {
        // Empty constructor required for fragment subclasses
    }
	
	 /**
	  * Builds the tab host before choosing a tab, because the tab-widget children it resizes and
	  * hides only exist after setupTabs has added both tabs.
	  */
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
    	appSettings = AppSettingsPOJO.getAppSetings();
    	extras = getArguments();
    	
        if (extras !=null)
        {
             viewL=extras.getString("viewmybill");
             mbrsep =extras.getString("mbrsep");
        	// If getInt throws, the position is parsed from a string stored under the same key; if
        	// that also fails, pos keeps its previous value, 0 on a fresh instance.
        	try {
				pos =extras.getInt("position");
				
			} catch(Exception e) {
				try {
					pos= Integer.parseInt(extras.getString("position"));
				} catch (Exception ex) {
				}
			}
			account =extras.getString("Account");
			amount =extras.getString("Amount");
        }
        
        intntValues = new HashMap<String,Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

       rootView = inflater.inflate(R.layout.enotificationstab, container, false);
      
       
        mTabHost=(TabHost)rootView.findViewById(android.R.id.tabhost);
        
	      setupTabs();
	      int rgb=25;
	      // Converts 25 dp to pixels for the current screen, truncating the float; at density 2.0
	      // this gives 50 px for each tab's height.
	      int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rgb, getResources().getDisplayMetrics());
	     
	      mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height =pixel;
	      mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height =pixel;
	      
	      // The e-check test runs first, so when both methods are disabled the credit card tab
	      // stays and the e-check tab is hidden; for example, getEcheck()==0 together with
	      // getDisableCreditCard() true takes this first branch.
	      if(appSettings.getEcheck()==0 || appSettings.getOneTimePayFlag()==3 || appSettings.getOneTimePayECEnabled()==0) {
	      	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
	      	mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
	      } else if(appSettings.getDisableCreditCard() || appSettings.getOneTimePayFlag()==2 || appSettings.getOneTimePayCCEnabled()==0){
	      	mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
	    	  mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
	    	  mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
	      } else {
	    	  mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
	    	  mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
	      }
	      
	      // Both static markers are set whichever tab ends up shown.
	      OneTimePay_CreditCard.isinOneTimePayCreditcard=true;
	  	OneTimePay_Echeck.isinOneTimePayEcheck = true;
	      
	      ((TextView) getView().findViewById(R.id.accountname)).setText(this.getString(R.string.oneTimePayment));
	      ((TextView) getView().findViewById(R.id.accountno)).setText(Data.Account.membersep);
		intntValues = new HashMap<String,Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(0);
		 mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
    	 mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
    	 
    	 // Like the header check above, OneTimePayFlag is consulted here. Card-disabled goes
    	 // to the e-check fragment but still uses the tab1 container, which is the only container
    	 // visible at this point.
    	 if(appSettings.getEcheck()==0 || appSettings.getOneTimePayFlag()==3 || appSettings.getOneTimePayECEnabled()==0) {
	      	updateTab(TAB1, R.id.tab1);
	      } else if(appSettings.getDisableCreditCard() || appSettings.getOneTimePayFlag()==2 || appSettings.getOneTimePayCCEnabled()==0){
	      	updateTab(TAB2, R.id.tab1);
	      } else {
	    	  	updateTab(TAB1, R.id.tab1);
	      }
			   
		// The index stays 0 even when the e-check fragment was placed in the first container.
		mCurrentTab = 0;
    return rootView;
        
}
	
	/**
	 * Falls back to the inflated layout whenever the superclass has no view yet, which lets code
	 * that runs during onCreateView look up header views.
	 */
	@Override
	public View getView() {
		View the_view = super.getView();
		if (the_view == null) {
			return rootView ;
		} else {
			return the_view;
		}
	}
	private void setupTabs() {
		// setup() has to run before addTab, because the TabHost is found in an inflated layout
		// rather than provided by a tab activity.
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
		
	}

	  private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
	    TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
	    // The tag doubles as the visible label, so the tag constants are also the text users see.
	    tabSpec.setIndicator(tag);
	    tabSpec.setContent(tabContentId);
	    return tabSpec;
	}  
  
	@Override public void onStart() { super.onStart();

		
	} 
  
	@Override
	public void onTabChanged(String tabId) {
		if (TAB1.equals(tabId)) {
		    	updateTab(tabId, R.id.tab1);
		        mCurrentTab = 0;
		        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		      	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		        
		        
		        return;
		  }
		  if (TAB2.equals(tabId)) {
		    	updateTab(tabId, R.id.tab2);
		        mCurrentTab = 1;
		        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
		      	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		        
		     }
		
	}
	
	/**
	 * Creates a new payment fragment on every call and replaces whatever sits in the placeholder,
	 * tagging it with tabId; any tag other than TAB1 loads the e-check fragment.
	 */
	void updateTab(String tabId, int placeholder) {
	    FragmentManager fm = getFragmentManager();
		try {
		    if (tabId.equals(TAB1)) {
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		    	Fragment fragment =new OneTimePay_CreditCard();
		    	fragment.setArguments(extras);
		        // Exceptions from building or committing the transaction are caught and dropped
		        // below, and the title colors are still applied afterward.
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		    } else {
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
		    	
		    	Fragment fragment =  new OneTimePay_Echeck();
		    	fragment.setArguments(extras);
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		    }
		} catch(Exception ex) {
			
		}
		

		// android.R.id.title is the text view inside the default indicator created by
		// setIndicator(String).
		TextView tabTextView1 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView tabTextView2 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		
		tabTextView1.setTextColor(Color.parseColor("#E1E4E2"));
		tabTextView2.setTextColor(Color.parseColor("#E1E4E2"));
		
	}
}
