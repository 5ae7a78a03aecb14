package com.cyradex.smartapps.pojo;

/**
 * Lazily created singleton holding the customer's stored card profile as the credit card profile
 * screen loaded it (GetPaymentProfile), with whether auto-pay or a one-time payment uses it.
 */
public class ProfileCC {

	/**
	 * No method clears this instance. Values stay until overwritten.
	 */
	private static ProfileCC profileCC;
	/**
	 * False until set. A value from an earlier load remains unless set again.
	 */
	private boolean haveAutoPay;
	private boolean haveOnetimePay;
	private String eMailAddress;
	private CreditCardProfile creditCardProfile;

	private ProfileCC() {
	}

	public static ProfileCC getProfileCC() {
		if (profileCC == null) {
			profileCC = new ProfileCC();
		}
		return profileCC;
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

	public String getEMailAddress() {
		return eMailAddress;
	}

	public void setEMailAddress(String eMailAddress) {
		this.eMailAddress = eMailAddress;
	}

	public void setCreditCardProfile(CreditCardProfile creditCardProfile) {
		this.creditCardProfile = creditCardProfile;
	}
}
