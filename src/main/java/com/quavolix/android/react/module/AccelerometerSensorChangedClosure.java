/*
 * AspectJ around-closure whose run ignores its args, unpacks the captured state as module,
 * SensorEvent and join point, passes them to
 * AMYAccelerometerSensorModule.onSensorChanged_aroundBody2, and returns null because no value is
 * passed back.
 */
package com.quavolix.android.react.module;

import android.hardware.SensorEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AMYAccelerometerSensorModule 中 onSensorChanged 调用的 AspectJ 环绕闭包
 */

public class AccelerometerSensorChangedClosure extends AroundClosure {
    public AccelerometerSensorChangedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AMYAccelerometerSensorModule.onSensorChanged_aroundBody2((AMYAccelerometerSensorModule)state[0], (SensorEvent)state[1], (JoinPoint)state[2]);
        return null;
    }
}
