/*
 * Stores a Context, a service name and a JoinPoint as AspectJ closure state. run ignores its
 * argument and passes those three stored values, in that order, to SdkUtils.getSystemServiceProxy.
 */
package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClipboardClosure extends AroundClosure{

    public ClipboardClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        return SdkUtils.getSystemServiceProxy((Context)closureState[0],(String)closureState[1],(JoinPoint)closureState[2]);
    }
}
