/*
 * Holds a TelephonyManager and a JoinPoint. isOperatorAndroid creates it, and run passes them to
 * EmulatorChecks.getNetworkOperatorInfo, which wraps them again in a NetworkOperatorClosure.
 */
package com.oblatia.detector.probe;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OperatorNameClosure extends AroundClosure {

    public OperatorNameClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EmulatorChecks.getNetworkOperatorInfo((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
