/*
 * Click listener for the back button. onClick builds an AspectJ join point for the click and
 * passes AspectJFixAspect.aroundOnClick a BackClickClosure holding this listener, the view and
 * that join point. The closure's run calls finishActivity, which finishes the owning activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class EncyclopediaActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory statFactory = new Factory("EncyclopediaActivity.java", EncyclopediaActivity$1.class);
        // Built once when the class loads; every click's join point reuses this static part.
        joinPointStaticPart = statFactory.makeSJP("method-execution", statFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity$1", "android.view.View", "v", "", "void"), 114);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect monitor = AspectJFixAspect.getInstance();
            // The order here (listener, view, join point) must match the casts in
            // BackClickClosure.run.
            Object[] objs = {this, v, joinPoint};
            monitor.aroundOnClick(new BackClickClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final EncyclopediaActivity activity;


    EncyclopediaActivity$1(EncyclopediaActivity activity) {
        this.activity = activity;
    }

    static final void finishActivity(EncyclopediaActivity$1 listener, View v, JoinPoint joinPoint2) {
        listener.activity.finish();
    }

    /**
     * Rethrows any Throwable unchecked: the cast to T is erased, so checked exceptions from the
     * aspect leave onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
