/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonySim and returns its result.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TelephonySimCall extends AroundClosure {
    public TelephonySimCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run's args go unused; both values come from the constructor's state array, in this
        // order.
        return DeviceHelper.getTelephonySim((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
