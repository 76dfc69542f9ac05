package com.oblatia.framework.app;

import android.content.Context;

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
