package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;

import com.danikula.videocache.h;

/**
 * 缓存工具类
 */
public class ProxyCacheHolder {

    private static h cache;

    private ProxyCacheHolder() {
    }

    public static h getVideoCache(Context context) {
        h proxy = cache;
        // The instance is created lazily on first use and then shared by every later caller,
        // whatever context they pass.
        return proxy == null ? (cache = createVideoCache(context)) : cache;
    }

    /**
     * 创建缓存工具类
     */
    private static h createVideoCache(Context context) {
        h proxy = null;
        try {
            // The size argument is 200L * 1024 * 1024 = 209,715,200 bytes. The L keeps the
            // multiplication in long arithmetic.
            proxy = new h.a_2(context).a(200L * 1024 * 1024).a(com.oblatia.pregnancy.ybbtools.utils.c.a(context)).a();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return proxy;
    }

}
