/*
 * Builds Glide's internal disk cache factory for the image_cache directory and sizes it by the
 * total capacity of external storage.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class ImageCacheUtils {

    private static final String CACHE_DIR_NAME = "image_cache";

    /**
     * 单位：GB
     */
    private static final int SMALL_STORAGE_GB = 16;
    private static final int MEDIUM_STORAGE_GB = 32;
    private static final int LARGE_STORAGE_GB = 64;

    public static com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory createDiskCache(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = statFs.getTotalBytes();
        // Integer division truncates, so 63.9 GB of total space counts as 63.
        long gb = total / (1024 * 1024 * 1024);

        // The checks are strictly greater: above 64 GB gives 500 MB, 33 to 64 gives 300 MB, and 32
        // or less gives 200 MB, so exactly 64 gets 300 MB.
        if (gb > LARGE_STORAGE_GB) return new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, CACHE_DIR_NAME, 500 * 1024 * 1024);
        else if (gb > MEDIUM_STORAGE_GB)
            return new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, CACHE_DIR_NAME, 300 * 1024 * 1024);
        else return new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, CACHE_DIR_NAME, 200 * 1024 * 1024);
    }

}
