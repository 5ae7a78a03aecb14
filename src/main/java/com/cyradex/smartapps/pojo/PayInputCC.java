package com.cyradex.smartapps.pojo;

/**
 * Lazily created singleton holding the card the current payment is made with, and whether the
 * payment also saves it as the customer's card profile. Not thread-safe.
 */
public class PayInputCC {

	/**
	 * No method drops the instance. clear() is the only reset.
	 */
	private static PayInputCC payInputCC;
	private CreditCardProfile creditCardProfile;
	/**
	 * 1 saves the card as the profile with the payment; 0 does not.
	 */
	private int updateProfile;

	private PayInputCC() {
	}

	public static PayInputCC getPayInputCC() {
		if (payInputCC == null) {
			payInputCC = new PayInputCC();
		}
		return payInputCC;
	}

	/**
	 * Empties this instance in place, so a reference already held sees the reset.
	 */
	public void clear() {
		creditCardProfile = null;
		// Back to 0, so the next payment saves the card only if asked again.
		updateProfile = 0;
	}

	public CreditCardProfile getCreditCardProfile() {
		return creditCardProfile;
	}

	public void setCreditCardProfile(CreditCardProfile creditCardProfile) {
		// Holds the reference given, so later changes to that profile object show here too.
		this.creditCardProfile = creditCardProfile;
	}

	public int getUpdateProfile() {
		return updateProfile;
	}

	public void setUpdateProfile(int updateProfile) {
		this.updateProfile = updateProfile;
	}
}
