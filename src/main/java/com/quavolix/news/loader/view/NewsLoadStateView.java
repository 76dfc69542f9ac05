package com.quavolix.news.loader.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrodex.loader.helper.intf.ILoadStateHelper;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.lorrodex.loader.model.IModel;
import com.quavolix.news.R;
import com.oblatia.framework.ui.helper.ToastUtils;

/**
 * The load state of a news list page for its ListLoader: the list shows once it has items; a load
 * that brings none tells the page's empty text, a failed one that the network is down.
 */
public class NewsLoadStateView implements ILoadStateHelper {

    private final RecyclerView listView;
    private final IModel<?> model;
    private String emptyText;
    private OnReloadListener reloadListener;

    public NewsLoadStateView(RecyclerView listView, IModel<?> model) {
        this.listView = listView;
        this.model = model;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public void showContent() {
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        listView.setVisibility(model.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        listView.setVisibility(View.VISIBLE);
        if (emptyText != null) {
            ToastUtils.showToast(listView.getContext(), emptyText);
        }
    }

    @Override
    public void showError(boolean showPage, Throwable error) {
        listView.setVisibility(View.VISIBLE);
        ToastUtils.showToast(listView.getContext(), R.string.network_broken);
    }

    @Override
    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }
}
