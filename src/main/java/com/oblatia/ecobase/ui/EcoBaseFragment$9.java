/*
 * Routes a click on tab1Ib through AspectJFixAspect.aroundOnClick before the fragment handles it.
 * The join point's static part is created once at class load and combined with the clicked view on
 * each onClick. onTabClick carries the actual tab action, which hands the view's tag to
 * handLeftDownTabLink.
 */
package com.oblatia.ecobase.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that handleLayerShow sets on tab1Ib. The click is passed to
 * AspectJFixAspect.aroundClick as a closure with this listener, the view and a join point.
 */
class EcoBaseFragment$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EcoBaseFragment fragment;

    static {
        // Runs once at class load, ahead of any onClick, so joinPointStaticPart is always set when
        // a join point is made.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EcoBaseFragment.java", EcoBaseFragment$9.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.ui.EcoBaseFragment$8", "android.view.View", "v", "", "void"),
                1054);
    }

    EcoBaseFragment$9(EcoBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same three values that onClick places in the closure array. With the single-tab config "2"
     * from addViewForLeftTab, this button carries tag "2", and a tap opens the cart link.
     */
    static final void onTabClick(EcoBaseFragment$9 listener, View v, JoinPoint joinPoint) {
        listener.fragment.handLeftDownTabLink((String) v.getTag());
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new TabClickClosure4(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 将advice声明的Throwable原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException, so a checked Throwable escapes onClick without a
        // throws clause. The method always throws and never returns.
        throw (T) throwable;
    }
}
