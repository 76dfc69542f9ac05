/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The served aar can't be used on a JVM host: its
 * native libraries are Android (bionic) builds that no JVM can load, so the pom leaves it out.
 * The tree calls only MMKV.initialize(Context); this makes MMKV's root folder (files/mmkv) and
 * answers its path, as MMKV does.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    private static String rootDir;

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }
}
