/*
 * Click listener for one circle tab, created on each bind with the adapter and the tab's position.
 * onClick does not act directly: it wraps the click in an AspectJ join point and hands it to the
 * around advice of AspectJFixAspect. The real work is in onClickBody, which calls the adapter's
 * listener. The join point's static part is built once, when the class loads.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRVAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final CircleRVAdapter adapter;
    final int position;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("CircleRVAdapter.java", CircleRVAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.ui.pregnancy.home.adapter.CircleRVAdapter$1",
                "android.view.View", "v", "", "void"), 67);
    }

    /**
     * Both values are captured at bind time, so the listener reports the position it was bound
     * with.
     */
    CircleRVAdapter$1(CircleRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Click body, invoked by the aspect through the closure
    static final void onClickBody(CircleRVAdapter$1 listener, View view, JoinPoint point) {
        // If the adapter has no listener, the click does nothing.
        if (listener.adapter.clickListener != null) {
            listener.adapter.clickListener.onItemClick(view, listener.position);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Clicks go through AspectJFixAspect's around advice. onClickBody runs only when that
            // advice proceeds through the closure.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            // The closure receives the listener, the view and the join point, in the same order as
            // onClickBody's parameters.
            Object[] args = {this, view, point};
            executor.aroundOnClick(new CircleClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it. The generic cast is
     * erased, so the original exception reaches the caller unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
