package com.quavolix.media.player.client.util;

import com.quavolix.media.player.client.QuavolixPlayerEngine;

import android.util.Base64;

import java.io.File;
import java.nio.charset.Charset;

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

    /** The local path of source's cached media; null when it is not cached. */
    public static String getCachePathBySource(String source) {
        return QuavolixPlayerEngine.Instance().getCachePathBySource(source);
    }

    /** text in Base64 (URL-safe, one line), usable as a file name. */
    public static String base64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
