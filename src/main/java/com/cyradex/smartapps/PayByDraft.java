/*
 * Builds a "Pay by Draft" screen with two tabs, "Credit Card Draft" and "Bank Draft", hosting a
 * CCDraft or BankDraft fragment that receives this fragment's arguments bundle. It relies on
 * inherited state from AppFragmentManager, using appSettings to decide which tabs stay enabled and
 * deviceConfig to size and style the tabs for extra-large screens. onCreateView sets up the tabs
 * and hides a disabled one. It then loads the first fragment through updateTab, and onTabChanged
 * swaps fragments when the user switches tabs.
 */
package com.cyradex.smartapps;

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

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.util.UtilMethods;

public class PayByDraft extends AppFragmentManager implements TabHost.OnTabChangeListener {
	public static final String CC_DRAFT = "Credit Card Draft";
	public static final String BANK_DRAFT = "Bank Draft";
	private TabHost mTabHost;
	Bundle extras ;
	int pos;
	View rootView;
	private UtilMethods utilMethods;
	int mCurrentTab = 0;
	String mbrsep = null;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Registers this fragment as the current page and sets activity code 10 before calling the
        // superclass, whose returned view is discarded in favour of the tab layout.
        currentFragment=this;
        currentPage = "Pay by Draft";
		Data.Account.currentActivity = 10;
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		extras = getArguments();

		utilMethods = new UtilMethods();
        
        rootView = inflater.inflate(R.layout.tabs_layout, container, false);
       
        mTabHost=(TabHost)rootView.findViewById(android.R.id.tabhost);
        
	      setupTabs();
	      
	      // Normal screens use 25 dp converted to pixels, while extra-large screens use 40 times
	      // the density; at density 1.5 that is 60 px per tab.
	      if(!deviceConfig.getIsXlargeScreen()) {
	    	  int rgb=25;
	    	    int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rgb, getResources().getDisplayMetrics());
	    	      
	    	    mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height =pixel;
	    	    mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height =pixel;
	      } else {
	    	    final float scale = getActivity().getResources().getDisplayMetrics().density;
	    	    int pixel = (int) (40 * scale);
	    	    mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height =pixel;
	  	      mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height =pixel;
	      }
	      // The header name and account number are filled only on screens that are not
	      // extra-large.
	      if(!deviceConfig.getIsXlargeScreen()) {
	    		((TextView) rootView.findViewById(R.id.accountname)).setText("Pay by Draft");
	    	    ((TextView) rootView.findViewById(R.id.accountno)).setText(Data.Account.membersep);  
	    	}
	      mTabHost.setOnTabChangedListener(this);
	      mTabHost.setCurrentTab(0);
	      mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
     	 mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
     	 boolean disableCcTab = false;
     	 boolean disableBsTab = false;
     	 
     	 // The credit card draft is disabled either by the global credit card switch or by its own
     	 // flag being 0.
     	 if(appSettings.getDisableCreditCard() || appSettings.getCcDraftEnabled()==0) {
     		disableCcTab = true;
	        }
     	 if(appSettings.getBankDraftEnabled() ==0) {
     		disableBsTab = true;
	        }
     	 // disableCcTab is checked first, so when both draft types are disabled the credit card
     	 // tab is hidden, the bank tab stays visible and the bank draft fragment is loaded.
     	 if(disableCcTab){
     		mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
         	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
         	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
	     } else if(disableBsTab){
 			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
         	mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
	     } else {
	    	 mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
   	  		 mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		
	     }
	     
	     if(disableCcTab) {
	    	 // The bank draft fragment goes into the tab1 container because tab index 0 is the
	    	 // current tab, even though its own tab button is hidden.
	    	 updateTab(BANK_DRAFT, R.id.tab1);
	      } else if(disableBsTab)
	      {
	    	  updateTab(CC_DRAFT, R.id.tab1);
	      } else {
	    	  updateTab(CC_DRAFT, R.id.tab1);
	    	  
	      }
	    return rootView;
	}

	  
	  private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(CC_DRAFT, 1, R.id.tab1));
		mTabHost.addTab(newTab(BANK_DRAFT, 2, R.id.tab2));
	
	  }

	  /**
	   * Extra-large screens get a custom indicator view from UtilMethods, while other screens get
	   * the default text indicator.
	   */
	  private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		  TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
			if (deviceConfig.getIsXlargeScreen()) {
				tabSpec.setIndicator(utilMethods.createTabView(mTabHost.getContext(), tag));
			} else {
				tabSpec.setIndicator(tag);
			}
			tabSpec.setContent(tabContentId);
			return tabSpec;
		}  

  
	  
	@Override
	public void onTabChanged(String tabId) {
		// Tabs whose tag matches neither constant are ignored.
		if (CC_DRAFT.equals(tabId)) {
		    	updateTab(tabId, R.id.tab1);
		        mCurrentTab = 0;
		        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		      	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
				
		        return;
		  }
		  if (BANK_DRAFT.equals(tabId)) {
		    	updateTab(tabId, R.id.tab2);
		        mCurrentTab = 1;
		        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
		      	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		     }
		
	}
	
	/**
	 * Creates a new draft fragment on each call, replacing the placeholder's content and tagging
	 * it with tabId; any tag other than CC_DRAFT loads BankDraft.
	 */
	void updateTab(String tabId, int placeholder) {
	    FragmentManager fm = getFragmentManager();
		try {
		    if (tabId.equals(CC_DRAFT)) {
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		    	Fragment fragment =new CCDraft();
		    	fragment.setArguments(extras);
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		    } else {
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
		    	Fragment fragment =  new BankDraft();
		    	fragment.setArguments(extras);
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		        
		        
		    }
		} catch(Exception ex) {}
		
	// Title colors are changed only on screens that are not extra-large, where the indicator is
	// the default one holding an android.R.id.title text view.
	if(!deviceConfig.getIsXlargeScreen()) {
		TextView tabTextView1 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView tabTextView2 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		
		tabTextView1.setTextColor(Color.parseColor("#E1E4E2"));
		tabTextView2.setTextColor(Color.parseColor("#E1E4E2"));
	}
		
	}


}
