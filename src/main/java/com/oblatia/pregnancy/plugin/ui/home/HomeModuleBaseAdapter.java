/*
 * Base for home-module list adapters over a list of IHomeData items. Count and items come straight
 * from the list, and each id is the item's position. Its getView only attaches a
 * HomeModuleClickListener to an existing row, and a click then calls the subclass's bindItem.
 * Subclasses supply the layout and the binding. register and unregister pair the adapter with the
 * default EventBus, and registered keeps unregister from running twice.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.HashMap;
import java.util.List;

/**
 * 孕期 模块 adapter，添加了通用的订阅功能
 */
public abstract class HomeModuleBaseAdapter<T extends IHomeData> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected HomeFragmentController fragmentController;

    protected boolean registered;
    protected CRRequestConfig requestConfig;
    protected String[] labels;

    public HomeModuleBaseAdapter(Context context, List<T> items, HomeFragmentController fragmentController) {
        this.context = context;
        // The list is kept by reference, so later changes by the caller show up in getCount and
        // getView.
        this.items = items;
        this.fragmentController = fragmentController;
    }

    public void setLabels(String... arr)
    {
        labels = arr;
    }

    public List<T> getItems(){
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This version inflates nothing, so convertView must already be non-null.
        final T data = items.get(position);
        convertView.setOnClickListener(new HomeModuleClickListener(this,
                data, position));

        return convertView;
    }


    protected abstract int getLayoutId();

    protected abstract void bindItem(View convertView, IHomeData data, int position);

    public void register() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void setRequestConfig(CRRequestConfig config, HashMap<CR_ID, List<CRModel>> adCacheMaps) {
        this.requestConfig = config;
    }

}
