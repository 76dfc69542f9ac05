package com.oblatia.framework.ui.views.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel.
 */
public interface WheelAdapter {
    /**
     * 取得item view
     *
     * @param position    The item's position
     * @param view        The old item view
     * @param viewGroup   view group
     * @return Item view
     */
    public View getItemView(int position, View view, ViewGroup viewGroup);

    /**
     * 取得空的item view
     *
     * @param view        The old item view
     * @param viewGroup   view group
     * @return Item view
     */
    public View getEmptyView(View view, ViewGroup viewGroup);

    /**
     * 取得可显示的总数
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
