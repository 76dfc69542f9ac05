/*
 * Static accessors that forward to AppContext.getContext(); each returns null until the
 * Application has been set. The nested holder offers the same context under two more names.
 */
package com.oblatia.framework;

import android.content.Context;

import com.oblatia.framework.app.AppContext;

/**
 * The application context, as {@link AppContext} holds it.
 */
public class FrameworkHelper {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static class AppContextHolder {

        public static Context getContext() {
            return AppContext.getContext();
        }

        public static Context getAppContext() {
            return AppContext.getContext();
        }
    }
}
