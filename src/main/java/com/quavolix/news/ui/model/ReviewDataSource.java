package com.quavolix.news.ui.model;

import android.content.Context;

import com.lorrodex.loader.listener.OnLoadListener;
import com.lorrodex.loader.model.impl.ListModel;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsControllerHolder;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.IOException;
import java.util.List;

/**
 * The reviews of a news item, page by page, for its detail pages' ListLoader: each page is the
 * data host's review list (NewNewsApi.getReviewList) after the last review of the page before,
 * and its data (count, publisher, recommendations...) goes to the loader's listeners. The reviews
 * are written into the list the page's adapter reads, on the main thread when the loader finishes.
 */
public class ReviewDataSource extends ListModel<NewsDetailReviewListModel, NewsReviewModel> {

    private final Context context;
    private int newsId;
    private boolean immersiveMode;
    private boolean bbjMode;
    private OnLoadListener<NewsDetailReviewListModel> listener;
    private volatile Call<LingganDataWrapper<NewsDetailReviewListModel>> call;
    /** The page last fetched, until the loader has it put into the list (refreshData). */
    private volatile NewsDetailReviewListModel fetched;

    public ReviewDataSource(Context context, List<NewsReviewModel> reviews, int newsId) {
        super(reviews);
        this.context = context;
        this.newsId = newsId;
    }

    /** The page now shows another news item: the next refresh lists its reviews. */
    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    /** Whether the page is the immersive video page; the review list request is the same. */
    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    /** Whether the app is the baby-record app; the review list request is the same. */
    public void setBbjMode(boolean bbjMode) {
        this.bbjMode = bbjMode;
    }

    @Override
    public void setOnLoadListener(OnLoadListener<NewsDetailReviewListModel> listener) {
        this.listener = listener;
    }

    /**
     * Fetches the page after the last review of info (the first page when info is null); given the
     * page it fetched, that page's reviews.
     */
    @Override
    public List<NewsReviewModel> loadItems(NewsDetailReviewListModel info) {
        if (info != null && info == fetched) {
            fetched = null;
            return info.news_review;
        }
        int last = 0;
        if (info != null && info.news_review != null && !info.news_review.isEmpty()) {
            last = info.news_review.get(info.news_review.size() - 1).id;
        }
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                throw new IOException(context.getString(R.string.network_broken));
            }
            call = NewsControllerHolder.getInstance().getNewsApi().getReviewList(newsId, last, PAGE_SIZE, (int) FrameworkProxy.getInstance().getUserId());
            HttpResponse2<LingganDataWrapper<NewsDetailReviewListModel>> response = call.execute();
            LingganDataWrapper<NewsDetailReviewListModel> body = response.body();
            if (!response.isSuccessful() || body == null || !body.isSuccess() || body.data == null) {
                throw new IOException(body != null ? body.message : response.getMessage());
            }
            fetched = body.data;
            if (listener != null) {
                listener.onLoadSuccess(body.data);
            }
            return body.data.news_review;
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFailure(e);
            }
            return null;
        }
    }

    @Override
    public void cancel() {
        Call<?> running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
