/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonyCarrier and returns its result.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TelephonyCarrierCall extends AroundClosure {
    public TelephonyCarrierCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The constructor array must hold the TelephonyManager first and the JoinPoint second, or
        // the casts throw ClassCastException.
        return DeviceHelper.getTelephonyCarrier((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
