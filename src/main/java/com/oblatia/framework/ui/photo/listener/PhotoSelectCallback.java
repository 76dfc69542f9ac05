package com.oblatia.framework.ui.photo.listener;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.List;

/**
 * The result of PhotoActivity: the chosen pictures, then their compressed copies (for uploads), or
 * that the user canceled.
 */
public interface PhotoSelectCallback {
    void onResultSelect(List<PhotoModel> photos);

    default void onResultSelectCompressPath(List<String> compressPaths) {
    }

    default void onCancel() {
    }
}
