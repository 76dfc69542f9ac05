package com.quavolix.crsdk.video.core;

import android.content.Context;

import java.io.File;

/**
 * The folders where the SDK keeps what it downloads for ads: ad videos, open-screen videos, the
 * record screens' animation zips and the second-floor page.
 */
public class VideoDownManager {
    private static final String ROOT = "crsdk";

    private static String dir(Context context, String name) {
        File dir = new File(new File(context.getApplicationContext().getFilesDir(), ROOT), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String getADVideoDir(Context context) {
        return dir(context, "video");
    }

    public static String getOpenScreenVideoDir(Context context) {
        return dir(context, "openscreen");
    }

    public static String getRecordZipDir(Context context) {
        return dir(context, "record");
    }

    public static String getSecondFloorDir(Context context) {
        return dir(context, "secondfloor");
    }

    /**
     * Deletes the cached ad videos, and with includeOpenScreen the open-screen videos too.
     */
    public static void clearADVideoCacheFiles(Context context, boolean includeOpenScreen) {
        deleteChildren(new File(getADVideoDir(context)));
        if (includeOpenScreen) {
            deleteChildren(new File(getOpenScreenVideoDir(context)));
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
