/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonyEncodedId and returns the result after it goes through Conversions.a.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TelephonyEncodedIdCall extends AroundClosure {
    public TelephonyEncodedIdCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The helper's return value is not handed back directly: Conversions.a turns it into the
        // Object that run returns; run's args are unused.
        return Conversions.a(DeviceHelper.getTelephonyEncodedId((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
