/*
 * Feeds the activity_list of a ShopWindowModel into a scrolling row of ShopWindowChildHolder
 * items. Each holder gets the shared CountDownManager when it is created, and it is sized then
 * from the model and the child listener. Binding goes through bindChildHolder, which both
 * RecyclerView's onBindViewHolder and the base bindItemHolder route to. setChildListener should
 * run before holders are created, since creation and binding both read the field as it stands at
 * that moment.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.ShopWindowChildHolder;

/**
 * 商城滑动栏模块
 * ShopWindowView View内部的adapter
 */

public class ScrollShopAdapter extends BaseRecyclerAdapter {

    private CountDownManager holderManager;
    private ShopWindowModel shopWindowModel;
    private ShopWindowChildView.ShopWindowChildItem childListener;

    public ScrollShopAdapter(Context context, ShopWindowModel shopWindowModel, CountDownManager holderManager) {
        // The base adapter receives the list at construction, so shopWindowModel must not be null
        // here.
        super(context, shopWindowModel.activity_list);
        this.shopWindowModel = shopWindowModel;
        this.holderManager = holderManager;
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        bindChildHolder((ShopWindowChildHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildHolder((ShopWindowChildHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    public ShopWindowChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_shop_window_child, parent, false);
        ShopWindowChildHolder holder = new ShopWindowChildHolder(view, holderManager);
        holder.setContext(getContext());
        holder.adjustItemSize(shopWindowModel, childListener);
        return holder;
    }

    public void bindChildHolder(ShopWindowChildHolder holder, int position) {
        // This calls the base bindItemHolder directly; calling the overridden one would loop back
        // into this method.
        super.bindItemHolder(holder, position);
        holder.bindItem(childListener, this, position);
    }

    public void setChildListener(ShopWindowChildView.ShopWindowChildItem childListener){
        this.childListener = childListener;
    }

    public void setShopWindowModel(ShopWindowModel shopWindowModel){
        // Only the field changes: the list given to the base constructor is untouched, and holders
        // already created keep the size computed from the earlier model.
        this.shopWindowModel = shopWindowModel;
    }

}
