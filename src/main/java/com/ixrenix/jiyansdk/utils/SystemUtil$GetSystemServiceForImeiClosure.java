package com.ixrenix.jiyansdk.utils;

import android.content.Context;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class SystemUtil$GetSystemServiceForImeiClosure extends a_2 {
    public SystemUtil$GetSystemServiceForImeiClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is context, service name, join point, matching the array built in getIMEI.
        return SystemUtil.getSystemServiceForImei((Context) state[0], (String) state[1], (c) state[2]);
    }
}
