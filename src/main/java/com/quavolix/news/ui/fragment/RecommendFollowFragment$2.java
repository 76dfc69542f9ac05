package com.quavolix.news.ui.fragment;

import android.view.View;

import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Search bar listener. The click body runs inside the aspect's around advice.
 */
class RecommendFollowFragment$2 implements View.OnClickListener {
  final RecommendFollowFragment fragment;

    RecommendFollowFragment$2(final RecommendFollowFragment fragment) {
    this.fragment = fragment;
  }

  private static JoinPoint.StaticPart joinPoint = null;

  static {
    initJoinPoint();
  }

  private static void initJoinPoint() {
    Factory factory = new Factory("RecommendFollowFragment.java", RecommendFollowFragment$2.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.fragment.RecommendFollowFragment$2", "android.view.View", "v", "", "void"), 101);
  }

  /**
   * Opens search through the protocol stub, using the clicked view's context.
   */
  static final void handleSearchClick(RecommendFollowFragment$2 closure, View v, JoinPoint joinPoint) {
ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2MyhSearchActivity(v.getContext());}

  @Override
  public void onClick(View v) {
// Any Throwable from the advice is rethrown unchanged, so onClick keeps its plain signature.
try {
      JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, v);
    AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
{
      Object[] state = new Object[] {this, v, joinPoint2};
          {
      ProceedingJoinPoint closure = new RecommendSearchClickClosure(state).linkClosureAndJoinPoint(69648);
aspectJFixAspect.aroundOnClick(closure);
    }

    }

    }
catch (Throwable t){throw sneakyThrow(t);}
  }

  /**
   * Rethrows without wrapping. The return type only lets callers write "throw".
   */
  @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
throw (T)t;
}
}
