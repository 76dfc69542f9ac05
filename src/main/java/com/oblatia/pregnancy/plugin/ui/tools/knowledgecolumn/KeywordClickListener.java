/*
 * Handles a tap on one keyword in a keywords adapter by routing it through the shared click
 * aspect. onClick builds a join point from the static part and the clicked view, packs the
 * listener, view and join point into a closure, and passes it to the aspect's aroundOnClick.
 * performClick$aroundBody0 holds the click work. That work logs two statistics events and reads
 * the keyword at the stored position. It notifies the adapter's item click listener when one is
 * set, then opens the search result route with a parameter map.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class KeywordClickListener implements View.OnClickListener {

    /**
     * Supplies the keywords list, item click listener, moreText and location, all read at click
     * time rather than at construction.
     */
    final TodayKnowledgeKeywordsAdapter adapter;
    final int position;
    KeywordClickListener(TodayKnowledgeKeywordsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // The click body runs through the click aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new KeywordClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick as it is instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void performClick$aroundBody0(KeywordClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(AppContextHolder.getContext(), "");
        StatisticsManager.onEvent(AppContextHolder.getContext(), "");
        // Position must still index the keywords list when the tap happens, otherwise get throws.
        String keyword = listener.adapter.keywords.get(listener.position);
        if (listener.adapter.itemClickListener != null) {
            listener.adapter.itemClickListener.onItemClick(listener.position,
                    keyword, listener.adapter.moreText);
        }

        // Keyword and location come from the adapter; the other search parameters are fixed for
        // every keyword.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pos_id", 12);
        map.put("current_tab", 7);
        map.put("from", 12);
        map.put("keyword", keyword);

        map.put("location", listener.adapter.location);
        map.put("words_type", 5);
        DilutionsRouter.getInstance().navigate("", "/circles/searchresult", map);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart staticPart = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("TodayKnowledgeKeywordsAdapter.java", KeywordClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 80);
    }
}
