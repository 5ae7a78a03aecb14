package com.cyradex.smartapps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.services.AuthenticateService;

/**
 * Receipt of a payment made through the payment gateway, on phone and tablet alike. It shows the
 * extras "Status", "ApprovalNumber" and "Message" that PaymentConfirmation passes, and its Done
 * button goes back to the account ("mbrsep", "position") after reloading the accounts, so the new
 * balance shows. The back key does nothing here (CountTimer), so the payment cannot be sent twice
 * by going back to the confirmation.
 */
public class PaymentReceiptActivity extends CountTimer {

	private TextView statusVal, approvalNumberVal, messageVal;
	private Button done;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_receipt);
		// curentInstance is set here and again in onResume, so it names this screen whenever it is
		// in front.
		curentInstance = this;

		statusVal = (TextView) findViewById(R.id.statusVal);
		approvalNumberVal = (TextView) findViewById(R.id.approvalNumberVal);
		messageVal = (TextView) findViewById(R.id.messageVal);
		done = (Button) findViewById(R.id.done);

		Bundle extras = getIntent().getExtras();
		// Without extras, the three values keep their layout text and the message row stays
		// visible.
		if (extras != null) {
			statusVal.setText(extras.getString("Status"));
			approvalNumberVal.setText(extras.getString("ApprovalNumber"));
			String message = extras.getString("Message");
			// The confirmation sends an empty message; its row is then hidden.
			if (message == null || message.length() == 0) {
				findViewById(R.id.messageRow).setVisibility(View.GONE);
			} else {
				messageVal.setText(message);
			}
		}
		done.setOnClickListener(doneClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}

	/**
	 * Reloads the accounts and then opens the account info of the account paid from: the tablet
	 * account info screen, or on a phone MainActivity (the "PaymentReceipt" screen of
	 * AuthenticateService). The payment in progress is cleared on the way.
	 */
	private View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// intntValues already holds "mbrsep" and "position" from this activity's extras.
			intntValues.put("screen", "PaymentReceipt");
			intntValues.put("navigateAcctInfo", true);
			// Each tap starts a new AuthenticateService with the same values.
			new AuthenticateService(PaymentReceiptActivity.this, intntValues).execute();
		}
	};
}
