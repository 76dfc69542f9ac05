/*
 * AspectJ around-closure; run ignores its argument array, passes the activity, clicked View and
 * JoinPoint from state slots 0 to 2 to SpMockLocationActivity.onClickAdvice, which is empty, and
 * returns null.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpActivityClickRunner extends AroundClosure {
    public SpActivityClickRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        SpMockLocationActivity.onClickAdvice((SpMockLocationActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
