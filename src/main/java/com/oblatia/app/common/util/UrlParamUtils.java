package com.oblatia.app.common.util;

import android.content.Context;
import android.net.Uri;

import com.oblatia.app.common.config.UtilSaver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image and page URL helpers: sized/quality CDN image URLs (through {@link CdnUrlManager}), the
 * image size carried in a file name, and query parameters.
 */
public class UrlParamUtils {

    /** Quality asked for in thumbnail (traffic saving) mode. */
    static final int THUMB_QUALITY = 30;

    /** "..._400_300.jpg", "...-400x300.png" or ".../w/400/h/300". */
    private static final Pattern SIZE_IN_NAME = Pattern.compile("[_\\-](\\d+)[_x](\\d+)(?:\\.[A-Za-z]+)?$");
    private static final Pattern SIZE_IN_PATH = Pattern.compile("/w/(\\d+)/h/(\\d+)");

    /**
     * The CDN URL of the image at the given size and quality; in thumbnail mode the quality is
     * lowered. Non-CDN or already processed URLs come back unchanged.
     */
    public static String buildImageUrl(Context context, String url, int width, int height,
                                       boolean roundAsCircle, int quality, boolean forceModify) {
        if (url == null || url.length() == 0) {
            return url;
        }
        int q = quality;
        if (UtilSaver.getInstance().isThumbMode(context)) {
            q = q <= 0 ? THUMB_QUALITY : Math.min(q, THUMB_QUALITY);
        }
        return CdnUrlManager.getInstance().processImageUrl(height, width, q, url);
    }

    public static String buildImageUrl(Context context, String url, int width, int height, int quality) {
        return buildImageUrl(context, url, width, height, false, quality, false);
    }

    /**
     * Width and height written into the image's name or CDN path; {0, 0} when there are none.
     */
    public static int[] parseImageSize(String url) {
        int[] size = new int[]{0, 0};
        if (url == null) {
            return size;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            Matcher m = SIZE_IN_PATH.matcher(path.substring(query));
            if (m.find()) {
                return toSize(m);
            }
            path = path.substring(0, query);
        }
        Matcher m = SIZE_IN_NAME.matcher(path);
        if (m.find()) {
            return toSize(m);
        }
        return size;
    }

    private static int[] toSize(Matcher m) {
        try {
            return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        } catch (NumberFormatException e) {
            return new int[]{0, 0};
        }
    }

    public static int[] parseSize(String url) {
        return parseImageSize(url);
    }

    public static int[] getImageSize(String url) {
        return parseImageSize(url);
    }

    public static int[] getImageWidthAndHeight(String url) {
        return parseImageSize(url);
    }

    public static int[] getImageWidthHeight(String url) {
        return parseImageSize(url);
    }

    /** The value of a query parameter, null when the URL has none of that name. */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlParam(String url, String key) {
        return getParam(url, key);
    }

    /** The parameters a web page is opened with: the user's identity mode. */
    public static String buildParams(Context context, String url, int identity) {
        String separator = url != null && url.contains("?") ? "&" : "?";
        return separator + "mode=" + identity;
    }

    public static String buildUrlParams(Context context, String url, int identity) {
        return buildParams(context, url, identity);
    }
}
