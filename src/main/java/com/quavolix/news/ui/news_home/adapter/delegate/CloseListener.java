package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 关闭点击事件
class CloseListener implements View.OnClickListener {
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
        // The file name, signature and number are join-point metadata only.
        Factory factory = new Factory("NewsHomeNewsTopicDelegate.java", CloseListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeNewsTopicDelegate$5",
                        "android.view.View", "v", "", "void"), 81);
    }

    CloseListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    /**
     * Click body for the close button. It passes the close button view rather than the clicked
     * view, so the base delegate can tell a close click apart from other child clicks.
     */
    static final void onClick(CloseListener closeListener, View view, JoinPoint joinPoint) {
        closeListener.delegate.onChildClick(closeListener.holder.closeButton, closeListener.model, closeListener.position);
    }

    @Override
    public void onClick(View view) {
        try {
            // The aspect's around advice wraps the close click.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new CloseClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the advice's Throwable unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Generic cast used only to throw a checked Throwable undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
