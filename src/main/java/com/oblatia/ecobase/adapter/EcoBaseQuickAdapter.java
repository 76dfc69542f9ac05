package com.oblatia.ecobase.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The shop's list adapter: a quick adapter whose rows are inflated through getLayoutInflate, so
 * that a subclass can hand them the skin's inflater.
 */
public abstract class EcoBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected final String TAG = getClass().getSimpleName();

    public EcoBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public EcoBaseQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected LayoutInflater getLayoutInflate(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getLayoutInflate(parent.getContext()).inflate(layoutResId, parent, false));
    }
}
