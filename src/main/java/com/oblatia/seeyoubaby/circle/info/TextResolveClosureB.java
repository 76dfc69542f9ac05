/*
 * Around closure whose run ignores its argument and returns the result of
 * CircleUtils.getInputMethodForHide, called with the object, context, string and join point stored
 * at construction.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TextResolveClosureB extends AroundClosure {

    public TextResolveClosureB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CircleUtils.getInputMethodForHide((CircleUtils) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
