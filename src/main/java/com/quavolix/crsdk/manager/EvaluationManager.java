/*
 * Wraps three ad-server calls behind one lazily made instance. The try-feeds request hands its
 * answer to a FetchEvaluationListener. The view-action and batch-stat calls are passed straight to
 * ApiManager and give the caller nothing back.
 */
package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;

import java.util.List;

/**
 * The try-feeds (passive recommendation) requests on the SDK's network layer.
 */
public class EvaluationManager {
    private static EvaluationManager sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; the first
     * call creates it and every later call returns that same object.
     */
    public static synchronized EvaluationManager getInstance() {
        if (sInstance == null) {
            sInstance = new EvaluationManager();
        }
        return sInstance;
    }

    /**
     * A null listener makes both callbacks return without effect. Otherwise the listener gets
     * onFetch(data, true) only when the response is non-null, reports success and carries data. It
     * gets onFailure in every other case, including a network failure, so each request ends in
     * exactly one of the two calls.
     */
    public void requestTryFeeds(TryRequestParams tryRequestParams, final FetchEvaluationListener listener) {
        ApiManager.requestTryFeeds(tryRequestParams, new NetCallBack<EvaluationCoreModel>() {
            @Override
            public void onSuccess(Response<EvaluationCoreModel> response) {
                if (listener == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.data != null) {
                    listener.onFetch(response.data, true);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public void requestViewact(long adid, int viewpos) {
        ApiManager.requestViewact(adid, viewpos);
    }

    public void postBatchStat(List<StatRequestParams> params) {
        ApiManager.postBatchStat(params);
    }
}
