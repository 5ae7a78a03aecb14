/*
 * Large-screen arrangements screen: reads mbrsep and position from the intent, puts them into a
 * fresh intntValues map for init2, and fills the list through ArrangementsListAdapter. Tapping a
 * row looks up that item in ArrangementsPojo by the index the adapter reports, adds its
 * arrangement number to the same map and starts ArrangementsDetailsServices with it. Orientation
 * changes rebuild the adapter before switching the layout.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.ArrangementsListAdapter;
import com.cyradex.smartapps.pojo.ArrangementItem;
import com.cyradex.smartapps.pojo.ArrangementsPojo;
import com.cyradex.smartapps.services.ArrangementsDetailsServices;

import java.util.HashMap;

public class Arrangements_xlarge extends CountTimer {
	private ListView arrangementsListView;

	private ArrangementsListAdapter.ArrangementsDtlsListener arrangementsDtlsListener = new ArrangementsListAdapter.ArrangementsDtlsListener() {

		@Override
		public void onArrangementsDtls(int arrangementsItemId) {
			ArrangementsPojo arrangementsPojo = ArrangementsPojo
					.getArrangementsPojo(Arrangements_xlarge.this);
			ArrangementItem arrangementItem = (ArrangementItem) arrangementsPojo
					.getArrangementItems().get(arrangementsItemId);
			// The key goes into the shared intntValues map, so each tap overwrites the previous
			// arrangement number while mbrsep and position stay in place.
			intntValues.put("arrangeNbr", arrangementItem.getArrangeNbr());
			new ArrangementsDetailsServices(Arrangements_xlarge.this,
					intntValues).execute();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_arrangement);
		curentInstance = this;
		Data.Account.currentActivity = 25;
		try {
			// The handler passes any uncaught exception on this thread to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread paramThread,
								Throwable paramThrowable) {
							Thread.UncaughtExceptionHandler defaultHandler = Thread
									.getDefaultUncaughtExceptionHandler();
							if (defaultHandler != null) {
								defaultHandler.uncaughtException(paramThread,
										paramThrowable);
							}
						}
					});
		} catch (SecurityException e1) {
			e1.printStackTrace();
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Object[] keySet = extras.keySet().toArray();

			mbrsep = extras.getString("mbrsep");
			// position may arrive as a string or an int: "3" parses to 3; an int extra makes
			// getString return null, parseInt throws, and getInt returns 3, or 0 when the key is
			// absent.
			try {
				pos = Integer.parseInt(extras.getString("position"));

			} catch (Exception e) {
				pos = extras.getInt("position");
			}
		}
		// Without extras, mbrsep and pos keep the values the inherited fields already hold.
		intntValues = new HashMap<String, Object>();
		try {
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		init2(getString(R.string.arrangements_screen_title), intntValues);
		arrangementsListView = (ListView) findViewById(R.id.arrangementsList);
		arrangementsListView
				.setAdapter(new ArrangementsListAdapter(this, arrangementsDtlsListener));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new adapter is set before the layout switch so the list rows are built again for the
		// new configuration.
		arrangementsListView
				.setAdapter(new ArrangementsListAdapter(this, arrangementsDtlsListener));
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}
};
