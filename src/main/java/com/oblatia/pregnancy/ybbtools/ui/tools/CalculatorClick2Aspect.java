/*
 * A closure for AspectJ around advice: state must hold the listener, the clicked view and the join
 * point at indices 0 to 2, and run ignores its own args and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the calculator's second listener
public class CalculatorClick2Aspect extends AroundClosure {
    public CalculatorClick2Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PregancyCalculatorActivity$2.onClickAroundBody((PregancyCalculatorActivity$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
