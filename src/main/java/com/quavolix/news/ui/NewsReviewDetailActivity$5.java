/*
 * Listener for the author's avatar in the review header: openPublisherAvatarError passes the
 * activity, the publisher id and the publisher error to NewsUtils.showReviewError, and onClick
 * only forwards to WovenClick.run with a closure constructor.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.quavolix.news.util.NewsUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsReviewDetailActivity$5 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$5(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void openPublisherAvatarError(NewsReviewDetailActivity$5 closureRef5,
                                             View closureParam1, JoinPoint closureParam2) {
    // Same call as the user-name listener in NewsReviewDetailActivity$6, so avatar and name taps
    // behave identically.
    NewsUtils.showReviewError(
            closureRef5.activity.activity,
            closureRef5.activity.newsReview.publisher.id,
            closureRef5.activity.newsReview.publisher.error
    );
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick5Closure::new);
  }
}
