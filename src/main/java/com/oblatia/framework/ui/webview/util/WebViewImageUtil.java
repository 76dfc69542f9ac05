package com.oblatia.framework.ui.webview.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images a page's file chooser gets: since Android Q the picked path may not be readable by the
 * web engine, so the picture is handed over as a copy in the app's cache.
 */
public class WebViewImageUtil {

    private static final String DIR = "webview_pick";

    /**
     * A uri the page can read for the picked image uri (a file path or a content uri): the file
     * itself when readable, else a copy under the app's cache; null when it can't be read.
     */
    public static Uri pickPicForAdapterAndroidQ(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            File file = new File(uri.getPath() != null ? uri.getPath() : uri.toString());
            if (file.canRead()) {
                return Uri.fromFile(file);
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "image";
            File copy = new File(dir, System.currentTimeMillis() + "_" + name);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(copy);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
