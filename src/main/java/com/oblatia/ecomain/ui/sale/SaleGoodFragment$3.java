/*
 * Handles taps on the sale_good_home view by sending each click through the AspectJ aspect's
 * around-advice, using a join-point description built once when the class loads. handleReturnClick
 * records a "return" tab statistic through the owning fragment and then closes the host activity.
 * The statistic is sent before finish() so it is recorded while the fragment is still attached.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener on the sale_good_home view. Through AspectJFixAspect it ends in handleReturnClick.
 */
class SaleGoodFragment$3 implements View.OnClickListener {

    /**
     * Shared by all instances and filled in the static initializer before any click can arrive.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final SaleGoodFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("SaleGoodFragment.java", SaleGoodFragment$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.SaleGoodFragment$3", "android.view.View", "v", "", "void"), 314);
    }

    SaleGoodFragment$3(SaleGoodFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击经切面处理后回调 handleReturnClick
     */
    @Override
    public void onClick(View v) {
        try {
            // Carries this listener as both the executing object and the target, and the clicked
            // view as the argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new OnReturnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Rethrows checked and unchecked throwables alike without wrapping.
            throw sneakyThrow(e);
        }
    }

    static final void handleReturnClick(SaleGoodFragment$3 listener, View v, JoinPoint joinPoint) {
        listener.fragment.sendNodeEvent("return");
        listener.fragment.getActivity().finish();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
