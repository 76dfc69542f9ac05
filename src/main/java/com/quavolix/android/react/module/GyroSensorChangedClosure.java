/*
 * AspectJ around-closure whose run ignores its args, reads state as module, SensorEvent and join
 * point, calls AMYGyroSensorModule.onSensorChanged_aroundBody2 with them, and returns null.
 */
package com.quavolix.android.react.module;

import android.hardware.SensorEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AMYGyroSensorModule 中 onSensorChanged 调用的 AspectJ 环绕闭包
 */

public class GyroSensorChangedClosure extends AroundClosure {
    public GyroSensorChangedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AMYGyroSensorModule.onSensorChanged_aroundBody2((AMYGyroSensorModule)state[0], (SensorEvent)state[1], (JoinPoint)state[2]);
        return null;
    }
}
