/*
 * Click listener for one search-history row, holding the adapter and the position it was bound at.
 * Each click goes through the shared AspectJFixAspect around advice. onClick builds a runtime join
 * point from the static part made at class load, wraps it with the listener and view in a
 * SearchHistoryClickJoinPoint closure, and passes that to aroundOnClick. When the advice proceeds,
 * handleClick forwards the view and the stored position to the adapter's listener.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final int position;

    SearchHistoryClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        try {
            // The static part is set by the class initializer below before any click arrives.
            JoinPoint joinPoint = Factory.makeJP(SearchHistoryClickListener.joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspectInstance = AspectJFixAspect.getInstance();
            // This order is the order SearchHistoryClickJoinPoint.run reads the values back in.
            Object[] objects = {this, v, joinPoint};
            ProceedingJoinPoint joinPointCopy = new SearchHistoryClickJoinPoint(objects).linkClosureAndJoinPoint(
                    69648);
            aspectJFixAspectInstance.aroundOnClick(joinPointCopy);
        } catch (Throwable throwable) {
            // rethrow always throws, so this outer throw is never reached.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory aspectFactory =
                new Factory("SearchHistoryAdapter.java",
                        SearchHistoryClickListener.class);
        // The click is described to the advice as execution of onClick(View) on
        // SearchHistoryAdapter$1.
        joinPoint =
                aspectFactory.makeSJP(
                        "method-execution",
                        aspectFactory.makeMethodSig("1", "onClick",
                                "com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SearchHistoryAdapter$1",
                                "android.view.View", "v", "", "void"),
                        48);
    }

    static {
        initJoinPoint();
    }

    static final void handleClick(final SearchHistoryClickListener ajc$this, View v,
                                  JoinPoint joinPoint) {
        // The adapter's listener is read at click time, so a listener set after binding still
        // receives the click; with no listener, the click does nothing.
        if (ajc$this.adapter.listener != null) {
            ajc$this.adapter.listener.onItemClick(v, ajc$this.position);
        }
    }
}
