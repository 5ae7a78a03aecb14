package com.cyradex.smartapps.pojo;

/**
 * One installment of a payment arrangement: its due date (text as received) and amount.
 */
public class InstallmentSchedulePojo
{
	/**
	 * Kept as received text. Nothing here parses or checks it.
	 */
	private String date;
	/**
	 * Zero until set.
	 */
	private double amount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
