/*
 * Holds one WebViewFragment$5 click's listener, view and join point, and runs that listener's
 * onClick_aroundBody0 when the click advice invokes the closure.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$5$AjcClosure1
  extends AroundClosure
{
  public WebViewFragment$5$AjcClosure1(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    WebViewFragment$5.onClick_aroundBody0((WebViewFragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
