package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimOperatorWrapperClosure extends AroundClosure {
    public SimOperatorWrapperClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.querySimOperatorName((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
