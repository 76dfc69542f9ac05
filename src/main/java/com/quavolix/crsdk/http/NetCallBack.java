package com.quavolix.crsdk.http;

/**
 * Answer of an ad server request: the parsed response, or the HTTP status and message of a
 * failure.
 */
public interface NetCallBack<T> {
    void onSuccess(Response<T> response);

    void onFailure(int statusCode, String statusMessage);
}
