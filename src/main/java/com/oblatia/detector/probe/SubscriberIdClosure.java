/*
 * Holds a TelephonyManager and a JoinPoint. getSubscriberIdInfo creates it, and run ignores its
 * args and returns EmulatorChecks.getSubscriberId, a direct subscriber-id read.
 */
package com.oblatia.detector.probe;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscriberIdClosure extends AroundClosure {

    public SubscriberIdClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EmulatorChecks.getSubscriberId((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
