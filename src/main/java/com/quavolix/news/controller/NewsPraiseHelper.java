/*
 * Sends news praise requests through the news API held by NewsControllerHolder and reports the
 * outcome through a ResultCallback. Every praise entry point ends in praiseNewsWithToast. They
 * differ only in whether extra parameters are merged and whether a server error is toasted. The
 * callback receives the server response code on success and -1 on failure.
 */
package com.quavolix.news.controller;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

public class NewsPraiseHelper extends NewsReviewController {
    private static NewsPraiseHelper instance = null;

    private NewsPraiseHelper() {

    }

    public static NewsPraiseHelper getInstance() {
        if (instance == null) {
            synchronized (NewsPraiseHelper.class) {
                if (instance == null) {
                    instance = new NewsPraiseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 点赞
     *
     * @param newsId   新闻id
     * @param isPraise 是否点赞赞
     * @param callback 数据回调
     */
    public void praiseNews(final int newsId, final boolean isPraise, final ResultCallback callback,
                           HashMap otherParams) {
        praiseNewsWithToast(newsId, isPraise, callback, otherParams, false);
    }

    public void praiseNewsWithToast(final int newsId, final boolean isPraise, final ResultCallback callback, HashMap otherParams,
                                    final boolean showErrToast) {
        // news_id and is_praise are put first and otherParams is merged after them, so a key such
        // as is_praise in otherParams overrides the argument.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("news_id", newsId);
        param.put("is_praise", isPraise);
        if (otherParams != null) {
            param.putAll(otherParams);
        }

        // enqueue sends the request asynchronously, so this method returns before either handler
        // runs.
        NewsControllerHolder.getInstance().getNewsApi().praiseNews(param).enqueue(new NetResponseHandler<Object>() {
            @Override
            public void onSuccess(LingganDataWrapper<Object> objectNetResponse, Object o) {
                LogUtil.info(objectNetResponse.getCode() + " " + objectNetResponse.getMessage() + " " + objectNetResponse.getMessage());
                if (callback != null) {
                    // Success still passes along the server's code, so the callback has to inspect
                    // it rather than treat every response as accepted.
                    callback.onResult(objectNetResponse.getCode());
                }
            }

            @Override
            public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable t) {
                t.printStackTrace();

                if (callback != null) {
                    // -1 tells the callback that the request failed before any server code was
                    // available.
                    callback.onResult(-1);
                }

                try {
                    // The server message is toasted only when showErrToast is set, the failure is
                    // a NetWorkException and the inherited context is not null. The try keeps an
                    // exception from the toast from escaping the handler.
                    if (showErrToast && t instanceof NetWorkException && context != null) {
                        ToastUtils.showToast(context, ((NetWorkException) t).getServerErrorMassage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param newsId   新闻id
     * @param isPraise 是否点赞赞
     * @param callback 数据回调
     */
    public void praiseNewsWithCallback(final int newsId, final boolean isPraise, final ResultCallback callback) {
        praiseNewsWithToast(newsId, isPraise, callback, null, false);
    }

    /**
     *
     * 点赞(为了提供更多的参数, E.g showErrToast)
     *
     * @param newsId
     * @param isPraise
     * @param callback
     * @param showErrToast
     */
    public void praiseNewsWithCallbackToast(final int newsId, final boolean isPraise, final ResultCallback callback, final boolean showErrToast) {
        praiseNewsWithToast(newsId, isPraise, callback, null, showErrToast);
    }
}
