/*
 * Around closure whose run passes the TelephonyManager and JoinPoint held in state slots 0 and 1
 * to SystemUtil.getDeviceIdBody and returns the device id it reads.
 */
package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SystemUtil$GetDeviceIdClosure extends AroundClosure {
    public SystemUtil$GetDeviceIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemUtil.getDeviceIdBody((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
