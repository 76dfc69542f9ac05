/*
 * Around-advice closure for onSensorChanged. run unpacks the carried state as detector, event and
 * join point, in that order, calls ShakeDetector.handleSensorEvent and returns null.
 */
package com.oblatia.framework.sensor;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorEventClosure extends AroundClosure
{
    public SensorEventClosure(Object[] carriedArguments) {
        super(carriedArguments);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] carried = (Object[])state;
        ShakeDetector.handleSensorEvent((ShakeDetector)carried[0], (SensorEvent)carried[1], (JoinPoint)carried[2]);

        return null;
    }
}
