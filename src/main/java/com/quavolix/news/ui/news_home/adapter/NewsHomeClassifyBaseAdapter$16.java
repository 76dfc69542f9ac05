/*
 * Hands a click to the adapter's handleContentClick with the holder, model and position stored by
 * the constructor, the same call NewsHomeClassifyBaseAdapter$15 makes. The join point part is
 * prepared once when the class loads. Each onClick builds a join point for that click and wraps
 * the listener, view and join point into a closure for AspectJFixAspect.aroundOnClick. onClickBody
 * holds the forwarded call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$16 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * Each field is final and set once, so every click acts on the values given to the
     * constructor.
     */
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;

    NewsHomeClassifyBaseAdapter$16(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$16.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$23", "android.view.View", "v", "", "void"), 2449);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$16 listener, View v, JoinPoint joinPoint) {
        listener.adapter.handleContentClick(listener.holder, listener.model, listener.position);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            // The closure receives the listener, view and join point in the order onClickBody
            // declares them.
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure16(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the thrown object leaves with the type it already has instead
        // of being wrapped.
        throw (T) thrown;
    }
}
