/*
 * Turns one invocation of a service method into an executable call. The ServiceMethod builds the
 * HttpRequest from the stored args and decodes the response body. The inherited execution state
 * (executed, canceled, rawCall, creationFailure) is guarded in execute under this object's lock.
 * enqueue runs execute on the UrlMaker's queue and invokes the callback on that worker thread.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

final class ServiceMethodCall<T> extends OkCall<T> implements Call<T> {
    protected final ServiceMethod<T, ?> serviceMethod;

    /**
     * Random group tag for each instance, used when enqueue is given none.
     */
    protected final String tag = getClass().getSimpleName() + Math.random();

    @Override
    public Call copy() {
        // A fresh call with the same method, args and CallbackConfig, able to run again.
        return copyCall();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyCall();
    }

    ServiceMethodCall(ServiceMethod<T, ?> serviceMethod, @Nullable Object[] args, CallbackConfig callbackConfig) {
        this.serviceMethod = serviceMethod;
        this.callbackConfig = callbackConfig;
        this.args = args;
    }

    @Override
    protected HttpRequest createRequest() throws IOException {
        return serviceMethod.toRequest(args);
    }

    @Override
    protected com.oblatia.sdk.common.http.mountain.Call createRawCall(Request request) {
        return serviceMethod.callFactory.a(request);
    }

    @Override
    protected HttpResponse2<T> parseResponse(CallBody rawBody, Response rawResponse) throws IOException {

        // The converter records the raw body text here. That text is copied into an ApiResponse
        // result and into the HttpResponse2.
        BodyHolder b = new BodyHolder();
        T body = serviceMethod.toResponse(rawBody,b);
        if (body != null && body instanceof ApiResponse) {
            ApiResponse ar = (ApiResponse) body;
            ar.setBody(b.body);
        }

        return HttpResponse2.create(body, rawResponse, b.body);
    }



    public ServiceMethodCall<T> copyCall() {
        return new ServiceMethodCall<>(serviceMethod, args, callbackConfig);
    }

    @Override
    public void enqueue(final String tag, final ResponseCallback<T> callback) {
        Utils2.checkNotNull(callback, "callback == null");
        // A UrlMaker must be set first. The callback runs on whatever thread runs the queued task,
        // not on the main thread.
        MountainClient.getMountainMaker().submit(tag, this.queueTag, new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse2<T> uploadResponse = execute();
                    callback.onResponse(ServiceMethodCall.this, uploadResponse);
                } catch (Exception e) {
                    try {
                        // An exception thrown by onResponse also lands here, so onFailure then
                        // gets that exception. Errors from onFailure itself are printed.
                        callback.onFailure(ServiceMethodCall.this, e);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void enqueue(final ResponseCallback<T> callback) {
        enqueue(tag, callback);
    }

    @Override
    public HttpResponse2<T> execute() throws Exception {
        com.oblatia.sdk.common.http.mountain.Call call;
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            // A stored creation failure is rethrown as-is without building again.
            if (this.creationFailure != null) {
                if (this.creationFailure instanceof IOException) {
                    throw (IOException) this.creationFailure;
                } else {
                    throw (RuntimeException) this.creationFailure;
                }
            } else {
                call = this.rawCall;
                // The raw call is created at most once and cached. A creation failure is stored
                // before it is rethrown.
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
        // When canceled was already set, c() is called on the raw call before executeRawCall.
        if (this.canceled) {
            call.c();
        }
        return this.executeRawCall(call);
    }
}
