/*
 * Click listener that the fragment attaches to its loading view. onClick builds an AspectJ join
 * point and hands this listener, the view and that join point to AspectJFixAspect.aroundOnClick
 * inside a TopicFragmentFourClickInvoker. loadTopicsAction calls the fragment's loadTopics.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageTopicFragment$4 implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageTopicFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ExpectantPackageTopicFragment.java", ExpectantPackageTopicFragment$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 111);
    }

    ExpectantPackageTopicFragment$4(ExpectantPackageTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Saved in the order listener, view, join point for the closure.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new TopicFragmentFourClickInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    static final void loadTopicsAction(ExpectantPackageTopicFragment$4 listener, View view, JoinPoint joinPoint) {
        // The request reuses the fragment's current lastReviewedDate and hasMore. A tap while the
        // view shows no network therefore asks again for the same page.
        listener.fragment.loadTopics();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
