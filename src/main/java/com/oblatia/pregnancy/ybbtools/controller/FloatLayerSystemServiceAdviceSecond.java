/*
 * AspectJ closure that holds a Context, a service name and a JoinPoint, and runs
 * FloatingWindowUtil.getAppOpsService on them when the advice proceeds.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatLayerSystemServiceAdviceSecond extends AroundClosure {

    public FloatLayerSystemServiceAdviceSecond(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // checkAppOp builds this closure and casts its result to AppOpsManager.
        return FloatingWindowUtil.getAppOpsService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }

}
