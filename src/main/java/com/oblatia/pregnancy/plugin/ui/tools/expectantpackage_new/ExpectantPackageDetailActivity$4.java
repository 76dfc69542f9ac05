/*
 * Click listener for the quantity row. Each onClick wraps the call in an AspectJ join point for
 * onClick(View) and hands it to AspectJFixAspect.aroundOnClick inside a
 * DetailActivitySecondClickClosure, together with this listener and the view. onClickBody does the
 * listener's own work: it calls the outer activity's numClick, which focuses the quantity field
 * and opens the keyboard, and then records a tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailActivity$4 implements View.OnClickListener {
    // Fields
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    // Outer Reference
    final ExpectantPackageDetailActivity outer;

    // Constructor
    ExpectantPackageDetailActivity$4(ExpectantPackageDetailActivity outer) {
        this.outer = outer;
    }

    // Methods
    private static void initJoinPoints() {
        Factory factory = new Factory("ExpectantPackageDetailActivity.java", ExpectantPackageDetailActivity$4.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 302);
    }

    static final void onClickBody(ExpectantPackageDetailActivity$4 view, View v, JoinPoint joinPoint) {
        // numClick records its own event as well, so one click through this path tracks two
        // events.
        view.outer.numClick();
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ExpectantPackageDetailActivity$4.joinPoint, this, this, view);
            // The closure carries the listener, the clicked view and the join point as one Object
            // array.
            AspectJFixAspect.aspectOf().aroundOnClick(new DetailActivitySecondClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick as thrown, without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
