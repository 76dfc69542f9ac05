/*
 * Per-uri load results: a decoded Bitmap on success, a Throwable on failure, and the image's width
 * and height.
 */
package com.quavolix.frescopainter;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onSuccess(String uri, Bitmap bitmap);
    void onFailure(String uri, Throwable e);
    void onSize(String uri, int width, int height);
}
