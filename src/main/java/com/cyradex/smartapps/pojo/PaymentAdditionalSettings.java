/*
 * Holds the payment settings as nine independent text fields. The setters store each value as
 * given, with no parsing, trimming or validation. No field depends on another, so they can be set
 * in any order.
 */
package com.cyradex.smartapps.pojo;

/**
 * The AdditionalSettings block of GetPaymentProfiles, kept as the text the server sent. The
 * limits may hold thousands separators ("5,000.00").
 */
public class PaymentAdditionalSettings {

	/**
	 * This limit is text, not a number: Double.parseDouble("5,000.00") throws
	 * NumberFormatException. A caller comparing an amount against it has to drop the commas first,
	 * which gives 5000.0.
	 */
	private String maxCreditCardPayment;
	/**
	 * Has the same text form as the card limit, so the same comma handling applies before any
	 * numeric comparison.
	 */
	private String maxECheckPayment;
	private String maxDebitCardPayment;
	private String eCheckMerchantId;
	private String eCheckTxCodePrefix;
	private String cCMerchantId;
	private String bankNumber;
	private String numberOfTerminals;
	private String coopNumber;

	public String getMaxCreditCardPayment() {
		return maxCreditCardPayment;
	}

	public void setMaxCreditCardPayment(String maxCreditCardPayment) {
		this.maxCreditCardPayment = maxCreditCardPayment;
	}

	public String getMaxECheckPayment() {
		return maxECheckPayment;
	}

	public void setMaxECheckPayment(String maxECheckPayment) {
		this.maxECheckPayment = maxECheckPayment;
	}

	public void setMaxDebitCardPayment(String maxDebitCardPayment) {
		this.maxDebitCardPayment = maxDebitCardPayment;
	}

	public String getECheckMerchantId() {
		return eCheckMerchantId;
	}

	public void setECheckMerchantId(String eCheckMerchantId) {
		this.eCheckMerchantId = eCheckMerchantId;
	}

	public void setECheckTxCodePrefix(String eCheckTxCodePrefix) {
		this.eCheckTxCodePrefix = eCheckTxCodePrefix;
	}

	public String getCCMerchantId() {
		return cCMerchantId;
	}

	public void setCCMerchantId(String cCMerchantId) {
		this.cCMerchantId = cCMerchantId;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public void setNumberOfTerminals(String numberOfTerminals) {
		this.numberOfTerminals = numberOfTerminals;
	}

	public void setCoopNumber(String coopNumber) {
		this.coopNumber = coopNumber;
	}
}
