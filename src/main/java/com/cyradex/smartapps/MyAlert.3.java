package com.cyradex.smartapps;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cyradex.smartapps.params.Alert;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.util.UtilMethods;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAlert extends Fragment {

	private View layout_view;
	private DecimalFormat formatter;
	private ArrayList<Integer> availableAlertList;
	private ArrayList<Integer> usgAlertList;
	private ArrayList<Integer> visibleAlertList;
	private HashMap<Integer, AlertDetails> alertList;
	private UtilMethods utils;
	private Spinner s;
	private Spinner s1;
	Intent i;

	private AppSettingsPOJO appSettings;
	private boolean isVoiceAlertsEnable;

	class AlertDetails {
		int alertId;
		LinearLayout alertLay;
		CheckBox email;
		boolean hasInput;
		EditText input;
		CheckBox pushNtfy;
		Spinner spinner;
		TextView text;
		CheckBox textMsg;
		boolean visibility;
		CheckBox voice;
		boolean voiceFlagChecked;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Falls back to the inflated layout when the fragment has no attached view yet, so callers
	 * still get the layout instead of null.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v == null) {
			v = layout_view;
		}
		return v;
	}

	/**
	 * Returns the first error message found, or null when every checked usage alert passes. Focus
	 * moves to the field that failed.
	 */
	private String validateUsgAlertList() {
		String msg = null;
		int[] alertId = { 39, 14, 12, 38, 41, 32, 40 };

		int[] nameId = { R.string.highUsgAlertHr, R.string.highEngyUsgAlert,
				R.string.energyUsgAlert, R.string.highUsgAlert,
				R.string.highUsgAlertMnth, R.string.lowUsgAlertHr,
				R.string.lowUsgAlertDay, R.string.lowUsgAlertMnth };

		for (int i = 0; i < alertId.length; i++) {
			AlertDetails a = alertList.get(alertId[i]);
			boolean isAnyTypeChecked = false;
			if(isVoiceAlertsEnable){
				isAnyTypeChecked = a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked()|| a.voice.isChecked();
			}else{
				isAnyTypeChecked = a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked();
			}			
			// Alerts with no delivery channel checked are skipped, so their unit and threshold are
			// never checked.
			if (isAnyTypeChecked == false) {
				continue;
			}

			String val = a.input.getText().toString().trim();
			// Order matters: the unit is checked before the threshold, and only the first problem
			// is reported.
			if (a.spinner.getSelectedItem().toString().trim().equals("")) {
				msg = getString(nameId[i]) + " Unit: The required field is empty.";
				a.spinner.setFocusable(true);
				a.spinner.setFocusableInTouchMode(true);
				a.spinner.requestFocus();
				break;
			} else if (val.isEmpty()) {
				msg = getString(nameId[i]) + " Threshold: The required field is empty.";
				a.input.requestFocus();
				break;
			}
			if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				double valDouble = 0;
				try {
					// Commas are stripped before parsing, so "1,250.50" becomes 1250.5 and is
					// rejected as above 999.99. Text that cannot be parsed leaves 0, which fails
					// the lower bound.
					valDouble = Double.parseDouble(val.replace(",", ""));
				} catch (NumberFormatException e) {}
				if (valDouble < 0.01) {
					msg = getString(nameId[i]) + " Threshold: The value should be greater than zero.";
					a.input.requestFocus();
					break;
				} else if (valDouble > 999.99) {
					msg = getString(nameId[i]) + " Threshold: Value must be less than 999.99.";
					a.input.requestFocus();
					break;
				}
			} else if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.kwh))) {
				int valInt = 0;
				try {
					// kWh thresholds must be whole numbers. "12.5" fails to parse, stays 0 and is
					// rejected.
					valInt = Integer.parseInt(val);
				} catch (NumberFormatException e) {}
				if (valInt < 1
						|| valInt > 99999) {
					msg = getString(nameId[i]) + " Threshold: Must be 1 through 99999";
					a.input.requestFocus();
					break;
				}
			}
		}

		return msg;
	}

	private void setUsgInputFromService(int alertId, String unit,
			String threshold) {
		String unitStr = null;
		// Service unit "0" means dollars (spinner index 1) and "1" means kWh (spinner index 2).
		// Any other unit leaves the spinner and the input unchanged.
		if (unit.equals("0")) {
			unitStr = getString(R.string.dollar);
			alertList.get(alertId).spinner.setSelection(1, false);
		} else if (unit.equals("1")) {
			unitStr = getString(R.string.kwh);
			alertList.get(alertId).spinner.setSelection(2, false);
		}

		if (unitStr != null) {
			setUsgAlertInputFormat(alertId, unitStr, threshold);
		}
	}

	private void setUsgAlertInputFormat(int alertId, String unit,
			String threshold) {
		AlertDetails a = alertList.get(alertId);
		// A null threshold clears the field rather than keeping the old text.
		if (threshold == null) {
			a.input.setText("");
		} else {
			a.input.setText(threshold);
		}

		if (unit.equals(getString(R.string.dollar))) {
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			a.text.setText(getString(R.string.dollar));
		} else if (unit.equals(getString(R.string.kwh))) {
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_CLASS_NUMBER);
			a.text.setText(getString(R.string.kwh));
		} else {
			a.input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			a.text.setText("");
		}
	}

	private void enableAlertInput(int alertId) {		
		AlertDetails a = alertList.get(alertId);
		// The unit spinner and threshold input stay enabled only while at least one delivery
		// channel is checked. Voice counts only when voice alerts are enabled.
		if(isVoiceAlertsEnable){
			if (a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked() || a.voice.isChecked()) {
				a.spinner.setEnabled(true);
				a.input.setEnabled(true);
			} else {
				a.spinner.setEnabled(false);
				a.input.setEnabled(false);
			}
		}else{
			if (a.textMsg.isChecked() || a.email.isChecked()
					|| a.pushNtfy.isChecked()) {
				a.spinner.setEnabled(true);
				a.input.setEnabled(true);
			} else {
				a.spinner.setEnabled(false);
				a.input.setEnabled(false);
			}
		}
		
	}
	
	private void setInputFormat(int alertId) {
		try {
			AlertDetails a = alertList.get(alertId);
			String val = a.input.getText().toString().trim();
			if (val.isEmpty())
				return;
			if (a.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				// Only dollar values without a decimal point are reformatted. Any failure here is
				// logged and the text is left as typed.
				if (!val.contains(".")) {
					a.input.setText(formatter.format(Double
							.parseDouble(utils.getdecimal(val))));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private boolean isAnyTextMsgTypeChecked() {
		boolean res = false;
		// Only visible alerts count toward the per-channel checks below.
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).textMsg.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	private boolean isAnyEmailTypeChecked() {
		boolean res = false;
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).email.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	private boolean isAnyPushNtfyTypeChecked() {
		boolean res = false;
		for (int i = 0; i < visibleAlertList.size(); i++) {
			if (alertList.get(visibleAlertList.get(i)).pushNtfy.isChecked()) {
				res = true;
				break;
			}
		}
		return res;
	}

	private boolean isAnyVoiceTypeChecked() {
		boolean res = false;
		if(isVoiceAlertsEnable){
			for (int i = 0; i < visibleAlertList.size(); i++) {
				// A checked voice box is ignored when it is hidden with GONE.
				if (alertList.get(visibleAlertList.get(i)).voice.isChecked() 
						&& alertList.get(visibleAlertList.get(i)).voice.getVisibility() != View.GONE) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}

	private void enablePushNtfyTypes(boolean enable) {
		try {
			for (int i = 0; i < availableAlertList.size(); i++) {
				// Enabling defers to setPushNotifyFlag for each alert, while disabling turns every
				// push box off unconditionally.
				if (enable) {
					setPushNotifyFlag(
							alertList.get(availableAlertList.get(i)).pushNtfy,
							availableAlertList.get(i));
				} else {
					alertList.get(availableAlertList.get(i)).pushNtfy
							.setEnabled(false);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private Alert setAlertInputForService(Alert alert, int alertId) {
		AlertDetails a = alertList.get(alertId);
		alert.setProperty(0, alertId);
		// The voice checkbox state is sent only under these settings. Otherwise the voice flag
		// received from the service is sent back unchanged.
		if(appSettings.getParam498()!=0 && appSettings.getThirdParam_128() == 0){
			alert.setProperty(1, UpdateAlerSubInfo(a.email.isChecked(),
				a.textMsg.isChecked(), a.pushNtfy.isChecked(), a.voice.isChecked()).toString());
		}else{
			alert.setProperty(1, UpdateAlerSubInfo(a.email.isChecked(),
					a.textMsg.isChecked(), a.pushNtfy.isChecked(), a.voiceFlagChecked).toString());
		}
		// Store an empty value for thresholds other than usage thresholds
		if (usgAlertList.contains(alertId)) {
			boolean isAnyTypeChecked = false;
			if(isVoiceAlertsEnable){
				isAnyTypeChecked =  a.textMsg.isChecked()
					|| a.email.isChecked() || a.pushNtfy.isChecked() || a.voice.isChecked();
			}else{
				isAnyTypeChecked =  a.textMsg.isChecked()
						|| a.email.isChecked() || a.pushNtfy.isChecked();
			}	
			// The threshold is sent only when a channel is checked, so an unchecked usage alert
			// clears its stored threshold.
			if (isAnyTypeChecked) {
				// Stays -1 when the spinner shows neither dollars nor kWh.
				int unit = -1;
				String thresh = a.input.getText().toString();
				if (a.spinner.getSelectedItem().toString().trim()
						.equals(getString(R.string.dollar))) {
					unit = 0;
				}
				if (a.spinner.getSelectedItem().toString().trim()
						.equals(getString(R.string.kwh))) {
					// A kWh value is normalised through Long, so "0500" is sent as "500". This
					// relies on the input having passed validation first.
					thresh = Long.parseLong(a.input.getText().toString()) + "";
					unit = 1;
				}

				// Example payload: <unit>1</unit><thresh>500</thresh>.
				String str = "<unit>" + unit + "</unit><thresh>"
						+ thresh.trim() + "</thresh>";
				alert.setProperty(2, str);
			} else {
				alert.setProperty(2, "");
			}
		} else {
			alert.setProperty(2, "");
		}

		return alert;
	}

	private void setAlertDetailsFromService(int alertId, int flag,
			char[] excludeFlag) {
		AlertDetails a = alertList.get(alertId);
		// Channels are disabled from excludeFlag before any check state is applied. The voice box
		// is touched only when voice alerts are enabled.
		disableIf0(a.textMsg, excludeFlag[0]);
		disableIf0(a.email, excludeFlag[1]);
		disableIf0(a.pushNtfy, excludeFlag[3]);
		if(isVoiceAlertsEnable){
			disableIf0(a.voice, excludeFlag[2]);
		}		
		// Flag bits: 1 = text message, 2 = email, 4 = push notification, 8 = voice
		if ((flag & 1) == 1)
			a.textMsg.setChecked(true);
		if ((flag & 2) == 2)
			a.email.setChecked(true);
		if ((flag & 4) == 4)
			a.pushNtfy.setChecked(true);
		if ((flag & 8) == 8) {
			// The voice bit is remembered even when voice alerts are off, so it can still be sent
			// back when the alert is saved.
			a.voiceFlagChecked = true;
			if(isVoiceAlertsEnable)
				a.voice.setChecked(true);
		}
	}
	
	
}
