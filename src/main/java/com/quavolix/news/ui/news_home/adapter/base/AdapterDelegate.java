/*
 * Base for one item type in a multi-type list. A subclass supplies its view type and layout and
 * fills a holder in convert. The owning adapter calls attach, detach and the view hooks, all empty
 * here except attach.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class AdapterDelegate<T extends MultiItemEntity> {
    protected RecyclerView.Adapter adapter;
    protected Context context;

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract int getItemType();

    public AdapterDelegate(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void attach(RecyclerView rv) {
        // Context stays null until the owning adapter calls attach.
        context = rv.getContext();
    }

    public void detach(RecyclerView rv) {
    }

    public abstract void convert(BaseViewHolder holder, T item);

    public void onViewAttached(BaseViewHolder holder) {
    }


    public void onViewDetached(BaseViewHolder holder) {
    }

    public void onItemEvent(BaseViewHolder holder, int position) {

    }
}
