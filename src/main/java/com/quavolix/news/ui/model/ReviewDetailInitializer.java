package com.quavolix.news.ui.model;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsReviewDetailActivity;

import java.util.List;

/**
 * The review page's loading of the replies above the one it went to: while the page is in its
 * "go to" mode and its data source loads them (setAutoLoad), a list scrolled to its top shows the
 * head loading row and fetches the page before the first reply shown, put at the top. A page
 * shorter than a full one means no reply is left above, and the page goes back to its normal
 * mode (the review shown above its replies, pull to refresh).
 */
public class ReviewDetailInitializer {

    private final NewsReviewDetailActivity activity;
    private final RecyclerView recyclerView;
    private final NewsReviewDetailDataSource dataSource;
    private final LinearLayout headLoadingLayout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading;

    public ReviewDetailInitializer(NewsReviewDetailActivity activity, RecyclerView recyclerView,
                                   NewsReviewDetailDataSource dataSource, LinearLayout headLoadingLayout) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.dataSource = dataSource;
        this.headLoadingLayout = headLoadingLayout;
    }

    public void start() {
        if (!dataSource.isAutoLoad()) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy < 0 && !view.canScrollVertically(-1)) {
                    loadPrevious();
                }
            }
        });
    }

    private void loadPrevious() {
        if (loading || activity.isFinishing() || activity.getMode() != NewsReviewDetailActivity.Mode.GOTO
                || dataSource.isEmpty()) {
            return;
        }
        loading = true;
        headLoadingLayout.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NewsReviewModel> previous = null;
                boolean failed = false;
                try {
                    previous = dataSource.loadPrevious();
                } catch (Exception e) {
                    failed = true;
                }
                final List<NewsReviewModel> loaded = previous;
                final boolean error = failed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreviousLoaded(loaded, error);
                    }
                });
            }
        }, "ReviewDetailInitializer").start();
    }

    /** The fetched replies go into the list here, on the main thread, together with the adapter's notice. */
    private void onPreviousLoaded(List<NewsReviewModel> previous, boolean failed) {
        loading = false;
        headLoadingLayout.setVisibility(View.GONE);
        if (activity.isFinishing() || failed) {
            return;
        }
        int count = dataSource.addPrevious(previous);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && count > 0) {
            int header = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount() : 0;
            adapter.notifyItemRangeInserted(header, count);
        }
        if (count < NewsReviewDetailDataSource.PAGE_SIZE) {
            activity.setLoadMode(NewsReviewDetailActivity.Mode.NORMAL);
        }
    }
}
