package com.oblatia.framework.ui.photo;

/**
 * Whether a picture link is an animated GIF, by its path's extension.
 */
public class GifUtils {

    public static boolean isGif(String url) {
        return url != null && url.split("\\?")[0].toLowerCase().endsWith(".gif");
    }
}
