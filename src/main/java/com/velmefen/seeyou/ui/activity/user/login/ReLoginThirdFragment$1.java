/*
 * Handles clicks on the fragment's switch-method button. onClick does not do the work itself: it
 * builds a join point and passes a ReLoginThirdFragment1ClickCall closure to
 * AspectJFixAspect.aroundOnClick. The advice decides whether to run the closure, whose run calls
 * onClickBody, and onClickBody opens LoginActivity from the fragment's host activity.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//更多按钮的切换方式按钮
class ReLoginThirdFragment$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; it describes the
     * execution of onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ReLoginThirdFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ReLoginThirdFragment.java", ReLoginThirdFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.ReLoginThirdFragment$1",
                "android.view.View", "v", "", "void"), 47);
    }

    ReLoginThirdFragment$1(ReLoginThirdFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(ReLoginThirdFragment$1 listener, View view, JoinPoint joinPoint) {
        LoginActivity.enterActivity(listener.fragment.getActivity());
    }

    @Override
    public void onClick(View view) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The state order this, view, joinPoint must match the casts in
            // ReLoginThirdFragment1ClickCall.run, or a click throws ClassCastException.
            aspect.aroundOnClick(new ReLoginThirdFragment1ClickCall(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave onClick unwrapped;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
