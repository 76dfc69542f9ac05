/*
 * Click handler for the web game back arrow. onClick wraps the click in a join point and passes a
 * WebGameBackClickClosure holding this listener, the view and the join point to the aspect
 * instance's aroundOnClick. Running that closure calls onClickBody, which finishes the fragment's
 * activity.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 返回的点击事件
 */
class WebGameBackClickListener implements View.OnClickListener {
    static {
        // Builds the static part once at class load; the field below has no initializer, so this
        // value is kept.
        preClinit();
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    final CRWebGameFragment outer;

    static final void onClickBody(WebGameBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.outer.getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFixAspect.aroundOnClick(new WebGameBackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("CRWebGameFragment.java", WebGameBackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRWebGameFragment$1", "android.view.View", "v", "", "void"), 43);
    }

    WebGameBackClickListener(CRWebGameFragment fragment) {
        this.outer = fragment;
    }

    /**
     * Rethrows any Throwable, checked ones included, unwrapped, by way of an unchecked generic
     * cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
