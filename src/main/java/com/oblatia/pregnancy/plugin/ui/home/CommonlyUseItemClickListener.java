/*
 * Click listener for one commonly used home entry that does not act directly in onClick. It builds
 * an AspectJ join point for the click, wraps itself, the view and that join point in a
 * CommonlyUseClickClosure, and hands the closure to the shared click aspect's aroundOnClick. When
 * the aspect proceeds, the closure calls dispatchClick, which forwards to the adapter's bindItem.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeMotherCommonlyUseDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class CommonlyUseItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        initJoinPoints();
    }

    /**
     * Item and position are captured at bind time; getView creates a new listener on every bind,
     * so a recycled row never keeps a stale entry.
     */
    final HomeMotherCommonlyUseDO commonlyUse;
    final int position;
    final HomeMotherCommonlyUseAdapter outer;


    CommonlyUseItemClickListener(HomeMotherCommonlyUseAdapter outer, HomeMotherCommonlyUseDO commonlyUse, int position) {
        this.outer = outer;
        this.commonlyUse = commonlyUse;
        this.position = position;
    }

    /**
     * The view and join point are ignored; only the adapter's bindItem runs, with the captured
     * item and position.
     */
    static final void dispatchClick(CommonlyUseItemClickListener listener, View v, JoinPoint jp2) {
        listener.outer.bindItem(v, listener.commonlyUse, listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp2 = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            AroundClosure closure = new CommonlyUseClickClosure(new Object[]{this, v, jp2});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any throwable from the aspect, checked or not, reaches the caller of onClick
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    private static void initJoinPoints() {
        Factory af = new Factory("HomeMotherCommonlyUseAdapter.java", CommonlyUseItemClickListener.class);
        CLICK_JOIN_POINT = af.makeSJP("method-execution",
                af.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 107);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
