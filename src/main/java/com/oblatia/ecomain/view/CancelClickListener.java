/*
 * Handles a tap on the popup's outside area. onClick builds a JoinPoint and passes a closure
 * holding the listener, the view and that join point to AspectJFixAspect.aroundOnClick.
 * onClickBody tells the PopView's OnFilterListener about the cancel if one is set, then starts
 * PopView.slideOut, whose animation ends by dismissing the popup.
 */
package com.oblatia.ecomain.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;

class CancelClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$staticPart = null;
    final PopView popView;

    static {
        // Runs once when the class loads, so ajc$staticPart is set before any onClick builds a
        // join point from it.
        ajc$preClinit();
    }

    CancelClickListener(PopView popView) {
        this.popView = popView;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PopView.java", CancelClickListener.class);
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.PopView$1", "android.view.View", "v", "", "void"), 79);
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑经切面包装后执行
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart, this, this, v);

        try {
            Object[] args = new Object[]{this, v, joinPoint};
            AspectJFixAspect.aspectOf().aroundOnClick((new CancelClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(CancelClickListener clickListener, View v, JoinPoint joinPoint) {
        if (clickListener.popView.listener != null)
            clickListener.popView.listener.onCancel();
        clickListener.popView.slideOut();
    }

    /**
     * Throws the caught Throwable unchanged, checked or not; the cast to T is erased at run time,
     * and the RuntimeException return type only lets onClick write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
