/*
 * Turns a page's api url into a link and opens it. request builds the full URL, runs a GET as a
 * ThreadUtil task, reads data.redirect_url from the JSON answer and hands that link to UrlRouter,
 * then tells the listener. The listener is optional, and when it is given every path through
 * request calls it exactly once.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.listener.RedirectRequestListener;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

/**
 * Asks the shop's server where a link leads (the api url a page gives) and opens the link it
 * answers with ("redirect_url" of its data).
 */
public class RedirectRequestManager {

    public void request(String apiUrl, final RedirectRequestListener listener) {
        final Context context = AppContextHolder.getContext();
        if (TextUtils.isEmpty(apiUrl)) {
            if (listener != null) {
                listener.onFailure(-1, "no api_url");
            }
            return;
        }
        // An absolute url is kept as it is. Otherwise one leading slash is dropped and the rest is
        // appended to BASE_URL, so "/a/b" and "a/b" both become BASE_URL + "a/b".
        final String url = apiUrl.startsWith("http") ? apiUrl : ApiConstants.BASE_URL + (apiUrl.startsWith("/") ? apiUrl.substring(1) : apiUrl);
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpManager.getInstance().requestGet(context, url, null);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                String redirect = null;
                // A failed request, a body that is not JSON, a missing "data" object or a missing
                // key all leave redirect empty; optString gives an empty string for a missing key.
                if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
                    try {
                        JSONObject body = new JSONObject(httpResult.getResult().toString());
                        JSONObject data = body.optJSONObject("data");
                        redirect = data != null ? data.optString("redirect_url") : null;
                    } catch (Exception e) {
                        redirect = null;
                    }
                }
                if (TextUtils.isEmpty(redirect)) {
                    if (listener != null) {
                        // The code is -1 only when no result came back. Otherwise it is the
                        // result's own code, even for a successful request that carried no link.
                        listener.onFailure(httpResult == null ? -1 : httpResult.getCode(), "no redirect_url");
                    }
                    return;
                }
                // The link is opened before the listener hears of it.
                UrlRouter.open(context, redirect);
                if (listener != null) {
                    listener.onSuccess(redirect);
                }
            }
        });
    }
}
