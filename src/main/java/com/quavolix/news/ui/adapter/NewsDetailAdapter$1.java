/*
 * Handles clicks on review rows built by NewsDetailAdapter: onClick hands off to WovenClick.run,
 * and handleClick reads the NewsReviewModel stored in the clicked view's tag and either opens the
 * publisher's profile or handles a reply, posting an event in video pages or opening the review
 * detail screen otherwise.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.event.NewsReviewEvent;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.WovenClick;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;

class NewsDetailAdapter$1 implements View.OnClickListener {
    final NewsDetailAdapter adapter;

    NewsDetailAdapter$1(NewsDetailAdapter newsDetailAdapter) {
        this.adapter = newsDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickClosure::new);
    }

    static final void handleClick(NewsDetailAdapter$1 listener, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // The adapter tags each view it gives this listener with the row's review model; views
        // with other ids fall through and do nothing.
        NewsReviewModel newsReviewModel = (NewsReviewModel) v.getTag();
        if (id == R.id.iv_user_avatar || id == R.id.tv_user_name) {
            NewsModuleFacade.getInstance().jumpToPersonal(listener.adapter.getAdapterContext(), newsReviewModel.publisher.id);
        } else if (id == R.id.tv_review || id == R.id.rl_review_content) { // 回复该评论
            boolean isInVideo;
            StatisticsManager.recordEvent(listener.adapter.getAdapterContext().getApplicationContext(), "");
            // Either the hosting activity or the adapter's inVideoPage flag marks a video page,
            // and there the reply is handed off as a NewsReviewEvent instead of opening a new
            // screen.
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
}
