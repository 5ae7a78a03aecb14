package com.cyradex.smartapps.pojo;

/**
 * Lazily created singleton holding the customer's stored e-check profile as the e-check profile
 * screen loaded it (GetPaymentProfile), with whether auto-pay or a one-time payment uses it.
 */
public class ProfileEC {

	/**
	 * Created on first call and shared by every caller, so clear() or a setter called from one
	 * screen changes what every other screen reads.
	 */
	private static ProfileEC profileEC;
	private boolean haveAutoPay;
	private boolean haveOnetimePay;
	private ECheckProfile eCheckProfile;

	private ProfileEC() {
	}

	public static ProfileEC getProfileEC() {
		if (profileEC == null) {
			profileEC = new ProfileEC();
		}
		return profileEC;
	}

	/**
	 * Empties this instance in place before a new profile is read into it.
	 */
	public void clear() {
		// The flags go back to false and the profile to null, the same state as a newly created
		// instance.
		haveAutoPay = false;
		haveOnetimePay = false;
		eCheckProfile = null;
	}

	public boolean isHaveAutoPay() {
		return haveAutoPay;
	}

	public void setHaveAutoPay(boolean haveAutoPay) {
		this.haveAutoPay = haveAutoPay;
	}

	public boolean isHaveOnetimePay() {
		return haveOnetimePay;
	}

	public void setHaveOnetimePay(boolean haveOnetimePay) {
		this.haveOnetimePay = haveOnetimePay;
	}

	public void setECheckProfile(ECheckProfile eCheckProfile) {
		this.eCheckProfile = eCheckProfile;
	}
}
