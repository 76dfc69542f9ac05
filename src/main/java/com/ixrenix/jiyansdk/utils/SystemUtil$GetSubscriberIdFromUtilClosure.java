/*
 * Around closure whose run passes the TelephonyManager and JoinPoint in state slots 0 and 1 to
 * SystemUtil.getSubscriberIdFromUtil, the middle layer of the nested subscriber id read.
 */
package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SystemUtil$GetSubscriberIdFromUtilClosure extends AroundClosure {
    public SystemUtil$GetSubscriberIdFromUtilClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemUtil.getSubscriberIdFromUtil((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
