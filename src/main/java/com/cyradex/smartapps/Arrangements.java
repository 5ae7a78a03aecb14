/*
 * Shows the list of arrangements for the member separator passed in the fragment arguments, under
 * a header with a fixed title and that separator. The list adapter receives a listener; tapping a
 * row builds a map of position, member separator and that row's arrangement number and runs the
 * details service with it. The tap handler reads the position and separator from MainActivity.pos
 * and Data.Account.membersep, not from this fragment's own fields.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.adapters.ArrangementsListAdapter;
import com.cyradex.smartapps.pojo.ArrangementsPojo;
import com.cyradex.smartapps.services.ArrangementsDetailsServices;

import java.util.HashMap;

@SuppressLint("NewApi")
public class Arrangements extends Fragment{

	public String viewL = null;
	public String mbrsep = null;
	public int pos;
	private ListView arrangementsListView;
	private HashMap<String, Object> intntValues;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Data.Account.currentActivity = 25;
		Bundle getargs = getArguments();
		// Without arguments mbrsep stays null and pos stays 0, so the account-number header shows
		// no text.
		if (getargs != null) {
			mbrsep = getargs.getString("mbrsep");
			pos = getargs.getInt("position");

		}

		try {
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

		} catch (Exception ex) {

		}

		// Pass uncaught exceptions on the current thread on to the thread group
		try {
			// Replaces any handler already set on the thread running onCreateView; each new view
			// installs a fresh one. A SecurityException leaves the old handler in place.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {

						@Override
						public void uncaughtException(Thread thread,
								Throwable ex) {
							thread.getThreadGroup().uncaughtException(thread, ex);
						}
					});
		} catch (SecurityException e) {

		}

		View v = inflater.inflate(R.layout.view_arrangement, container, false);

		TextView accname = (TextView) v.findViewById(R.id.accountname);
		accname.setText(getString(R.string.arrangemntsList));

		TextView accno = (TextView) v.findViewById(R.id.accountno);
		accno.setText(mbrsep);

		arrangementsListView = (ListView) v
				.findViewById(R.id.arrangementsList);
		
		// The listener field is set when the fragment is constructed, so it is non-null by the
		// time the adapter gets it here.
		arrangementsListView.setAdapter(new ArrangementsListAdapter(getActivity(), arrangementsDtlsListener));
		
		return v;
	}

	private ArrangementsListAdapter.ArrangementsDtlsListener arrangementsDtlsListener = new ArrangementsListAdapter.ArrangementsDtlsListener() {

		@Override
		public void onArrangementsDtls(int pos) {
			ArrangementsPojo pojo =  ArrangementsPojo.getArrangementsPojo(getActivity());
			
			HashMap<String, Object> htValues = new HashMap<String, Object>();
			htValues.put("position", MainActivity.pos);
			htValues.put("mbrsep",Data.Account.membersep);
			// pos is the tapped row index; it must be a valid index into the pojo's arrangement
			// list, or get throws.
			htValues.put("arrangeNbr", pojo.getArrangementItems().get(pos).getArrangeNbr());
			ArrangementsDetailsServices detailsServices = new ArrangementsDetailsServices(getActivity(), htValues);
			detailsServices.execute();
		}
	};

}
