package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/*
 * Around closure that invokes the original method body with its target, view and join point.
 */
public class ViewClickAspectInvoker extends AroundClosure
{
  public ViewClickAspectInvoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) 
  { 
    Object[] state = this.state;
   
    // The state array must hold the listener, the clicked view and the join point in that order;
    // any other type fails the cast.
    PregnancyActionBar.OnBackClickListener.handleBackClick((PregnancyActionBar.OnBackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
