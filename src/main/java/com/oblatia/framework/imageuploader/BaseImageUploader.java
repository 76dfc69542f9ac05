package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.model.TaskHandle;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import java.util.List;

/**
 * An upload service behind ImageUploader: uploads one file or a list, each with a handle that can
 * cancel it, reporting to an UploadListener.
 */
public abstract class BaseImageUploader {

    public abstract void uploadFileOnce(UnUploadPicModel picModel, UploadParams params, UploadListener callback);

    public abstract TaskHandle uploadFileWithRetry(UnUploadPicModel picModel, UploadParams params, UploadListener callback);

    public abstract List<TaskHandle> uploadFilesWithResults(List<UnUploadPicModel> fileList, UploadParams params, UploadListener callback);

    public abstract TaskHandle uploadFileSingle(UnUploadPicModel picModel, UploadParams params, UploadListener callback);

    public abstract void uploadFile(UnUploadPicModel picModel, UploadParams params, UploadListener callback);

    public abstract void uploadFiles(List<UnUploadPicModel> fileList, UploadParams params, UploadListener callback);
}
