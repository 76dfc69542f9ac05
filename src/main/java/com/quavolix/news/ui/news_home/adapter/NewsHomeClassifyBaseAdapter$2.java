/*
 * Routes a click to the adapter class's static handleTalkModelClick. It passes the adapter
 * explicitly, along with the model, holder and position captured at construction. The join point
 * part is built once when the class loads. Each onClick wraps this listener, the view and a fresh
 * join point into a closure for AspectJFixAspect.aroundOnClick, and onClickBody holds the static
 * call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;

    /**
     * Takes the model before the holder, unlike the listeners that take the holder first; because
     * the two types differ, a swapped call does not compile.
     */
    NewsHomeClassifyBaseAdapter$2(NewsHomeClassifyBaseAdapter adapter, TalkModel model, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$2.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$10", "android.view.View", "v", "", "void"), 1289);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$2 listener, View v, JoinPoint joinPoint) {
        // The adapter is passed as an argument because handleTalkModelClick is static and has no
        // instance of its own.
        NewsHomeClassifyBaseAdapter.handleTalkModelClick(listener.adapter, listener.model, listener.holder, listener.position);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure2(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow only throws, so any throwable from the advice leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
