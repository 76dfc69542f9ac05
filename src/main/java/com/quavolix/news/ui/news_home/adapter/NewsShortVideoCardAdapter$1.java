/*
 * Handles a tap on a short-video card by handing the click to ClickAspect's around advice; when
 * the advice proceeds, onClick_aroundBody0 reports a click and opens the video's redirect URL. The
 * route parameters include the on-screen bounds of the cover image. The listener reads the
 * adapter's context, channelKey and fromType at tap time. It uses the position and cover view it
 * was given when the card was bound. A card whose redirect URL is empty does nothing in the body,
 * and no statistics are sent for it.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.graphics.Rect;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.ui.ClickAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsShortVideoCardAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewsShortVideoCardAdapter adapter;
    final NewsShortVideoItemModel model;
    /**
     * Zero-based adapter position captured at bind time; it is reported plus one.
     */
    final int position;
    /**
     * Cover image of the tapped card, measured when the tap happens rather than at bind time.
     */
    final LoaderImageView iconView;

    NewsShortVideoCardAdapter$1(NewsShortVideoCardAdapter newsShortVideoCardAdapter, NewsShortVideoItemModel newsShortVideoItemModel, int position, LoaderImageView iconView) {
        this.adapter = newsShortVideoCardAdapter;
        this.model = newsShortVideoItemModel;
        this.position = position;
        this.iconView = iconView;
    }

    /**
     * The empty-URL check comes first, so a card with nowhere to go records no click events.
     */
    static final void onClick_aroundBody0(NewsShortVideoCardAdapter$1 adapter$1, View view, JoinPoint joinPoint) {
        String redirectUrl = adapter$1.model.getRedirect_url();
        if(StringCheckUtils.isEmpty(redirectUrl)) {
            return;
        }

        StatisticsManager.onEvent(adapter$1.adapter.context, "");
        // The channel id is looked up from the adapter's channelKey and passed as the page id.
        int pageId = NewsHomeController2.getInstance().getChannelId(adapter$1.adapter.channelKey);
        // Both position arguments are one-based: the third card, position 2, reports 3 in each
        // slot.
        NewsHomeController2.getInstance().reportStatistics(adapter$1.adapter.context, StatisticsAction.ACTION_CLICK.getAction(), adapter$1.position + 1, adapter$1.adapter.fromType, redirectUrl, pageId, adapter$1.position + 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", 2);
        params.put("ga_position", 4);
        // getGlobalVisibleRect gives the visible part of the cover in window coordinates, so a
        // partly scrolled-off cover yields a clipped rectangle. originVisibleHeight still sends
        // the view's full height.
        Rect rect = new Rect();
        adapter$1.iconView.getGlobalVisibleRect(rect);
        params.put("originLeft", Integer.valueOf(rect.left));
        params.put("originTop", Integer.valueOf(rect.top));
        params.put("originRight", Integer.valueOf(rect.right));
        params.put("originBottom", Integer.valueOf(rect.bottom));
        params.put("originVisibleHeight", Integer.valueOf(adapter$1.iconView.getHeight()));
        // Navigation happens after the statistics call, so the report is sent even if navigation
        // fails.
        DilutionsRouter.getInstance().navigate(redirectUrl, params);
    }

    static {
        // Runs before the first onClick so that ajc$tjp_0 is ready for Factory.makeJP.
        NewsShortVideoCardAdapter$1.initAspectPoints();
    }

    private static void initAspectPoints() {
        Factory factory = new Factory("NewsShortVideoCardAdapter.java", NewsShortVideoCardAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 130);
    }

    @Override
    public void onClick(View view) {
        try {
            // Bundles this listener, the view and a new join point. onClick_aroundBody0 runs only
            // if aroundClick proceeds.
            CJ_mainproject_opensource_libproject_activity_home_adapter_NewsShortVideoCardAdapter$1ShortVideoClickClosure newsShortVideoCardAdapter$1ShortVideoClickClosure = new CJ_mainproject_opensource_libproject_activity_home_adapter_NewsShortVideoCardAdapter$1ShortVideoClickClosure(new Object[]{this, view, Factory.makeJP(NewsShortVideoCardAdapter$1.ajc$tjp_0, this, this, view)});
            ClickAspect aspect = ClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = newsShortVideoCardAdapter$1ShortVideoClickClosure.linkClosureAndJoinPoint(69648);
            aspect.aroundClick(proceedingJoinPoint);
        } catch (Throwable thrown) {
            // Lets any Throwable from the advice escape onClick without wrapping; rethrow always
            // throws.
            throw rethrow(thrown);
        }
    }

    // Rethrows the advice's checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
