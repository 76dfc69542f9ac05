/*
 * Turns id strings into ints without throwing and joins two ids with an underscore, with the
 * smaller parsed number first.
 */
package com.oblatia.pushsdk.e;

public class VersionUtil {
    public static int parseInt(String src) {
        try {
            // null, empty and "null" give 0; text like "12a" or "3000000000" makes Integer.valueOf
            // throw, which is caught here and also gives 0.
            if (src != null && !src.equals("") && !src.equals("null")) {
                return Integer.valueOf(src);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 按数值大小拼接两个id，数值小的在前
    public static String sortPair(String id, String otherId) {
        int left_user_int_id = 0;
        int right_user_int_id = 0;
        // When this check passes, the first three characters are dropped before parsing, so only
        // the tail is compared.
        if (id != null && id.contains("")) {
            left_user_int_id = parseInt(id.subSequence(3, id.length()).toString());
        } else {
            left_user_int_id = parseInt(id);
        }
        if (otherId != null && otherId.contains("")) {
            right_user_int_id = parseInt(otherId.subSequence(3, otherId.length()).toString());
        } else {
            right_user_int_id = parseInt(otherId);
        }
        // Equal numbers keep id first; parsed 12 against 5 returns otherId + "_" + id.
        if (left_user_int_id > right_user_int_id) {
            return otherId + "_" + id;
        } else {
            return id + "_" + otherId;
        }
    }
}
