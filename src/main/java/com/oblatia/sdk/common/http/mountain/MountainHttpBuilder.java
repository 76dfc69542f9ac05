package com.oblatia.sdk.common.http.mountain;

/**
 * Named entries to a mountain client of a base URL: forBaseUrl/newBuilder/from give the shared
 * client (MountainClient.getInstance), create(url, factory) a new, uncached one.
 */
public final class MountainHttpBuilder {
    private MountainHttpBuilder() {
    }

    public static MountainClient forBaseUrl(String baseUrl) {
        return MountainClient.getInstance(baseUrl);
    }

    public static MountainClient newBuilder(String baseUrl) {
        return MountainClient.getInstance(baseUrl);
    }

    public static MountainClient from(String baseUrl) {
        return MountainClient.getInstance(baseUrl);
    }

    public static MountainClient create(String baseUrl, Converter.ConverterFactory converterFactory) {
        return MountainClient.createInstance(baseUrl, converterFactory);
    }
}
