/*
 * Stores one click's listener, view and join point so that the click advice can run the reload
 * choice through run.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$14$AjcClosure1
  extends AroundClosure
{
  public WebViewFragment$14$AjcClosure1(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The arguments passed to run are ignored, and the stored slots are cast in the order onClick
    // set.
    WebViewFragment$14.onClick_aroundBody0((WebViewFragment$14) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
