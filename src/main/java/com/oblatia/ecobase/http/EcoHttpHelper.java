/*
 * Runs HTTP requests through a shared VolleyClient and wraps each one in a chain of named
 * interceptors. Static init or initWithConfig must run before any instance is constructed, because
 * the constructor reads the shared client to build its VolleyExecutor. execute() counts the
 * request and builds a RequestContext. It lets the interceptors rewrite that context in ascending
 * order, turns it into a Get, JsonArray, Post or Multipart request based on the config's request
 * type, and obtains a Response from the executor. It then wraps the Response in an HttpResult and
 * passes the result through the same interceptors' processResult. The interceptor map, the okhttp
 * list and the client are static and shared by all instances; lastRequest belongs to each instance
 * and is used by cancel().
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.MultipartRequestConfig;
import com.oblatia.sdk.common.http.RequestConfig;
import com.oblatia.sdk.common.http.SimpleRequestConfig;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.RequestExecutor;
import com.oblatia.sdk.common.http.volley.Response;
import com.oblatia.sdk.common.http.volley.VolleyClient;
import com.oblatia.sdk.common.http.volley.toolbox.GetRequest;
import com.oblatia.sdk.common.http.volley.toolbox.JsonArrayRequest;
import com.oblatia.sdk.common.http.volley.toolbox.MultipartRequest;
import com.oblatia.sdk.common.http.volley.toolbox.PostRequest;
import com.oblatia.sdk.common.http.volley.toolbox.VolleyConfig;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class EcoHttpHelper extends HttpHelper {
    /**
     * Null until init or initWithConfig runs; constructing an instance before then throws
     * NullPointerException.
     */
    private static VolleyClient requestQueue;
    private static VolleyConfig config = VolleyConfig.newBuilder().build();
    /**
     * Keyed by interceptor name, so adding a second interceptor with an existing name replaces the
     * first.
     */
    private static Map<String, HttpInterceptor> interceptorMap = new ConcurrentHashMap<>();
    /**
     * This list object is handed to each VolleyClient created by init or initWithConfig.
     */
    private static List<Interceptor> okHttpInterceptors = new CopyOnWriteArrayList<>();
    /**
     * Incremented under the class lock in execute; getRequestCount reads it without that lock.
     */
    private static int requestCount;

    private RequestExecutor requestExecutor;

    private String tag = EcoHttpHelper.class.getSimpleName();

    public String performer = "performer";

    /**
     * Holds only the most recent request built by this instance, so cancel reaches that request
     * and no earlier one.
     */
    private Request<?> lastRequest;

    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    public void setRequestExecutor(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public EcoHttpHelper() {
        requestExecutor = new VolleyExecutor(requestQueue.getQueue(), requestQueue.getNetwork());
    }

    @Deprecated
    public static void init(Context context, boolean isLogEnable) {
    }

    public static void init(Context context, boolean isLogEnable, String baseUrl) {
        // Only the first call takes effect; a later call with a different baseUrl is ignored while
        // the client exists.
        if (requestQueue == null) {
            config = VolleyConfig.newBuilder().build();
            config.setLogEnabled(isLogEnable);
            config.setBaseUrl(baseUrl);
            requestQueue = new VolleyClient(context, config, okHttpInterceptors);
        }
    }

    public static void initWithConfig(Context context, VolleyConfig config) {
        // Unlike init, this always replaces both the config and the client, even if one already
        // exists.
        EcoHttpHelper.config = config;
        requestQueue = new VolleyClient(context, config, okHttpInterceptors);
    }

    public static boolean isLogEnabled() {
        if (config != null)
            return config.isLogEnabled();
        return false;
    }

    @Override
    public Context getContext() {
        if (requestQueue != null) {
            return requestQueue.getContext();
        }
        return null;
    }

    public static HttpInterceptor getInterceptor(String name) {
        return interceptorMap.get(name);
    }

    public static void addInterceptor(HttpInterceptor interceptor) {
        if (interceptor != null) {
            // A null interceptor is silently ignored, while a non-null one with an empty name
            // throws.
            if (StringUtils.isNotEmpty(interceptor.getName())) {
                interceptorMap.put(interceptor.getName(), interceptor);
            } else {
                throw new RuntimeException("httpInterceptor name is empty!");
            }
        }
    }

    public static void removeInterceptor(String name) {
        interceptorMap.remove(name);
    }

    /**
     * 排序
     */
    private ArrayList<HttpInterceptor> getSortedInterceptors() {
        ArrayList<HttpInterceptor> interceptors = new ArrayList<>();
        interceptors.addAll(interceptorMap.values());
        Collections.sort(interceptors, new Comparator<HttpInterceptor>() {
            @Override
            public int compare(HttpInterceptor o1, HttpInterceptor o2) {
                // Sorts in ascending order, so order 1 runs before order 5. Ties keep the
                // iteration order of the ConcurrentHashMap values, which is unspecified.
                return o1.getOrder() - o2.getOrder();
            }
        });
        return interceptors;
    }

    @Cost
    private <T> HttpResult<T> runAfterInterceptors(HttpInterceptor.RequestContext requestData, HttpResult<T> httpResult) {
        try {
            if (interceptorMap != null) {
                for (HttpInterceptor httpInterceptor : getSortedInterceptors()) {
                    try {
                        long s = System.currentTimeMillis();
                        httpInterceptor.processResult(requestData, httpResult);
                        long time = System.currentTimeMillis() - s;
                        LogUtils.i(tag, "执行拦截器afterExecute：" + httpInterceptor.getName() + "==>level:"
                                + httpInterceptor.getOrder() + "耗时：" + time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(tag, e.getLocalizedMessage());
        }
        return httpResult;
    }

    private static HttpHelper.CreateInterceptorDataListener createInterceptorDataListener;

    public interface CreateInterceptorDataListener {
        HttpInterceptor.RequestContext createInterceptorData(String url, int bizType, HttpBizProtocol protocol,
                RequestConfig config);
    }

    public static void setCreateInterceptorDataListener(HttpHelper.CreateInterceptorDataListener createInterceptorDataListener) {
        EcoHttpHelper.createInterceptorDataListener = createInterceptorDataListener;
    }

    /**
     * Returns null when no listener is set, which makes runBeforeInterceptors build a default
     * RequestContext.
     */
    private HttpInterceptor.RequestContext createInterceptorData(String url, int bizType, HttpBizProtocol protocol,
            RequestConfig config) {
        if (createInterceptorDataListener != null) {
            return createInterceptorDataListener.createInterceptorData(url, bizType, protocol, config);
        }
        return null;
    }

    @Cost
    private HttpInterceptor.RequestContext runBeforeInterceptors(
            String url, int bizType, HttpBizProtocol protocol, RequestConfig config) {
        HttpInterceptor.RequestContext requestData = createInterceptorData(url, bizType, protocol, config);
        if (requestData == null) {
            // After this point requestData is never null, so the result of this method is always
            // non-null.
            requestData = new HttpInterceptor.RequestContext(url, bizType, protocol, config);
        }
        try {
            if (interceptorMap != null) {
                for (HttpInterceptor httpInterceptor : getSortedInterceptors()) {
                    long startTime = System.currentTimeMillis();
                    try {
                        HttpInterceptor.RequestContext result = httpInterceptor.processRequest(requestData);
                        // An interceptor that returns null keeps the current context; a non-null
                        // return replaces the context seen by the next interceptor.
                        requestData = result != null ? result : requestData;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The timing is measured and logged even when the interceptor threw.
                    long time = System.currentTimeMillis() - startTime;
                    LogUtils.i(tag, "执行拦截器beforeExecute：" + httpInterceptor.getName() + "==>level:"
                            + httpInterceptor.getOrder() + "耗时：" + time);
                }
            }
        } catch (Exception e) {
            LogUtils.d(tag, e.getLocalizedMessage());
        }

        return requestData;
    }

    /**
     * 添加okhttp3拦截器
     */
    public static void addOkHttpInterceptor(Interceptor okHttpInterceptor) {
        if (okHttpInterceptor != null) {
            if (!okHttpInterceptors.contains(okHttpInterceptor)) {
                okHttpInterceptors.add(okHttpInterceptor);
            }
        }
    }

    /**
     * 移除okhttp3拦截器
     */
    public static void removeOkHttpInterceptor(Interceptor okHttpInterceptor) {
        if (okHttpInterceptor != null) {
            if (okHttpInterceptors.contains(okHttpInterceptor)) {
                okHttpInterceptors.remove(okHttpInterceptor);
            }
        }
    }

    public static int getRequestCount() {
        return requestCount;
    }

    @Override
    @Cost
    public <T> HttpResult<T> execute(String url, int bizType, HttpBizProtocol protocol,
            RequestConfig config) throws HttpException, IOException {
        // requestCount is static, so the lock is on the class rather than the instance.
        synchronized (EcoHttpHelper.class) {
            requestCount++;
        }
        if (protocol != null) {
            // generate() runs here before the interceptors see the protocol, and its return value
            // is discarded; it may run again below when no headers are supplied.
            protocol.generate();
        }
        HttpInterceptor.RequestContext requestData = runBeforeInterceptors(url, bizType, protocol, config);
        if (requestData != null) {
            // An empty url from the context keeps the original url. bizType, however, is always
            // taken from the context.
            url = StringUtils.isNotEmpty(requestData.url) ? requestData.url : url;
            bizType = requestData.bizType;
            protocol = requestData.protocol != null ? requestData.protocol : protocol;
            config = requestData.config != null ? requestData.config : config;
        }
        Map<String, String> params;
        // A non-empty headers map from the context becomes the request's parameter map; otherwise
        // the parameters come from a second protocol.generate() call, or are null when there is no
        // protocol.
        if (requestData.headers != null && requestData.headers.size() > 0) {
            params = requestData.headers;
        } else {
            params = protocol != null ? protocol.generate() : null;
            LogUtils.d(tag, "可能出现参数异常， protocol.generate()会导致业务方重复调用fill方法，导致拦截器失效，请检查拦截器逻辑");
        }
        // bizType is passed on as the method argument of the Volley request that createRequest
        // builds.
        Response response = executeRequest(url, bizType, params, config);

        HttpResult result = new HttpResult();
        // Only a successful response sets the status code and result. A failed response sets the
        // error, its message and the entry. A null response leaves the HttpResult without any of
        // these setters called.
        if (response != null && response.isSuccess()) {
            result.setSuccess(true);
            result.setStatusCode(response.statusCode);
            result.setEntry(response.entry);
            result.setResult(response.result);
        } else {
            if (response != null) {
                result.setVolleyError(response.error);
                if (response.error != null) {
                    result.setErrorMsg(response.error.getErrorMsg());
                }
                result.setEntry(response.entry);
            }
        }
        // The after-interceptors receive the context as rewritten by the before-interceptors.
        return runAfterInterceptors(requestData, result);
    }

    @Cost
    private <T> Response<T> executeRequest(String url, int bizType, Map<String, String> params,
            RequestConfig config) throws IOException {
        // Overwrites lastRequest on each call, which ties cancel to the latest request of this
        // instance.
        lastRequest = createRequest(url, bizType, params, config);
        return requestExecutor.execute(lastRequest);
    }

    private Request<?> createRequest(String url, int method, Map<String, String> params, RequestConfig config)
            throws IOException {
        // A null config falls back to an empty SimpleRequestConfig, and null params fall back to
        // an empty map, so the request constructors never receive null for either.
        if (config == null) {
            config = new SimpleRequestConfig(new HashMap<>());
        }
        if (params == null) {
            params = new HashMap<>();
            LogUtils.d(tag, "request has no biz protocol!!");
        }
        final String mobile = requestQueue.getMobile();
        // Request types 0 to 3 select the request class; any other value throws. Type 3 casts
        // config to MultipartRequestConfig, so any other config type fails with
        // ClassCastException.
        switch (config.getRequestType()) {
            case 0:
                return new GetRequest(method, url, params, config.getHeaders(), mobile);

            case 1:
                return new JsonArrayRequest(method, url, params, config.getHeaders(), config.getContent(), mobile);

            case 2:
                return new PostRequest(method, url, params, config.getHeaders(), config.getContent(), mobile);

            case 3:
                return new MultipartRequest(method, url, ((MultipartRequestConfig) config).getParts(), params,
                        config.getHeaders(), mobile);
            default:
                throw new RuntimeException("  request params is invalid !");
        }
    }

    @Override
    public boolean cancel() {
        // Cancels the last built request first, then returns the executor's cancel result, or true
        // when there is no executor.
        if (lastRequest != null) {
            lastRequest.cancel();
        }
        if (requestExecutor != null) {
            return requestExecutor.cancel();
        }
        return true;
    }

}
