package com.cyradex.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.AcctListActvity;
import com.cyradex.smartapps.CustomWebPage;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.MenuFacebook;
import com.cyradex.smartapps.MenuInformation;
import com.cyradex.smartapps.MenuLocations;
import com.cyradex.smartapps.MenuSettings;
import com.cyradex.smartapps.MenuTwitter;
import com.cyradex.smartapps.OutageViewer;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;
import com.cyradex.smartapps.xlarge.CustomWebPage_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;
import com.cyradex.smartapps.xlarge.MenuFacebook_xlarge;
import com.cyradex.smartapps.xlarge.MenuHostSettings_xlarge;
import com.cyradex.smartapps.xlarge.MenuInformation_xlarge;
import com.cyradex.smartapps.xlarge.MenuLocations_xlarge;
import com.cyradex.smartapps.xlarge.MenuSettings_xlarge;
import com.cyradex.smartapps.xlarge.MenuTwitter_xlarge;
import com.cyradex.smartapps.xlarge.OutageViewer_xlarge;

import java.util.HashMap;

/**
 * Picks the phone or xlarge activity for each menu item based on Data.Account.xlargeScreen, and
 * sets menu visibility from the app settings.
 */
public class ActvtManagngServImpl implements ActivityManagngService {

	private AppSettingsPOJO appSettings;
	private AppConfig appConfig;

	public ActvtManagngServImpl() {
		appSettings = AppSettingsPOJO.getAppSetings();
		appConfig = AppConfig.getAppConfig();
	}

	/**
	 * Starts the Activity belonging to the selected menu item
	 */
	@Override
	public Intent configureMenuItemEvents(MenuItem item, Context context,
			HashMap<String, Object> intntValues, ActivityManagngService manager) {
		Intent intent;
		// Returns the started intent, or null when no activity was started, either because a
		// background location fetch was launched, a phone showed the screen as a fragment, or
		// the item id is not handled here.
		switch (item.getItemId()) {
		case R.id.account: // Account menu item
			// Call the Activity using intent
			if (Data.Account.xlargeScreen) {
				intent = new Intent(
						context,
						FindCurrentActivity
								.findcurrentActivity_xlarge(Data.Account.currentActivity));
			} else {
				intent = new Intent(context,
						FindCurrentActivity
								.findcurrentActivity(Data.Account.currentActivity));
				// On a phone, Report an Outage is the fragment MainActivity shows for its outage flag.
				if (Data.Account.currentActivity == Data.Account.SCREEN_REPORT_OUTAGE) {
					MainActivity.outage = true;
					intent.setClass(context, MainActivity.class);
				} else if (Fragment.class.isAssignableFrom(FindCurrentActivity.findcurrentActivity(Data.Account.currentActivity))) {
					// The other phone screens are fragments: they go into the phone shell, as this menu's other items do.
					return showOnPhone(context, Fragment.instantiate(context, intent.getComponent().getClassName(),
							manager.addIntentExtras(new Intent()).getExtras()));
				}
			}
			// Extras are added through the manager argument rather than this instance, so a
			// caller's implementation can supply them.
			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;
		case R.id.settings: // Setting double page
			if (Data.Account.xlargeScreen) {
				// On xlarge screens, settings opened from the Login_xlarge screen go to the
				// host-settings page instead of the normal settings page.
				if (Login_xlarge.class == context.getClass()) {
					intent = new Intent(context, MenuHostSettings_xlarge.class);
				} else {
					intent = new Intent(context, MenuSettings_xlarge.class);
				}
			} else {
				// MenuSettings is a fragment: it goes into the phone shell's content, as its own rows do
				MainActivity.ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
				MainActivity.fragment = new MenuSettings();
				MainActivity.fragment.setArguments(manager.addIntentExtras(new Intent()).getExtras());
				MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
				MainActivity.ft.commit();
				return null;
			}

			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;
		case R.id.location: // location button //for location and informations

			// While locations still need fetching, the progress task loads them and the button
			// field tells it which screen to open afterwards; no intent is returned on this path.
			if (Data.Account.callGetLocation) {
				// Show the Progress Dialog and get the Locations
				OnProgrsBakgrndProcess.button = "loc";
				new OnProgrsBakgrndProcess(context, intntValues)
						.execute(Long.valueOf(0L));
			} else {
				Data.Account.callGetLocation = false;

				// Start the Activity using the intent
				if (Data.Account.xlargeScreen) {
					intent = new Intent(context, MenuLocations_xlarge.class);
				} else {
					return showOnPhone(context, new MenuLocations());
				}
				intent = manager.addIntentExtras(intent);
				context.startActivity(intent);
				return intent;
			}
			break;
		case R.id.info: // info button
			if (Data.Account.callGetLocation) {
				// Show the Progress Dialog and get the Locations
				OnProgrsBakgrndProcess.button = "info";
				new OnProgrsBakgrndProcess(context, intntValues)
						.execute(Long.valueOf(0L));
			} else {
				Data.Account.callGetLocation = false;

				// Start the Activity using the intent
				if (Data.Account.xlargeScreen) {
					intent = new Intent(context, MenuInformation_xlarge.class);
				} else {
					return showOnPhone(context, new MenuInformation());
				}
				intent = manager.addIntentExtras(intent);
				context.startActivity(intent);
				return intent;
			}
			break;

		case R.id.facebook: // Event handler for Facebook
			// Start the Facebook Activity using the intent
			if (Data.Account.xlargeScreen) {
				intent = new Intent(context, MenuFacebook_xlarge.class);
			} else {
				return showOnPhone(context, new MenuFacebook());
			}

			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;

		case R.id.twitter: // Event handler for twitter
			// Start the Twitter Activity using the intent
			if (Data.Account.xlargeScreen) {
				intent = new Intent(context, MenuTwitter_xlarge.class);
			} else {
				return showOnPhone(context, new MenuTwitter());
			}
			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;

		case R.id.url: // Event handler for custom
			// Start the Custom url Activity using the intent
			if (Data.Account.xlargeScreen) {
				intent = new Intent(context, CustomWebPage_xlarge.class);
			} else {
				return showOnPhone(context, new CustomWebPage());
			}
			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;

		case R.id.outageViewr: // Event handler for Outage Viewer
			// Start the Outage Viewer Activity using the intent
			if (Data.Account.xlargeScreen) {
				intent = new Intent(context, OutageViewer_xlarge.class);
			} else {
				// On a phone the viewer is a fragment of the shell whose menu was used.
				if (context instanceof MainActivity) {
					MainActivity.fragment = new OutageViewer();
					MainActivity.arrangeMenu2();
				} else {
					AcctListActvity.fragment = new OutageViewer();
					AcctListActvity.arrangeMenu2();
				}
				return null;
			}

			intent = manager.addIntentExtras(intent);
			context.startActivity(intent);
			return intent;
		}

		return null;
	}

	/**
	 * Sets the Menu Items Visibility as per the Feature List
	 */
	@Override
	public void prepareMenuOptions(Menu menu, Context context,
			ActivityManagngService manager) {
		// Display Account menu depending on the current screen
		if (manager.isAccountMenuItemVisble(context)) {
			// The menu is addressed by position, so the item order in the menu resource must match
			// the indexes used here: 0 account, 3 Facebook, 4 Twitter, 7 outage viewer, 8 custom
			// web page.
			menu.getItem(0).setVisible(true);
		} else {
			menu.getItem(0).setVisible(false);
		}

		// [always hiding]
		menu.getItem(1).setVisible(false);
		menu.getItem(2).setVisible(false);
		menu.getItem(5).setVisible(false);

		try {
			// The outage viewer item is shown only when enabled equals 1 and a URL is set; even
			// then setVisibileOrInvisble may hide it on its own screen.
			if (appSettings.getOutageViewerEnabled() == 1
					&& appSettings.getOutageViewerURL() != null) {
				if (appSettings.getOutageViewerEnabled() == 1
						&& appSettings.getOutageViewerURL() != null) {
					setVisibileOrInvisble(
							menu.getItem(7),
							context);
				}
			} else {
				menu.getItem(7).setVisible(false);
			}
		} catch (Exception e) {
			menu.getItem(7).setVisible(false);
		}

		setVisibileOrInvisble(menu.getItem(2), context);

		// Display Facebook menu Item
		String fb = appSettings.getFacebook();
		if (fb == null) {
			menu.getItem(3).setVisible(false);
		} else if (fb != null) {
			setVisibileOrInvisble(menu.getItem(3),
					context);
		}

		// Display Twitter menu item
		String twitter = appSettings.getTwitter();
		if (twitter == null) {
			menu.getItem(4).setVisible(false);
		} else if (twitter != null) {
			setVisibileOrInvisble(menu.getItem(4),
					context);
		}

		setVisibileOrInvisble(
				menu.getItem(6), context);

		// Custom web values other than 0 or 1 leave the item's visibility unchanged, and the title
		// is set only for 1.
		try {
			if (appSettings.getCustomWebEnabled() == 0) {
				menu.getItem(8).setVisible(false);
			} else if (appSettings.getCustomWebEnabled() == 1) {
				setVisibileOrInvisble(
						menu.getItem(8), context);
			}

			if (appSettings.getCustomWebEnabled() == 1) {
				try {

					menu.getItem(8).setTitle(
							appSettings.getCustomMenuName());
				} catch (Exception e) { // in case no custom menu name is
										// provided
					menu.getItem(8).setTitle("PowerHub");
				}
			}
		} catch (Exception e) {
			// hide by default in case reading the settings fails
			menu.getItem(8).setVisible(false);
		}

	}

	/**
	 * Method for deciding the visibility of Account Menu Item
	 */
	@Override
	public boolean isAccountMenuItemVisble(Context context) {
		// Phones always show Account; on xlarge screens it is shown only on the listed menu pages,
		// so Login and Splash do not show it.
		if (!Data.Account.xlargeScreen) {
			return true;
		} else if (Data.Account.xlargeScreen) {
			if (MenuFacebook_xlarge.class == context.getClass()
					|| MenuInformation_xlarge.class == context.getClass()
					|| MenuSettings_xlarge.class == context.getClass()
					|| MenuTwitter_xlarge.class == context.getClass()
					|| CustomWebPage_xlarge.class == context.getClass()
					|| OutageViewer_xlarge.class == context.getClass()
					|| MenuLocations_xlarge.class == context.getClass()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Method for setting the visibility of the Menus
	 */
	@Override
	public void setVisibileOrInvisble(MenuItem item, Context context) {
		// This only ever hides items and never sets them visible, so callers set visibility to
		// true beforehand where it is needed.
		switch (item.getItemId()) {

		case R.id.settings:
			if (MenuSettings_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (MenuLocations_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (MenuInformation_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (MenuFacebook_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (MenuTwitter_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (OutageViewer_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (CustomWebPage_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			} else if (Login_xlarge.class == context.getClass()) {
				// On the Login and Splash screens, the settings item stays only when the app
				// config allows host settings.
				if (!appConfig.getHostSettingVisible()) {
					item.setVisible(false);
				}
				break;
			} else if (Splash.class == context.getClass()) {
				if (!appConfig.getHostSettingVisible()) {
					item.setVisible(false);
				}
				break;
			}

			break;

		case R.id.twitter:

			if (MenuTwitter_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			}

			break;

		case R.id.facebook:

			if (MenuFacebook_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			}

			break;

		case R.id.info:
			item.setVisible(false);
			break;

		case R.id.locations:
			item.setVisible(false);
			break;

		case R.id.url:

			if (CustomWebPage_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			}

			break;

		case R.id.outageViewr:

			if (OutageViewer_xlarge.class == context.getClass()) {
				item.setVisible(false);
				break;
			}

			break;

		}
	}

	/**
	 * Phones show these screens as fragments in the phone shell the menu belongs to (MainActivity
	 * or AcctListActvity), as their side menus do; no activity is started.
	 */
	private Intent showOnPhone(Context context, Fragment fragment) {
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_main_content_fragment, fragment).commit();
		return null;
	}

	/**
	 * This method is used for passing extra values to the Activity through
	 * intent
	 */
	@Override
	public Intent addIntentExtras(Intent intent) {

		return intent;
	}

}
