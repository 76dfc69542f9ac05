/*
 * Routes a tap on the floating message view through AspectJFixAspect's aroundOnClick. onClick
 * builds a join point from the static part created once in the static block. It then packs the
 * listener, the clicked view and that join point into a closure and hands it to the aspect.
 * handleClick receives those three values and opens the messages through the listener's view.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The floating message entry's tap, through the shared click aspect (FloatMsgViewClickClosure
 * runs its body).
 */
class FloatMsgViewClickListener implements View.OnClickListener {
    final FloatMsgView view;

    FloatMsgViewClickListener(FloatMsgView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new FloatMsgViewClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow casts any Throwable to an unchecked type, so a checked exception from the
            // aspect leaves onClick unwrapped.
            throw FloatMsgViewClickListener.<RuntimeException>rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static final JoinPoint.StaticPart staticPart;

    static {
        Factory factory = new Factory("FloatMsgView.java", FloatMsgViewClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbhome.widget.FloatMsgView$1", "android.view.View", "v", "", "void"), 1);
    }

    static void handleClick(FloatMsgViewClickListener listener, View v, JoinPoint joinPoint) {
        listener.view.openMessages();
    }
}
