package com.oblatia.monitor.util;

import java.util.Collection;

public class CollectionUtils {
    /**
     * whether a collection is empty
     */
    public static boolean isEmpty(Collection<?> collection){
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }
}
