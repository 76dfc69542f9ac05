/*
 * String helpers shared across the plugin. They cover null-tolerant checks and comparisons,
 * password validation with optional toasts, and number formatting into Chinese numerals and 万/亿
 * counts. They also handle display-width truncation, swapping <em> tags for a colored <font>
 * highlight, and hex and MD5 output for a short signature code. Several helpers catch and print
 * exceptions, so callers get a fallback value rather than an error.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * These tag fields are read on every call of convertEmTags and stripHighlightTags, so any
     * value assigned to them changes what both methods produce and remove.
     */
    public static String highlightOpenTag = "<font color='#f07bb5'>";
    public static String highlightCloseTag = "</font>";

    public static String emOpenTag = "<em>";
    public static String emCloseTag = "</em>";

    /**
     * Null or empty input returns false with no toast. A length outside 6 to 16, or a password of
     * only letters or only digits, also returns false, with a toast when showHint is set. Any
     * other mix passes: "abc123" and "abcde!" both return true.
     */
    public static boolean validatePassword(Context ctx, String pwd, boolean showHint) {
        try {
            if (pwd == null || "".equals(pwd)) {
                return false;
            }

            // 判断密码长度
            if (pwd.length() < 6 || pwd.length() > 16) {
                //提示：密码位数6-16位
                if (showHint)
                    ToastUtils.show(ctx, "密码位数为6-16位哟~");
                return false;
            }

            // 不能全为字母
            String patternLetters = "^[A-Za-z]{6,16}$";
            if (Pattern.compile(patternLetters).matcher(pwd).matches()) {
                // 显示提示：请使用数字+字母的形式,提高密码安全性哦~
                if (showHint)
                    ToastUtils.show(ctx, "请使用数字+字母的形式,提高密码安全性哦~");
                return false;
            }
            // 不能全数字
            String patternDigit = "^[0-9]{6,16}$";
            if (Pattern.compile(patternDigit).matcher(pwd).matches()) {
                // 显示提示：请使用数字+字母的形式,提高密码安全性哦~
                if (showHint)
                    ToastUtils.show(ctx, "请使用数字+字母的形式,提高密码安全性哦~");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * 将对象拼接成字符串，内部采用StringBuilder
     * 当params为基本类型数组时，请转成[Boxed类型]，如  int[] -> Integer[] 或者 byte[] -> Byte[]
     *
     * @param params 对象参数
     * @return 拼接后的字符串
     */
    public static String concat(final Object... params) {
        // Each argument goes through String.valueOf, so a null element appears as "null". A
        // primitive array arrives as a single element and prints in its object form.
        final int count = params.length;
        final StringBuilder concated = new StringBuilder();
        for (int i = 0; i < count; i++) {
            concated.append(String.valueOf(params[i]));
        }
        return (concated.toString());
    }

    /**
     * A count with its unit, as the hospital bag's rows show it: "2 pack"; no count gives "".
     */
    public static String formatNumWithUnit(Integer num, String unit) {
        if (num == null) {
            return "";
        }
        // A null or empty unit gives only the number, so 2 with no unit gives "2".
        return unit == null || unit.isEmpty() ? String.valueOf(num) : num + " " + unit;
    }

    /**
     * Entries are added in the TreeMap's key order. A put that throws JSONException is printed and
     * that entry skipped, while the rest are still added.
     */
    public static JSONObject toJsonObject(TreeMap<String, String> map) {
        JSONObject jsonObjectResult = new JSONObject();

        Set set = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                jsonObjectResult.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObjectResult;
    }

    /**
     * Blank means null, "", "null", "[]", or text that trims to "" or "null". For example "  null
     * " is blank, but " [] " is not, since "[]" is only compared before trimming.
     */
    public static boolean isBlank(String content) {
        if (content == null) {
            return true;
        }
        boolean result = true;
        try {
            if (content != null) {
                if (!content.equals("")
                        && !content.equals("null")
                        && !content.equals("[]")) {
                    if (content.trim().equals("") || content.trim().equals("null")) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = true;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全比较两个字符串
     */
    public static boolean equalsSafe(String content, String tar) {
        try {
            // A null argument counts as "", so equalsSafe(null, "") is true.
            if (content == null) {
                content = "";
            }
            if (tar == null) {
                tar = "";
            }

            return content.equals(tar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 安全判断是否包含
     */
    public static boolean containsSafe(String content, String tar) {
        try {
            // A null tar becomes "", and every string contains "", so the result is then true.
            if (content == null) {
                content = "";
            }
            if (tar == null) {
                tar = "";
            }
            return content.contains(tar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置四个方向的Drawable的bounds如果不为null
     */
    public static void setCompoundDrawablesWithBounds(
            TextView tv, Drawable left, Drawable top, Drawable right,
            Drawable bottom) {
        try {
            // setCompoundDrawables draws each drawable with the bounds it already has. Each
            // non-null one is therefore sized here to its minimum width and height first;
            // otherwise it keeps whatever bounds it had.
            if (left != null) {
                left.setBounds(0, 0, left.getMinimumWidth(),
                        left.getMinimumHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());

            }
            if (right != null) {
                right.setBounds(0, 0, right.getMinimumWidth(),
                        right.getMinimumHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getMinimumWidth(),
                        bottom.getMinimumHeight());
            }
            tv.setCompoundDrawables(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(5000);
        int nPos = 0;
        // Null or empty input returns null, not "". Masking with 0xff maps negative bytes to
        // 0–255, and a one-digit hex value gets a leading 0, so -1 gives "ff" and 10 gives "0a".
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        int iValue = 0;
        for (nPos = 0; nPos < bytes.length; nPos++) {
            iValue = bytes[nPos] & 0xff;
            String chars = Integer.toHexString(iValue);
            if (chars.length() < 2) {
                sb.append(0);
            }
            sb.append(chars);
        }
        return sb.toString();
    }

    public static String ellipsizeByWidth(String content, int maxwidth) {

        // Anything isBlank accepts, including "null", returns "".
        if (isBlank(content)) {
            return "";
        }

        int width = 0;
        int chs = 0, ens = 0;
        int len = content.length();

        int codeScope = 255;

        for (int i = 0; i < len; i += Character.charCount(Character.codePointAt(content, i))) {

            // The code point at i is read and i moves on by its char count, so a surrogate pair
            // is counted once.
            int code = Character.codePointAt(content, i);

            // Code points 0–255 add width 1 and all others add 2. The character that passes
            // maxwidth is dropped, and the one that reaches it exactly is kept. So "ab中" with
            // maxwidth 3 gives "ab", and with maxwidth 4 gives "ab中".
            if (code >= 0 && code <= codeScope) {//英文字符
                ++width;
                ++ens;
            } else {//中文字符
                width += 2;
                ++chs;
            }

            if (width > maxwidth) {
                return content.substring(0, i);
            }
            if (width == maxwidth) {
                return content.substring(0, i + Character.charCount(code));
            }
        }
        return content;
    }

    private static int[] digitsOf(String str) {
        // Blank input gives null. A non-digit character leaves 0 in its slot, so "-5" gives [0,
        // 5].
        if (isBlank(str)) {
            return null;
        }

        int[] result = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                result[i] = Character.getNumericValue(str.charAt(i));
            }
        }
        return result;
    }

    public static String toChineseNumeral(int number) {
        SparseArray<String> ssarrayUnits = new SparseArray<>();
        ssarrayUnits.put(0, "");
        ssarrayUnits.put(1, "十");
        ssarrayUnits.put(2, "百");
        ssarrayUnits.put(3, "千");
        ssarrayUnits.put(4, "万");
        ssarrayUnits.put(5, "十");
        ssarrayUnits.put(6, "百");
        ssarrayUnits.put(7, "千");
        ssarrayUnits.put(8, "亿");
        ssarrayUnits.put(9, "十");
        ssarrayUnits.put(10, "百");
        ssarrayUnits.put(11, "千");

        SparseArray<String> ssarrayNumbers = new SparseArray<>();
        ssarrayNumbers.put(1, "一");
        ssarrayNumbers.put(2, "二");
        ssarrayNumbers.put(3, "三");
        ssarrayNumbers.put(4, "四");
        ssarrayNumbers.put(5, "五");
        ssarrayNumbers.put(6, "六");
        ssarrayNumbers.put(7, "七");
        ssarrayNumbers.put(8, "八");
        ssarrayNumbers.put(9, "九");
        ssarrayNumbers.put(0, "零");

        // Values below 100 use these shortcuts where they fit: 7 gives "七", 10 "十", 15 "十五" and 30
        // "三十". A negative number has no entry in the table, so the lookup returns null. Others,
        // such as 25, go through the digit loop.
        if (number < 10) {
            return ssarrayNumbers.get(number);
        } else if (number == 10) {
            return ssarrayUnits.get(1);
        } else if (number < 20) {
            return concat(ssarrayUnits.get(1), ssarrayNumbers.get(number - 10));
        } else if (number > 0 && number % 10 == 0 && number < 100) {
            return concat(ssarrayNumbers.get(number / 10), ssarrayUnits.get(1));
        }
        int[] numbers = digitsOf(String.valueOf(number));

        if (numbers == null)
            return null;

        StringBuilder result = new StringBuilder("");
        int length = numbers.length;
        // Zero digits get no unit and a run of zeros gives one "零" only before a later digit, so
        // 105 gives "一百零五". Units are indexed by position from the right, covering up to 12 digits.
        boolean zero = false;
        boolean group = false;
        // Within each four-digit group, a nonzero digit takes 十, 百 or 千 from pos % 4. At the end
        // of a group with a nonzero digit, get(pos) adds 万 at pos 4 or 亿 at pos 8, and an all-zero
        // group adds nothing. So 100000 gives "一十万", 100000000 gives "一亿" and 10005 gives "一万零五".
        for (int i = 0; i < length; i++) {
            int pos = length - i - 1;
            if (numbers[i] != 0) {
                if (zero) {
                    result.append(ssarrayNumbers.get(0));
                }
                zero = false;
                group = true;
                result.append(ssarrayNumbers.get(numbers[i]));
                result.append(ssarrayUnits.get(pos % 4));
            } else {
                zero = true;
            }
            if (pos % 4 == 0 && group) {
                result.append(ssarrayUnits.get(pos));
                group = false;
            }
        }
        return result.toString();
    }

    public static String convertEmTags(String text) {
        // The swap runs only when an opening <em> is present; text with only a closing </em> comes
        // back unchanged.
        if(text.contains(emOpenTag)) {
            return text.replace(emOpenTag, highlightOpenTag).replace(emCloseTag, highlightCloseTag);
        }

        return text;
    }

    public static String stripHighlightTags(String text) {
        // Both tag pairs are removed, so this works on raw text and on text already passed through
        // convertEmTags.
        if(TextUtils.isEmpty(text)) return "";

        return text.replace(highlightOpenTag, "").replace(highlightCloseTag, "")
                .replace(emOpenTag, "").replace(emCloseTag, "");
    }

    public static String signatureCode(String uas) {
        // The MD5 hex of a fixed prefix joined to uas is cut to its first six characters and
        // upper-cased, so a digest beginning "3fa9c1" yields "3FA9C1".
        String jy = md5Hex(concat("YOUR_SIGNATURE_SALT", uas));
        if (com.oblatia.sdk.core.StringUtils.isBlank(jy)
                || jy.length() < 6) {
            return jy.toUpperCase();
        }

        return jy.substring(0, 6).toUpperCase();
    }

    private final static String md5Hex(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest md = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it. The result is 32 lowercase hex characters, two per digest byte with the high
            // nibble first. Any exception returns null.
            byte[] strTemp = str.getBytes();
            md = MessageDigest.getInstance("MD5");
            md.update(strTemp);
            byte[] tmp = md.digest();
            char[] chars = new char[tmp.length * 2];
            int k = 0;
            for (int i = 0; i < tmp.length; i++) {
                byte byte0 = tmp[i];
                // The byte is sign-extended before >>>, and & 0xf keeps only the high nibble: 0xAB
                // becomes 0xFFFFFFAB, is shifted to 0x0FFFFFFA, and is masked to 0xA.
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 格式化中文间的计数
     *
     * @param number 原始Number
     * @return 格式化后的String
     */
    public static String formatChineseCount(int number) {
        String result;
        // Integer division truncates, so 15500 gives "1万" and 250000000 gives "2亿". Negative
        // numbers stay as plain digits.
        if (number < 10000) {
            result = String.valueOf(number);
        } else if (number < 100000000) {
            result = concat(number / 10000, "万");
        } else {
            result = concat(number / 100000000, "亿");
        }
        return result;
    }

    /**
     * 格式化中文间的计数 减去0.0的格式
     *
     * @param number 原始Number
     * @return 格式化后的String
     */
    public static String formatChineseCountDecimal(int number) {
        String result;
        if (number < 10000) {
            result = String.valueOf(number);
        } else if (number < 100000000) {
            if (number % 10000 == 0) {
                result = concat(number / 10000, "万");
            } else {
                // Rounds to one decimal: 15500 gives "1.6万". 99990000 can round up to "10000万".
                DecimalFormat df = new DecimalFormat("0.#");
                result = df.format(number / 10000f) + "万";
            }
        } else {
            if (number % 100000000 == 0) {
                result = concat(number / 100000000, "亿");
            } else {
                DecimalFormat df = new DecimalFormat("0.#");
                // As in the 万 branch, 150000000 gives "1.5亿".
                result = df.format(number / 100000000f) + "亿";
            }
        }
        return result;
    }

    /**
     * 将百分数值除以100，并去掉小数末尾多余的0
     *
     * @param baifenbi 百分数值
     * @return 格式化后的String
     */
    public static String formatPercent(double baifenbi) {
        // 12.5 becomes "0.125", while 100 becomes "1.0", then "1." after the zero trim, then "1".
        String f = String.valueOf((baifenbi*1.0)/100);

        if (f.indexOf(".") > 0) {
            //正则表达
            f = f.replaceAll("0+?$", "");//去掉多余的0
            f = f.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return f;
    }
}
