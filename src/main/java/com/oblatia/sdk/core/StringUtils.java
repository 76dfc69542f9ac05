/*
 * Static helpers that mostly treat null input as empty rather than throwing: checks then answer
 * false (or true for the blank tests), and conversions answer "" or 0. Many methods are aliases
 * that forward to a single implementation, so changing isEqual, concat, parseInt or isEmpty
 * changes all their aliases too. The compiled patterns are shared, immutable and reused across
 * calls.
 */
package com.oblatia.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app: null/blank checks, concatenation, joins and lenient
 * number parsing (a bad or missing number reads as 0).
 */
public class StringUtils {

    /**
     * An optional minus, digits, then an optional fraction with at least one digit after the
     * point. So "1." and ".5" fail, and exponents and a plus sign are not accepted.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");
    /**
     * Two lookaheads require a digit and an ASCII letter somewhere in the text, and the body
     * allows only those characters. So "abc123" passes, while "abc" and "ab_1" fail.
     */
    private static final Pattern LETTER_AND_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /** Empty, blank, or the text "null" (as servers send it). */
    public static boolean isNull(CharSequence str) {
        // isBlank runs first, so str is non-null when toString is called; " NULL " with spaces
        // also counts.
        return isBlank(str) || "null".equalsIgnoreCase(str.toString().trim());
    }

    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Character.isWhitespace does not treat the non-breaking space U+00A0 as whitespace, so
        // text made of it is not blank.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean containsBlank(String str) {
        return containsWhitespace(str);
    }

    public static boolean hasWhitespace(String str) {
        return containsWhitespace(str);
    }

    public static boolean containsWhitespace(String str) {
        // Null holds no whitespace here, whereas isBlank treats null as blank.
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEqual(String a, String b) {
        // Null equals only null.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isSameIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean startsWith(String str, String prefix) {
        // startsWith, endsWith and contains give false for any null argument, even when both are
        // null.
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean endsWith(String str, String suffix) {
        return str != null && suffix != null && str.endsWith(suffix);
    }

    public static boolean contains(String str, String part) {
        return str != null && part != null && str.contains(part);
    }

    /** Appends every part as String.valueOf does. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // StringBuilder.append(Object) writes "null" for a null part; a null array gives
                // "".
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String buildString(Object... parts) {
        return concat(parts);
    }

    public static String format(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    /** Joins the items with the separator between them. */
    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    // The separator goes before every item but the first, so {1, 2, 3} with ","
                    // gives "1,2,3". A null separator is appended as the text "null".
                    sb.append(separator);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    public static String joinPath(Object dir, String name) {
        // A null dir becomes "null". The separator is added only when dir does not already end in
        // File.separator, so "a/" and "a" with name "b" both give "a/b" on a "/" system.
        String d = String.valueOf(dir);
        return d.endsWith(File.separator) ? d + name : d + File.separator + name;
    }

    /** Splits at each plain (not regex) occurrence of the separator. */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        // Without this guard, an empty separator matches at every index and from never advances,
        // so the loop would never end.
        if (isEmpty(separator)) {
            return new String[]{str};
        }
        List<String> out = new ArrayList<>();
        int from = 0;
        int at;
        while ((at = str.indexOf(separator, from)) >= 0) {
            out.add(str.substring(from, at));
            // Steps past the separator. Adjacent separators yield empty pieces, so "a,,b" with ","
            // gives [a, "", b], and a trailing separator adds a final "".
            from = at + separator.length();
        }
        out.add(str.substring(from));
        return out.toArray(new String[0]);
    }

    public static String pad(String str, int length, char padChar) {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        // Pads on the right only. Text already at or past length is returned unchanged, and a zero
        // or negative length pads nothing.
        while (sb.length() < length) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** Blank or "null" text becomes "", anything else is trimmed. */
    public static String normalize(String str) {
        // isNull accepts null, so null also yields "".
        return isNull(str) ? "" : str.trim();
    }

    public static String getString(String str) {
        return nullToEmpty(str);
    }

    public static String valueOf(Object obj) {
        return String.valueOf(obj);
    }

    public static String valueOf(Object obj, String defValue) {
        return obj == null ? defValue : String.valueOf(obj);
    }

    public static String toStringValue(Object obj) {
        return String.valueOf(obj);
    }

    public static String longToString(long value) {
        return String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String getUserId(Object userId) {
        // Unlike valueOf(Object), null becomes "" instead of "null".
        return userId == null ? "" : String.valueOf(userId);
    }

    public static int toInt(String str) {
        return parseInt(str);
    }

    public static int parseInt(String str) {
        if (isBlank(str)) {
            return 0;
        }
        try {
            // Integer.parseInt rejects decimals and out-of-range values, so the Double path
            // handles them. "12.9" gives 12 (truncated), "1e3" gives 1000, and "3000000000"
            // becomes Integer.MAX_VALUE through the narrowing cast.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long toLong(String str) {
        return parseLong(str);
    }

    public static long parseLong(String str) {
        if (isBlank(str)) {
            return 0L;
        }
        try {
            // Same fallback as parseInt: the cast to long truncates "7.5" to 7, and values past
            // the long range clamp to its bounds.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float parseFloat(String str) {
        if (isBlank(str)) {
            return 0f;
        }
        try {
            // Float.parseFloat already accepts decimals and exponents. "NaN" and "Infinity" parse
            // to those float values rather than to 0.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Reads an int from a value of any type (a Number or its text); 0 when it is none. */
    public static int getInt(Object value) {
        if (value instanceof Number) {
            // A Double of 2.7 truncates to 2 through intValue. Any other object goes through its
            // text, so "2.7" also gives 2.
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(String.valueOf(value));
    }

    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any number whose int value is non-zero is true, so 0.5 is false because intValue
            // truncates it to 0.
            return ((Number) value).intValue() != 0;
        }
        // After trimming, the text must be exactly "true" in any case, or "1"; "yes" and "2" give
        // false.
        return value != null && ("true".equalsIgnoreCase(String.valueOf(value).trim())
                || "1".equals(String.valueOf(value).trim()));
    }

    public static boolean isNumber(String str) {
        // Trims first, so " 12 " counts as a number, while isNumeric below rejects it.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * Digits only, with no sign, point or spaces. Character.isDigit also accepts non-ASCII digits,
     * such as Arabic-Indic ones.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Letters and digits only, with at least one of each. */
    public static boolean isLetterAndDigit(String str) {
        return str != null && LETTER_AND_DIGIT.matcher(str).matches();
    }

    /** 6 to 16 characters, letters and digits mixed, no whitespace. */
    public static boolean isValidPassword(String str) {
        // Checks the length bounds first, then isLetterAndDigit, which excludes whitespace and
        // symbols. So "abc123" passes and "abcdef" fails.
        return str != null && str.length() >= 6 && str.length() <= 16 && isLetterAndDigit(str);
    }

    public static boolean isValidUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    public static boolean copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            // Replaces the whole primary clip with one plain-text item labelled "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            LogUtil.e("StringUtils", "copyToClipboard: " + e.getMessage());
            return false;
        }
    }

    public static void log(String message) {
        LogUtil.d("StringUtils", message);
    }
}
