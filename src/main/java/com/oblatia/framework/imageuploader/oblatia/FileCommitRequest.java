/*
 * Carries the parameters for the request that asks the server to merge the uploaded parts into one
 * file. OblatiaFileUploader fills it only after every part has reported success, and passes it to
 * mergeParts. The uploader puts the same values into several pairs of fields. fileSize and
 * totalSize both hold the file length, md5 and fileMd5 both hold the whole-file MD5, and mimeType
 * and fileMimeType hold the same MIME type.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * @use 分片上传成功后，通知服务端合并文件的参数
 */
public class FileCommitRequest {
    /**
     * Identifies the upload session whose parts are merged; it is either the stored uploadId or
     * the one returned by startMultipartUpload.
     */
    private String uploadId;// 上一个请求返回的uploadId
    private int type;// 文件存储类型
    /**
     * The caller's key for the file; the uploader also uses it to store resume state.
     */
    private String fileKey;
    private String md5;// md5编码
    private String mimeType;// 文件类型
    private long fileSize;// 文件大小
    private String fileMimeType;// 上一步mime类型
    /**
     * Filled with the same file length as fileSize.
     */
    private long totalSize;
    private String fileMd5;// md5编码

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
    public long getTotalSize() {
        return totalSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
