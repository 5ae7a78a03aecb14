package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the payment gateway's profile update (PaymentAPI.updateProfile): the card to store as
 * the customer's card profile.
 */
public class CCInputForUpdate {

	/**
	 * The member number zero-padded to eight digits, sometimes followed by an account suffix.
	 */
	@Expose()
	@SerializedName("CustomerAccountNumber")
	private String customerAccountNumber;

	/**
	 * Gson's default settings leave null strings out of the JSON, so unset name, card or address
	 * fields are not sent.
	 */
	@Expose()
	@SerializedName("NameOnCard")
	private String nameOnCard;

	@Expose()
	@SerializedName("CardAccountNumber")
	private String cardAccountNumber;

	/**
	 * Sent as numbers here, while CreditCardInput sends the expiry as strings. The year has two
	 * digits, e.g. 27.
	 */
	@Expose()
	@SerializedName("ExpiryMonth")
	private long expiryMonth;

	/**
	 * The long fields are always written, so an unset month or year goes out as 0.
	 */
	@Expose()
	@SerializedName("ExpiryYear")
	private long expiryYear;

	/**
	 * Two-letter code from PaymentCalls.getCardTypeInString: "VI", "MC", "DI" or "AX".
	 */
	@Expose()
	@SerializedName("CardType")
	private String cardType;

	/**
	 * The key here is Street, while ECheckInput sends the street line as Address1.
	 */
	@Expose()
	@SerializedName("Street")
	private String street;

	@Expose()
	@SerializedName("City")
	private String city;

	@Expose()
	@SerializedName("State")
	private String state;

	@Expose()
	@SerializedName("Zip")
	private String zip;

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void setCardAccountNumber(String cardAccountNumber) {
		this.cardAccountNumber = cardAccountNumber;
	}

	public void setExpiryMonth(long expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public void setExpiryYear(long expiryYear) {
		this.expiryYear = expiryYear;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
