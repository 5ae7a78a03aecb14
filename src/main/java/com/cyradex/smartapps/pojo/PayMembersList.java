package com.cyradex.smartapps.pojo;

import java.util.ArrayList;

/**
 * Lazily created singleton holding the payment in progress: the accounts paid, the chosen
 * payment type ("CC", "EC" or "Other"; null until chosen) and the totals. Not thread-safe.
 */
public class PayMembersList {

	/**
	 * No method drops the instance. clearPayMembers resets it in place.
	 */
	private static PayMembersList payMembersList;
	private ArrayList<PayMember> payMembers = new ArrayList<PayMember>();
	private String paymentType;
	/**
	 * The totals are set by callers and not derived from payMembers here. Nothing keeps them in
	 * step with the members.
	 */
	private double totalAmount;
	private double totalConvFee;
	private double totalPayAmt;
	private boolean newProfile;

	private PayMembersList() {
	}

	public static PayMembersList getPayMembersList() {
		if (payMembersList == null) {
			payMembersList = new PayMembersList();
		}
		return payMembersList;
	}

	/**
	 * Starts a new payment: no members, no payment type, zero totals.
	 */
	public void clearPayMembers() {
		// A new list rather than clearing the old one, so a list a screen fetched earlier keeps
		// the previous members.
		payMembers = new ArrayList<PayMember>();
		paymentType = null;
		totalAmount = 0;
		totalConvFee = 0;
		totalPayAmt = 0;
		// Reset so that the next payment does not go through the profile screen unless set again.
		newProfile = false;
	}

	public ArrayList<PayMember> getPayMembers() {
		return payMembers;
	}

	public void setPayMembers(ArrayList<PayMember> payMembers) {
		this.payMembers = payMembers;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * The amount paid on the accounts, without the convenience fee.
	 */
	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getTotalConvFee() {
		return totalConvFee;
	}

	public void setTotalConvFee(double totalConvFee) {
		this.totalConvFee = totalConvFee;
	}

	/**
	 * The amount charged: the total amount plus the convenience fee, as the server computed it.
	 */
	public double getTotalPayAmt() {
		return totalPayAmt;
	}

	public void setTotalPayAmt(double totalPayAmt) {
		this.totalPayAmt = totalPayAmt;
	}

	/**
	 * True when the payment goes through the payment profile screen (a card or bank account
	 * entered for this payment) instead of a stored profile.
	 */
	public boolean isNewProfile() {
		return newProfile;
	}

	public void setNewProfile(boolean newProfile) {
		this.newProfile = newProfile;
	}
}
