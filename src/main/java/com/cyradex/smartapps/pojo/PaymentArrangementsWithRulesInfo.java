package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shared payment arrangement context, through a static instance: the account's amounts, the
 * proposed installments and, once created, the confirmation number.
 */
public class PaymentArrangementsWithRulesInfo
{
	/**
	 * Not synchronized, so two threads making the first call together may each build an instance.
	 */
	private static PaymentArrangementsWithRulesInfo payArrangementsPojo = null;
	private Context context = null;

	/**
	 * Null until the arrangement is created.
	 */
	private String confirmationNumber;
	/**
	 * Starts empty, so the screens count no installments when none were parsed.
	 */
	private ArrayList<InstallmentSchedulePojo> installments = new ArrayList<InstallmentSchedulePojo>();
	/**
	 * Amounts start at zero, so an unset balance reads the same as a zero one.
	 */
	private double accountBalance;
	private double pastDueAmount;
	private double arrangementFee;
	private double arrangementAmount;
	private String email1;
	private String email2;
	/**
	 * Text as received; null when the reply had none.
	 */
	private String arrangementDate;

	private PaymentArrangementsWithRulesInfo(Context context)
	{
		this.context = context;
	}

	/**
	 * The context is kept only from the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static PaymentArrangementsWithRulesInfo getPayArrangementsPojo(Context context)
	{
		if(payArrangementsPojo == null)
			payArrangementsPojo = new PaymentArrangementsWithRulesInfo(context);
		return payArrangementsPojo;
	}

	/**
	 * Drops only the static reference, so the next get builds an empty instance.
	 */
	public void clearData()
	{
		// A reference fetched earlier keeps its values. Only later gets see the new, empty
		// instance.
		payArrangementsPojo = null;
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public ArrayList<InstallmentSchedulePojo> getInstallments() {
		return installments;
	}

	public void setInstallments(ArrayList<InstallmentSchedulePojo> installments) {
		// A null argument leaves the screens a null list instead of the empty one.
		this.installments = installments;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public double getPastDueAmount() {
		return pastDueAmount;
	}

	public void setPastDueAmount(double pastDueAmount) {
		this.pastDueAmount = pastDueAmount;
	}

	public double getArrangementFee() {
		return arrangementFee;
	}

	public void setArrangementFee(double arrangementFee) {
		this.arrangementFee = arrangementFee;
	}

	public double getArrangementAmount() {
		return arrangementAmount;
	}

	public void setArrangementAmount(double arrangementAmount) {
		this.arrangementAmount = arrangementAmount;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getArrangementDate() {
		return arrangementDate;
	}

	public void setArrangementDate(String arrangementDate) {
		this.arrangementDate = arrangementDate;
	}
}
