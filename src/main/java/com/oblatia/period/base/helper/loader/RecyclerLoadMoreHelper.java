/*
 * Adds load-more paging to a RecyclerView backed by a BaseQuickAdapter: it appends a
 * FooterViewHelper footer, watches scrolling, and calls the load listener when the end is near.
 * There are two triggers. A preload fires when the last visible position is within six of the end;
 * showNormal enables it and showNoMore disables it. A load also fires when the list comes to rest
 * on its final position. The footer's loading state keeps a load from starting twice.
 */
package com.oblatia.period.base.helper.loader;

import com.lorrodex.loader.helper.intf.ILoadMoreHelper;
import com.lorrodex.loader.helper.listener.OnLoadMoreListener;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.sdk.core.LogUtil;

public class RecyclerLoadMoreHelper implements ILoadMoreHelper {

    private final static String TAG = "f";
    private static final boolean DEBUG = false;

    protected RecyclerView recyclerView;
    protected BaseQuickAdapter quickAdapter;
    protected OnLoadMoreListener loadListener;
    /**
     * Starts at -1, which matches no RecyclerView scroll state, so the idle trigger cannot pass
     * before the first state change.
     */
    protected int scrollState = -1;

    private FooterViewHelper footerHelper;
    /**
     * Gates the preload trigger; true after showNormal, false after showNoMore.
     */
    private boolean loadingMore;
    /**
     * Remembered so showNoMore reapplies it each time.
     */
    private boolean footerVisible = true;
    private boolean scrollLoadEnabled = true;

    public RecyclerLoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The adapter must already be set and be a BaseQuickAdapter, or this cast fails.
        quickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
        footerHelper = new FooterViewHelper(recyclerView);
        quickAdapter.addFooterView(footerHelper.getView());
        // Sets the footer idle directly, not through showNormal, so loadingMore stays false until
        // the owner calls showNormal.
        footerHelper.showNormal();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onScrollChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollLoadEnabled) {
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    public void setNoMoreText(String noMoreText) {
        if (footerHelper != null) {
            footerHelper.setNoMoreText(noMoreText);
        }
    }

    protected void onScrollChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;
    }

    protected void checkLoadMore(RecyclerView recyclerView) {
        boolean isLastItem;
        boolean isTailItem;
        int lastVisiblePosition = getLastVisiblePosition(recyclerView);
        // Taken from the RecyclerView's adapter; e.g. with 30 positions, isTailItem holds from
        // position 24 onward and isLastItem only at 29.
        int itemCount = recyclerView.getAdapter().getItemCount();
        isLastItem = lastVisiblePosition == itemCount - 1;
        isTailItem = lastVisiblePosition
                >= itemCount - 6;

        // Proceeds only when the adapter holds more than its header and footer rows, no load is
        // running, and a listener is set.
        if (quickAdapter.getItemCount() >
                quickAdapter.getHeaderLayoutCount() + quickAdapter.getFooterLayoutCount() && !footerHelper.isLoading()
                && loadListener != null) {
            // 接近底部且允许加载更多，或滚动停止在最后一项时，开始加载
            if ((isTailItem && loadingMore) || (isLastItem && scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
                LogUtil.d(TAG, "ifNeedLoadMore.start load more");
                // Marks the footer as loading before the callback, so later scroll events fail the
                // isLoading() check.
                showLoading();
                loadListener.onLoadMore();
            }
        }
    }

    @Override
    public void showError() {
        footerHelper.showError();
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    @Override
    public void setOnReloadListener(OnReloadListener listener) {
        footerHelper.setOnReloadListener(listener);
    }

    @Override
    public boolean isLoading() {
        return footerHelper.isLoading();
    }

    @Override
    public void notifyItemsLoaded(int start, int itemCount) {
        quickAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNormal() {
        footerHelper.showNormal();
        // Enables preloading when near the end; it stays off until the first showNormal() call.
        loadingMore = true;
    }

    @Override
    public void showLoading() {
        footerHelper.showLoading();
    }

    @Override
    public void showNoMore() {
        // Turns off the preload trigger before the footer shows the no-more text.
        loadingMore = false;
        footerHelper.showNoMore();
        if (footerVisible) {
            footerHelper.getView().setVisibility(View.VISIBLE);
        } else {
            footerHelper.getView().setVisibility(View.GONE);
        }
    }

    public void setFooterVisible(boolean footerVisible) {
        // Stored so the next showNoMore applies it again; the other show methods leave visibility
        // unchanged.
        this.footerVisible = footerVisible;
        if (footerVisible) {
            footerHelper.getView().setVisibility(View.VISIBLE);
        } else {
            footerHelper.getView().setVisibility(View.GONE);
        }
    }

    protected static int getLastVisiblePosition(RecyclerView recyclerView) {
        int position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(null);
            position = findMaxValue(lastPositions);
        } else {
            // Other layout managers report 0, so isLastItem holds only when there is a single
            // position.
            position = 0;
        }
        return position;
    }

    private static int findMaxValue(int[] lastPositions) {
        // Expects at least one span; e.g. per-span positions {7, 9, 8} give 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void setScrollLoadEnabled(boolean loadEnabled) {
        // When false, onScrolled skips checkLoadMore, so no load starts from scrolling; scroll
        // state is still recorded.
        this.scrollLoadEnabled = loadEnabled;
    }
}
