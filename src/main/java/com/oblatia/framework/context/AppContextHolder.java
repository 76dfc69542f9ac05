package com.oblatia.framework.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;

/**
 * The application context, as {@link AppContext} holds it, and the activity on top.
 */
public class AppContextHolder {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Context get() {
        return AppContext.getContext();
    }

    public static Context a() {
        return AppContext.getContext();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static Application getApplication() {
        return AppContext.getApplication();
    }

    /**
     * The activity on top of the stack, else the application context.
     */
    public static Context getCurrentContext() {
        Activity top = null;
        if (ActivityWatcherHub.getInstance().getSessionWatcher() != null) {
            top = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
        }
        return top != null ? top : AppContext.getContext();
    }
}
