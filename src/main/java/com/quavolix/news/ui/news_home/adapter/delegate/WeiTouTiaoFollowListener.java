package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.model.NewsFollowStatus;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeiTouTiaoFollowListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final WeiTouTiaoDelegate delegate;
    final WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeWeiTouTiaoDelegate.java", WeiTouTiaoFollowListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 218);
    }

    WeiTouTiaoFollowListener(WeiTouTiaoDelegate delegate, WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

    static final void handleFollowClick(WeiTouTiaoFollowListener listener, View v, JoinPoint joinPoint) {
        if (!NewsFollowStatus.isFollowed(listener.holder.followButton.getFollowStatus())) {
            EventTracker.trackEvent(AppContext.getContext(), "");
        }
    }

    @Override
    public void onClick(View v) {
        // 点击先交给切面处理，再执行 handleFollowClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FollowClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
