/*
 * CountTimer-based activity that hosts the UtilityCommunications fragment in
 * fragment_layout_xlarge. onCreate registers itself as the current instance and sets
 * Data.Account.currentActivity to 35. It then rebuilds the shared intntValues map with the member
 * sep and position, and calls init2 with the configured menu title or a default. The fragment is
 * added only on a fresh start. Orientation changes update Data.Account.potrait and call the
 * inherited layout switchers.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.UtilityCommunications;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.NotificationItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UtilityCommunications_xlarge extends CountTimer {

	private ArrayList<NotificationItem> notificationItemList;
	private ArrayList<GeneralAnnItem> generalAnnItemList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_xlarge);
		curentInstance = this;

		Data.Account.currentActivity = 35;

		// pos and mbrsep are taken from accountDtls only when the intent carries extras; if the
		// member is not an AccountMember, the cast fails and mbrsep keeps its previous value.
		if (getIntent().getExtras() != null) {
			pos = accountDtls.getPosition();
			try {
				mbrsep = ((AccountMember) accountDtls.getMemberList().get(pos)).getMemberSep();
			} catch (ClassCastException cce) {

			}
		}

		// Replaces the map rather than updating it, so keys put in by earlier screens no longer
		// appear in it.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		// A null or empty configured caption falls back to the fixed title.
		String menuName = Menus.getMenuString("UtilityCommunications");
		if ((menuName != null) && (menuName.length() > 0)) {
			init2(menuName, intntValues);
		} else {
			init2("Member Communications",
					intntValues);
		}


		try {
			// Installs a handler that passes uncaught exceptions on this thread to its thread group.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable ex) {
							thread.getThreadGroup().uncaughtException(thread, ex);
						}
					});
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// When state is restored, the fragment manager brings back the earlier fragment, so
		// returning here avoids adding a second copy.
		if (findViewById(R.id.fragmentContainer) != null) {
			if (savedInstanceState != null) {
				return;
			}

			UtilityCommunications firstFragment = new UtilityCommunications();
			firstFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, firstFragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the current instance again when this screen returns to the foreground.
		curentInstance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than landscape and portrait leave the flag and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}

}
