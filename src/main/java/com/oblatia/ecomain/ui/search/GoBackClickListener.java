/*
 * Handles the back arrow in the search title bar. The click builds a join point and hands a
 * closure to AspectJFixAspect.aroundOnClick. The body records a "cancel" statistic, hides the soft
 * keyboard and forwards to the host activity's back handling.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back arrow in the search title bar. The click runs through an AspectJFixAspect closure.
 */
class GoBackClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and shared by the join points of all clicks.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", GoBackClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$3", "android.view.View", "v", "", "void"), 389 );
    }

    GoBackClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void goBack_aroundBody(GoBackClickListener listener, View view, JoinPoint point) {
        // With no attached activity the click does nothing, not even the statistic, since both the
        // keyboard call and onBackPressed need the activity.
        if(listener.fragment.getActivity() != null) {
            NodeEventStatistics.track("cancel");
            // The keyboard is hidden first, while this screen is still in place, before the back
            // press is handed to the activity.
            listener.fragment.hideKeyboard();
            listener.fragment.getActivity().onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            // args holds the listener, the view and the join point, in the order of
            // goBack_aroundBody's parameters.
            executor.aroundOnClick(new OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the caught throwable unchanged through an unchecked cast; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
