package com.oblatia.framework.imageuploader;

/**
 * The storage service an upload goes to (UploadParams.uploaderType).
 */
public enum ImageupLoaderType {
    QINIU(0), OSS(1);

    private final int value;

    ImageupLoaderType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
