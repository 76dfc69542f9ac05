package com.oblatia.framework.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Installs Tinker (hot patches) once per process, when it is enabled.
 */
public class TinkerHelper {

    private static ApplicationLike applicationLike;
    private static boolean enabled;
    private static boolean installed;

    public static void setApplicationLike(ApplicationLike like) {
        applicationLike = like;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Checks that the ApplicationLike to install into has been set.
     */
    public static void prepare() {
        if (applicationLike == null) {
            throw new IllegalStateException("TinkerHelper: setApplicationLike first");
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static synchronized void install(ApplicationLike like) {
        if (!enabled || installed || like == null) {
            return;
        }
        TinkerInstaller.install(like);
        installed = true;
    }
}
