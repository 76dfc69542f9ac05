package com.oblatia.app.common.callback;

/**
 * Receives the result of an asynchronous call; its type is agreed between the caller and the
 * callee.
 */
public interface ResultCallback {
    void onResult(Object result);
}
