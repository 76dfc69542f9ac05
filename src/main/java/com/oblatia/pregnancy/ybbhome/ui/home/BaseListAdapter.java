/*
 * Holds a generic list of rows for an Android list view and answers the adapter's count, item and
 * id queries from it. The list is filled once at construction and replaced in place by setItems,
 * which then calls the empty onDataChanged hook that subclasses may override. getView is left to
 * subclasses.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.widget.BaseAdapter;

import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 所有数据源
     */
    public final List<T> items = new ArrayList<T>();
    protected String[] filterKeys;
    public Context context;
    public HomeFragmentController controller;

    public BaseListAdapter(Context context, List<T> items, HomeFragmentController controller) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        this.controller = controller;
    }

    public void setFilterKeys(String... filterKeys) {
        this.filterKeys = filterKeys;

    }

    public void setItems(List<T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            onDataChanged();
        }
    }

    public void onDataChanged() {

    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null rather than throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
