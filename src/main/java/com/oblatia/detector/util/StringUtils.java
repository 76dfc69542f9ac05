package com.oblatia.detector.util;

import android.text.TextUtils;

import java.util.Random;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null ? true : s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String trim(String s) {
        if (s == null) {
            return null;
        }
        return s.trim();
    }

    public static boolean isBlank(String s) {
        // Whitespace-only strings count as blank because trim empties them before the empty check;
        // null is blank as well.
        return isEmpty(trim(s));
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equals(String s, String s1) {
        return TextUtils.equals(s, s1);
    }

    public static String toHex(byte[] buf) throws Exception {
        int len = buf.length;
        StringBuffer sb = new StringBuffer(len * 2);
        for (int k = 0; k < len; k++) {
            // Adding 256 maps a negative byte into the range 0 to 255, so -1 becomes 255 and is
            // written as "ff".
            int n = (int) buf[k];
            while (n < 0) n += 256; // java 中byte 的范围是 -128~127 但是需要的范围是 0~255 ,所以需要转化一下.
            if (n < 16) sb.append("0"); // 如果小于16 则在它的前面加上一个 0
            sb.append(Integer.toString(n, 16)); // 把 n 的十进制形式 转化成(radix=16)的 字符表示形式.
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hexString) throws Exception {
        byte[] bytes = hexString.getBytes();

        int len = bytes.length;
        byte[] result = new byte[len / 2];
        // Two characters are read per byte, so an odd-length string makes the final two-character
        // read run past the end and throw; for example, "0aff" gives {10, -1}.
        for (int i = 0; i < len; i += 2) {
            String temp = new String(bytes, i, 2);
            byte b = (byte) Integer.parseInt(temp, 16);
            result[i / 2] = b;
        }
        return result;
    }

    public static byte[] bitNot(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i=0; i<bytes.length; i++) {
            // ~ flips every bit, so applying it twice restores the input; for example, 0x41
            // becomes 0xBE and then 0x41 again.
            result[i] = (byte) ~bytes[i];
        }
        return result;
    }

    public static String obfuscate(String s) throws Exception {
        byte[] bytes = s.getBytes();
        byte[] result = bitNot(bytes);
        return toHex(result);
    }

    public static String deobfuscate(String s) throws Exception {
        byte[] bytes = hexToBytes(s);
        byte[] result = bitNot(bytes);
        return new String(result);
    }

    public static String randomLetters(int count) {
        char[] result = new char[count];
        Random random = new Random();
        for (int i=0; i<count; i++){
            //97~122

            result[i] = (char) (random.nextInt(26) + 97);
        }

        return new String(result);
    }

    public static String nullToEmpty(String s) {
        return (s != null) ? s : "";
    }

}
