/*
 * Gives the image size and a region decoder for an image file identified by its path. Every
 * createDecoder call opens a new decoder on that path.
 */
package com.oblatia.seeyoubaby.circle.widgets.largeimage.source;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

public class FileImageSource implements ImageSource {

    private String path;

    public FileImageSource(String path) {
        this.path = path;
    }

    public FileImageSource(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public int[] readImageSize() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated. On a decode error BitmapFactory
        // reports a width of -1.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return new int[]{opt.outWidth, opt.outHeight};
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }
}
