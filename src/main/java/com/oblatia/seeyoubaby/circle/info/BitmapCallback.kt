/*
 * Delivers a single bitmap result, which may be null, through one callback method.
 */
package com.oblatia.seeyoubaby.circle.info

import android.graphics.Bitmap

interface BitmapCallback {
    /**
     * 回调图片
     */
    fun onBitmap(bitmap: Bitmap?)
}
