/*
 * Retry listener for the loading view of the follow-recommendation list. It goes through
 * WovenClick and RecommendRetryClickClosure, and handleRetryClick then calls load() on the
 * fragment's package-visible loader.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class RecommendFollowFragment$3 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$3(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  static final void handleRetryClick(RecommendFollowFragment$3 closure, View v, JoinPoint joinPoint) {
closure.fragment.loader.load();}

  @Override
  public void onClick(View v) {
    WovenClick.run(this, v, RecommendRetryClickClosure::new);
  }
}
