/*
 * Abstracts an image input: readImageSize returns {width, height}; createDecoder opens a region
 * decoder.
 */
package com.oblatia.seeyoubaby.circle.widgets.largeimage.source;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * 图片资源数据源的描述
 */
public interface ImageSource {

    int[] readImageSize();

    BitmapRegionDecoder createDecoder() throws IOException;
}
