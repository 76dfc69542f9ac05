package com.oblatia.seeyoubaby.common.widget.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the app's list adapters: a quick adapter whose rows are plain view holders.
 */
public abstract class BabyBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BabyBaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BabyBaseAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BabyBaseAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }
}
