package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class SystemUtil$GetDeviceIdFromUtilClosure extends a_2 {
    public SystemUtil$GetDeviceIdFromUtilClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reached from aroundTelephonyCall in getIMEI; it continues into the inner device id
        // closure.
        return SystemUtil.getDeviceIdFromUtil((TelephonyManager) state[0], (c) state[1]);
    }
}
