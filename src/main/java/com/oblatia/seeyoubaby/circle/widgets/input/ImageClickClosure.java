/*
 * Wraps an image click so around advice can resume it: run reads the listener, view and join point
 * from state and calls ImageClickListener.handleClick.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {

  public ImageClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] paramsAndContext) {
    Object[] state = this.state;

    // Slot order must match the array that ImageClickListener.onClick builds.
    ImageClickListener listener = (ImageClickListener) state[0 + 0];
    View view = (View) state[0 + 1];

    JoinPoint joinPoint = (JoinPoint) state[0 + 2];

    ImageClickListener.handleClick(listener, view, joinPoint);
    return null;
  }
}
