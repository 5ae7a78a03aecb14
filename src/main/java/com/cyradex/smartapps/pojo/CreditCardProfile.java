package com.cyradex.smartapps.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A credit card profile. The payment gateway's profile call (PaymentAPI.getCCProfile) fills it
 * through Gson; the profile screens fill it from the SOAP profile reply or from what the user
 * entered. The gateway sends a Token (the stored card, masked or not) and usually no card number;
 * a card entered in the app has a CardAccountNumber instead.
 */
public class CreditCardProfile {

	@Expose()
	@SerializedName("Token")
	private String token;

	@Expose()
	@SerializedName("CardAccountNumber")
	private String cardNumber;

	/**
	 * Name, ZIP and CVV start as empty strings, while token and number start as null. Test the
	 * latter for null before use.
	 */
	@Expose()
	@SerializedName("NameOnCard")
	private String cardName = "";

	/**
	 * 1 Visa, 2 MasterCard, 3 Discover, 4 American Express; 0 when unknown.
	 */
	@Expose()
	@SerializedName("CardType")
	private int cardType;

	/**
	 * A missing ExpiryMonth or ExpiryYear key leaves the value at 0, since Gson keeps a field's
	 * default for absent keys.
	 */
	@Expose()
	@SerializedName("ExpiryMonth")
	private int cardExpMonth;

	/**
	 * Two digits, e.g. 27 for 2027.
	 */
	@Expose()
	@SerializedName("ExpiryYear")
	private int cardExpYear;

	/**
	 * Five or nine digits, without a dash.
	 */
	@Expose()
	@SerializedName("Zip")
	private String cardZIP = "";

	/**
	 * Never null, so callers may test isEmpty() directly; the text "null" also means none.
	 */
	@Expose()
	@SerializedName("Cvv")
	private String CVV = "";

	/**
	 * Set by the app, not sent by the server: true when the gateway returned a token or a number.
	 */
	private transient boolean hasProfile;

	/**
	 * Set by the app when the user changed the loaded profile; the name keeps the spelling the
	 * callers use.
	 */
	private transient boolean pfofleChanged;

	/**
	 * As a transient field, Gson neither reads nor writes it, like hasProfile and pfofleChanged.
	 * It changes only through setOld_token.
	 */
	private transient String old_token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public int getCardType() {
		return cardType;
	}

	/**
	 * Stored as given with no range check. Only 1 to 4 name a card type.
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getCardExpMonth() {
		return cardExpMonth;
	}

	public void setCardExpMonth(int cardExpMonth) {
		this.cardExpMonth = cardExpMonth;
	}

	public int getCardExpYear() {
		return cardExpYear;
	}

	/**
	 * Pass the two-digit year, e.g. 27. A four-digit 2027 would not follow the field's rule.
	 */
	public void setCardExpYear(int cardExpYear) {
		this.cardExpYear = cardExpYear;
	}

	public String getCardZIP() {
		return cardZIP;
	}

	public void setCardZIP(String cardZIP) {
		this.cardZIP = cardZIP;
	}

	public String getCVV() {
		return CVV;
	}

	public void setCVV(String CVV) {
		this.CVV = CVV;
	}

	public boolean isHasProfile() {
		return hasProfile;
	}

	public void setHasProfile(boolean hasProfile) {
		this.hasProfile = hasProfile;
	}

	public boolean isPfofleChanged() {
		return pfofleChanged;
	}

	public void setPfofleChanged(boolean pfofleChanged) {
		this.pfofleChanged = pfofleChanged;
	}

	public void setOld_token(String old_token) {
		this.old_token = old_token;
	}
}
