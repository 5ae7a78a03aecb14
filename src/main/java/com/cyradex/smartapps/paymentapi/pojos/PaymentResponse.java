/*
 * Receives the result of a payment call once Gson parses the service's JSON, filling each field
 * from the key in its SerializedName annotation. Fields for a completed payment (approval codes,
 * amounts and card details) sit beside Status, ErrorCode and ErrorMessage, and nothing here checks
 * which set is filled. Setters let an instance also be built by hand.
 */
package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
	@Expose()
	@SerializedName("ApprovalCode")
	private String approvalCode;

	@Expose()
	@SerializedName("ClientReferenceNumber")
	private String clientReferenceNumber;

	/**
	 * Held as a double, so a JSON amount such as 12.34 keeps its fraction when Gson fills the
	 * field directly.
	 */
	@Expose()
	@SerializedName("Amount")
	private double amount;

	@Expose()
	@SerializedName("BillAmount")
	private double billAmount;

	/**
	 * Held as a long, unlike the two amounts. Gson reads it as a whole number, so a JSON value
	 * with a fraction such as 1.5 fails to parse instead of being rounded.
	 */
	@Expose()
	@SerializedName("ConvenienceFee")
	private long convenienceFee;

	@Expose()
	@SerializedName("AuthorizationCode")
	private String authorizationCode;

	@Expose()
	@SerializedName("StatusMessage")
	private String statusMessage;

	/**
	 * Primitive numeric fields default to 0, so a response without StatusCode looks the same as
	 * one that sent 0; the same holds for ErrorCode, ExpiryMonth and ExpiryYear.
	 */
	@Expose()
	@SerializedName("StatusCode")
	private long statusCode;

	@Expose()
	@SerializedName("HostTransactionId")
	private String hostTransactionId;

	@Expose()
	@SerializedName("CustomerAccountNumber")
	private String customerAccountNumber;

	/**
	 * Kept as a string, so leading zeros, as in "0042", survive.
	 */
	@Expose()
	@SerializedName("LastFourDigitsOfCard")
	private String lastFourDigitsOfCard;

	@Expose()
	@SerializedName("CardTypeName")
	private String cardTypeName;

	@Expose()
	@SerializedName("SedcTrackingId")
	private String sedcTrackingId;

	/**
	 * Numeric here but a string in CreditCardInput, so a leading zero is lost: 07 comes back as 7.
	 */
	@Expose()
	@SerializedName("ExpiryMonth")
	private long expiryMonth;

	@Expose()
	@SerializedName("ExpiryYear")
	private long expiryYear;

	@Expose()
	@SerializedName("NameOnCard")
	private String nameOnCard;

	@Expose()
	@SerializedName("Zip")
	private String zip;

	@Expose()
	@SerializedName("ResponseMessage")
	private String responseMessage;

	@Expose()
	@SerializedName("Status")
	private String status;

	/**
	 * errorCode is an int while statusCode is a long, so a code beyond the int range fails to
	 * parse here.
	 */
	@Expose()
	@SerializedName("ErrorCode")
	private int errorCode;

	@Expose()
	@SerializedName("ErrorMessage")
	private String errorMessage;

	public String getApprovalCode() {
		return approvalCode;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public String getClientReferenceNumber() {
		return clientReferenceNumber;
	}

	public void setClientReferenceNumber(String clientReferenceNumber) {
		this.clientReferenceNumber = clientReferenceNumber;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Takes a long, so only whole amounts can be set this way; 25 is widened and stored as 25.0.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public double getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(double billAmount) {
		this.billAmount = billAmount;
	}

	public long getConvenienceFee() {
		return convenienceFee;
	}

	public void setConvenienceFee(long convenienceFee) {
		this.convenienceFee = convenienceFee;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(long statusCode) {
		this.statusCode = statusCode;
	}

	public String getHostTransactionId() {
		return hostTransactionId;
	}

	public void setHostTransactionId(String hostTransactionId) {
		this.hostTransactionId = hostTransactionId;
	}

	public String getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public String getLastFourDigitsOfCard() {
		return lastFourDigitsOfCard;
	}

	public void setLastFourDigitsOfCard(String lastFourDigitsOfCard) {
		this.lastFourDigitsOfCard = lastFourDigitsOfCard;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getSedcTrackingId() {
		return sedcTrackingId;
	}

	public void setSedcTrackingId(String sedcTrackingId) {
		this.sedcTrackingId = sedcTrackingId;
	}

	public long getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(long expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public long getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(long expiryYear) {
		this.expiryYear = expiryYear;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
