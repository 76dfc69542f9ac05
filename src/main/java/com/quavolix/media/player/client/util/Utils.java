package com.quavolix.media.player.client.util;

import com.quavolix.media.player.client.QuavolixPlayerEngine;

import java.io.File;

public class Utils {

    /**
     * Deletes the cached media last written before time (ms since the epoch); nothing before the
     * engine's init.
     */
    public static void clearCacheBeforeTime(long time) {
        File dir = QuavolixPlayerEngine.Instance().getVideoCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < time) {
                file.delete();
            }
        }
    }
}
