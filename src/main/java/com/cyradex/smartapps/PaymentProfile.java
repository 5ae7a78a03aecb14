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
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.util.UtilMethods;

/**
 * Payment profile screen with credit-card and e-check tabs, hosting CCProfile and ECProfile, which
 * get this screen's arguments ("mbrsep", "position", and from a payment "payment",
 * "frmExpDate", "dataSaveMode"). Opened from the menu it edits the stored profiles; opened from
 * a payment ("payment" true) it takes the card or bank account to pay with. Like PayByDraft it
 * relies on appSettings and deviceConfig from AppFragmentManager, so super.onCreateView must run
 * before those are used.
 */
public class PaymentProfile extends AppFragmentManager implements TabHost.OnTabChangeListener {
	public static final String CC_PROFILE = "Credit Card";
	public static final String EC_PROFILE = "E-Check";
	private TabHost mTabHost;
	Bundle extras ;
	View rootView;
	private UtilMethods utilMethods;
	private boolean fromPayment;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // These statics record this screen as the current one for the shared fragment manager
        // base. They are set before calling super.
        currentFragment=this;
        currentPage = "Payment Profile";
		Data.Account.currentActivity = Data.Account.SCREEN_PAY_PROFILE;

		super.onCreateView(inflater, container, savedInstanceState);

		extras = getArguments();
		// Missing arguments count as opened from the menu.
		fromPayment = extras != null && extras.getBoolean("payment");

		// Needed before setupTabs, which uses it for the xlarge indicators.
		utilMethods = new UtilMethods();

        rootView = inflater.inflate(R.layout.tabs_layout, container, false);

        mTabHost=(TabHost)rootView.findViewById(android.R.id.tabhost);

	      // The tab widget has children 0 and 1 only after both tabs are added, which the height,
	      // hiding and colour code below rely on.
	      setupTabs();

	      // On normal screens the height is 25 dp converted through the display metrics. On xlarge
	      // screens it is 40 × density.
	      if(!deviceConfig.getIsXlargeScreen()) {
	    	  int rgb=25;
	    	    // For example, at density 2.0 the 25 dp give 50 pixels.
	    	    int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rgb, getResources().getDisplayMetrics());

	    	    mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height =pixel;
	    	    mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height =pixel;
	      } else {
	    	    final float scale = getActivity().getResources().getDisplayMetrics().density;
	    	    // The cast truncates: at density 1.33, 40 × 1.33 = 53.2 gives 53 pixels.
	    	    int pixel = (int) (40 * scale);
	    	    mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height =pixel;
	  	      mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height =pixel;
	      }
	      // The shared tabs layout carries another screen's title, so the header is set on every
	      // screen size.
	      ((TextView) rootView.findViewById(R.id.accountname)).setText("Payment Profile");
	      ((TextView) rootView.findViewById(R.id.accountno)).setText(Data.Account.membersep);

     	 // Both checks read fromPayment, so it must be set first.
     	 boolean disableCcTab = !isCCProfileAllowed();
     	 boolean disableEcTab = !isECProfileAllowed();

     	 // From a payment the tab of the chosen payment type opens first: "EC" (back from the
     	 // confirmation of an e-check entered here) opens the e-check tab, anything else the card
     	 // tab. If both tabs are off, only the card check wins, and the e-check tab still shows.
     	 boolean showEcTab;
     	 if(disableCcTab) {
     		 showEcTab = true;
     	 } else if(disableEcTab) {
     		 showEcTab = false;
     	 } else {
     		 // The comparison is null-safe; a missing payment type opens the card tab.
     		 showEcTab = fromPayment && "EC".equals(PayMembersList.getPayMembersList().getPaymentType());
     	 }
     	 if(disableCcTab) {
     		 mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
     	 } else if(disableEcTab) {
     		 mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
     	 }

	      // The listener is set before any setCurrentTab call, so the move to tab 1 is reported.
	      mTabHost.setOnTabChangedListener(this);
	      if(showEcTab) {
	    	  // Tab 0 is current after setup, so moving to tab 1 calls onTabChanged, which loads the
	    	  // e-check profile into tab2.
	    	  mTabHost.setCurrentTab(1);
	      } else {
	    	  // Tab 0 is already current, so no change is reported and the card profile is loaded
	    	  // directly.
	    	  mTabHost.setCurrentTab(0);
	    	  updateTab(CC_PROFILE, R.id.tab1);
	      }
	    return rootView;
	}

	/**
	 * The card tab is offered for editing the stored profile when card profiles are configured and
	 * enabled; for a payment when card payments are on and no account paid refuses cards.
	 */
	private boolean isCCProfileAllowed() {
		if (!fromPayment)
			return appSettings.getCCProfileParamConfg() != 0 && appSettings.getCCProfileEnabled() != 0;
		if (appSettings.getDisableCreditCard() || appSettings.getPaymentCCEnabled() == 0)
			return false;
		// With no accounts in the list, only the settings decide.
		for (PayMember payMember : PayMembersList.getPayMembersList().getPayMembers()) {
			if (payMember.getCcallow() == 1)
				return false;
		}
		return true;
	}

	/**
	 * The e-check tab is offered for editing the stored profile when e-checks and e-check profiles
	 * are enabled; for a payment when e-check payments are on and no account paid refuses checks.
	 */
	private boolean isECProfileAllowed() {
		if (!fromPayment)
			return appSettings.getEcheck() != 0 && appSettings.getECProfileEnabled() != 0;
		if (appSettings.getEcheck() == 0 || appSettings.getPaymentECEnabled() == 0)
			return false;
		for (PayMember payMember : PayMembersList.getPayMembersList().getPayMembers()) {
			if (payMember.getCheckCode() == 1)
				return false;
		}
		return true;
	}

	  private void setupTabs() {
		// setup() must run before addTab when the TabHost is taken from a layout rather than from
		// a TabActivity.
		mTabHost.setup();
		// The tag is the tabId given to onTabChanged and updateTab, so it must stay equal to
		// CC_PROFILE or EC_PROFILE. The order sets the indices: 0 card, 1 e-check.
		mTabHost.addTab(newTab(CC_PROFILE, 1, R.id.tab1));
		mTabHost.addTab(newTab(EC_PROFILE, 2, R.id.tab2));

	  }

	  /**
	   * Xlarge screens get a custom indicator view, so it has no android.R.id.title. That is why
	   * the title recolouring in updateTab is limited to normal screens. labelId is not used.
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
		// Any other tag leaves the content unchanged.
		if (CC_PROFILE.equals(tabId)) {
		    	updateTab(tabId, R.id.tab1);
		        return;
		  }
		  if (EC_PROFILE.equals(tabId)) {
		    	updateTab(tabId, R.id.tab2);
		     }

	}

	/**
	 * A new child fragment replaces the placeholder content on every call and shares the arguments
	 * Bundle. The selected tab is black and the other blue. Exceptions from the transaction are
	 * ignored, leaving the old content in place.
	 */
	void updateTab(String tabId, int placeholder) {
	    FragmentManager fm = getFragmentManager();
		try {
		    if (tabId.equals(CC_PROFILE)) {
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		    	Fragment fragment =new CCProfile();
		    	fragment.setArguments(extras);
		        // The fragment is tagged with the tab name; commit runs the replacement later, not
		        // during this call.
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		    } else {
		    	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		    	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
		    	Fragment fragment =  new ECProfile();
		    	fragment.setArguments(extras);
		        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
		    }
		} catch(Exception ex) {}

	// Both titles get the same light colour; only the background marks the selected tab.
	if(!deviceConfig.getIsXlargeScreen()) {
		TextView tabTextView1 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView tabTextView2 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);

		tabTextView1.setTextColor(Color.parseColor("#E1E4E2"));
		tabTextView2.setTextColor(Color.parseColor("#E1E4E2"));
	}

	}


}
