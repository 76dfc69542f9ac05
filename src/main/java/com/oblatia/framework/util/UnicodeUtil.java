package com.oblatia.framework.util;

public class UnicodeUtil {
    //十六进制前缀
    private static String unicodePrefix = "\\u";

    /**
     * 将字符串转换成Unicode字符串
     */
    public static String escape(String target) {
        StringBuilder builder = new StringBuilder();
        char[] tArray = target.toCharArray();
        for (int i = 0; i < tArray.length; i++) {
            builder.append(encodeChar(tArray[i]));
        }
        return builder.toString();
    }

    /**
     * 将Unicode字符串转换成普通字符串
     */
    public static String unescape(String unicodeStr) {
        int posform = 0;
        int posto;
        StringBuilder builder = new StringBuilder();
        posto = unicodeStr.indexOf(unicodePrefix);
        while (posto != -1) {
            builder.append(unicodeStr.substring(posform, posto));
            if (isUnicodeAt(unicodeStr, posto)) {
                posform = posto + 6;
                //posform + 6，新的字符串开始位置后移6位
                builder.append(decodeChar(unicodeStr.substring(posto, posform)));
            } else {
                posform = posto + 2;
                builder.append(unicodePrefix);
            }
            posto = unicodeStr.indexOf(unicodePrefix, posform);
        }
        builder.append(unicodeStr.substring(posform));
        return builder.toString();
    }

    private static boolean isUnicodeAt(String str, int pos) {
        if (pos + 6 > str.length()) {
            return false;
        }
        for (int i = pos + 2; i < pos + 6; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将单个普通字符转换成Unicode编码字符
     * 如果不属于扩展ASCII内的，均转为Unicode字符
     * 加上斜杠是为了区分是否为Unicode
     */
    private static String encodeChar(char ch) {
        if (ch > 255) {
            StringBuilder builder = new StringBuilder();
            builder.append(unicodePrefix);
            //取出高8位
            String hexStr = Integer.toHexString(ch >> 8);
            if (hexStr.length() == 1) {
                builder.append("0");
            }
            builder.append(hexStr);
            //取出低8位
            hexStr = Integer.toHexString(ch & 255);
            if (hexStr.length() == 1) {
                builder.append("0");
            }
            builder.append(hexStr);
            return builder.toString();
        } else {
            return Character.toString(ch);
        }
    }

    /**
     * 单个Unicode编码字符转换成普通字符
     */
    private static char decodeChar(String unicodeStr) {
        if (unicodeStr.length() != 6) {
            throw new IllegalArgumentException("the input string must be 6 character.");
        } else if (!unicodePrefix.equals(unicodeStr.substring(0, 2))) {
            throw new IllegalArgumentException("the input string  must start with \"\\u\".");
        }
        //按16进制转换成int数字
        int ch = Integer.parseInt(unicodeStr.substring(2, 4), 16) << 8;
        //按16进制转换成int数字
        ch = ch + Integer.parseInt(unicodeStr.substring(4, 6), 16);
        return (char) ch;
    }
}
