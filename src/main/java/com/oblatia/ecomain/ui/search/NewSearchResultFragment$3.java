/*
 * Handles a tap on the back button. It sends a MobclickAgent event and a NodeEventStatistics
 * "cancel" event, then calls the hosting activity's onBackPressed. onClick wraps the listener,
 * view and a join point built from the static part into a closure and passes it to
 * AspectJFixAspect.aroundOnClick, and the work itself sits in onBackClickBody.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the back button. Like the other listeners, it runs its body through
 * AspectJFixAspect with an AspectJ join point.
 */
class NewSearchResultFragment$3 implements View.OnClickListener {

    final NewSearchResultFragment fragment;


    // 编译器产生
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewSearchResultFragment.java", NewSearchResultFragment$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultFragment$3", "android.view.View", "v", "", "void"), 339);
    }

    NewSearchResultFragment$3(NewSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick((new NewSearchResultFragment$3$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable from the aspect leave onClick, whose signature
            // declares none.
            throw rethrow(thrown);
        }
    }


    static final void onBackClickBody(NewSearchResultFragment$3 listener, View view, JoinPoint joinPoint) {
        MobclickAgent.onEvent(listener.fragment.getApplicationContext(), "ssspjg-fhdb");
        NodeEventStatistics.onEvent("cancel");
        // Both events are sent before going back, while the fragment's application context is
        // still used here.
        listener.fragment.getActivity().onBackPressed();
    }

    // Passes on a checked throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
