/*
 * Closure whose run takes a TelephonyManager and a join point from its state, calls
 * NetworkUtil.readDataStateCheck and boxes the int with Conversions.intObject so advice receives
 * an Object.
 */
package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateCheckClosure extends AroundClosure {
    public DataStateCheckClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.intObject(NetworkUtil.readDataStateCheck((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
