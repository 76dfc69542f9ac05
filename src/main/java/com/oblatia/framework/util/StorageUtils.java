package com.oblatia.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: its external files folder when the shared storage is mounted,
 * else its internal files folder; the internal folder for private data; named sub-folders made on
 * demand.
 */
public class StorageUtils {

    private final Context context;

    private StorageUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static StorageUtils getInstance(Context context) {
        return new StorageUtils(context);
    }

    /**
     * The sub-folder of that name under the storage folder, made when missing.
     */
    public File getFolder(String name) {
        File folder = new File(getStorageDir(context), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static String getStorageDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDir(Context context) {
        return getStorageDir(context);
    }

    public static String getSaveDir(Context context) {
        return getStorageDir(context);
    }

    public static String getFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getFileDirPath(Context context) {
        return getFileDir(context);
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(getStorageDir(context), Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath(Context context) {
        return getDownloadDir(context);
    }

    /**
     * The private data folder of an installed package (this app's own for its package name).
     */
    public static String getPackageDataDir(Context context, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return context.getApplicationInfo().dataDir;
        }
        File own = new File(context.getApplicationInfo().dataDir);
        return new File(own.getParentFile(), packageName).getAbsolutePath();
    }
}
