package com.oblatia.framework.ui.image.loader;

import android.graphics.Bitmap;

/**
 * Result of a CoverImageLoader load.
 */
public interface ImageLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
