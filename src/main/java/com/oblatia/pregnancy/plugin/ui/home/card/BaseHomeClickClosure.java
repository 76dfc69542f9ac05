/*
 * Closure that carries the {listener, view, joinPoint} array from BaseHomeItem$1.onClick to its
 * handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseHomeClickClosure extends AroundClosure
{
  public BaseHomeClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Ignores run's own argument; the casts depend on the order onClick used.
    BaseHomeItem$1.handleClick((BaseHomeItem$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
