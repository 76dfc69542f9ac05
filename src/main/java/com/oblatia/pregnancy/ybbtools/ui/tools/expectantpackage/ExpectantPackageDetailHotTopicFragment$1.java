/*
 * Handles a click on the hot-topic fragment's "more" view: if the host activity is known, it asks
 * that activity to open the topic list and records a tracking event. onClick does not do that work
 * itself. It puts the listener, the view and a join point in a closure and passes it to the shared
 * AspectJFixAspect instance's around method.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageDetailHotTopicFragment$1 implements View.OnClickListener {
    /**
     * Built once when the class loads and reused by every click, so each onClick only creates its
     * own join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageDetailHotTopicFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageDetailHotTopicFragment.java",
                ExpectantPackageDetailHotTopicFragment$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 95);
    }

    ExpectantPackageDetailHotTopicFragment$1(ExpectantPackageDetailHotTopicFragment expectantPackageDetailHotTopicFragment) {
        this.fragment = expectantPackageDetailHotTopicFragment;
    }

    static final void onClickBody(ExpectantPackageDetailHotTopicFragment$1 listener, View v, JoinPoint joinPoint) {
        // activity stays null unless the fragment was attached to an
        // ExpectantPackageDetailActivity, and then the click does nothing.
        if (listener.fragment.activity != null) {
            listener.fragment.activity.jumpToTopicMore();
            EventTracker.trackEvent(listener.fragment.getContext(), "");
        }
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this ,this ,v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this ,v ,joinPoint};
            aspect.aroundOnClick(new HotTopicMoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets any Throwable from the aspect, checked or not, leave onClick without
     * being declared; the return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
