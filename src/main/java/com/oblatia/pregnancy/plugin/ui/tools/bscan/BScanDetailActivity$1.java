/*
 * Click listener for the title bar's left button that sends each click through AspectJFixAspect's
 * around-advice instead of acting directly. A join-point descriptor for onClick(View) is built
 * once when the class loads. Each click wraps this listener, the view and a fresh join point in a
 * BScanDetailClickClosure and passes it to aroundOnClick. invokeClose holds the close action,
 * which is exitWithResult on the owning activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanDetailActivity$1 implements View.OnClickListener {
    /**
     * Shared by all instances and set once by the static initializer, so it is ready before any
     * onClick can run.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final  BScanDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("BScanDetailActivity.java", BScanDetailActivity$1.class);
        joinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "arg0", "", "void"),
                139);
    }

    BScanDetailActivity$1(BScanDetailActivity activity) {
        this.activity = activity;
    }

    static final void invokeClose(BScanDetailActivity$1 listener,View view,JoinPoint joinpoint) {
        listener.activity.exitWithResult();
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point per click, with this listener as both the this and target objects
            // and the clicked view as the argument.
            JoinPoint joinpoint= Factory.makeJP(joinPoint,this,this,view);
            BScanDetailClickClosure clickClosure= new BScanDetailClickClosure(new Object[]{this,view,joinpoint});
            AspectJFixAspect aspect= AspectJFixAspect.aspectOf();
            aspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // The generic rethrow lets a checked Throwable from the advice leave onClick, which
            // declares none, without being wrapped.
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
