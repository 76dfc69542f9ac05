/*
 * Around-advice closure for AntenatalTimeClickListener. run ignores its own argument and calls
 * handleClick with the state captured at construction, which must hold the listener, the view and
 * the join point in that order.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalTimeClickClosure extends AroundClosure {

  public AntenatalTimeClickClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Object object = arrayOfObject[0];
    AntenatalTimeClickListener.handleClick((AntenatalTimeClickListener)object, (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
