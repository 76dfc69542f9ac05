/*
 * Carries a Context, the service name and a JoinPoint in state[0..2]. hasKnownImsi creates it, and
 * run ignores its args and returns EmulatorChecks.getPhoneServiceForImsi on them.
 */
package com.oblatia.detector.probe;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImsiServiceClosure extends AroundClosure {

    public ImsiServiceClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EmulatorChecks.getPhoneServiceForImsi((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
