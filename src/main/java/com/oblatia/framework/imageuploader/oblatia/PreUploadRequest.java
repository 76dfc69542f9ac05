/*
 * Carries the parameters sent when a multipart upload session is opened. OblatiaFileUploader fills
 * it before calling startMultipartUpload. It also reads chunkCount back to decide how many parts
 * to loop over, so that value drives both the request and the local part loop. The uploader fills
 * several pairs of fields with the same value: uploadMd5 and md5 both hold the whole-file MD5,
 * uploadMimeType and mimeType hold the same type, and totalSize and fileSize both hold the file
 * length.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * @use 开始分片上传时，传递过去的参数
 */
public class PreUploadRequest {
    private String fileKey;// 文件识别
    /**
     * Set only when the configured chunk size is positive; otherwise it stays 0.
     */
    private long chunkSize;// 分片大小
    /**
     * Computed as file length divided by chunkSize plus one, for example 2500 / 1000 + 1 = 3. It
     * stays 0 when no positive chunk size is configured.
     */
    private int chunkCount;// 分片数
    private String uploadMd5;// md5编码
    private String uploadMimeType;// 上一步mime类型
    private long totalSize;// 文件大小
    private String md5;// md5编码
    private long fileSize;// 文件大小
    private String mimeType;// 文件类型
    /**
     * The same int passed to uploadFile, also used to look up the MIME type.
     */
    private int type;// 文件类型-图片、视频等等

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUploadMimeType() {
        return uploadMimeType;
    }

    public void setUploadMimeType(String uploadMimeType) {
        this.uploadMimeType = uploadMimeType;
    }

    public String getUploadMd5() {
        return uploadMd5;
    }

    public void setUploadMd5(String uploadMd5) {
        this.uploadMd5 = uploadMd5;
    }
}
