/*
 * Plain holder with a getter and a setter for each field, except coopParamMD24, which has only a
 * setter and so can be written but not read back through this class. No value is checked or
 * normalized: account type, country code, routing number and SSN are stored exactly as passed, so
 * any format rule lives with the caller. Because null stands for unset, callers must test for null
 * before calling string methods on a getter's result.
 */
package com.cyradex.smartapps.pojo;

/**
 * An e-check (bank account) profile: the account holder's details and the bank account. Filled
 * from GetPaymentProfiles, from the e-check profile reply, or from what the user entered. Every
 * field is text and null until set.
 */
public class ECheckProfile {

	private String firstName;
	private String lastName;
	private String middleName;
	private String suffix;
	private String companyName;
	private String telephone;
	private String emailAddress;
	/**
	 * Text as given; no date format is enforced here.
	 */
	private String birthDate;
	private String address1;
	private String address2;
	private String city;
	private String state;
	/**
	 * Text, so a leading zero as in "02134" is kept.
	 */
	private String zip;
	/**
	 * "US", "CN" or "MX".
	 */
	private String countryCode;
	private String driverLicNumber;
	private String driverLicState;
	/**
	 * Stored as passed, with or without dashes; nothing here checks its length or its digits.
	 */
	private String profileSSN;
	/**
	 * "C" checking or "S" savings.
	 */
	private String accountType;
	/**
	 * The bank's routing (transit) number.
	 */
	private String bankRouting;
	/**
	 * Text, so leading zeros of the account number survive; a numeric type would drop them.
	 */
	private String bankAcctNumber;
	/**
	 * The co-op parameter MD24 sent with the profile.
	 */
	private String coopParamMD24;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDriverLicNumber() {
		return driverLicNumber;
	}

	public void setDriverLicNumber(String driverLicNumber) {
		this.driverLicNumber = driverLicNumber;
	}

	public String getDriverLicState() {
		return driverLicState;
	}

	public void setDriverLicState(String driverLicState) {
		this.driverLicState = driverLicState;
	}

	public String getProfileSSN() {
		return profileSSN;
	}

	public void setProfileSSN(String profileSSN) {
		this.profileSSN = profileSSN;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getBankRouting() {
		return bankRouting;
	}

	public void setBankRouting(String bankRouting) {
		this.bankRouting = bankRouting;
	}

	/**
	 * Returns the stored text itself, with all its digits; nothing is masked here.
	 */
	public String getBankAcctNumber() {
		return bankAcctNumber;
	}

	public void setBankAcctNumber(String bankAcctNumber) {
		this.bankAcctNumber = bankAcctNumber;
	}

	/**
	 * Overwrites any earlier value; passing null makes the field unset again, as it was before any
	 * setter ran.
	 */
	public void setCoopParamMD24(String coopParamMD24) {
		this.coopParamMD24 = coopParamMD24;
	}
}
