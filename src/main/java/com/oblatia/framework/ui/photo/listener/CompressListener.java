package com.oblatia.framework.ui.photo.listener;

/**
 * Told of each picture PhotoController.compressPhotos has compressed (its index in the list and
 * the compressed file), or that compressing was canceled.
 */
public interface CompressListener {
    void onCompressed(boolean canceled, int index, String path);
}
