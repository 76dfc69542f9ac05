package com.quavolix.news.ui.news_home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorrodex.loader.listener.OnLoadListener;
import com.lorrodex.loader.model.impl.ListModel;
import com.quavolix.news.presenter.RecommendFollowPresenter;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The recommended accounts' pages for the follow page's ListLoader: each page is the presenter's
 * request with the view's params (the offset of the items held), appended to the list the page's
 * adapter reads on the main thread when the loader finishes. The loader runs the request on its
 * worker thread, which waits here for the answer.
 */
public class FollowListModel extends ListModel<RecommendFollowResponseModel, MultiItemEntity> {

    private RecommendFollowPresenter presenter;
    private OnLoadListener<RecommendFollowResponseModel> listener;
    private volatile Call call;
    private volatile CountDownLatch answered;
    /** The page last fetched, until the loader has it put into the list (refreshData). */
    private volatile RecommendFollowResponseModel fetched;

    public FollowListModel(List<MultiItemEntity> items, RecommendFollowPresenter presenter) {
        super(items);
        this.presenter = presenter;
    }

    @Override
    public void setOnLoadListener(OnLoadListener<RecommendFollowResponseModel> listener) {
        this.listener = listener;
    }

    /** Fetches the next page with the view's params; given the page it fetched, its accounts. */
    @Override
    public List<MultiItemEntity> loadItems(RecommendFollowResponseModel info) {
        if (info != null && info == fetched) {
            fetched = null;
            return new ArrayList<MultiItemEntity>(info.list);
        }
        final RecommendFollowPresenter presenter = this.presenter;
        if (presenter == null || presenter.isViewDetached()) {
            return null;
        }
        final RecommendFollowResponseModel[] page = new RecommendFollowResponseModel[1];
        final Throwable[] error = new Throwable[1];
        final CountDownLatch latch = new CountDownLatch(1);
        answered = latch;
        call = presenter.loadRecommendFollow(presenter.getViewLoadParams(), new SimpleCallBack<RecommendFollowResponseModel>() {
            @Override
            public void onSuccess(LingganDataWrapper<RecommendFollowResponseModel> response, RecommendFollowResponseModel result) {
                page[0] = result;
                latch.countDown();
            }

            @Override
            public void onFailure(Call<LingganDataWrapper<RecommendFollowResponseModel>> call, Throwable t) {
                error[0] = t;
                latch.countDown();
            }
        });
        try {
            if (!latch.await(30, TimeUnit.SECONDS) || (page[0] == null && error[0] == null)) {
                error[0] = new IOException("no answer");
            }
        } catch (InterruptedException e) {
            error[0] = e;
        }
        if (page[0] == null) {
            if (listener != null) {
                listener.onLoadFailure(error[0]);
            }
            return null;
        }
        fetched = page[0];
        if (listener != null) {
            listener.onLoadSuccess(page[0]);
        }
        return new ArrayList<MultiItemEntity>(page[0].list);
    }

    @Override
    public void cancel() {
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        CountDownLatch latch = answered;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void release() {
        cancel();
        presenter = null;
    }
}
