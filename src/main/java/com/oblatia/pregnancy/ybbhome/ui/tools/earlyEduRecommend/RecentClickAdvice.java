/*
 * Bundles the arguments of a RecentClickListener click into an AspectJ around-closure, so advice
 * can later run the real handleClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecentClickAdvice extends AroundClosure {
  public RecentClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // run ignores its argument and reads the state saved at construction: the listener at 0, the
    // View at 1, the JoinPoint at 2.
    Object[] arrayOfObject = this.state;
    RecentClickListener.handleClick(((RecentClickListener)arrayOfObject[0]), ((View)arrayOfObject[1]), (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
