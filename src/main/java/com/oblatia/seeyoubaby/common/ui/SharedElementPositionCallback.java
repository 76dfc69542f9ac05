/*
 * Picks the view that takes part in a shared-element transition. When the framework maps shared
 * elements, the first transition name is bound to the RecyclerView item view at the set adapter
 * position. If that holder is not currently laid out, a fallback view is used instead. Callers set
 * the RecyclerView, position and fallback before the mapping runs.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;
import java.util.Map;

public class SharedElementPositionCallback extends SharedElementCallback {
    public static PreviewPositionListener positionListener;

    private View fallbackView;
    private RecyclerView recyclerView;
    /**
     * -1 means no position has been set, and mapping is skipped until setPosition supplies 0 or
     * more.
     */
    private int position = -1;

    public void setFallbackView(View fallbackView) {
        this.fallbackView = fallbackView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        super.onMapSharedElements(names, sharedElements);
        // Only the first name is remapped; any other entries the superclass left in sharedElements
        // stay as they are.
        if (names != null && sharedElements != null && !names.isEmpty() && position >= 0 && recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            // With neither a laid-out holder nor a fallback view, the existing mapping is left
            // untouched.
            if (holder == null && fallbackView == null) {
                return;
            }
            sharedElements.put(names.get(0), holder == null ? fallbackView : holder.itemView);
        } else {
            return;
        }
    }
}
