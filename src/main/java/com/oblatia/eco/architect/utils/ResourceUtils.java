package com.oblatia.eco.architect.utils;

import com.oblatia.eco.architect.vo.Resource;

public class ResourceUtils {

    /** Two resources of one status holding the same data (both null counts as the same). */
    public static boolean isSame(Resource a, Resource b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.status != b.status) {
            return false;
        }
        return a.data == null ? b.data == null : a.data.equals(b.data);
    }
}
