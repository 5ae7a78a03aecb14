package com.cyradex.smartapps.pojo;

/**
 * Lazily created singleton holding the bank account the current payment is made with, and whether
 * the payment also saves it as the customer's e-check profile. Not thread-safe.
 */
public class PayInputEC {

	/**
	 * No method drops the instance. clear() is the only reset.
	 */
	private static PayInputEC payInputEC;
	private ECheckProfile eCheckProfile;
	/**
	 * 1 saves the bank account as the profile with the payment; 0 does not.
	 */
	private int updateProfile;

	private PayInputEC() {
	}

	public static PayInputEC getPayInputEC() {
		if (payInputEC == null) {
			payInputEC = new PayInputEC();
		}
		return payInputEC;
	}

	/**
	 * Empties this instance in place, so a reference already held sees the reset.
	 */
	public void clear() {
		eCheckProfile = null;
		// Back to 0, so the next payment saves the bank account only if asked again.
		updateProfile = 0;
	}

	public ECheckProfile getECheckProfile() {
		return eCheckProfile;
	}

	public void setECheckProfile(ECheckProfile eCheckProfile) {
		// Holds the reference given, so later changes to that profile object show here too.
		this.eCheckProfile = eCheckProfile;
	}

	public int getUpdateProfile() {
		return updateProfile;
	}

	public void setUpdateProfile(int updateProfile) {
		this.updateProfile = updateProfile;
	}
}
