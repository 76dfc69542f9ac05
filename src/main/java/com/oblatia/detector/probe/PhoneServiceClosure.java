/*
 * Carries a Context, the service name and a JoinPoint. hasKnownPhoneNumber creates it, and run
 * ignores its args and returns EmulatorChecks.getPhoneService on them.
 */
package com.oblatia.detector.probe;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneServiceClosure extends AroundClosure {

    public PhoneServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EmulatorChecks.getPhoneService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
