package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure state is {manager, join point}; it returns the SIM operator name directly.
 */
public class SimOperatorNameClosure extends AroundClosure {
    public SimOperatorNameClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.readSimOperatorName((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
