package com.cyradex.smartapps.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave more than the given number of digits after the decimal point,
 * for example more than two in an amount field.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final int digitsAfterZero;

	public DecimalDigitsInputFilter(int digitsAfterZero) {
		this.digitsAfterZero = digitsAfterZero;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The field's text as it would be after this edit: the part before the replaced range, the
		// new characters, then the rest.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length()).toString();
		int dot = result.indexOf('.');
		// Counts the characters after the first dot. With 2 allowed, "12.34" passes and "12.345"
		// is refused. Text without a dot is never limited.
		if (dot >= 0 && result.length() - dot - 1 > digitsAfterZero) {
			// Keeps the field as it was.
			return dest.subSequence(dstart, dend);
		}
		// Null accepts the edit as typed.
		return null;
	}
}
