/*
 * Click listener on KnowledgeFragment's loading view, whose action, reloadData, calls the
 * fragment's loadData so that tapping a failed or empty state retries the load. onClick routes the
 * click through AspectJFixAspect.aroundOnClick with a closure over the listener, the view and a
 * join point for its own execution, instead of calling the action directly.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeFragment$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final KnowledgeFragment fragment;

  /**
   * The null initializer on the field runs before this block, so the static part set here is the
   * value that stays.
   */
  static
  {
    initStaticParts();
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("KnowledgeFragment.java", KnowledgeFragment$1.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeFragment$1", "android.view.View", "view", "", "void"), 88);
  }

  KnowledgeFragment$1(KnowledgeFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void reloadData(KnowledgeFragment$1 listener, View view, JoinPoint joinPoint)
  {
    // loadData ignores the call while an earlier request is still pending.
    listener.fragment.loadData();
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = { this, view, joinPoint };
      aspect.aroundOnClick(new KnowledgeFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // sneakyThrow never returns normally, and the throw written here lets onClick end without a
      // return value.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows the advice's throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
