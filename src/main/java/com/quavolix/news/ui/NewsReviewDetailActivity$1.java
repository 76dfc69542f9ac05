/*
 * Back-button listener for the review detail screen: the static finishActivity closes the owning
 * activity, while onClick does not call it directly but hands this listener, the clicked view and
 * a wrapper constructor to WovenClick.run.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** 返回 */
class NewsReviewDetailActivity$1 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$1(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void finishActivity(NewsReviewDetailActivity$1 closureRef1,
                                   View closureParam1, JoinPoint closureParam2) {
    closureRef1.activity.finish();
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick1Wrapper::new);
  }
}
