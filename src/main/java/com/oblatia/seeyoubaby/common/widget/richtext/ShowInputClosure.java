/*
 * Around closure whose run ignores its args and calls InputFocusTouchListener.getSystemService
 * with the four state entries packed in onTouch, in that order.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowInputClosure extends AroundClosure {
    public ShowInputClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return InputFocusTouchListener.getSystemService((InputFocusTouchListener) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
