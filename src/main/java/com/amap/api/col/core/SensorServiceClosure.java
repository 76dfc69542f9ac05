/*
 * Stores the arguments of an AspectJ around advice; run passes the saved helper, context, service
 * name and JoinPoint to SensorEventHelper.getSensorService and returns its result.
 */
package com.amap.api.col.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorServiceClosure extends AroundClosure {
    public SensorServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SensorEventHelper.getSensorService((SensorEventHelper) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
