/*
 * An AspectJ around-closure whose stored state has four entries: two ReactDebugActivity values, a
 * service-name String and a JoinPoint. Unlike the click closures, run returns whatever
 * ReactDebugActivity.getSystemServiceAdvice returns.
 */
package com.quavolix.android.react.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReactDebugServiceAdvice extends AroundClosure {
    public ReactDebugServiceAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        return ReactDebugActivity.getSystemServiceAdvice((ReactDebugActivity) this.state[0], (ReactDebugActivity) this.state[1], (String) this.state[2], (JoinPoint) this.state[3]);
    }
}
