/*
 * AspectJ around-closure for AMYGyroSensorModule: run ignores its args, reads state as module,
 * React context, service name and join point in that order, and returns the result of
 * getSystemService_aroundBody0.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AMYGyroSensorModule 中 getSystemService 调用的 AspectJ 环绕闭包
 */

public class GyroGetSystemServiceClosure extends AroundClosure {
    public GyroGetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AMYGyroSensorModule.getSystemService_aroundBody0((AMYGyroSensorModule)state[0], (ReactApplicationContext)state[1], (String)state[2], (JoinPoint)state[3]);
    }
}
