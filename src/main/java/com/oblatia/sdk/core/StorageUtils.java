/*
 * Forwards each call to FileUtils and returns its result. writeObject maps to FileUtils.saveObject
 * with the same object and key.
 */
package com.oblatia.sdk.core;

import android.content.Context;

/**
 * Stored files and objects: the same store as FileUtils.
 */
public class StorageUtils {

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static Object readObject(Context context, String key) {
        return FileUtils.readObject(context, key);
    }

    public static boolean writeObject(Context context, Object object, String key) {
        return FileUtils.saveObject(context, object, key);
    }
}
