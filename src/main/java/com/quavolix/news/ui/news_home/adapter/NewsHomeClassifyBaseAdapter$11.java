/*
 * Forwards a click to the adapter's rootViewClickEventProcess with the holder, model, position and
 * index captured when the listener was built. The call passes through AspectJ. A static join point
 * part is made once when the class loads. Each onClick wraps this listener, the clicked view and a
 * fresh join point into a closure for AspectJFixAspect.aroundOnClick, and onClickBody holds the
 * forwarded call. Any throwable from that path leaves onClick unchanged through rethrow.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;
    /**
     * index is the one value here beyond holder, model and position, and it is passed on as the
     * fourth argument of rootViewClickEventProcess.
     */
    final int index;

    NewsHomeClassifyBaseAdapter$11(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
        this.index = index;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$11.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$19", "android.view.View", "v", "", "void"), 2400);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$11 listener, View v, JoinPoint joinPoint) {
        listener.adapter.rootViewClickEventProcess(listener.holder, listener.model, listener.position, listener.index);
    }

    static {
        // Runs once on class load, so onClickPart is set before any onClick hands it to makeJP.
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click body runs through the click aspect
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure11(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
