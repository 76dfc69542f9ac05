package com.oblatia.framework.image;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;

/**
 * Holds the interceptor that adjusts image requests (thumb mode, quality, network) and hands it
 * to the http layer.
 */
public class ImageInterceptorRegistry {

    private static final ImageInterceptorRegistry INSTANCE = new ImageInterceptorRegistry();

    private BaseInterceptor interceptor;

    public static ImageInterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void setInterceptor(BaseInterceptor interceptor) {
        this.interceptor = interceptor;
        HttpHelper.addInterceptor(interceptor);
    }

    public BaseInterceptor getInterceptor() {
        return interceptor;
    }
}
