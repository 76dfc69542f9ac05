/*
 * Receives the outcome of an ApiCall: either a response or the thrown error.
 */
package com.oblatia.sdk.common.http.mountain;

public interface ApiCallback<T> {
    /**
     * 成功
     */
    void onResponse(ApiCall call, ApiResponse<T> response);

    void onFailure(ApiCall call, Throwable t);
}
