/*
 * Click listener for KnowledgeActivity's search button, whose action, openSearch, asks
 * PregnancyToolDock.instance to start the knowledge search screen with the activity as its
 * Context. As with the back button, onClick runs no action directly. It makes a join point for its
 * own execution and passes a closure over the listener, the view and the join point to
 * AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Context;
import android.view.View;

import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeActivity$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final KnowledgeActivity activity;

  static
  {
    // The null initializer on the field runs before this block, so the static part set here is the
    // value that stays.
    initStaticParts();
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("KnowledgeActivity.java", KnowledgeActivity$2.class);
    onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity$2", "android.view.View", "v", "", "void"), 73);
  }

  KnowledgeActivity$2(KnowledgeActivity activity)
  {
    this.activity = activity;
  }

  static final void openSearch(KnowledgeActivity$2 listener, View v, JoinPoint joinPoint)
  {
    // Every click passes the same fixed arguments after the context, whatever view was tapped.
    PregnancyToolDock.instance.startKnowledgeSearchActivity((Context) listener.activity, 2, (String) null, (String) null, false);
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = { this, v, joinPoint };
      aspect.aroundOnClick(new KnowledgeActivityClickClosure2(args).linkClosureAndJoinPoint(69648));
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
