/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's drag listener (com.github.CymChad:BaseRecyclerViewAdapterHelper,
 * the app's fork; not served by the registry): what a draggable adapter tells of a row's drag.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    /** The row at pos was picked up. */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged row moved from position from over the row now at position to. */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /** The row was let go at pos. */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
