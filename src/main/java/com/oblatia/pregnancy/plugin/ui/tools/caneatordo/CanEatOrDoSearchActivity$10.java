/*
 * Click handler for the search button in the title bar of the search-all view. Like the other
 * listeners, onClick goes through AspectJFixAspect.aroundOnClick with a closure instead of calling
 * handleSearchActionClick directly. The handler logs an event and reports a non-empty typed
 * keyword to the keyword statistics. It then tags the source as typed input and runs the search
 * with whatever the box holds.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.SearchKeywordStatisticController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$10 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$10(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityItemClick10Invoker(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleSearchActionClick(CanEatOrDoSearchActivity$10 listener, View v, JoinPoint joinPoint) {
        if (listener.activity.pageType == 0) {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        } else {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        }
        String keyword = listener.activity.searchEdit.getText().toString();

        // Only non-empty input is reported, with USER_INPUT as its location, and only then is
        // statisticPending cleared.
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStatisticController.clickWords(listener.activity.searchSource, SearchKeywordStatisticController.Location.USER_INPUT, keyword);
            listener.activity.statisticPending = false;
        }
        // "4" tags the query as typed, whereas searchFromSuggestion uses "3"; the result fragment
        // receives this tag.
        listener.activity.wordsType = "4";
        // mustFresh is false, so an empty box takes search's branch that shows the no-content
        // toast instead of querying; crowd and matters stay as the current filter.
        listener.activity.search(listener.activity.searchEdit.getText().toString(), false, listener.activity.crowd, listener.activity.matters);
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$10.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 304);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
