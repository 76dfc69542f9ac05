/*
 * Window helpers for drawing content under the system bars. One makes the status bar transparent
 * for each Android level. One decides whether an on-screen navigation bar exists. One reads the
 * bar's height from platform resources. hasNavigationBar gets its WindowManager through
 * AspectjUtil.location, with a StatusBarUtilsClosure performing the real getSystemService call.
 */
package com.oblatia.monitor.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置沉浸式布局
 */
public class StatusBarUtils {
    /**
     * The join point description of the getSystemService call, built by the static block before
     * first use.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("StatusBarUtils.java", StatusBarUtils.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 41);
    }

    /**
     * Performs the lookup when StatusBarUtilsClosure runs. The join point is not used.
     */
    static final Object getSystemServiceCall(Context context, String arg0, JoinPoint joinPoint) {
        return context.getSystemService(arg0);
    }

    public static void setStatusBarTransparent(Activity activity) {
        Window window;
        try {
            window = activity.getWindow();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, the translucent flag is cleared and the window draws its own bar
            // background. LAYOUT_FULLSCREEN lets content extend under the bar, and the bar colour
            // is set to transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so only the translucent flag is used. Earlier
            // versions are left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasNavigationBar(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, null, context, Context.WINDOW_SERVICE);
                Object[] state = {context, Context.WINDOW_SERVICE, joinPoint};
                Display display = ((WindowManager) AspectjUtil.aspectOf().location(new StatusBarUtilsClosure(state).linkClosureAndJoinPoint(16))).getDefaultDisplay();

                Point size = new Point();
                Point realSize = new Point();

                // getSize excludes system decorations and getRealSize includes them. Only heights
                // are compared: with a real height of 1920 and a usable height of 1794, the result
                // is true.
                display.getSize(size);
                display.getRealSize(realSize);

                return realSize.y != size.y;
            } else {
                // Before JELLY_BEAN_MR1 there is no real size. The code assumes an on-screen bar
                // when the device has neither a hardware menu key nor a hardware back key.
                boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                return !(menu || back);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The framework dimen is looked up by name. If it is absent, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged. The return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
