/*
 * Adds load-more paging to a ListView: it attaches a FooterViewHelper footer, starts a load when
 * scrolling stops at the end of the list, and passes state calls on to the footer. initAdapter
 * unwraps the list's adapter so item counts and change notices work on the data adapter. The list
 * must already have a BaseAdapter set when this is constructed.
 */
package com.oblatia.period.base.helper.loader;

import com.lorrodex.loader.helper.intf.ILoadMoreHelper;
import com.lorrodex.loader.helper.listener.OnLoadMoreListener;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 滚动加载更多处理类
 */
public class ListViewLoadHelper implements ILoadMoreHelper {

    private ListView listView;
    private BaseAdapter adapter;
    private OnLoadMoreListener loadMoreListener;
    private FooterViewHelper footerHelper;

    public ListViewLoadHelper(ListView listView) {
        this.listView = listView;
        initFooter();
        initAdapter();
    }

    private void initFooter() {
        footerHelper = new FooterViewHelper(listView);
        listView.addFooterView(footerHelper.getView());
        // ListView keeps a single scroll listener, so this replaces any listener set earlier.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Needs the scroll at rest with the last adapter position on screen; e.g. with a
                // count of 21, a load starts once position 20 is visible and the footer is idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1 &&
                        footerHelper.isNormal() &&
                        loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initAdapter() {
        ListAdapter listAdapter = listView.getAdapter();
        // A HeaderViewListAdapter is unwrapped so the counts below exclude the header and footer
        // rows.
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (BaseAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            adapter = (BaseAdapter) listAdapter;
        }
    }

    @Override
    public void notifyItemsLoaded(int start, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Error and normal footers are skipped when the data adapter holds one item or none; e.g.
        // a count of 1 leaves the footer in its current state.
        if (adapter.getCount() > 1) {
            footerHelper.showError();
        }
    }

    @Override
    public void showNormal() {
        if (adapter.getCount() > 1) {
            footerHelper.showNormal();
        }
    }

    @Override
    public void showLoading() {
        footerHelper.showLoading();
    }

    @Override
    public void showNoMore() {
        footerHelper.showNoMore();
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnReloadListener(OnReloadListener listener) {
        footerHelper.setOnReloadListener(listener);
    }

    @Override
    public boolean isLoading() {
        return footerHelper.isLoading();
    }
}
