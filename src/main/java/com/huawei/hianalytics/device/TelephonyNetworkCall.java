/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonyNetwork and returns its result unchanged.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TelephonyNetworkCall extends AroundClosure {
    public TelephonyNetworkCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is read by position: a constructor array with fewer than two entries throws
        // ArrayIndexOutOfBoundsException here.
        return DeviceHelper.getTelephonyNetwork((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
