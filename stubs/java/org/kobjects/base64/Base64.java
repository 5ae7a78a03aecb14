/*
 * Stand-in for the kobjects Base64 class, which is not served by any registry; called members
 * only, handed on to java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

	/** Decodes base64 text; line breaks in it are skipped. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
