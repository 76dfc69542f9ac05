/*
 * Fetches recommended-follow data: the constructor builds a NewsApiService against a host passed
 * through HostConfig, and loadRecommendFollow enqueues a request with caller-supplied params and
 * callback, which the view can supply through getViewLoadParams.
 */
package com.quavolix.news.presenter;

import com.quavolix.news.ui.news_home.model.RecommendFollowResponseModel;
import com.quavolix.news.ui.news_home.mountain.NewsApiService;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.presenter.BasePresenter;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainHttpBuilder;

import java.util.HashMap;

public class RecommendFollowPresenter extends BasePresenter<RecommendFollowPresenter.IView> {

    private NewsApiService newsApi;

    public RecommendFollowPresenter(IView view) {
        super(view);
        newsApi = MountainHttpBuilder.newBuilder(HostConfig.applyHostSetting("https://data.example")).create(NewsApiService.class);
    }

    @Override
    public void detachView() {
        super.detachView();
        // newsApi is cleared after the base detach, so loadRecommendFollow works only before
        // detachView.
        newsApi = null;
    }

    public Call loadRecommendFollow(HashMap<String, Object> params, final SimpleCallBack<RecommendFollowResponseModel> callBack) {

        Call<LingganDataWrapper<RecommendFollowResponseModel>> call = newsApi.getRecommendedFollows(params);
        // The callback is enqueued as given, with no view check; the returned Call gives the
        // caller a handle on the request.
        call.enqueue(callBack);
        addTask(call);
        return call;
    }

    public boolean isViewDetached(){
        return view == null;
    }

    public HashMap<String, Object> getViewLoadParams() {
        // Reads the view directly, so callers use this only while isViewDetached is false.
        return view.getLoadParams();
    }

    public interface IView {
        /**
         * view获取加载参数
         */
        HashMap<String, Object> getLoadParams();
    }
}
