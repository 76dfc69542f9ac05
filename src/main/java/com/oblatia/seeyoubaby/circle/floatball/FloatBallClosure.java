/*
 * Lets AspectJ around advice resume a captured FloatBallWindowManager.aroundBody call.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatBallClosure extends AroundClosure {
    public FloatBallClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State must hold manager, Context, String, JoinPoint in this order; run's own args are
        // ignored.
        return FloatBallWindowManager.aroundBody(( FloatBallWindowManager )state[0], (Context)state[1], (String) state[2], (JoinPoint)state[3]);
    }
}
