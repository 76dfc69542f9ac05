/*
 * Closure for the fragment's own onClick: run casts the stored fragment, view and join point,
 * calls onClick_aroundBody2, and returns null because the body is void.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure3 extends AroundClosure
{
  public WebViewFragment$AjcClosure3(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    WebViewFragment.onClick_aroundBody2((WebViewFragment)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
