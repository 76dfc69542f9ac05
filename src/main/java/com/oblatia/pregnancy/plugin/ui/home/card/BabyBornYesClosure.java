/*
 * Closure that carries the {listener, view, joinPoint} array from BabyBornItem$1.onClick.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyBornYesClosure extends AroundClosure
{
  public BabyBornYesClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Ignores run's own argument; the stored state is unpacked positionally into handleClick.
    BabyBornItem$1.handleClick((BabyBornItem$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
