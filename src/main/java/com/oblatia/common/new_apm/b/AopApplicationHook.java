/*
 * AspectJ aspect that starts APM once the application base context is attached. The static block
 * builds the single aspect instance. Any Throwable from that is kept so that getInstance can throw
 * NoAspectBoundException with it as the cause. The advice runs only in the main process and calls
 * ApmManager.init there.
 */
package com.oblatia.common.new_apm.b;

import android.app.Application;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.c.LogTag;
import com.oblatia.common.new_apm.c.ProcessUtils;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AopApplicationHook {

    public static AopApplicationHook instance = null;
    /**
     * Stays null unless createInstance threw while the class was loading.
     */
    private static Throwable initError = null;

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AopApplicationHook getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.oblatia.common.new_apm.aop.AspectjApplication", initError);
        } else {
            return instance;
        }
    }

    public static boolean isBound() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new AopApplicationHook();
    }


    /**
     * Runs after attachBaseContext executes, but only inside TinkerApplication code, so other
     * Application subclasses are not matched.
     */
    @After("execution(* android.app.Application.attachBaseContext(..)) && within(com.tencent.tinker.loader.app.TinkerApplication)")
    public void afterAttachBaseContext(final JoinPoint joinPoint) throws Throwable {
        try {
            // The advised object is the Application being attached.
            Application application = (Application) joinPoint.getThis();
            // Main process means its process name equals the package name; every other process
            // skips init.
            if (!ProcessUtils.isMainProcess(application)) {
                return;
            }
            LogUtil.info(LogTag.TAG, "AspectjApplication 触发 attachBaseContext");
            ApmManager.getInstance().init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
