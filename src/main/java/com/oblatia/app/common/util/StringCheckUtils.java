package com.oblatia.app.common.util;

/**
 * Checks and display formats for texts, counts and prices.
 */
public class StringCheckUtils {

    public static boolean isEmpty(String s) {
        return StringUtil.isEmptyOrNull(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtil.isBlank(s);
    }

    /** A search word is empty when it holds only blanks. */
    public static boolean isEmptyWord(String s) {
        return isBlank(s);
    }

    public static boolean isNumeric(String s) {
        return StringUtil.isNumeric(s);
    }

    /** The first maxLength characters (code points) of the text. */
    public static String truncateText(String s, int maxLength) {
        if (s == null || s.codePointCount(0, s.length()) <= maxLength) {
            return s;
        }
        return s.substring(0, s.offsetByCodePoints(0, maxLength));
    }

    /** A response body is usable when it is there and, for text, not empty. */
    public static boolean isValid(Object body) {
        if (body == null) {
            return false;
        }
        return !(body instanceof CharSequence) || ((CharSequence) body).length() > 0;
    }

    /** Display length: a Chinese (non-ASCII) character counts two, others one. */
    public static int getLength(String s) {
        return MiscUtils.getDisplayLength(s);
    }

    public static String formatCount(long count) {
        return StringUtil.formatTenThousand(count);
    }

    public static String formatCount(String count) {
        return StringUtil.formatTenThousand(count);
    }

    /** Prices keep at most two decimals, trailing zeros dropped. */
    public static String formatPrice(String price) {
        return StringUtil.formatDecimal(price);
    }

    public static String formatNumber(String number) {
        return StringUtil.formatDecimal(number);
    }

    public static String formatDecimal(String number) {
        return StringUtil.formatDecimal(number);
    }

    public static String format(String number) {
        return StringUtil.formatDecimal(number);
    }

    /** The official name that users may not take as a nickname. */
    public static String getAppBrandName() {
        return "官方";
    }
}
