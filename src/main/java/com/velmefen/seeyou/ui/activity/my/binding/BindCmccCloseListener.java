/*
 * Handles the title-bar close button of BindCmccActivity. It reports an error to
 * BindCmccActivity's static callback, if one is set, and then finishes the activity. Each click
 * builds a JoinPoint and hands the click aspect a BindCmccCloseClosure holding this listener, the
 * view and that join point. The closure's run method then calls handleClick.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 绑定中的X*/
class BindCmccCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * The activity this close button serves; it is set once in the constructor and finished by
     * handleClick.
     */
    final BindCmccActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BindCmccActivity.java", BindCmccCloseListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                        "", "", "void"), 89);
    }

    BindCmccCloseListener(BindCmccActivity activity) {
        this.activity = activity;
    }

    /**
     * The joinPoint argument is unused. With no stored callback, a click only finishes the
     * activity.
     */
    static final void handleClick(BindCmccCloseListener listener, View v, JoinPoint joinPoint) {
        if (BindCmccActivity.callback != null) {
            BindCmccActivity.callback.onError(null);
        }
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BindCmccCloseClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unchecked rethrow, so checked Throwables from the advice leave onClick without being
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
