package com.oblatia.seeyoubaby.common.activity;

import android.content.Intent;

/**
 * Activity的回调接听器，用于接听，Activity的活动与回调
 * 
 *
 */

public interface ActivityResultListener {

    /**
     * 回调
     * @param requestCode 请求码
     * @param resultCode 回调码
     * @param intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * 是否拦截页面回退
     * @return
     */
    boolean isInterceptingBack();
}
