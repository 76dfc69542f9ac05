/*
 * Handles the title-bar close button of BindingPhoneActivity. It reports an error with a null
 * message to BindingPhoneActivity's static callback when one is set, then finishes the activity.
 * Each click builds a JoinPoint and passes a BindingPhoneActivity1Closure to the click aspect's
 * around advice. That closure holds this listener, the view and the join point.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 绑定中的X*/
class BindingPhoneCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * The activity to finish; it is set once in the constructor.
     */
    final BindingPhoneActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BindingPhoneActivity.java", BindingPhoneCloseListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 65);
    }

    BindingPhoneCloseListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * The joinPoint argument is unused. With no stored callback, a click only finishes the
     * activity.
     */
    static final void handleClick(BindingPhoneCloseListener listener, View v, JoinPoint joinPoint) {
        if (BindingPhoneActivity.callback != null) {
            BindingPhoneActivity.callback.onError(null);
        }
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BindingPhoneActivity1Closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unchecked rethrow, so checked Throwables from the advice pass through onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
