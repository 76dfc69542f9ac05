package com.oblatia.framework.ui.viewcache;

import android.util.SparseArray;
import android.view.View;

import com.oblatia.framework.ui.R;

/**
 * Finds a child view of an adapter row once and keeps it in the row (a keyed tag, so the row's own
 * tag stays free for the adapter); later lookups of the same id in a recycled row skip findViewById.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findViewCached(View parent, int resId) {
        SparseArray<View> cache = (SparseArray<View>) parent.getTag(R.id.fwmissui_view_cache);
        if (cache == null) {
            cache = new SparseArray<>();
            parent.setTag(R.id.fwmissui_view_cache, cache);
        }
        View child = cache.get(resId);
        if (child == null) {
            child = parent.findViewById(resId);
            if (child != null) {
                cache.put(resId, child);
            }
        }
        return child;
    }
}
