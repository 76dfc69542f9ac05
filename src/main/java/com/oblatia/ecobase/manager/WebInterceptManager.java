package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Keeps a shop web page from following links to the apps its link names: a link whose scheme is
 * in the page's intercept string ("pinduoduo,pddopen,...") is not loaded.
 */
public class WebInterceptManager {

    /** True when the link is held back. */
    public boolean intercept(Activity activity, String interceptStr, String url) {
        if (TextUtils.isEmpty(interceptStr) || TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme) || scheme.startsWith("http")) {
            return false;
        }
        return interceptStr.contains(scheme.toLowerCase());
    }
}
