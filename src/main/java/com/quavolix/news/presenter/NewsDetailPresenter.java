/*
 * Loads one news detail for a view: loadDetail requests the current newsId through the API
 * obtained from NewsControllerHolder and forwards the result or error to the view.
 */
package com.quavolix.news.presenter;

import com.quavolix.news.api.NewNewsApi;
import com.quavolix.news.controller.NewsControllerHolder;
import com.quavolix.news.model.NewsDetailModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.presenter.BasePresenter;
import com.oblatia.sdk.common.http.mountain.Call;

public class NewsDetailPresenter extends BasePresenter<NewsDetailPresenter.IView> {
    private NewNewsApi newsApi;
    private int newsId;

    public NewsDetailPresenter(int newsId, IView view) {
        super(view);
        this.newsId = newsId;
        newsApi = NewsControllerHolder.getInstance().getNewsApi();
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void loadDetail() {
        // The id is read when the call is built, so setNewsId affects only later loadDetail calls,
        // not one already in flight.
        Call<LingganDataWrapper<NewsDetailModel>> calll = newsApi.getNewsDetail(newsId);
        calll.enqueueWithTag("news", new SimpleCallBack<NewsDetailModel>() {
            @Override
            public void onSuccess(LingganDataWrapper<NewsDetailModel> response, NewsDetailModel result) {
                // The view may have been detached before the response arrives, so both callbacks
                // check it for null first.
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.onLoadDetailSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<LingganDataWrapper<NewsDetailModel>> call, Throwable e) {
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.onLoadDetailFailure(e);
                }
            }
        });
        addTask(calll);
    }

    public interface IView {
        void onLoadDetailSuccess(NewsDetailModel newsModel);

        void onLoadDetailFailure(Throwable e);
    }
}
