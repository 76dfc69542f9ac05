/*
 * Turns id strings into ints with 0 as the fallback, and builds a pair key from two ids ordered by
 * their numeric value.
 */
package com.oblatia.message.helper;

public class IdUtil {
    /**
     * 安全获取id
     */
    public static int parseIntSafe(String id) {
        try {
            // null, empty text, the literal "null", and any non-numeric or out-of-int-range text
            // all give 0.
            if (id == null || id.equals("") || id.equals("null")) {
                return 0;
            }
            return Integer.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 兼容包含my_的数组处理，使用_拼接
     */
    public static String joinIdsSorted(String arg, String another) {
        int arg1 = 0;
        int arg2 = 0;

        // When the id contains "my_", its first three characters are dropped before parsing.
        if (arg != null && arg.contains("my_")) {
            arg1 = parseIntSafe(arg.subSequence(3, arg.length()).toString());
        } else {
            arg1 = parseIntSafe(arg);
        }

        if (another != null && another.contains("my_")) {
            arg2 = parseIntSafe(another.subSequence(3, another.length()).toString());
        } else {
            arg2 = parseIntSafe(another);
        }

        // The original strings, prefix included, are joined with the smaller value first, and
        // equal values keep the given order. For example, ("my_20","7") gives "7_my_20".
        if (arg1 > arg2) {
            return another + "_" + arg;
        } else {
            return arg + "_" + another;
        }
    }
}
