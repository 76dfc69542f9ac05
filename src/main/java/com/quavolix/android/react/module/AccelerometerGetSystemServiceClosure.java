/*
 * AspectJ around-closure for AMYAccelerometerSensorModule: when run, it ignores its args, unpacks
 * the captured state in the order module, React context, service name and join point, and returns
 * whatever getSystemService_aroundBody0 returns.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AMYAccelerometerSensorModule 中 getSystemService 调用的 AspectJ 环绕闭包
 */

public class AccelerometerGetSystemServiceClosure extends AroundClosure {
    public AccelerometerGetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AMYAccelerometerSensorModule.getSystemService_aroundBody0((AMYAccelerometerSensorModule)state[0], (ReactApplicationContext)state[1], (String)state[2], (JoinPoint)state[3]);
    }
}
