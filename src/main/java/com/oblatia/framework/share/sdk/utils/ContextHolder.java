package com.oblatia.framework.share.sdk.utils;

import android.content.Context;

import com.oblatia.framework.app.AppContext;

/**
 * The application context the share sdk works with.
 */
public class ContextHolder {

    public static Context getContext() {
        return AppContext.getContext();
    }
}
