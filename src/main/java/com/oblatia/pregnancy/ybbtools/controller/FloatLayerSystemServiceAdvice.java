/*
 * AspectJ closure that holds a Context, a service name and a JoinPoint, and runs
 * FloatingWindowUtil.getSystemServiceOf on them when the advice proceeds.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatLayerSystemServiceAdvice extends AroundClosure {

    public FloatLayerSystemServiceAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // canDrawOverlays builds this closure and casts its result to AppOpsManager.
        return FloatingWindowUtil.getSystemServiceOf((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
