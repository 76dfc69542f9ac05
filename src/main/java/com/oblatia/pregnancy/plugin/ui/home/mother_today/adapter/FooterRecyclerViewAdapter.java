/*
 * Wraps a HomeModuleRecyclerViewAdapter, built in the constructor, and appends one optional footer
 * row after its items. For content positions, view creation, binding, view types and counts go
 * straight to the inner adapter. The footer appears only while a footer view is set and always
 * takes the last position, so content positions never need shifting.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.ui.home.HomeModuleRecyclerViewAdapter;

import java.util.List;

/**
 * 带footer的适配器
 */

public class FooterRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Must differ from every view type the inner adapter returns, or a content row would be
     * created as the footer.
     */
    private static final int FOOTER_VIEW_TYPE = 1049; // 页尾的viewType
    private HomeModuleRecyclerViewAdapter adapter;
    private View footerView; // 页尾布局

    public FooterRecyclerViewAdapter(Activity activity, List<IHomeData> homeDataList, int controller) {
        adapter = new HomeModuleRecyclerViewAdapter(activity, homeDataList);
        // 初始化
        adapter.setPosition(controller);
        adapter.setTabPosition(controller);
    }

    /**
     * 加载数据
     */
    public void setData(List<IHomeData> homeDataList) {
        adapter.setData(homeDataList);
    }

    public HomeModuleRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置页尾视图
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FOOTER_VIEW_TYPE) {
            // Every footer holder wraps the same footerView instance, so the wrapper has at most
            // one footer row.
            holder = new FooterViewHolder(footerView);
        } else {
            holder = adapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind, and content positions pass through unchanged because
        // the footer comes after them.
        if (!(holder instanceof FooterViewHolder)) {
            adapter.onBindViewHolder(holder, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 4 content rows and a footer, getItemCount is 5 and position 4 is the footer;
        // without a footer no position matches.
        int footerPosition = getItemCount() - 1;
        int viewType = 0;
        if (footerView != null && footerPosition == position) {
            viewType = FOOTER_VIEW_TYPE;
        } else {
            viewType = adapter.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
