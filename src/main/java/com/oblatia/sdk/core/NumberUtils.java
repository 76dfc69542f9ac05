package com.oblatia.sdk.core;

/**
 * Number text helpers: lenient int parsing (bad text reads as 0) and a decimal-number check.
 */
public class NumberUtils {

    public static int toInt(String text) {
        return StringUtils.parseInt(text);
    }

    /** A plain decimal number such as "12", "-3" or "9.90". */
    public static boolean isNumeric(String text) {
        return StringUtils.isNumber(text);
    }
}
