/*
 * Runs one prepared HttpRequest as a single-use call. request() lets the CallbackConfig rewrite
 * the request once and caches the built OkHttp Request. execute() sends it through the call
 * factory, reads the whole body as text, wraps it in an HttpResponse2 and lets the CallbackConfig
 * replace that response. enqueueWithTag runs execute on the client's UrlMaker or on a shared pool
 * and reports the outcome through post. Fields read across threads (rawCall, rawRequest, executed)
 * are guarded by the instance lock, while canceled is volatile so that cancel can set it without
 * waiting.
 */
package com.oblatia.sdk.common.http.mountain;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The Call&lt;T&gt; a service-interface method returns (MountainClient.create3): it runs its
 * HttpRequest once through the app's CallbackConfigs and OkHttp, and converts a 2xx body to T
 * (String as is, otherwise with the first converter factory that handles T, Gson by default).
 * A non-2xx answer gives an error HttpResponse2 (isSuccessful false, body null, bodyString the
 * text). enqueue runs on the UrlMaker's queue (or a small pool) and calls back on the main thread
 * when there is one.
 */
final class ServiceCall<T> implements Call<T> {
    /**
     * Shared by every instance and used only when MountainClient has no UrlMaker to submit to.
     */
    private static final ExecutorService FALLBACK_POOL = Executors.newFixedThreadPool(3);

    private final HttpRequest request;
    private final Retrofit retrofit;
    private final Type responseType;
    private final Annotation[] annotations;
    /**
     * Set under the lock when execute starts, so that cancel can reach the OkHttp call while it is
     * in flight.
     */
    private okhttp3.Call rawCall;
    private Request rawRequest;
    private boolean executed;
    private volatile boolean canceled;

    ServiceCall(HttpRequest request, Retrofit retrofit, Type responseType, Annotation[] annotations) {
        this.request = request;
        this.retrofit = retrofit;
        this.responseType = responseType;
        this.annotations = annotations;
    }

    @Override
    public synchronized Request request() {
        // The result is cached, so interceptRequest runs at most once per instance. If
        // interceptRequest throws or returns null, the original request is built instead.
        if (rawRequest == null) {
            HttpRequest req = request;
            if (retrofit.callbackConfig != null) {
                try {
                    HttpRequest next = retrofit.callbackConfig.interceptRequest(req);
                    if (next != null) req = next;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rawRequest = req.buildRequest();
        }
        return rawRequest;
    }

    @Override
    public Request getRawRequest() {
        return request();
    }

    /**
     * The copy is fresh and unexecuted and shares the same HttpRequest. Its rawRequest is not
     * carried over, so the CallbackConfig intercepts the request again on the copy.
     */
    @Override
    public Call<T> toCall() {
        return new ServiceCall<>(request, retrofit, responseType, annotations);
    }

    @Override
    public Object clone() {
        return toCall();
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        // The flag is set before rawCall is read. A cancel that arrives before execute creates the
        // OkHttp call is therefore caught by the check after creation.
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

    @Override
    public HttpResponse2<T> execute() throws Exception {
        okhttp3.Call call;
        synchronized (this) {
            // Each instance runs once. Use toCall for another attempt.
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
            // request() is synchronized on the same lock, which Java lets the same thread take
            // again.
            call = retrofit.callFactory.newCall(request());
            rawCall = call;
        }
        // This covers a cancel that came in between the flag check and the creation of rawCall.
        if (canceled) call.cancel();
        Response raw = call.execute();
        ResponseBody body = raw.body();
        String text;
        try {
            // The body is read fully and closed here. Every later step works from the text, and
            // new ResponseBody objects are built from it wherever one is needed.
            text = body == null ? "" : body.string();
        } finally {
            if (body != null) body.close();
        }
        HttpResponse2<T> response;
        // Example: 404 gives an error whose body is rebuilt from the text, 204 or 205 gives a
        // success with a null body, and 200 is converted to T.
        if (raw.code() < 200 || raw.code() >= 300) {
            response = HttpResponse2.error(ResponseBody.create(body == null ? null : body.contentType(), text), raw, text);
        } else if (raw.code() == 204 || raw.code() == 205) {
            response = HttpResponse2.success(null, raw, text);
        } else {
            response = HttpResponse2.success(convert(text, body == null ? null : body.contentType()), raw, text);
        }
        // A response the CallbackConfig returns replaces this one. If it throws, the exception is
        // printed and the original response is kept.
        if (retrofit.callbackConfig != null) {
            try {
                HttpResponse2 next = retrofit.callbackConfig.onResponse(response);
                if (next != null) response = next;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private T convert(String text, okhttp3.MediaType type) throws IOException {
        // && binds tighter than ||, so String always gets the raw text. Object gets the raw text
        // only if the text is non-empty and starts with neither { nor [. Example: "ok" is returned
        // as is, while "{\"a\":1}" goes on to the converters.
        if (responseType == String.class || responseType == Object.class && text.length() > 0 && !text.startsWith("{") && !text.startsWith("[")) {
            return (T) text;
        }
        if (responseType == Void.class) {
            return null;
        }
        if (responseType == ResponseBody.class) {
            // A raw body is handed over as read, unconverted.
            return (T) ResponseBody.create(type, text);
        }
        // The first factory that returns a non-null converter decides the result. If none does,
        // the IllegalStateException reaches enqueue callers through onFailure.
        for (Converter.ConverterFactory factory : retrofit.converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(responseType, annotations, retrofit);
            if (converter != null) {
                return (T) converter.convert(ResponseBody.create(type, text), new BodyHolder());
            }
        }
        throw new IllegalStateException("No converter for " + responseType);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // A random suffix gives each untagged enqueue its own tag.
        enqueueWithTag(getClass().getSimpleName() + Math.random(), callback);
    }

    @Override
    public void enqueueWithTag(String tag, final Callback<T> callback) {
        if (callback == null) throw new NullPointerException("callback == null");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponse2<T> response = execute();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If onResponse throws, the same callback also receives onFailure
                                // with that exception, so it can see both calls for one request.
                                callback.onResponse(ServiceCall.this, response);
                            } catch (Exception e) {
                                callback.onFailure(ServiceCall.this, e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ServiceCall.this, e);
                        }
                    });
                }
            }
        };
        // The tag is passed for both of submit's first two arguments.
        UrlMaker maker = MountainClient.getMountainMaker();
        if (maker != null) {
            maker.submit(tag, tag, task);
        } else {
            FALLBACK_POOL.execute(task);
        }
    }

    private static void post(Runnable r) {
        Looper main = null;
        try {
            // getMainLooper can throw when only stub Android classes are present. With no main
            // looper, the callback runs inline on the worker thread.
            main = Looper.getMainLooper();
        } catch (Throwable ignored) {
            // android.jar stubs outside Robolectric
        }
        if (main == null) {
            r.run();
            return;
        }
        new Handler(main).post(r);
    }
}
