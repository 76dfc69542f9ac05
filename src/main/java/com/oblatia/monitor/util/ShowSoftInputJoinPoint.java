/*
 * Closure the AspectjUtil advice runs to continue the service lookup in showSoftInput2. It unpacks
 * the context, service name and join point, and returns getInputManagerForShow's result.
 */
package com.oblatia.monitor.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowSoftInputJoinPoint extends AroundClosure  {

    public ShowSoftInputJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return InputMethodUtils.getInputManagerForShow((Context)state[0], (String)state[1], (JoinPoint)state[2] );
    }
}
