/*
 * Around closure whose run passes the Context, service name and JoinPoint in state slots 0 to 2 to
 * SystemUtil.getSystemServiceForImei, which looks up that system service on the IMEI path.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SystemUtil$GetSystemServiceForImeiClosure extends AroundClosure {
    public SystemUtil$GetSystemServiceForImeiClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemUtil.getSystemServiceForImei((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
