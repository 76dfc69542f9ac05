/*
 * Holds the server's reply to opening a multipart session. A non-empty fileUrl makes
 * OblatiaFileUploader return it at once, and otherwise uploadId names the new session.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * 上传文件到服务端的结果
 */
public class UploadStatus {
    private String fileUrl;// 有值时，证明该文件已经上传成功过了
    /**
     * Stored under the fileKey when parts fail, so a later call can resume.
     */
    private String uploadId;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
