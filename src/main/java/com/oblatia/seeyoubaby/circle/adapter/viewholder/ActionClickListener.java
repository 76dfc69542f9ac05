/*
 * Handles a tap on one record's action button. Each tap goes through an AspectJ around-advice. The
 * click's own work, in the static handleClick, gives the holder's action menu a listener for this
 * record and position. It then lets the holder bind the tapped view to the record and logs a
 * statistics event. The holder, position and record are fixed when the listener is built, and each
 * later tap reuses them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {
    /**
     * Static join point description for onClick. The static initializer fills it once, before any
     * instance exists, and every click reads it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyCircleViewHolder holder;
    final int circlePosition;
    final BabyCircleHomeRecord record;
    static {
        initStaticParts();
    }

    ActionClickListener(BabyCircleViewHolder holder, int circlePosition, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.circlePosition = circlePosition;
        this.record = record;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BabyCircleViewHolder.java", ActionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$11", "android.view.View", "view", "", "void"), 681);
    }

    static final void handleClick(ActionClickListener actionClickListener, View view, JoinPoint joinPoint) {
        // A new ActionItemListener is installed on every tap, so the shared menu acts on this
        // record and position and not on one bound earlier. Its title is null.
        actionClickListener.holder.actionMenu.setActionListener(actionClickListener.holder.new ActionItemListener(actionClickListener.circlePosition, actionClickListener.record, null));
        actionClickListener.holder.bindRecordView(view, actionClickListener.record);
        StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_cz");
    }

    @Override
    public void onClick(View view) {
        try {
            // Every click builds a new join point from the shared static part. This listener is
            // both the this and the target object, and the tapped view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new LayoutClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable raised inside the advice leaves onClick unchanged, even a checked one.
            // sneakyThrow is declared to return RuntimeException only so that this line can be
            // written as a throw.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same throwable object is thrown and the
        // method never returns normally.
        throw (T) thrown;
    }
}
