/*
 * Completes an intercepted item selection by passing the six stored values to
 * CanEatOrDoHomeActivity$6.onItemSelectedAdvice.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeItemSelectedClosure2 extends AroundClosure {

    public HomeItemSelectedClosure2(Object[] state) {
    	super(state);
    }

    @Override
    public Object run(Object[] state) {

	    Object[] state0 = this.state;
        // Reads this.state rather than the run argument. Slots 3 and 4 hold the boxed position and
        // id, which Conversions.intValue and longValue unbox, and slot 5 holds the join point.
        CanEatOrDoHomeActivity$6.onItemSelectedAdvice((CanEatOrDoHomeActivity$6) state0[0], (AdapterView) state0[1], (View) state0[2], Conversions.intValue(state0[3]), Conversions.longValue(state0[4]), (JoinPoint) state0[5]);
        return null;
    }
}
