/*
 * Forwards a tap to the adapter's onContentClick with the holder, talk model and position captured
 * when the listener was made. The tap first passes through AspectJFixAspect.aroundOnClick as an
 * AdapterClickClosure carrying this listener, the view and a join point built from the static part
 * set up at class load.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$35 implements View.OnClickListener {
    /**
     * Set once in the static initializer and shared by every instance's clicks.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder val$holder;
    final TalkModel val$talkModel;
    final int val$position;

    static {
        initStaticPart();
    }

    NewsHomeClassifyBaseAdapter$35(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.this$0 = adapter;
        this.val$holder = holder;
        this.val$talkModel = model;
        this.val$position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$35.class);
        // Names the public void onClick(View) execution that the join point stands for.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 1076);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$35 listener, View view, JoinPoint joinPoint) {
        // Uses only the captured values; the tapped view is not consulted.
        listener.this$0.onContentClick(listener.val$holder, listener.val$talkModel, listener.val$position);
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            // State order, listener, view, join point, must match onClickBody's parameters.
            executor.aroundOnClick(new AdapterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Passes checked throwables out of onClick unchanged by way of an unchecked cast.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
