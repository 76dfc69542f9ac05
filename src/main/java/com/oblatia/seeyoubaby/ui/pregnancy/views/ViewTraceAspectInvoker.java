package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/*
 * Around closure that invokes the original method body with its target, view and join point.
 */
public class ViewTraceAspectInvoker extends AroundClosure
{
  public ViewTraceAspectInvoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) 
  { 
    Object[] state = this.state;
   
    // Expects the same three-slot state layout as the click invoker: listener, view, join point.
    PregnancyActionBar.OnSwitchClickListener.handleSwitchClick((PregnancyActionBar.OnSwitchClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
