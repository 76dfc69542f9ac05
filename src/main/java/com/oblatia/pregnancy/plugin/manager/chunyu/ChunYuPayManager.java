/*
 * Wraps two ChunYu service calls on the inherited request helper and parses both replies into
 * ResultV2DO. beginPay posts a JSON text body, while fetchAsk appends an id to the request URL.
 * Each catches HTTP, parse and I/O failures, prints the stack trace and returns null, so callers
 * must check for null before reading the result.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

public class ChunYuPayManager extends ToolBaseManager {
    
    @Inject
    public ChunYuPayManager() {
    }

    /**
     * 开始支付
     */
    public HttpResult beginPay(HttpHelper httpHelper, String ppid, int canal){
        // For ppid "p1" and canal 2 the body is {"ppid":"p1","canal":2}; canal stays a JSON
        // number, not a string.
        JSONObject params = new JSONObject();
        params.put("ppid",ppid);
        params.put("canal",canal);
        try {
            return requestWithinParseJson(httpHelper, PregnancyToolAPI.CHUNYU_BEGIN_PAY.getUrl(), PregnancyToolAPI.CHUNYU_BEGIN_PAY.getMethod(),
                    new TextBodyParams(params.toString()),ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询问题状态
     */
    public HttpResult fetchAsk(HttpHelper httpHelper, String askId) {
        HttpResult result = null;
        try {
            // For askId "42" the URL becomes the CHUNYU_ASK_ID URL followed by "&id=42". An empty
            // HttpParams is passed because the id travels in the URL.
            result = requestWithinParseJson(httpHelper, StringUtils.concat(PregnancyToolAPI.CHUNYU_ASK_ID.getUrl(),"&id=", askId), PregnancyToolAPI.CHUNYU_ASK_ID.getMethod(),
                    new HttpParams(null),ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
