/*
 * Passes a click to the adapter's handleContentClick with the holder, model and position captured
 * at construction. The join point part is built once at class load. onClick then creates a join
 * point for each click, bundles the listener, view and join point into a closure, and calls
 * AspectJFixAspect.aroundOnClick. onClickBody carries the adapter call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$15 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    /**
     * position is handed to handleContentClick as given, with no one-based shift.
     */
    final int position;

    NewsHomeClassifyBaseAdapter$15(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$15.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$22", "android.view.View", "v", "", "void"), 2443);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$15 listener, View v, JoinPoint joinPoint) {
        listener.adapter.handleContentClick(listener.holder, listener.model, listener.position);
    }

    static {
        // Static initialization fills onClickPart on class load, and makeJP in onClick relies on
        // it already being set.
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure15(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow only throws, so this throw is what ends onClick, and checked throwables pass
            // out without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
