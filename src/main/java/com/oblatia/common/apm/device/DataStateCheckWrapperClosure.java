/*
 * Outer closure for the second data-state read: run unpacks a TelephonyManager and join point and
 * calls NetworkUtil.queryDataStateCheck, which sends an inner closure through further advice, then
 * boxes the int.
 */
package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateCheckWrapperClosure extends AroundClosure {
    public DataStateCheckWrapperClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.intObject(NetworkUtil.queryDataStateCheck((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
