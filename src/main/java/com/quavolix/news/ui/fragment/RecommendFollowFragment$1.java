/*
 * Click listener for the back button of the follow-recommendation title bar. onClick hands itself
 * and the view to WovenClick together with a RecommendBackClickClosure factory, and the closure
 * ends in handleBackClick.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class RecommendFollowFragment$1 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$1(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  static final void handleBackClick(RecommendFollowFragment$1 closure, View v, JoinPoint joinPoint) {
      // A fragment that is no longer attached has no activity, so the click does nothing.
      if (closure.fragment.getActivity() == null) {
        return;
      }
      closure.fragment.getActivity().finish();
  }

  @Override
  public void onClick(View v) {
    WovenClick.run(this, v, RecommendBackClickClosure::new);
  }
}
