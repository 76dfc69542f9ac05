/*
 * AspectJ around-closure whose run unpacks seven captured slots and calls
 * UmengInitRunner.init_aroundBody0; slot 4 holds a boxed int unwrapped by Conversions.intValue,
 * and the array passed to run is ignored.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UmengInitRunnerClosure extends AroundClosure {
    public UmengInitRunnerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        UmengInitRunner.init_aroundBody0((UmengInitRunner) state[0], (Context) state[1], (String) state[2], (String) state[3], Conversions.intValue(state[4]), (String) state[5], (JoinPoint) state[6]);
        return null;
    }
}
