/*
 * AspectJ around-closure that passes the captured TelephonyManager and JoinPoint to
 * DeviceHelper.getTelephonyEncodedName and returns the result after it goes through Conversions.a.
 */
package com.huawei.hianalytics.device;

import android.telephony.TelephonyManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TelephonyEncodedNameCall extends AroundClosure {
    public TelephonyEncodedNameCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run's args are ignored; state[0] and state[1] come from the constructor array, and the
        // helper's result goes through Conversions.a before it is returned.
        return Conversions.a(DeviceHelper.getTelephonyEncodedName((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
