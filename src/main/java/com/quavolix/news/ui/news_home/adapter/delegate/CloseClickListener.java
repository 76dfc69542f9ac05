package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Passes a close-button tap to the delegate's onChildClick, along with the model and position
 * captured at bind time.
 */
class CloseClickListener implements View.OnClickListener {
    final FollowNormalDelegate delegate;
    final FollowNormalDelegate.FollowNormalViewHolder holder;
    final TalkModel model;
    final int position;

    CloseClickListener(FollowNormalDelegate delegate, FollowNormalDelegate.FollowNormalViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }



    private static JoinPoint.StaticPart ajc$initFailed = null;
    static {
        Factory factory = new Factory("NewsHomeFollowNormalDelegate.java", CloseClickListener.class);
        // This static join-point metadata is handed to the aspect on every close click.
        ajc$initFailed = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeFollowNormalDelegate$3", "android.view.View", "v", "", "void"), 173);
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(ajc$initFailed, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The aspect's around-advice is expected to reach handleClose through the closure.
            aspect.aroundOnClick(new ClickAdvice3b(new Object[]{this,view, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The closeImageView from the holder is passed to onChildClick, not the clicked view itself.
     */
    static final void  handleClose(CloseClickListener listener, View view, JoinPoint joinPoint){
        listener.delegate.onChildClick(listener.holder.closeImageView, listener.model, listener.position);
    }


}
