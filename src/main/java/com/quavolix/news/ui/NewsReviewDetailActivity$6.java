package com.quavolix.news.ui;

import android.view.View;

import com.quavolix.news.util.NewsUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsReviewDetailActivity$6 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcutSignature = null;
  
  final NewsReviewDetailActivity activity;
  
  static {
    initPointcut();
  }
  
  private static void initPointcut() {
    Factory factory = new Factory("NewsReviewDetailActivity.java", NewsReviewDetailActivity$6.class);
    pointcutSignature = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"),
            340);
  }
  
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
    try {
      JoinPoint signature = Factory.makeJP(
              pointcutSignature, this, this, param
      );
      AspectJFixAspect.getInstance().aroundOnClick(
              new NewsReviewDetailClick6Closure(new Object[]{this, param, signature}).linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
