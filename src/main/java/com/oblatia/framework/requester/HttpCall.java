/*
 * Runs one request described by a ServiceMethod and returns its HttpResult, either raw or parsed
 * into a given class or list. Request data comes from a ParamBuilder. It is built lazily, once per
 * call, by applying every parameter handler. Its body becomes the request body, and its header map
 * is merged into the params provider. Unless the method is V2 or uses a user-defined header, the
 * body and provider then pass through HttpParamsEncoder before HttpHelper sends them. A non-null
 * cached value on the ServiceMethod short-circuits each execute variant into a successful result
 * holding that value, and no request is sent.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.http.ArrayParser;
import com.oblatia.framework.http.DataParser;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ListDataParser;
import com.oblatia.framework.http.ObjectParser;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.requester.call.Call;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.ResponseParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpCall<T> implements Call<T> {

    private final ServiceMethod<T> serviceMethod;
    /**
     * Each call owns its own helper, so isCanceled reflects only this call's request.
     */
    HttpHelper httpClient = new HttpHelper();
    private HttpParamsProvider params;
    /**
     * Set by the first mergeParams, so header entries are merged into the provider only once per
     * HttpCall.
     */
    boolean paramsApplied = false;
    /**
     * Null until buildParamBuilder runs; getRequestBody and getParamMap both go through it and
     * share the same instance.
     */
    ParamBuilder paramBuilder;

    HttpCall(ServiceMethod<T> serviceMethod, HttpParamsProvider params) {
        this.serviceMethod = serviceMethod;
        this.params = params;
    }

    /**
     * Used for every cache hit: the result carries serviceMethod.cache and nothing from a real
     * HTTP exchange.
     */
    private HttpResult successResult() {
        HttpResult result = new HttpResult();
        result.setSuccess(true);
        result.setResult(getCachedResult());
        return result;
    }

    @Override
    public boolean isCanceled() {
        return httpClient.isCanceled();
    }

    @Override
    public HttpResult execute() {
        if (getCachedResult() != null) {
            return successResult();
        }
        try {
            HttpParams requestBody = getRequestBody();
            HttpParamsProvider params = getParams();
            // getParamMap yields the headers collected by the handlers; a non-empty map is merged
            // into the provider before encoding.
            if (getParamMap().size() > 0) {
                params = mergeParams(getParamMap());
            }
            // V1 requests without a user-defined header get the body re-encoded and the provider
            // rebuilt by HttpParamsEncoder; otherwise the provider only has generate() called on
            // it.
            if (!isV2() && !serviceMethod.userDefinedHeader) {
                requestBody = HttpParamsEncoder.buildParams(null, requestBody, params);
                params = prepareParams(requestBody, params, serviceMethod.method);
            } else {
                params.generate();
            }
            return httpClient.execute(serviceMethod.url, serviceMethod.method, params, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Override
    public <R> HttpResult<R> execute(Class<R> tClass) {
        if (getCachedResult() != null) {
            return successResult();
        }
        try {
            return executeWith(httpClient, serviceMethod.url, serviceMethod.method, getRequestBody(), isV2() ? new DataParser(tClass) : new ObjectParser(tClass));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return failedResult();
    }

    @Override
    public <R> HttpResult<List<R>> executeList(Class<R> tClass) {
        if (getCachedResult() != null) {
            return successResult();
        }
        try {
            return executeListWith(httpClient, serviceMethod.url, serviceMethod.method, getRequestBody(), isV2() ? new ListDataParser(tClass) : new ArrayParser(tClass));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return failedResult();
    }

    /**
     * Only the success flag is set; the result value stays unset.
     */
    private <K> HttpResult<K> failedResult() {
        HttpResult<K> result = new HttpResult<K>();
        result.setSuccess(false);
        return result;
    }

    @Override
    public String getUrl() {
        return serviceMethod.url;
    }

    @Override
    public int getMethod() {
        return serviceMethod.method;
    }

    @Override
    public Object getCachedResult() {
        return serviceMethod.cache;
    }

    @Override
    public HttpParamsProvider getParams() {
        return params;
    }

    @Override
    public HttpParams getRequestBody() throws Exception {
        // The first call applies every handler; later calls reuse that builder, so handler values
        // changed afterwards do not reach this call.
        buildParamBuilder();
        return paramBuilder.toRequestBody();
    }

    @Override
    public Map<String, String> getParamMap() throws Exception {
        // ParamBuilder.getQueryMap returns its header map, so these are the entries added through
        // addHeader.
        buildParamBuilder();
        return paramBuilder.getQueryMap();
    }

    @Override
    public boolean isV2() {
        return serviceMethod.useV2;
    }


    /**
     * The map orders come from the method's header and params order codes. pureRequest becomes the
     * builder's encoded flag, which routes fields into a form map instead of JSON. Handlers run in
     * list order, method-annotation handlers first and argument handlers after, so a later handler
     * writing the same key overwrites an earlier one.
     */
    public ParamBuilder buildParamBuilder() throws Exception {
        if (paramBuilder == null) {
            paramBuilder = new ParamBuilder(serviceMethod.headerOrder, serviceMethod.paramsOrder, serviceMethod.pureRequest);
            for (ParameterHandler<?> handler : serviceMethod.parameterHandlers) {
                handler.apply(paramBuilder);
            }
        }
        return paramBuilder;
    }

    public HttpParamsProvider prepareParams(HttpParams requestBody, HttpParamsProvider params, int method) {
        return HttpParamsEncoder.buildProtocol(requestBody, params, method);
    }

    /**
     * For a ProtocolParams provider the entries go into the map of a clone, which then becomes
     * this call's provider; any other provider has them put into the map its generate() returns. A
     * second call returns the current provider without merging again.
     */
    public HttpParamsProvider mergeParams(Map<String, String> paramMap) {
        if (paramsApplied) {
            return getParams();
        }
        paramsApplied = true;
        if (getParams() instanceof ProtocolParams) {
            ProtocolParams params = ((ProtocolParams) getParams()).clone();
            params.getMap().putAll(paramMap);
            this.params = params;
        } else {
            getParams().generate().putAll(paramMap);
        }
        return getParams();
    }


    /**
     * The url and method arguments are sent as given, while the V2 and user-defined-header checks
     * still read this call's ServiceMethod.
     */
    public <R, K> HttpResult<K> executeWith(HttpHelper httpHelper, String url,
                                            int method, HttpParams requestBody, ResponseParser<R> parser) throws Exception {
        HttpParamsProvider params = getParams();
        if (getParamMap().size() > 0) {
            params = mergeParams(getParamMap());
        }
        if (!isV2() && !serviceMethod.userDefinedHeader) {
            requestBody = HttpParamsEncoder.buildParams(null, requestBody, params);
            params = prepareParams(requestBody, params, method);
        } else {
            params.generate();
        }
        HttpResult result = httpHelper.execute(url, method, params, requestBody);
        HttpResult<K> data = new HttpResult<K>();
        // A String result is parsed directly, and a JSONObject or JSONArray is parsed through its
        // toString(); any other value type leaves the parsed value null. If the raw result or its
        // value is null, an HttpResult with nothing copied into it is returned.
        if (result != null && result.getResult() != null) {
            K parsedResult = null;
            if (result.getResult() instanceof String) {
                parsedResult = (K) parser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject ||
                    result.getResult() instanceof JSONArray) {
                parsedResult = (K) parser.parse((result.getResult()).toString());
            }
            HttpResult.copyFrom(data, result);
            data.setResult(parsedResult);
        }
        return data;
    }

    /**
     * Mirrors executeWith; the only difference is that the parsed value is cast to a List.
     */
    public <R, K> HttpResult<List<R>> executeListWith(HttpHelper httpHelper, String url, int method,
                                                      HttpParams requestBody, ResponseParser<K> parser) throws Exception {
        HttpParamsProvider params = getParams();
        if (getParamMap().size() > 0) {
            params = mergeParams(getParamMap());
        }
        if (!isV2() && !serviceMethod.userDefinedHeader) {
            requestBody = HttpParamsEncoder.buildParams(null, requestBody, params);
            params = prepareParams(requestBody, params, method);
        } else {
            params.generate();
        }
        HttpResult result = null;
        HttpResult<List<R>> data = new HttpResult<List<R>>();
        result = httpHelper.execute(url, method, params, requestBody);
        if (result != null && result.getResult() != null) {
            List<R> parsedResult = null;
            if (result.getResult() instanceof String) {
                parsedResult = (List<R>) parser.parse((String) result.getResult());
            } else if (result.getResult() instanceof JSONObject ||
                    result.getResult() instanceof JSONArray) {
                parsedResult = (List<R>) parser.parse((result.getResult()).toString());
            }
            HttpResult.copyFrom(data, result);
            data.setResult(parsedResult);
        }
        return data;
    }
}
