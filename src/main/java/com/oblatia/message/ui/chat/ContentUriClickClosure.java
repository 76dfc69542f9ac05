/*
 * AroundClosure whose run unpacks the state array and calls ContentClickListener.openContent.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentUriClickClosure extends AroundClosure {

  public ContentUriClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state must be {listener, View, JoinPoint}, as packed by ContentClickListener.onClick.
    ContentClickListener.openContent((ContentClickListener) state[0],
        (View) state[1],
        (JoinPoint) state[2]);

    return null;
  }

}
