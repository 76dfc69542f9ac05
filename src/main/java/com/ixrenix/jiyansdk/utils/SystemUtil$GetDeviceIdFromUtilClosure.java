/*
 * Around closure whose run passes the TelephonyManager and JoinPoint in state slots 0 and 1 to
 * SystemUtil.getDeviceIdFromUtil, the middle layer of the nested device id read.
 */
package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SystemUtil$GetDeviceIdFromUtilClosure extends AroundClosure {
    public SystemUtil$GetDeviceIdFromUtilClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemUtil.getDeviceIdFromUtil((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
