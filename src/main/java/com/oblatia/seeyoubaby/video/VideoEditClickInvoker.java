package com.oblatia.seeyoubaby.video;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/*
 * Around closure that invokes the original method body with its target, view and join point.
 */
public class VideoEditClickInvoker extends AroundClosure
{
  public VideoEditClickInvoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) 
  { 
    Object[] state = this.state;
   
    // The state array must hold the activity, the view and the join point in that order, or the
    // casts fail.
    VideoEditActivity.handleClick((VideoEditActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
