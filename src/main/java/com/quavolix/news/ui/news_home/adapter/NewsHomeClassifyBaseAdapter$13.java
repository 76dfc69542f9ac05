/*
 * Sends a click to the adapter's handleItemClick with the holder, model and position fixed at
 * construction. The join point part is built once in the static initializer. Each click makes a
 * join point with this listener as both this and target and the view as the argument. It packs the
 * listener, view and join point into a closure for AspectJFixAspect.aroundOnClick, and onClickBody
 * holds the adapter call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * The fields are final, so a click uses the values captured when the listener was created
     * rather than reading them again from the adapter.
     */
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;

    NewsHomeClassifyBaseAdapter$13(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$13.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$20", "android.view.View", "v", "", "void"), 2409);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$13 listener, View v, JoinPoint joinPoint) {
        listener.adapter.handleItemClick(listener.holder, listener.model, listener.position);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            // The array keeps the listener, the view and the join point in the same order as the
            // parameters of onClickBody.
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure13(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
