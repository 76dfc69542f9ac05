/*
 * Wraps the sensor service lookup for AccelerometerSensorModule's constructor. run ignores its
 * arguments and passes state slots 0 to 3 (module, context, service name, join point) to
 * getSystemServiceBody, returning its result.
 */
package com.quavolix.android.react.sensors;

import com.facebook.react.bridge.ReactApplicationContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccelerometerSystemServiceClosure extends AroundClosure {

    public AccelerometerSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AccelerometerSensorModule.getSystemServiceBody((AccelerometerSensorModule) state[0], (ReactApplicationContext) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
