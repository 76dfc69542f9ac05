/*
 * Click listener for the title bar's right-hand text, which sends each click through AspectJ
 * around advice before the click's own work runs. The join point's static part is built once when
 * the class loads. Each onClick then builds a per-call join point, packs the listener, view and
 * join point into a closure, and hands it to the aspect's aroundOnClick. onClickAction holds the
 * click's work.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageAddActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageActivity$1 implements View.OnClickListener {
    final ExpectantPackageActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    /**
     * Describes the execution of a public void onClick(View) on this class, shared by every click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ExpectantPackageActivity.java", ExpectantPackageActivity$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 55);
    }

    ExpectantPackageActivity$1(ExpectantPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jointPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new AddButtonClickClosure(new Object[]{this, v, jointPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, leaves onClick unchanged rather than
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Static, with the listener passed explicitly so a closure can call it. Records a tracking
     * event for the activity, then starts ExpectantPackageAddActivity from it.
     */
    static final void onClickAction(ExpectantPackageActivity$1 this_init, View v, JoinPoint jointPoint) {
        EventTracker.onEvent(this_init.activity, "");
        MiscUtils.startActivity(this_init.activity, ExpectantPackageAddActivity.class);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
