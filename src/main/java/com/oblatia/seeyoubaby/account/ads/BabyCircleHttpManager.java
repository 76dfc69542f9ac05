/*
 * Wraps three account HTTP calls, each taking its URL and HTTP method from an ApiEndpoint entry,
 * wrapping the parameters, and passing them with the caller's HttpHelper to the inherited
 * requestWithoutParse. Each result comes back unparsed as an HttpResult. Parse, I/O and HTTP
 * exceptions are declared and passed up to the caller rather than handled here.
 */
package com.oblatia.seeyoubaby.account.ads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * 宝宝圈接口
 */

public class BabyCircleHttpManager extends BabyBaseManager {
    private static final String TAG = "BabyCircleManager";
    private Context context;

    public BabyCircleHttpManager(Context mContext) {
        super(mContext);
        this.context = mContext;
    }



    /**
     * 初始化接口
     */
    public HttpResult requestAd(@NonNull HttpHelper httpHelper) throws ParseException, IOException, HttpException {
        // Sends an empty parameter map to the loginInit endpoint, using that endpoint's own HTTP
        // method.
        String url = ApiEndpoint.loginInit.getUrl();
        HashMap<String, Object> values = new HashMap<>();
        MapParams dp = new MapParams(values);
        HttpResult result = requestWithoutParse(httpHelper, url, ApiEndpoint.loginInit.getMethod(), dp);
        return result;
    }

    public HttpResult requestUserConfig(@NonNull HttpHelper httpHelper) throws ParseException, IOException, HttpException {
        // Same pattern as above: an empty map goes to the userConfig endpoint with its configured
        // method.
        String url = ApiEndpoint.userConfig.getUrl();
        HashMap<String, Object> values = new HashMap<>();
        MapParams dp = new MapParams(values);
        HttpResult result = requestWithoutParse(httpHelper, url, ApiEndpoint.userConfig.getMethod(), dp);
        return result;
    }


    public HttpResult requestWithParams(@NonNull HttpHelper httpHelper, HashMap<String, Object> values) throws ParseException, IOException, HttpException {
        String url = ApiEndpoint.userConfigUpdate.getUrl();
        // Unlike the two calls above, the caller's map supplies every field and is sent as a text
        // body through TextBodyParams to userConfigUpdate.
        TextBodyParams dp = new TextBodyParams(values);
        HttpResult result = requestWithoutParse(httpHelper, url, ApiEndpoint.userConfigUpdate.getMethod(), dp);
        return result;
    }

}
