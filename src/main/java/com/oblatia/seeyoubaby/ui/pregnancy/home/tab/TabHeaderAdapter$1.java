/*
 * Click listener for one header tab that remembers its adapter and position. onClick hands itself,
 * the view and a join point to AspectJFixAspect.aroundOnClick inside a ClickClosure, whose run
 * calls onClickAdvice. onClickAdvice passes the view and the stored position to the adapter's
 * TabClickListener.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TabHeaderAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final TabHeaderAdapter adapter;
    final int position;

    static {
        // Must run before any click, since onClick passes the static part to Factory.makeJP.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CircleRVAdapter.java", TabHeaderAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 67);
    }

    TabHeaderAdapter$1(final TabHeaderAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void onClickAdvice(final TabHeaderAdapter$1 listener, final View view, final JoinPoint joinPoint) {
        // The listener may be null, in which case a tap does nothing.
        if (listener.adapter.clickListener != null) {
            listener.adapter.clickListener.onTabClick(view, listener.position);
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged through the unchecked cast; the return type just lets
     * onClick write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
