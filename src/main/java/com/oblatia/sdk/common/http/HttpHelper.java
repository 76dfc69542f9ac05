/*
 * Sends one HTTP request at a time, blocking, through a RequestExecutor, and runs interceptors
 * around it. A static init must run first to build the shared HeaderKeys queue; the constructor
 * throws until it has. execute counts the call and lets the global interceptor, then the
 * level-sorted BaseInterceptors, rewrite url, method, protocol and params. buildRequest then picks
 * a request class from the params' type, the executor runs it, the outcome is copied into an
 * HttpResult, and the afterExecute interceptors see that result. The config, the interceptor
 * collections, the global interceptor and the request count are static, so they are shared by
 * every helper. cancel stops the request currently in flight.
 */
package com.oblatia.sdk.common.http;

import android.content.Context;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor.InterceptorRequest;
import com.oblatia.sdk.common.http.ssl.SslConfig;
import com.oblatia.sdk.common.http.volley.HeaderKeys;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.RequestExecutor;
import com.oblatia.sdk.common.http.volley.RequestResult;
import com.oblatia.sdk.common.http.volley.toolbox.FileRequest;
import com.oblatia.sdk.common.http.volley.toolbox.FormBodyRequest;
import com.oblatia.sdk.common.http.volley.toolbox.MapParamsRequest;
import com.oblatia.sdk.common.http.volley.toolbox.MultipartRequest;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.oblatia.sdk.common.http.volley.toolbox.TextBodyRequest;
import com.oblatia.sdk.core.Cancelable;
import com.oblatia.sdk.core.LogUtil;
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


import org.json.JSONArray;

/**
 * http请求接口类
 * 流程：请求前置和调用后的回调
 */
public class HttpHelper implements Cancelable {
    private static final String TAG = "HttpHelper";
    /**
     * Holds the last request built by doRequest, so that cancel() can reach it; each execute
     * overwrites it.
     */
    private Request<?> currentRequest;
    /**
     * Created per helper from the shared queue's network and cache, so every instance shares
     * transport and cache but cancels on its own.
     */
    private RequestExecutor executor;
    /**
     * Volatile, so a cancel() made on another thread is seen by isCanceled().
     */
    private volatile boolean canceled;
    /**
     * Shared queue set by init; it stays null until then, which the constructor checks.
     */
    private static HeaderKeys requestQueue;
    private static NetworkConfig config = NetworkConfig.newBuilder().build();
    /**
     * Keyed by name, so adding a second interceptor with the same name replaces the first. The
     * concurrent map lets interceptors be added or removed while a request is copying its values.
     */
    private static Map<String, BaseInterceptor> interceptors = new ConcurrentHashMap<>();

    /**
     * This same list object is handed to HeaderKeys in init; addNetworkInterceptor keeps each
     * instance in it only once.
     */
    private static List<okhttp3.Interceptor> networkInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 统计触发了几次请求
     */
    private static volatile int requestCount = 0;

    public interface ResultFlags {
        int FLAG_NONE = -1;
        int FLAG_ZERO = 0;
        int FLAG_ONE = 1;
        int FLAG_TWO = 2;
        int FLAG_THREE = 3;
        int FLAG_FOUR = 4;
        int FLAG_FIVE = 5;
        int FLAG_SIX = 6;
        int FLAG_SEVEN = 7;
    }

    /**
     * Fails fast if no init overload that builds the queue has run yet.
     */
    public HttpHelper() {
        if (requestQueue == null) {
            throw new RuntimeException("call init before this method!");
        }
        this.executor = new RequestExecutor(requestQueue.getNetwork(), requestQueue.getCache());
    }

    /**
     * This overload does nothing, so calling only it leaves requestQueue null and the constructor
     * throws.
     */
    @Deprecated
    public static void init(Context context, boolean isDebug) {
    }

    /**
     * @Description 需要在发起网络请求前进行<code>init(...)</code>初始化
     */
    public static void init(Context context, boolean isDebug, String versionName) {
        // Only the first call takes effect. Later calls with a different debug flag or versionName
        // are ignored, and SslConfig is initialised only this once.
        if (requestQueue == null) {
            config = NetworkConfig.newBuilder().build();
            config.setDebug(isDebug);
            config.setVersionName(versionName);
            requestQueue = new HeaderKeys(context, config, networkInterceptors);
            SslConfig.init(context);
        }
    }

    /**
     * @Description 需要在发起网络请求前进行<code>init(...)</code>初始化
     */
    public static void init(Context context, NetworkConfig options) {
        // Unlike the other overload, this one replaces the config and the queue on every call, and
        // it does not call SslConfig.init.
        config = options;
        requestQueue = new HeaderKeys(context, config, networkInterceptors);
    }

    public static boolean isDebug() {
        // Returns false only when init was given a null config, since the field otherwise starts
        // with a default.
        if (config != null) {
            return config.isDebug();
        } else {
            return false;
        }
    }

    /**
     * @Description 需要在发起网络请求前进行<code>init(...)</code>初始化方才有效
     */
    public Context getContext() {
        // Null until init has created the queue.
        if (requestQueue != null) {
            return requestQueue.getContext();
        } else {
            return null;
        }
    }

    /**
     * @Description 根据名称获取<code>Interceptor</code>
     */
    public static BaseInterceptor getInterceptor(String name) {
        return interceptors.get(name);
    }

    /**
     * @Description 添加<code>Interceptor</code>到集合
     */
    public static void addInterceptor(BaseInterceptor interceptor) {
        // A null interceptor is ignored silently, but an empty name throws, because the name is
        // the map key.
        if (interceptor != null) {
            if (StringUtils.isNotEmpty(interceptor.getName())) {
                interceptors.put(interceptor.getName(), interceptor);
            } else {
                throw new RuntimeException("httpInterceptor name is empty!");
            }
        }
    }

    /**
     * @Description 从集合移除<code>Interceptor</code>
     */
    public static void removeInterceptor(String name) {
        interceptors.remove(name);
    }

    /**
     * 获取拦截器，按照level升序排序
     *
     * @return ArrayList
     */
    private static ArrayList<BaseInterceptor> getSortedInterceptors() {
        // Sorts a copy, so the shared map is never reordered. For example, levels 5, 1 and 3 run
        // as 1, 3, 5. The sort is stable, so equal levels follow the map's iteration order.
        ArrayList<BaseInterceptor> list = new ArrayList<>();
        list.addAll(interceptors.values());
        Collections.sort(list,
                new Comparator<BaseInterceptor>() {
                    @Override
                    public int compare(BaseInterceptor item, BaseInterceptor another) {
                        return compareLevels(item, another);
                    }

                    public int compareLevels(BaseInterceptor item, BaseInterceptor another) {
                        return item.getLevel() - another.getLevel();
                    }
                }
        );
        return list;
    }

    @Cost
    private synchronized <T> HttpResult<T> afterExecute(InterceptorRequest request, HttpResult<T> httpResult) {
        try {
            if (interceptors != null) {
                ArrayList<BaseInterceptor> list = getSortedInterceptors();
                for (BaseInterceptor interceptor : list) {
                    try {
                        long start = System.currentTimeMillis();
                        interceptor.afterExecute(request, httpResult);
                        long afterExecuteCost = System.currentTimeMillis() - start;
                        LogUtil.log(TAG, "执行拦截器afterExecute：" + interceptor.getName() + "==>level:" + interceptor.getLevel() + "耗时：" + afterExecuteCost);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getLocalizedMessage());
        }
        return httpResult;
    }

    /**
     * @Description 全局的每次请求的拦截器，请求收单后会最先调用一次， 返回结果将会作用整个请求后续流程,最后终结拦截器将会作用拦截器拦截后逻辑
     */
    private static Interceptor globalInterceptor;

    /**
     * Returns a replacement request, or null to keep the arguments as they were passed.
     */
    public interface Interceptor {
        InterceptorRequest intercept(String url,
                                     int method,
                                     HttpParamsProvider httpProtocol,
                                     HttpParams params);
    }


    /**
     * @Description 全局的每次请求的拦截器，请求收单后会最先调用一次， 返回结果将会作用整个请求后续流程，最后终结拦截器将会作用拦截器拦截后逻辑
     */
    public static void addInterceptor(Interceptor interceptor) {
        // Passing null clears the global interceptor.
        globalInterceptor = interceptor;
    }

    /**
     * Returns null when no global interceptor is set, and beforeExecute then builds the request
     * itself.
     */
    private synchronized InterceptorRequest applyGlobalInterceptor(String url,
                                                                   int method,
                                                                   HttpParamsProvider httpProtocol,
                                                                   HttpParams params) {
        if (globalInterceptor != null) {
            return globalInterceptor.intercept(url, method, httpProtocol, params);
        }
        return null;
    }

    @Cost
    private synchronized InterceptorRequest beforeExecute(String url,
                                                          int method,
                                                          HttpParamsProvider httpProtocol,
                                                          HttpParams params) {
        InterceptorRequest result = applyGlobalInterceptor(url, method, httpProtocol, params);
        // Wraps the original arguments, so the interceptor chain always starts from a non-null
        // request.
        if (result == null) {
            result = new InterceptorRequest(url, method, httpProtocol, params);
        }
        // If building or running the chain throws, the request from the global step is used
        // unchanged.
        try {
            if (interceptors != null) {
                result = interceptRequest(result);
            }
        } catch (Exception e) {
            //just avoid forgotten Exception
        }
        return result;
    }

    /**
     * Runs the level-ordered interceptors' beforeExecute on a request that is not sent through a
     * helper (the mountain client's); an interceptor that returns null keeps the request.
     */
    public static InterceptorRequest interceptRequest(InterceptorRequest result) {
        // Each interceptor receives the previous one's output. For example, if level 1 returns R1
        // and level 2 returns null, R1 is what comes back. A throwing interceptor is skipped, but
        // its time is still logged.
        ArrayList<BaseInterceptor> list = getSortedInterceptors();
        for (BaseInterceptor interceptor : list) {
            long start = System.currentTimeMillis();
            try {
                InterceptorRequest tempResult = interceptor.beforeExecute(result);
                if (tempResult != null) {
                    result = tempResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long beforeExecuteCost = System.currentTimeMillis() - start;
            LogUtil.log(TAG, "执行拦截器beforeExecute：" + interceptor.getName() + "==>level:" + interceptor.getLevel() + "耗时：" + beforeExecuteCost);

        }
        return result;
    }

    /**
     * @Description 添加<code>NetworkInterceptor</code>到集合
     */
    public static void addNetworkInterceptor(okhttp3.Interceptor interceptor) {
        if (interceptor != null) {
            // contains keeps an instance from being registered twice.
            if (!networkInterceptors.contains(interceptor)) {
                networkInterceptors.add(interceptor);
            }
        }
    }

    /**
     * @Description 移除<code>NetworkInterceptor</code>
     */
    public static void removeNetworkInterceptor(okhttp3.Interceptor interceptor) {
        if (interceptor != null) {
            if (networkInterceptors.contains(interceptor)) {
                networkInterceptors.remove(interceptor);
            }
        }
    }

    public static int getRequestCount() {
        return requestCount;
    }

    @Cost
    public <T> HttpResult<T> execute(String url, int method, HttpParamsProvider httpProtocol, HttpParams params) throws HttpException, IOException {
        synchronized (HttpHelper.class) {
            // Counts every execute, including the ones that later fail.
            requestCount++;
        }
        if (httpProtocol != null) {
            // Called before the interceptors run so that the protocol is filled; the returned map
            // is not used here.
            httpProtocol.generate();
        }
        InterceptorRequest request = beforeExecute(url, method, httpProtocol, params);
        if (request != null) {
            // An empty url, or a null protocol or params from the interceptors, keeps the caller's
            // value, but method is always taken from the request.
            if (StringUtils.isNotEmpty(request.url)) {
                url = request.url;
            }
            method = request.method;
            if (request.httpProtocol != null) {
                httpProtocol = request.httpProtocol;
            }
            if (request.params != null) {
                params = request.params;
            }
        }
        Map<String, String> protocolParams = null;
        // Protocol params set by an interceptor win. Otherwise generate() is called again, which
        // can re-run the caller's fill logic, as the log line warns.
        if (request.protocolParams != null && request.protocolParams.size() > 0) {
            protocolParams = request.protocolParams;
        } else if (httpProtocol != null) {
            protocolParams = httpProtocol.generate();
            LogUtil.d(TAG, "可能出现参数异常， protocol.generate()会导致业务方重复调用fill方法，导致拦截器失效，请检查拦截器逻辑");
        }
        // Blocks until the executor returns the outcome.
        RequestResult<T> pResult = doRequest(url, method, protocolParams, params);
        HttpResult<T> result = new HttpResult<T>();
        // On success the status code, entry and result are copied. On failure only the error, its
        // message and the entry are copied. A null outcome leaves a default HttpResult.
        if (pResult != null && pResult.isSuccess()) {
            result.setSuccess(true);
            result.setStatusCode(pResult.statusCode);
            result.setEntry(pResult.entry);
            result.setResult(pResult.result);
        } else if (pResult != null) {
            result.setVolleyError(pResult.error);
            if (pResult.error != null) {
                result.setErrorMsg(pResult.error.getErrorMsg());
            }
            result.setEntry(pResult.entry);
        }
        // The afterExecute interceptors see failed results as well as successful ones.
        result = afterExecute(request, result);
        return result;
    }

    @Cost
    private <T> RequestResult<T> doRequest(String url, int method, Map<String, String> protocolParams, HttpParams params) throws IOException {

        // Stored before executing, so that a cancel() from another thread can stop this request.
        currentRequest = buildRequest(url, method, protocolParams, params);
        return executor.execute(currentRequest);
    }

    private Request<?> buildRequest(String url, int method, Map<String, String> protocolParams, HttpParams params) throws IOException {
        // Null params become an empty MapParams, which sends a GET-style MapParamsRequest, and
        // null protocol params become an empty map.
        if (params == null) {
            params = new MapParams(new HashMap<String, String>());
        }
        if (protocolParams == null) {
            LogUtil.d(TAG, "request has no biz protocol!!");
            protocolParams = new HashMap<>();
        }
        String bottomHost = requestQueue.getBottomHost();
        // This check comes before the type switch, so a FileResultHandler always gets a
        // FileRequest, whatever getType returns.
        if (params instanceof FileResultHandler) {
            return new FileRequest(method, url, protocolParams, params.params, ((FileResultHandler) params).getFile(), bottomHost);
        }
        // TYPE_GET gives MapParamsRequest, TYPE_POST TextBodyRequest with the body, TYPE_PUT
        // FormBodyRequest with the body, and TYPE_DELETE a MultipartRequest that casts the params
        // to MultipartParams. Any other type throws.
        switch (params.getType()) {
            case HttpParams.TYPE_GET:
                return new MapParamsRequest(method, url, protocolParams, params.params, bottomHost);
            case HttpParams.TYPE_POST:
                return new TextBodyRequest(method, url, protocolParams, params.params, params.getBody(), bottomHost);
            case HttpParams.TYPE_PUT:
                return new FormBodyRequest(method, url, protocolParams, params.params, params.getBody(), bottomHost);
            case HttpParams.TYPE_DELETE:
                return new MultipartRequest(method, url, ((MultipartParams) params).getParts(), protocolParams, params.params, bottomHost);
            default:
                throw new RuntimeException("  request params is invalid !");
        }
    }

    private String unwrapJsonArray(String jsonArray) {
        if (StringUtils.isEmpty(jsonArray)) return jsonArray;
        try {
            JSONArray array = new JSONArray(jsonArray);
            return array.opt(0).toString();
        } catch (Exception e) {
            LogUtil.d(TAG, e.getLocalizedMessage());
            return jsonArray;
        }
    }

    /**
     * True once cancel() has been called on this helper.
     */
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean cancel() {
        // The flag is set first, so isCanceled is true even if stopping the request fails. The
        // method returns true when there is no executor, otherwise whatever the executor's cancel
        // returns.
        canceled = true;
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        return executor == null || executor.cancel();
    }
}
