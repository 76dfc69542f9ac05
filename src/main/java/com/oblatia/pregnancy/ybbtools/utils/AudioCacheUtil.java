/*
 * Reads line lists from asset text files and manages an audio-cache folder under the app's
 * external cache directory. getAudioCacheDir creates the folder when it is missing, and
 * clearAudioCache empties it by recursively deleting files and subfolders while keeping the folder
 * itself.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.content.Context;

import com.oblatia.sdk.core.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AudioCacheUtil {
    /**
     * Reads assets/<path>.txt as UTF-8, skips empty lines and keeps each line's text before its
     * first '+'. Lines are inserted from index 0 upward, so they go ahead of existing items in
     * file order: mList [x] with lines "a+1" and "b" becomes [a, b, x]. On a read error, lines
     * already added stay.
     */
    public static void loadListFromAssets(Context context, String path, ArrayList<String> mList) {
        try {
            //读出来
            InputStream in = context.getAssets().open(path + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String readString = "";
            int index = 0;
            while ((readString = reader.readLine()) != null) {
                if (!"".equals(readString)) {
                    mList.add(index, readString.split("\\+")[0]);
                    index++;
                }
            }
            in.close();
            reader.close();
        } catch (IOException ex1) {
            ex1.printStackTrace();
            LogUtils.log("" + ex1.getMessage());
        }
    }


    public static File getAudioCacheDir(Context context) {
        File file = new File(context.getExternalCacheDir(), "audio-cache");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static void clearAudioCache(Context context) {
        File cacheDir = getAudioCacheDir(context);
        clearDir(cacheDir);
    }

    private static void clearDir(final File dir) {
        if (!dir.exists())
            return;
        final File[] files = dir.listFiles();
        if (files != null)
            for (final File f : files){
                deleteEntry(f);
            }
    }

    /**
     * Anything that is not an existing plain file, directories included, is emptied first so that
     * deleting a folder can succeed.
     */
    private static void deleteEntry(final File file) {
        // Plain files are deleted directly
        if (file.isFile() && file.exists()) {
            deleteFile(file);
        } else {
            // Otherwise clear its content recursively, then delete it.
            clearDir(file);
            deleteFile(file);
        }
    }

    private static void deleteFile(final File file) {
        if (file.exists() && !file.delete()) {
            LogUtils.warn(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }
}
