/*
 * Lazily builds one shared HttpProxyCacheServer that caches up to 200 MiB in the audio cache
 * directory, and returns it to later callers.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.oblatia.pregnancy.ybbtools.utils.AudioCacheUtil;

/**
 * 缓存工具类
 */
public class ProxyCacheHolder {

    private static HttpProxyCacheServer cache;

    private ProxyCacheHolder() {
    }

    public static HttpProxyCacheServer getVideoCache(Context context) {
        HttpProxyCacheServer proxy = cache;
        // If building failed, the field stays null, so this call returns null and the next call
        // tries again.
        return proxy == null ? (cache = createVideoCache(context)) : cache;
    }

    /**
     * 创建缓存工具类
     */
    private static HttpProxyCacheServer createVideoCache(Context context) {
        HttpProxyCacheServer proxy = null;
        try {
            // 200L * 1024 * 1024 is 209,715,200 bytes, and the long literal keeps the product in
            // long.
            proxy = new HttpProxyCacheServer.Builder(context).maxCacheSize(200L * 1024 * 1024).cacheDirectory(AudioCacheUtil.getAudioCacheDir(context)).build();
        } catch (IllegalStateException e) {
            // An IllegalStateException from the builder is only printed, which leaves proxy null.
            e.printStackTrace();
        }
        return proxy;
    }

}
