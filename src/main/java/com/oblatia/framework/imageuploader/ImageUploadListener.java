package com.oblatia.framework.imageuploader;

/**
 * Per-task upload events. Every callback carries the same taskId, so events can be matched to one
 * upload.
 */
public interface ImageUploadListener {

	void onUploadStart(String taskId);
    /**
     * 上传进度
     * @param taskId
     * @param progress - 进度 范围0-100
     */
    void onUploadProgress(String taskId,int progress);
    /**
     * 上传结果
     * @param taskId
     * @param url
     * @param errorMessage
     */
    void onUploadComplete(String taskId, String url, String errorMessage);
}
