package com.oblatia.sdk.common.http.mountain;

/** Short entry to the shared mountain client of a base URL (same as MountainClient.getInstance). */
public final class Mountain {
    private Mountain() {
    }

    public static MountainClient getInstance(String baseUrl) {
        return MountainClient.getInstance(baseUrl);
    }

    public static MountainClient getInstance(String baseUrl, Converter.ConverterFactory converterFactory) {
        return MountainClient.getInstance(baseUrl, converterFactory);
    }
}
