/*
 * Click listener set on an item row's date text. Each click builds an AspectJ join point for
 * onClick and hands an AdapterClickClosure to AspectJFixAspect.aroundOnClick, so the click body is
 * reached only through that around advice. The join point's static part is created once, when the
 * class loads.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GongSuoDateClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GongSuoAdapter adapter;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GongSuoAdapter.java", GongSuoDateClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 91);
    }

    GongSuoDateClickListener(GongSuoAdapter adapter) {
        this.adapter = adapter;
    }

    static final void onClickBody(GongSuoDateClickListener listener, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener serves as both this and target, and the clicked view is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new AdapterClickClosure(state).linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws ClassCastException and lets
        // checked throwables leave a method that declares none.
        throw (T) thrown;
    }
}
