package com.oblatia.seeyoubaby.circle.widgets.largeimage.source;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * 根据流创建 ImageSource
 */
public class StreamImageSource implements ImageSource {
    /**
     * The same stream object is used for both the size read and the decoder.
     */
    private InputStream stream;

    private BitmapRegionDecoder decoder;

    public StreamImageSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public int[] readImageSize() {
        // Builds the decoder once here and keeps it for createDecoder, since reading consumes the stream.
        try {
            decoder = BitmapRegionDecoder.newInstance(stream, false);
            return new int[]{decoder.getWidth(), decoder.getHeight()};
        } catch (IOException e) {
            return new int[]{-1, -1};
        }
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        // Reuses the decoder built by readImageSize; otherwise reads from the stream's current position.
        if (decoder != null) {
            BitmapRegionDecoder d = decoder;
            decoder = null;
            return d;
        }
        return BitmapRegionDecoder.newInstance(stream, false);
    }
}
