/*
 * Lets AspectJ around advice go on with a click. run ignores its argument, casts state slots 0, 1
 * and 2 to the listener, the view and the join point, passes them to
 * TaiDongActivity$1.onClickBody, and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongActivityClickClosure extends AroundClosure
{
  public TaiDongActivityClickClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    TaiDongActivity$1.onClickBody((TaiDongActivity$1)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
