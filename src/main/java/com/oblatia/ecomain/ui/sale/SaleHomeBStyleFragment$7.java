/*
 * Retry listener for the fragment's loading view. A click is wrapped in a join point and handed
 * with a closure to AspectJFixAspect's click advice, and reloadOnClick holds the action itself,
 * which asks the fragment to load its data again.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaleHomeBStyleFragment$7 implements View.OnClickListener {

    /**
     * Made once in the static initializer and shared by every instance; each click pairs it with
     * the listener and view.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("SaleHomeBStyleFragment.java", SaleHomeBStyleFragment$7.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1",
                "onClick",
                "com.oblatia.ecomain.ui.sale.SaleHomeBStyleFragment$4",
                "android.view.View",
                "v", "", "void"), 553);
    }

    final SaleHomeBStyleFragment fragment;

    SaleHomeBStyleFragment$7(SaleHomeBStyleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击加载页，重新加载数据
     */
    static final void reloadOnClick(SaleHomeBStyleFragment$7 listener, View view, JoinPoint joinPoint) {
        // loadData returns early while the loading view already shows status 111101, so taps
        // during a running load start no second request.
        listener.fragment.loadData();
    }

    @Override
    public void onClick(View view) {
        // The click is wrapped in a JoinPoint and passed to AspectJFixAspect.aroundClick. A checked
        // Throwable is rethrown unchecked.
        try {
            JoinPoint shadowJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new MoreUrlClickClosure(new Object[]{this, view, shadowJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the cast to T is erased, so a checked exception escapes
     * onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
