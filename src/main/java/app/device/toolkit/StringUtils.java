/*
 * Every parse helper returns 0 for null or malformed text, so 0 can't be told apart from bad
 * input; the parseX methods and formatPrice only forward to toX and formatNumber.
 */
package app.device.toolkit;

import java.math.BigDecimal;

/**
 * Null-safe string tests and number parsing that gives 0 instead of throwing.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Same test as isNotEmpty, so whitespace-only text such as "  " counts as text.
     */
    public static boolean hasText(CharSequence s) {
        return isNotEmpty(s);
    }

    /**
     * The text itself, or "" for null.
     */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }

    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Only whole numbers in long range parse: "1.5" or "9223372036854775808" gives 0.
     */
    public static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0d;
        }
    }

    public static double parseDouble(String s) {
        return toDouble(s);
    }

    public static float parseFloat(String s) {
        return toFloat(s);
    }

    public static long parseLong(String s) {
        return toLong(s);
    }

    /**
     * The number without trailing zeros: 12.0 gives "12", 9.90 gives "9.9".
     */
    public static String formatNumber(double value) {
        // toPlainString avoids exponent form, so 1.0E7 gives "10000000"; NaN or infinity throws
        // NumberFormatException from BigDecimal.valueOf.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(double value) {
        return formatNumber(value);
    }
}
