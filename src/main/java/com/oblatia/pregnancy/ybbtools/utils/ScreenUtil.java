/*
 * Reports whether the keyguard is showing, and turns keep-screen-on on or off for an activity's
 * window. The keyguard lookup uses a context from ToolInjector and goes through the aspect's
 * location advice, which runs KeyguardServiceClosure and so calls getSystemService here. The
 * static initializer must set the join point static part before that happens.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScreenUtil {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    /**
     * True when assertions are disabled for this class; the null check in isKeyguardLocked applies
     * only when they are enabled.
     */
    private static final boolean assertionsDisabled = (!ScreenUtil.class.desiredAssertionStatus());

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScreenUtil.java", ScreenUtil.class);
        joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 21);
    }

    static final Object getSystemService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    public static boolean isKeyguardLocked() throws Throwable {
        Context context = ToolInjector.getContext();
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, null, context, "keyguard");
        KeyguardManager keyguardManager = (KeyguardManager) AspectjUtil.aspectOf().location(new KeyguardServiceClosure(new Object[]{context, "keyguard", joinPoint}).linkClosureAndJoinPoint(16));
        // With assertions enabled, a null manager raises AssertionError; otherwise the call goes
        // ahead. inKeyguardRestrictedInputMode is true while the keyguard is shown or input is
        // restricted.
        if (assertionsDisabled || keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        throw new AssertionError();
    }

    /**
     * A null activity or window is ignored. FLAG_KEEP_SCREEN_ON holds only while this window is
     * visible.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (keepOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }
}
