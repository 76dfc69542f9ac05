/*
 * Click listener for the loading view. onClick wraps the click in a RetryClickClosure and passes
 * it to AspectJFixAspect.aroundOnClick. The closure's run calls reloadData, which runs the
 * activity's initData again, so the load can be retried after the no-network status.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class EncyclopediaActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory statFactory = new Factory("EncyclopediaActivity.java", EncyclopediaActivity$7.class);
        joinPointStaticPart = statFactory.makeSJP("method-execution", statFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity$7", "android.view.View", "v", "", "void"), 160);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect monitor = AspectJFixAspect.getInstance();
            Object[] objs = {this, v, joinPoint};
            // The closure's state order (listener, view, join point) must match the casts in
            // RetryClickClosure.run.
            monitor.aroundOnClick(new RetryClickClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final EncyclopediaActivity activity;


    EncyclopediaActivity$7(EncyclopediaActivity activity) {
        this.activity = activity;
    }

    /**
     * initData checks the network again, then shows either the no-network status or the loading
     * status with a fresh controller request.
     */
    static final void reloadData(EncyclopediaActivity$7 listener, View v, JoinPoint joinPoint2) {
        listener.activity.initData();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
