package com.cyradex.smartapps.util;

/**
 * Checks of the card fields the card screens share: the card number against its type, and the
 * billing zip.
 */
public class CreditCardValidator {

	private static final int VISA = 1;
	private static final int MASTER = 2;
	private static final int DISCOVER = 3;
	private static final int AMERICAN = 4;

	/**
	 * True when the number fits the card type (1 Visa, 2 MasterCard, 3 Discover, 4 American
	 * Express) by length and prefix, and passes the Luhn check digit. Visa is 13 to 16 digits
	 * starting with 4, MasterCard 16 digits starting 51 to 55, Discover 16 digits starting 6011,
	 * American Express 15 digits starting 34 or 37. Anything but digits, and any other type, fails.
	 */
	public boolean validateCreditCard(String cardNo, int cardType) {
		// The digits-only check comes first, so the prefix parse and the Luhn loop only ever see
		// '0' to '9'. An empty string fails here.
		if (cardNo == null || !cardNo.matches("[0-9]+"))
			return false;
		boolean typeMatches = false;
		switch (cardType) {
		case VISA:
			typeMatches = cardNo.length() >= 13 && cardNo.length() <= 16 && cardNo.startsWith("4");
			break;
		case MASTER:
			if (cardNo.length() == 16) {
				// This parse cannot throw: the number is all digits and 16 long at this point.
				int prefix = Integer.parseInt(cardNo.substring(0, 2));
				typeMatches = prefix >= 51 && prefix <= 55;
			}
			break;
		case DISCOVER:
			typeMatches = cardNo.length() == 16 && cardNo.startsWith("6011");
			break;
		case AMERICAN:
			typeMatches = cardNo.length() == 15 && (cardNo.startsWith("34") || cardNo.startsWith("37"));
			break;
		default:
			break;
		}
		// An unknown type leaves typeMatches false. The Luhn sum is then not computed.
		return typeMatches && passesLuhn(cardNo);
	}

	/**
	 * Null when the zip is valid, otherwise the message to show. The first part is required and
	 * must be 5 characters, not "00000" nor starting "000"; a non-empty second part must make 9
	 * characters with the first.
	 */
	public String validateZip(String zip1, String zip2) {
		if (zip1 == null || zip1.trim().length() == 0)
			return "Billing Zip: The required field is empty.";
		zip1 = zip1.trim();
		zip2 = zip2 == null ? "" : zip2.trim();
		// With the first part fixed at 5 characters, a non-empty second part must be exactly 4
		// long.
		if (zip1.length() != 5 || zip1.startsWith("000")
				|| (zip2.length() > 0 && (zip1 + zip2).length() != 9))
			return "Billing Zip: Invalid zip format.";
		return null;
	}

	/**
	 * Luhn: from the right, every second digit is doubled (less 9 when over 9); the sum must end
	 * in 0. For example 4111111111111111 passes.
	 */
	private boolean passesLuhn(String cardNo) {
		int sum = 0;
		// Starts false so the rightmost (check) digit is added as it is. A doubled 7 gives 14,
		// which counts as 5.
		boolean doubleIt = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int digit = cardNo.charAt(i) - '0';
			if (doubleIt) {
				digit = digit * 2;
				if (digit > 9)
					digit = digit - 9;
			}
			sum = sum + digit;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}
}
