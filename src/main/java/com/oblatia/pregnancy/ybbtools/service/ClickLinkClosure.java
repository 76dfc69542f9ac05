/*
 * Carries a click's listener, view and join point in its state array so around advice can later
 * call run, which hands them to the real click handler.
 */
package com.oblatia.pregnancy.ybbtools.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickLinkClosure extends AroundClosure {


    public ClickLinkClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatingLayerService$1.handleClick((FloatingLayerService$1) state[0]
                , (View) state[1]
                , (JoinPoint) state[2]);
        return null;
    }
}
