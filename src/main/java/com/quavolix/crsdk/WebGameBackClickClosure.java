/*
 * Closure handed to the click aspect: its run calls WebGameBackClickListener.onClickBody with the
 * listener, view and join point from its state, ignores its own arguments and returns null.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebGameBackClickClosure extends AroundClosure {
    public WebGameBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        WebGameBackClickListener.onClickBody((WebGameBackClickListener) temp[0], (View) temp[1], (JoinPoint) temp[2]);
        return null;
    }
}
