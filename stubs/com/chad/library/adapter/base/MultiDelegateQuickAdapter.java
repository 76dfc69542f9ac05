/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the app's fork; not served by the registry): the fork's
 * multi-delegate adapter. Each item's getItemType() picks the delegate (AMultiAdapterDelegate) of that type,
 * which gives the row's layout and binds it. Subclasses add their delegates in addDelegates, asked once,
 * when the first row is made.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiDelegateQuickAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    private SparseArray<AMultiAdapterDelegate<T>> delegates;

    public MultiDelegateQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addDelegates(List<AMultiAdapterDelegate<T>> delegates) {
    }

    private SparseArray<AMultiAdapterDelegate<T>> delegates() {
        if (delegates == null) {
            List<AMultiAdapterDelegate<T>> list = new ArrayList<>();
            addDelegates(list);
            delegates = new SparseArray<>();
            for (AMultiAdapterDelegate<T> delegate : list) {
                delegates.put(delegate.getItemType(), delegate);
            }
        }
        return delegates;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, delegates().get(viewType).getLayoutId());
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        AMultiAdapterDelegate<T> delegate = delegates().get(item.getItemType());
        if (delegate != null) {
            delegate.convert(helper, item);
        }
    }
}
