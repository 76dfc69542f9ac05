/*
 * Click listener that initViews sets on the loading view when there is no network. A click goes
 * through the shared click aspect by way of a RetryClickClosure, and the handler runs loadData
 * again. loadData, called right after initViews, normally replaces this listener with a
 * ReloadClickListener that does the same.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    final ClassDetailActivity activity;

    RetryClickListener(ClassDetailActivity motherclassdetailactivity) {
        activity = motherclassdetailactivity;
    }

    static final void handleClick(RetryClickListener listener, View view, JoinPoint joinpoint) {
        // Same action as the reload listener: loadData checks the network again before sending a
        // request.
        listener.activity.loadData();
    }

    // Routes the click through the click aspect before the handler runs.
    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array order (listener, view, join point) must match the casts in
            // RetryClickClosure.run.
            AspectJFixAspect.getInstance().aroundOnClick(new RetryClickClosure(new Object[] {
                this, view, joinPoint
            }).linkClosureAndJoinPoint(0x11010));
        } catch (Throwable thrown) {
            // rethrow always throws; the throw keyword only marks the end of this branch for
            // Java's flow analysis.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called once from the static block below, so onClickStaticPart is set before the first click
     * builds a join point.
     */
    private static  void ajc$preClinit()
    {
        Factory factory = new Factory("ClassDetailActivity.java", RetryClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity$1", "android.view.View", "view", "", "void"), 88);
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static 
    {
        ajc$preClinit();
    }
}
