/*
 * Listener for the author's name in the review header: openPublisherNameError passes the activity,
 * the publisher id and the publisher error to NewsUtils.showReviewError, and onClick only forwards
 * to WovenClick.run with a closure constructor.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.quavolix.news.util.NewsUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsReviewDetailActivity$6 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$6(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void openPublisherNameError(NewsReviewDetailActivity$6 closureRef6,
                                           View closureParam1, JoinPoint closureParam2) {
    NewsUtils.showReviewError(
            closureRef6.activity.activity,
            closureRef6.activity.newsReview.publisher.id,
            closureRef6.activity.newsReview.publisher.error
    );
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick6Closure::new);
  }
}
