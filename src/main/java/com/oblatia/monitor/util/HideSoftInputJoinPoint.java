/*
 * Closure the AspectjUtil advice runs to continue the service lookup in hideSoftInput. It unpacks
 * the context, service name and join point, and returns getInputManagerForHide's result.
 */
package com.oblatia.monitor.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideSoftInputJoinPoint extends AroundClosure  {

    public HideSoftInputJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return InputMethodUtils.getInputManagerForHide((Context)state[0], (String)state[1], (JoinPoint)state[2] );
    }
}
