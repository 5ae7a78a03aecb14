/*
 * Shows the details of one arrangement: its number and a list filled by ArrangementDtlsListAdapter
 * from ArrangementDetailsPojo. On screens that are not xlarge it runs inside MainActivity and
 * keeps mbrsep and position from its arguments, so the return button can rebuild the Arrangements
 * fragment with them. On xlarge screens it is a fixed-size dialog that the return button
 * dismisses.
 */
package com.cyradex.smartapps.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.Arrangements;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.AppDialogFragmentManager;
import com.cyradex.smartapps.adapters.ArrangementDtlsListAdapter;
import com.cyradex.smartapps.pojo.ArrangementDetailsPojo;

import java.util.HashMap;

/**
 * @category UI.
 */
public class ViewArrangementDetails extends AppDialogFragmentManager {

	private Button returnButton;
	public String viewL = null;
	private ArrangementDetailsPojo arrangementDetailsPojo;
	private ListView arrangementDtlsList;
	public String mbrsep = null;
	public int pos;

	private HashMap<String, Object> intntValues;

	public static ViewArrangementDetails newInstance() {
		return new ViewArrangementDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "ARRANGEMENT DETAILS";
		dialog = this;

		super.onCreateView(inflater, container, savedInstanceState);

		// Arguments are read and intntValues built only when the screen is not xlarge, the same
		// case in which returnListener reads intntValues.
		if (!Data.Account.xlargeScreen) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mbrsep = bundle.getString("mbrsep");
				// Without arguments mbrsep stays null and pos stays 0; getInt also gives 0 when
				// the key is missing.
				pos = bundle.getInt("position");
			}

			try {
				intntValues = new HashMap<String, Object>();
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
			} catch (Exception e) {

			}

			try {
				// This replaces the handler of the current (UI) thread with one that passes any
				// uncaught exception on to the thread group.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread,
									Throwable throwable) {
								thread.getThreadGroup().uncaughtException(thread, throwable);
							}
						});
			} catch (SecurityException se) {

			}
		}

		arrangementDetailsPojo = ArrangementDetailsPojo
				.getArrangementsDtlsPojo(getActivity());

		View view = inflater.inflate(R.layout.view_arrangement_details,
				container, false);
		TextView tv = (TextView) view.findViewById(R.id.detailsVal);
		// The concatenation turns the arrangement number into text for display.
		tv.setText(arrangementDetailsPojo.getArrangeNbr() + "");

		returnButton = (Button) view.findViewById(R.id.returnButton);
		returnButton.setOnClickListener(returnListener);

		arrangementDtlsList = (ListView) view
				.findViewById(R.id.arrangementsDetailsList);
		arrangementDtlsList
				.setAdapter(new ArrangementDtlsListAdapter(getActivity()));

		return view;
	}

	/**
	 * This listener is used to navigate back to the Arrangements screen
	 */
	private View.OnClickListener returnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Data.Account.xlargeScreen) {
				dismissDialog();
			} else {
				Bundle bundle = new Bundle();
				// Both values are put as strings, position included, though they are read here as
				// a string and an int.
				bundle.putString("mbrsep", intntValues.get("mbrsep").toString());
				bundle.putString("position", intntValues.get("position")
						.toString());
				MainActivity.fragment = new Arrangements();
				MainActivity.fragment.setArguments(bundle);
				MainActivity.arrangeMenu2();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Runs in onResume, once the dialog window exists, and sizes it from the fgt_pwd_lay width
		// and height dimensions, only on xlarge screens.
		if (Data.Account.xlargeScreen) {
			int width = getResources().getDimensionPixelSize(
					R.dimen.fgt_pwd_lay_width);
			int height = getResources().getDimensionPixelSize(
					R.dimen.fgt_pwd_lay_height);
			getDialog().getWindow().setLayout(width, height);
		}
	}

}
