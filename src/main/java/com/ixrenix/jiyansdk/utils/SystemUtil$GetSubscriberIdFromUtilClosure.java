package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class SystemUtil$GetSubscriberIdFromUtilClosure extends a_2 {
    public SystemUtil$GetSubscriberIdFromUtilClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reached from aroundTelephonyCall in getIMSI; it continues into the inner subscriber id
        // closure.
        return SystemUtil.getSubscriberIdFromUtil((TelephonyManager) state[0], (c) state[1]);
    }
}
