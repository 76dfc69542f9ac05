/*
 * Handles clicks on the marketing picture. onClick routes the click through
 * AspectJFixAspect.aroundOnClick like the other listeners, and openMarketingLink is the body the
 * closure runs. It records a "marketing" event of type "picture" and then opens the fragment's
 * mRedirectUrl through UrlRouter, if one is set.
 */
package com.oblatia.ecomain.ui.search;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$13.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$8", "android.view.View", "v",
                        "", "void"), 547);
    }

    NewTabSearchFragment$13(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * mRedirectUrl is assigned only in the picture branch of the fragment's updateMarketingData.
     * Until then it is null and a click only records the event.
     */
    static final void openMarketingLink(NewTabSearchFragment$13 listener, View view, JoinPoint joinPoint) {
        // The parameter is set on the shared statistics instance rather than passed in a map, so
        // it has to be in place before track is called.
        NodeEventStatistics.getInstance().putParam("type", "picture");
        NodeEventStatistics.track("marketing");
        if (!TextUtils.isEmpty(listener.fragment.mRedirectUrl)) {
            UrlRouter.open(listener.fragment.getApplicationContext(), listener.fragment.mRedirectUrl);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The args array follows openMarketingLink's parameter order: listener, view, join
            // point.
            executor.aroundOnClick(new MarketingClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked; it never returns, so the caller's throw is only for flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
