package com.cyradex.smartapps.pojo;

/**
 * One member separator of an invoice with the amount the invoice holds for it.
 */
public class InvoiceMbrsep
{
	/**
	 * Kept as text, so a separator such as "123-1" keeps its dash.
	 */
	private String mbrsep;
	/**
	 * Zero until set.
	 */
	private double amount;

	public String getMbrsep() {
		return mbrsep;
	}

	public void setMbrsep(String mbrsep) {
		this.mbrsep = mbrsep;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
