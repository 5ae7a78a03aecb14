package com.cyradex.smartapps.pojo;

/**
 * One invoice of the invoice list. Amounts are kept as numbers, already signed by the parser.
 */
public class InvoiceItem
{
	/**
	 * A long, so invoice numbers above 2,147,483,647 still fit.
	 */
	private long invoiceNumber;
	private String billDate;
	/**
	 * 1 means the invoice may not be paid by e-check.
	 */
	private int checkCode;
	/**
	 * Zero when the parser never set it. Its sign comes from the parser, as for invoiceAmt.
	 */
	private double shareAmount;
	/**
	 * A credit may arrive here already negative.
	 */
	private double invoiceAmt;
	/**
	 * 1 means the invoice may not be paid by credit card.
	 */
	private int ccAllow;

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public int getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(int checkCode) {
		this.checkCode = checkCode;
	}

	public double getShareAmount() {
		return shareAmount;
	}

	public void setShareAmount(double shareAmount) {
		this.shareAmount = shareAmount;
	}

	public double getInvoiceAmt() {
		return invoiceAmt;
	}

	public void setInvoiceAmt(double invoiceAmt) {
		this.invoiceAmt = invoiceAmt;
	}

	public int getCcAllow() {
		return ccAllow;
	}

	public void setCcAllow(int ccAllow) {
		this.ccAllow = ccAllow;
	}
}
