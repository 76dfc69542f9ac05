/*
 * Closure whose run unpacks a TelephonyManager and a join point and returns
 * NetworkUtil.readDataState's int, boxed through Conversions.intObject so around advice can handle
 * it as an Object.
 */
package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateClosure extends AroundClosure {
    public DataStateClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.intObject(NetworkUtil.readDataState((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
