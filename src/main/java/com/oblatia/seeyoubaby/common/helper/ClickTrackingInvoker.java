/*
 * AspectJ around-closure that carries a click interception's state and replays it. run casts the
 * three saved slots to the PickerCancelListener, the clicked View and the JoinPoint, passes them
 * to PickerCancelListener.onClickAdvice, and returns null.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickTrackingInvoker extends AroundClosure {
    public ClickTrackingInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PickerCancelListener.onClickAdvice((PickerCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
