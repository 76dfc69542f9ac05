/*
 * Declares the abstract contract for uploading images described by UnUploadPicModel with
 * ImageUploadOptions, with outcomes delivered to an ImageUploaderResultListener. Callers choose
 * between the deprecated methods, which start an upload and return nothing, and submitPics,
 * enqueuePic and startPicUpload, which return ImageUploadTask objects the caller can keep.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.model.ImageUploadTask;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import java.util.List;

/**
 * 图片上传接口
 * 
 */
public abstract class AbstractImageUploader {

    /**
     * 上传图片
     *
     * @param model
     * @param listener
     */
    @Deprecated
    public abstract void uploadPic(UnUploadPicModel model, ImageUploadOptions options, ImageUploaderResultListener listener);

    /**
     * Deprecated batch form of uploadPic that returns nothing, so callers cannot track the
     * uploads; submitPics takes the same arguments and returns one task list.
     */
    @Deprecated
    public abstract void uploadPics(List<UnUploadPicModel> models, ImageUploadOptions options, ImageUploaderResultListener listener);

    /**
     * 提交进入上传队列
     *
     * @param models
     * @param options
     * @param listener
     */
    public abstract List<ImageUploadTask> submitPics(List<UnUploadPicModel> models, ImageUploadOptions options,
                                                     ImageUploaderResultListener listener);

    /**
     * 提交多图上传
     *
     * @param models
     * @param listener
     */
    @Deprecated
    public abstract void submitPic(UnUploadPicModel models, ImageUploadOptions options, ImageUploaderResultListener listener);

    /**
     * 新建imageuploadtask,并进入队列排队中
     *
     * @param model
     * @param options
     * @param listener
     * @return
     */
    public abstract ImageUploadTask enqueuePic(UnUploadPicModel model, ImageUploadOptions options,
                                               ImageUploaderResultListener listener);

    /**
     * 开始上传图片
     *
     * @param model
     * @param listener
     */
    public abstract ImageUploadTask startPicUpload(UnUploadPicModel model, ImageUploadOptions options,
                                                   ImageUploaderResultListener listener);
}
