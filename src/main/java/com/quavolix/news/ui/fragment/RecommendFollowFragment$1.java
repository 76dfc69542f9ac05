package com.quavolix.news.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. The real click body runs inside the aspect's around advice.
 */
class RecommendFollowFragment$1 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$1(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  private static JoinPoint.StaticPart joinPoint = null;

  static {
    initJoinPoint();
  }

  private static void initJoinPoint() {
    Factory factory = new Factory("RecommendFollowFragment.java", RecommendFollowFragment$1.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.fragment.RecommendFollowFragment$1", "android.view.View", "v", "", "void"), 91);
  }

  /**
   * Does nothing once the fragment is no longer attached to an activity.
   */
  static final void handleBackClick(RecommendFollowFragment$1 closure, View v, JoinPoint joinPoint) {
      if (closure.fragment.getActivity() == null) {
        return;
      }
      closure.fragment.getActivity().finish();
  }

  @Override
  public void onClick(View v) {
// Any Throwable from the advice is rethrown unchanged, so onClick keeps its plain signature.
try {
      JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, v);
    AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
{
      Object[] state = new Object[] {this, v, joinPoint2};
          {
      ProceedingJoinPoint closure = new RecommendBackClickClosure(state).linkClosureAndJoinPoint(69648);
aspectJFixAspect.aroundOnClick(closure);
    }

    }

    }
catch (Throwable t){throw sneakyThrow(t);}
  }

  /**
   * Rethrows without wrapping. The RuntimeException return type only lets callers write "throw".
   */
  @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
throw (T)t;
}
}
