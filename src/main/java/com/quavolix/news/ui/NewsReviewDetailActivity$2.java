package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 评论框被点击 */
class NewsReviewDetailActivity$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcutSignature = null;
  
  final NewsReviewDetailActivity activity;
  
  static {
    initPointcut();
  }
  
  private static void initPointcut() {
    Factory factory = new Factory("NewsReviewDetailActivity.java", NewsReviewDetailActivity$2.class);
    pointcutSignature = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"),
            264);
  }
  
  NewsReviewDetailActivity$2(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void showReplyPanel(NewsReviewDetailActivity$2 closureRef2,
                                   View closureParam1, JoinPoint closureParam2) {
    closureRef2.activity.replyHelper.setReplyTarget(
            closureRef2.activity.getNewsDetailId(),
            closureRef2.activity.newsReview,
            null,
            closureRef2.activity.startTime
    );
  }
  
  @Override
  public void onClick(View param) {
    try {
      JoinPoint signature = Factory.makeJP(
              pointcutSignature, this, this, param
      );
      AspectJFixAspect.getInstance().aroundOnClick(
              new NewsReviewDetailClick2Wrapper(new Object[]{this, param, signature}).linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
