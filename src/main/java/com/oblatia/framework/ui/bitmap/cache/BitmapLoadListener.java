/*
 * Callback pair for bitmap loads: success with the bitmap, or failure.
 */
package com.oblatia.framework.ui.bitmap.cache;

import android.graphics.Bitmap;

/**
 * 加载图片监听器
 */
public interface BitmapLoadListener {

    public void onLoadSuccess(Bitmap bitmap);

    public void onLoadFailed();
}
