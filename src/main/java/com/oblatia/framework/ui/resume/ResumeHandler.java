package com.oblatia.framework.ui.resume;

import android.os.SystemClock;

import com.oblatia.framework.ui.configlist.ConfigListController;

/**
 * Runs on every activity resume (FrameworkInit's page watcher): the remote config list, requested
 * when the first page is created, is requested again when a page resumes more than
 * REFRESH_INTERVAL_MS after the last request, so a long-running app picks up changed switches.
 */
public class ResumeHandler {
    static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000L;

    private static ResumeHandler instance;

    private long lastRefresh = SystemClock.elapsedRealtime();

    public static synchronized ResumeHandler getInstance() {
        if (instance == null) {
            instance = new ResumeHandler();
        }
        return instance;
    }

    public void handleResume() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastRefresh < REFRESH_INTERVAL_MS) {
            return;
        }
        lastRefresh = now;
        ConfigListController.instance.refresh();
    }
}
