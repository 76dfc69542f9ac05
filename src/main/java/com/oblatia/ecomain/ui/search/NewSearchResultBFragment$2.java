/*
 * Handles taps on the back icon of the search result screen, using the same path as the other
 * click listeners. A join point is built from the static part set up in the class initializer and
 * passed with the listener and view to AspectJFixAspect.aroundOnClick. The static click body
 * records the cancel events and then asks the hosting activity to handle a back press.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button handler. Clicks run through AspectJFixAspect.aroundClick with an AspectJ join point.
 */
class NewSearchResultBFragment$2 implements android.view.View.OnClickListener {
    /**
     * Set once in the static initializer before any onClick can read it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewSearchResultBFragment fragment;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("NewSearchResultBFragment.java", NewSearchResultBFragment$2.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultBFragment$2",
                        "android.view.View", "v", "", "void"), 389);
    }

    NewSearchResultBFragment$2(NewSearchResultBFragment fragment) {
        this.fragment = fragment;
    }

    // Click body, invoked through the aspect closure
    static final void trackCancelClick(NewSearchResultBFragment$2 listener, View view, JoinPoint joinPoint) {
        // Umeng and node statistics are both sent before navigation, so both events are recorded
        // even though the activity may close.
        MobclickAgent.onEvent(listener.fragment.getApplicationContext(), "ssspjg-fhdb");
        NodeEventStatistics.onEvent("cancel");
        // Goes through onBackPressed rather than finish, so the activity's normal back handling
        // applies.
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // Arguments are listener, view, join point, in the order the static click body
            // declares them.
            executor.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged despite the missing throws clause on onClick.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
