/*
 * Classifies the calling process as the app's main process, its ":framemonitor" process or another
 * one. getProcessType gets the ActivityManager through AspectjUtil.location with a join point for
 * getSystemService("activity"). It then scans the running app processes for this pid and compares
 * that entry's name with the package name.
 */
package com.oblatia.monitor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.oblatia.app.aspectj.AspectjUtil;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProcessUtils {
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ProcessUtils.java", ProcessUtils.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 20);
    }

    public static int getProcessType(Context context) {
        try {
            Iterator iterator = ((ActivityManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{context, "activity", Factory.makeJP(getSystemServiceStaticPart, null, context, "activity")}).linkClosureAndJoinPoint(16))).getRunningAppProcesses().iterator();
            int pid = Process.myPid();
            String packageName = context.getPackageName();
            String monitorProcessName = packageName + ":framemonitor";
            // Stays TYPE_OTHER when no running process has this pid.
            int type = Type.TYPE_OTHER;
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                type = Type.TYPE_OTHER;
                if (processInfo.pid == pid) {
                    if (!packageName.equals(processInfo.processName)) {
                        // For example, package com.example.app running as
                        // com.example.app:framemonitor gives TYPE_MONITOR, and any other name
                        // gives TYPE_OTHER.
                        return monitorProcessName.equals(processInfo.processName) ? Type.TYPE_MONITOR : Type.TYPE_OTHER;
                    }
                } else {
                    continue;
                }
                // Reached only when the pid matches and the name equals the package name exactly.
                type = Type.TYPE_MAIN;
                return type;
            }
            return type;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Performs the plain Context.getSystemService lookup for the given name; the join point
     * argument is not used.
     */
    static final Object getSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Rethrows any Throwable unwrapped through an unchecked cast; the RuntimeException return type
     * exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static abstract interface Type {
        public static final int TYPE_MAIN = 0;
        public static final int TYPE_MONITOR = 1;
        public static final int TYPE_OTHER = 2;
    }
}
