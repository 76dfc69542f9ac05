package com.oblatia.framework.imageuploader.oss;

/**
 * The upload token the server hands out for one file (the "data" of the token request): STS
 * credentials, where the file goes (bucket, endpoint, public domain), the OSS callbacks, and the
 * names of files the server already has.
 */
public class OSSTokenResult {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucketName;
    private String endpoint;
    private String domain;
    private String ossCallback;
    private String avatarCallback;
    private String[] existedFiles;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDomain() {
        return domain;
    }

    public String getOssCallback() {
        return ossCallback;
    }

    public String getAvatarCallback() {
        return avatarCallback;
    }

    public String[] getExistedFiles() {
        return existedFiles;
    }
}
