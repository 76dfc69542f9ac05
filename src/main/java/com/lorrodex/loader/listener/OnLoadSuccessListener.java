package com.lorrodex.loader.listener;

/**
 * Told on the main thread of each load that succeeded: whether it appended a page, and the data
 * the model fetched.
 */
public interface OnLoadSuccessListener<T> {
    void onSuccess(boolean isAppend, T data);
}
