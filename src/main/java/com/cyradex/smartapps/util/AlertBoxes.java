package com.cyradex.smartapps.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import java.util.HashMap;

/**
 * The app's alert dialogs. Each method builds a non-cancelable AlertDialog on the given context
 * and shows it at once.
 */
public class AlertBoxes {

	/**
	 * A single listener with no state, shared by every dialog whose button should only close it.
	 */
	private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * A message with an OK button that only closes it.
	 */
	public void alertUtil(Context context, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		// The only button is neutral; setCancelable(false) means back or an outside touch cannot
		// close the alert.
		alertDialog.setNeutralButton("OK", DISMISS);
		alertDialog.show();
	}

	/**
	 * A message whose OK button runs the caller's listener.
	 */
	public void alertUtilWtLisner(Context context, String message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setNeutralButton("OK", okListener);
		alertDialog.show();
	}

	/**
	 * A message (with a title when one is given) whose OK starts the given screen; showCancel adds
	 * a Cancel button that only closes the alert.
	 */
	public void alertUtilOKCancel(final Context context, String message, final Intent intent, String title,
			boolean showCancel) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		if (title != null) {
			alertDialog.setTitle(title);
		}
		alertDialog.setMessage(message);
		// With a null intent, OK only closes the alert.
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (intent != null) {
					context.startActivity(intent);
				}
			}
		});
		if (showCancel) {
			alertDialog.setNegativeButton("Cancel", DISMISS);
		}
		alertDialog.show();
	}

	/**
	 * Shown when the server could not be reached at all.
	 */
	public void ntwrkFlrAlert(Context context) {
		alertUtil(context, "Communication failure with Server. Please check your network connection and try again.");
	}

	/**
	 * Version not supported by the server: OK opens the store page of this app.
	 */
	public void alertMessage2(final Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage("The version is not compatible. Please click OK to get the latest version.");
		// OK sits in the negative slot and CANCEL in the neutral slot; both buttons close the
		// dialog when clicked.
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id=" + Data.Account.pkgName));
				context.startActivity(intent);
			}
		});
		alertDialog.setNeutralButton("CANCEL", DISMISS);
		alertDialog.show();
	}

	/**
	 * Payments are under maintenance and the server sent no message of its own.
	 */
	public void bppMntnsAlert(Context context) {
		alertUtil(context, "System Maintenance is being performed.");
	}

	/**
	 * The past-due reminder, with the text from the app settings.
	 */
	public void showPastDueMesage(Context context) {
		alertUtil(context, AppSettingsPOJO.getAppSetings().getPastDueMsg());
	}

	/**
	 * A runtime permission the feature needs was refused.
	 */
	public void showPermissionAlert(Context context) {
		alertUtil(context, "Permission denied. To use this feature, allow the permission for this app in Settings.");
	}

	/**
	 * A web page was refused because its certificate failed.
	 */
	public void showSSLErrorAlert(String url, Context context) {
		alertUtil(context, sslMessage(url));
	}

	/**
	 * A web page shown in a dialog was refused because its certificate failed; OK also closes that
	 * dialog.
	 */
	public void showSSLErrorAlert(String url, Context context, final Dialog pageDialog) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(sslMessage(url));
		alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pageDialog != null && pageDialog.isShowing()) {
					pageDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	private String sslMessage(String url) {
		// A null url reads as "the page", for example "Unable to open the page securely: ...".
		return "Unable to open " + (url == null ? "the page" : url)
				+ " securely: its security certificate is not valid.";
	}

	/**
	 * Prepay account with a payment label, or with nothing owed: shows the label and amount (when
	 * set) and asks before going on to the payment.
	 */
	public void chargealert1(Context context, HashMap<String, Object> intntValues) {
		AccountMember member = memberOf(intntValues);
		StringBuilder msg = new StringBuilder("Account " + mbrsepOf(intntValues, member) + ": ");
		// The label is used only when it is not blank, and the amount only with a label. For
		// example, label "Prepay" and amount "12.50" give "Account 12-345: Prepay $12.50. Do you
		// want to make a payment?"
		if (member != null && member.getPPMPaymentLabel() != null && member.getPPMPaymentLabel().trim().length() > 0) {
			msg.append(member.getPPMPaymentLabel().trim());
			if (member.getPPMAmtPaid() != null && member.getPPMAmtPaid().trim().length() > 0) {
				msg.append(" $").append(member.getPPMAmtPaid().trim());
			}
			msg.append(". ");
		}
		msg.append("Do you want to make a payment?");
		confirmPayment(context, intntValues, msg.toString());
	}

	/**
	 * Account with a balance due: shows the payment notice from the settings, when there is one,
	 * before going on to the payment; without a notice the payment opens at once.
	 */
	public void chargealert2(Context context, HashMap<String, Object> intntValues) {
		String notice = AppSettingsPOJO.getAppSetings().getPaymentNotice();
		// A blank or missing notice skips the dialog entirely.
		if (notice == null || notice.trim().length() == 0) {
			startPayment(context, intntValues);
		} else {
			confirmPayment(context, intntValues, notice.trim());
		}
	}

	/**
	 * Prepay account without a payment label that owes money: names the amount due and asks before
	 * going on to the payment.
	 */
	public void MinPayPPMAlert(Context context, HashMap<String, Object> intntValues) {
		AccountMember member = memberOf(intntValues);
		Object amount = intntValues.get("Amount");
		// The amount shown comes from intntValues "Amount" first, then the member's balance, and
		// otherwise "0.00".
		String msg = "Account " + mbrsepOf(intntValues, member) + ": A payment of $"
				+ (amount != null ? amount : (member != null ? member.getBalance() : "0.00"))
				+ " is due on this prepay account. Do you want to make a payment?";
		confirmPayment(context, intntValues, msg);
	}

	/**
	 * Nothing is owed on the account: asks whether to pay anyway.
	 */
	public void CheckStatusToContinue(Context context, HashMap<String, Object> intntValues) {
		AccountMember member = memberOf(intntValues);
		String msg = "Account " + mbrsepOf(intntValues, member)
				+ ": There is no balance due on this account. Do you want to continue with the payment?";
		confirmPayment(context, intntValues, msg);
	}

	private void confirmPayment(final Context context, final HashMap<String, Object> intntValues, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Payment");
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startPayment(context, intntValues);
			}
		});
		// Cancel only closes the alert; the payment starts only through Continue.
		alertDialog.setNegativeButton("Cancel", DISMISS);
		alertDialog.show();
	}

	/**
	 * Goes on to the payment screen through the payment task, with the position, mbrsep and Amount
	 * the caller put in intntValues.
	 */
	private void startPayment(Context context, HashMap<String, Object> intntValues) {
		// button is a static field and is set just before the task runs, so the task sees
		// "Payment".
		OnProgrsBakgrndProcess.button = "Payment";
		new OnProgrsBakgrndProcess(context, intntValues).execute();
	}

	private AccountMember memberOf(HashMap<String, Object> intntValues) {
		try {
			// position must be stored as an Integer. A String value, a missing key or an
			// out-of-range index all give null.
			int pos = (Integer) intntValues.get("position");
			return AccountDtls.getAccountDtls().getMemberList().get(pos);
		} catch (Exception e) {
			return null;
		}
	}

	private String mbrsepOf(HashMap<String, Object> intntValues, AccountMember member) {
		// The member's own mbrsep wins over the one in intntValues. With neither, the message
		// reads "Account : ...".
		if (member != null && member.getMemberSep() != null) {
			return member.getMemberSep();
		}
		Object mbrsep = intntValues.get("mbrsep");
		return mbrsep == null ? "" : mbrsep.toString();
	}
}
