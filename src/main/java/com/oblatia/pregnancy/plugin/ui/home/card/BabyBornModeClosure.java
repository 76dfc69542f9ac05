/*
 * Closure that carries the {listener, view, joinPoint} array from BabyBornItem$3.onClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyBornModeClosure extends AroundClosure
{
  public BabyBornModeClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Ignores run's own argument and forwards the stored state to handleClick.
    BabyBornItem$3.handleClick((BabyBornItem$3) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
