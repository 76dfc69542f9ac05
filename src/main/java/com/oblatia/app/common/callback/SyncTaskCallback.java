package com.oblatia.app.common.callback;

/**
 * Progress and outcome of a data sync task.
 */
public interface SyncTaskCallback {
    void onProgress(int progress);

    void onSuccess();

    void onFailed();
}
