/*
 * AroundClosure whose run ignores its arguments and passes state slots 0, 1 and 2 to
 * NineGridView$1.handleClick, cast in that order to NineGridView$1, View and JoinPoint. It returns
 * null.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NineGridViewClickClosure extends AroundClosure
{
  public NineGridViewClickClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    NineGridView$1.handleClick((NineGridView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
