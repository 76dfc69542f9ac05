/*
 * Stores the arguments of an AspectJ around advice; run passes the saved SensorEventHelper,
 * SensorEvent and JoinPoint to SensorEventHelper.handleSensorEvent and returns null.
 */
package com.amap.api.col.core;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorChangedClosure extends AroundClosure {
    public SensorChangedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SensorEventHelper.handleSensorEvent((SensorEventHelper) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
