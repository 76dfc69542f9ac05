package com.oblatia.sdk.common.image.loader;

/**
 * Holds the image load listener under the name some callers use; it is the listener that
 * com.oblatia.sdk.common.image.ImageLoader reports to.
 */
public class ImageLoadCallbacks {

    /** A load listener that needs to override only what it uses. */
    public interface ImageLoadListener extends com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener {
        @Override
        default void onFail(String imageUrl, Object... extra) {
        }

        @Override
        default void onExtend(Object... extra) {
        }

        @Override
        default void onProgress(int loaded, int total) {
        }
    }
}
