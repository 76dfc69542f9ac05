/*
 * Completes an intercepted detail-row click by passing the stored listener, view and join point to
 * CanEatDetailFoodClickListener.onClickAdvice.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatDetailClickClosure extends AroundClosure {

    public CanEatDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {

        Object[] state0 = this.state;
        // Reads this.state from the constructor, not the run argument, so slots 0, 1 and 2 must
        // match the array order built in onClick.
        CanEatDetailFoodClickListener.onClickAdvice((CanEatDetailFoodClickListener) state0[0], (View) state0[1], (JoinPoint) state0[2]);
        return null;
    }

}
