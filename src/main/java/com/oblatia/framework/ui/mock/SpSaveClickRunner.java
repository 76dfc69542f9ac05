/*
 * AspectJ around-closure; run ignores its argument array, passes the SpMockLocationActivity$3,
 * clicked View and JoinPoint from state slots 0 to 2 to SpMockLocationActivity$3.onClickAdvice,
 * and returns null.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpSaveClickRunner extends AroundClosure {
    public SpSaveClickRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        SpMockLocationActivity$3.onClickAdvice((SpMockLocationActivity$3)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
