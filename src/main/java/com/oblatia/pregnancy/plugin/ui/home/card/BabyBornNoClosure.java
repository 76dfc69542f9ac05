/*
 * Closure that carries the {listener, view, joinPoint} array from BabyBornItem$2.onClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyBornNoClosure extends AroundClosure
{
  public BabyBornNoClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Ignores run's own argument; the stored state is cast back in the order onClick built it.
    BabyBornItem$2.handleClick((BabyBornItem$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
