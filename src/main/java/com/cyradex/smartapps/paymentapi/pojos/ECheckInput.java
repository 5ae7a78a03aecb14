/*
 * Plain carrier of the e-check request: callers fill it only through setters, and Gson reads the
 * private fields directly when the body is written, so each JSON key comes from its
 * @SerializedName, not from the field name. With a default Gson, as RetrofitAPI creates, @Expose
 * has no effect, unset String fields and a null Accounts list are left out of the JSON, and the
 * double and boolean fields are always written, as 0.0 or false when never set. Only updateProfile
 * can be read back.
 */
package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the payment gateway's e-check sale (PaymentAPI.makeECPayment): the payment, the accounts
 * it pays, and the bank account with its holder. Keys shared with CreditCardInput are named alike.
 */
public class ECheckInput {
	@Expose()
	@SerializedName("UniqueId")
	private String uniqueId;

	@Expose()
	@SerializedName("DeviceType")
	private String deviceType;

	/**
	 * Written as a JSON number, e.g. 25.5; it is still sent as 0.0 when never set.
	 */
	@Expose()
	@SerializedName("BillAmount")
	private double billAmount;

	@Expose()
	@SerializedName("CustomerAccountNumber")
	private String customerAccountNumber;

	/**
	 * Sent as its own number beside BillAmount; nothing here adds the two together.
	 */
	@Expose()
	@SerializedName("ConvenienceFee")
	private double convenienceFee;

	/**
	 * Gson writes the key IsInvoicePayment from the annotation, not from the field's is-prefixed
	 * name; it is false unless set.
	 */
	@Expose()
	@SerializedName("IsInvoicePayment")
	private boolean isInvoicePayment;

	/**
	 * Starts null, so the Accounts key is absent until setAccounts gives a list; an empty list is
	 * written as [].
	 */
	@Expose()
	@SerializedName("Accounts")
	private List<AccountForPayment> accounts = null;

	/**
	 * Text, so whatever date format the caller builds is sent unchanged; nothing here checks it.
	 */
	@Expose()
	@SerializedName("PaymentDate")
	private String paymentDate;

	/**
	 * Kept as text, like the routing number, so leading zeros survive; as a number, "0012345"
	 * would lose its zeros.
	 */
	@Expose()
	@SerializedName("BankAccountNumber")
	private String bankAccountNumber;

	@Expose()
	@SerializedName("BankRoutingNumber")
	private String bankRoutingNumber;

	/**
	 * "0" checking, "1" savings.
	 */
	@Expose()
	@SerializedName("AccountType")
	private String accountType;

	@Expose()
	@SerializedName("FirstName")
	private String firstName;

	@Expose()
	@SerializedName("LastName")
	private String lastName;

	@Expose()
	@SerializedName("MiddleName")
	private String middleName;

	@Expose()
	@SerializedName("Suffix")
	private String suffix;

	@Expose()
	@SerializedName("CompanyName")
	private String companyName;

	@Expose()
	@SerializedName("PhoneNumber")
	private String phoneNumber;

	@Expose()
	@SerializedName("Email")
	private String email;

	@Expose()
	@SerializedName("Address1")
	private String address1;

	@Expose()
	@SerializedName("Address2")
	private String address2;

	@Expose()
	@SerializedName("City")
	private String city;

	@Expose()
	@SerializedName("State")
	private String state;

	@Expose()
	@SerializedName("ZipCode")
	private String zipCode;

	@Expose()
	@SerializedName("ZipCodeExt")
	private String zipCodeExt;

	@Expose()
	@SerializedName("CountryCode")
	private String countryCode;

	@Expose()
	@SerializedName("BirthDate")
	private String birthDate;

	@Expose()
	@SerializedName("LicIDNum")
	private String licIDNum;

	@Expose()
	@SerializedName("LicState")
	private String licState;

	/**
	 * Formatted 123-45-6789, or empty.
	 */
	@Expose()
	@SerializedName("SSN")
	private String sSN;

	/**
	 * Defaults to false; isUpdateProfile lets the caller read this back after the body is built.
	 */
	@Expose()
	@SerializedName("UpdateProfile")
	private boolean updateProfile;

	@Expose()
	@SerializedName("ECheckMerchantId")
	private String eCheckMerchantId;

	@Expose()
	@SerializedName("CallBackHeader")
	private String callBackHeader;

	@Expose()
	@SerializedName("ConvenienceFlag")
	private boolean convenienceFlag;

	/**
	 * The JSON key is TaxIncludedInBillAmount, as in CreditCardInput.
	 */
	@Expose()
	@SerializedName("TaxIncludedInBillAmount")
	private String taxAmount;

	@Expose()
	@SerializedName("SSLEnabled")
	private boolean sSLEnabled;

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setBillAmount(double billAmount) {
		this.billAmount = billAmount;
	}

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public void setConvenienceFee(double convenienceFee) {
		this.convenienceFee = convenienceFee;
	}

	public void setIsInvoicePayment(boolean isInvoicePayment) {
		this.isInvoicePayment = isInvoicePayment;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so items added to that list before the
	 * body is written still appear in it.
	 */
	public void setAccounts(List<AccountForPayment> accounts) {
		this.accounts = accounts;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	public void setBankRoutingNumber(String bankRoutingNumber) {
		this.bankRoutingNumber = bankRoutingNumber;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setZipCodeExt(String zipCodeExt) {
		this.zipCodeExt = zipCodeExt;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setLicIDNum(String licIDNum) {
		this.licIDNum = licIDNum;
	}

	public void setLicState(String licState) {
		this.licState = licState;
	}

	public void setSSN(String sSN) {
		this.sSN = sSN;
	}

	public boolean isUpdateProfile() {
		return updateProfile;
	}

	public void setUpdateProfile(boolean updateProfile) {
		this.updateProfile = updateProfile;
	}

	public void setECheckMerchantId(String eCheckMerchantId) {
		this.eCheckMerchantId = eCheckMerchantId;
	}

	public void setCallBackHeader(String callBackHeader) {
		this.callBackHeader = callBackHeader;
	}

	public void setConvenienceFlag(boolean convenienceFlag) {
		this.convenienceFlag = convenienceFlag;
	}

	/**
	 * Text, so it is written as a JSON string such as "1.25", unlike the numeric BillAmount; null
	 * leaves the key out.
	 */
	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	/**
	 * Like the other boolean setters, the value set here is always written, because a boolean has
	 * no unset state.
	 */
	public void setSSLEnabled(boolean sSLEnabled) {
		this.sSLEnabled = sSLEnabled;
	}
}
