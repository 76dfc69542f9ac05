/*
 * Around closure for the close click: run casts the state array in the fixed order listener, View,
 * JoinPoint and passes it to CloseClickListener.handleClick; another slot order fails the casts.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiIdentifyCloseClickClosure extends AroundClosure {

    public AiIdentifyCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiIdentifyFragment.CloseClickListener.handleClick(
                (AiIdentifyFragment.CloseClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
