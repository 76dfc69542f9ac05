/*
 * AspectJ around-closure that ignores the array passed to run, unpacks its stored state as the
 * OvulatePaperActivity$5 listener, the clicked View and the JoinPoint, calls that class's static
 * onClickAdvice, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FourthActivityClickClosure extends AroundClosure {
    public FourthActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$l$state) {
        Object[] state = this.state;
        OvulatePaperActivity$5.onClickAdvice((OvulatePaperActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
