/*
 * Base class for HTTP calls made through an HttpHelper. A request first adjusts caching through
 * fitParams. The subclass's getHttpBizProtocol then drives HttpParamsEncoder to build the final
 * params and protocol, and the call executes. A String, JSONObject or JSONArray result is passed
 * to a ResponseParser and returned in a new HttpResult. The static requestWithoutParse skips the
 * business protocol and uses the provider it is given.
 */
package com.oblatia.framework.base;

import com.oblatia.framework.http.ArrayParser;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ObjectParser;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基本 Manager。
 *
 */
public abstract class FrameworkManager {
    /**
     * Read by every instance request method. Only the static requestWithoutParse works without it.
     */
    public abstract HttpParamsProvider getHttpBizProtocol();

    public FrameworkManager() {
    }


    /**
     * The parsed value is cast to K without a check, so K must match what the parser returns. A
     * mismatch only fails later, where the result is used.
     */
    public <T, K> HttpResult<K> request(HttpHelper httpClient, String url, int method, HttpParams params, ResponseParser<T> parser) throws ParseException, IOException, HttpException {
        // Runs before encoding so that the cacheable flag is already adjusted in the params the
        // encoder receives.
        fitParams(url, params);
        HttpParamsProvider parsedPolicy = getHttpBizProtocol();
        HttpParams paramsWithDataClient = HttpParamsEncoder.buildParams(url, params, parsedPolicy);
        // The protocol is derived from the params built on the line above, so these two steps must
        // stay in this order.
        HttpParamsProvider paramsDigested = HttpParamsEncoder.buildProtocol(paramsWithDataClient, parsedPolicy, method);
        HttpResult<T> passThrough = httpClient.execute(url, method, paramsDigested, paramsWithDataClient);

        HttpResult<K> result = new HttpResult<K>();
        Object themeResult = null;
        if (passThrough == null || passThrough.getResult() == null) {

        } else if (passThrough.getResult() instanceof String) {
            themeResult = parser.parse((String) passThrough.getResult());

        } else if (passThrough.getResult() instanceof JSONObject || passThrough.getResult() instanceof JSONArray) {
            // JSON results are turned back into text because the parser only accepts a string.
            themeResult = parser.parse(passThrough.getResult().toString());
        }
        // Fields are copied from the raw result first; the parsed value then replaces the result
        // only when it is non-null.
        HttpResult.copyFrom(result, passThrough);
        if (themeResult != null){
            result.setResult((K) themeResult);
        }
        return result;
    }


    @Cost
    public <T, K> HttpResult<List<T>> requestForList(HttpHelper httpClient, String url, int method, HttpParams params, ResponseParser<K> parser) throws ParseException, IOException, HttpException {
        fitParams(url, params);
        HttpParamsProvider parsedPolicy = getHttpBizProtocol();
        HttpParams paramsWithDataClient = HttpParamsEncoder.buildParams(url, params, parsedPolicy);
        HttpParamsProvider paramsDigested = HttpParamsEncoder.buildProtocol(paramsWithDataClient, parsedPolicy, method);
        HttpResult<T> passThrough = httpClient.execute(url, method, paramsDigested, paramsWithDataClient);

        List<T> themeResult = null;
        HttpResult<List<T>> result;

        result = new HttpResult<List<T>>();
        if (passThrough != null && passThrough.getResult() != null) {
            if(passThrough.getResult() instanceof String){
                themeResult = (List<T>) parser.parse((String) passThrough.getResult());
            }else if(passThrough.getResult() instanceof JSONObject){
                themeResult = (List<T>) parser.parse(passThrough.getResult().toString());
            }else if(passThrough.getResult() instanceof JSONArray){
                themeResult = (List<T>) parser.parse((passThrough.getResult().toString()));
            }
        }
        HttpResult.copyFrom(result, passThrough);
        if (themeResult != null) {
            result.setResult(themeResult);
        }
        return result;
    }

    public <T> HttpResult<T> requestWithinParseJson(HttpHelper httpClient, String url, int method, HttpParams params, Class<T> clz) throws ParseException, IOException, HttpException {
        // Parses the response into a single clz instance through ObjectParser.
        return request(httpClient, url, method, params, new ObjectParser<T>(clz));
    }

    public <T> HttpResult<List<T>> requestWithinParseJsonArray(HttpHelper httpClient, String url, int method, HttpParams params, Class<T> clz) throws ParseException, IOException, HttpException {
        // Parses the response into a List of clz through ArrayParser.
        return requestForList(httpClient, url, method, params, new ArrayParser<T>(clz));
    }

    /**
     * 如果不需要业务参数，可以调用次方法。
     */
    public static HttpResult requestWithoutParse(HttpHelper httpClient, String url, int method, HttpParamsProvider parsedPolicy, HttpParams params) throws ParseException, IOException, HttpException {
        // Adjusts caching but adds no business parameters, so the caller's provider and params are
        // sent as they are.
        fitParams(url, params);

        return httpClient.execute(url, method, parsedPolicy, params);
    }

    /**
     * 如果需要业务参数，可以调用次方法。
     */
    public HttpResult requestWithoutParse(HttpHelper httpClient, String url, int method, HttpParams params) throws ParseException, IOException, HttpException {

        // Encodes with the business protocol and then delegates to the static version. There,
        // fitParams runs on the encoded params.
        HttpParamsProvider parsedPolicy = getHttpBizProtocol();
        HttpParams paramsWithDataClient = HttpParamsEncoder.buildParams(url, params, parsedPolicy);
        HttpParamsProvider paramsDigested = HttpParamsEncoder.buildProtocol(paramsWithDataClient, parsedPolicy, method);
        return requestWithoutParse(httpClient, url, method, paramsDigested, paramsWithDataClient);
    }

    /**
     * Example: an URL missing from FitParamsConfig with cacheable true becomes non-cacheable,
     * while a listed URL is left alone. Any exception, such as one from null params, is printed
     * and the request goes ahead.
     */
    private static void fitParams(String url, HttpParams params) {
        // 根据白名单,来自适应处理请求数据是否缓存的问题
        try {
            if (!FitParamsConfig.getInstance().contains(url)) {
                // 如果配置中没有这个url,所有不支持缓存请求
                if (params.isCacheable()) {
                    params.setCacheable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
