/*
 * Describes one line of a payment arrangement's details. Due date, type, paid date and payment
 * number are strings; amount due, amount paid and balance are doubles. It is a plain holder with
 * no checks, and nothing here ties the balance to the due and paid amounts.
 */
package com.cyradex.smartapps.pojo;

public class ArrangementDetailsItem 
{
	private String dueDateDetails;
	private String typeDetails;
	private double amountDue;
	private double amountPaid;
	private double balDetails;
	private String paidDate;
	/**
	 * Held as a string, unlike the int arrangeNbr in ArrangementDetailsPojo and ArrangementItem.
	 */
	private String nbrPay;
	



	public String getDueDateDetails() {
		return dueDateDetails;
	}

	public void setDueDateDetails(String dueDateDetails) {
		this.dueDateDetails = dueDateDetails;
	}
	
	public String getTypeDetails() {
		return typeDetails;
	}

	public void setTypeDetails(String typeDetails) {
		this.typeDetails = typeDetails;
	}
	
	
	public double getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(double amountDue) {
		this.amountDue = amountDue;
	}
	
	
	public double getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(double amountPaid) {
		this.amountPaid = amountPaid;
	}
	
	public double getBalDetails() {
		return balDetails;
	}

	public void setBalDetails(double balDetails) {
		this.balDetails = balDetails;
	}
	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}
	
	public String getNbrPay() {
		return nbrPay;
	}

	public void setNbrPay(String nbrPay) {
		this.nbrPay = nbrPay;
	}
}
