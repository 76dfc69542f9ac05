/*
 * Click listener for the search bar in the follow-recommendation title bar. onClick sends the
 * click through WovenClick with a RecommendSearchClickClosure factory. handleSearchClick then asks
 * the protocol interpreter for the news-module stub and jumps to its search screen, using the
 * clicked view's context.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class RecommendFollowFragment$2 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$2(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  static final void handleSearchClick(RecommendFollowFragment$2 closure, View v, JoinPoint joinPoint) {
ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2MyhSearchActivity(v.getContext());}

  @Override
  public void onClick(View v) {
    WovenClick.run(this, v, RecommendSearchClickClosure::new);
  }
}
