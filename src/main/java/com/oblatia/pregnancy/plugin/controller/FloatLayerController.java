/*
 * Static helpers for the side floating layer: they start and stop its service, track whether it is
 * shown, broadcast mode changes over EventBus and check overlay permission. startFloatingLayer
 * checks the role mode and the AB switches before starting the service. setFloatingLayerShown
 * writes the service's shared static flag and then posts the matching mode event. canDrawOverlays
 * reaches getSystemService through an AspectJ around advice, which needs the static join-point
 * part built when the class loads.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongAbTest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * @Desc 悬浮体业务逻辑接口
 */
public class FloatLayerController {

    public static final int MODE_TWO = 2; //2：新UI悬浮球，3：底图层悬浮球 ，4：老UI悬浮球

    public static final int MODE_THREE = 3;

    public static final int MODE_FOUR = 4;

    /**
     * Set only through setOverlayPermissionFlag and false by default, so hasOverlayPermission
     * stays false until a caller sets it.
     */
    private static boolean overlayPermissionFlag;

    /**
     * 启动侧身悬浮体
     *
     * @param context
     */
    public static void startFloatingLayer(Context context) {
        ProtocolInterpreter INSTANCE = ProtocolInterpreter.getDefault();
        // The role mode comes from a stub proxy that ProtocolInterpreter creates.
        PregnancyTool2SeeyouStub pregnancyTool2SeeyouStub = INSTANCE.create(PregnancyTool2SeeyouStub.class);

        int roleModel = pregnancyTool2SeeyouStub.getRoleMode();

        boolean isOutOfAB = false;//ab实验横屏悬浮球是否过期
        // Role 3 with the mother switch on, or role 1 with the pregnancy switch on, returns
        // without starting; any other role goes on to start.
        if ((roleModel == 3 && TaiDongAbTest.isMotherSwitchOn())
                || (roleModel == 1 && TaiDongAbTest.isPregnancySwitchOn())) {
            isOutOfAB = true;
        }
        if (isOutOfAB) {
            return;
        }

        try {
            // FloatingLayerService.started prevents a second start; any exception from
            // startService is printed and swallowed.
            if (!FloatingLayerService.started) {
                Intent intent = new Intent(context, FloatingLayerService.class);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止侧身悬浮体
     *
     * @param context
     */
    public static void stopFloatingLayer(Context context) {
        // Stops only when the service reports it has started, so a second call does nothing once
        // started is false.
        if (FloatingLayerService.started) {
            Intent intent = new Intent(context, FloatingLayerService.class);
            context.stopService(intent);
        }
    }

    public static void postShowEvent() {
        FloatLayerEvent event = new FloatLayerEvent(MODE_THREE);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public static void postHideEvent() {
        FloatLayerEvent event = new FloatLayerEvent(MODE_TWO);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public static class FloatLayerEvent {

        public FloatLayerEvent(int mode) {
            this.mode = mode;
        }

        public int mode;
    }

    /**
     * 获取侧身悬浮体是否显示
     *
     * @return
     */
    public static boolean isFloatingLayerShown() {
        return FloatingLayerService.isLayerShown;
    }

    /**
     * 设置侧身悬浮体是否显示
     *
     * @param isShown
     */
    public static void setFloatingLayerShown(boolean isShown) {
        FloatingLayerService.isLayerShown = isShown;
        // Shown posts postHideEvent (MODE_TWO), and hidden posts postShowEvent (MODE_THREE); the
        // flag is written before the event goes out.
        if (isShown) {
            postHideEvent();
        } else {
            postShowEvent();
        }
    }

    /**
     * 设置标识符的值
     *
     * @param bol
     */
    public static void setOverlayPermissionFlag(boolean bol) {
        overlayPermissionFlag = bol;
    }

    /**
     * 获取标识符和悬浮球权限状态是否都为true
     *
     * @return
     */
    public static boolean hasOverlayPermission() {
        // Both must hold: the flag set by setOverlayPermissionFlag and the checker's answer for
        // the app context.
        return overlayPermissionFlag && FloatPermissionChecker.checkPermission(AppContext.getContext());
    }


    @TargetApi(Build.VERSION_CODES.N)
    public static boolean canDrawOverlays(Context context) {
        // API 26 and up asks AppOpsManager, API 24-25 uses Settings.canDrawOverlays, and anything
        // older returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds the join point for the getSystemService call from the static part made in
            // initJoinPoints; the closure then carries context, service name and join point in
            // that order.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, null, context, Context.APP_OPS_SERVICE);
            AppOpsManager appOpsManager;
            try {
                appOpsManager = (AppOpsManager) AspectjUtil.aspectOf().location(new FloatLayerServiceClosure(new Object[]{context, Context.APP_OPS_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
            } catch (Throwable e) {
                // The woven advice declares Throwable; the plain getSystemService it wraps throws none.
                throw new RuntimeException(e);
            }
            // A null AppOpsManager counts as no permission.
            if (appOpsManager == null) {
                return false;
            } else {
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        android.os.Process.myUid(), context.getPackageName());
                // Only MODE_ALLOWED is true; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
                // false.
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Settings.canDrawOverlays(context);
            } else {
                return false;
            }
        }
    }

    /**
     * Must stay above the static block. Static initializers run in text order, so a null
     * initializer placed after the block would wipe out the part initJoinPoints builds.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("FloatLayerController.java", FloatLayerController.class);
        // Describes the Context.getSystemService(String) call that canDrawOverlays routes through
        // the aspect.
        joinPointStaticPart = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 130);
    }

    static {
        initJoinPoints();
    }

    /**
     * The plain call that FloatLayerServiceClosure runs when the advice proceeds.
     */
    final static Object getSystemServiceCall(Context context, String arg, JoinPoint joinPoint) {
        return context.getSystemService(arg);
    }


    /**
     * 判断手机当中是否小米机。
     * Build.MODEL  机器型号
     * Build.VERSION.SDK 系统版本
     * Build.MANUFACTURER 厂商
     *
     * @return
     */
    public static boolean isXiaomiDevice() {
        String phoneBrand = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + phoneBrand);
        // An exact, case-sensitive match; any other manufacturer returns false before any file is
        // read.
        if (phoneBrand.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
        } else {
            return false;
        }

        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            // Reads build.prop from the system root directory; an IOException gives false.
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            properties.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // True when any one of the three MIUI keys is present, whatever its value.
        return properties.getProperty("ro.miui.ui.version.code", null) != null
                || properties.getProperty("ro.miui.ui.version.name", null) != null
                || properties.getProperty("ro.miui.internal.storage", null) != null;
    }

}
