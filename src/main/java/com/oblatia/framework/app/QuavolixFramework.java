package com.oblatia.framework.app;

import android.app.Application;

/**
 * The framework's entry under its older name: the same Application and context as
 * {@link AppContext}, and the app's answers through {@link FrameworkProxy}.
 */
public class QuavolixFramework extends AppContext {

    public static Application getApp() {
        return getApplication();
    }

    public static FrameworkProxy getInstance() {
        return FrameworkProxy.getInstance();
    }
}
