package com.cyradex.smartapps.util;

/**
 * Checks of the e-check profile fields not made on the screen itself: the zip.
 */
public class ECheckValidator {

	/**
	 * Null when the zip is valid, otherwise the message to show. The first part is required and
	 * must be 5 characters, not "00000" nor starting "000"; a non-empty second part must make 9
	 * characters with the first.
	 */
	public String validateZip(String zip1, String zip2) {
		if (zip1 == null || zip1.trim().length() == 0)
			return "Zip: The required field is empty.";
		zip1 = zip1.trim();
		// A null second part counts as empty, so a 5-character first part alone passes.
		zip2 = zip2 == null ? "" : zip2.trim();
		// The second part must be exactly 4 characters when it is given.
		if (zip1.length() != 5 || zip1.startsWith("000")
				|| (zip2.length() > 0 && (zip1 + zip2).length() != 9))
			return "Zip: Invalid zip format.";
		return null;
	}
}
