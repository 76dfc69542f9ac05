package com.quavolix.crsdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;

import java.io.File;

/**
 * The SDK's file names and folders, and its plain downloads.
 */
public class FileUtil {

    /** The game center's zip folder, under the app's files. */
    public static String getGameCenterZipDir(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "crsdk/gamecenter");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The last path segment of a url, without its query. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : new File(name).getName();
    }

    /** Downloads url into the folder dir under its own file name. */
    public static void dlFile(String url, String dir, DownloadCallback callback) {
        DownloadManager.getInstance(AppContext.getContext()).startDownloadAuto(url, "", dir, false, callback);
    }
}
