package com.oblatia.framework.app;

import android.app.Application;
import android.content.Context;

/**
 * The process-wide Application, set as the first step of the start.
 */
public class AppContext {

    private static volatile Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The application context, or null before the start has set the Application.
     */
    public static Context getContext() {
        Application app = application;
        if (app == null) {
            return null;
        }
        Context context = app.getApplicationContext();
        return context == null ? app : context;
    }
}
