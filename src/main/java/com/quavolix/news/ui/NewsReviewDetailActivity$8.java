/*
 * Listener for taps anywhere on the review header: showReplyPanelIfLoaded points the activity's
 * replyHelper at the main review, and onClick only forwards to WovenClick.run with a closure
 * constructor.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** 跳转回复 */
class NewsReviewDetailActivity$8 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$8(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void showReplyPanelIfLoaded(NewsReviewDetailActivity$8 closureRef8,
                                           View closureParam1, JoinPoint closureParam2) {
    // The header exists before the first load finishes; until onSuccess sets newsReview a tap does
    // nothing instead of passing a null review as target.
    if (closureRef8.activity.newsReview != null) {
      closureRef8.activity.replyHelper.setReplyTarget(
              closureRef8.activity.getNewsDetailId(),
              closureRef8.activity.newsReview,
              null,
              closureRef8.activity.startTime
      );
    }
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick8Closure::new);
  }
}
