/*
 * Records a statistics event when the user taps a follow control while the holder's follow status
 * is not followed; a followed holder produces no event. onClick routes the tap through
 * AspectJFixAspect.aroundOnClick with a RecentClickClosure carrying this listener, the view and a
 * join point made from the static part set up at class load.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.model.NewsFollowStatus;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$25 implements View.OnClickListener {
    /**
     * Created once during class initialization and shared by every click on any instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder val$holder;

    static {
        initStaticPart();
    }

    NewsHomeClassifyBaseAdapter$25(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder) {
        this.this$0 = adapter;
        this.val$holder = holder;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$25.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 2609);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$25 listener, View view, JoinPoint joinPoint) {
        // followInfo is read from the holder at tap time, not when the listener was made, so a
        // status change after binding is honoured; followInfo must be non-null here.
        if (!NewsFollowStatus.isFollowed(listener.val$holder.followInfo.getFollowStatus())) {
            StatisticsManager.onEvent(FrameworkHelper.getContext(), "");
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            // The state array order, listener, view, join point, matches onClickBody's parameter
            // order.
            executor.aroundOnClick(new RecentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable from the aspect unchanged, checked ones included, without wrapping
     * it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
