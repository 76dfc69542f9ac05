/*
 * Adapts Call return types so that asynchronous results reach callers through a chosen Executor.
 * get hands out an adapter that wraps each Call in an ExecutorCallbackCall. The wrapper forwards
 * execute, cancel, request and state checks straight to the delegate. It only moves enqueue's
 * callbacks onto callbackExecutor, where a cancel seen at delivery turns a response into a
 * failure.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;

final class ExecutorCallAdapterFactory extends CallAdapter.CallAdapterFactory {
    /**
     * Runs every enqueue callback; which thread that is depends on the Executor passed in.
     */
    final Executor callbackExecutor;

    ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Returns null for any type whose raw type is not Call. Otherwise responseType is the Call's
     * type argument as Utils2 reads it, for example String for Call<String>.
     */
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, final Retrofit retrofit) {
        //这里只处理Call类型
        if (getRawType(type) != Call.class) {
            return null;
        }
        //这里获取Call需要的响应类型
        final Type responseType = Utils2.getCallResponseType(type);


        return new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call call) {
                return wrap(call);
            }

            public Call<Object> wrap(Call<Object> call) {
                return new ExecutorCallbackCall<Object>(callbackExecutor, call);
            }
        };
    }

    static final class ExecutorCallbackCall<T> implements Call<T> {
        /**
         * Random queue tag for each wrapper, used when enqueue is called without one.
         */
        final String tag = getClass().getSimpleName() + Math.random();
        final Executor callbackExecutor;
        final Call<T> delegate;

        ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public void enqueue(String tag, final ResponseCallback<T> callback) {
            Utils2.checkNotNull(callback, "callback == null");

            // The delegate gets an inner callback. The caller's callback always receives this
            // wrapper as its call, never the delegate.
            delegate.enqueue(tag, new ResponseCallback<T>() {
                @Override
                public void onResponse(final Call<T> call, final HttpResponse2<T> response) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Checked on the executor thread at delivery time, so a cancel
                                // that comes after the HTTP response arrived still yields
                                // onFailure.
                                if (delegate.isCanceled()) {
                                    // Deliver an IOException when the call was canceled.
                                    callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                                } else {
                                    callback.onResponse(ExecutorCallbackCall.this, response);
                                }

                            } catch (Exception e) {
                                // Exceptions thrown by the caller's callbacks on this path are
                                // printed and swallowed. On the failure path below they propagate
                                // into the executor instead.
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ExecutorCallbackCall.this, t);

                        }
                    });

                }
            });
        }

        @Override
        public void enqueue(final ResponseCallback<T> callback) {
            enqueue(tag, callback);
        }

        @Override
        public HttpResponse2<T> execute() throws Exception {
            // Synchronous: runs on the caller's thread with no executor hop.
            return delegate.execute();
        }

        @Override
        public Call<T> copy() {
            // The copy shares the executor and wraps a copy of the delegate, so it can be run
            // again.
            return new ExecutorCallbackCall<T>(callbackExecutor, delegate.copy());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }
}
