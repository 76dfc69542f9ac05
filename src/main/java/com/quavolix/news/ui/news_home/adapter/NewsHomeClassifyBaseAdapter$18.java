/*
 * Handles a click on the second entry of a special card. It wraps entry 1 of
 * model.specialHomeModels and the card's recomm_type in a new TalkModel, sends it to
 * handleContentClick, and then lets NewsHomeController2 handle the card's redirect_url. The click
 * goes through AspectJ: the join point part is set on class load, and each onClick gives
 * AspectJFixAspect.aroundOnClick a closure holding the listener, view and a new join point.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;

    NewsHomeClassifyBaseAdapter$18(NewsHomeClassifyBaseAdapter adapter, TalkModel model, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$18.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$25", "android.view.View", "v", "", "void"), 2463);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$18 listener, View v, JoinPoint joinPoint) {
        // specialHomeModels needs at least two entries here, since index 1 is read; with one entry
        // the lookup fails and nothing is handled.
        TalkModel currentModel = new TalkModel(listener.model.specialHomeModels.get(1), listener.model.recomm_type);
        // The 1 matches the entry read above; the card's own list position is used only in the
        // redirect call.
        listener.adapter.handleContentClick(listener.holder, currentModel, 1);
        // The redirect follows the content click, and the position is one-based, so position 4 is
        // reported as 5.
        NewsHomeController2.getInstance().handleRedirectClick(listener.adapter.context.getApplicationContext(), listener.model.redirect_url, listener.adapter.classifyId, listener.position + 1);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure18(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
