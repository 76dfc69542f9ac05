/*
 * Around closure whose run passes the TelephonyManager and JoinPoint held in state slots 0 and 1
 * to SystemUtil.getSubscriberIdBody and returns the subscriber id it reads.
 */
package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SystemUtil$GetSubscriberIdClosure extends AroundClosure {
    public SystemUtil$GetSubscriberIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemUtil.getSubscriberIdBody((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
