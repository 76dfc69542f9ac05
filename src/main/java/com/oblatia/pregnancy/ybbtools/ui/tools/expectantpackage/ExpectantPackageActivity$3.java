/*
 * Click listener for the count text that routes each click through AspectJ around advice. The join
 * point's static part is built once at class load. onClick wraps the listener, view and per-call
 * join point in a closure for the aspect. onClickAction forwards the click to the fragment of the
 * visible tab and records a tracking event chosen by that tab.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageActivity$3 implements View.OnClickListener {
    final ExpectantPackageActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ExpectantPackageActivity.java", ExpectantPackageActivity$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 112);
    }

    ExpectantPackageActivity$3(ExpectantPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jointPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ActivityItemClickClosure(new Object[]{this, v, jointPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAction(ExpectantPackageActivity$3 this_init, View v, JoinPoint jointPoint) {
        // currentFragmentKey starts as mother_fragment, and the page listener sets only the two
        // keys the map holds. So once initFragments has run, this lookup finds a fragment.
        this_init.activity.fragmentMap.get(this_init.activity.currentFragmentKey).onStaticNumClick();
        // Constant-first comparison: a null key takes the else branch instead of throwing.
        if ("mother_fragment".equals(this_init.activity.currentFragmentKey)) {
            EventTracker.onEvent(ToolInjector.getContext(), "");
        } else {
            EventTracker.onEvent(ToolInjector.getContext(), "");
        }
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
