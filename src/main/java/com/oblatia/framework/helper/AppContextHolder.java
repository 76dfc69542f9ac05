package com.oblatia.framework.helper;

import android.content.Context;

import com.oblatia.framework.app.AppContext;

/**
 * The application context, as {@link AppContext} holds it.
 */
public class AppContextHolder {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Context get() {
        return AppContext.getContext();
    }
}
