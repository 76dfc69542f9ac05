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

    public StreamImageSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public int[] readImageSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads bounds only; decodeStream consumes bytes from the stream's current position.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, new Rect(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        // The decoder reads from wherever the stream is positioned at this call.
        return BitmapRegionDecoder.newInstance(stream, false);
    }
}
