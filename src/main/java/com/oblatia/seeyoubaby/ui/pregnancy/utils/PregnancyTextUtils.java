/*
 * Static text helpers for the pregnancy screens, covering password checks with optional toasts and
 * null-tolerant compare and contains. They also handle display-width truncation, Chinese numerals,
 * compact count formats, highlight-tag rewriting and a short salted MD5 code. The only shared
 * state is the four public static tag strings, which both replaceEmphasisTags and
 * stripHighlightTags read, so reassigning one changes both. truncateByWidth and toChineseNumber
 * rely on isEmptyValue, and buildShortHash chains concatObjects into md5Hex.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字处理工具类
 */
public class PregnancyTextUtils {

    /**
     * The highlight pair is what emphasis tags are rewritten into, and both pairs are removed by
     * stripHighlightTags.
     */
    public static String highlightOpenTag = "<font color='#f07bb5'>";
    public static String highlightCloseTag = "</font>";

    public static String emphasisOpenTag = "<em>";
    public static String emphasisCloseTag = "</em>";

    /**
     * 密码是否合法,有错误提示
     *
     * @param context context
     * @param password 密码
     * @param isShowTip 是否需要显示toast
     * @return true:密码合法　false:密码不合法
     */
    public static boolean isPasswordValid(Context context, String password, boolean isShowTip) {
        // The checks run in order, and only the length and all-letters or all-digits failures show
        // a toast. For example, "abc123" and "abc!@#" pass, while "abcdef" and "12345" fail.
        try {
            if (password == null) {
                return false;
            }
            if ("".equals(password)) {
                return false;
            }
            if (password.length() < 6 || password.length() > 16) {
                if (isShowTip) {
                    ToastUtils.show(context, "密码位数为6-16位哟~");
                }
                return false;
            }
            // Once the length is known to be 6 to 16, this pattern matches exactly the passwords
            // made only of ASCII letters.
            String regex = "^[A-Za-z]{6,16}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(password);
            if (matcher.matches()) {
                if (isShowTip) {
                    ToastUtils.show(context, "请使用数字+字母的形式,提高密码安全性哦~");
                }
                return false;
            }
            regex = "^[0-9]{6,16}$";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(password);
            if (matcher.matches()) {
                if (isShowTip) {
                    ToastUtils.show(context, "请使用数字+字母的形式,提高密码安全性哦~");
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 拼接字符串
     *
     * @param strings 不定参数
     * @return 拼接后的字符串
     */
    public static String concatObjects(Object... strings) {
        // Each element goes through String.valueOf, so a null element adds the text "null" and an
        // empty call returns "".
        int size = strings.length;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; ++i) {
            builder.append(String.valueOf(strings[i]));
        }

        return builder.toString();
    }

    public static JSONObject toJsonObject(TreeMap<String, String> treeMap) {
        // Entries are inserted in the TreeMap's sorted key order, and an entry whose put throws is
        // skipped while the rest are kept.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * The value counts as empty when it is null, "", "null" or "[]", or when it is blank or "null"
     * once trimmed. For example, " null " is empty but " [] " is not.
     */
    public static boolean isEmptyValue(String value) {
        boolean result = true;
        if (value == null) {
            return true;
        } else {
            try {
                if (value != null) {
                    if (value.equals("") || value.equals("null") || value.equals("[]")) {
                        return true;
                    }
                    if (value.trim().equals("") || value.trim().equals("null")) {
                        return true;
                    }
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 判断两个字符串是否相等，null视为空字符串
     */
    public static boolean isEqualNullSafe(String a, String b) {
        // A null is treated as "", so null and "" compare equal and two nulls are equal.
        boolean result = false;
        try {
            if (a == null) {
                a = "";
            }
            if (b == null) {
                b = "";
            }
            result = a.equals(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断字符串a是否包含b，null视为空字符串
     */
    public static boolean containsNullSafe(String a, String b) {
        // A null b becomes "", and every string contains "", so a null b always gives true. A null
        // a with a non-empty b gives false.
        boolean result = false;
        try {
            if (a == null) {
                a = "";
            }
            if (b == null) {
                b = "";
            }
            result = a.contains(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 给Drawable设置bounds
     */
    public static void setDrawablesWithBounds(TextView tv, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawables draws each drawable at its existing bounds, so each non-null one is
        // first sized to its minimum width and height.
        try {
            if (left != null) {
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            }
            if (right != null) {
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
            }
            tv.setCompoundDrawables(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字节数组转换为16进制的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits, for example -1 becomes 255 and then "ff",
        // and 10 becomes "0a". A null or empty array returns null.
        StringBuilder md5str = new StringBuilder(5000);
        if (bytes != null && bytes.length > 0) {
            // 把数组每一字节换成16进制连成字符串
            int digital;
            for (int i = 0; i < bytes.length; i++) {
                digital = bytes[i];

                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5str.append(0);
                }
                md5str.append(Integer.toHexString(digital));
            }
            return md5str.toString();
        }

        return null;
    }

    /**
     * 按照占位宽度截取字符串 英文和数字表示占位1个单位，汉字表示占位2个单位
     *
     * @param str 需要截取的原始字符串
     * @param width 需要截取的占位单位
     */
    public static String truncateByWidth(String str, int width) {
        // Code points 0 to 0xFF count as 1 unit and all others as 2, and the loop stops as soon as
        // the total reaches or passes the width. For "ab中" with width 3, the count goes 1, 2, then
        // 4, so the result is "ab". With width 4 it returns "ab中". Inputs that isEmptyValue
        // accepts, including "null", return "".
        if (isEmptyValue(str)) {
            return "";
        }

        int codePoint;
        int counterAll = 0;
        for (int i = 0; i < str.length(); i += Character.charCount(codePoint)) {
            // The count advances one code point at a time, so a surrogate pair is counted as a
            // single two-unit character.
            codePoint = Character.codePointAt(str, i);
            if (codePoint >= 0x0 && codePoint <= 0x00ff) { // 英文、数字、符号
                counterAll += 1;
            } else { // 中文
                counterAll += 2;
            }

            if (counterAll > width) { // 大于期望的长度，就退出
                // When a two-unit character would go past the width, that character is dropped by
                // cutting just before it.
                return str.substring(0, i);
            } else if (counterAll == width) { // 等于期望的长度，就退出
                return str.substring(0, i + Character.charCount(codePoint));
            }
        }

        return str;
    }

    /**
     * 把String转成int型数组
     */
    private static int[] toDigitArray(String str) {
        // There is one slot per char, and non-digit chars such as a leading '-' stay 0. For
        // example, "-12" gives [0, 1, 2].
        if (isEmptyValue(str)) {
            return null;
        }

        int[] digitizedStr = new int[str.length()];

        for (int i = 0; i < str.length(); i += 1) {
            if (Character.isDigit(str.charAt(i))) {
                digitizedStr[i] = Character.getNumericValue(str.charAt(i));
            }
        }

        return digitizedStr;
    }

    /**
     * 十 百 千 万 十万 百万 千万 亿 十亿 百亿 千亿
     *
     * 转换中文单位
     *
     * @param nums 数字
     * @return 返回处理后的中文
     */
    public static String toChineseNumber(int nums) {
        // Keys are place indexes counted from the ones digit. The 十, 百, 千 units repeat inside the
        // 万 group (places 4 to 7) and the 亿 group (places 8 to 11).
        SparseArray<String> symbolMap = new SparseArray<>();
        symbolMap.put(0, "");
        symbolMap.put(1, "十");
        symbolMap.put(2, "百");
        symbolMap.put(3, "千");
        symbolMap.put(4, "万");
        symbolMap.put(5, "十");
        symbolMap.put(6, "百");
        symbolMap.put(7, "千");
        symbolMap.put(8, "亿");
        symbolMap.put(9, "十");
        symbolMap.put(10, "百");
        symbolMap.put(11, "千");

        SparseArray<String> nummberMap = new SparseArray<>();
        nummberMap.put(1, "一");
        nummberMap.put(2, "二");
        nummberMap.put(3, "三");
        nummberMap.put(4, "四");
        nummberMap.put(5, "五");
        nummberMap.put(6, "六");
        nummberMap.put(7, "七");
        nummberMap.put(8, "八");
        nummberMap.put(9, "九");
        nummberMap.put(0, "零");

        // Any negative input also takes this branch, and SparseArray.get returns null for a key
        // that is not present.
        if (nums < 10) { // n < 10，返回中文数字
            return nummberMap.get(nums);
        } else if (nums == 10) { // n == 10时，返回单位
            return symbolMap.get(1);
        } else if (nums < 20) { // 10 < n < 20，返回“十n-10”
            return concatObjects(symbolMap.get(1), nummberMap.get(nums - 10));
        } else if (nums > 0 && nums % 10 == 0 && nums < 100) { // 20 <= n < 100时，返回“n／10十”，此时个位为零
            return concatObjects(nummberMap.get(nums / 10), symbolMap.get(1));
        } else { //  n >= 20 时

            // In the general branch each non-zero digit is written with its place unit. For
            // example, 1005 has digits [1, 0, 0, 5], giving "一千", then nothing, then "零" before
            // the 5, then "五", which makes "一千零五".
            final int[] digitizedStr = toDigitArray(String.valueOf(nums)); // 返回高低位分割后的nums
            if (digitizedStr == null) {
                return null;
            }
            StringBuilder r = new StringBuilder("");
            final int numsLength = digitizedStr.length;

            for (int i = 0; i < numsLength; i++) {

                final int place = numsLength - i - 1;
                if (digitizedStr[i] != 0) {
                    r.append(nummberMap.get(digitizedStr[i]));
                    r.append(symbolMap.get(place));
                } else if (place % 4 == 0 && place > 0) {
                    boolean groupHasDigit = false;
                    for (int j = Math.max(0, i - 3); j < i; j++) {
                        groupHasDigit |= digitizedStr[j] != 0;
                    }
                    if (groupHasDigit) {
                        r.append(symbolMap.get(place));
                    }
                } else if (place % 4 != 0 && digitizedStr[i + 1] != 0) {
                    r.append(nummberMap.get(0));
                }

            }

            return r.toString();
        }
    }

    /**
     * The content must not be null. Close tags are replaced only when an open tag is present, so a
     * string with only "</em>" is returned unchanged.
     */
    public static String replaceEmphasisTags(String content) {
        if (content.contains(emphasisOpenTag)) {
            return content.replace(emphasisOpenTag, highlightOpenTag).replace(emphasisCloseTag, highlightCloseTag);
        }

        return content;
    }

    /**
     * Null or empty input gives "", and both tag pairs are removed wherever they appear.
     */
    public static String stripHighlightTags(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }

        return origin.replace(highlightOpenTag, "")
                .replace(highlightCloseTag, "")
                .replace(emphasisOpenTag, "")
                .replace(emphasisCloseTag, "");
    }

    /**
     * The fixed salt is prepended, then the first six hex chars of the MD5 are returned in upper
     * case. A null message is hashed as the text "null", through concatObjects.
     */
    public static String buildShortHash(String message) {
        final String salt = "SALT_PLACEHOLDER";
        final String hash = md5Hex(concatObjects(salt, message));
        if (StringUtils.isNull(hash) || hash.length() < 6) {
            return hash.toUpperCase();
        }
        return hash.substring(0, 6).toUpperCase();
    }

    /**
     * The bytes use the platform default charset. The 16-byte digest gives 32 lowercase chars, and
     * the mask after >>> 4 removes the sign bits of negative bytes.
     */
    private final static String md5Hex(String data) {
        char hexDigits[] = { '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f' };
        try {
            byte[] btInput = data.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            messageDigest.update(btInput);
            // 获得摘要
            byte[] md = messageDigest.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Division truncates, so 15000 gives "1万" and 250000000 gives "2亿". Anything below 10000,
     * negatives included, is printed as is.
     */
    public static String formatCountCompact(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            int wan = count / 10000;
            return StringUtils.concat(wan, "万");
        }

        int y = count / 100000000;
        return StringUtils.concat(y, "亿");
    }

    /**
     * Exact multiples keep a whole number, for example 20000 gives "2万". Others get one decimal
     * from DecimalFormat, whose default rounding is HALF_EVEN, so 15000 gives "1.5万" and 12345
     * gives "1.2万".
     */
    public static String formatCountDecimal(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            int wan = count / 10000;
            if (count % 10000 == 0) {
                return StringUtils.concat(wan, "万");
            } else {
                final DecimalFormat floatDec = new DecimalFormat("0.0");
                final float wanf = count / 10000.0f;
                return floatDec.format(wanf) + "万";
            }
        }

        final int y = count / 100000000;
        if (count % 100000000 == 0) {
            return StringUtils.concat(y, "亿");
        } else {
            final DecimalFormat floatDec = new DecimalFormat("0.0");
            final float yf = count / 100000000.0f;
            return floatDec.format(yf) + "亿";
        }
    }

    /**
     * 格式化百分比,去掉末尾多余的0
     *
     * <p>10 -> 0.1</p>
     * <p>20 -> 0.2</p>
     * <p>30 -> 0.3</p>
     *
     * @param percent 输入数字为百分比（例如0.1，传10）
     */
    public static String formatPercentTrimmed(double percent) {
        // The input is divided by 100, then trailing zeros are removed and a bare trailing dot is
        // dropped. For example, 10 gives "0.1", 250 gives "2.5", and 100 goes from "1.0" to "1."
        // and then to "1".
        final String formatted = String.valueOf(percent * 1d / 100D);
        if (formatted.indexOf(".") > 0) {
            //正则表达
            return formatted.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return formatted;
    }
}
