/*
 * Holds a TelephonyManager at state[0] and a JoinPoint at state[1]. hasKnownDeviceId creates one,
 * and run ignores its args and passes both to EmulatorChecks.getImsiInfo.
 */
package com.oblatia.detector.probe;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeviceIdClosure extends AroundClosure {

    public DeviceIdClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A state array of the wrong length or types fails here with an
        // ArrayIndexOutOfBoundsException or a ClassCastException.
        return EmulatorChecks.getImsiInfo((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
