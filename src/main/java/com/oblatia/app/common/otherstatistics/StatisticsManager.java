/*
 * Sends statistics requests for AppStatisticsController over the app's HTTP layer, using protocol
 * settings from a BizProtocolFactory made with the given context. requestStatistic adds the web
 * URL parameters for the current user and an optional extra query string to the URL, then requests
 * it without caching.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

public class StatisticsManager extends VelmefenManager {

    protected BizProtocolFactory httpHelper;
    private Context context;


    public StatisticsManager(Context context) {
        this.context = context;
        httpHelper = new BizProtocolFactory(context);
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(context, httpHelper.getProtocolConfig());
    }

    public HttpResult requestStatistic(HttpHelper mHttpHelper, Context mContext, String url, String mIdentify) {
        HttpResult result = new HttpResult();
        StringBuffer buffer = new StringBuffer(url);
        buffer.append(WebViewController.getInstance().getWebUrlParams(url, UserManager.getInstance().getUserIdentify(mContext)));
        if (!StringUtils.isEmpty(mIdentify)) {
            // The extra string joins with "&" when the URL already has a query and with "?"
            // otherwise.
            if (buffer.toString().contains("?")) {
                buffer.append("&");
            } else {
                buffer.append("?");
            }
            buffer.append(mIdentify);
        }
        String fullUrl = buffer.toString();
        try {
            HttpParams params = new HttpParams(null);
            params.setCacheable(false);
            // Any exception is swallowed, and the caller gets the empty HttpResult made above.
            result = this.requestWithoutParse(mHttpHelper, fullUrl,
                    1, params);
        } catch (Exception e) {
        }

        return result;
    }
}
