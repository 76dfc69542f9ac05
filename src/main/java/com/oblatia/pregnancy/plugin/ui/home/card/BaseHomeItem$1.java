/*
 * Whole-card click listener that every BaseHomeItem installs on its itemView. onClick builds a
 * join point from the static part, wraps the listener, the view and that join point in a
 * BaseHomeClickClosure, and passes it to AspectJFixAspect.aroundOnClick. handleClick, reached
 * through the closure, calls the owner's onItemClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseHomeItem$1
  implements View.OnClickListener
{
  /**
   * Static join point built by ajc$preClinit with Factory.makeSJP from a method signature for
   * onClick.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The holder whose onItemClick a tap on the card reaches.
   */
  final BaseHomeItem owner;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("BaseHomeItem.java", BaseHomeItem$1.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.card.BaseHomeItem$1", "android.view.View", "v", "", "void"), 39);
  }

  BaseHomeItem$1(BaseHomeItem item)
  {
    owner = item;
  }

  /**
   * Dispatches to the subclass's onItemClick, which may be empty, as it is for BabyBornItem and
   * EduTipsItem.
   */
  static final void handleClick(BaseHomeItem$1 listener, View view, JoinPoint joinPoint)
  {
    listener.owner.onItemClick();
  }

  // 点击经切面包装后再执行 handleClick
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] args = {this, view, joinPoint};
      // BaseHomeClickClosure.run casts the array back in this order: listener, view, join point.
      aspect.aroundOnClick(new BaseHomeClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked generic cast lets a checked throwable leave onClick unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
