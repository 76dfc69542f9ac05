/*
 * Outer closure for the network-type read: run calls NetworkUtil.queryNetworkType with its stored
 * TelephonyManager and join point, which sends an inner closure through more advice, and boxes the
 * result.
 */
package com.oblatia.common.apm.device;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetworkTypeWrapperClosure extends AroundClosure {
    public NetworkTypeWrapperClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.intObject(NetworkUtil.queryNetworkType((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}
