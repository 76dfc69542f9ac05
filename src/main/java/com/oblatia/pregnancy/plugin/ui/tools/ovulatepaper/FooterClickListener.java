/*
 * Opens the pregnancy tool dock when the ovulation paper list footer is tapped. onClick wraps the
 * tap in a join point and hands a closure of the listener, view and join point to the shared click
 * aspect. performClick$aroundBody0 holds the click work. That work calls jumpTo with index 0,
 * using the context of the view stored at construction.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FooterClickListener implements View.OnClickListener {

    final OvulatePagerRecycleAdapter.FooterViewHolder holder;
    /**
     * Captured when the listener is made; its context, not the clicked view's, is used for the
     * jump.
     */
    final View view;

    FooterClickListener(OvulatePagerRecycleAdapter.FooterViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    // The click body runs through the click aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new FooterClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect are rethrown as they are, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    static final void performClick$aroundBody0(FooterClickListener listener, View view, JoinPoint joinPoint) {
        PregnancyToolDock.INSTANCE.jumpTo(listener.view.getContext(), 0);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Stays null only until the static block runs at class load, so onClick always sees it set.
     */
    private static JoinPoint.StaticPart staticPart = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("OvulatePagerRecycleAdapter.java", FooterClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 377);
    }

}
