/*
 * Finds the name of the current process. getProcessName tries Application.getProcessName on API 28
 * and above, then falls back to calling ActivityThread.currentProcessName by reflection; if both
 * fail it returns the reflective result, which may be null or empty. The deprecated
 * getProcessNameFromActivityManager matches the own pid against the running processes. It gets
 * ActivityManager through AspectjUtil.location with a ProcessSystemServiceClosure that calls back
 * into getSystemServiceInternal, using the join-point part built in the static initializer.
 */
package com.oblatia.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessNameUtil {
    /**
     * Static description of the getSystemService call site, set when the class loads.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    public static String getProcessName(Context context) {
        String processName = getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getCurrentProcessNameReflect();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return processName;
    }

    public static String getCurrentProcessName() {
        // Application.getProcessName exists only from API 28 (P); older versions return null and
        // move on to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getCurrentProcessNameReflect() {
        String processName = null;
        try {
            // Passing false loads ActivityThread without running its static initializers;
            // Application's class loader can see framework classes.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            // currentProcessName is not public API, so it must be made accessible before invoking.
            declaredMethod.setAccessible(true);
            // Static method, so the receiver is null; a non-String result leaves processName null.
            Object result = declaredMethod.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    @Deprecated
    public static String getProcessNameFromActivityManager(Context context) throws Throwable {
        if (context == null) {
            return null;
        }
        // Own pid, matched against each running process entry below.
        int pid = android.os.Process.myPid();
        // The real getSystemService call happens in getSystemServiceInternal when the closure is
        // run through AspectjUtil.location.
        ActivityManager manager = (ActivityManager) AspectjUtil.aspectOf().location(new ProcessSystemServiceClosure(new Object[]{context, "activity", Factory.makeJP(joinPoint, null, context, "activity")}).linkClosureAndJoinPoint(16));
        // 遍历正在运行的进程,找到该进程pid对应的进程名称

        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo runningApp : runningAppProcesses) {
                    // Returns the first entry with this pid; null if none matches or the list is
                    // unavailable.
                    if (runningApp.pid == pid) {
                        return runningApp.processName;
                    }
                }
            }
        }
        return null;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ProcessUtil.java", ProcessNameUtil.class);
        // Describes a method call to Context.getSystemService(String) that returns Object.
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 87);
    }

    /**
     * Target of ProcessSystemServiceClosure.run: a plain Context.getSystemService lookup.
     */
    static final Object getSystemServiceInternal(Context context, String str, JoinPoint joinPoint2) {
        return context.getSystemService(str);
    }
}
