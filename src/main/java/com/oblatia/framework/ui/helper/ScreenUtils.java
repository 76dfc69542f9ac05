/*
 * Returns the screen height in pixels, computed once and cached, using the full display height
 * from getRealMetrics on notch screens. The WindowManager lookup in getRealScreenHeight goes
 * through an AspectJ around-advice. A join-point description of Context.getSystemService(String)
 * is built when the class loads, and the call is wrapped in a ScreenUtilsClosure whose run reaches
 * getSystemServiceInternal, the plain call.
 */
package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NavBarUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScreenUtils {

    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScreenUtils.java", ScreenUtils.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 46);
    }

    /**
     * Called from ScreenUtilsClosure.run; the join point argument is unused and the service comes
     * straight from the context.
     */
    static final Object getSystemServiceInternal(Context context, String arg0, JoinPoint joinPoint) {
        return context.getSystemService(arg0);
    }

    /**
     * 缓存真实显示的高度
     */
    private static int cachedHeight = 0;

    /**
     * 获取屏幕的真实展示高度(高度包含刘海)
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) throws Throwable {
        // The first non-zero result is kept for the life of the process, so later calls return it
        // whatever context they pass; a zero result is computed again on the next call.
        if (cachedHeight != 0) {
            return cachedHeight;
        }
        // A non-activity context is swapped for the foreground activity when there is one, and
        // kept as given otherwise.
        if (!(context instanceof Activity)) {
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher();
            if (null != activity) {
                context = activity;
            }
        }
        if (NavBarUtils.isNotchScreen(context)) {
            // getRealMetrics is used only above API 17; otherwise DensityUtil supplies the height.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cachedHeight = getRealScreenHeight(context);
            } else {
                cachedHeight = DensityUtil.getScreenHeight(context);
            }
        } else {
            cachedHeight = DensityUtil.getScreenHeight(context);
        }
        return cachedHeight;
    }

    @RequiresApi(api = 17)
    private static int getRealScreenHeight(Context context) throws Throwable {
        DisplayMetrics dm = new DisplayMetrics();
        // The window service is fetched through the aspect instead of directly; the closure
        // carries the context, the service name and the join point for run to use.
        WindowManager wm = (WindowManager) AspectjUtil.aspectOf().location(new ScreenUtilsClosure(new Object[]{context, "window", Factory.makeJP(getSystemServiceStaticPart, null, context, "window")}).linkClosureAndJoinPoint(16));
        Display display = wm.getDefaultDisplay();
        int realHeight = 0;
        display.getRealMetrics(dm);
        realHeight = dm.heightPixels;
        return realHeight;
    }
}
