package com.zenvovio.retailplus.net;

import java.math.BigDecimal;

/**
 * Number text for scores, rates and prices: at most two decimals, no trailing zeros
 * ("12.50" gives "12.5", "3.00" gives "3"). Text that is not a number is returned as it is.
 */
public class DivideUtil {

    public static String divide(String value) {
        if (value == null || value.trim().length() == 0) {
            return "0";
        }
        try {
            BigDecimal number = new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal plain = number.stripTrailingZeros();
            return plain.signum() == 0 ? "0" : plain.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String divide(double value) {
        return divide(String.valueOf(value));
    }

    /** The same format for a price or amount. */
    public static String replace(String value) {
        return divide(value);
    }

    public static String replace(double value) {
        return divide(value);
    }
}
