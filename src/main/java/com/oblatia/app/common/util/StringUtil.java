package com.oblatia.app.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers shared by the modules: emptiness and format checks, number parsing and display,
 * and safe reads from JSON objects.
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Empty, or the text "null" that servers send for a missing value. */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        if (isEmpty(a)) {
            return isEmpty(b);
        }
        return a.equals(b);
    }

    /** True for Boolean.TRUE and for the texts "true" and "1". */
    public static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return false;
        }
        String s = value.toString().trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static boolean isDigitsOnly(String s) {
        return s != null && DIGITS.matcher(s).matches();
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isQqNumber(String s) {
        return s != null && QQ.matcher(s.trim()).matches();
    }

    public static boolean isVerifyCode(String s) {
        return s != null && VERIFY_CODE.matcher(s.trim()).matches();
    }

    /** An account must be a phone number or an e-mail address. */
    public static boolean isInvalidAccount(String account) {
        return !isPhoneNumber(account) && !isEmail(account);
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long parseLong(String s) {
        return toLong(s);
    }

    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float toFloatOrZero(String s) {
        return toFloat(s);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /** Counts from ten thousand up are shown in units of 万 with one decimal, e.g. 12345 as 1.2万. */
    public static String formatTenThousand(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal value = new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        String text = value.stripTrailingZeros().toPlainString();
        return text + "万";
    }

    public static String formatTenThousand(String count) {
        return formatTenThousand(toLong(count));
    }

    public static String formatCount(long count) {
        return formatTenThousand(count);
    }

    public static String toCountString(long count) {
        return formatTenThousand(count);
    }

    /** Two decimals, trailing zeros dropped: "12.50" gives "12.5", "3.0" gives "3". */
    public static String formatDecimal(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP);
            return value.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return number;
        }
    }

    /** Length in bytes of the UTF-8 text, so a Chinese character counts three. */
    public static int getByteLength(String s) {
        if (s == null) {
            return 0;
        }
        return s.getBytes(Charset.forName("UTF-8")).length;
    }

    public static String truncate(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }

    public static String cutToLength(String s, int maxLength) {
        return truncate(s, maxLength);
    }

    /** The last path segment of a path or URL, without its query. */
    public static String extractFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = path;
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    public static JSONArray toJsonArrayOfFileNames(List<String> paths) {
        JSONArray array = new JSONArray();
        if (paths != null) {
            for (String path : paths) {
                array.put(extractFileName(path));
            }
        }
        return array;
    }

    public static String getPlatformCircleName() {
        return "圈子";
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or a number of milliseconds) to milliseconds, 0 when neither. */
    public static long parseTime(String time) {
        if (isEmpty(time)) {
            return 0L;
        }
        if (isDigitsOnly(time)) {
            return toLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static int getIntOrZero(JSONObject json, String key) {
        return getInt(json, key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static String getStringValue(JSONObject json, String key) {
        return getString(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static boolean getBooleanOrFalse(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
