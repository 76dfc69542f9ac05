package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeiTouTiaoCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final WeiTouTiaoDelegate delegate;
    final WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder;
    final TalkModel model;
    final int position;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeWeiTouTiaoDelegate.java", WeiTouTiaoCloseListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 228);
    }

    WeiTouTiaoCloseListener(WeiTouTiaoDelegate delegate, WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    static final void handleCloseClick(WeiTouTiaoCloseListener listener, View v, JoinPoint joinPoint) {
        listener.delegate.onCloseClick(listener.holder.closeImageView, listener.model, listener.position);
    }

    @Override
    public void onClick(View v) {
        // 点击先交给切面处理，再执行 handleCloseClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CloseClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
