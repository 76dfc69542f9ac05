package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.model.UploadOptions;

/**
 * One file's upload result. On success the options carry the local path (legacyToken), the url
 * (contentType) and the server details; on failure the code (fileName) and message (fileMd5).
 */
public interface UploadListener {
    void onSuccess(UploadOptions options);

    void onFail(UploadOptions options);

    /** Progress 0..100 of the file at localPath. */
    default void onProcess(String localPath, int percent) {
    }
}
