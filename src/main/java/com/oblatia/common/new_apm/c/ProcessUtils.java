package com.oblatia.common.new_apm.c;

import android.content.Context;

import com.oblatia.framework.util.ProcessNameUtil;

/**
 * <br/>
 * 进程Util，获取进程名称
 */

public class ProcessUtils {
    private static volatile String cachedProcessName = null;
    private static final Object lock = new Object();

    private ProcessUtils() {
        throw new InstantiationError("Must not instantiate this class");
    }

    /**
     * Fetches the current  Context's process name.
     * The value is cached so this method can be called repeatedly with little overhead.
     *
     * @return the process name of the provided {@code Context}.
     */
    public static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }


        synchronized (lock) {
            if (cachedProcessName != null) {
                return cachedProcessName;
            }

            cachedProcessName = fetchProcessName(context);
            return cachedProcessName;
        }
    }

    private static String fetchProcessName(Context context) {
        return ProcessNameUtil.getProcessName(context);
    }


    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static int getUid() {
        return android.os.Process.myUid();
    }

    /**
     * Compares the package name with the process name; skips the cache above and looks it up each
     * call.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(ProcessNameUtil.getProcessName(context));
    }

}
