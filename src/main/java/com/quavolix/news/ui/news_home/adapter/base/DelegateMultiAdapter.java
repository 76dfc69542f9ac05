/*
 * Routes binding in a multi-type list to per-type delegates. The constructor lets a subclass fill
 * the delegate list, then registers each delegate's item type with its layout on the base adapter.
 * Each bind goes through convert to dispatchConvert, which picks the delegate by the holder's view
 * type. Attaching to or detaching from a RecyclerView is forwarded to every delegate, while window
 * attach and detach of single holders only reach the base class.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegateMultiAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private List<AdapterDelegate> delegates = new ArrayList<>();

    @Override
    protected void convert(K helper, T item) {
        dispatchConvert(helper, item);
    }


    public DelegateMultiAdapter(List<T> data) {
        super(data);
        // Both hooks run inside this constructor, before a subclass's own field initializers have
        // run, so delegates must not rely on subclass fields.
        initDelegates();
        addDelegates(delegates);
        for (AdapterDelegate delegate : delegates) {
            addItemType(delegate.getItemType(), delegate.getLayoutRes());
        }
    }

    protected void initDelegates() {

    }

    protected abstract void addDelegates(List<AdapterDelegate> delegates);

    public void dispatchConvert(K helper, T item) {
        for (AdapterDelegate delegate : delegates) {
            // The first delegate with a matching type wins; with no match the holder is left
            // unbound.
            if (delegate.getItemType() == helper.getItemViewType()) {
                delegate.convert(helper, item);
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (AdapterDelegate delegate : delegates) {
            delegate.attach(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (AdapterDelegate delegate : delegates) {
            delegate.detach(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
