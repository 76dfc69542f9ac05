/*
 * AroundClosure whose run unpacks the state array and calls ResendClickListener.resendMessage.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResendClickClosure extends AroundClosure {
  public ResendClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state must be {listener, View, JoinPoint}, as packed by ResendClickListener.onClick.
    ResendClickListener.resendMessage((ResendClickListener) state[0],
        (View) state[1],
        (JoinPoint) state[2]);

    return null;
  }
}
