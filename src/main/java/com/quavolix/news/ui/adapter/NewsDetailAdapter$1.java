package com.quavolix.news.ui.adapter;

import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.event.NewsReviewEvent;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsDetailAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final NewsDetailAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsDetailAdapter.java", NewsDetailAdapter$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 90);
    }

    NewsDetailAdapter$1(NewsDetailAdapter newsDetailAdapter) {
        this.adapter = newsDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleClick(NewsDetailAdapter$1 listener, View v, JoinPoint joinPoint) {
        int id = v.getId();
        NewsReviewModel newsReviewModel = (NewsReviewModel) v.getTag();
        if (id == R.id.iv_user_avatar || id == R.id.tv_user_name) {
            NewsModuleFacade.getInstance().jumpToPersonal(listener.adapter.getAdapterContext(), newsReviewModel.publisher.id);
        } else if (id == R.id.tv_review || id == R.id.rl_review_content) { // 回复该评论
            boolean isInVideo;
            StatisticsManager.recordEvent(listener.adapter.getAdapterContext().getApplicationContext(), "");
            if ((v.getContext() instanceof NewsDetailVideoActivity) || listener.adapter.inVideoPage) {
                isInVideo = true;
            } else {
                isInVideo = false;
            }
            if (isInVideo) {
                EventBus.getDefault().post(new NewsReviewEvent(newsReviewModel, null));
                return;
            }
            NewsReviewDetailActivity.enterActivity(listener.adapter.getAdapterContext(), listener.adapter.newsId, newsReviewModel.id, false, null);
        }
    }

    // 把受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
