/*
 * Finds the account from the intent extras, or failing that from CountTimer's static fields, and
 * writes it back there. An AsyncTask requests the bills off the UI thread behind a modal progress
 * dialog, then on the UI thread either raises an alert for network or request failures, or parses
 * the reply into date and kWh lists that feed the graph. The errHandling and errMessage fields
 * carry a failure from the background step to the UI step.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.UsageGraphs;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MyTimeSeries;
import com.cyradex.smartapps.util.UsageGraphView;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet usage graph: the kWh of each bill (ViewBills) drawn over the billing dates, started
 * with the extras mbrsep and position.
 */
public class UsageGraphs_xlarge extends CountTimer {

	String mbrsep = null;
	int pos;
	/**
	 * This field hides the inherited intntValues, so onCreate also copies the map into
	 * CountTimer's static field by name.
	 */
	HashMap<String, Object> intntValues;
	private UsageGraphView graphView;
	private TextView usageMsg;
	MyTimeSeries usageSeries;
	/**
	 * Both lists are filled by parseUsage and then handed to the graph as they stand.
	 */
	List<Date> usageDates = new ArrayList<Date>();
	List<Double> usageKwh = new ArrayList<Double>();
	/**
	 * Written in doInBackground and cleared in onPostExecute after the alert is built.
	 */
	boolean errHandling = false;
	String errMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usagegraphs);
		curentInstance = this;
		Data.Account.currentActivity = 14;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep");
			// getInt gives 0 when the extras have no position.
			pos = extras.getInt("position");
		}
		// Without an mbrsep extra, the pair last stored in CountTimer is used; for example, a
		// restart with no extras after one with mbrsep X and position 2 reuses X and 2.
		if (mbrsep == null) {
			mbrsep = CountTimer.mbrsep;
			pos = CountTimer.pos;
		}
		// Storing the pair back is what lets the fallback above work on a later start.
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		init2("Usage Graphs", intntValues);
		CountTimer.intntValues = intntValues;

		graphView = (UsageGraphView) findViewById(R.id.usageGraph);
		usageMsg = (TextView) findViewById(R.id.usageMsg);

		// The 0L argument is not read by doInBackground.
		new taskDoSomething().execute(0L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}

	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		ServiceConnection client = null;
		String response;
		ProgressDialog dialog = new ProgressDialog(UsageGraphs_xlarge.this);

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Usage Graphs");
			dialog.setMessage("Please wait...");
			// The dialog can be closed neither by back nor by touch, only by onPostExecute.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... args) {
			try {
				// Any exception here, including a network failure thrown by the call, is kept as a
				// message instead of ending the task.
				client = UsageGraphs.requestViewBills(getApplicationContext(),
						sharedPreferences.getHost(), mbrsep);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
			}
			// The response is read only on success; otherwise it stays null and the error paths
			// below return before using it.
			if (!errHandling && client != null && !client.getErrorStatus()) {
				response = client.getResponse();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismissing first leaves the dialog closed on every return path below.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A network failure is checked first and shows its own alert without any server
			// message.
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(UsageGraphs_xlarge.this);
				return;
			}
			if (errHandling || client == null || client.getErrorStatus()) {
				// The message comes from the caught exception, then the client's error message,
				// then a fixed text.
				String msg = errMessage;
				if (msg == null && client != null) {
					msg = client.getErrorMessage();
				}
				errHandling = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(UsageGraphs_xlarge.this);
				builder.setCancelable(false);
				builder.setMessage(msg != null ? msg : "Communication failure with Server.");
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
				return;
			}
			// A reply can arrive without transport errors yet still carry an error, which
			// getReplyError extracts; null means none.
			String error = UsageGraphs.getReplyError(response, new UtilMethods(UsageGraphs_xlarge.this));
			if (error == null) {
				usageSeries = UsageGraphs.parseUsage(response, usageDates, usageKwh);
				// An error-free reply with no billing dates still shows a message instead of a
				// blank graph.
				if (usageDates.isEmpty()) {
					error = UsageGraphs.NO_USAGE_MSG;
				}
			}
			if (error != null) {
				usageMsg.setText(error);
				usageMsg.setVisibility(View.VISIBLE);
			} else {
				usageMsg.setVisibility(View.GONE);
			}
			// The graph receives the lists on both branches; after a reply error they are passed
			// as they are.
			graphView.setData(usageDates, usageKwh, "kWh");
		}
	}
}
