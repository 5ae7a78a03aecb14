package com.cyradex.smartapps.pojo;

import android.content.Context;

/**
 * Shared payment profiles of the logged in customer: the stored card profile (from the payment
 * gateway), the stored e-check profile, the payment limits and merchant ids, and the unique id
 * the next payment is sent with (all from GetPaymentProfiles).
 */
public class PaymentPojo {

	private static PaymentPojo paymentPojo = null;
	private Context context = null;
	private CreditCardProfile creditCardProfile;
	private ECheckProfile eCheckProfile;
	private PaymentAdditionalSettings paymentAdditionalSettings;
	/**
	 * Null until set and after clearData.
	 */
	private String uniqueId;

	private PaymentPojo(Context context) {
		this.context = context;
	}

	/**
	 * The context is taken only from the first call.
	 */
	public static PaymentPojo getPaymentPojo(Context context) {
		// Not synchronized, so two threads making the first call together may each build an
		// instance.
		if (paymentPojo == null)
			paymentPojo = new PaymentPojo(context);
		return paymentPojo;
	}

	/**
	 * Forgets every stored value, so a profile not found again reads as null.
	 */
	public void clearData() {
		// Clears fields in place and keeps the instance, so references held elsewhere see the
		// nulls too.
		creditCardProfile = null;
		eCheckProfile = null;
		paymentAdditionalSettings = null;
		uniqueId = null;
	}

	/**
	 * Null when the customer has no stored card profile.
	 */
	public CreditCardProfile getCreditCardProfile() {
		return creditCardProfile;
	}

	public void setCreditCardProfile(CreditCardProfile creditCardProfile) {
		this.creditCardProfile = creditCardProfile;
	}

	/**
	 * Null when the customer has no stored e-check profile.
	 */
	public ECheckProfile getECheckProfile() {
		return eCheckProfile;
	}

	public void setECheckProfile(ECheckProfile eCheckProfile) {
		this.eCheckProfile = eCheckProfile;
	}

	/**
	 * Null before the profiles load and after clearData, so callers check before reading limits or
	 * merchant ids.
	 */
	public PaymentAdditionalSettings getPaymentAdditionalSettings() {
		return paymentAdditionalSettings;
	}

	public void setPaymentAdditionalSettings(PaymentAdditionalSettings paymentAdditionalSettings) {
		this.paymentAdditionalSettings = paymentAdditionalSettings;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
