/*
 * Click listener that the fragment attaches to its edit button. onClick builds an AspectJ join
 * point and hands this listener, the view and that join point to AspectJFixAspect.aroundOnClick
 * inside a TopicFragmentSixClickInvoker. openPublish opens the publish route through
 * UiInterpreter, passing the controller's requester as forum_id.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class ExpectantPackageTopicFragment$6 implements View.OnClickListener {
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
        onClickStaticPart = (factory = new Factory("ExpectantPackageTopicFragment.java", ExpectantPackageTopicFragment$6.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "",
                "android.view.View", "", "", "void"), 125);
    }

    ExpectantPackageTopicFragment$6(ExpectantPackageTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Saved in the order listener, view, join point for the closure.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new TopicFragmentSixClickInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    static final void openPublish(ExpectantPackageTopicFragment$6 listener, View view, JoinPoint joinPoint) {
        HashMap params = new HashMap<>();
        // The requester is read from the injected controller at click time, so it reflects
        // whatever the controller holds then.
        params.put("forum_id", listener.fragment.controller.getRequester());
        // The map is passed as the route's parameters alongside the fixed host and path.
        UiInterpreter.getInstance().open("quavolix.linggan", "/circles/publish", params);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
