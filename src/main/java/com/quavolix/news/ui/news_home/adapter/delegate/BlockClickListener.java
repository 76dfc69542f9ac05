package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 专题块点击事件
class BlockClickListener implements View.OnClickListener {
    /**
     * Static join-point description for onClick. It is filled once, in the class initializer
     * below, before any click can happen.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SpecialCardDelegate delegate;
    final SpecialCardDelegate.SpecialViewHolder holder;
    final TalkModel model;
    final int position;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The file name, signature string and number only label the join point. They do not affect
        // which code runs.
        Factory factory = new Factory("NewsHomeNewsTopicDelegate.java", BlockClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeNewsTopicDelegate$1",
                        "android.view.View", "v", "", "void"), 53);
    }

    BlockClickListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    /**
     * The real click work, run through BlockClickClosure. It opens the whole block with the bound
     * model and position.
     */
    static final void onClick(BlockClickListener blockClickListener, View view, JoinPoint joinPoint) {
        blockClickListener.delegate.onItemClick(blockClickListener.holder, blockClickListener.model, blockClickListener.position);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point is created per click and handed to the aspect's around advice. The
            // advice decides whether and when the closure runs.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new BlockClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throws any Throwable from the advice unwrapped, so checked exceptions escape onClick
            // without being declared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Unchecked cast trick: the generic T lets a checked Throwable be rethrown as if unchecked. It
     * never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
