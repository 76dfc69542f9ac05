/*
 * AspectJ around-closure that ignores the array passed to run, unpacks its stored state as the
 * OvulatePaperActivity$3 listener, the clicked View and the JoinPoint, calls that class's static
 * onClickAdvice, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThirdActivityClickClosure extends AroundClosure {
    public ThirdActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$l$state) {
        Object[] state = this.state;
        OvulatePaperActivity$3.onClickAdvice((OvulatePaperActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
