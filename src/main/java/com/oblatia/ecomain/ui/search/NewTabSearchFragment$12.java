/*
 * Handles clicks on the clear-history control. onClick routes the click through
 * AspectJFixAspect.aroundOnClick with a closure over (this, view, joinPoint), and
 * clearSearchHistory is the body that closure runs. That body shows a toast and tracks an "empty"
 * event. Only when the fragment's presenter exists does it clear stored history and hide the
 * history section.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$12.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$7", "android.view.View", "v",
                        "", "void"), 535);
    }

    NewTabSearchFragment$12(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The toast and the tracking run before the null check, so they happen on every click. Only
     * the clearing and hiding depend on mSearchPresenter.
     */
    static final void clearSearchHistory(NewTabSearchFragment$12 listener, View view, JoinPoint joinPoint) {
        ToastUtils.showToast(listener.fragment.getApplicationContext(),
                listener.fragment.getResources().getString(R.string.delete_all_history_search));
        NodeEventStatistics.track("empty");
        if (listener.fragment.mSearchPresenter != null) {
            listener.fragment.mSearchPresenter.clearSearchHistory();
            // mShowHistoryLayout is not changed here, so a later resetLayoutVisible(true) sets the
            // section visible again unless updateHistoryWord has cleared that flag first.
            listener.fragment.mLayout_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The args order matches the parameters of clearSearchHistory: listener, view, join
            // point.
            executor.aroundOnClick(new ClearHistoryClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Lets checked throwables from the advice pass through unwrapped; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
