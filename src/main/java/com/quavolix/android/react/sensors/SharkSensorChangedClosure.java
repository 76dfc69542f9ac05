/*
 * Holds AccelerometerSensorSharkModule's per-event state. run reads slots 0 to 2 as module, event
 * and join point, calls the shake-detecting onSensorChangedBody, and returns null.
 */
package com.quavolix.android.react.sensors;

import android.hardware.SensorEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SharkSensorChangedClosure extends AroundClosure {

    public SharkSensorChangedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccelerometerSensorSharkModule.onSensorChangedBody((AccelerometerSensorSharkModule) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
