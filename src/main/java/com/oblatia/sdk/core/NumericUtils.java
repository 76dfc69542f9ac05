package com.oblatia.sdk.core;

import android.text.TextUtils;

/**
 * Number checks of text values.
 */
public class NumericUtils {

    /** True for a whole number written in digits, with an optional leading minus. */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' && text.length() > 1 ? 1 : 0;
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
