/*
 * Click listener for one tab of ImmersiveCircleRVAdapter that sends each click through
 * AspectJFixAspect's around advice, wrapping the listener, view and a per-click join point in an
 * OnClickClosure. onClickBody passes the click to the adapter's OnTabClickListener with the
 * captured position, and does nothing when no listener is set.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tab click listener whose onClick is routed through the click aspect's around advice.
 */
class ImmersiveCircleRVAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; it describes the onClick
     * signature for the join points made on each click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final ImmersiveCircleRVAdapter adapter;
    /**
     * Adapter position captured when the tab was bound and reported to the listener on click.
     */
    final int position;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("ImmersiveCircleRVAdapter.java", ImmersiveCircleRVAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.immersive.ImmersiveCircleRVAdapter$1",
                "android.view.View", "v", "", "void"), 57);
    }

    ImmersiveCircleRVAdapter$1(ImmersiveCircleRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void onClickBody(ImmersiveCircleRVAdapter$1 listener, View view, JoinPoint point) {
        if (listener.adapter.clickListener != null) {
            listener.adapter.clickListener.onTabClick(view, listener.position);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, so checked exceptions leave
            // onClick without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
