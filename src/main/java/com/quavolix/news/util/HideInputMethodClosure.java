/*
 * Closure for InputMethodUtils.hideKeyboard. run ignores its parameter and calls
 * getInputMethodServiceForHide with the stored context, service name and join point.
 */
package com.quavolix.news.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideInputMethodClosure extends AroundClosure
{
  public HideInputMethodClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    return InputMethodUtils.getInputMethodServiceForHide((Context)this.state[0], (String)this.state[1], (JoinPoint)this.state[2]);
  }
}
