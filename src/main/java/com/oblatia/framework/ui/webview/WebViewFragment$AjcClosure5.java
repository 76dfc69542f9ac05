/*
 * Closure for getSystemService on the fragment's activity: run unpacks four stored values
 * (fragment, activity, service name and join point) and returns the result of
 * getSystemService_aroundBody4.
 */
package com.oblatia.framework.ui.webview;

import android.support.v4.app.FragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure5 extends AroundClosure
{
  public WebViewFragment$AjcClosure5(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return WebViewFragment.getSystemService_aroundBody4((WebViewFragment)state[0], (FragmentActivity)state[1], (String)state[2], (JoinPoint)state[3]);
  }
}
