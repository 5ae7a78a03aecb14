/*
 * Stand-in for the ksoap2 class of the same name, which is not served by any registry: a small
 * SOAP 1.1 client, called members only.
 */
package org.custom.ksoap2.serialization;

/**
 * The text of the result element of a response, already unescaped.
 */
public class SoapPrimitive {

	private final String text;

	SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
