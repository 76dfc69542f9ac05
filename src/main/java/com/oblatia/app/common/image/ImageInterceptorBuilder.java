package com.oblatia.app.common.image;

import android.content.Context;

import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;

/**
 * Holds the user's image settings (thumbnail mode, network type, picture quality) that image URLs
 * are built with, and builds the image URL interceptor for the image loader.
 */
public class ImageInterceptorBuilder {
    private static ImageInterceptorBuilder instance;

    private Context context;
    private boolean thumbMode;
    private int networkType;
    private int quality;

    public static synchronized ImageInterceptorBuilder getInstance() {
        if (instance == null) {
            instance = new ImageInterceptorBuilder();
        }
        return instance;
    }

    public ImageInterceptorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImageInterceptorBuilder setThumbMode(boolean thumbMode) {
        this.thumbMode = thumbMode;
        return this;
    }

    public ImageInterceptorBuilder setNetworkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    public ImageInterceptorBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public boolean isThumbMode() {
        return thumbMode;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getQuality() {
        return quality;
    }

    public BaseInterceptor build() {
        return com.oblatia.app.common.interceptor.ImageInterceptorBuilder.builder()
                .setContext(context)
                .build();
    }
}
