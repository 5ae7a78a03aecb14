/*
 * Holds one ledger row for display. Every value, amounts and dates included, is a String that is
 * stored and returned unchanged, so no parsing or formatting happens here, and each field stays
 * null until its setter runs.
 */
package com.cyradex.smartapps.pojo;

/**
 * One row of the account ledger. Values are kept as text as received.
 */
public class AccLedgerListItem
{
	private String systemTime;
	private String transDate;
	private String transType;
	private String transDesc;
	/**
	 * Text as received, so a caller doing arithmetic must parse it, e.g. Double.parseDouble on
	 * "12.50"; a null or non-numeric value throws at that point.
	 */
	private String amount;
	private String balance;
	private String sourceSeqNo;
	private String servType;

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransDesc() {
		return transDesc;
	}

	public void setTransDesc(String transDesc) {
		this.transDesc = transDesc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getSourceSeqNo() {
		return sourceSeqNo;
	}

	public void setSourceSeqNo(String sourceSeqNo) {
		this.sourceSeqNo = sourceSeqNo;
	}

	public String getServType() {
		return servType;
	}

	public void setServType(String servType) {
		this.servType = servType;
	}
}
