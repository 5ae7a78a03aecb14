/*
 * Holds one card payment request that Gson turns into JSON, with each key taken from the field's
 * SerializedName annotation, not its Java name. The caller fills it through the setters and hands
 * it to a Gson instance. Nothing here validates or formats the values, so amounts, dates and card
 * data go out exactly as set.
 */
package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditCardInput {
	/**
	 * Expose only matters to a Gson built with excludeFieldsWithoutExposeAnnotation; a default
	 * Gson writes every non-transient field anyway. A new field needs both annotations to behave
	 * the same under either setup.
	 */
	@Expose()
	@SerializedName("UniqueId")
	private String uniqueId;

	@Expose()
	@SerializedName("DeviceType")
	private String deviceType;

	/**
	 * Gson writes doubles in Java's own form, so an amount set to 100 goes out as 100.0.
	 */
	@Expose()
	@SerializedName("BillAmount")
	private double billAmount;

	@Expose()
	@SerializedName("CustomerAccountNumber")
	private String customerAccountNumber;

	@Expose()
	@SerializedName("ConvenienceFee")
	private double convenienceFee;

	/**
	 * Gson reads the field by reflection, so the key comes from the annotation, and the getter
	 * name isIsInvoicePayment has no effect on the JSON.
	 */
	@Expose()
	@SerializedName("IsInvoicePayment")
	private boolean isInvoicePayment;

	/**
	 * Starts null, and a default Gson omits null fields, so the Accounts key is absent until
	 * setAccounts supplies a list; an empty list is written as [].
	 */
	@Expose()
	@SerializedName("Accounts")
	private List<AccountForPayment> accounts = null;

	/**
	 * Sent as plain text in whatever date format the caller sets.
	 */
	@Expose()
	@SerializedName("PaymentDate")
	private String paymentDate;

	@Expose()
	@SerializedName("NameOnCard")
	private String nameOnCard;

	@Expose()
	@SerializedName("CardAccountNumber")
	private String cardAccountNumber;

	@Expose()
	@SerializedName("ExpiryMonth")
	private String expiryMonth;

	@Expose()
	@SerializedName("ExpiryYear")
	private String expiryYear;

	@Expose()
	@SerializedName("Cvv")
	private String cvv;

	@Expose()
	@SerializedName("Street")
	private String street;

	@Expose()
	@SerializedName("Zip")
	private String zip;

	@Expose()
	@SerializedName("City")
	private String city;

	@Expose()
	@SerializedName("State")
	private String state;

	@Expose()
	@SerializedName("UpdateProfile")
	private boolean updateProfile;

	/**
	 * The Java name starts with a lower-case c, but the key written is CCMerchantID, as given in
	 * the annotation.
	 */
	@Expose()
	@SerializedName("CCMerchantID")
	private String cCMerchantID;

	@Expose()
	@SerializedName("CallBackHeader")
	private String callBackHeader;

	@Expose()
	@SerializedName("ConvenienceFlag")
	private boolean convenienceFlag;

	/**
	 * The key TaxIncludedInBillAmount differs from the field and accessor name taxAmount, so a
	 * search for one will not find the other; the value is a string, not a number.
	 */
	@Expose()
	@SerializedName("TaxIncludedInBillAmount")
	private String taxAmount;

	/**
	 * Written as SSLEnabled. A primitive boolean left unset goes out as false rather than being
	 * omitted.
	 */
	@Expose()
	@SerializedName("SSLEnabled")
	private boolean sSLEnabled;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public double getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(double billAmount) {
		this.billAmount = billAmount;
	}

	public String getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public double getConvenienceFee() {
		return convenienceFee;
	}

	public void setConvenienceFee(double convenienceFee) {
		this.convenienceFee = convenienceFee;
	}

	public boolean isIsInvoicePayment() {
		return isInvoicePayment;
	}

	public void setIsInvoicePayment(boolean isInvoicePayment) {
		this.isInvoicePayment = isInvoicePayment;
	}

	public List<AccountForPayment> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<AccountForPayment> accounts) {
		this.accounts = accounts;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getCardAccountNumber() {
		return cardAccountNumber;
	}

	public void setCardAccountNumber(String cardAccountNumber) {
		this.cardAccountNumber = cardAccountNumber;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isUpdateProfile() {
		return updateProfile;
	}

	public void setUpdateProfile(boolean updateProfile) {
		this.updateProfile = updateProfile;
	}

	public String getCCMerchantID() {
		return cCMerchantID;
	}

	public void setCCMerchantID(String cCMerchantID) {
		this.cCMerchantID = cCMerchantID;
	}

	public String getCallBackHeader() {
		return callBackHeader;
	}

	public void setCallBackHeader(String callBackHeader) {
		this.callBackHeader = callBackHeader;
	}

	public boolean isConvenienceFlag() {
		return convenienceFlag;
	}

	public void setConvenienceFlag(boolean convenienceFlag) {
		this.convenienceFlag = convenienceFlag;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public boolean isSSLEnabled() {
		return sSLEnabled;
	}

	public void setSSLEnabled(boolean sSLEnabled) {
		this.sSLEnabled = sSLEnabled;
	}

}
