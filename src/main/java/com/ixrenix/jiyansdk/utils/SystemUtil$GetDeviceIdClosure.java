package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class SystemUtil$GetDeviceIdClosure extends a_2 {
    public SystemUtil$GetDeviceIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is manager, then join point; this invokes the actual getDeviceId call.
        return SystemUtil.getDeviceIdBody((TelephonyManager) state[0], (c) state[1]);
    }
}
