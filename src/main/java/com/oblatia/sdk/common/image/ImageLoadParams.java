package com.oblatia.sdk.common.image;

/**
 * ImageOptions under the name some callers use; the loaders take ImageOptions.
 */
public class ImageLoadParams extends ImageOptions {
}
