/*
 * Per-row click listener for the keyword grid. onClick wraps the listener, view and a join point
 * in a KeywordClickDispatch for AspectJFixAspect, and running that closure calls onClickBody.
 * onClickBody logs two tracking events, reports the keyword to the adapter's callback when one is
 * set, then opens the search-result route with the keyword and the adapter's location.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class KeywordItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TodayKnowledgeKeywordsAdapter adapter;
    /**
     * Row index fixed when the row was bound; it must still index the adapter's current keyword
     * list at click time, or get throws IndexOutOfBoundsException.
     */
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspect = new Factory("TodayKnowledgeKeywordsAdapter.java", KeywordItemClickListener.class);
        clickJoinPoint = aspect.makeSJP("method-execution", aspect.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 80);

    }

    KeywordItemClickListener(TodayKnowledgeKeywordsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final static void onClickBody(KeywordItemClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        String tag = listener.adapter.keywords.get(listener.position);
        // Adapter fields are read at click time, so later changes to the label, location or
        // callback also reach rows already bound.
        if (listener.adapter.clickListener != null) {
            listener.adapter.clickListener.onKeywordClick(listener.position, tag, listener.adapter.moreLabel);
        }
        // Fixed numeric codes go in beside the keyword and location; the int literals are boxed to
        // Integer.
        Map<String, Object> map = new HashMap();
        map.put("pos_id", 12);
        map.put("current_tab", 7);
        map.put("from", 12);
        map.put("keyword", tag);
        map.put("location", listener.adapter.location);
        map.put("words_type", 5);
        String url = "";
        UiInterpreter.getInstance().open(url, "/circles/searchresult", map);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // the click body runs through the click aspect
            AspectJFixAspect.getInstance().aroundOnClick(new KeywordClickDispatch(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
