/*
 * Handles clicks on the fragment's info layout. Each click is wrapped as an AspectJ join point and
 * handed, together with a closure, to AspectJFixAspect.aroundOnClick. The closure leads to
 * onClickBody, which records a tracking event and opens the 3D baby page with false.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeHuaiYunHeadFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final HomeHuaiYunHeadFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("HomeHuaiYunHeadFragment.java", HomeHuaiYunHeadFragment$2.class);
        // Built once per class in the static initializer and shared by every instance. It
        // describes the execution of the public void onClick(View).
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 166);
    }
    
    HomeHuaiYunHeadFragment$2(HomeHuaiYunHeadFragment fragment) {
        super();
        this.fragment = fragment;
        return;
    }

    /** Click handling, run by the aspect through the woven closure. */
    static final void onClickBody(HomeHuaiYunHeadFragment$2 listener, View view, JoinPoint joinPoint) {
        EventTracker.trackWithBuilder(listener.fragment.context,
                new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
        HomeHuaiYunHeadFragment.callOpenBaby3DPage(listener.fragment, false);
    }
    
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The array holds the listener, the view and the join point in the same order as the
            // parameters of onClickBody.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = view;
            args[2] = joinPoint;
            aspect.aroundOnClick(new HuaiYunHeadClick2Closure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any caught Throwable unchanged, checked or not. T is inferred as an unchecked type,
     * so onClick needs no throws clause, and the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
