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
        Factory localFactory = new Factory("ProcessUtils.java", ProcessUtils.class);
        getSystemServiceStaticPart = localFactory.makeSJP("method-call", localFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 20);
    }

    /**
     * Returns TYPE_MAIN when this process's name equals the package name, and TYPE_MONITOR when it
     * equals the package name plus ":framemonitor". Otherwise it returns TYPE_OTHER, including
     * when no entry matches this pid.
     */
    public static int getProcessType(Context paramContext) {
        try {
            // The system service lookup is routed through AspectjUtil.location via a closure
            // rather than calling Context.getSystemService directly.
            Iterator localIterator = ((ActivityManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{paramContext, "activity", Factory.makeJP(getSystemServiceStaticPart, null, paramContext, "activity")}).linkClosureAndJoinPoint(16))).getRunningAppProcesses().iterator();
            int n = Process.myPid();
            String str1 = paramContext.getPackageName();
            String str2 = str1 + ":framemonitor";
            int k = 2;
            while (localIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) localIterator.next();
                k = 2;
                // Only the entry with this process's pid decides the result; all other entries are
                // skipped.
                if (localRunningAppProcessInfo.pid == n) {
                    if (!str1.equals(localRunningAppProcessInfo.processName)) {
                        return str2.equals(localRunningAppProcessInfo.processName) ? 1 : 2;
                    }
                } else {
                    continue;
                }
                k = 0;
                return k;
            }
            return k;
        } catch (Throwable localThrowable) {
            throw rethrow(localThrowable);
        }
    }

    /**
     * Plain body that the lookup closure wraps.
     */
    static final Object getSystemService(Context paramContext, String paramString, JoinPoint paramJoinPoint) {
        return paramContext.getSystemService(paramString);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }

    /**
     * Values returned by getProcessType.
     */
    public static abstract interface Type {
        public static final int TYPE_MAIN = 0;
        public static final int TYPE_MONITOR = 1;
        public static final int TYPE_OTHER = 2;
    }
}
