/*
 * Process-wide holder for one WuKongFloatView and an attached flag. attach sets the flag and
 * creates the view once. detach clears the flag and, if a view exists, gets the window service
 * through an AspectJ closure and AspectjUtil.location, removes the view from it and drops it, so
 * the next attach builds a new view.
 */
package com.quavolix.wukong.ui;

import android.content.Context;
import android.view.WindowManager;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.app.aspectj.AspectjUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AntiAnna
public class WuKongWindowManager {

    private static WuKongWindowManager instance;    //统计悟空UI
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    /**
     * attach and detach flip this whether or not floatView exists, and isAttached reports only
     * this flag.
     */
    private boolean attached = false;               //统计悟空UI挂载状态
    private WuKongFloatView floatView;              //统计悟空浮层

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WuKongWindowManager.java", WuKongWindowManager.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 55);
    }

    private WuKongWindowManager(){ }

    /**
     * Lazy singleton: the lock is taken only while instance is null, and the second check stops
     * two racing threads from each creating one.
     */
    public static WuKongWindowManager getInstance(){
        if (instance == null){
            synchronized (WuKongWindowManager.class){
                if (instance == null){
                    instance = new WuKongWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * A repeated attach keeps the existing view, so the context passed on a later call is not
     * used.
     */
    public void attach(Context context) throws Throwable {
        attached = true;
        if (floatView == null)
            floatView = new WuKongFloatView(context);
    }

    public boolean isAttached(){
        return attached;
    }

    public void detach(Context context) throws Throwable {
        attached = false;
        if (floatView != null) {
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, "window");
            AspectjUtil util = AspectjUtil.aspectOf();
            // The slot order must match WindowServiceClosure.run, and its result is cast to
            // WindowManager before the view is removed.
            Object[] state = {this, context, "window", joinPoint};
            ((WindowManager) util.location(new WindowServiceClosure(state).linkClosureAndJoinPoint(4112))).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * A plain Context.getSystemService lookup; the manager and join-point arguments are not used.
     */
    static final Object fetchWindowService(WuKongWindowManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
