/*
 * Base for list modules whose adapter a subclass builds. bindAdapter looks up an adapter of the
 * given class on the list view holder. It creates and attaches one through createAdapter only when
 * none exists; otherwise it replaces the items and refreshes.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;

import java.util.List;

/**
 * 带adapter的模块需要继承此类，只需要重写createAdapter方法即可
 */

public abstract class BaseAdapterHomeModule<T extends IHomeData, ADAPTER extends BaseListAdapter<T>>
        extends BaseListViewHomeModule<T> {

    protected ADAPTER adapter;
    private final Class adapterClass;

    public BaseAdapterHomeModule(Context context, HomeFragmentController controller,@NonNull Class adapterClass) {
        super(context, controller);
        this.adapterClass = adapterClass;
    }


    @Override
    public void bindAdapter(List<T> itemList) {
        // Replaces the base data step, so the renderData and onBindData hooks are not called for
        // these modules.
        adapter = (ADAPTER) ((ListModuleViewHolder) viewHolder).getAdapter(adapterClass);
        if (adapter == null) {
            this.adapter = createAdapter(itemList);
            ((ListModuleViewHolder) viewHolder).listView.setAdapter(this.adapter);
        } else {
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called only when the holder has no adapter of adapterClass yet; viewHolder is already set by
     * then.
     */
    protected abstract ADAPTER createAdapter(List<T> items);

    @Override
    public void onDataReady() {

    }

    @Override
    public void onViewReady() {

    }

}
