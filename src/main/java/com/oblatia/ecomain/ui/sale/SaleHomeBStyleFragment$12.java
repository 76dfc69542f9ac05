/*
 * Click listener for the title bar back icon. onClick does not act directly: it builds a join
 * point from a descriptor made once at class load and hands a closure over this listener, the view
 * and that join point to AspectJFixAspect. goBack holds the action itself, which sends back
 * navigation to the fragment's activity.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaleHomeBStyleFragment$12 implements View.OnClickListener {

    /**
     * Shared by every instance; Factory.makeJP pairs it with the live listener and clicked view on
     * each click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("SaleHomeBStyleFragment.java", SaleHomeBStyleFragment$12.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1",
                "onClick",
                "com.oblatia.ecomain.ui.sale.SaleHomeBStyleFragment$9",
                "android.view.View",
                "v", "", "void"), 1301);
    }

    final SaleHomeBStyleFragment fragment;

    SaleHomeBStyleFragment$12(SaleHomeBStyleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击标题栏返回按钮，执行回退
     */
    static final void goBack(SaleHomeBStyleFragment$12 listener, View view, JoinPoint joinPoint) {
        // Needs the fragment to be attached, because the result of getActivity() is used without a
        // check.
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The click is wrapped in a JoinPoint and passed to AspectJFixAspect.aroundClick. A checked
        // Throwable is rethrown unchecked.
        try {
            JoinPoint shadowJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new ClickClosure(new Object[]{this, view, shadowJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so the original Throwable, checked or not, leaves
     * unchanged; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
