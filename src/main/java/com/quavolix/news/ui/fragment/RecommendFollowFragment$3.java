package com.quavolix.news.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry listener for the loading view. The click body runs inside the aspect's around advice.
 */
class RecommendFollowFragment$3 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$3(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  private static JoinPoint.StaticPart joinPoint = null;

  static {
    initJoinPoint();
  }

  private static void initJoinPoint() {
    Factory factory = new Factory("RecommendFollowFragment.java", RecommendFollowFragment$3.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.fragment.RecommendFollowFragment$3", "android.view.View", "arg0", "", "void"), 113);
  }

  /**
   * Reuses the fragment's existing loader, so the fragment's onActivityCreated must already have
   * run.
   */
  static final void handleRetryClick(RecommendFollowFragment$3 closure, View arg0, JoinPoint joinPoint) {
closure.fragment.loader.load();}

  @Override
  public void onClick(View arg0) {
// Any Throwable from the advice is rethrown unchanged.
try {
      JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, arg0);
    AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
{
      Object[] state = new Object[] {this, arg0, joinPoint2};
          {
      ProceedingJoinPoint closure = new RecommendRetryClickClosure(state).linkClosureAndJoinPoint(69648);
aspectJFixAspect.aroundOnClick(closure);
    }

    }

    }
catch (Throwable t){throw sneakyThrow(t);}
  }

  @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
throw (T)t;
}
}
