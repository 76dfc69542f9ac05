/*
 * Carries the settings that an uploader reads for each upload. Instances come only from
 * UploadParamsBuilder, because the constructor is private. build() copies every builder field into
 * a new object through the public setters, and those setters also let callers change the object
 * later; OSSImageUploader, for example, fills in IMAGE as the default media type.
 */
package com.oblatia.framework.imageuploader;

/**
 * 标记每次上传都会带来的参数
 */
public class UploadParams {

    private static final String TAG = "UploadParams";

    private boolean cacheEnabled;

    private boolean compressEnabled;

    /**
     * Numeric uploader type; it is the OSS type's value unless a setter changes it.
     */
    private int uploaderType = ImageupLoaderType.OSS.value();

    /**
     * 是否保留原图上传 默认不上传
     */
    private boolean keepOriginal = false;

    /**
     * 是否使用头像上传方式
     */
    private boolean avatarUpload = false;

    /**
     * 文件上传最大的大小
     */
    private long sizeLimit;

    /**
     * 是否显示进度展示
     */
    private boolean showProgress = false;

    /**
     * 上传的标识
     */
    private String tag;

    /**
     * 上传的文件类型
     */
    private ImageUploaderMediaType mediaType;

    /**
     * 未设置mediaType且不为0时，作为当前文件的类型值
     */
    private int retryCount;

    private boolean forceUpload;

    /**
     * When mediaType is null, OSSImageUploader.getMediaTypeValue reads a non-zero value here as
     * the media type value.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public ImageUploaderMediaType getMediaType() {
        return mediaType;
    }

    /**
     * @deprecated 建议使用{@link #setRetryCount(int)}
     */
    @Deprecated
    public void setMediaType(ImageUploaderMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** Same as newBuilder. */
    public static UploadParamsBuilder builder() {
        return newBuilder();
    }

    public static UploadParamsBuilder newBuilder() {
        return new UploadParamsBuilder();
    }

    public int getUploaderType() {
        return uploaderType;
    }

    public void setUploaderType(int uploaderType) {
        this.uploaderType = uploaderType;
    }

    public boolean isCompressEnabled() {
        return compressEnabled;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public boolean isAvatarUpload() {
        return avatarUpload;
    }

    public void setAvatarUpload(boolean avatarUpload) {
        this.avatarUpload = avatarUpload;
    }

    /**
     * Copies each builder field, including the deprecated mediaType, so the builder's values
     * become the starting state; changing the builder afterwards does not affect this object.
     */
    private UploadParams(UploadParamsBuilder builder) {
        setCacheEnabled(builder.cacheEnabled);
        setCompressEnabled(builder.compressEnabled);
        setUploaderType(builder.uploaderType);
        setKeepOriginal(builder.keepOriginal);
        setAvatarUpload(builder.avatarUpload);
        setSizeLimit(builder.sizeLimit);
        setShowProgress(builder.showProgress);
        setTag(builder.tag);
        setMediaType(builder.mediaType);
        setRetryCount(builder.retryCount);
        setForceUpload(builder.forceUpload);
    }

    /**
     * Fields start at Java defaults (false, 0, null) except uploaderType. Setters return the
     * builder for chaining, and each build() call gives a separate UploadParams.
     */
    public static final class UploadParamsBuilder {

        private boolean cacheEnabled;

        private boolean compressEnabled;

        private boolean keepOriginal;

        private boolean avatarUpload;

        private long sizeLimit;

        private boolean showProgress;

        private String tag;

        private ImageUploaderMediaType mediaType;

        private int retryCount;

        private boolean forceUpload;

        /**
         * Same OSS default as UploadParams, so building without setUploaderType keeps OSS.
         */
        private int uploaderType = ImageupLoaderType.OSS.value();


        /**
         * Private, so builders come only from UploadParams.builder() or newBuilder().
         */
        private UploadParamsBuilder() {
        }

        public UploadParamsBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public UploadParamsBuilder setCompressEnabled(boolean compressEnabled) {
            this.compressEnabled = compressEnabled;
            return this;
        }

        public UploadParamsBuilder setUploaderType(int uploaderType) {
            this.uploaderType = uploaderType;
            return this;
        }

        /**
         * Can be called more than once; each call copies the builder's current values.
         */
        public UploadParams build() {
            return new UploadParams(this);
        }

        public UploadParamsBuilder setKeepOriginal(boolean keepOriginal) {
            this.keepOriginal = keepOriginal;
            return this;
        }

        public UploadParamsBuilder setAvatarUpload(boolean avatarUpload) {
            this.avatarUpload = avatarUpload;
            return this;
        }

        public UploadParamsBuilder setSizeLimit(long sizeLimit) {
            this.sizeLimit = sizeLimit;
            return this;
        }

        public UploadParamsBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /** A numeric tag (the web page passes the uploader type's value), kept as its text. */
        public UploadParamsBuilder setTag(int tag) {
            // E.g. setTag(3) stores "3" through the String overload.
            return setTag(String.valueOf(tag));
        }

        public UploadParamsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * @deprecated 建议使用{@link #setRetryCount(int)}
         */
        @Deprecated
        public UploadParamsBuilder setMediaType(ImageUploaderMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * 0 means unset; any other value is used as the media type value when no mediaType is set.
         */
        public UploadParamsBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public UploadParamsBuilder setForceUpload(boolean forceUpload) {
            this.forceUpload = forceUpload;
            return this;
        }
    }
}
