package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The tool screens as a user reaches them: the app started from the launcher (its pregnancy init
 * builds the tool dock's graph), then a /tools route opened through the app's router, which starts
 * the screen; the screen is built as the system would build it, and injects itself from the dock's
 * graph as it opens.
 */
public final class ToolRoutes {
    private ToolRoutes() {
    }

    /** The app's start from the launcher, until its router is there. */
    public static void start() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
    }

    /** Opens the route and builds the screen of this class that it started. */
    public static <T extends Activity> ActivityController<T> open(String route, Class<T> screen) throws InterruptedException {
        assertTrue(route + " is a route of the app", OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        return OnMain.buildStarted(screen);
    }
}
