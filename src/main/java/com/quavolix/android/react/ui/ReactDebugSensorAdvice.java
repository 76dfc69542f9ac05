/*
 * An AspectJ around-closure. run ignores its argument, reads the activity, the SensorEvent and the
 * JoinPoint from the stored state array in that order, passes them to
 * ReactDebugActivity.onSensorChangedAdvice and returns null.
 */
package com.quavolix.android.react.ui;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReactDebugSensorAdvice extends AroundClosure {
    public ReactDebugSensorAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        ReactDebugActivity.onSensorChangedAdvice((ReactDebugActivity) this.state[0], (SensorEvent) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
