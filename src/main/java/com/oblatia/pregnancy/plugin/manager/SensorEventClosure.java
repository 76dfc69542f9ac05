/*
 * Around closure for a sensor event: run ignores its argument, unpacks the manager, event and join
 * point from the construction state array, calls handleSensorEvent, and returns null for the void
 * method.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorEventClosure extends AroundClosure {
    public SensorEventClosure(Object[] tempObjects) {
        super(tempObjects);
    }

    @Override
    public Object run(Object[] tempObjects) {
        Object[] stateObjects = (Object[]) this.state;
        OvulateLightManager.handleSensorEvent((OvulateLightManager) stateObjects[0], (SensorEvent) stateObjects[1], (JoinPoint) stateObjects[2]);
        return null;
    }
}
