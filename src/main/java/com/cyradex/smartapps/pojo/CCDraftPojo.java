package com.cyradex.smartapps.pojo;

import android.content.Context;

/**
 * Shared card draft values for the process: the draft settings from GetCreditCardDraftDetails and
 * the card of the existing draft (from the card profile). Text fields are null until set.
 */
public class CCDraftPojo
{
	/**
	 * The one instance for the process. Its values persist until a setter replaces them or the
	 * process ends.
	 */
	private static CCDraftPojo ccDraftPojo=null;
	private Context context=null;
	private String creditCardName;
	private String creditCardNumber;
	/**
	 * The card type number as text: "1" Visa to "4" American Express.
	 */
	private String creditCardType;
	private String expMonth;
	/**
	 * Two digits, e.g. "27".
	 */
	private String expYear;
	private String zipCode;
	private String cvvCode;
	/**
	 * Non-empty when the customer already has a card draft.
	 */
	private String draftCode;
	private String cycle;
	/**
	 * False until set.
	 */
	private boolean draftDateEnable;

	/**
	 * The instance is created once; later contexts are ignored.
	 */
	public static CCDraftPojo getCcDraftPojo(Context context)
	{
		if(ccDraftPojo==null)
			ccDraftPojo=new CCDraftPojo(context);
		return ccDraftPojo;
	}
	/**
	 * Private, so getCcDraftPojo is the only way to obtain an instance.
	 */
	private CCDraftPojo(Context context)
	{
		this.context=context;
	}

	public String getCreditCardName() {
		return creditCardName;
	}

	public void setCreditCardName(String creditCardName) {
		this.creditCardName = creditCardName;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public String getCreditCardType() {
		return creditCardType;
	}

	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	public String getExpMonth() {
		return expMonth;
	}

	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	public String getExpYear() {
		return expYear;
	}

	/**
	 * Stored as text, so a value such as "05" keeps its leading zero. Comparing it with a number
	 * requires a parse first.
	 */
	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCvvCode() {
		return cvvCode;
	}

	public String getDraftCode() {
		return draftCode;
	}

	/**
	 * Null or empty means the customer has no existing draft. Test for both before using the
	 * value.
	 */
	public void setDraftCode(String draftCode) {
		this.draftCode = draftCode;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public boolean isDraftDateEnable() {
		return draftDateEnable;
	}

	public void setDraftDateEnable(boolean draftDateEnable) {
		this.draftDateEnable = draftDateEnable;
	}
}
