package com.oblatia.ecobase.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.List;

/**
 * The shop's adapter of rows of several kinds: each item (a MultiItemEntity) picks its layout by
 * its item type (addItemType), and each row that comes on screen is told to onExposure once per
 * binding.
 */
public abstract class EcoMultiItemQuickAdapter<T, K extends BaseViewHolder> extends EcoBaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();
    private OnExposureRecordListener exposureListener;

    public EcoMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : super.getDefItemViewType(position);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType, layouts.valueAt(0)));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        int index = position - getHeaderLayoutCount();
        if (index >= 0 && index < getData().size()) {
            onExposure(index);
        }
    }

    /** A row of the data at index came on screen. */
    public void onExposure(int index) {
    }

    /** The row at position was bound: subclasses that bind it themselves give its record to getExposureListener(). */
    public void recordExposure(int position) {
    }

    public void setOnExposureRecordListener(OnExposureRecordListener listener) {
        exposureListener = listener;
    }

    public OnExposureRecordListener getExposureListener() {
        return exposureListener;
    }
}
