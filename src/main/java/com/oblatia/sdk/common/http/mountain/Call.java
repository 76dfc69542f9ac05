package com.oblatia.sdk.common.http.mountain;

/**
 * Typed call that adds synchronous execution and callback-based asynchronous execution to
 * IBaseCall.
 */
public interface Call<T> extends IBaseCall<T> {
    /** The OkHttp request this call sends (same as getRawRequest). */
    okhttp3.Request request();

    /**
     * 同步执行请求
     */
    HttpResponse2<T> execute() throws Exception;

    /**
     * 异步执行请求
     *
     * @param callback 回调
     */
    void enqueue(Callback<T> callback);


    /**
     * 异步执行请求
     *
     * @param tag      标签
     * @param callback 回调
     */
    @Deprecated
    void enqueueWithTag(String tag, Callback<T> callback);

}
