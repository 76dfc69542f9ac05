/*
 * Click listener for the guide screen's button. onClick wraps the click in an AspectJ join point
 * and a GuideClickClosure and passes them to AspectJFixAspect.aroundOnClick. When the closure
 * runs, onClickBody records a tracking event and finishes the activity. The join point's static
 * part is built once in the static initializer, before any click.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GongSuoGuideActivity$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer; makeJP reads it on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GongSuoGuideActivity activity;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GongSuoGuideActivity.java", GongSuoGuideActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 39);
    }

    GongSuoGuideActivity$1(GongSuoGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached through GuideClickClosure.run rather than directly from onClick; it finishes the
     * activity held by this listener.
     */
    static final void onClickBody(GongSuoGuideActivity$1 listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new GuideClickClosure(state).linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased unchecked cast rethrows checked throwables too, and never raises
        // ClassCastException.
        throw (T) thrown;
    }
}
