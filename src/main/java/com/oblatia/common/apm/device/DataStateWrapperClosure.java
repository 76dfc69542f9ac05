/*
 * Outer closure for the first data-state read: run calls NetworkUtil.queryDataState with its
 * stored TelephonyManager and join point, which passes an inner closure to more advice, and boxes
 * the result.
 */
package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateWrapperClosure extends AroundClosure {
    public DataStateWrapperClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.intObject(NetworkUtil.queryDataState((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
