package com.oblatia.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a file of the app to another app through an intent: from Android N on as a content uri
 * of the app's FileProvider ("&lt;package&gt;.fileprovider"), with read (and write) permission.
 */
public class FileIntentUtils {

    private static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
    }

    public static void setIntentData(Context context, Intent intent, String type, File file, boolean writeAble) {
        setIntentDataAndType(context, intent, type, file, writeAble);
    }
}
