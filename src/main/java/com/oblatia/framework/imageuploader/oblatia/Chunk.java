/*
 * Holds one part of a file for a single upload request: the session uploadId, the part number, the
 * bytes read from the file, their MD5, length and MIME type. OblatiaFileUploader fills one
 * instance per part and passes it to uploadPart.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * 上传该分片的参数信息
 */

public class Chunk {

    private String uploadId;
    /**
     * OblatiaFileUploader sets this 1-based, as the loop index plus one, so the first part is 1.
     */
    private int partNumber;// 被分片的切片编码
    /**
     * Holds the whole part in memory, sized to the part length.
     */
    private byte[] data;
    private String md5;
    /**
     * Set to data.length, so it always matches the buffer.
     */
    private long size;
    private String mimeType;
    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

}
