/*
 * AspectJ around-closure that passes the Context, String and JoinPoint captured at construction to
 * DeviceHelper.getContextInfo and returns its result.
 */
package com.huawei.hianalytics.device;

import android.content.Context;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextInfoCall extends AroundClosure {
    public ContextInfoCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; the constructor array must be in this order, or a
        // cast fails.
        return DeviceHelper.getContextInfo((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
