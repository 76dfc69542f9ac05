/*
 * Forwards each list-change event from a diff to a RecyclerView adapter by calling the matching
 * notifyItem range method with the same arguments, so the adapter can animate insertions,
 * removals, moves and changes without a full refresh. Change events pass their payload through,
 * which lets the adapter rebind only part of a row.
 */
package com.oblatia.seeyoubaby.common.list;

import android.support.annotation.NonNull;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

public final class AdapterListUpdateCallback implements ListUpdateCallback {

    @NonNull
    private final RecyclerView.Adapter recyclerAdapter;

    public AdapterListUpdateCallback(@NonNull RecyclerView.Adapter adapter) {
        this.recyclerAdapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        this.recyclerAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.recyclerAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        this.recyclerAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        this.recyclerAdapter.notifyItemRangeChanged(position, count, payload);
    }
}
