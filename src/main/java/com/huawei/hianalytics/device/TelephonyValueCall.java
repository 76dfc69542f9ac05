/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonyValue and returns its result.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TelephonyValueCall extends AroundClosure {
    public TelephonyValueCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts assume state[0] is a TelephonyManager and state[1] a JoinPoint; run's args are
        // ignored.
        return DeviceHelper.getTelephonyValue((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
