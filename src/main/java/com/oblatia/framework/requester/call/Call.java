/*
 * One request made from a service method, exposing its url, HTTP method, params and body, and
 * running it through one of the execute forms.
 */
package com.oblatia.framework.requester.call;

import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;
import java.util.Map;

/**
 * One request built from a service method, run on the calling thread.
 */
public interface Call<T> {

    boolean isCanceled();

    HttpResult execute();

    <R> HttpResult<R> execute(Class<R> tClass);

    <R> HttpResult<List<R>> executeList(Class<R> tClass);

    String getUrl();

    int getMethod();

    Object getCachedResult();

    HttpParamsProvider getParams();

    /**
     * Building the body or the param map may throw, so callers must handle the failure.
     */
    HttpParams getRequestBody() throws Exception;

    Map<String, String> getParamMap() throws Exception;

    boolean isV2();
}
