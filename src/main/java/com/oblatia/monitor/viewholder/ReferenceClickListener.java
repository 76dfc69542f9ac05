/*
 * Each click builds a join point and a ReferenceClickClosure holding this listener, the view and
 * the join point, in the order the closure casts them. That closure goes to
 * AspectJFixAspect.aroundOnClick. toggleExpanded does the actual work when the closure runs.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Toggles the instruction row's details. It runs through AspectJFixAspect.aroundClick.
 */
class ReferenceClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final InstructionViewHolder viewHolder;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("InstructionViewHolder.java", ReferenceClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.viewholder.InstructionViewHolder$1", "android.view.View", "v",
                        "", "void"), 34);
    }

    ReferenceClickListener(InstructionViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    static final void toggleExpanded(ReferenceClickListener listener, View v, JoinPoint joinPoint) {
        InstructionViewHolder viewHolder = listener.viewHolder;
        // The new state is the inverse of the indicator's current state, so the indicator is
        // treated as the source of truth for expansion.
        viewHolder.setExpanded(!viewHolder.moreDetails.isOpened());
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ReferenceClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged, so checked exceptions pass through an onClick
        // that declares none.
        throw (T) thrown;
    }
}
