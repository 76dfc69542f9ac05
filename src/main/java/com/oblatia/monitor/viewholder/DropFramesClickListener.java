/*
 * Each click builds a join point and a DropFramesClickClosure holding this listener, the view and
 * the join point, in the order the closure casts them. That closure is handed to
 * AspectJFixAspect.aroundOnClick. openDetail performs the navigation when the closure runs.
 */
package com.oblatia.monitor.viewholder;

import android.app.Activity;
import android.view.View;

import com.oblatia.monitor.activity.DropFramesDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens the drop-frames detail screen for the holder's report. It runs through
 * AspectJFixAspect.aroundClick.
 */
class DropFramesClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Back-reference used to read the row's currently bound report.
     */
    final DisplayDropFramesViewHolder viewHolder;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DisplayDropFramesViewHolder.java", DropFramesClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.viewholder.DisplayDropFramesViewHolder$1", "android.view.View",
                        "v", "", "void"), 33);
    }

    DropFramesClickListener(DisplayDropFramesViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    static final void openDetail(DropFramesClickListener listener, View v, JoinPoint joinPoint) {
        // The row's context is cast to Activity, so the list must be hosted by an Activity. The
        // report name comes from data bound at click time.
        DropFramesDetailActivity.start((Activity) v.getContext(), listener.viewHolder.data.reportName);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DropFramesClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged, so checked exceptions from the aspect propagate
        // without being wrapped.
        throw (T) thrown;
    }
}
