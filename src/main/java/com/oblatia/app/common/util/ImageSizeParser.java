package com.oblatia.app.common.util;

import android.content.Context;

/**
 * Image sizes written into image names, and sized image URLs, under the names some lists use; see
 * {@link UrlParamUtils}.
 */
public class ImageSizeParser {

    public static int[] parseSize(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] parse(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] parseImageSize(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] parseSloganSize(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] getImageSize(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] getTagImageSize(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] getWidthHeight(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static int[] getWidthAndHeight(String url) {
        return UrlParamUtils.parseImageSize(url);
    }

    public static String parse(Context context, String url, int width, int height, int quality) {
        return UrlParamUtils.buildImageUrl(context, url, width, height, quality);
    }

    public static String resizeUrl(Context context, String url, int width, int height, int quality) {
        return UrlParamUtils.buildImageUrl(context, url, width, height, quality);
    }

    public static String getSizedUrl(Context context, String url, int width, int height, int quality) {
        return UrlParamUtils.buildImageUrl(context, url, width, height, quality);
    }

    public static String appendSizeParams(Context context, String url, int width, int height, int quality) {
        return UrlParamUtils.buildImageUrl(context, url, width, height, quality);
    }

    public static String getThumbUrl(Context context, String url, int width, int height,
                                     boolean roundAsCircle, int quality, boolean forceModify) {
        return UrlParamUtils.buildImageUrl(context, url, width, height, roundAsCircle, quality, forceModify);
    }
}
