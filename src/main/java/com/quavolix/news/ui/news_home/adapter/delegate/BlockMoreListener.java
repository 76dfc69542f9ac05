package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 专题更多点击事件
class BlockMoreListener implements View.OnClickListener {
    /**
     * Static join-point description for onClick, set once by the class initializer.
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
        // The file name, signature and number here are join-point metadata only.
        Factory factory = new Factory("NewsHomeNewsTopicDelegate.java", BlockMoreListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeNewsTopicDelegate$2",
                        "android.view.View", "v", "", "void"), 59);
    }

    BlockMoreListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    /**
     * The click body, run via BlockMoreClosure. It currently makes the same onItemClick call as a
     * block click.
     */
    static final void onClick(BlockMoreListener blockMoreListener, View view, JoinPoint joinPoint) {
        blockMoreListener.delegate.onItemClick(blockMoreListener.holder, blockMoreListener.model, blockMoreListener.position);
    }

    @Override
    public void onClick(View view) {
        try {
            // The aspect's around advice wraps the click and may run or skip the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new BlockMoreClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the advice's Throwable unchanged, including checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Generic cast used only to throw a checked Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
