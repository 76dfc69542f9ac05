/*
 * Handles clicks on the back arrow of the search header. onClick hands a closure over (this, view,
 * joinPoint) to AspectJFixAspect.aroundOnClick, and exitOnCancel is the body run through it. When
 * the fragment still has an activity, it tracks a "cancel" event, hides the soft keyboard and
 * calls the activity's back handling.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$8.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$3", "android.view.View", "v",
                        "", "void"), 485);
    }

    NewTabSearchFragment$8(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void exitOnCancel(NewTabSearchFragment$8 listener, View view, JoinPoint joinPoint) {
        // getActivity returns null once the fragment is detached; a click arriving then does
        // nothing, not even tracking.
        if (listener.fragment.getActivity() != null) {
            NodeEventStatistics.track("cancel");
            // hideKeyboard itself goes through getActivity, so it runs before onBackPressed, while
            // the fragment is still attached.
            listener.fragment.hideKeyboard();
            listener.fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The args array matches exitOnCancel's parameter order.
            executor.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked; it never completes normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
