/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the app's fork; not served by the registry): the
 * fork's multi-type row delegate, AMultiAdapterDelegate, with the members the app calls. A delegate
 * draws the rows of one item type of the adapter that holds it: its layout and how an item binds.
 */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

public abstract class AMultiAdapterDelegate<T> {

    protected RecyclerView.Adapter mAdapter;

    public AMultiAdapterDelegate(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The item type whose rows this delegate draws.
     */
    public abstract int getItemType();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder holder, T item);
}
