/*
 * Closure for the fragment's getSettings call: run unpacks the stored fragment, CustomWebView and
 * join point, and returns whatever getSettings_aroundBody0 returns, passing any Throwable through.
 */
package com.oblatia.framework.ui.webview;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure1 extends AroundClosure
{
  public WebViewFragment$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
    throws Throwable
  {
    Object[] state = this.state;
    return WebViewFragment.getSettings_aroundBody0((WebViewFragment)state[0], (CustomWebView)state[1], (JoinPoint)state[2]);
  }
}
