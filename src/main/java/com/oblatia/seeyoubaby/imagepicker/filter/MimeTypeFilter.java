/*
 * Base class for filters that decide whether a picker item may be chosen. A subclass returns an
 * IncapableCause from filter and supplies its accepted types through getTypes, which
 * matchesAnyType checks.
 */
package com.oblatia.seeyoubaby.imagepicker.filter;

import android.content.Context;

import com.oblatia.seeyoubaby.imagepicker.MimeType;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;

import java.util.Set;

public abstract class MimeTypeFilter {

    public static final int SIZE_MIN = 0;
    public static final int SIZE_MAX = Integer.MAX_VALUE;
    /**
     * Bytes per kilobyte, for size limits written in KB.
     */
    public static final int KB_UNIT = 1024;

    public abstract IncapableCause filter(Context context, Item item);

    protected abstract Set<MimeType> getTypes();

    /**
     * Returns true at the first MimeType whose checkType accepts the item's content URI through
     * the context's resolver. An empty type set gives false.
     */
    protected boolean matchesAnyType(Context context, Item item) {
        for (MimeType mimeType : getTypes()) {
            if (mimeType.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
