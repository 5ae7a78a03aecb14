package com.cyradex.smartapps.pojo;

/**
 * One account (or invoice) in the payment being made: what it owes and what the user enters to
 * pay on it. Filled by the screens that start a payment and read by the payment screens.
 */
public class PayMember {

	/**
	 * The member separator of the account ("123-1"), or the invoice number for invoice payments.
	 */
	private String payMember;
	private String accStatus;
	private String accStatusCode;
	/**
	 * All amounts start at zero, so an unset balance reads the same as a zero one.
	 */
	private double balance;
	/**
	 * The amount the user types for this account. Zero until set.
	 */
	private double enteredAmount;
	private double shareAmount;
	private double pastDue;
	private double dm_Balance;
	private int dmStatus;
	/**
	 * Kept as text, unlike the other amounts, so callers parse it before any arithmetic.
	 */
	private String PPMAmtPaid;
	private int checkCode;
	private int ccallow;

	/**
	 * For invoice payments this is the invoice number as text, not a separator.
	 */
	public String getPayMember() {
		return payMember;
	}

	public void setPayMember(String payMember) {
		this.payMember = payMember;
	}

	public String getAccStatus() {
		return accStatus;
	}

	public void setAccStatus(String accStatus) {
		this.accStatus = accStatus;
	}

	public String getAccStatusCode() {
		return accStatusCode;
	}

	public void setAccStatusCode(String accStatusCode) {
		this.accStatusCode = accStatusCode;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getEnteredAmount() {
		return enteredAmount;
	}

	public void setEnteredAmount(double enteredAmount) {
		this.enteredAmount = enteredAmount;
	}

	public double getShareAmount() {
		return shareAmount;
	}

	public void setShareAmount(double shareAmount) {
		this.shareAmount = shareAmount;
	}

	public double getPastDue() {
		return pastDue;
	}

	public void setPastDue(double pastDue) {
		this.pastDue = pastDue;
	}

	public double getDm_Balance() {
		return dm_Balance;
	}

	public void setDm_Balance(double dm_Balance) {
		this.dm_Balance = dm_Balance;
	}

	public int getDmStatus() {
		return dmStatus;
	}

	public void setDmStatus(int dmStatus) {
		this.dmStatus = dmStatus;
	}

	public String getPPMAmtPaid() {
		return PPMAmtPaid;
	}

	public void setPPMAmtPaid(String PPMAmtPaid) {
		this.PPMAmtPaid = PPMAmtPaid;
	}

	public int getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(int checkCode) {
		this.checkCode = checkCode;
	}

	public int getCcallow() {
		return ccallow;
	}

	public void setCcallow(int ccallow) {
		this.ccallow = ccallow;
	}
}
