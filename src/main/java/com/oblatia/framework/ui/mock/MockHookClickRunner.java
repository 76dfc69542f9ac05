package com.oblatia.framework.ui.mock;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure; run ignores its argument array, passes the MockLocationActivity$3,
 * clicked View and JoinPoint from state slots 0 to 2 to MockLocationActivity$3.onClickAdvice, and
 * returns null.
 */
public class MockHookClickRunner extends AroundClosure {
    public MockHookClickRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        MockLocationActivity$3.onClickAdvice((MockLocationActivity$3)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
