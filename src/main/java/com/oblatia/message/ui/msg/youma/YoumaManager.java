/*
 * Sends the Youma detail request to the detailApi endpoint through
 * SeeyouManager.requestWithoutParse and returns the HttpResult unparsed. YoumaDetailActivity's
 * background task calls it through YoumaController.
 */
package com.oblatia.message.ui.msg.youma;

import android.content.Context;

import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;

import java.util.TreeMap;

/***
 * 网络请求管理类
 *
 */
public class YoumaManager extends SeeyouManager {


    public YoumaManager(Context mContext) {
        super(mContext);
    }


    /***-
     * 根据类型，请求不同的数据
     * @param type
     * @return
     */
    public HttpResult requestYoumaInfo(Context mContext, int type) {
        // If the request throws, this fresh HttpResult is returned instead, so the caller gets a
        // non-null result it can check.
        HttpResult result = new HttpResult();
        try {
            // TreeMap keeps the parameters sorted by key. The message type goes in account_type,
            // with type fixed at 2.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("account_type", type + "");
            params.put("type", 2 + "");
            result = requestWithoutParse(new HttpHelper(), YoumaApi.detailApi.getUrl(), YoumaApi.detailApi.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
