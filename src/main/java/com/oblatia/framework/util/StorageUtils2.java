package com.oblatia.framework.util;

import android.content.Context;
import android.os.StatFs;

/**
 * Free space of the storage that holds the app's files (reported with failed uploads).
 */
public class StorageUtils2 {

    /** Available bytes; -1 when it can't be read. */
    public static long getAvailableStorageSize(Context context) {
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
