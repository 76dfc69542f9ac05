/*
 * Click listener that AKeyTopView installs on its collapsed layout. Each click builds an AspectJ
 * join point and passes it to AspectJFixAspect's around advice. The routed body then asks the
 * owning AKeyTopView to collapse or to start its countdown.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class HintLayoutClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Owning view, fixed at construction; the only state onClickBody uses.
     */
    final AKeyTopView keyTop;

    static {
        preClinit();
    }

    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("AKeyTopView.java", HintLayoutClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.AKeyTopView$1", "android.view.View", "v", "",
                        "void"), 84);
    }

    HintLayoutClickListener(AKeyTopView keyTop) {
        this.keyTop = keyTop;
    }

    /**
     * Ignores the view and the join point; the owner decides between an immediate collapse and a
     * three-second countdown.
     */
    static final void onClickBody(HintLayoutClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.keyTop.showOrStartCountdown();
    }

    // The click runs through the aspect's around advice, which then invokes onClickBody.
    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HintLayoutClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows advice failures unchanged, as AKeyTopView does.
            throw sneakyRethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
