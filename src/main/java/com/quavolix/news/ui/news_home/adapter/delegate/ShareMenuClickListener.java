package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the row's share icon; the click goes through the click aspect and ends in the
 * delegate's playVideo, not in a direct share.
 */
class ShareMenuClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;
    final NewsHomeActionListener listener;

    ShareMenuClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model, NewsHomeActionListener listener) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickAdvice4 clickAdvice4 = new ClickAdvice4(new Object[]{ this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(clickAdvice4.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect chain are rethrown unwrapped so the cause is kept.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleShareMenuClick(ShareMenuClickListener _this, View v, JoinPoint joinPoint) {
        // Calls playVideo with the activity, the model and the row's action listener.
        _this.delegate.playVideo(_this.activity, _this.model, _this.listener);
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsHomeVideoDelegate.java", ShareMenuClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeVideoDelegate$4", "android.view.View", "v", "", "void"), 158);
    }

    static {
        initJoinPoint();
    }
}
