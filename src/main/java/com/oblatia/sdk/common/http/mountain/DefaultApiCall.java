/*
 * Each call is single-use. request() builds the intercepted okhttp3 Request and caches it.
 * executeRaw reads the whole reply as text and passes it through CallbackConfig.onResponse. The
 * execute overloads then map that HttpResponse2 onto an ApiResponse, taking code and message
 * either from HTTP or from a "/v2/" JSON envelope. Cancellation is kept in a volatile flag and on
 * the OkHttp call, so a cancel before or during execution takes effect.
 */
package com.oblatia.sdk.common.http.mountain;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An ApiCall built from an HttpRequest: the app's CallbackConfigs may rewrite the request before
 * it is sent and the HttpResponse2 after it is read; the OkHttp call runs once. enqueue runs it on
 * the UrlMaker's queue (or a small pool when none is set) and posts the callbacks to the main
 * thread when there is one.
 */
final class DefaultApiCall implements ApiCall {
    /**
     * enqueue uses this pool only when MountainClient has no UrlMaker. Its three threads are
     * shared by every DefaultApiCall.
     */
    private static final ExecutorService FALLBACK_POOL = Executors.newFixedThreadPool(3);

    private final HttpRequest request;
    private final okhttp3.Call.Factory callFactory;
    private final CallbackConfig callbackConfig;
    /**
     * Random tag for each instance. UrlMaker.submit always gets it as its second argument, and
     * also as the group when enqueue is called without a tag.
     */
    protected final String tag = getClass().getSimpleName() + Math.random();

    private okhttp3.Call rawCall;
    private Request rawRequest;
    private boolean executed;
    /**
     * volatile, so executeRaw sees a cancel() from another thread without taking the lock.
     */
    private volatile boolean canceled;

    DefaultApiCall(okhttp3.Call.Factory callFactory, HttpRequest request, CallbackConfig callbackConfig) {
        this.request = request;
        this.callbackConfig = callbackConfig;
        this.callFactory = callFactory;
    }

    @Override
    public Call copy() {
        throw new UnsupportedOperationException("An ApiCall has no typed copy; build() the HttpRequest again");
    }

    @Override
    public synchronized Request request() {
        // Built once under the lock, so interceptRequest runs at most once per call and executeRaw
        // sends the same Request that request() returns.
        if (rawRequest == null) {
            rawRequest = prepareRequest().buildRequest();
        }
        return rawRequest;
    }

    private HttpRequest prepareRequest() {
        HttpRequest req = request;
        if (callbackConfig != null) {
            try {
                // If the interceptor returns null, the original request is kept. If it throws, the
                // exception is printed and the original is used as well.
                HttpRequest next = callbackConfig.interceptRequest(req);
                if (next != null) req = next;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return req;
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        // The flag is set before rawCall is read. A cancel racing with executeRaw is therefore
        // caught either here or by executeRaw's check after it stores rawCall.
        canceled = true;
        okhttp3.Call call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) call.cancel();
    }

    @Override
    public boolean isCanceled() {
        if (canceled) return true;
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }

    /** Runs the OkHttp call once on this thread and reads the whole body as text. */
    private HttpResponse2 executeRaw() throws IOException {
        okhttp3.Call call;
        synchronized (this) {
            // executed is set before the factory check, so a call is spent after its first attempt
            // even if that attempt failed. A second execute or enqueue gets IllegalStateException,
            // and enqueue reports it through onFailure.
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
            if (callFactory == null) throw new IllegalStateException("no OkHttp client");
            call = callFactory.newCall(request());
            rawCall = call;
        }
        if (canceled) call.cancel();
        Response raw = call.execute();
        String text;
        ResponseBody body = raw.body();
        try {
            // The whole body is read into memory. A null body becomes the empty string, and the
            // body is closed even when reading throws.
            text = body == null ? "" : body.string();
        } finally {
            if (body != null) body.close();
        }
        HttpResponse2 response = HttpResponse2.create(body, raw, text);
        if (callbackConfig != null) {
            try {
                // The CallbackConfig may replace the response. A null return or an exception keeps
                // the one built from OkHttp.
                HttpResponse2 next = callbackConfig.onResponse(response);
                if (next != null) response = next;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    private static boolean isV2(HttpResponse2 response) {
        Request req = response.request();
        // Matches the literal segment: a path containing /v2/ counts, while one containing only
        // /v20/ does not.
        return req != null && req.url().toString().contains("/v2/");
    }

    /**
     * Only URLs whose path contains "/v2/" are read as a JSON envelope with code and message;
     * others, or empty bodies, use the HTTP status code and message.
     */
    @Override
    public ApiResponse execute() throws Exception {
        HttpResponse2 response = executeRaw();
        // Raw type: data stays null here, and only execute(Class) decodes it.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setResponse(response);
        apiResponse.setBody(response.bodyString());
        if (StringUtils.isEmpty(response.bodyString()) || !isV2(response)) {
            apiResponse.setCode(response.code());
            apiResponse.setMessage(response.message());
        } else {
            // If the body is not a JSON object, the error is printed and code stays 0 with message
            // null. A missing "code" also reads as 0. Example: HTTP 200 with {"code":1001} gives
            // code 1001, and isSuccessful() is false.
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(response.bodyString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                apiResponse.setCode(jsonObject.getIntValue("code"));
                apiResponse.setMessage(jsonObject.getString("message"));
            }
        }
        return apiResponse;
    }

    @Override
    public <R> ApiResponse<R> execute(Class<R> type) throws Exception {
        HttpResponse2 response = executeRaw();
        ApiResponse<R> apiResponse = new ApiResponse<>();
        apiResponse.setResponse(response);
        apiResponse.setBody(response.bodyString());
        if (StringUtils.isEmpty(response.bodyString())) {
            // no data
        } else if (!isV2(response)) {
            apiResponse.setData(JSON.parseObject(response.bodyString(), type));
        } else {
            // Parse errors here are not caught, unlike in execute(). They leave execute(Class) as
            // exceptions, which enqueue turns into onFailure.
            JSONObject jsonObject = JSON.parseObject(response.bodyString());
            apiResponse.setCode(jsonObject.getIntValue("code"));
            apiResponse.setMessage(jsonObject.getString("message"));
            // When "data" is absent or null, data stays null while code and message are still set.
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                apiResponse.setData(JSON.parseObject(data.toJSONString(), type));
            }
            // The envelope's code stands; the HTTP code does not overwrite it.
            return apiResponse;
        }
        apiResponse.setCode(response.code());
        apiResponse.setMessage(response.message());
        return apiResponse;
    }

    @Override
    public void enqueue(ApiCallback callback) {
        enqueue(tag, callback);
    }

    @Override
    public <R> void enqueue(Class<R> type, ApiCallback<R> callback) {
        enqueue(tag, type, callback);
    }

    @Override
    public void enqueue(String tag, final ApiCallback callback) {
        enqueue(tag, null, callback);
    }

    @Override
    public <R> void enqueue(String tag, final Class<R> type, final ApiCallback<R> callback) {
        // Checked before scheduling, so a null callback throws on the caller's thread.
        if (callback == null) throw new NullPointerException("callback == null");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // A null type takes the untyped execute(). The unchecked cast lets one task
                    // serve both overloads.
                    final ApiResponse<R> response = type == null ? (ApiResponse<R>) execute() : execute(type);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(DefaultApiCall.this, response);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception from execution or parsing reaches onFailure through the same
                    // post path as the response.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(DefaultApiCall.this, e);
                        }
                    });
                }
            }
        };
        UrlMaker maker = MountainClient.getMountainMaker();
        if (maker != null) {
            // The caller's tag is the group, and this call's own tag is the second argument. How
            // they are queued is up to the UrlMaker.
            maker.submit(tag, this.tag, task);
        } else {
            FALLBACK_POOL.execute(task);
        }
    }

    /** Posts to the main thread; runs in place where there is no main looper (plain JVM). */
    private static void post(Runnable r) {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (Throwable ignored) {
            // android.jar stubs outside Robolectric
        }
        if (main == null) {
            r.run();
            return;
        }
        // On Android, onResponse and onFailure therefore run on the main thread rather than on the
        // worker that executed the call.
        new Handler(main).post(r);
    }
}
