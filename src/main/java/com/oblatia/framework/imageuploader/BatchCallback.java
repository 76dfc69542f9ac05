package com.oblatia.framework.imageuploader;

import java.util.List;

/**
 * The result of a batch of uploads that share one UploadParams: overall progress, all succeeded,
 * or finished with failures (the failed paths, a code and a message). ImageUploader reports
 * through onProgress/onAllSuccess/onComplete; callers override the names they were written with
 * (onProcess, onSuccess, onFail, onFailure), which these hand on to.
 */
public interface BatchCallback {
    default void onProgress(int percent) {
        onProcess(percent);
    }

    default void onProcess(int percent) {
    }

    default void onAllSuccess() {
        onSuccess();
    }

    default void onSuccess() {
    }

    default void onComplete(List<String> filePaths, String code, String message) {
        onFail(filePaths, code, message);
    }

    default void onFail(List<String> filePaths, String code, String message) {
        onFailure(filePaths, code, message);
    }

    default void onFailure(List<String> filePaths, String code, String message) {
    }
}
