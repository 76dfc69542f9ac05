/*
 * AspectJ around-closure for the float video's tap listener: run unpacks the listener, view and
 * join point saved at construction and calls the real click body.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class WebViewFloatVideoManager$1$AjcClosure1 extends AroundClosure {
  public WebViewFloatVideoManager$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebViewFloatVideoManager$1.onClick_aroundBody0((WebViewFloatVideoManager$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
