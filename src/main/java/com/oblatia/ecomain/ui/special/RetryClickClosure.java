/*
 * Handles taps on the fragment's loading view by retrying the first-page load. onClick wraps each
 * tap in an AspectJ join point and passes it to AspectJFixAspect.aroundOnClick inside a
 * RetryClickAjcClosure, and retryLoad holds the actual work.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickClosure implements View.OnClickListener {

    final SpecialOnlyGoodsListFragment fragment;

    RetryClickClosure(SpecialOnlyGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Body of the click, run through the join point that onClick passes to AspectJFixAspect.
     */
    static final void retryLoad(RetryClickClosure closure, View v, JoinPoint joinPoint) {
        // Passing false asks for a fresh load, so checkAndLoadData either shows the no-network
        // status or requests page 1.
        closure.fragment.checkAndLoadData(false);
    }

    /**
     * Built once in the static block; onClick combines it with this listener and the tapped view
     * for each tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("SpecialOnlyGoodsListFragment.java", RetryClickClosure.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment$2", "android.view.View", "v", "", "void"), 293);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new RetryClickAjcClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
