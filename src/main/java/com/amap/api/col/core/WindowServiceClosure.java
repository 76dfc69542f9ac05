/*
 * Stores the arguments of an AspectJ around advice; run passes the saved helper, context, service
 * name and JoinPoint to SensorEventHelper.getWindowService and returns its result.
 */
package com.amap.api.col.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowServiceClosure extends AroundClosure {
    public WindowServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SensorEventHelper.getWindowService((SensorEventHelper) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
