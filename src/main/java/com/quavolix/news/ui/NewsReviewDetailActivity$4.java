package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class NewsReviewDetailActivity$4 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcutSignature = null;
  
  final NewsReviewDetailActivity activity;
  
  static {
    initPointcut();
  }
  
  private static void initPointcut() {
    Factory factory = new Factory("NewsReviewDetailActivity.java", NewsReviewDetailActivity$4.class);
    pointcutSignature = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"),
            320);
  }
  
  NewsReviewDetailActivity$4(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void openNewsDetailLink(NewsReviewDetailActivity$4 closureRef4,
                                       View closureParam1, JoinPoint closureParam2) {
    EventTracker.trackEvent(closureRef4.activity.activity, "");
    String newsUrl = closureRef4.activity.newsReview.news_detail.redirect_url;
    if (!StringUtils.isEmpty(newsUrl)) {
      HashMap<String, Object> extra = new HashMap<>();
      extra.put("ga_position", closureRef4.activity.gaPosition);
      UiInterpreter.getInstance().open(newsUrl, extra, (RouteRequest) null);
    }
  }
  
  @Override
  public void onClick(View param) {
    try {
      JoinPoint signature = Factory.makeJP(
              pointcutSignature, this, this, param
      );
      AspectJFixAspect.getInstance().aroundOnClick(
              new NewsReviewDetailClick4Closure(new Object[]{this, param, signature}).linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
