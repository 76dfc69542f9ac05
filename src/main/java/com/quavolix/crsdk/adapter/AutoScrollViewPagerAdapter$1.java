/*
 * Click listener for one gallery page that reports the page's data index to the adapter's
 * OnItemClickListener. onClick does not run that work directly. It builds a join point for the
 * onClick execution and hands a closure to AspectJFixAspect.aroundOnClick, which decides when
 * onClickAroundBody, holding the actual work, runs.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoScrollViewPagerAdapter$1 implements View.OnClickListener {
    final int realPostion;
    final AutoScrollViewPagerAdapter adapter;
    /**
     * Built once in the static initializer and shared by every click on every page.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    AutoScrollViewPagerAdapter$1(AutoScrollViewPagerAdapter adapter, int realPostion) {
        this.adapter = adapter;
        this.realPostion = realPostion;
    }

    private static void preClinit() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("AutoScrollViewPagerAdapter.java", AutoScrollViewPagerAdapter$1.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter$1", "android.view.View", "v", "", "void"), 115);
    }

    static final void onClickAroundBody(AutoScrollViewPagerAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The adapter's listener is read at click time, so clearing it after the page was built
        // turns clicks into no-ops.
        if (listener.adapter.mOnItemClickListener != null) {
            listener.adapter.mOnItemClickListener.onItemClick(listener.realPostion);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick((new AutoScrollViewPagerAdapter$1$OnClickClosure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    static {
        preClinit();
    }

    /**
     * The cast to T is erased at runtime, so checked exceptions are thrown without a throws
     * clause. The return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
