/*
 * Call that returns an ApiResponse. execute blocks until the result is ready, and enqueue hands it
 * to an ApiCallback; with a Class argument the data is decoded as type R.
 */
package com.oblatia.sdk.common.http.mountain;

public interface ApiCall extends MountainCall {
    ApiResponse execute() throws Exception;

    <R> ApiResponse<R> execute(Class<R> type) throws Exception;

    void enqueue(ApiCallback callback);

    <R> void enqueue(Class<R> type, ApiCallback<R> callback);

    @Deprecated
    void enqueue(String tag, ApiCallback callback);

    @Deprecated
    <R> void enqueue(String tag, Class<R> type, ApiCallback<R> callback);
}
