package com.cyradex.smartapps.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the payment gateway's inquiry (PaymentAPI.inquirePayment): the payment the account
 * made within the last 24 hours. When there is none, the gateway answers with an error body
 * whose ErrorMessage contains "No payments".
 */
public class InquirePaymentPojo {

	/**
	 * The amount as the gateway formats it, e.g. "125.00".
	 */
	@Expose()
	@SerializedName("PaymentAmount")
	private String paymentAmount;

	/**
	 * Null when the reply carried no PaymentAmount. The text comes back as sent, so callers parse
	 * it themselves.
	 */
	public String getPaymentAmount() {
		return paymentAmount;
	}
}
