/*
 * Listener for the write-comment box at the bottom of the review detail screen; onClick only
 * forwards itself, the view and a wrapper constructor to WovenClick.run, and the action itself
 * lives in the static showReplyPanel, which reaches the activity through the listener passed as
 * its first argument.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** 评论框被点击 */
class NewsReviewDetailActivity$2 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$2(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void showReplyPanel(NewsReviewDetailActivity$2 closureRef2,
                                   View closureParam1, JoinPoint closureParam2) {
    // Targets the main review itself (no nested reply, hence null), with the activity's startTime,
    // the same value the activity compares against event source ids.
    closureRef2.activity.replyHelper.setReplyTarget(
            closureRef2.activity.getNewsDetailId(),
            closureRef2.activity.newsReview,
            null,
            closureRef2.activity.startTime
    );
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick2Wrapper::new);
  }
}
