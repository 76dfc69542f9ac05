/*
 * Click listener for KnowledgeActivity's back button, whose action, closeActivity, finishes the
 * activity. onClick does not call that action itself. It builds an AspectJ join point for its own
 * execution and hands a closure over the listener, the view and that join point to
 * AspectJFixAspect.aroundOnClick, so the advice controls the click.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeActivity$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final KnowledgeActivity activity;

  /**
   * The field initializer above runs first and sets the field to null, then this block replaces it
   * with the static part that describes onClick.
   */
  static
  {
    initStaticParts();
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("KnowledgeActivity.java", KnowledgeActivity$1.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity$1", "android.view.View", "v", "", "void"), 66);
  }

  KnowledgeActivity$1(KnowledgeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Takes the same three values, in the same order, that onClick packs into the closure's argument
   * array.
   */
  static final void closeActivity(KnowledgeActivity$1 listener, View v, JoinPoint joinPoint)
  {
    listener.activity.finish();
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = { this, v, joinPoint };
      aspect.aroundOnClick(new KnowledgeActivityClickClosure1(args).linkClosureAndJoinPoint(69648));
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
