/*
 * Click listener for the title bar's back button. onClick wraps the click in an AspectJ join point
 * and passes it through AspectJFixAspect.aroundOnClick using a CancelClosure. onClickBody records
 * a "cancel" statistics event and then runs the hosting activity's back handling.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialGoodsFragment$4
  implements View.OnClickListener
{
  /**
   * Built once in the static initializer from this class's onClick signature, so it is set before
   * the first click.
   */
  private static JoinPoint.StaticPart staticPart = null;
  final SpecialGoodsFragment fragment;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory;
    staticPart = (factory = new Factory("SpecialGoodsFragment.java", SpecialGoodsFragment$4.class))
      .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialGoodsFragment$4", "android.view.View", "v",
          "", "void"), 275);
  }

  SpecialGoodsFragment$4(SpecialGoodsFragment fragment)
  {
    this.fragment = fragment;
  }

  // 统计取消事件并返回
  static final void onClickBody(SpecialGoodsFragment$4 listener, View view, JoinPoint point)
  {
    NodeEventStatistics.onEvent("cancel");
    // getActivity() is dereferenced without a check, so the fragment must still be attached to its
    // activity when the click body runs.
    listener.fragment.getActivity().onBackPressed();
  }

  // 点击逻辑经切面包装后执行
  @Override
  public void onClick(View view)
  {
    try {
      // The click goes through AspectJFixAspect.aroundClick, the same way as the retry click.
      JoinPoint point = Factory.makeJP(staticPart, this, this, view);
      AspectJFixAspect executor = AspectJFixAspect.aspectOf();
      Object[] args = { this, view, point };
      executor.aroundOnClick(new CancelClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any Throwable from the aspect chain is rethrown unchanged, checked ones included, through
      // the erased generic cast in sneakyThrow.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
