package com.quavolix.crsdk.util;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.sdk.common.image.model.ImageSize;

/**
 * Urls of the ad server and of ad pictures.
 */
public class UrlUtil {

    /** The full url of an ad server endpoint, on the host that the app's host setting names. */
    public static String convertUrl(ApiBase api) {
        return api.getUrl();
    }

    /** The size an ad picture's url carries in its name; 0 x 0 when it carries none. */
    public static ImageSize getImageWHByUrl(String url) {
        int[] size = UrlParamUtils.parseImageSize(url);
        if (size == null || size.length < 2) {
            return new ImageSize(0, 0);
        }
        return new ImageSize(size[0], size[1]);
    }
}
