package com.oblatia.sdk.common.http.mountain;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * An ApiCall built from a ready HttpRequest; it runs on the queue supplied by the UrlMaker and
 * posts its callbacks to the main thread.
 */
final class DefaultApiCall extends OkCall implements ApiCall {
    private final HttpRequest request;
    private final com.oblatia.sdk.common.http.mountain.Call.Factory callFactory;

    /**
     * Callbacks are posted through this handler, so onResponse and onFailure always run on the
     * Android main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final String tag = getClass().getSimpleName() + Math.random();

    DefaultApiCall(com.oblatia.sdk.common.http.mountain.Call.Factory callFactory, HttpRequest request, CallbackConfig callbackConfig) {
        this.request = request;
        this.callbackConfig = callbackConfig;
        this.callFactory = callFactory;
    }

    @Override
    protected HttpRequest createRequest() throws IOException {
        return request;
    }

    @Override
    protected com.oblatia.sdk.common.http.mountain.Call createRawCall(Request request) {
        return callFactory.a(request);
    }

    @Override
    protected HttpResponse2 parseResponse(CallBody rawBody, Response rawResponse) throws IOException {
        // The body is kept as plain text; parsing into ApiResponse happens later in execute.
        return HttpResponse2.create(rawBody, rawResponse, rawBody.string());
    }

    @Override
    public <R> void enqueue(Class<R> type, ApiCallback<R> callback) {
        enqueue(tag, type, callback);
    }

    @Override
    public void enqueue(ApiCallback callback) {
        enqueue(tag, callback);
    }

    @Override
    public void enqueue(final String tag, final ApiCallback callback) {
        Utils2.checkNotNull(callback, "callback == null");
        // Throws a NullPointerException if no UrlMaker has been set on MountainClient.
        UrlMaker urlMaker = MountainClient.getMountainMaker();
        // The tag passed in is used as the queue group and this call's queueTag as the task tag.
        urlMaker.submit(tag, this.queueTag, new Runnable() {
            @Override
            public void run() {
                try {
                    final ApiResponse response = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(DefaultApiCall.this, response);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(DefaultApiCall.this, e);
                        }
                    });
                }
            }
        });
    }

    @Override
    public <R> void enqueue(final String tag, final Class<R> type, final ApiCallback<R> callback) {
        Utils2.checkNotNull(callback, "callback == null");
        MountainClient.getMountainMaker().submit(tag, this.queueTag, new Runnable() {
            @Override
            public void run() {
                try {
                    final ApiResponse<R> response = execute(type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(DefaultApiCall.this, response);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(DefaultApiCall.this, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the call once on the current thread. A second execution throws, and a failure to create
     * the raw call is stored so that later attempts rethrow the same error.
     */
    private HttpResponse2 executeRaw() throws Exception {
        com.oblatia.sdk.common.http.mountain.Call call;
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;

            if (this.creationFailure != null) {
                if (this.creationFailure instanceof IOException) {
                    throw (IOException) this.creationFailure;
                } else {
                    throw (RuntimeException) this.creationFailure;
                }
            } else {
                call = this.rawCall;
                // The raw call is created lazily and at most once, under the lock, so concurrent
                // callers cannot build two of them.
                if (call == null) {
                    try {
                        call = this.prepareRawCall();
                        this.rawCall = call;
                    } catch (IOException e) {
                        this.creationFailure = e;
                        throw e;
                    } catch (RuntimeException e) {
                        this.creationFailure = e;
                        throw e;
                    }
                }
            }
        }

        // The cancel flag is read outside the lock, so a cancel made before execution stops the
        // raw call before it is sent.
        if (this.canceled) {
            call.c();
        }

        return this.executeRawCall(call);
    }

    @Override
    public ApiResponse execute() throws Exception {
        HttpResponse2 response = executeRaw();
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setResponse(response);
        apiResponse.setBody(response.bodyString());
        // Only URLs whose path contains "/v2/" are read as a JSON envelope with code and message;
        // others, or empty bodies, use the HTTP status code and reason.
        if (StringUtils.isEmpty(response.bodyString()) || !response.raw().a().a().toString().contains("/v2/")) {
            apiResponse.setCode(response.code());
            apiResponse.setMessage(response.message());
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(response.bodyString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A v2 body that is not valid JSON leaves code at 0, so isSuccessful returns false.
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
        // With an empty body, data stays null and code and message come from HTTP.
        if (StringUtils.isEmpty(response.bodyString())) {

        } else if (!response.raw().a().a().toString().contains("/v2/")) {
            apiResponse.setData(JSON.parseObject(response.bodyString(), type));
        } else {
            // Unlike the untyped execute, a malformed v2 body throws here and reaches onFailure.
            JSONObject jsonObject = JSON.parseObject(response.bodyString());
            apiResponse.setCode(jsonObject.getIntValue("code"));
            apiResponse.setMessage(jsonObject.getString("message"));
            // data must be a JSON object; for example {"code":0,"data":{"id":1}} parses {"id":1}
            // into type, and an array in data makes getJSONObject throw.
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                apiResponse.setData(JSON.parseObject(data.toJSONString(), type));
            }
            // Returns early so that the HTTP code does not overwrite the code taken from the
            // envelope.
            return apiResponse;
        }
        apiResponse.setCode(response.code());
        apiResponse.setMessage(response.message());
        return apiResponse;
    }
}
