/*
 * Applies a state to the pull-to-refresh view, the loading view and the footer in one call, and a
 * null argument leaves that view unchanged. Only the refresh state is mapped here; the loading and
 * footer states are passed on as given.
 */
package com.oblatia.framework.ui.widgets;

import android.view.View;

import com.oblatia.framework.ui.views.FootView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class RefreshStateHelper {

    /**
     * Values for refreshState in updateState: STATE_HIDDEN removes the view from layout, and
     * STATE_REFRESHING shows it and starts a refresh.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_EMPTY = 2;
    private PullToRefreshBase refreshView;
    private LoadingView loadingView;
    private FootView footView;

    public RefreshStateHelper(PullToRefreshBase refreshView, LoadingView loadingView, FootView footView) {
        this.loadingView = loadingView;
        this.footView = footView;
        this.refreshView = refreshView;
    }

    public void updateState(Integer refreshState, Integer loadingViewState, Integer footViewState) {
        // 下拉 UI 状态
        if (refreshState != null) {
            // Any other value, STATE_EMPTY included, shows the refresh view and ends its refresh
            // without starting a new one.
            switch (refreshState) {
                // 隐藏下拉组件
                case STATE_HIDDEN:
                    refreshView.setVisibility(View.GONE);
                    break;
                // 显示下拉刷新组件，触发刷新事件
                case STATE_REFRESHING:
                    refreshView.setVisibility(View.VISIBLE);
                    refreshView.setRefreshing();
                    break;
                // 显示下拉刷新组件，不触发刷新事件
                default:
                    refreshView.setVisibility(View.VISIBLE);
                    refreshView.onRefreshComplete();
                    break;
            }
        }

        // 正在刷新UI 状态
        if (loadingViewState != null) {
            loadingView.setStatus(loadingViewState);
        }

        // 加载更多组件 UI 状态
        if (footViewState != null) {
            footView.updateStatus(footViewState);
        }
    }
}
