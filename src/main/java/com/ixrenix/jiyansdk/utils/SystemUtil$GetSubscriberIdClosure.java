package com.ixrenix.jiyansdk.utils;

import android.telephony.TelephonyManager;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class SystemUtil$GetSubscriberIdClosure extends a_2 {
    public SystemUtil$GetSubscriberIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is manager, then join point; this runs the actual getSubscriberId call.
        return SystemUtil.getSubscriberIdBody((TelephonyManager) state[0], (c) state[1]);
    }
}
