/*
 * Holds the state array built in AccelerometerSensorModule.onSensorChanged. When run, it ignores
 * its arguments, reads slots 0 to 2 as module, event and join point, and calls
 * onSensorChangedBody, then returns null.
 */
package com.quavolix.android.react.sensors;

import android.hardware.SensorEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccelerometerSensorChangedClosure extends AroundClosure {

    public AccelerometerSensorChangedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccelerometerSensorModule.onSensorChangedBody((AccelerometerSensorModule) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
