/*
 * Maps loader states onto a single LoadingView. Each show method calls updateStatus with a loading
 * flag and a second flag, and updateStatus checks the network on every call. Reloading works
 * through a click listener on the loading view, which calls back only from a no-network or no-data
 * status.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.lorrodex.loader.helper.intf.ILoadStateHelper;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;

public class RecommendFollowLoadStateHelper implements ILoadStateHelper {

    private View container;
    LoadingView loadingView;

    /**
     * @param container
     *            数据主体
     * @param loadingView
     *            loadingView
     */
    public RecommendFollowLoadStateHelper(View container, LoadingView loadingView) {
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void showContent() {
        // showContent is the only caller that passes true as the second flag, which hides the
        // loading view. showEmpty and showError pass false and, with a network available, get
        // STATUS_NONETWORK.
        updateStatus(false, true);
    }


    @Override
    public void showLoading() {
        updateStatus(true, false);
    }

    @Override
    public void showEmpty() {
        updateStatus(false, false);
    }

    @Override
    public void showError(boolean success, Throwable throwable) {
        updateStatus(false, false);
    }

    @Override
    public void setOnReloadListener(final OnReloadListener callback) {
        // Each call replaces the loading view's click listener, so only the latest callback is
        // used.
        loadingView.setOnClickListener(new RecommendFollowClickClosure(this, callback));
    }

    /**
     * With no network, status STATUS_NONETWORK is shown whatever is requested, including a loading
     * request.
     */
    public void updateStatus(boolean isLoading, boolean isNoData) {
        if (isNetworkAvailable()) {
            // With a network, the loading flag wins over the second flag. For example,
            // updateStatus(true, true) shows the loading animation, not the hidden view.
            if (isLoading) {
                // 显示加载动画
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            } else {
                if (isNoData) {
                    loadingView.hide();
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            // 网络不可用
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }
}
