/*
 * Reports whether the CPU is ARM through DeviceUtils, and whether the app may show overlay
 * windows. The overlay check gets the app-ops service by handing a closure and join point for
 * getSystemService to AspectjUtil's aspect. It then calls checkOp by reflection, and any exception
 * means not allowed.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.os.Binder;

import com.oblatia.app.aspectj.AspectjUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import tv.cjump.jni.DeviceUtils;

/**
 * CPU信息工具类
 *
 */
public class CPUUtil {

    /**
     * Set once by the static initializer; each overlay check builds its runtime join point from
     * it.
     */
    private static JoinPoint.StaticPart systemServiceJoinPoint = null;//android.content.Context.getSystemService

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CPUUtil.java", CPUUtil.class);
        systemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 29);
    }

    /**
     * @return arm系列的cpu 返回true
     */
    public static boolean isArmCPUSystem() {
        return DeviceUtils.isRealARMArch();
    }

    /**
     * 判断是否允许弹出悬浮框
     *
     * @param context
     * @return
     */
    public static boolean getAppAlertWidonsOps(Context context) throws Throwable {
        Object appOpsService = null;
        try {
            JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, null, context, Context.APP_OPS_SERVICE);
            Object[] mParams = new Object[]{context, Context.APP_OPS_SERVICE, joinPoint};
            // The aspect's location call gets the closure that holds the context, service name and
            // join point. Its result is used as the service, and null gives false.
            appOpsService = AspectjUtil.aspectOf().location(new GetSystemServiceClosure(mParams).linkClosureAndJoinPoint(0x10));

            if (appOpsService == null) return false;
            Class appOpsClazz = appOpsService.getClass();
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOp", int.class, int.class, String.class);
            if (checkOpNoThrowMethod == null) return false;
            // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            Object mode = checkOpNoThrowMethod.invoke(appOpsService, 24, Binder.getCallingUid(), context.getPackageName());
            // 0: AppOpsManager.MODE_ALLOWED
            return (Integer) mode == 0;
        } catch (Exception e) {
            // A missing checkOp method, a reflective failure, or a null mode unboxed in the
            // comparison all land here and are reported as not allowed.
            return false;
        }
    }

    /**
     * Plain getSystemService call that GetSystemServiceClosure.run invokes with its stored state.
     */
    static final Object getSystemServiceBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
