/*
 * Click listener for the float's content area, routed through the aspect the same way with a
 * ClickClosure3. handleClick calls the callback's onLeftClick and then closes the float, unless
 * the callback reports that the click was consumed.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FloatViewUtil$3 implements View.OnClickListener {
    /**
     * Static description of this onClick execution, built once in the static initializer and
     * shared by all join points.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FloatViewUtil outer;
    final FloatViewUtil.FloatViewCallback callback;

    FloatViewUtil$3(final FloatViewUtil floatViewUtil, FloatViewUtil.FloatViewCallback callback) {
        outer = floatViewUtil;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        try {
            com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance().aroundOnClick(new ClickClosure3(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from the aspect unchanged, checked or not.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(FloatViewUtil$3 listener, View v, JoinPoint joinPoint) {
        if (listener.callback != null) {
            listener.callback.onLeftClick();
        }
        // Example: with no callback the float closes; with a callback whose isRightClickConsumed
        // returns true it stays open; with one returning false it closes.
        if(listener.callback == null || !listener.callback.isRightClickConsumed()){
            FloatViewUtil.requestRemoveView(listener.outer, true);
        }
    }

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FloatViewUtil.java", FloatViewUtil$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.FloatViewUtil$3", "android.view.View", "v", "", "void"), 352);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
