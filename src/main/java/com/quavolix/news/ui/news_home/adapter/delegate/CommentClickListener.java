package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Comment button listener; the click runs through AspectJFixAspect.aroundOnClick, which reaches
 * onCommentClick.
 */
class CommentClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final NewsHomeVideoDelegate.ViewHolder holder;
    final TalkModel model;
    final int position;

    CommentClickListener(NewsHomeVideoDelegate delegate, NewsHomeVideoDelegate.ViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickAdvice2 clickAdvice2 = new ClickAdvice2(new Object[]{ this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(clickAdvice2.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice are rethrown unwrapped to the click dispatcher.
            throw sneakyThrow(throwable);
        }
    }

    static final void onCommentClick(CommentClickListener _this, View v, JoinPoint joinPoint) {
        // Records the comment click event, then rebinds the row with the flag set to true.
        EventLogger.getInstance().recordEvent(_this.delegate.context5, "sp_hd", -333, "评论");
        _this.delegate.bindItemWithFlag(_this.holder, _this.model, _this.position, true);

    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsHomeVideoDelegate.java", CommentClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeVideoDelegate$2", "android.view.View", "v", "", "void"), 99);
    }

    static {
        initJoinPoint();
    }
}
