/*
 * Click listener for the fragment's loading view, whose onClick body goes through an AspectJ
 * around advice. onClick makes a JoinPoint from the static part prepared when the class loads,
 * packs this, the view and the join point into a FragmentFirstClickClosure, and hands it to
 * AspectJFixAspect.aroundOnClick. onClickAdvice puts the loading view into its loading state and
 * asks the controller for problems in the fragment's current mode.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CommonProblemFragment$1 implements View.OnClickListener {

    final CommonProblemFragment fragment;
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new FragmentFirstClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged, so onClick
            // needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    CommonProblemFragment$1(CommonProblemFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonProblemFragment.java", CommonProblemFragment$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment$1", "android.view.View", "view", "", "void"), 99);
    }

    static final void onClickAdvice(CommonProblemFragment$1 closure, View view, JoinPoint joinPoint) {
        closure.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        closure.fragment.controller.requestCommonProblems(closure.fragment.mode);
    }

    /**
     * The null initializer comes before the static block, so initJoinPoints runs afterwards and
     * its value is not reset to null.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static {
        initJoinPoints();
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
