/*
 * Click listener for the sliding panel's fade area that routes each click through
 * AspectJFixAspect.aroundOnClick. A closure wraps onClickBody so the aspect can run the body
 * through it.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class BehaviorWebViewFragment$1 implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance; each click only adds its own
     * dynamic join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final BehaviorWebViewFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BehaviorWebViewFragment.java", BehaviorWebViewFragment$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.BehaviorWebViewFragment$1", "android.view.View", "view", "", "void"), 52);
    }

    BehaviorWebViewFragment$1(BehaviorWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point per click records this listener and the clicked view.
            JoinPoint c1 = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Element order must match the indices AjcClosure1.run casts back.
            Object[] objArr = new Object[]{this, view, c1};
            aspect.aroundOnClick(new BehaviorWebViewFragment$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void onClickBody(BehaviorWebViewFragment$1 listener, View view, JoinPoint joinPoint) {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
