/*
 * Forwards a click to the adapter's handleItemClick with the holder, model and position captured
 * at construction, the same call NewsHomeClassifyBaseAdapter$13 makes. A static join point part is
 * made once at class load. Each onClick builds a join point for the clicked view and passes the
 * listener, the view and that join point in a closure to AspectJFixAspect.aroundOnClick.
 * onClickBody holds the adapter call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * The fields are final and set only by the constructor, so the click uses exactly the values
     * bound then.
     */
    final NewsHomeClassifyBaseAdapter adapter;
    final TalkModel model;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder holder;
    final int position;

    NewsHomeClassifyBaseAdapter$19(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$19.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter$26", "android.view.View", "v", "", "void"), 2471);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$19 listener, View v, JoinPoint joinPoint) {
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
            // The closure's array lists the listener, view and join point in onClickBody's
            // parameter order.
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure19(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it lets the call site use throw so
        // onClick ends there.
        throw (T) thrown;
    }
}
