/*
 * Completes an intercepted click by passing the stored target, view and join point to
 * CanEatOrDoHomeActivity$2.onClickAdvice.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivityClickClosure2 extends AroundClosure {

    public HomeActivityClickClosure2(Object[] state) {
    	super(state);
    }

    @Override
    public Object run(Object[] state) {

	    Object[] state0 = this.state;
        // Uses this.state from the constructor, not the run argument, so slots 0 to 2 must hold
        // target, view and join point in that order.
        CanEatOrDoHomeActivity$2.onClickAdvice((CanEatOrDoHomeActivity$2) state0[0], (View) state0[1], (JoinPoint) state0[2]);
        return null;
    }
}
