/*
 * Provides the current process's pid and uid, and a process name that is loaded once and then
 * cached. isMainProcess compares that name with the package name.
 */
package com.oblatia.common.apm.device;

import android.content.Context;
import android.os.Process;

import com.oblatia.framework.util.ProcessNameUtil;

public class ProcessUtil {
    private static final Object lock = new Object();
    /**
     * The field is volatile, so a thread that sees it non-null on the unlocked fast path also sees
     * the finished string.
     */
    private static volatile String processName;

    // disallow to make instance
    private ProcessUtil() {
        throw new InstantiationError("Must not instantiate this class");
    }

    /**
     * This uses double-checked locking: the second check inside the lock stops two threads from
     * both loading. A null result is not cached, so the next call tries again.
     */
    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        synchronized (lock) {
            if (processName != null) {
                return processName;
            }
            processName = loadProcessName(context);
        }
        return processName;
    }

    private static String loadProcessName(Context context) {
        return ProcessNameUtil.getProcessName(context);
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static int getUid() {
        return Process.myUid();
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // If the process name is null, equals returns false, so the process is treated as not the
        // main one.
        return packageName.equals(processName);
    }

}
