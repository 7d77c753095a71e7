package com.syrevel.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An amount of money in an EditText: digits and one decimal point, with at most two digits after
 * it. Input that would break that is refused.
 */
public class MoneyValueFilter implements InputFilter {

	private static final int DECIMAL_DIGITS = 2;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.matches("\\d*(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
			return null;
		}
		return dest.subSequence(dstart, dend);
	}
}
