package com.quavolix.news.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 返回 */
class NewsReviewDetailActivity$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcutSignature = null;
  
  final NewsReviewDetailActivity activity;
  
  static {
    initPointcut();
  }
  
  private static void initPointcut() {
    Factory factory = new Factory("NewsReviewDetailActivity.java", NewsReviewDetailActivity$1.class);
    pointcutSignature = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"),
            215);
  }
  
  NewsReviewDetailActivity$1(NewsReviewDetailActivity activity) {
    this.activity = activity;
  }
  
  static final void finishActivity(NewsReviewDetailActivity$1 closureRef1,
                                   View closureParam1, JoinPoint closureParam2) {
    closureRef1.activity.finish();
  }
  
  @Override
  public void onClick(View param) {
    try {
      JoinPoint signature = Factory.makeJP(
              pointcutSignature, this, this, param
      );
      AspectJFixAspect.getInstance().aroundOnClick(
              new NewsReviewDetailClick1Wrapper(new Object[]{this, param, signature}).linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
