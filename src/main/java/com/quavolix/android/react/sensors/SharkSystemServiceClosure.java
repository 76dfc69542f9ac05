/*
 * Wraps the sensor service lookup for AccelerometerSensorSharkModule's constructor. run ignores
 * its arguments and passes state slots 0 to 3 (module, context, service name, join point) to
 * getSystemServiceBody.
 */
package com.quavolix.android.react.sensors;

import com.facebook.react.bridge.ReactApplicationContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SharkSystemServiceClosure extends AroundClosure {

    public SharkSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AccelerometerSensorSharkModule.getSystemServiceBody((AccelerometerSensorSharkModule) state[0], (ReactApplicationContext) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
