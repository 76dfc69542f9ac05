/*
 * Handles a tap on a recommended-circle card by handing the click to ClickAspect's around advice;
 * when the advice proceeds, onClick_aroundBody0 opens the card's redirect URL, reports the click
 * with a one-based position and may fire the adapter's virtual-click listener. The listener keeps
 * the adapter, model and view holder it was built with during binding. The adapter's
 * virtualClicked flag is state shared with every listener that adapter creates, so only the first
 * qualifying tap reaches onVirtualClick.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.ui.news_home.card.NewsCardNavigator;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.data.RouterCallback;
import com.oblatia.seeyoubaby.ui.ClickAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsRecommendCircleRecyclerViewAdapter$1 implements View.OnClickListener {
    /**
     * Static join-point description of onClick, filled by initAspectPoints from the static
     * initializer and passed to Factory.makeJP on every tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewsRecommendCircleRecyclerViewAdapter adapter;
    final SpecialHomeModel model;
    final BaseViewHolder holder;

    NewsRecommendCircleRecyclerViewAdapter$1(NewsRecommendCircleRecyclerViewAdapter newsRecommendCircleRecyclerViewAdapter, SpecialHomeModel model, BaseViewHolder baseViewHolder) {
        this.adapter = newsRecommendCircleRecyclerViewAdapter;
        this.model = model;
        this.holder = baseViewHolder;
    }

    /**
     * Navigation runs before the click report. The position is read from the holder at tap time,
     * not at bind time, and made one-based: the first card, adapter position 0, reports 1.
     */
    static final void onClick_aroundBody0(NewsRecommendCircleRecyclerViewAdapter$1 recommendCircleRecyclerViewAdapter$1, View view, JoinPoint joinPoint) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("entrance", 2);
        DilutionsRouter.getInstance().navigationWithData(recommendCircleRecyclerViewAdapter$1.model.redirect_url, extra, (RouterCallback) null);
        NewsCardNavigator.onCardClick(view.getContext(), recommendCircleRecyclerViewAdapter$1.model.redirect_url, recommendCircleRecyclerViewAdapter$1.holder.getAdapterPosition() + 1, 2, 1);
        // The flag is set before the listener is called, so a tap caused from inside
        // onVirtualClick skips this block. A null listener leaves the flag false.
        if (!recommendCircleRecyclerViewAdapter$1.adapter.virtualClicked && recommendCircleRecyclerViewAdapter$1.adapter.virtualClickListener != null) {
            recommendCircleRecyclerViewAdapter$1.adapter.virtualClicked = true;
            recommendCircleRecyclerViewAdapter$1.adapter.virtualClickListener.onVirtualClick();
        }
    }

    static {
        // Must run before the first onClick so that ajc$tjp_0 is set when makeJP reads it.
        NewsRecommendCircleRecyclerViewAdapter$1.initAspectPoints();
    }

    private static void initAspectPoints() {
        Factory factory = new Factory("NewsRecommendCircleRecyclerViewAdapter.java", NewsRecommendCircleRecyclerViewAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 72);
    }

    @Override
    public void onClick(View view) {
        try {
            // The closure bundles this listener, the view and a fresh join point. The card's own
            // work in onClick_aroundBody0 runs only if aroundClick proceeds through that join
            // point.
            CJ_mainproject_opensource_libproject_activity_home_adapter_NewsRecommendCircleRecyclerViewAdapter$1RecommendCircleClickClosure newsRecommendCircleRecyclerViewAdapter$1RecommendCircleClickClosure = new CJ_mainproject_opensource_libproject_activity_home_adapter_NewsRecommendCircleRecyclerViewAdapter$1RecommendCircleClickClosure(new Object[]{this, view, Factory.makeJP(NewsRecommendCircleRecyclerViewAdapter$1.ajc$tjp_0, this, this, view)});
            ClickAspect aspect = ClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = newsRecommendCircleRecyclerViewAdapter$1RecommendCircleClickClosure.linkClosureAndJoinPoint(69648);
            aspect.aroundClick(proceedingJoinPoint);
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked ones included, leaves onClick unwrapped;
            // rethrow always throws, and the throw keyword only satisfies the compiler's flow
            // rules.
            throw rethrow(thrown);
        }
    }

    // Rethrows the advice's checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
