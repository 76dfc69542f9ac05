/*
 * Wraps a close-button listener, its clicked view and a join point so that around advice can run
 * the listener's close body through run.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRViewPager$CRViewPagerAdapter$2$OnClickClosure extends AroundClosure
{
  public CRViewPager$CRViewPagerAdapter$2$OnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The state slots follow the order that onClick fills them: listener, view, join point. The
    // args passed to run are not read.
    CRViewPager$CRViewPagerAdapter$2.onClickBody((CRViewPager$CRViewPagerAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
