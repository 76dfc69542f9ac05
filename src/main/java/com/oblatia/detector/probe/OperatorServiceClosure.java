/*
 * Carries a Context, the service name and a JoinPoint. isOperatorAndroid creates it, and run
 * ignores its args and returns EmulatorChecks.getPhoneServiceForOperator, a plain getSystemService
 * call.
 */
package com.oblatia.detector.probe;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OperatorServiceClosure extends AroundClosure {

    public OperatorServiceClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EmulatorChecks.getPhoneServiceForOperator((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
