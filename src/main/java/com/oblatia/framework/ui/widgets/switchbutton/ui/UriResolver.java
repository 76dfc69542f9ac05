package com.oblatia.framework.ui.widgets.switchbutton.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.util.BitmapUtil;

import java.io.File;

/**
 * The uri an image view loads a picture from: a web, content or file address as it is; a path on
 * the device as the media store's content uri when the store knows the file, else as a file uri.
 */
public class UriResolver {

    public static Uri resolve(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            return uri;
        }
        Uri content = BitmapUtil.getImageContentUri(context, url);
        return content != null ? content : Uri.fromFile(new File(url));
    }
}
