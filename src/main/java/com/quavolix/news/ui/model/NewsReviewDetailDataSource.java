package com.quavolix.news.ui.model;

import com.lorrodex.loader.listener.OnLoadListener;
import com.lorrodex.loader.model.impl.ListModel;
import com.quavolix.news.controller.NewsControllerHolder;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;

import java.io.IOException;
import java.util.List;

/**
 * A review's replies, page by page, for the review page's ListLoader (the data host's
 * NewNewsApi.getSubReviewList). The first page is the one holding the reply to go to (gotoId),
 * when there is one, else the first; the next pages follow the last reply shown ("next"), and
 * loadPrevious fetches the page before the first reply shown ("prev"), put at the top by addPrevious.
 * Each page's data (the review itself, whether the user may reply) goes to the loader's listeners.
 * The replies are written into the list the page's adapter reads on the main thread, when the
 * loader finishes and by addPrevious.
 */
public class NewsReviewDetailDataSource extends ListModel<NewsReviewDetailModel, NewsReviewModel> {

    /** Replies in one page. */
    public static final int PAGE_SIZE = 20;
    static final String NEXT = "next";
    static final String PREV = "prev";

    private int reviewId;
    private int gotoId;
    private boolean autoLoad;
    private OnLoadListener<NewsReviewDetailModel> listener;
    private volatile Call<LingganDataWrapper<NewsReviewDetailModel>> call;
    /** The page last fetched, until the loader has it put into the list (refreshData). */
    private volatile NewsReviewDetailModel fetched;

    public NewsReviewDetailDataSource(List<NewsReviewModel> replies, int gotoId) {
        super(replies);
        this.gotoId = gotoId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    /** The reply that the next first page is to hold; 0 for the first page itself. */
    public void setGotoId(int gotoId) {
        this.gotoId = gotoId;
    }

    /** Whether the replies above a first page that went to a reply load as the list reaches its top. */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    @Override
    public void setOnLoadListener(OnLoadListener<NewsReviewDetailModel> listener) {
        this.listener = listener;
    }

    @Override
    protected boolean ensureHasNext(NewsReviewDetailModel info, List<NewsReviewModel> items) {
        return items != null && items.size() == PAGE_SIZE;
    }

    /**
     * Fetches the page after the last reply of info, or the first page when info is null; given the
     * page it fetched, that page's replies.
     */
    @Override
    public List<NewsReviewModel> loadItems(NewsReviewDetailModel info) {
        if (info != null && info == fetched) {
            fetched = null;
            return info.news_sub_review;
        }
        int last = 0;
        if (info != null && info.news_sub_review != null && !info.news_sub_review.isEmpty()) {
            last = info.news_sub_review.get(info.news_sub_review.size() - 1).id;
        }
        try {
            NewsReviewDetailModel data = fetch(last, info == null ? gotoId : 0, NEXT);
            fetched = data;
            if (listener != null) {
                listener.onLoadSuccess(data);
            }
            return data.news_sub_review;
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFailure(e);
            }
            return null;
        }
    }

    /**
     * Fetches the page before the first reply shown, to be run off the main thread; null when no
     * reply is shown. addPrevious puts it at the top of the list.
     */
    public List<NewsReviewModel> loadPrevious() throws Exception {
        if (items.isEmpty()) {
            return null;
        }
        return fetch(items.get(0).id, 0, PREV).news_sub_review;
    }

    /** Puts the replies loadPrevious fetched at the top of the list, on the main thread; returns how many. */
    public int addPrevious(List<NewsReviewModel> previous) {
        if (previous == null) {
            return 0;
        }
        items.addAll(0, previous);
        return previous.size();
    }

    private NewsReviewDetailModel fetch(int last, int gotoId, String direction) throws Exception {
        call = NewsControllerHolder.getInstance().getNewsApi().getSubReviewList(reviewId, last, gotoId, PAGE_SIZE, direction);
        HttpResponse2<LingganDataWrapper<NewsReviewDetailModel>> response = call.execute();
        LingganDataWrapper<NewsReviewDetailModel> body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.data == null) {
            throw new IOException(body != null ? body.message : response.getMessage());
        }
        return body.data;
    }

    @Override
    public void cancel() {
        Call<?> running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
