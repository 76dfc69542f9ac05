/*
 * Click listener for the brand row of the detail screen. Each onClick builds an AspectJ join point
 * for the onClick(View) execution and passes it to AspectJFixAspect.aroundOnClick inside a
 * DetailActivityClickClosure, together with this listener and the view. onClickBody holds the
 * listener's own work: two tracking events, then opening the brand-selection screen for the outer
 * activity's packageId. The join point's static part is built once, when the class loads.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailActivity$1 implements View.OnClickListener {
    // Fields
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    // Outer Reference
    final ExpectantPackageDetailActivity outer;

    // Constructor
    ExpectantPackageDetailActivity$1(ExpectantPackageDetailActivity outer) {
        this.outer = outer;
    }

    // Methods
    private static void initJoinPoints() {
        Factory factory = new Factory("ExpectantPackageDetailActivity.java", ExpectantPackageDetailActivity$1.class);
        // Describes a public void onClick(View) execution; it is shared by every click, and only
        // the dynamic join point is made per call.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 253);
    }

    /**
     * Reads everything through the listener passed in as view; v and joinPoint are not used here.
     */
    static final void onClickBody(ExpectantPackageDetailActivity$1 view, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");

        ExpectantPackageChannelAndBrandActivity.startBrandActivity(
                view.outer, view.outer.packageId);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ExpectantPackageDetailActivity$1.joinPoint, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new DetailActivityClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow always throws, so any Throwable from the aspect, checked ones included,
            // leaves onClick as it was thrown and is never wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
