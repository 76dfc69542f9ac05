/*
 * Closure that carries the {listener, view, joinPoint} array from BabyGrowthItem$1.onClick to its
 * handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyGrowthClickClosure extends AroundClosure
{
  public BabyGrowthClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Ignores run's own argument; the casts rely on onClick's array order.
    BabyGrowthItem$1.handleClick((BabyGrowthItem$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
