/*
 * Opens the recommended-follow page and records the click. onClickBody builds a route with
 * UrlBuilder, navigates with DilutionsRouter, reports the card click through NewsHomeController2
 * and logs an event with EventLogger, in that order. Unlike the other listeners it keeps no
 * holder, only the adapter, model and position. The click passes through AspectJ: a join point
 * part is made on class load, and each onClick passes a closure with a new join point to
 * AspectJFixAspect.aroundOnClick.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.utils.UrlBuilder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$20 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final int position;

    NewsHomeClassifyBaseAdapter$20(NewsHomeClassifyBaseAdapter adapter, TalkModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$20.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$27", "android.view.View", "v", "", "void"), 2483);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$20 listener, View v, JoinPoint joinPoint) {
        // No model data enters the route, so every card using this listener opens the same
        // /recommend/follow page.
        String uri = UrlBuilder.build("oblatia", "/recommend/follow", "");
        DilutionsRouter.getInstance().navigate(uri);
        // Reporting runs after navigation, so an exception from navigate skips both the report and
        // the event log. The position is reported one-based, for example 2 for position 1, and the
        // constants 51 and 2 are passed as given.
        NewsHomeController2.getInstance().reportCardClick("homeRecommendFollowCardClick", listener.adapter.context, listener.model.id, listener.position + 1, listener.adapter.classifyId, 51, 2, listener.model.redirect_url, listener.model.card_type);
        // Logs the event under its fixed id with a fixed label, using the adapter's context as the
        // report above does.
        EventLogger.getInstance().recordEvent(listener.adapter.context, "gzkpdj", EventLogger.CODE_EVENT_WITH_LABEL, "更多");
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            // The closure array holds the listener, view and join point in the order of
            // onClickBody's parameters.
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure20(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
