package com.oblatia.framework.imageuploader;

/**
 * The plain per-file callback of ImageUploader's older entry points. The uploader reports through
 * onStart/onProgress/onSuccess/onFail; callers written against the other name of the failure
 * override onFailure, which onFail hands on to.
 */
public interface SimpleUploadCallback {
    default void onStart(String requestId) {
    }

    void onProgress(String requestId, int percent);

    /** requestId is the uploaded file's url or local path. */
    default void onSuccess(String requestId) {
    }

    default void onFail(String requestId, String code, String message) {
        onFailure(requestId, code, message);
    }

    default void onFailure(String requestId, String code, String message) {
    }
}
