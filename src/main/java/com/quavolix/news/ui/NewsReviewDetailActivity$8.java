package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 跳转回复 */
class NewsReviewDetailActivity$8 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcutSignature = null;
  
  final NewsReviewDetailActivity activity;
  
  static {
    initPointcut();
  }
  
  private static void initPointcut() {
    Factory factory = new Factory("NewsReviewDetailActivity.java", NewsReviewDetailActivity$8.class);
    pointcutSignature = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"),
            370);
  }
  
  NewsReviewDetailActivity$8(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void showReplyPanelIfLoaded(NewsReviewDetailActivity$8 closureRef8,
                                           View closureParam1, JoinPoint closureParam2) {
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
    try {
      JoinPoint signature = Factory.makeJP(
              pointcutSignature, this, this, param
      );
      AspectJFixAspect.getInstance().aroundOnClick(
              new NewsReviewDetailClick8Closure(new Object[]{this, param, signature}).linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
