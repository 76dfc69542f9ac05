package com.oblatia.framework.imageuploader;

import com.oblatia.framework.http.ProtocolParams;

/**
 * ImageUploader's settings: the request params (user token and client headers) that its token and
 * upload requests send. Built with newBuilder()...build().
 */
public class ImageUploadConfigBuilder {
    private ProtocolParams httpConfig;

    public static ImageUploadConfigBuilder newBuilder() {
        return new ImageUploadConfigBuilder();
    }

    public ImageUploadConfigBuilder setHttpConfig(ProtocolParams httpConfig) {
        this.httpConfig = httpConfig;
        return this;
    }

    public ImageUploadConfigBuilder setProtocolParams(ProtocolParams protocolParams) {
        return setHttpConfig(protocolParams);
    }

    public ImageUploadConfigBuilder build() {
        return this;
    }

    public ProtocolParams getHttpConfig() {
        return httpConfig;
    }

    /** The headers of the token requests: the same params. */
    public ProtocolParams getHeaders() {
        return httpConfig;
    }
}
