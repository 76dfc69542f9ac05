package com.oblatia.period.base.helper.loader;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 滚动加载更多处理类
 */
public class ListViewLoadHelper implements com.lorrodex.loader.helper.a.b_2 {

    private ListView listView;
    private BaseAdapter adapter;
    private com.lorrodex.loader.helper.b.a_2 loadMoreListener;
    private FooterViewHelper footerHelper;

    public ListViewLoadHelper(ListView listView) {
        this.listView = listView;
        initFooter();
        // Must run after initFooter, because addFooterView can wrap the adapter in a
        // HeaderViewListAdapter.
        initAdapter();
    }

    private void initFooter() {
        footerHelper = new FooterViewHelper(listView);
        listView.addFooterView(footerHelper.a());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter count includes the footer, so the last position means the footer is
                // visible. For example, 10 items plus the footer give count 11, and the check
                // needs position 10 or more.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1 &&
                        footerHelper.f() &&
                        loadMoreListener != null) {
                    loadMoreListener.a();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initAdapter() {
        ListAdapter listAdapter = listView.getAdapter();
        // Unwraps to reach the real adapter; the cast throws if it is not a BaseAdapter.
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (BaseAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            adapter = (BaseAdapter) listAdapter;
        }
    }

    @Override
    public void a(int start, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void d() {
        // With the footer counted, a count of 1 or less leaves the footer state unchanged.
        if (adapter.getCount() > 1) {
            footerHelper.e();
        }
    }

    @Override
    public void a() {
        if (adapter.getCount() > 1) {
            footerHelper.b();
        }
    }

    @Override
    public void b() {
        footerHelper.c();
    }

    @Override
    public void c() {
        footerHelper.d();
    }

    @Override
    public void a(com.lorrodex.loader.helper.b.a_2 listener) {
        loadMoreListener = listener;
    }

    @Override
    public void a(com.lorrodex.loader.helper.b.c listener) {
        footerHelper.a(listener);
    }

    @Override
    public boolean e() {
        return footerHelper.g();
    }
}
