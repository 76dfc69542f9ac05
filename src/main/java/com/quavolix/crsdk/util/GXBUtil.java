package com.quavolix.crsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRModel;

/**
 * Fills the macros of a third-party tracking url: __TS__ the time in milliseconds, __OS__ the
 * system (0 for Android) and __ADID__ the ad's id.
 */
public class GXBUtil {

    public static String getReplaceUrl(Context context, CRModel model, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__OS__", "0")
                .replace("__ADID__", model == null || model.getId() == null ? "" : model.getId());
    }
}
