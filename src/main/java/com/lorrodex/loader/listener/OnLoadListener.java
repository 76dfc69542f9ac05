package com.lorrodex.loader.listener;

/**
 * Told the outcome of each load a model makes: the data it fetched, or why it failed. The model
 * calls it from the load itself (ListLoader's worker thread).
 */
public interface OnLoadListener<T> {
    void onLoadSuccess(T data);

    void onLoadFailure(Throwable error);
}
