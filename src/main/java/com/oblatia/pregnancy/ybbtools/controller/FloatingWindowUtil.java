/*
 * Starts and stops FloatingLayerService, tells the floating layer to show or hide through
 * EventBus, and checks the overlay permission. Whether the layer starts depends on the role mode
 * from YbbPregnancyTool2PregnancyStub and a matching PlayerSwitches flag. The static running and
 * disabled fields on FloatingLayerService are shared state that this class reads and writes. The
 * permission check picks a method by SDK level. On O and later it fetches AppOpsManager through an
 * AspectJ closure handed to AspectjUtil's location advice. The static initializer must fill the
 * join-point static parts before those closures are built.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.ybbtools.service.FloatingLayerService;
import com.oblatia.pregnancy.ybbtools.utils.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * 悬浮窗控制与状态工具类。
 */
public class FloatingWindowUtil {
    /**
     * These are the mode values carried by FloatingStateEvent: postShowEvent sends MODE_SHOW (3)
     * and postHideEvent sends MODE_HIDE (2).
     */
    public final static int MODE_SHOW = 3;
    public final static int MODE_HIDE = 2;
    public final static int MODE_IDLE = 4;

    static {
        // This runs when the class loads, so joinPointGetSystemService and joinPointAppOpsService
        // are set before canDrawOverlays or checkAppOp pass them to Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * 自动判断是否需要开启
     */
    public static void startFloatingLayerIfNeeded(Context context) {
        // 1.判断是否应该开启：
        // 在孕期和妈妈期分别取出对应的开关，判断用户是否需要开启；
        boolean isFloatOpen = false;

        // Only role 3 paired with the mother switch, or role 1 paired with the pregnancy switch,
        // turns the layer on. Any other role returns before the service is touched.
        int mRole = ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).getRoleMode();
        if (mRole == 3 && PlayerSwitches.isMotherFloatOpen()) {
            isFloatOpen = true;
        } else if (mRole == 1 && PlayerSwitches.isPregnancyFloatOpen()) {
            isFloatOpen = true;
        }
        if (!isFloatOpen) {
            return;
        }

        // 2.判断是否已经开启：
        // 未开启则开启；
        try {
            // The static running flag keeps repeated calls from starting the service again. Any
            // exception from startService is printed and swallowed.
            if (!FloatingLayerService.running) {
                context.startService(new Intent(context, FloatingLayerService.class));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 强制关闭悬浮窗
     */
    public static void stopFloatingLayer(Context context) {
        // No stop request is sent when running is false.
        if (FloatingLayerService.running) {
            context.stopService(new Intent(context, FloatingLayerService.class));
        }
    }

    /**
     * 通知悬浮窗显示
     */
    public static void postShowEvent() {
        EventBus.getDefault().post(new FloatingStateEvent(MODE_SHOW));
    }
    /**
     * 通知悬浮窗隐藏
     */
    public static void postHideEvent() {
        EventBus.getDefault().post(new FloatingStateEvent(MODE_HIDE));
    }

    /**
     * This reads FloatingLayerService.disabled, the same flag that setFloatingLayerShowing writes.
     */
    public static boolean isFloatingLayerShowing() {
        return FloatingLayerService.disabled;
    }

    public static void setFloatingLayerShowing(boolean isShowing) {
        // The flag is written before the event is posted. Passing true stores disabled = true and
        // posts MODE_HIDE; passing false posts MODE_SHOW.
        FloatingLayerService.disabled = isShowing;
        if (isShowing) {
            postHideEvent();
        } else {
            postShowEvent();
        }
    }

    /**
     * Posted on the default EventBus; subscribers branch on mode.
     */
    public static class FloatingStateEvent {
        public int mode;
        public FloatingStateEvent(int mode) {
            this.mode = mode;
        }
    }

    /**
     * 检查系统弹窗权限
     * @param context 上下文
     * @return 是否已获取权限
     */
    public static boolean canDrawOverlays(Context context) {
        try {
            // 系统版本低于4.4时直接视为有权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return true;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 4.4——6.0：通过反射拿到操作类获取权限判断，没有找到直接宣布没权限，暂不考虑其他情况
                try {
                    // Reflection reads the static Context.APP_OPS_SERVICE name, fetches that
                    // service, then compares checkOp's result with AppOpsManager.MODE_ALLOWED read
                    // the same way. Any reflective failure drops to the return false below.
                    Class<?> cls = Class.forName("android.content.Context");

                    Field field = cls.getDeclaredField("APP_OPS_SERVICE");
                    field.setAccessible(true);
                    Object obj = field.get(cls);
                    // If the field is not a String, there is no service name to look up, so
                    // permission is reported as absent.
                    if (!(obj instanceof String)) {
                        return false;
                    }
                    String appops = (String) obj;

                    Object object = cls.getMethod("getSystemService", new Class[] { String.class }).invoke(context, appops);

                    cls = Class.forName("android.app.AppOpsManager");

                    field = cls.getDeclaredField("MODE_ALLOWED");
                    field.setAccessible(true);

                    Method method = cls.getMethod("checkOp", new Class[] { int.class, int.class, String.class });

                    int result = (int) method.invoke(object, new Object[] { 24, Binder.getCallingUid(), context.getPackageName() });

                    return (result == field.getInt(cls));
                } catch (Exception ignored) {
                }
                return false;
            } else {
                // 6.0已经有权限判断方法，可以直接得到权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The getSystemService call is wrapped in FloatLayerSystemServiceAdvice with
                    // its JoinPoint, so AspectjUtil's location advice runs around the lookup. Its
                    // result is cast to AppOpsManager.
                    JoinPoint joinPoint = Factory.makeJP(joinPointGetSystemService, null, context, "appops");
                    AppOpsManager appOpsMgr = (AppOpsManager) AspectjUtil.aspectOf().location(new FloatLayerSystemServiceAdvice(
                            new Object[]{context, "appops", joinPoint}).linkClosureAndJoinPoint(16));


                    // A null manager means the check cannot run, so the method answers false.
                    if (appOpsMgr == null) {
                        return false;
                    }

                    // 特定机型改用反射 checkOp 判断
                    if (DeviceUtils2.isXiaomi()) {
                        // On devices where DeviceUtils2.isXiaomi() is true, the reflective checkOp
                        // result decides. A Throwable from checkAppOp reaches the outer catch.
                        return checkAppOp(context, 24);
                    }

                    int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                            android.os.Process.myUid(), context.getPackageName());
                    // MODE_IGNORED counts as granted along with MODE_ALLOWED. Any other mode
                    // returns false.
                    return (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED);
                } else {
                    // SDK 23 to 25 use the platform's Settings.canDrawOverlays directly.
                    return Settings.canDrawOverlays(context);
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown in the branches above is rethrown unchanged and undeclared, so
            // callers can receive checked exceptions. The KitKat-to-M branch catches its own.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This is the body that FloatLayerSystemServiceAdvice.run calls: a plain
     * Context.getSystemService lookup. The JoinPoint argument is not read.
     */
    static final Object getSystemServiceOf(Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    /**
     * 检查AppOpsManager权限，针对小米手机单独处理
     * @param context 上下文
     * @param op AppOpsManager.OP_SYSTEM_ALERT_WINDOW
     * @return 是否已获取权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(Context context, int op) throws Throwable {
        // The only shown caller is the O-and-later branch of canDrawOverlays, so there this guard
        // passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            JoinPoint joinPoint = Factory.makeJP(joinPointAppOpsService, null, context, "appops");
            // Same closure pattern, using FloatLayerSystemServiceAdviceSecond. If the advice
            // returns null, manager.getClass() throws inside the try and the method returns false.
            AppOpsManager manager = (AppOpsManager) AspectjUtil.aspectOf().location(new FloatLayerSystemServiceAdviceSecond(
                    new Object[]{context, "appops", joinPoint}).linkClosureAndJoinPoint(16));
            try {
                // getDeclaredMethod looks only at the manager's runtime class. If that class does
                // not declare checkOp(int, int, String), NoSuchMethodException leads to false.
                Method method = manager.getClass().getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts here. The checkOpNoThrow path also accepts
                // MODE_IGNORED.
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    static final Object getAppOpsService(Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * There is one static part per wrapped getSystemService call site. Both are filled by
     * ajc$preClinit.
     */
    private static JoinPoint.StaticPart joinPointGetSystemService;
    private static JoinPoint.StaticPart joinPointAppOpsService;
    private static void ajc$preClinit() {
        Factory factory = new Factory("FloatLayerController.java", FloatingWindowUtil.class);
        // Both static parts describe a call to Context.getSystemService(String) returning Object.
        // They differ only in the trailing argument.
        joinPointGetSystemService = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 144);
        joinPointAppOpsService = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 166);
    }
}
