package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyradex.smartapps.AccountProfile;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.comnui.AccountProfileUIElemnts;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.AccountProfileInfo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.util.HashMap;

/**
 * Tablet account profile on the views AccountProfileUIElemnts binds: shows the GetAccountProfile
 * reply (extra "actPrflData") and sends the changes with UpdateAccountProfile.
 */
public class AccountProfile_xlarge extends AccountProfileUIElemnts {

	String mbrsep = null;
	String acctPrflData;
	HashMap<String, Object> intntValues;
	AccountProfile.ProfileForm form;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curentInstance = this;
		Data.Account.currentActivity = 3;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			acctPrflData = extras.getString("actPrflData");
		}
		if (mbrsep == null) {
			mbrsep = CountTimer.mbrsep;
		}
		if (acctPrflData == null) {
			acctPrflData = CountTimer.acctPrflData;
		}
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.acctPrflData = acctPrflData;

		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("actPrflData", acctPrflData);
		init2("Account Profile", intntValues);
		CountTimer.intntValues = intntValues;

		form = new AccountProfile.ProfileForm(acctVal, nameVal, incareofVal,
				new EditText[] { blngAddrs1Val, blngAddrs2Val, blngAddrs3Val,
						blngAddrs4Val, blngAddrs5Val },
				email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val, spouceVal, drvrLcnceVal,
				smalBsnsVal,
				new EditText[] { telphn1Val, telphn2Val, telphn3Val },
				new EditText[] { bsnsPhn1Val, bsnsPhn2Val, bsnsPhn3Val },
				new EditText[] { othrPhn1Val, othrPhn2Val, othrPhn3Val },
				new EditText[] { cel1Val, cel2Val, cel3Val },
				new EditText[] { pgr1Val, pgr2Val, pgr3Val },
				new EditText[] { fax1Val, fax2Val, fax3Val });
		form.show(acctPrflData, mbrsep);
		infoTxt.setText(AccountProfile.ProfileForm.INFO_TEXT);

		BillingAdrsEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				form.setBillingEditable(true);
			}
		});
		spouceEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				form.setSpouseEditable(true);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String error = form.validate(new UtilMethods(AccountProfile_xlarge.this));
				if (error != null) {
					new AlertBoxes().alertUtil(AccountProfile_xlarge.this, error);
				} else {
					new taskUpdateProfile().execute(0L);
				}
			}
		});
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

	private class taskUpdateProfile extends AsyncTask<Long, Integer, Integer> {
		ServiceConnection client = null;
		boolean errHandling = false;
		String errMessage, response;
		ProgressDialog dialog = new ProgressDialog(AccountProfile_xlarge.this);
		AccountProfileInfo info;

		@Override
		protected void onPreExecute() {
			info = form.buildUpdate();
			dialog.setTitle("Account Profile");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... args) {
			try {
				client = AccountProfile.sendUpdate(getApplicationContext(), sharedPreferences.getHost(), info);
			} catch (Exception e) {
				errHandling = true;
				errMessage = e.getMessage();
			}
			if (!errHandling && client != null && !client.getErrorStatus()) {
				response = client.getResponse();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(AccountProfile_xlarge.this);
				return;
			}
			String msg;
			UtilMethods utils = new UtilMethods(AccountProfile_xlarge.this);
			if (errHandling || client == null || client.getErrorStatus()) {
				msg = (errMessage != null) ? errMessage : "Communication failure with Server. Please try later.";
			} else {
				msg = AccountProfile.getUpdateError(response, utils);
				if (msg == null) {
					form.updated();
					msg = AccountProfile.getUpdateMessage(response, utils);
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(AccountProfile_xlarge.this);
			builder.setCancelable(false);
			builder.setMessage(msg);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}
}
