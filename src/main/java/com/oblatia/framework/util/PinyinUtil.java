/*
 * Turns Chinese text into pinyin forms for search: first letters, full pinyin with spaces or
 * joined, single-character pinyin, and phone-keypad digit strings. All pinyin methods share one
 * lazily created static formatter set to uppercase without tones. They treat any char above 128 as
 * a Chinese character to look up and use the first reading pinyin4j returns for it. toT9Digits and
 * charToDigit map only ASCII letters to keypad digits and copy everything else.
 */
package com.oblatia.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * Built on first use by any conversion method; every conversion shares its uppercase, toneless
     * settings.
     */
    private static HanyuPinyinOutputFormat formatter;

    private static void initFormatter() {
        formatter = new HanyuPinyinOutputFormat();
        formatter.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        formatter.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 获取汉字的拼音首字母
     */
    public static String toPinyin(final String str) {
        // Null or "" is returned unchanged.
        if (str == null || "".equals(str)) {
            return str;
        }
        if (formatter == null) {
            initFormatter();
        }
        char c = 0;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            // Any char above 128 goes to pinyin4j, not just Chinese ones. Example: "张a" gives
            // "Za", the first letter of ZHANG followed by the copied 'a'.
            if (c > 128) { // 是汉字
                try {
                    String[] strs = PinyinHelper.toHanyuPinyinStringArray(c,
                            formatter);
                    // A char with no reading appends nothing, so it vanishes from the output.
                    if (strs != null && strs.length > 0 && strs[0] != null) {
                        buffer.append(strs[0].charAt(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the lookup throws, the original char is kept.
                    buffer.append(str.charAt(i));
                }
            } else {
                buffer.append(str.charAt(i));
            }
        }
        return buffer.toString();
    }

    /**
     * 汉子全拼(以空格隔开)
     */
    public static String toPinyinWithSpaces(final String str) {
        if (str == null || "".equals(str)) {
            return str;
        }
        // Under Android's default UTF-8 charset, equal byte and char counts mean every char is
        // ASCII, so pure ASCII input is returned unchanged.
        if (str.getBytes().length == str.length()) {
            return str;
        }

        if (formatter == null) {
            initFormatter();
        }
        // 获取字符串的首字符
        boolean isHanzi = false;
        char c = 0;
        StringBuilder name = new StringBuilder();
        // The first char is handled before the loop so that no leading space is written.
        if (str.charAt(0) > 128) { // 第一个字符是汉字
            isHanzi = true;
            try {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(str.charAt(0),
                        formatter);
                if (strs != null && strs.length > 0) {
                    name.append(strs[0]).append(" ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The original char follows its pinyin, so both are kept. Example: "张三" gives "ZHANG 张 SAN
        // 三".
        name.append(str.charAt(0));
        for (int i = 1; i < str.length(); i++) {
            c = str.charAt(i);
            if (c > 128) {
                isHanzi = true;
                name.append(" ");
                try {
                    String[] pin = PinyinHelper.toHanyuPinyinStringArray(c,
                            formatter);
                    if (pin != null && pin.length > 0) {
                        name.append(pin[0]).append(" ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A single space separates a run of Chinese from the non-Chinese chars after it.
                // Example: "张a" gives "ZHANG 张 a".
                if (isHanzi) {
                    isHanzi = false;
                    name.append(" ");
                }
            }
            name.append(str.charAt(i));
        }
        return name.toString();
    }

    /**
     * 汉字拼音连写
     */
    public static String toPinyinInitials(final String str) {
        // Joins the full pinyin of the Chinese chars; non-Chinese chars are never copied, and a
        // run of them after Chinese becomes one space. Example: "张三a李" gives "ZHANGSAN LI".
        String name = "";
        if (str == null || "".equals(str)) {
            return str;
        }
        // Pure ASCII input is returned unchanged, while mixed input drops its non-Chinese chars.
        if (str.getBytes().length == str.length()) {
            return str;
        }

        if (formatter == null) {
            initFormatter();
        }
        // 获取字符串的首字符
        char c = 0;

        boolean isHanzi = false;
        // A non-Chinese first char adds nothing, and the loop starts at index 1, so that char is
        // skipped entirely.
        if (str.charAt(0) > 128) { // 第一个字符是汉字
            isHanzi = true;
            try {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(str.charAt(0),
                        formatter);
                if (strs != null && strs.length > 0) {
                    name += strs[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 1; i < str.length(); i++) {
            c = str.charAt(i);
            if (c > 128) {
                try {
                    String[] pin = PinyinHelper.toHanyuPinyinStringArray(c,
                            formatter);
                    if (pin != null && pin.length > 0) {
                        name += pin[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isHanzi = true;
            } else {
                if (isHanzi) {
                    isHanzi = false;
                    name += " ";
                }
            }
        }
        return name;
    }

    /**
     * Returns the first full reading in uppercase without tone; a char at or below 128, a char
     * with no reading, or a failed lookup yields the char itself as a one-char string.
     */
    public static String charToPinyin(final char ch) {
        String[] pinyins = null;
        if (formatter == null) {
            initFormatter();
        }
        if (ch > 128) {
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, formatter);

                if (pinyins != null && pinyins.length > 0 && pinyins[0] != null) {
                    return pinyins[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(ch);
    }

    /**
     * 获得手机9宫搜索字
     */
    public static String toT9Digits(String nameString) {
        // Null or "" gives "", unlike the pinyin methods, which return null input as null.
        if (nameString == null || "".equals(nameString)) {
            return "";
        }
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < nameString.length(); i++) {
            int ret = charToDigit(nameString.charAt(i));
            // 0 marks a char with no keypad letter, which is copied as is. Example: "ZHANG3" gives
            // "942643".
            if (ret == 0) {
                buff.append(nameString.charAt(i));
            } else {
                buff.append(ret);
            }
        }
        return buff.toString();
    }


    /**
     * 获得手机9宫搜索字
     */
    public static int charToDigit(char c) {
        // Standard phone keypad layout: 7 and 9 carry four letters each, the other keys three.
        // Digits, spaces and non-ASCII chars give 0.
        if ('a' == c || 'A' == c || 'b' == c || 'B' == c || 'c' == c
                || 'C' == c) {
            return 2;
        } else if ('d' == c || 'D' == c || 'e' == c || 'E' == c || 'f' == c
                || 'F' == c) {
            return 3;
        } else if ('g' == c || 'G' == c || 'h' == c || 'H' == c || 'i' == c
                || 'I' == c) {
            return 4;
        } else if ('j' == c || 'J' == c || 'k' == c || 'K' == c || 'l' == c
                || 'L' == c) {
            return 5;
        } else if ('m' == c || 'M' == c || 'n' == c || 'N' == c || 'o' == c
                || 'O' == c) {
            return 6;
        } else if ('p' == c || 'P' == c || 'q' == c || 'Q' == c || 'r' == c
                || 'R' == c || 's' == c || 'S' == c) {
            return 7;
        } else if ('t' == c || 'T' == c || 'u' == c || 'U' == c || 'v' == c
                || 'V' == c) {
            return 8;
        } else if ('w' == c || 'W' == c || 'x' == c || 'X' == c || 'y' == c
                || 'Y' == c || 'z' == c || 'Z' == c) {
            return 9;
        }
        return 0;
    }

}
