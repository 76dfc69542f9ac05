/*
 * A plain mutable holder for upload settings that other code fills in and reads. It validates
 * nothing and has no behavior beyond its accessors, except that getUrl reads the contentType
 * field.
 */
package com.oblatia.framework.imageuploader.model;

public class UploadOptions {
    private boolean enabled;
    /**
     * The six legacy fields are marked deprecated, and nothing in this class reads them except
     * their own getters.
     */
    @Deprecated
    private String legacyHost;
    @Deprecated
    private String legacyToken;
    private String fileMd5;
    private String fileName;
    @Deprecated
    private String legacyPath;
    @Deprecated
    private String legacyRegion;
    @Deprecated
    private String legacyBucket;
    @Deprecated
    private String legacyKey;
    private String contentType;

    /**
     * Resuming is on by default, the flag above starts false, and each number starts at zero. No
     * setter here checks ranges, so zero or negative values pass through unchanged.
     */
    private boolean autoResume = true;
    private int partSize = 0;
    private int partCount = 0;
    private int maxRetries = 0;
    private int timeoutSeconds = 0;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Deprecated
    public String getLegacyHost() {
        return legacyHost;
    }

    @Deprecated
    public void setLegacyHost(String legacyHost) {
        this.legacyHost = legacyHost;
    }

    @Deprecated
    public String getLegacyToken() {
        return legacyToken;
    }

    @Deprecated
    public void setLegacyToken(String legacyToken) {
        this.legacyToken = legacyToken;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Deprecated
    public String getLegacyPath() {
        return legacyPath;
    }

    @Deprecated
    public void setLegacyPath(String legacyPath) {
        this.legacyPath = legacyPath;
    }

    @Deprecated
    public String getLegacyRegion() {
        return legacyRegion;
    }

    @Deprecated
    public void setLegacyRegion(String legacyRegion) {
        this.legacyRegion = legacyRegion;
    }

    @Deprecated
    public String getLegacyBucket() {
        return legacyBucket;
    }

    @Deprecated
    public void setLegacyBucket(String legacyBucket) {
        this.legacyBucket = legacyBucket;
    }

    @Deprecated
    public String getLegacyKey() {
        return legacyKey;
    }

    @Deprecated
    public void setLegacyKey(String legacyKey) {
        this.legacyKey = legacyKey;
    }

    /** The uploaded file's url, which a successful upload carries in contentType. */
    public String getUrl() {
        return getContentType();
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * This also sets what getUrl returns, because both read one field: after
     * setContentType("image/png"), getUrl gives "image/png".
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public int getPartSize() {
        return partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
