package com.oblatia.seeyoubaby.launcher;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageLoader;

/**
 * The start-up steps that the app init runs once the account prefs and database are ready: the
 * image loader (logged as "optInitImageLoader"), which the first screens need for their pictures.
 */
public class StartupOptimizer {
    private static final StartupOptimizer INSTANCE = new StartupOptimizer();
    private boolean done;

    public static StartupOptimizer getInstance() {
        return INSTANCE;
    }

    public synchronized void runDeferredInit() {
        if (done) {
            return;
        }
        done = true;
        ImageLoader.initialize(AppContext.getContext(), false);
    }
}
