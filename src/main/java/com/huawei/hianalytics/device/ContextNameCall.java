/*
 * AspectJ around-closure that passes the captured Context, String and JoinPoint to
 * DeviceHelper.getContextName and returns its result.
 */
package com.huawei.hianalytics.device;

import android.content.Context;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextNameCall extends AroundClosure {
    public ContextNameCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Values come only from the state array set in the constructor, read by position; run's
        // own args go unused.
        return DeviceHelper.getContextName((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
