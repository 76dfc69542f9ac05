/*
 * Handles a tap on the news block in the review header: after a tracking call it reads the
 * redirect URL of the main review's linked news and opens it through UiInterpreter with the
 * ga_position statistic attached. onClick only forwards itself, the view and a closure constructor
 * to WovenClick.run, and openNewsDetailLink is the static method holding the action, reaching the
 * activity through the listener passed in.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

class NewsReviewDetailActivity$4 implements View.OnClickListener {
  
  final NewsReviewDetailActivity activity;
  
  NewsReviewDetailActivity$4(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void openNewsDetailLink(NewsReviewDetailActivity$4 closureRef4,
                                       View closureParam1, JoinPoint closureParam2) {
    EventTracker.trackEvent(closureRef4.activity.activity, "");
    String newsUrl = closureRef4.activity.newsReview.news_detail.redirect_url;
    // A URL that StringUtils.isEmpty rejects opens nothing, so such a click ends after the
    // tracking call.
    if (!StringUtils.isEmpty(newsUrl)) {
      HashMap<String, Object> extra = new HashMap<>();
      // gaPosition comes from the activity's ga_position protocol extra and is forwarded
      // unchanged.
      extra.put("ga_position", closureRef4.activity.gaPosition);
      UiInterpreter.getInstance().open(newsUrl, extra, (RouteRequest) null);
    }
  }
  
  @Override
  public void onClick(View param) {
    WovenClick.run(this, param, NewsReviewDetailClick4Closure::new);
  }
}
