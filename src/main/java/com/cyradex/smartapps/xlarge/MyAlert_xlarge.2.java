package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.util.AlertBoxes;

public class MyAlert_xlarge extends CountTimer {

	boolean bill, acc, pay, payhis, usage, outage, exit;

	ProgressDialog dialog;

	boolean loc, info;

	boolean getProviders, getAlerts;

	String getSubscription;

	boolean alertsFailed = false;

	String mbrsep = null;
	String provider = null;
	boolean errHandling = false;

	String errMessage, successMsg;

	class AlertDetails {
		TextView text;
		Spinner spinner;
		LinearLayout alertLay;
		CheckBox pushNtfy, email, textMsg, voice;
		int alertId;
		boolean hasInput, visibility, voiceFlagChecked;
		EditText input;
	}

	/**
	 * Background worker asynctask that fetches the mobile providers list and
	 * the subscription details from the server
	 * 
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		ServiceConnection client = null;

		/** Constructor to initialize progress dialog */
		public taskDoSomething() {
			// The dialog is stored in the outer field, so each new task replaces the one used
			// before. It cannot be cancelled, so the user waits for onPostExecute.
			dialog = new ProgressDialog(MyAlert_xlarge.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		/** Before starting background thread Show Progress Bar Dialog */
		protected void onPreExecute() {


			// The title is set only when both fetches are requested; the message and dialog are
			// shown either way.
			if (getAlerts && getProviders == true)
				dialog.setTitle("Alerts");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		/** Perform background activity like making server calls for providers and subscriptions */
		protected Integer doInBackground(final Long... args) {
			// Both server calls run only when getAlerts and getProviders are both set, so the
			// inner checks always pass here.
			if (getAlerts && getProviders == true) {
				if (getProviders) {
					client = new ServiceConnection(
							getApplicationContext(),
							sharedPreferences.getHost(),
							"GetMobileProvidersList",
							"http://tempuri.org/GetMobileProvidersList");
					try {
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					// errHandling is shared, so a failed provider call also stops the subscription
					// response from being stored.
					if (!errHandling)
						if (!client.getErrorStatus()) {
							provider = client
									.getResponse();
						}
				}
				if (getAlerts) {
					client = new ServiceConnection(
							getApplicationContext(),
							sharedPreferences.getHost(),
							"GetSubscriptionDetails",
							"http://tempuri.org/GetSubscriptionDetails");
					try {
						// A null mbrsep throws here; the exception is caught and reported through
						// errHandling and errMessage.
						client.AddParam("memberSep", mbrsep.replace("-", ""));
						client.AddParam("hasVoiceAlert", true + "");
						client.AddParam("isMeterAlertExists", true + "");
						
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					if (!errHandling)
						if (!client.getErrorStatus()) {
							getSubscription = client
									.getResponse();
						}
				}
			}
			// These flags are cleared on every run, whether or not any server call was made.
			bill = false;
			acc = false;
			pay = false;
			payhis = false;
			usage = false;
			outage = false;
			exit = false;
			loc = false;
			info = false;
			return 0;
		}

		/** Dialog box to display alert message */
		private void alertmessage() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyAlert_xlarge.this);
			builder.setCancelable(false);
			if (errHandling) {
				builder.setMessage(errMessage);
				// Reset so the next run does not start out marked as failed.
				errHandling = false;
			}
			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

						}
					});
			builder.show();
		}

		/** After doInBackground method this method is called */
		protected void onPostExecute(Integer temp) {
			// client is the last connection created, which is the subscription call when both run.
			// A network failure takes precedence over every other error message.
			if (client != null && client.getNetworkStatus()) {
				if (dialog != null)
					dialog.dismiss();
				new AlertBoxes().ntwrkFlrAlert(MyAlert_xlarge.this);
			} else {
				if (errHandling) {
					alertmessage();
				} else {
					// The results are applied only when both fetches were requested.
					if (getAlerts && getProviders == true) {
							getProvider();
							getAlerts();
							getAll();
						// Cleared so that later runs of this task skip both server calls.
						getAlerts = false;
						getProviders = false;
					}
					
					
				}
				if (dialog != null)
					dialog.dismiss();
				
				if(alertsFailed){
					getFailureMessage();
					// Reset so the failure message is shown only once.
					alertsFailed=false;
				}

			}
		}
	}

	private class taskAlert extends AsyncTask<Long, Integer, Integer> {
		boolean flag = false, flag1 = false, flag2 = false;
		String errMsg = "Communication failure with Server.";
		ServiceConnection client = null;
		boolean editMsg = false;

		@Override
		protected Integer doInBackground(final Long... args) {
			return 0;
		}

		/** Dialog box to display message alerts */
		private void alertmessage() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyAlert_xlarge.this);
			builder.setCancelable(false);

			// Only one message is shown, picked in this order: the caught exception, then editMsg,
			// flag, flag1 and flag2. editMsg and errHandling are reset once used, but flag, flag1
			// and flag2 are not.
			if (errHandling) {
				builder.setMessage(errMessage);
				errHandling = false;
			} else if (editMsg) {
				builder.setMessage(errMsg);
				editMsg = false;
			} else if (flag) {
				builder.setMessage("Update Failed.");
			}
			else if (flag1) {
				builder.setMessage(successMsg);
			}
			else if (flag2) {
				builder.setMessage("Communication error has occurred. Please retry.");
			}
			
			
			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

						}
					});
			builder.show();
		}

		@Override
		protected void onPostExecute(Integer temp) {
			// The progress dialog is dismissed before any alert, including the network failure
			// alert.
			if (dialog != null)
				dialog.dismiss();
			if (client != null && client.getNetworkStatus())
				new AlertBoxes().ntwrkFlrAlert(MyAlert_xlarge.this);
			else if (errHandling) {
				alertmessage();
			} else if (editMsg) {
				alertmessage();
			} else if (flag) {
				alertmessage();
			} else if (flag1) {
				alertmessage();
			}
			else if (flag2) {
				alertmessage();
			}
		}
	}

}
