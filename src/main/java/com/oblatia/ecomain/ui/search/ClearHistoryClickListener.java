/*
 * Handles the clear-all-history button. The click goes through a join point and an
 * AspectJFixAspect closure, as in the other search listeners. The body shows the
 * delete_all_history_search toast, records an "empty" statistic, asks the presenter to clear
 * stored history and hides the history section.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clear-all-history button. The click runs through an AspectJFixAspect closure.
 */
class ClearHistoryClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused for the join point of every click on any
     * instance.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", ClearHistoryClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$7", "android.view.View", "v", "", "void"), 452 );
    }

    ClearHistoryClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void clearHistory_aroundBody(ClearHistoryClickListener listener, View view, JoinPoint point) {
        // The toast and the statistic come before the presenter check and do not depend on it, so
        // a click with no presenter still shows the toast but clears nothing.
        ToastUtils.showToast( listener.fragment.getApplicationContext(), listener.fragment.getResources().getString( R.string.delete_all_history_search) );
        NodeEventStatistics.track("empty");
        if(listener.fragment.mSearchPresenter != null) {
            listener.fragment.mSearchPresenter.clearSearchHistory();
            // Only visibility changes here; the fragment's mShowHistoryLayout keeps its value, so
            // a later resetLayoutVisible(true) decides from that flag whether the section shows
            // again.
            listener.fragment.mLayout_history.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            // args holds the listener, the view and the join point, in the order of
            // clearHistory_aroundBody's parameters.
            executor.aroundOnClick(new BackHomeClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked or not, without wrapping it; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
