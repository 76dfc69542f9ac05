/*
 * Upload callback where onSuccess or onFail receives an ImageUploadResult, and onProcess reports
 * progress keyed by local file path.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.model.ImageUploadResult;

/**
 * 图片上传回调
 * 
 */
public interface ImageUploaderResultListener {

    /**
     * 成功
     *
     * @param result
     */
    void onSuccess(ImageUploadResult result);

    /**
     * 失败
     *
     * @param result
     */
    void onFail(ImageUploadResult result);

    void onProcess(String localPath, int progress);
}
