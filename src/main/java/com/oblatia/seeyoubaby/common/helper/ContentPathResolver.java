package com.oblatia.seeyoubaby.common.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a media store uri: its data column, or the uri itself when the store gives none. */
public final class ContentPathResolver {
    private ContentPathResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && !path.isEmpty()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // a provider that cannot answer leaves the uri as it is
        }
        return uri.toString();
    }
}
