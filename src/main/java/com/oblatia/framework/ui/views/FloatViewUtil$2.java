/*
 * Click listener for the float's right-hand text button. Each click is packed, together with the
 * clicked view and a join point, into a ClickClosure2 and handed to the aspect's aroundOnClick.
 * When that closure runs, handleClick calls the callback's onRightClick and then closes the float
 * through FloatViewUtil.requestRemoveView.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FloatViewUtil$2 implements View.OnClickListener {
    /**
     * Static description of this onClick execution, built once in the static initializer and
     * reused for every join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FloatViewUtil outer;
    final FloatViewUtil.FloatViewCallback callback;

    FloatViewUtil$2(final FloatViewUtil floatViewUtil, FloatViewUtil.FloatViewCallback callback) {
        outer = floatViewUtil;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        try {
            com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance().aroundOnClick(new ClickClosure2(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the aspect throws unchanged, including checked
            // exceptions that onClick cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(FloatViewUtil$2 listener, View v, JoinPoint joinPoint) {
        if (listener.callback != null) {
            listener.callback.onRightClick();
        }
        // The float is closed on every right-hand click, whether or not a callback was set.
        FloatViewUtil.requestRemoveView(listener.outer, true);
    }

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FloatViewUtil.java", FloatViewUtil$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.FloatViewUtil$2", "android.view.View", "v", "", "void"), 330);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
