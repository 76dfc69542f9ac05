/*
 * AspectJ around-closure; run ignores its argument array and returns
 * MockLocationActivity.getSystemServiceAdvice, called with the Context, String and JoinPoint held
 * in state slots 0 to 2.
 */
package com.oblatia.framework.ui.mock;

import android.content.Context;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextLookupRunner extends AroundClosure {
    public ContextLookupRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        return MockLocationActivity.getSystemServiceAdvice((Context)state[0],(String)state[1],(JoinPoint)state[2]);
    }
}
