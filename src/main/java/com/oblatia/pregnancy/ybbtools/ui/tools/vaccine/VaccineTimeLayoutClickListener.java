/*
 * Click listener for a row's time header. onClick sends each tap through
 * AspectJFixAspect.aroundOnClick wrapped in a VaccineAdapter2Closure, whose run calls onClickBody
 * with this listener, the view and the join point.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VaccineTimeLayoutClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final VaccineAdapter adapter;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        // Made once in the static initializer and reused for every click's join point.
        clickStaticPart = (factory = new Factory("VaccineAdapter.java", VaccineTimeLayoutClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "arg0", "", "void"), 172);
    }

    VaccineTimeLayoutClickListener(VaccineAdapter adapter) {
        this.adapter = adapter;
    }

    // runs onClickBody through the click aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order matters: VaccineAdapter2Closure reads listener, view and join point from
            // indexes 0, 1 and 2.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new VaccineAdapter2Closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickBody(VaccineTimeLayoutClickListener listener, View view, JoinPoint joinPoint) {}

    /**
     * Throws any Throwable unchecked through erased generics; the RuntimeException return type
     * only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
