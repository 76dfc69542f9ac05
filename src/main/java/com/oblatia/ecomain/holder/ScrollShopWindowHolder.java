/*
 * Sets up one horizontally scrolling list of a shop window's activities inside an outer list.
 * initView finds the recycler, links it to the enclosing group and gives it a horizontal
 * LinearLayoutManager. setWindowInfo stores two values that bindWindow later copies into every
 * child item, so it has to be called first. bindWindow reads the window model from the outer
 * adapter, feeds its activity list to a ScrollShopAdapter kept by this holder, and attaches that
 * adapter to the recycler.
 */
package com.oblatia.ecomain.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.ScrollShopAdapter;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.BetterRecyclerView;

/**
 * 商品印象child横滑holder
 */


public class ScrollShopWindowHolder extends BaseViewHolder {

    private ScrollShopAdapter scrollAdapter;
    private BetterRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ViewGroup parentGroup;

    /**
     * These hold whatever setWindowInfo last received; bindWindow copies them into the child
     * item's startTime and channel, so they stay at their defaults (0 and null) until
     * setWindowInfo runs.
     */
    private long windowId;
    private String windowName;

    private CountDownManager manager;


    public ScrollShopWindowHolder(View itemView, CountDownManager manager, ViewGroup parentGroup) {
        super(itemView, parentGroup);
        this.manager = manager;
    }

    @Override
    protected void initView(View parent, ViewGroup parentGroup) {
        recyclerView = (BetterRecyclerView) parent.findViewById(R.id.shop_root_recycler);
        recyclerView.setNestParent(parentGroup);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initView(View parent) {

    }

    public void setWindowInfo(long startTime, String channel) {
        this.windowId = startTime;
        this.windowName = channel;
    }


    public void bindWindow(ShopWindowAdapter adapter, int index, boolean currentChoose, int spacing) {
        ShopWindowModel windowModel = (ShopWindowModel) adapter.getItem(index);
        // A missing model or an empty activity list returns before the recycler is touched, so it
        // keeps the adapter and items from its previous bind.
        if (windowModel == null || windowModel.activity_list == null || windowModel.activity_list.size() == 0) {
            return;
        }
        // There is one ScrollShopAdapter per holder: the first bind builds it with the model and
        // countdown manager, and later binds reuse it and only swap in the new list and model.
        if (scrollAdapter == null) {
            scrollAdapter = new ScrollShopAdapter(getContext(), windowModel, manager);
        } else {
            scrollAdapter.setItems(windowModel.activity_list);
            scrollAdapter.setShopWindowModel(windowModel);
        }

        // A new child item is built on every bind. It carries the window's position, id, highlight
        // flag and spacing, together with the stored start time and channel, to the adapter's
        // children.
        ShopWindowChildView.ShopWindowChildItem shopWindowChildItem = new ShopWindowChildView.ShopWindowChildItem();
        shopWindowChildItem.startTime = windowId;
        shopWindowChildItem.channel = windowName;
        shopWindowChildItem.position = index;
        shopWindowChildItem.label = windowModel.id;
        shopWindowChildItem.highlighted = currentChoose;
        shopWindowChildItem.spacing = spacing;
        scrollAdapter.setChildListener(shopWindowChildItem);
        // setAdapter runs on every bind, even when the adapter object is the same one as before.
        recyclerView.setAdapter(scrollAdapter);
    }
}
