package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeVideoController;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the player's share button; the click goes through AspectJFixAspect.aroundOnClick,
 * which reaches handleActionClick to open the action menu.
 */
class ActionClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;
    final NewsHomeActionListener listener;

    ActionClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model, NewsHomeActionListener listener) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickAdvice3 clickAdvice3 = new ClickAdvice3(new Object[]{ this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(clickAdvice3.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown as is, with no checked exception wrapper.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleActionClick(ActionClickListener _this, View v, JoinPoint joinPoint) {
        // Opens the controller's action menu for this model, with the flag true and the row's
        // action listener.
        NewsHomeVideoController.getInstance().showActionMenu(_this.activity, _this.model, true, _this.listener);
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsHomeVideoDelegate.java", ActionClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeVideoDelegate$3", "android.view.View", "v", "", "void"), 151);
    }

    static {
        initJoinPoint();
    }
}
